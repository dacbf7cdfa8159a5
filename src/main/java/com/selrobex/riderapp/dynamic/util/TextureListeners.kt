/*
 * Provides a no-op SurfaceTextureListener base and a factory that forwards only the
 * surface-available event to a lambda.
 */
package com.selrobex.riderapp.dynamic.util

import android.graphics.SurfaceTexture
import android.view.TextureView

object TextureListeners {

	/**
	 * The lambda is crossinline because it runs inside an object, not directly in the inline body.
	 */
	inline fun createListener(crossinline callback: (SurfaceTexture?, Int, Int) -> Unit): TextureView.SurfaceTextureListener =
			object : SimpleSurfaceTextureListener() {
				override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) = callback(surface, width, height)
			}

	open class SimpleSurfaceTextureListener : TextureView.SurfaceTextureListener {
		override fun onSurfaceTextureAvailable(surface: SurfaceTexture?, width: Int, height: Int) = Unit
		override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture?, width: Int, height: Int) = Unit
		override fun onSurfaceTextureUpdated(surface: SurfaceTexture?) = Unit
		/**
		 * Returning true tells TextureView to release the surface texture once it is destroyed.
		 */
		override fun onSurfaceTextureDestroyed(surface: SurfaceTexture?) = true
	}

}
