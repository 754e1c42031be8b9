/*
 * Gson holder for a failure reply keyed by the capitalized names Success and Error; both are
 * objects, so absent keys leave them null.
 */
package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse<T> {

    @SerializedName("Success")
    private Boolean Success;

    @SerializedName("Error")
    private ErrorModel Error;

    public Boolean getSuccess() {
        return Success;
    }

    public void setSuccess(Boolean success) {
        Success = success;
    }


    public ErrorModel getError() {
        return Error;
    }

    public void setError(ErrorModel error) {
        Error = error;
    }

}
