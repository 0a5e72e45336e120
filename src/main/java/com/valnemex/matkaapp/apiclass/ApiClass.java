/*
 * Builds the Retrofit client for the app's server and declares each request as a form-encoded POST
 * whose reply Gson turns into a response class. getClient reads the base address from a system
 * property on every call. It rebuilds Retrofit only when that address differs from the cached one,
 * and returns a new ApiInterface proxy each time. Callers enqueue the returned Call. All requests
 * except userLogin and getAppInfo send the login token as a field.
 */
package com.valnemex.matkaapp.apiclass;

import com.valnemex.matkaapp.responseclass.DataApp;
import com.valnemex.matkaapp.responseclass.DataDesawarList;
import com.valnemex.matkaapp.responseclass.DataDisawarWin;
import com.valnemex.matkaapp.responseclass.DataGameList;
import com.valnemex.matkaapp.responseclass.DataGameRates;
import com.valnemex.matkaapp.responseclass.DataLogIN;
import com.valnemex.matkaapp.responseclass.DataMain;
import com.valnemex.matkaapp.responseclass.DataPlayTraining;
import com.valnemex.matkaapp.responseclass.DataProfileStatus;
import com.valnemex.matkaapp.responseclass.DataStarlineGameList;
import com.valnemex.matkaapp.responseclass.DataStarlineWin;
import com.valnemex.matkaapp.responseclass.DataWalletHistory;
import com.valnemex.matkaapp.responseclass.DataWin;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The server's calls. The server address is the setting "matka.server.url" (a system property),
 * by default the stub server on this machine.
 */
public class ApiClass {

    public static final String URL_SETTING = "matka.server.url";
    private static final String DEFAULT_URL = "http://127.0.0.1:8099/";

    /**
     * Shared by every caller and replaced whenever the base address setting changes.
     */
    private static Retrofit retrofit;

    public static ApiInterface getClient() {
        // The default applies only when the property is unset.
        String baseUrl = System.getProperty(URL_SETTING, DEFAULT_URL);
        // The client is built on first use, and rebuilt when the setting no longer equals the
        // cached client's address, so changing the property redirects later calls.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(baseUrl)) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        // Every call returns a new proxy over the cached Retrofit, so callers need not keep it.
        return retrofit.create(ApiInterface.class);
    }

    public interface ApiInterface {

        /**
         * The mobile number and password are the only inputs; the DataLogIN reply type is also
         * used by GetUserInfo and saveBankDetails.
         */
        @FormUrlEncoded
        @POST("api/login")
        Call<DataLogIN> userLogin(@Field("mobile") String mobile, @Field("password") String password);

        @FormUrlEncoded
        @POST("api/user_info")
        Call<DataLogIN> GetUserInfo(@Field("token") String token, @Field("data") String data);

        @FormUrlEncoded
        @POST("api/status")
        Call<DataProfileStatus> Customer_status(@Field("token") String token, @Field("data") String data);

        /**
         * The only request sent without a token, so it can run before login.
         */
        @FormUrlEncoded
        @POST("api/app_info")
        Call<DataApp> getAppInfo(@Field("data") String data);

        /**
         * Main market games; the Desawar and Starline lists below use separate paths and reply
         * types.
         */
        @FormUrlEncoded
        @POST("api/markets")
        Call<DataGameList> MainTournamentList(@Field("token") String token, @Field("data") String data);

        @FormUrlEncoded
        @POST("api/desawar_games")
        Call<DataDesawarList> GaliDesawarMethod(@Field("token") String token, @Field("data") String data);

        @FormUrlEncoded
        @POST("api/starline_games")
        Call<DataStarlineGameList> slTurnament(@Field("token") String token, @Field("data") String data);

        /**
         * Both statement paths share the DataWalletHistory reply type.
         */
        @FormUrlEncoded
        @POST("api/statement")
        Call<DataWalletHistory> purseStatement(@Field("token") String token, @Field("data") String data);

        @FormUrlEncoded
        @POST("api/withdraw_statement")
        Call<DataWalletHistory> withdrawStatement(@Field("token") String token, @Field("data") String data);

        @FormUrlEncoded
        @POST("api/how_to_play")
        Call<DataPlayTraining> howToLearn(@Field("token") String token, @Field("data") String data);

        /**
         * Sends the amount together with the status and order id given by the caller.
         */
        @FormUrlEncoded
        @POST("api/add_points")
        Call<DataMain> AddCoins(@Field("token") String token, @Field("amount") String amount,
                                @Field("status") String status, @Field("order_id") String orderId);

        @FormUrlEncoded
        @POST("api/withdraw")
        Call<DataMain> RetrieveAmnt(@Field("token") String token, @Field("points") String points,
                                    @Field("method") String method);

        /**
         * The three bid requests differ only in path (main, Starline, Desawar). Each sends the
         * game id, the bids packed into one string, and the token, and reads back
         * DataProfileStatus.
         */
        @FormUrlEncoded
        @POST("api/place_bid")
        Call<DataProfileStatus> placeBid(@Field("token") String token, @Field("game_id") String gameId,
                                         @Field("bids") String bids);

        @FormUrlEncoded
        @POST("api/place_starline_bid")
        Call<DataProfileStatus> placeStarlineBid(@Field("token") String token, @Field("game_id") String gameId,
                                                 @Field("bids") String bids);

        @FormUrlEncoded
        @POST("api/place_desawar_bid")
        Call<DataProfileStatus> placeDesawarBid(@Field("token") String token, @Field("game_id") String gameId,
                                                @Field("bids") String bids);

        /**
         * All nine fields go in one request, so the caller must supply every one of them.
         */
        @FormUrlEncoded
        @POST("api/bank_details")
        Call<DataLogIN> saveBankDetails(@Field("token") String token,
                                        @Field("account_holder_name") String holderName,
                                        @Field("bank_account_no") String accountNo,
                                        @Field("ifsc_code") String ifsc,
                                        @Field("bank_name") String bankName,
                                        @Field("branch_address") String branch,
                                        @Field("paytm_mobile_no") String paytm,
                                        @Field("phonepe_mobile_no") String phonepe,
                                        @Field("gpay_mobile_no") String gpay);

        /**
         * The from and to strings are sent as given; HistoryListFragment builds them as
         * "yyyy-MM-dd HH:mm:ss" text.
         */
        @FormUrlEncoded
        @POST("api/bid_history")
        Call<DataWin> HistoryOfBids(@Field("token") String token, @Field("from_date") String from,
                                    @Field("to_date") String to);

        @FormUrlEncoded
        @POST("api/win_history")
        Call<DataWin> HistoryOfWins(@Field("token") String token, @Field("from_date") String from,
                                    @Field("to_date") String to);
    
        /**
         * The Starline and Desawar histories each have their own reply type, which
         * HistoryListFragment pairs with its own adapter.
         */
        @FormUrlEncoded
        @POST("api/starline_bid_history")
        Call<DataStarlineWin> starlineBidHistory(@Field("token") String token, @Field("from_date") String from,
                                                 @Field("to_date") String to);

        @FormUrlEncoded
        @POST("api/desawar_bid_history")
        Call<DataDisawarWin> desawarBidHistory(@Field("token") String token, @Field("from_date") String from,
                                               @Field("to_date") String to);
    
        /**
         * Game rates, sent with the token and the data field.
         */
        @FormUrlEncoded
        @POST("api/game_rates")
        Call<DataGameRates> gameRates(@Field("token") String token, @Field("data") String data);
    }
}
