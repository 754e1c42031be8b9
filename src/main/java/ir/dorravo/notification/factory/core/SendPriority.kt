/*
 * The send priorities, which Moshi writes and reads by their lowercase @Json names such as
 * "buffer" or "immediate".
 */
package ir.dorravo.notification.factory.core

import com.squareup.moshi.Json

enum class SendPriority {
    @Json(name = "whenever") WHENEVER,
    @Json(name = "buffer") BUFFER,
    @Json(name = "late") LATE,
    @Json(name = "soon") SOON,
    @Json(name = "immediate") IMMEDIATE
}
