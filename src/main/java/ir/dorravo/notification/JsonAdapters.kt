/*
 * Adds extra adapters to a Moshi builder when invoked with it. One factory returns the upstream
 * message adapter, the parcel adapter for any UpstreamParcel subtype and ActionAdapter for
 * NotificationAction. For annotated or other types it returns null, so Moshi goes on to its other
 * factories. ActionAdapter maps between each action's own JSON and one object that also carries a
 * type name, using the actions table in both directions.
 */
package ir.dorravo.notification

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.dorravo.notification.actions.AppAction
import ir.dorravo.notification.actions.CafeBazaarRateAction
import ir.dorravo.notification.actions.DialogAction
import ir.dorravo.notification.actions.DismissAction
import ir.dorravo.notification.actions.DownloadAndWebViewAction
import ir.dorravo.notification.actions.DownloadAppAction
import ir.dorravo.notification.actions.FallbackAction
import ir.dorravo.notification.actions.IntentAction
import ir.dorravo.notification.actions.UrlAction
import ir.dorravo.notification.actions.UserActivityAction
import ir.dorravo.notification.actions.WebViewAction
import ir.dorravo.notification.actionsupport.NotificationAction
import ir.dorravo.notification.actionsupport.AppActionAdapterProvider
import ir.dorravo.notification.actionsupport.CafeBazaarRateActionAdapterProvider
import ir.dorravo.notification.actionsupport.DialogActionAdapterProvider
import ir.dorravo.notification.actionsupport.DismissActionAdapterProvider
import ir.dorravo.notification.actionsupport.DownloadAndWebViewActionAdapterProvider
import ir.dorravo.notification.actionsupport.DownloadAppActionAdapterProvider
import ir.dorravo.notification.actionsupport.FallbackActionAdapterProvider
import ir.dorravo.notification.actionsupport.IntentActionAdapterProvider
import ir.dorravo.notification.actionsupport.UrlActionAdapterProvider
import ir.dorravo.notification.actionsupport.UserActivityActionAdapterProvider
import ir.dorravo.notification.actionsupport.WebViewActionAdapterProvider
import ir.dorravo.notification.messaging.ResponseMessage
import ir.dorravo.notification.messaging.UpstreamMessage
import ir.dorravo.notification.messaging.UpstreamParcel

/**
 * Adds the SDK's adapters that Moshi can't find on its own: the enum and parcel adapters, and
 * one for [NotificationAction] that writes each action as its own JSON object plus an `action_type` name and
 * reads it back by that name. An unknown name reads as a [FallbackAction].
 */
internal object JsonAdapters : (Moshi.Builder) -> Unit {
    /**
     * The key added on write and removed on read; an action field with this same name would be
     * overwritten on write and dropped on read.
     */
    private const val TYPE_KEY = "action_type"

    /**
     * Each row ties a type name to an action class and a provider that builds that action's
     * adapter from a Moshi. Reading matches by name and writing by exact class, and the first
     * matching row wins.
     */
    private val actions: List<Triple<String, Class<out NotificationAction>, (Moshi) -> Any>> = listOf(
        Triple("app", AppAction::class.java, AppActionAdapterProvider.instance),
        Triple("cafe_bazaar_rate", CafeBazaarRateAction::class.java, CafeBazaarRateActionAdapterProvider.instance),
        Triple("dialog", DialogAction::class.java, DialogActionAdapterProvider.instance),
        Triple("dismiss", DismissAction::class.java, DismissActionAdapterProvider.instance),
        Triple("download_webview", DownloadAndWebViewAction::class.java, DownloadAndWebViewActionAdapterProvider.instance),
        Triple("download_app", DownloadAppAction::class.java, DownloadAppActionAdapterProvider.instance),
        Triple("fallback", FallbackAction::class.java, FallbackActionAdapterProvider.instance),
        Triple("intent", IntentAction::class.java, IntentActionAdapterProvider.instance),
        Triple("url", UrlAction::class.java, UrlActionAdapterProvider.instance),
        Triple("user_activity", UserActivityAction::class.java, UserActivityActionAdapterProvider.instance),
        Triple("webview", WebViewAction::class.java, WebViewActionAdapterProvider.instance)
    )

    override fun invoke(builder: Moshi.Builder) {
        builder.add(ResponseMessage.Status.Adapter())
            .add(BackoffPolicyAdapter())
            .add(JsonAdapter.Factory { type, annotations, moshi ->
                val raw = Types.getRawType(type)
                when {
                    // Any qualifier annotation makes this factory return null, so another factory
                    // can answer for the qualified type.
                    annotations.isNotEmpty() -> null
                    raw == UpstreamMessage::class.java -> UpstreamMessage.Adapter(moshi)
                    // isAssignableFrom also matches subclasses of UpstreamParcel, unlike the exact
                    // class checks beside it.
                    UpstreamParcel::class.java.isAssignableFrom(raw) -> UpstreamParcel.Adapter(moshi)
                    raw == NotificationAction::class.java -> ActionAdapter(moshi)
                    else -> null
                }
            })
    }

    @Suppress("UNCHECKED_CAST")
    private class ActionAdapter(private val moshi: Moshi) : JsonAdapter<NotificationAction>() {
        /**
         * Writes the merged map of fields; its Any values go through Moshi's standard adapters.
         */
        private val mapAdapter = moshi.adapter<Map<String, Any?>>(Types.newParameterizedType(Map::class.java, String::class.java, Any::class.java))

        private fun adapterOf(provider: (Moshi) -> Any) = provider(moshi) as JsonAdapter<NotificationAction>

        override fun fromJson(reader: JsonReader): NotificationAction? {
            // The whole object is read into a map first because the type name may come after the
            // other fields; anything other than an object throws.
            val json = reader.readJsonValue() as? Map<String, Any?>
                ?: throw JsonDataException("Expected an action object at ${reader.path}")
            // No action_type, or a name not in the table, reads as a FallbackAction. The key is
            // removed before the chosen adapter sees the rest, so an object with action_type url
            // reaches UrlAction's adapter without that key.
            val provider = actions.firstOrNull { it.first == json[TYPE_KEY] }?.third ?: FallbackActionAdapterProvider.instance
            return adapterOf(provider).fromJsonValue(json - TYPE_KEY)
        }

        override fun toJson(writer: JsonWriter, value: NotificationAction?) {
            // Only an exact class match counts, so a subclass of a listed action finds no row and
            // throws.
            val action = actions.firstOrNull { it.second == value!!.javaClass }
                ?: throw IllegalArgumentException("No adapter for action ${value!!.javaClass.name}")
            val json = adapterOf(action.third).toJsonValue(value) as Map<String, Any?>
            // The type name is added after the action's own fields; a DismissAction, for example,
            // writes its fields plus action_type dismiss.
            mapAdapter.toJson(writer, json + (TYPE_KEY to action.first))
        }
    }
}
