package com.quamevex.yallowsdk.views

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class QuamevexImageView(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs) {

    private var imageUrl: String? = null

    fun setImageUrl(url: String?) {
        imageUrl = url
    }

    /**
     * Downloads url in the background and shows it, or the default image if that fails. A null or
     * empty url keeps the current image.
     */
    fun loadImageFromUrl(url: String? = imageUrl) {
        imageUrl = url
        if (url.isNullOrEmpty()) return
        thread {
            val bitmap = runCatching { (URL(url).openConnection() as HttpURLConnection).inputStream.use { BitmapFactory.decodeStream(it) } }.getOrNull()
            // A later url for this view wins.
            post { if (url == imageUrl) bitmap?.let { setImageBitmap(it) } ?: loadDefaultImage() }
        }
    }

    fun loadDefaultImage() {
        if (sdkDefaultImage != 0) setImageResource(sdkDefaultImage)
    }

    fun loadRGBImage() = clearColorFilter()

    fun loadGrayImage() {
        colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(0f) })
    }

    companion object {
        private var sdkDefaultImage = 0

        fun setSdkDefaultImage(res: Int) {
            sdkDefaultImage = res
        }
    }
}
