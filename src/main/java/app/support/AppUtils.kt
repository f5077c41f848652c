/*
 * Builds concurrent sorted maps for Gson through construct(), and through its companion offers a
 * lazily created shared instance plus static helpers for hex colors, pixel-to-dp conversion,
 * argument and null checks, and lenient "%s" formatting. Only getInstance touches shared state,
 * the instance field, under the companion's lock; the other helpers keep no state.
 */
package app.support

import android.content.res.Resources
import android.graphics.Color
import app.common.callback.DocStoreKey
import com.google.gson.internal.ObjectConstructor
import java.util.concurrent.ConcurrentSkipListMap
import java.util.logging.Level
import java.util.logging.Logger

class AppUtils : DocStoreKey, ObjectConstructor<Any> {

    override fun construct(): Any {
        // Each call returns a new empty map ordered by the keys' natural ordering, so keys must be
        // mutually Comparable and non-null.
        return ConcurrentSkipListMap<Any, Any>()
    }

    companion object {
        @JvmField
        var instance: AppUtils? = null

        @JvmStatic
        fun parseHexColor(hex: String): Int {
            return when (hex.length) {
                4 -> {
                    // #RGB
                    val r = hex.replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#$1$1$2$2$3$3")
                    Color.parseColor(r)
                }
                // The first of four digits is dropped and the remaining three are doubled, e.g.
                // "#f1a3" becomes "#11aa33".
                5 -> Color.parseColor(hex.replace(Regex("#([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])([0-9a-fA-F])"), "#$2$2$3$3$4$4"))
                else -> Color.parseColor(hex)
            }
        }

        @JvmStatic
        @Synchronized
        fun getInstance(): AppUtils? {
            // The instance is created on the first call, and later calls return that same object
            // unless the public field is reassigned.
            if (instance == null) {
                instance = AppUtils()
            }
            return instance
        }

        /**
         * 像素转dp
         */
        @JvmStatic
        fun pxToDp(pxVal: Float): Double {
            // Uses the system display density, e.g. 30px at density 2.0 gives 15.0.
            val scale = Resources.getSystem().displayMetrics.density
            val dp = (pxVal / scale).toDouble()
            return dp
        }

        @JvmStatic
        fun checkArgument(errorMessage: String, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun lenientFormat(
            template: String?, vararg args: Any?
        ): String {
            var template = template
            // A null template becomes the literal text "null".
            template = template ?: "null"

            // turn every argument into its string form
            @Suppress("UNCHECKED_CAST")
            val values = args as Array<Any?>
            // The argument array is overwritten in place with strings, so the appends below use
            // these converted values.
            for (index in values.indices) {
                val arg = values[index]
                values[index] = if (arg == null) {
                    "null"
                } else {
                    try {
                        arg.toString()
                    } catch (e: Exception) {
                        // A throwing toString is replaced by an identity-based description instead
                        // of failing the whole format.
                        val objectToString = arg.javaClass.name + "@" + Integer.toHexString(System.identityHashCode(arg))
                        Logger.getLogger("com.google.common.base.Strings")
                            .log(Level.WARNING, "Exception during lenientFormat for $objectToString", e)
                        "<" + objectToString + " threw " + e.javaClass.name + ">"
                    }
                }
            }

            // start substituting the arguments into the '%s' placeholders
            val builder = StringBuilder(
                template.length + 16 * args.size
            )
            var templateStart = 0
            var i = 0
            while (i < args.size) {
                // Each argument fills the next "%s", e.g. "a %s b %s" with one argument 1 gives "a
                // 1 b %s".
                val placeholderStart = template.indexOf("%s", templateStart)
                if (placeholderStart == -1) {
                    break
                }
                builder.append(template, templateStart, placeholderStart)
                builder.append(args[i++])
                templateStart = placeholderStart + 2
            }
            builder.append(template, templateStart, template.length)

            // if we run out of placeholders, append the extra args in square braces
            if (i < args.size) {
                builder.append(" [")
                builder.append(args[i++])
                while (i < args.size) {
                    builder.append(", ")
                    builder.append(args[i++])
                }
                builder.append(']')
            }
            return builder.toString()
        }

        @JvmStatic
        fun checkNotNullWithMessage(reference: Any?, errorMessage: String) {
            if (reference == null) {
                throw NullPointerException(errorMessage)
            }
        }

        @JvmStatic
        fun checkNotNull(reference: Any?) {
            checkNotNullWithMessage(reference, ("Argument must not be null"))
        }
    }
}
