/*
 * Wraps ConnectionService so screens can start each API request with one call and receive the
 * outcome through a WebHelperInterface. The constructor builds the service proxy once from the
 * injected Retrofit. Each public method then builds a parameter object or field list, creates a
 * Call, enqueues it and routes the result: a 2xx response goes to onSuccessful, any other HTTP
 * response to onError, and a network error, cancellation or unconvertible body to onFailure with
 * the cause dropped. Only the search method hands its Call back, so a caller can pass it in on the
 * next search to cancel the earlier one.
 */
package ir.brirono.networker;

import com.google.gson.Gson;

import ir.brirono.App;
import ir.brirono.datamodel.AnimationListResponse;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.datamodel.AnimationReviewResponse;
import ir.brirono.datamodel.CheckParams;
import ir.brirono.datamodel.CheckResponse;
import ir.brirono.datamodel.LandingResponse;
import ir.brirono.datamodel.LoginParams;
import ir.brirono.datamodel.LoginResponse;
import ir.brirono.datamodel.ProfileParam;
import ir.brirono.datamodel.ResultResponse;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.datamodel.ReviewParams;
import ir.brirono.datamodel.SettingModel;
import ir.brirono.datamodel.SignupParams;

import javax.inject.Inject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class WebHelper {
    Retrofit retrofit;
    /**
     * This service is shared by every request method below, and each call to it yields a new Call
     * object.
     */
    ConnectionService service;
    Gson gson;

    @Inject
    public WebHelper(Retrofit retrofit, Gson gson) {
        this.retrofit = retrofit;
        this.gson = gson;
        // create runs here, so a WebHelper can make requests as soon as it is injected.
        service = retrofit.create(ConnectionService.class);
    }

    /**
     * Starts the phone check by wrapping the phone in CheckParams and posting it; the
     * CheckResponse arrives through onSuccessful only for a 2xx status.
     */
    public void check(String phone, WebHelperInterface webHelperInterface) {
        CheckParams checkParams = new CheckParams(phone);
        Call<ResultResponse<CheckResponse>> request = service.check(checkParams);
        request.enqueue(new Callback<ResultResponse<CheckResponse>>() {
            @Override
            public void onResponse(Call<ResultResponse<CheckResponse>> call, Response<ResultResponse<CheckResponse>> response) {
                // isSuccessful is true for codes 200 to 299. A 4xx or 5xx still has a Response, so
                // it goes to onError, where the caller can read the error body, for example with
                // ErrorHandler.
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<CheckResponse>> call, Throwable t) {
                // This is reached on a network error, on cancellation, or when the body cannot be
                // converted; t is dropped, so the listener cannot tell these cases apart.
                webHelperInterface.onFailure();
            }
        });

    }

    /**
     * Posts phone, code and hashedCode as given; unlike login, the code stays a string here, so
     * leading zeros reach the server unchanged.
     */
    public void signup(String phone, String code, String hashedCode, WebHelperInterface webHelperInterface) {
        SignupParams signupParams = new SignupParams(phone, code, hashedCode);
        Call<ResultResponse<LoginResponse>> request = service.signup(signupParams);
        request.enqueue(new Callback<ResultResponse<LoginResponse>>() {
            @Override
            public void onResponse(Call<ResultResponse<LoginResponse>> call, Response<ResultResponse<LoginResponse>> response) {
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<LoginResponse>> call, Throwable t) {
                webHelperInterface.onFailure();
            }
        });

    }

    public void login(String phone, String code, String hashedCode, WebHelperInterface webHelperInterface) {
        // parseInt runs before any request is made. A code such as "0123" is sent as 123, and an
        // empty, non-numeric or larger than 2147483647 code throws NumberFormatException to the
        // caller with no callback fired.
        LoginParams loginParams = new LoginParams(phone, Integer.parseInt(code), hashedCode);
        Call<ResultResponse<LoginResponse>> request = service.login(loginParams);
        request.enqueue(new Callback<ResultResponse<LoginResponse>>() {
            @Override
            public void onResponse(Call<ResultResponse<LoginResponse>> call, Response<ResultResponse<LoginResponse>> response) {
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<LoginResponse>> call, Throwable t) {
                webHelperInterface.onFailure();
            }
        });

    }

    /**
     * Fetches one page of the given type by offset and limit, asking the server only for the
     * listed fields.
     */
    public void getAnimationList(int offset, int limit, String type, WebHelperInterface webHelperInterface) {
        // This comma-separated projection is repeated in the search and age lists, so a field that
        // list items need has to be added in each of those methods.
        String fields = "_id,profile.year,profile.country,profile.duration,profile.title,profile.titleFa,profile.links,review.rate,review.age,review.plot,review.version";
        Call<ResultResponse<AnimationListResponse>> request = service.getAnimationList(offset, limit, type , fields);
        request.enqueue(new Callback<ResultResponse<AnimationListResponse>>() {
            @Override
            public void onResponse(Call<ResultResponse<AnimationListResponse>> call, Response<ResultResponse<AnimationListResponse>> response) {
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<AnimationListResponse>> call, Throwable t) {
                webHelperInterface.onFailure();
            }
        });

    }

    /**
     * Starts a search and returns its Call, so the caller can keep it and pass it back as
     * latestCall to cancel this search when a newer one starts.
     */
    public Call<ResultResponse<AnimationListResponse>>  searchAnimationList(Call<ResultResponse<AnimationListResponse>> latestCall ,int offset, int limit, String type, String word, WebHelperInterface webHelperInterface) {
        String fields = "_id,profile.year,profile.country,profile.duration,profile.title,profile.titleFa,profile.links,review.rate,review.age,review.plot,review.version";
        // latestCall is null on the first search. Cancelling a finished call does nothing, while
        // cancelling a running one makes its own callback fire onFailure, so the listener may see
        // onFailure from the old search.
        if(latestCall != null)
            latestCall.cancel();
        // The word is wrapped, not escaped: "cat" is sent as q=/cat/i, and a null word becomes
        // /null/i.
        Call<ResultResponse<AnimationListResponse>> request = service.searchAnimation(offset, limit, type, "/" + word + "/i" , fields);
        request.enqueue(new Callback<ResultResponse<AnimationListResponse>>() {
            @Override
            public void onResponse(Call<ResultResponse<AnimationListResponse>> call, Response<ResultResponse<AnimationListResponse>> response) {
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<AnimationListResponse>> call, Throwable t) {
                webHelperInterface.onFailure();
            }
        });
        // The Call is returned after enqueue, so the caller holds the live request and not a fresh
        // one.
        return request;

    }
    
    /**
     * Uses the same projection as the plain list and adds ageId as the review.age filter; the sort
     * value is fixed here, so callers cannot change the order of age results.
     */
    public void getAnimationListByAge(int offset, int limit, String type, String ageId, WebHelperInterface webHelperInterface) {
        String fields = "_id,profile.year,profile.country,profile.duration,profile.title,profile.titleFa,profile.links,review.rate,review.age,review.plot,review.version";
        Call<ResultResponse<AnimationListResponse>> request = service.getAnimationListByAge(offset, limit, type, ageId, fields , "-review.age");
        request.enqueue(new Callback<ResultResponse<AnimationListResponse>>() {
            @Override
            public void onResponse(Call<ResultResponse<AnimationListResponse>> call, Response<ResultResponse<AnimationListResponse>> response) {
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<AnimationListResponse>> call, Throwable t) {
                webHelperInterface.onFailure();
            }
        });

    }

    public void getAnimationListByQuery(int offset, int limit,  String type , String query, WebHelperInterface webHelperInterface) {
        // Unlike the other lists, this projection also asks for review.cons.
        String fields = "_id,profile.year,profile.country,profile.duration,profile.title,profile.titleFa,profile.links,review.rate,review.age,review.version,review.plot,review.cons";
        // The query is pasted after "animations?" exactly as given, so it must already be encoded,
        // and if it also holds offset or limit, both copies are sent. For query genre=x, offset 0
        // and limit 20, the request becomes
        // animations?genre=x&offset=0&limit=20&type=...&fields=..., resolved against the base URL.
        Call<ResultResponse<AnimationListResponse>> request = service.getAnimationListByQuery("animations?" + query, offset, limit, type, fields);
        request.enqueue(new Callback<ResultResponse<AnimationListResponse>>() {
            @Override
            public void onResponse(Call<ResultResponse<AnimationListResponse>> call, Response<ResultResponse<AnimationListResponse>> response) {
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<AnimationListResponse>> call, Throwable t) {
                webHelperInterface.onFailure();
            }
        });

    }
    
    /**
     * Fetches one animation by id; userID is sent as excludeUser, and a null userID leaves that
     * parameter out.
     */
    public void getAnimation(String animationId, String userID, WebHelperInterface webHelperInterface) {
        Call<ResultResponse<AnimationModel>> request = service.getAnimation(animationId , userID);
        request.enqueue(new Callback<ResultResponse<AnimationModel>>() {
            @Override
            public void onResponse(Call<ResultResponse<AnimationModel>> call, Response<ResultResponse<AnimationModel>> response) {
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<AnimationModel>> call, Throwable t) {
                webHelperInterface.onFailure();
            }
        });

    }

    /**
     * Pages through the reviews of one animation, filtered by content._id equal to animationId.
     */
    public void getAllReviews(int offset, int limit, String animationId, WebHelperInterface webHelperInterface) {
        Call<ResultResponse<AnimationReviewResponse>> request = service.getAllReviews(offset, limit, animationId);
        request.enqueue(new Callback<ResultResponse<AnimationReviewResponse>>() {
            @Override
            public void onResponse(Call<ResultResponse<AnimationReviewResponse>> call, Response<ResultResponse<AnimationReviewResponse>> response) {
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<AnimationReviewResponse>> call, Throwable t) {
                webHelperInterface.onFailure();
            }
        });

    }

    /**
     * Reads App.token at call time, so the token has to be stored before this runs; a later token
     * change does not affect a request already built.
     */
    public void getMyReview(String animationId , WebHelperInterface webHelperInterface) {
        Call<ResultResponse<ReviewModel>> request = service.getMyReview(animationId, App.token);
        request.enqueue(new Callback<ResultResponse<ReviewModel>>() {
            @Override
            public void onResponse(Call<ResultResponse<ReviewModel>> call, Response<ResultResponse<ReviewModel>> response) {
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<ReviewModel>> call, Throwable t) {
                webHelperInterface.onFailure();
            }
        });

    }

    /**
     * Posts reviewParams as the body with the current App.token; on success the saved review comes
     * back as a ReviewModel.
     */
    public void addReview(ReviewParams reviewParams, WebHelperInterface webHelperInterface) {
        Call<ResultResponse<ReviewModel>> request = service.addReview(reviewParams, App.token);
        request.enqueue(new Callback<ResultResponse<ReviewModel>>() {
            @Override
            public void onResponse(Call<ResultResponse<ReviewModel>> call, Response<ResultResponse<ReviewModel>> response) {
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<ReviewModel>> call, Throwable t) {
                webHelperInterface.onFailure();
            }
        });

    }

    /**
     * Sends name and type in a ProfileParam under the current token; the reply is parsed as a
     * LoginResponse, the same model that signup and login return.
     */
    public void updateProfile(String name, String type, WebHelperInterface webHelperInterface) {
        ProfileParam profileParam = new ProfileParam(name, type);
        Call<ResultResponse<LoginResponse>> request = service.updateProfile(profileParam, App.token);
        request.enqueue(new Callback<ResultResponse<LoginResponse>>() {
            @Override
            public void onResponse(Call<ResultResponse<LoginResponse>> call, Response<ResultResponse<LoginResponse>> response) {
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<LoginResponse>> call, Throwable t) {
                webHelperInterface.onFailure();
            }
        });

    }
    
    /**
     * Fetches the settings model and needs no token or parameters.
     */
    public void getSetting(WebHelperInterface webHelperInterface) {
        Call<ResultResponse<SettingModel>> request = service.getSetting();
        request.enqueue(new Callback<ResultResponse<SettingModel>>() {
            @Override
            public void onResponse(Call<ResultResponse<SettingModel>> call, Response<ResultResponse<SettingModel>> response) {
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<SettingModel>> call, Throwable t) {
                webHelperInterface.onFailure();
            }
        });
    }

    /**
     * Uses the getLanding endpoint, so the body is parsed as LandingResponse and not as
     * LandingModel.
     */
    public void getLanding(WebHelperInterface webHelperInterface) {
        Call<ResultResponse<LandingResponse>> request = service.getLanding();
        request.enqueue(new Callback<ResultResponse<LandingResponse>>() {
            @Override
            public void onResponse(Call<ResultResponse<LandingResponse>> call, Response<ResultResponse<LandingResponse>> response) {
                if (response.isSuccessful())
                    webHelperInterface.onSuccessful(response);
                else
                    webHelperInterface.onError(response);
            }

            @Override
            public void onFailure(Call<ResultResponse<LandingResponse>> call, Throwable t) {
                webHelperInterface.onFailure();
            }
        });
    }
}
