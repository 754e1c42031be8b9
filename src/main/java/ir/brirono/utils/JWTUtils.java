package ir.brirono.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reads a JWT without checking its signature: the app only shows what the server put in it.
 */
public class JWTUtils {

    /**
     * The payload (the second, base64url part) of a JWT as JSON text, or null when the token is
     * not a JWT.
     */
    public static String decodeGetBody(String jwt) {
        try {
            String[] parts = jwt.split("\\.");
            byte[] body = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
            return new String(body, StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
