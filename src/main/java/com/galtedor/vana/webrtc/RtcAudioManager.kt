/*
 * The constructor records the current audio mode, speakerphone state and microphone mute, then
 * switches to communication mode, unmutes the microphone and picks an output. Selection prefers a
 * wired headset, then Bluetooth SCO, and otherwise turns on the speakerphone; the earpiece is
 * listed as available but never chosen. selectDevice is called only from init, so the choice is
 * made once per instance. stop drops the listener and puts back the recorded state.
 */
package com.galtedor.vana.webrtc

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import io.reactivex.Single

/**
 * Routes call audio while a live match runs: communication mode, speakerphone unless a headset is
 * plugged in, and the previous audio settings restored on stop().
 */
class RtcAudioManager private constructor(context: Context) {

    enum class AudioDevice { SPEAKER_PHONE, WIRED_HEADSET, BLUETOOTH, EARPIECE }

    private val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

    /**
     * Property initializers run in order before the init block, so these capture the state before
     * anything is changed; stop restores them.
     */
    private val savedMode = audioManager.mode
    private val savedSpeakerphoneOn = audioManager.isSpeakerphoneOn
    private val savedMicrophoneMute = audioManager.isMicrophoneMute

    private var listener: ((AudioDevice, Set<AudioDevice>) -> Unit)? = null
    private var selectedDevice: AudioDevice = AudioDevice.SPEAKER_PHONE

    init {
        audioManager.mode = AudioManager.MODE_IN_COMMUNICATION
        audioManager.isMicrophoneMute = false
        selectDevice()
    }

    private fun availableDevices(): Set<AudioDevice> {
        val devices = mutableSetOf(AudioDevice.SPEAKER_PHONE, AudioDevice.EARPIECE)
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).forEach {
            when (it.type) {
                AudioDeviceInfo.TYPE_WIRED_HEADSET, AudioDeviceInfo.TYPE_WIRED_HEADPHONES,
                AudioDeviceInfo.TYPE_USB_HEADSET -> devices += AudioDevice.WIRED_HEADSET
                AudioDeviceInfo.TYPE_BLUETOOTH_SCO -> devices += AudioDevice.BLUETOOTH
            }
        }
        return devices
    }

    private fun selectDevice() {
        val available = availableDevices()
        selectedDevice = when {
            AudioDevice.WIRED_HEADSET in available -> AudioDevice.WIRED_HEADSET
            AudioDevice.BLUETOOTH in available -> AudioDevice.BLUETOOTH
            else -> AudioDevice.SPEAKER_PHONE
        }
        // Only SPEAKER_PHONE turns the speakerphone on; for a headset or Bluetooth it is switched
        // off.
        audioManager.isSpeakerphoneOn = selectedDevice == AudioDevice.SPEAKER_PHONE
        // Always null here, because init is the only caller and no listener can be set before
        // construction ends.
        listener?.invoke(selectedDevice, available)
    }

    /**
     * The listener is told the selected device and all available ones, first right away.
     */
    fun setListener(listener: (AudioDevice, Set<AudioDevice>) -> Unit) {
        this.listener = listener
        // The available set is queried again instead of stored, so it reflects the devices present
        // at the time of this call.
        listener(selectedDevice, availableDevices())
    }

    fun stop() {
        listener = null
        audioManager.isSpeakerphoneOn = savedSpeakerphoneOn
        audioManager.isMicrophoneMute = savedMicrophoneMute
        audioManager.mode = savedMode
    }

    /**
     * The call volume as a fraction of its maximum, from 0 to 1.
     */
    fun audioLevel(): Single<Float> = Single.fromCallable {
        val max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL)
        // For example, volume 5 of a maximum of 15 gives about 0.333, and a maximum of 0 gives 0
        // instead of dividing by zero; the value is read on subscription.
        if (max > 0) audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL).toFloat() / max else 0f
    }

    companion object {
        @JvmStatic
        fun create(context: Context): RtcAudioManager = RtcAudioManager(context.applicationContext)
    }
}
