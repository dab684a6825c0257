/*
 * Declares the server calls that RestClient turns into Retrofit Calls. Each method maps to one
 * path under the client's base address, and Gson reads the JSON reply into the named model class.
 * The GET methods send their arguments as query parameters, and the two POST methods send them as
 * form fields. Both GetBandList overloads hit the same path and differ only in their parameters:
 * coordinates give MapDefaultResponseModel, while a user, sort order and column give
 * FavoriteBandResponseModel. Every path is relative, so nearbySearch needs a RestClient whose base
 * address serves the maps path rather than the webservices ones.
 */
package com.belvomex.controller.api;

import com.belvomex.model.AllGigResponseModel;
import com.belvomex.model.AutocompleteBandName;
import com.belvomex.model.Band_NameDetailResponseModel;
import com.belvomex.model.BandListResponseModel;
import com.belvomex.model.ChangeNameModelResponse;
import com.belvomex.model.CommentResponseModel;
import com.belvomex.model.ContactUsResponseModel;
import com.belvomex.model.FavoriteBandResponseModel;
import com.belvomex.model.FavouriteDetailResponseModel;
import com.belvomex.model.MapDefaultResponseModel;
import com.belvomex.model.MusicBandResponseModel;
import com.belvomex.model.NearestResponseModel;
import com.belvomex.model.ProfileResponseModel;
import com.belvomex.model.RecurringDetailResponseModel;
import com.belvomex.model.ShareResponseModel;
import com.belvomex.model.StatusLevelResponseModel;
import com.belvomex.model.SubCommentResponseModel;
import com.belvomex.model.UserBandResponseModel;
import com.belvomex.model.WeekDayModelResponseModel;

import retrofit.Call;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * The web-service calls made through Retrofit. A null argument leaves its parameter out of the
 * request.
 */
public interface ApiService {

    /**
     * Gigs near a place, filtered by date (yyyy/MM/dd), city, minimum rating ("1.0" to "5.0"),
     * cover charge ("Yes" paid, "No" free) and music type.
     */
    @GET("webservices/searchGig")
    Call<MapDefaultResponseModel> searchGig(@Query("latitude") String latitude,
                                            @Query("longitude") String longitude,
                                            @Query("date") String date,
                                            @Query("address") String address,
                                            @Query("rating") String rating,
                                            @Query("cover_charge") String coverCharge,
                                            @Query("music_type") String musicType);

    /**
     * Gigs near a place, without filters.
     */
    @GET("webservices/GetBandList")
    Call<MapDefaultResponseModel> GetBandList(@Query("latitude") String latitude,
                                              @Query("longitude") String longitude);

    /**
     * The user's favourite bands, sorted by colName in orderType order.
     */
    @GET("webservices/GetBandList")
    Call<FavoriteBandResponseModel> GetBandList(@Query("user_id") String userId,
                                                @Query("order_type") String orderType,
                                                @Query("col_name") String colName);

    /**
     * Every gig of the band named bandName, grouped by date; each gig carries both a gig id and a
     * recurring id, which GetFavouriteDetails takes back.
     */
    @GET("webservices/GetAllBandList")
    Call<AllGigResponseModel> GetAllBandList(@Query("band_name") String bandName);

    /**
     * The gigs tied to userId, read as UserBandResponseModel.
     */
    @GET("webservices/GetAllGigByUser")
    Call<UserBandResponseModel> GetAllGigByUser(@Query("user_id") String userId);

    /**
     * The gigs the user has added, grouped by date, read as BandListResponseModel; its
     * location_list is null when there are none.
     */
    @GET("webservices/GetTotalContribution")
    Call<BandListResponseModel> GetTotalContribution(@Query("user_id") String userId);

    /**
     * Details of one gig for userId; recurringId is the recurring_id that the gig lists return
     * beside each gig id, so both ids come from the same list entry.
     */
    @GET("webservices/GetFavouriteDetails")
    Call<FavouriteDetailResponseModel> GetFavouriteDetails(@Query("gig_id") String gigId,
                                                           @Query("user_id") String userId,
                                                           @Query("recurring_id") String recurringId);

    /**
     * The user id travels with the gig id, so each returned comment's likes_status can describe
     * this user.
     */
    @GET("webservices/getCommentList")
    Call<CommentResponseModel> getCommentList(@Query("gig_id") String gigId,
                                              @Query("user_id") String userId);

    /**
     * The replies to one comment; commentId is a comment_id taken from getCommentList.
     */
    @GET("webservices/getSubCommentList")
    Call<SubCommentResponseModel> getSubCommentList(@Query("comment_id") String commentId);

    /**
     * The music types on offer, for instance for the music_type filter of searchGig; there are no
     * parameters.
     */
    @GET("webservices/MusicTypeList")
    Call<MusicBandResponseModel> MusicTypeList();

    /**
     * The recurrence choices for a gig; there are no parameters.
     */
    @GET("webservices/GetRecurring")
    Call<RecurringDetailResponseModel> GetRecurring();

    /**
     * The week days for recurring gigs; there are no parameters.
     */
    @GET("webservices/GetWeekDays")
    Call<WeekDayModelResponseModel> GetWeekDays();

    /**
     * The band name of every gig, with its gig id, for the new-gig screen's suggestions.
     */
    @GET("webservices/GetBandName")
    Call<AutocompleteBandName> GetBandName();

    /**
     * The details of the gig gigId, to fill the new-gig form.
     */
    @GET("webservices/GetBandNameDetail")
    Call<Band_NameDetailResponseModel> GetBandNameDetail(@Query("gig_id") String gigId);

    /**
     * Places nearby search: venues within radius metres of location ("latitude,longitude").
     */
    @GET("maps/api/place/nearbysearch/json")
    Call<NearestResponseModel> nearbySearch(@Query("location") String location,
                                            @Query("radius") String radius);

    /**
     * The status levels; there are no parameters.
     */
    @GET("webservices/StatusLevel")
    Call<StatusLevelResponseModel> StatusLevel();

    /**
     * The profile of userId.
     */
    @GET("webservices/Profile")
    Call<ProfileResponseModel> Profile(@Query("user_id") String userId);

    /**
     * Sharing data; there are no parameters.
     */
    @GET("webservices/Share")
    Call<ShareResponseModel> Share();

    @FormUrlEncoded
    @POST("webservices/changeName")
    Call<ChangeNameModelResponse> changeName(@Field("user_id") String userId,
                                             @Field("username") String userName);

    /**
     * Posts the contact form; the reply's status tells whether the server took it.
     */
    @FormUrlEncoded
    @POST("webservices/Contactus")
    Call<ContactUsResponseModel> Contactus(@Field("username") String userName,
                                           @Field("email") String email,
                                           @Field("description") String description);
}
