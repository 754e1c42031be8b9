package ir.dorravo.notification.utils

import java.security.SecureRandom

/**
 * Random ids made of ASCII letters and digits, used for message and parcel ids.
 */
object IdGenerator {
    private const val ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    private val random = SecureRandom()

    fun generateId(length: Int): String =
        String(CharArray(length) { ALPHABET[random.nextInt(ALPHABET.length)] })
}
