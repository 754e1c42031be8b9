package ir.brirono.networker;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonParseException;

import ir.brirono.BuildConfig;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Dagger module (its factories are checked in, see ConnectionProvider_GsonFactory) that builds the
 * Gson and the Retrofit every WebHelper uses.
 */
public class ConnectionProvider {

    /**
     * The API's address, ending in "/"; image paths are built on it too. It is BuildConfig.baseUrl
     * unless the system property brirono.baseUrl points the app at another server, such as the
     * stand-in server on this machine.
     */
    public static String BASE_URL = withSlash(System.getProperty("brirono.baseUrl", BuildConfig.baseUrl));

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    public ConnectionProvider() {
    }

    /**
     * The server writes dates as ISO-8601 in UTC, for example 2021-03-04T05:06:07.890Z.
     */
    public Gson gson() {
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        return new GsonBuilder()
                .registerTypeAdapter(Date.class, (JsonDeserializer<Date>) (json, type, context) -> {
                    // Answers are parsed on several threads and SimpleDateFormat is not thread-safe.
                    synchronized (iso) {
                        try {
                            return iso.parse(json.getAsString());
                        } catch (ParseException e) {
                            throw new JsonParseException(e);
                        }
                    }
                })
                .create();
    }

    /**
     * Answers reach the callers on the main thread, as Retrofit does on Android; said outright, since
     * Retrofit only knows Android by its VM's name and other hosts (Robolectric) would answer on
     * OkHttp's threads.
     */
    public Retrofit retrofit(Gson gson) {
        Handler main = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .callbackExecutor(main::post)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }
}
