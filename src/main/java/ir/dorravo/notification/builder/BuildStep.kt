/*
 * Enumerates the notification build steps, each with the @Json name Moshi uses when a step is
 * written or read, such as a key in error reports.
 */
package ir.dorravo.notification.builder

import com.squareup.moshi.Json

/**
 * Steps of building a notification, also used as keys in notification error reports.
 * */
enum class BuildStep {
    @Json(name = "create_builder")
    CREATE_BUILDER,

    /**
     * Run by SoundDownloadStep on a Notification that is already built, so it comes after FINALIZE
     * in the flow.
     */
    @Json(name = "dl_sound")
    SOUND_DOWNLOAD,

    @Json(name = "action_intent")
    ACTION_INTENT,

    @Json(name = "dismiss_intent")
    DISMISS_INTENT,

    @Json(name = "sm_icon")
    SMALL_ICON,

    @Json(name = "icon")
    ICON,

    @Json(name = "image")
    IMAGE,

    @Json(name = "channel_id")
    CHANNEL_ID,

    @Json(name = "led")
    LED,

    @Json(name = "sound")
    SOUND,

    @Json(name = "bg_img")
    BACKGROUND_IMAGE,

    @Json(name = "ticker")
    TICKER,

    @Json(name = "auto_cancel")
    AUTO_CANCEL,

    @Json(name = "ongoing")
    ON_GOING,

    @Json(name = "dg_icon")
    DIALOG_ICON,

    @Json(name = "buttons")
    BUTTONS,

    @Json(name = "style")
    STYLE,

    @Json(name = "priority")
    PRIORITY,

    @Json(name = "content")
    CONTENT,

    @Json(name = "big_content")
    BIG_CONTENT,

    @Json(name = "badge")
    BADGE,

    /**
     * Run by BuilderFinalizer, which turns the builder into the Notification; a null result from
     * runStep here stops the build.
     */
    @Json(name = "finalize")
    FINALIZE,

    @Json(name = "unknown")
    UNKNOWN
}
