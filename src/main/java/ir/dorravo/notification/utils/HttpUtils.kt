package ir.dorravo.notification.utils

import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import javax.inject.Inject

/**
 * Plain HTTP GET for the media that notifications show or play.
 */
class HttpUtils @Inject constructor() {
    /**
     * The body of the answer to a GET of [url]; throws IOException unless the answer is a 2xx.
     */
    @Throws(IOException::class)
    fun get(url: String): ByteArray {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MILLIS
            connection.readTimeout = TIMEOUT_MILLIS
            val code = connection.responseCode
            if (code !in 200..299) throw IOException("GET $url answered $code")
            return connection.inputStream.use { it.readBytes() }
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        private const val TIMEOUT_MILLIS = 15000
    }
}
