/*
 * Drives a MediaPlayer through a TextureView: runWhenSurfaceReady hands it a Surface, sets the
 * prepared flag and runs the caller's action, and only after that will seekAndPlay start playback.
 * Flags shared by all methods track readiness and release, so seekAndPlay and release do nothing
 * after release, and pausing then returns the last stored position.
 */
package com.selrobex.riderapp.dynamic.login

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView
import com.selrobex.riderapp.dynamic.util.TextureListeners

/**
 * controls a [MediaPlayer] whose playback only starts or pauses once its surface is ready, also guards against
 * multiple release calls
 */
class VideoPlayerController(private val mediaPlayer: MediaPlayer) {
    private var released = false
    private var prepared = false
    private var surface: Surface? = null
    private var lastPosition = 0

    fun runWhenSurfaceReady(textureView: TextureView, onCompleteAction: () -> Unit) {
        if (textureView.isAvailable) {
            attachSurface(textureView.surfaceTexture, onCompleteAction)
        } else {
            // Otherwise the surface is attached from the listener lambda, which ignores width and
            // height.
            textureView.surfaceTextureListener = TextureListeners.createListener { st: SurfaceTexture?, width: Int, height: Int ->
                attachSurface(st, onCompleteAction)
            }
        }
    }

    private fun attachSurface(st: SurfaceTexture?, action: () -> Unit) {
        // The old Surface is released only after the player has switched to the new one.
        val previousSurface = surface
        surface = Surface(st)
        mediaPlayer.setSurface(surface)
        previousSurface?.release()
        prepared = true
        if (released.not()) {
            action()
        }
    }

    fun seekAndPlay(position: Int) {
        if (prepared && released.not() && mediaPlayer.isPlaying.not()) {
            mediaPlayer.seekTo(position)
            mediaPlayer.start()
        }
    }

    fun pauseAndGetPosition(): Int {
        if (released) {
            return lastPosition
        }
        if (prepared && mediaPlayer.isPlaying) {
            mediaPlayer.pause()
        }
        // Position is read even when not playing, so a paused player still reports its spot.
        lastPosition = mediaPlayer.currentPosition
        return lastPosition
    }

    fun release() {
        if (released.not()) {
            released = true
            mediaPlayer.release()
            surface?.release()
            surface = null
        }
    }
}
