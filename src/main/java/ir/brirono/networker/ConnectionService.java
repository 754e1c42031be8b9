/*
 * Declares the HTTP API as a Retrofit interface: each method maps to a path relative to the
 * Retrofit base URL and returns an unexecuted Call whose body is converted into a ResultResponse
 * wrapping a model. The three user/auth routes post parameter objects as bodies, serialized by the
 * Retrofit converter. The list, search and detail routes pass paging and filters as query
 * parameters. The user routes take the authorization value as a header that the caller supplies.
 */
package ir.brirono.networker;

import ir.brirono.datamodel.AnimationListResponse;
import ir.brirono.datamodel.AnimationModel;
import ir.brirono.datamodel.AnimationReviewResponse;
import ir.brirono.datamodel.CheckParams;
import ir.brirono.datamodel.CheckResponse;
import ir.brirono.datamodel.LandingModel;
import ir.brirono.datamodel.LandingResponse;
import ir.brirono.datamodel.LoginParams;
import ir.brirono.datamodel.LoginResponse;
import ir.brirono.datamodel.ProfileParam;
import ir.brirono.datamodel.ResultResponse;
import ir.brirono.datamodel.ReviewModel;
import ir.brirono.datamodel.ReviewParams;
import ir.brirono.datamodel.SettingModel;
import ir.brirono.datamodel.SignupParams;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ConnectionService {
    @POST("user/auth/signup")
    Call<ResultResponse<LoginResponse>> signup(@Body SignupParams signupParams);

    @POST("user/auth/otp-check")
    Call<ResultResponse<CheckResponse>> check(@Body CheckParams checkParams);

    @POST("user/auth/otp-login")
    Call<ResultResponse<LoginResponse>> login(@Body LoginParams loginParams);

    /**
     * A null type or fields value is left out of the URL by Retrofit, while offset and limit are
     * always sent.
     */
    @GET("animations")
    Call<ResultResponse<AnimationListResponse>> getAnimationList(@Query("offset") int offset, @Query("limit") int limit, @Query("type") String type , @Query("fields") String field);

    /**
     * The caller's fetchBy is sent as the sort parameter and the age as review.age, so both filter
     * and order come from the caller.
     */
    @GET("animations")
    Call<ResultResponse<AnimationListResponse>> getAnimationListByAge(@Query("offset") int offset, @Query("limit") int limit, @Query("type") String type, @Query("review.age") String age , @Query("fields") String field , @Query("sort") String fetchBy);

    @GET
    Call<ResultResponse<AnimationListResponse>> getAnimationListByQuery(@Url() String url, @Query("offset") int offset, @Query("limit") int limit, @Query("type") String type, @Query("fields") String field);

    @GET("animations/search")
    Call<ResultResponse<AnimationListResponse>> searchAnimation(@Query("offset") int offset, @Query("limit") int limit, @Query("type") String type, @Query("q") String word , @Query("fields") String field);

    /**
     * animationId fills the {id} path segment and is URL-encoded by Retrofit.
     */
    @GET("animations/{id}")
    Call<ResultResponse<AnimationModel>> getAnimation(@Path("id") String animationId, @Query("excludeUser") String userId);

    @GET("reviews")
    Call<ResultResponse<AnimationReviewResponse>> getAllReviews(@Query("offset") int offset, @Query("limit") int limit, @Query("content._id") String id);

    /**
     * The token is sent as given in the authorization header; a null token leaves the header out.
     */
    @GET("user/reviews")
    Call<ResultResponse<ReviewModel>> getMyReview(@Query("content._id") String id, @Header("authorization") String token);

    @POST("user/reviews")
    Call<ResultResponse<ReviewModel>> addReview(@Body ReviewParams reviewParams, @Header("authorization") String token);

    @PUT("user/profile")
    Call<ResultResponse<LoginResponse>> updateProfile(@Body ProfileParam profileParam, @Header("authorization") String token);

    /**
     * This endpoint and getLandingModel hit the same URL but parse the body into different models.
     */
    @GET("landing")
    Call<ResultResponse<LandingResponse>> getLanding();
    
    @GET("landing")
    Call<ResultResponse<LandingModel>> getLandingModel();

    @GET("settings")
    Call<ResultResponse<SettingModel>> getSetting();
}
