package ir.brirono.networker;

import com.google.gson.Gson;

import ir.brirono.R;
import ir.brirono.datamodel.ErrorResponse;

import java.util.HashMap;

import retrofit2.Response;

/**
 * Maps server error codes and HTTP statuses to string resource ids.
 */
public class ErrorHandler {
    HashMap<String, Integer> errors;

    public ErrorHandler() {
        errors = new HashMap<>();
        errors.put("BAD_PHONE", R.string.bad_phone);
        errors.put("BAD_CODE", R.string.bad_code);
        // USER_FOUND shares its message with BAD_CODE.
        errors.put("USER_FOUND", R.string.bad_code);

    }

    /**
     * A 403 or a 5xx status gives its message whatever the body holds. Otherwise any exception
     * while reading or parsing the body returns unexpectedError. This includes a missing error body.
     */
    public Integer getErrorId(Response response) {
        Gson gson = new Gson();
        try {
            // Status is checked before the body is read, so an empty or non-JSON body (a gateway's
            // error page) gets the same message. It overrides the body's error code.
            if (response.code() == 403)
                return R.string.permissionError;
            else if (response.code() >= 500 && response.code() < 600)
                return R.string.serverError;
            ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorResponse.class);
            if (errorResponse == null)
                return R.string.unexpectedError;
            // Codes not in the map, or a missing error object or code, end in unexpectedError.
            if (errorResponse.getError() != null && errorResponse.getError().getCode() != null)
                if (errors.get(errorResponse.getError().getCode()) != null)
                    return errors.get(errorResponse.getError().getCode());
            return R.string.unexpectedError;
        } catch (Exception e) {
            return R.string.unexpectedError;
        }
    }
}
