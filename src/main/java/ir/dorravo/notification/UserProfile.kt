package ir.dorravo.notification

import ir.dorravo.notification.factory.core.PostOffice
import ir.dorravo.notification.messages.upstream.UserIdUpdateMessage
import javax.inject.Inject

/**
 * The user's custom id, email and phone number: each one set is stored, and all three go to the
 * server in a [UserIdUpdateMessage].
 */
class UserProfile @Inject constructor(
    private val postOffice: PostOffice,
    private val ids: UserIdStore
) {
    fun customId(): String? = ids.customId.ifEmpty { null }
    fun userEmail(): String? = ids.email.ifEmpty { null }
    fun userPhoneNumber(): String? = ids.phoneNumber.ifEmpty { null }

    fun setCustomId(customId: String) = update { ids.customId = customId }
    fun setUserEmail(email: String) = update { ids.email = email }
    fun setUserPhoneNumber(phoneNumber: String) = update { ids.phoneNumber = phoneNumber }

    private fun update(change: () -> Unit) {
        change()
        postOffice.send(UserIdUpdateMessage(customId(), userEmail(), userPhoneNumber()))
    }
}
