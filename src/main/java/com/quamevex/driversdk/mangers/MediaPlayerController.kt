/*
 * Plays a bundled notification sound through one shared controller, either looping with a
 * repeating vibration or once without vibration. Both public start methods go through
 * startMediaPlayer, which builds a player only when none is held. stopMediaPlayerController
 * cancels the vibration and releases the player, and the one-shot mode calls it itself when
 * playback completes.
 */
package com.quamevex.driversdk.mangers

import android.content.Context
import android.media.MediaPlayer
import android.os.Vibrator
import com.quamevex.driversdk.R

class MediaPlayerController private constructor(){
    private var mediaPlayer: MediaPlayer? = null
    private var vibrator: Vibrator? = null

    companion object{
        val instance = MediaPlayerController()
    }

    fun startMediaPlayerController(context: Context) {
        // While a player is playing, the restart waits: its completion listener is replaced so
        // that this call runs again once playback ends.
        if (mediaPlayer != null) {
            if (mediaPlayer!!.isPlaying)
                mediaPlayer!!.setOnCompletionListener {
                    startMediaPlayerController(context)
                }
            else {
                // A held but idle player is released first, so the repeated call takes the null
                // branch and starts a fresh looping player.
                stopMediaPlayerController()
                startMediaPlayerController(context)
            }
        } else
            startMediaPlayer(context, true)
    }

    fun stopMediaPlayerController() {
        stopVibration()
        if (mediaPlayer != null) {
            mediaPlayer!!.release()
            mediaPlayer = null
        }
    }

    fun startMediaPlayerControllerOnce(context: Context) {
        // Any held player, looping or not, blocks the one-shot sound.
        if (mediaPlayer != null) return
        startMediaPlayer(context, false)
    }

    private fun startMediaPlayer(context: Context, loop: Boolean) {
        if (loop) startVibration(context)
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer.create(context, R.raw.notify)
            mediaPlayer!!.isLooping = loop
            mediaPlayer!!.start()
            if (!loop)
                mediaPlayer!!.setOnCompletionListener {
                    stopMediaPlayerController()
                }
        }
    }

    private fun startVibration(context: Context) {
        if (vibrator == null) {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
            // The pattern is 0 ms delay, 500 ms on and 2000 ms off; repeat index 0 restarts it
            // from the beginning, so it keeps vibrating until cancel.
            val pattern = longArrayOf(0, 500, 2000)
            vibrator!!.vibrate(pattern, 0)
        }
    }

    private fun stopVibration() {
        if (vibrator != null) vibrator!!.cancel()
        vibrator = null
    }

    fun singleVibrate(context: Context) {
        val v = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        v.vibrate(50)
    }
}
