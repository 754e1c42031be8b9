/*
 * Reads and writes a NotificationMessage as a JSON object whose keys are the names in options.
 * fromJson streams the object once and matches each key by its index in options. A repeated key
 * keeps its last value, and unknown keys are skipped. It then builds the message, filling absent
 * non-null fields from defaults taken off a throwaway instance. toJson writes every key in options
 * order, each through the adapter of its field's type, so its output is read back by fromJson
 * under the same keys. Each adapter field is built once, from the Moshi passed to the constructor.
 */
package ir.dorravo.notification.messages.downstream

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.dorravo.notification.actionsupport.NotificationAction
import ir.dorravo.notification.utils.Millis
import ir.dorravo.notification.utils.Time
import java.util.Date

class NotificationMessageJsonAdapter(moshi: Moshi) : JsonAdapter<NotificationMessage>() {
    /**
     * selectName returns an index into this list, so the order must match the when branches in
     * fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(        "message_id",
        "title",
        "content",
        "big_title",
        "big_content",
        "summary",
        "image",
        "icon",
        "notif_icon",
        "notif_icon_url",
        "big_icon",
        "buttons",
        "action",
        "priority",
        "use_pushe_mini_icon",
        "led_color",
        "led_on",
        "led_off",
        "wake_screen",
        "ticker",
        "sound_url",
        "show_app",
        "bg_url",
        "permanent",
        "forcePublish",
        "notif_channel_id",
        "cancel_update",
        "delay_until",
        "delay",
        "otk",
        "tag",
        "scheduled_time",
        "av_code",
        "badge_count",
        "custom_content",
        "allow_multi_publish")

    /**
     * Used only for message_id, the one key that is both required and non-null; fromJson rejects
     * it when it is null or missing.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "messageId")

    /**
     * A single adapter serves every optional string key. A JSON null comes back as null and is
     * stored as null, with no default applied.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "title")

    private val listOfNotificationButtonAdapter: JsonAdapter<List<NotificationButton>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, NotificationButton::class.java), emptySet(), "buttons")

    private val actionAdapter: JsonAdapter<NotificationAction> =
        moshi.adapter(NotificationAction::class.java, emptySet(), "action")

    /**
     * Typed for the primitive int and shared by priority, led_on and led_off, each of which
     * rejects a JSON null in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "priority")

    /**
     * Shared by the six boolean keys. A JSON null for any of them fails, while an absent key falls
     * back to the default instance.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "useMetrixNotificationIcon")

    /**
     * The Millis qualifier is read from this field by reflection, so the name in the string must
     * stay the field's name.
     */
    @field:Millis
    private val nullableTimeAtMillisAdapter: JsonAdapter<Time?> = moshi.adapter(Time::class.java,
        Types.getFieldJsonQualifierAnnotations(NotificationMessageJsonAdapter::class.java,
            "nullableTimeAtMillisAdapter"),
        "delay")

    /**
     * Looked up without a qualifier, so scheduled_time is read and written in whatever form the
     * Date adapter registered on the given Moshi uses.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "scheduledTime")

    /**
     * The object type Long is used instead of the primitive, so av_code may be null or absent and
     * then stays null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "updateToAppVersion")

    /**
     * The boxed Int type lets badge_count be null. This is unlike intAdapter, which the three
     * required int keys use.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "badgeState")

    /**
     * The Any-valued map is read as generic JSON, so nested objects and arrays arrive as maps and
     * lists, and numbers arrive as Double.
     */
    private val nullableMapOfStringAnyAdapter: JsonAdapter<Map<String, Any>?> =
        moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java), emptySet(), "customContent")

    /**
     * Every local starts null. After the loop, a null in a non-null field means its key never
     * appeared, because a JSON null for such a key throws inside the loop. For a nullable field,
     * null means the key was absent or null.
     */
    override fun fromJson(reader: JsonReader): NotificationMessage {
        var messageId: String? = null
        var title: String? = null
        var content: String? = null
        var bigTitle: String? = null
        var bigContent: String? = null
        var summary: String? = null
        var imageUrl: String? = null
        var iconUrl: String? = null
        var smallIcon: String? = null
        var smallIconUrl: String? = null
        var bigIconUrl: String? = null
        var buttons: List<NotificationButton>? = null
        var action: NotificationAction? = null
        var priority: Int? = null
        var useMetrixNotificationIcon: Boolean? = null
        var ledColor: String? = null
        var ledOnTime: Int? = null
        var ledOffTime: Int? = null
        var wakeScreen: Boolean? = null
        var ticker: String? = null
        var soundUrl: String? = null
        var showNotification: Boolean? = null
        var justImgUrl: String? = null
        var permanentPush: Boolean? = null
        var forcePublish: Boolean? = null
        var notifChannelId: String? = null
        var cancelUpdate: String? = null
        var delayUntil: String? = null
        var delay: Time? = null
        var oneTimeKey: String? = null
        var tag: String? = null
        var scheduledTime: Date? = null
        var updateToAppVersion: Long? = null
        var badgeState: Int? = null
        var customContent: Map<String, Any>? = null
        var allowDuplicates: Boolean? = null
        // Throws unless the next token opens an object, so a top-level array or primitive fails
        // here.
        reader.beginObject()
        while (reader.hasNext()) {
            // Branch numbers follow the order of options. For example,
            // {"message_id":"m1","priority":2,"x":true} passes through branches 0, 13 and -1,
            // giving messageId "m1" and priority 2, and leaving every other field to its fallback.
            when (reader.selectName(options)) {
                // A JSON null fails right here. A missing message_id is only caught after the
                // loop, because the key may appear anywhere in the object.
                0 -> messageId = stringAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'messageId' was null at ${reader.path}")
                1 -> title = nullableStringAdapter.fromJson(reader)
                2 -> content = nullableStringAdapter.fromJson(reader)
                3 -> bigTitle = nullableStringAdapter.fromJson(reader)
                4 -> bigContent = nullableStringAdapter.fromJson(reader)
                5 -> summary = nullableStringAdapter.fromJson(reader)
                6 -> imageUrl = nullableStringAdapter.fromJson(reader)
                7 -> iconUrl = nullableStringAdapter.fromJson(reader)
                8 -> smallIcon = nullableStringAdapter.fromJson(reader)
                9 -> smallIconUrl = nullableStringAdapter.fromJson(reader)
                10 -> bigIconUrl = nullableStringAdapter.fromJson(reader)
                // buttons and action accept anything their own adapters return except null. An
                // explicit null therefore fails instead of falling back to the default.
                11 -> buttons = listOfNotificationButtonAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'buttons' was null at ${reader.path}")
                12 -> action = actionAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'action' was null at ${reader.path}")
                13 -> priority = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'priority' was null at ${reader.path}")
                14 -> useMetrixNotificationIcon = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'useMetrixNotificationIcon' was null at ${reader.path}")
                15 -> ledColor = nullableStringAdapter.fromJson(reader)
                16 -> ledOnTime = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'ledOnTime' was null at ${reader.path}")
                17 -> ledOffTime = intAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'ledOffTime' was null at ${reader.path}")
                18 -> wakeScreen = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'wakeScreen' was null at ${reader.path}")
                19 -> ticker = nullableStringAdapter.fromJson(reader)
                20 -> soundUrl = nullableStringAdapter.fromJson(reader)
                21 -> showNotification = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'showNotification' was null at ${reader.path}")
                22 -> justImgUrl = nullableStringAdapter.fromJson(reader)
                23 -> permanentPush = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'permanentPush' was null at ${reader.path}")
                24 -> forcePublish = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'forcePublish' was null at ${reader.path}")
                25 -> notifChannelId = nullableStringAdapter.fromJson(reader)
                26 -> cancelUpdate = nullableStringAdapter.fromJson(reader)
                27 -> delayUntil = nullableStringAdapter.fromJson(reader)
                // delay goes through the Millis-qualified adapter. An absent key and an explicit
                // null both leave delay null.
                28 -> delay = nullableTimeAtMillisAdapter.fromJson(reader)
                29 -> oneTimeKey = nullableStringAdapter.fromJson(reader)
                30 -> tag = nullableStringAdapter.fromJson(reader)
                31 -> scheduledTime = nullableDateAdapter.fromJson(reader)
                32 -> updateToAppVersion = nullableLongAdapter.fromJson(reader)
                33 -> badgeState = nullableIntAdapter.fromJson(reader)
                34 -> customContent = nullableMapOfStringAnyAdapter.fromJson(reader)
                // The last index, 35, must stay aligned with allow_multi_publish, the last name in
                // options.
                35 -> allowDuplicates = booleanAdapter.fromJson(reader) ?: throw JsonDataException("Non-null value 'allowDuplicates' was null at ${reader.path}")
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unconsumed, hence skipName first.
                    // skipValue then discards the whole value, nested objects and arrays included,
                    // so the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace, so the caller's reader is positioned after this object.
        reader.endObject()
        // message_id is the only key whose absence is an error; every other absent key falls back
        // or stays null.
        if (messageId == null) {
            throw JsonDataException("Required property 'messageId' missing at ${reader.path}")
        }
        // Built only to read the defaults of the non-null fields whose keys were absent; a present
        // key with a null value has already failed above. Nullable fields without a default stay
        // null when absent.
        val defaultInstance = NotificationMessage(
            messageId = messageId,
            title = null,
            content = null,
            bigTitle = null,
            bigContent = null,
            summary = null,
            imageUrl = null,
            iconUrl = null,
            smallIcon = null,
            smallIconUrl = null,
            bigIconUrl = null,
            ledColor = null,
            ticker = null,
            soundUrl = null,
            justImgUrl = null,
            notifChannelId = null,
            cancelUpdate = null,
            delayUntil = null,
            delay = null,
            oneTimeKey = null,
            tag = null,
            scheduledTime = null,
            updateToAppVersion = null,
            badgeState = null,
            customContent = null
        )
        // A non-null field takes defaultInstance's value only when its local is still null, which
        // after the loop means the key was absent. Nullable fields are passed through as read. For
        // example, {"message_id":"m1","wake_screen":true} gives wakeScreen true, while buttons,
        // action, priority and the remaining non-null fields come from defaultInstance.
        return NotificationMessage(
            messageId = messageId,
            title = title,
            content = content,
            bigTitle = bigTitle,
            bigContent = bigContent,
            summary = summary,
            imageUrl = imageUrl,
            iconUrl = iconUrl,
            smallIcon = smallIcon,
            smallIconUrl = smallIconUrl,
            bigIconUrl = bigIconUrl,
            buttons = buttons ?: defaultInstance.buttons,
            action = action ?: defaultInstance.action,
            priority = priority ?: defaultInstance.priority,
            useMetrixNotificationIcon = useMetrixNotificationIcon ?: defaultInstance.useMetrixNotificationIcon,
            ledColor = ledColor,
            ledOnTime = ledOnTime ?: defaultInstance.ledOnTime,
            ledOffTime = ledOffTime ?: defaultInstance.ledOffTime,
            wakeScreen = wakeScreen ?: defaultInstance.wakeScreen,
            ticker = ticker,
            soundUrl = soundUrl,
            showNotification = showNotification ?: defaultInstance.showNotification,
            justImgUrl = justImgUrl,
            permanentPush = permanentPush ?: defaultInstance.permanentPush,
            forcePublish = forcePublish ?: defaultInstance.forcePublish,
            notifChannelId = notifChannelId,
            cancelUpdate = cancelUpdate,
            delayUntil = delayUntil,
            delay = delay,
            oneTimeKey = oneTimeKey,
            tag = tag,
            scheduledTime = scheduledTime,
            updateToAppVersion = updateToAppVersion,
            badgeState = badgeState,
            customContent = customContent,
            allowDuplicates = allowDuplicates ?: defaultInstance.allowDuplicates
        )
    }

    /**
     * Writes all thirty-six keys in options order, nullable ones included. JsonWriter drops a name
     * whose value is null unless serializeNulls is on, so the writer decides whether those keys
     * appear.
     */
    override fun toJson(writer: JsonWriter, value: NotificationMessage?) {
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("message_id")
        stringAdapter.toJson(writer, value.messageId)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value.title)
        writer.name("content")
        nullableStringAdapter.toJson(writer, value.content)
        writer.name("big_title")
        nullableStringAdapter.toJson(writer, value.bigTitle)
        writer.name("big_content")
        nullableStringAdapter.toJson(writer, value.bigContent)
        writer.name("summary")
        nullableStringAdapter.toJson(writer, value.summary)
        writer.name("image")
        nullableStringAdapter.toJson(writer, value.imageUrl)
        writer.name("icon")
        nullableStringAdapter.toJson(writer, value.iconUrl)
        writer.name("notif_icon")
        nullableStringAdapter.toJson(writer, value.smallIcon)
        writer.name("notif_icon_url")
        nullableStringAdapter.toJson(writer, value.smallIconUrl)
        writer.name("big_icon")
        nullableStringAdapter.toJson(writer, value.bigIconUrl)
        writer.name("buttons")
        listOfNotificationButtonAdapter.toJson(writer, value.buttons)
        writer.name("action")
        actionAdapter.toJson(writer, value.action)
        writer.name("priority")
        intAdapter.toJson(writer, value.priority)
        // The key is use_pushe_mini_icon while the property is useMetrixNotificationIcon. fromJson
        // reads the same key through options, so both sides must change together.
        writer.name("use_pushe_mini_icon")
        booleanAdapter.toJson(writer, value.useMetrixNotificationIcon)
        writer.name("led_color")
        nullableStringAdapter.toJson(writer, value.ledColor)
        writer.name("led_on")
        intAdapter.toJson(writer, value.ledOnTime)
        writer.name("led_off")
        intAdapter.toJson(writer, value.ledOffTime)
        writer.name("wake_screen")
        booleanAdapter.toJson(writer, value.wakeScreen)
        writer.name("ticker")
        nullableStringAdapter.toJson(writer, value.ticker)
        writer.name("sound_url")
        nullableStringAdapter.toJson(writer, value.soundUrl)
        writer.name("show_app")
        booleanAdapter.toJson(writer, value.showNotification)
        writer.name("bg_url")
        nullableStringAdapter.toJson(writer, value.justImgUrl)
        writer.name("permanent")
        booleanAdapter.toJson(writer, value.permanentPush)
        // forcePublish is the only key not in snake_case. Names are matched exactly, so it must be
        // written exactly as it appears in options.
        writer.name("forcePublish")
        booleanAdapter.toJson(writer, value.forcePublish)
        writer.name("notif_channel_id")
        nullableStringAdapter.toJson(writer, value.notifChannelId)
        writer.name("cancel_update")
        nullableStringAdapter.toJson(writer, value.cancelUpdate)
        writer.name("delay_until")
        nullableStringAdapter.toJson(writer, value.delayUntil)
        writer.name("delay")
        // delay is written with the same Millis-qualified adapter that reads it, so the number has
        // the same unit in both directions.
        nullableTimeAtMillisAdapter.toJson(writer, value.delay)
        writer.name("otk")
        nullableStringAdapter.toJson(writer, value.oneTimeKey)
        writer.name("tag")
        nullableStringAdapter.toJson(writer, value.tag)
        writer.name("scheduled_time")
        nullableDateAdapter.toJson(writer, value.scheduledTime)
        writer.name("av_code")
        nullableLongAdapter.toJson(writer, value.updateToAppVersion)
        writer.name("badge_count")
        nullableIntAdapter.toJson(writer, value.badgeState)
        writer.name("custom_content")
        nullableMapOfStringAnyAdapter.toJson(writer, value.customContent)
        writer.name("allow_multi_publish")
        booleanAdapter.toJson(writer, value.allowDuplicates)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(NotificationMessage)"
}
