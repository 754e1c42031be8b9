package ir.dorravo.notification

import ir.dorravo.notification.utils.Storage
import javax.inject.Inject

/**
 * The user's ids that the host app sets: custom id, email and phone number, stored; empty when
 * not set.
 */
class UserIdStore @Inject constructor(storage: Storage) {
    private val ids = storage.createStoredMap("user_ids", String::class.java)

    var customId: String
        get() = ids["cid"] ?: ""
        set(value) { ids["cid"] = value }

    var email: String
        get() = ids["email"] ?: ""
        set(value) { ids["email"] = value }

    var phoneNumber: String
        get() = ids["pn"] ?: ""
        set(value) { ids["pn"] = value }
}
