package ir.dorravo.notification.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.IOException
import javax.inject.Inject

/**
 * Fetches the images that notifications and dialogs show, keeping each in the app's cache folder
 * so that a second use of the same URL needs no download.
 */
class ImageDownloader @Inject constructor(
    private val context: Context,
    private val httpUtils: HttpUtils
) {
    @Throws(IOException::class)
    fun downloadImage(url: String): Bitmap {
        val file = File(File(context.cacheDir, "notification_images").apply { mkdirs() }, url.hashCode().toString(16))
        if (!file.exists()) file.writeBytes(httpUtils.get(url))
        return BitmapFactory.decodeFile(file.path) ?: run {
            file.delete()
            throw IOException("Not an image: $url")
        }
    }
}
