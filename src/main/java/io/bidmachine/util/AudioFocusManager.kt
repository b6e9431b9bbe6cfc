package io.bidmachine.util

import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi
import java.util.concurrent.atomic.AtomicBoolean

class AudioFocusManager(context: Context) {
    // ----- Infra --------------------------------------------------------------------------------
    private val audioManager = getAudioManager(context)
    // ----- Focus --------------------------------------------------------------------------------
    private val focusHeld = AtomicBoolean(false)
    /**
     * Records whether focus is wanted, separately from whether it is held. Only requestFocus sets
     * it and only cancelFocus clears it.
     */
    private val wantsFocus = AtomicBoolean(false)
    // ----- High Level API -----------------------------------------------------------------------
    /**
     * Returns true if audio focus is currently held by the app
     */
    val isFocusHeld: Boolean
        get() = focusHeld.get()

    /**
     * Drops focus but keeps wantsFocus set, so resumeFocus will ask for focus again.
     */
    fun releaseFocus() = abandonFocus()

    fun cancelFocus() {
        wantsFocus.set(false)
        abandonFocus()
    }

    /**
     * Requests audio focus and remembers that it is wanted, so [resumeFocus] can request it again.
     * Returns true if focus was granted or was already held.
     */
    fun requestFocus(): Boolean {
        wantsFocus.set(true)
        return tryRequestFocus()
    }

    /**
     * Requests audio focus again if [wantsFocus] is true.
     * Returns true if focus was re-acquired or is already held.
     */
    fun resumeFocus(): Boolean {
        if (!wantsFocus.get()) return false
        return tryRequestFocus()
    }
    // ----- Internal Policy ----------------------------------------------------------------------
    fun abandonFocus() {
        val manager = audioManager ?: return
        // The flag is cleared before the platform call, so concurrent callers abandon at most
        // once. Platform errors are swallowed.
        if (!focusHeld.compareAndSet(true, false)) return

        try {
            manager.abandonAudioFocusRequest(focusRequest)
        } catch (e: Throwable) {}
    }

    fun tryRequestFocus(): Boolean {
        val manager = audioManager ?: return false
        // The flag is set before asking, so only one caller sends the request. If focus is already
        // held, this returns true without asking again.
        if (!focusHeld.compareAndSet(false, true)) return true

        val granted: Boolean = try {
            manager.requestAudioFocus(focusRequest) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
        } catch (e: Throwable) {
            false
        }

        // Undo the early flag so a later call can retry.
        if (!granted) {
            focusHeld.set(false)
        }
        return granted
    }

    @SuppressLint("NewApi")
    private fun createFocusRequest(): AudioFocusRequest {
        // Transient gain asks for focus for a short time only.
        return AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT).apply {
            setAudioAttributes(
                AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MOVIE)
                    .build()
            )
            setOnAudioFocusChangeListener(focusListener)
        }.build()
    }
    // ----- Platform Accessors -------------------------------------------------------------------
    @get:RequiresApi(Build.VERSION_CODES.O)
    private val focusRequest: AudioFocusRequest
        get() = lazyFocusRequest.value

    // A permanent loss of audio focus abandons the request and clears the held flag, so focus can
    // be requested again. A transient loss keeps the request, and focus comes back by itself.
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS) abandonFocus()
    }

    /**
     * Lazy, so the request is built on first use, after focusListener is initialized.
     */
    private val lazyFocusRequest = lazy { createFocusRequest() }
}
