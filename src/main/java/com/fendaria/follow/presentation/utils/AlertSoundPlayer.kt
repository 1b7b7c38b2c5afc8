/*
 * Plays alert sounds on a dedicated HandlerThread that owns a single MediaPlayer. The public
 * methods can be called from any thread: they only post Message commands to play a URI, stop or
 * terminate. handleMessage then runs these commands one at a time on the sound thread, so only
 * that thread touches the player and its data URI. The first command creates the player, and each
 * new source resets it first. A playback error or terminate releases it, and the next command
 * builds a new one.
 */
package com.fendaria.follow.presentation.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import app.follow.sharing.AlarmSound
import com.fendaria.follow.region3.mgdl.R
import java.io.IOException

/**
 * Values of Message.what. Each public method sets one, and handleMessage dispatches on it.
 */
private const val CMD_PLAY_FROM_URI: Int = 1
private const val CMD_PLAY_ALARM_FROM_URI: Int = 0
private const val CMD_STOP: Int = 2
private const val CMD_TERMINATE: Int = 3

/**
 * Source selector passed to preparePlayback, which accepts only this value.
 */
private const val DATA_SOURCE_URI: Int = 11

class AlertSoundPlayer(val context: Context) {

    /**
     * Serves both as the looper thread and as the Handler's callback, so commands posted through
     * getHandler arrive in handleMessage here.
     */
    private inner class SoundHandlerThread(name: String) : HandlerThread(name),
        Handler.Callback {

        /**
         * Returns false when any exception escapes a command, including the RuntimeException
         * wrappers thrown by preparePlayback. With Handler.Callback, false lets the Handler's own
         * handleMessage run.
         */
        override fun handleMessage(msg: Message): Boolean {
            try {

                // Recreates the player after releasePlayer has nulled it, whether after an error
                // or an earlier terminate.
                if (mediaPlayer == null) {
                    mediaPlayer = MediaPlayer()
                    // On a player error the instance is released and dropped, so the next command
                    // starts with a fresh one.
                    mediaPlayer!!.setOnErrorListener { _: MediaPlayer?, _: Int, _: Int ->
                        releasePlayer()
                        false
                    }
                }

                val applicationContext = context.applicationContext
                // The two play commands differ only in isAlarm: the alarm command plays with
                // notification usage, the other with media usage.
                if (msg.what == CMD_PLAY_ALARM_FROM_URI) {
                    dataUri = msg.obj as Uri

                    preparePlayback(
                        applicationContext,
                        DATA_SOURCE_URI,
                        true
                    )
                    return true
                } else if (msg.what == CMD_PLAY_FROM_URI) {
                    dataUri = msg.obj as Uri
                    preparePlayback(
                        applicationContext,
                        DATA_SOURCE_URI,
                        false
                    )
                    return true
                } else if (msg.what == CMD_STOP) {
                    if (mediaPlayer != null) {
                        // Reset returns the player to idle without releasing it, so the next play
                        // reuses the same instance.
                        mediaPlayer!!.reset()
                    }
                    return true
                } else if (msg.what == CMD_TERMINATE) {
                    releasePlayer()
                    // quit drops any messages still queued, so commands sent after terminate are
                    // never run.
                    thread.quit()
                    return true
                } else {
                    throw IllegalArgumentException("unknown message handler msg received")
                }
            } catch (e: Exception) {
                return false
            }
        }

        private var handler: Handler? = null

        /**
         * Synchronized so that callers on several threads share one Handler, created lazily on the
         * sound thread's looper. The thread is started in init, so the looper exists by the time
         * this is called.
         */
        @Synchronized
        fun getHandler(): Handler {
            if (null == handler) {
                handler = Handler(looper, this)
            }

            return handler as Handler
        }

        private var mediaPlayer: MediaPlayer? = null

        private var dataUri: Uri? = null

        private fun releasePlayer() {
            if (mediaPlayer == null) {
                return
            }
            mediaPlayer!!.reset()
            mediaPlayer!!.release()
            mediaPlayer = null
        }

        /**
         * Runs only after prepare. If the player rejects start in its current state, reset returns
         * it to idle for the next command.
         */
        private fun startPlayer() {
            try {
                mediaPlayer!!.start()
            } catch (e: IllegalStateException) {
                mediaPlayer!!.reset()
            }
        }

        private fun resetPlayer() {
            mediaPlayer?.reset()
        }

        private fun preparePlayback(context: Context, dataSource: Int, isAlarm: Boolean) {
            if (mediaPlayer == null) return
            try {
                // setDataSource is accepted only in the idle state, so the previous source is
                // cleared first.
                resetPlayer()

                when (dataSource) {
                    DATA_SOURCE_URI -> {
                        val usage = if (isAlarm) AudioAttributes.USAGE_NOTIFICATION else AudioAttributes.USAGE_MEDIA
                        val attributes = AudioAttributes.Builder().setUsage(usage).build()
                        mediaPlayer!!.setDataSource(context, dataUri!!)
                        // Attributes must be set before prepare for MediaPlayer to apply them.
                        mediaPlayer!!.setAudioAttributes(attributes)
                    }
                    else -> throw IllegalArgumentException("Tried to play unknown data source")
                }

                // prepare is synchronous, so the sound thread blocks here, and later commands such
                // as stop wait until loading finishes.
                mediaPlayer!!.prepare()

                startPlayer()
            } catch (e: IllegalStateException) {
                mediaPlayer!!.reset()
            } catch (e: IllegalArgumentException) {
                // Argument and IO failures are rethrown wrapped, and handleMessage turns them into
                // a false return. Any other exception is ignored here.
                throw java.lang.RuntimeException(e)
            } catch (e: IOException) {
                throw java.lang.RuntimeException(e)
            } catch (e: Exception) {
            }
        }
    }

    /**
     * The thread starts when the player is constructed and keeps running until release posts
     * CMD_TERMINATE.
     */
    private val thread = SoundHandlerThread("")

    /**
     * Must follow the thread property, since property initializers and init blocks run in
     * declaration order.
     */
    init {
        thread.start()
    }

    fun stopPlayback() {
        val msg = Message.obtain()
        msg.what = CMD_STOP
        thread.getHandler().sendMessage(msg)
    }

    /**
     * Releases the player and quits its thread. The player plays nothing afterwards.
     */
    fun release() {
        val msg = Message.obtain()
        msg.what = CMD_TERMINATE
        thread.getHandler().sendMessage(msg)
    }

    /**
     * Every mapped sound is posted as CMD_PLAY_FROM_URI, so it plays with media usage. An
     * AlarmSound without a branch throws on the caller's thread.
     */
    fun playSound(choice: AlarmSound) {
        val resource = when (choice) {
            AlarmSound.BabyCry -> R.raw.baby_cry
            AlarmSound.AlarmClockLong -> R.raw.alarm_clock_long
            AlarmSound.AlarmClockShort -> R.raw.alarm_clock_short
            AlarmSound.Dings -> R.raw.dings
            AlarmSound.Dinging -> R.raw.dinging
            AlarmSound.Doorbell -> R.raw.doorbell
            AlarmSound.High -> R.raw.high
            AlarmSound.Low -> R.raw.low
            AlarmSound.TruckSiren -> R.raw.truck_siren
            AlarmSound.UrgentLow -> R.raw.urgent_low
            AlarmSound.Disconnected -> R.raw.disconnected
            AlarmSound.FireAlarm -> R.raw.fire_alarm
            AlarmSound.HighAttentive -> R.raw.high_att
            AlarmSound.LongNoDataAttentive -> R.raw.long_no_data_att
            AlarmSound.LowAttentive -> R.raw.low_att
            AlarmSound.NoData -> R.raw.no_data
            AlarmSound.NoDataAttentive -> R.raw.no_data_att
            AlarmSound.QuietBeeps -> R.raw.quiet_beeps
            AlarmSound.ShortAlarm -> R.raw.short_alarm
            AlarmSound.ShortBeeps1 -> R.raw.short_beeps1
            AlarmSound.ShortBeeps2 -> R.raw.short_beeps2
            AlarmSound.Siren1 -> R.raw.siren1
            AlarmSound.Siren2 -> R.raw.siren2
            AlarmSound.Tune -> R.raw.tune
            AlarmSound.UrgentLowAttentive -> R.raw.urgent_low_att
            AlarmSound.Beep -> R.raw.beep
            else -> throw IllegalArgumentException("Unrecognized alert sound: $choice")
        }
        val fullPathVar =
            "android.resource://" + context.packageName + "/raw/" + context.resources.getResourceEntryName(
                resource
            )
        val uri = Uri.parse(fullPathVar)

        val msg = Message.obtain()
        msg.what = CMD_PLAY_FROM_URI
        msg.obj = uri
        thread.getHandler().sendMessage(msg)
    }

    /**
     * oneTime true selects the notification-usage command, and false selects the media-usage one.
     */
    fun playUri(uri: Uri, oneTime: Boolean) {
        val msg = Message.obtain()
        if (oneTime) {
            msg.what = CMD_PLAY_ALARM_FROM_URI
        } else {
            msg.what = CMD_PLAY_FROM_URI
        }
        msg.obj = uri
        thread.getHandler().sendMessage(msg)
    }

    /**
     * Queries AudioManager directly on the caller's thread, without touching the sound thread or
     * its player.
     */
    fun getStreamVolume(stream: Int): Int {
        return (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).getStreamVolume(stream)
    }
}
