package ir.brirono.datamodel;

import com.google.gson.annotations.SerializedName;

/**
 * Envelope of every successful answer, {"Success": true, "Result": ...}. The JSON key "Result" is
 * capitalised like the keys of ErrorResponse.
 */
public class ResultResponse<T> {

    @SerializedName("Result")
    private T Result;

    public T getResult() {
        return Result;
    }
}
