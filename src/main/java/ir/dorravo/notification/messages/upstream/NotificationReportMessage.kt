/*
 * Describes a report on one earlier message, naming it by original message id and publish id, with
 * a status code and optional build error counts, validation error counts and skipped steps. It
 * passes message type 8 and its adapter factory to BaseMessage.
 */
package ir.dorravo.notification.messages.upstream

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ir.dorravo.notification.builder.BuildStep
import ir.dorravo.notification.builder.ErrorStatsKey
import ir.dorravo.notification.factory.core.BaseMessage

/**
 * The lambda's argument is the Moshi instance that NotificationReportMessageJsonAdapter's
 * constructor takes.
 */
@JsonClass(generateAdapter = true)
class NotificationReportMessage(
        @Json(name = "orig_msg_id") val originalMessageId: String,
        @Json(name = "status") val status: Int,
        @Json(name = "build_errs") val exceptions: Map<BuildStep, Int>?,
        @Json(name = "validation_errs") val validationErrors: Map<ErrorStatsKey, Int>?,
        @Json(name = "skipped") val skippedSteps: List<BuildStep>?,
        @Json(name = "publish_id") val publishId: String
) : BaseMessage<NotificationReportMessage>(
        // message type
        8,
        { NotificationReportMessageJsonAdapter(it) }
)
