/*
 * Turns user-typed text into an absolute http or https URL, or returns null when it cannot.
 */
package app.quanetor

import android.net.Uri
import java.util.Locale

object UrlNormalizer {

    @JvmField
    val ALLOWED_SCHEMES = setOf("http", "https")

    @JvmStatic
    fun normalizeUrl(input: String): String? {
        val clean = input.trim().trimEnd('.', ',', ';', '!', '?', ')', ']', '}')
        if (clean.isEmpty()) return null
        val withScheme = if (!clean.startsWith("http://", true) && !clean.startsWith("https://", true)) {
            "https://$clean"
        } else clean
        val uri = runCatching { Uri.parse(withScheme) }.getOrNull() ?: return null
        // The scheme check ignores case, and a URL without a host is rejected.
        if ((uri.getScheme()?.lowercase(Locale.ROOT)) !in ALLOWED_SCHEMES) return null
        if (uri.host.isNullOrBlank()) return null
        return uri.toString()
    }
}
