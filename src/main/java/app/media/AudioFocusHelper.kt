/*
 * Holds one process-wide audio focus setup and passes focus changes on to the registered
 * listeners. On API 26 and up it builds a transient-gain AudioFocusRequest whose changes are
 * delivered on the main looper. Older versions request permanent focus on the music stream with
 * the same callback. MediaPlayerManager calls requestFocus when playback is ready and gives focus
 * back through the same request or callback.
 */
package app.media

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.core.AppHolder

object AudioFocusHelper {

    /**
     * getSystemService returns an untyped object, so every caller casts it to AudioManager.
     */
    val audioManager by lazy {
        AppHolder.getInstance().getSystemService(Context.AUDIO_SERVICE)
    }

    /**
     * Not synchronized; on API 26 and up, focus callbacks iterate it on the main thread.
     */
    val listeners = mutableListOf<AudioManager.OnAudioFocusChangeListener>()

    // Passes each focus change on to every registered listener.
    val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        listeners.forEach { it.onAudioFocusChange(focusChange) }
    }
    /**
     * Null below API 26, which is why callers check the SDK level before using it.
     */
    val focusRequest = if (Build.VERSION.SDK_INT >= 26) {
        AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).run {
            setOnAudioFocusChangeListener(focusListener, object : Handler(Looper.getMainLooper()) {})
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build(),
            )
            build()
        }
    } else {
        null
    }

    fun requestFocus() {
        if (Build.VERSION.SDK_INT >= 26) {
            if (focusRequest != null) {
                (audioManager as AudioManager).requestAudioFocus(focusRequest)
            }
        } else {
            (audioManager as AudioManager).requestAudioFocus(
                focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN,
            )
        }
    }
}
