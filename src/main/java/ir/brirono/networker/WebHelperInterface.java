/*
 * Receives a request's outcome: a success response, an error response, or a failure with no
 * detail.
 */
package ir.brirono.networker;

import retrofit2.Response;

public interface WebHelperInterface {
    void onSuccessful(Response response);

    void onError(Response response);

    void onFailure();
}
