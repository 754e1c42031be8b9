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
     * Any exception while reading or parsing the body returns unexpectedError. This includes a
     * missing error body.
     */
    public Integer getErrorId(Response response) {
        Gson gson = new Gson();
        try {
            ErrorResponse errorResponse = gson.fromJson(response.errorBody().charStream(), ErrorResponse.class);
            if (errorResponse != null) {
                // Status is checked only after the body parses to non-null. It overrides the
                // body's error code. The server range is 501 to 599, so a 500 falls through to the
                // code lookup.
                if (response.code() == 403)
                    return R.string.permissionError;
                else if (response.code() > 500 && response.code() < 600)
                    return R.string.serverError;
            }
            else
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
