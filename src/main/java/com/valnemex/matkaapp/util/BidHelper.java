/*
 * Validates and places bids for the play screens. pointsError checks one points entry against the
 * stored minimum and maximum. submit refuses an empty list or a total above the stored coin
 * balance, then shows a confirmation dialog whose confirm action calls place. place sends the bid
 * list as Gson JSON to one of three endpoints chosen by market type. It then handles the response:
 * an error toast, a return to sign-in, a new stored balance with a success dialog, or the server's
 * message.
 */
package com.valnemex.matkaapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.SignInActivity;
import com.valnemex.matkaapp.apiclass.ApiClass;
import com.valnemex.matkaapp.responseclass.DataPlaying;
import com.valnemex.matkaapp.responseclass.DataProfileStatus;
import com.valnemex.matkaapp.shareprefclass.DialogUtility;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The one submit path of every play screen: the points check, the confirmation with the balance
 * before and after, the bid call of the market's kind, the success dialog and the new balance.
 */
public class BidHelper {

    public static final String MARKET_TYPE = "market_type";
    /**
     * place compares the market type with these values; any other value, null included, goes to
     * the regular placeBid endpoint.
     */
    public static final String STARLINE = "starline";
    public static final String DESAWAR = "desawar";

    /** Why the points can't be bid, or null when they lie within the stored minimum and maximum. */
    public static String pointsError(Context context, String points) {
        int value;
        try {
            // Surrounding spaces are trimmed; blank or non-numeric text returns the enter-points
            // message.
            value = Integer.parseInt(points.trim());
        } catch (NumberFormatException e) {
            return context.getString(R.string.enter_points);
        }
        String min = SharPrefClass.getMaxMinObject(context, SharPrefClass.KEY_MIN_BID_AMOUNT);
        String max = SharPrefClass.getMaxMinObject(context, SharPrefClass.KEY_MAX_BID_AMOUNT);
        // A missing stored limit means no check on that side. For example, with a stored minimum
        // of "10" and value 5, the result is the minimum message followed by " 10".
        if (min != null && value < Integer.parseInt(min)) {
            return context.getString(R.string.minimum_points_must_be_greater_then_) + " " + min;
        }
        if (max != null && value > Integer.parseInt(max)) {
            return context.getString(R.string.maximum_points_must_be_less_then_) + " " + max;
        }
        return null;
    }

    public static void submit(Activity activity, String marketName, String gameId, String marketType,
                              List<DataPlaying> bids, Runnable onPlaced) {
        if (bids.isEmpty()) {
            Toast.makeText(activity, "Add at least one bid", Toast.LENGTH_SHORT).show();
            return;
        }
        String coins = SharPrefClass.getCustomerCoins(activity);
        // With no stored coins the balance is 0, so any positive total is refused.
        int balance = coins != null ? Integer.parseInt(coins) : 0;
        int total = 0;
        // Totals the points of each bid; for bids of 100 and 50 the total is 150, allowed against
        // a balance of 1000 and refused against 120.
        for (DataPlaying bid : bids) total += Integer.parseInt(bid.getBid_points());
        if (total > balance) {
            Toast.makeText(activity, "Insufficient balance", Toast.LENGTH_SHORT).show();
            return;
        }
        // Nothing is sent until the user confirms; the lambda runs place with the same list.
        DialogUtility.showBidConfirmationDialog(activity, marketName, balance, bids,
                () -> place(activity, gameId, marketType, bids, onPlaced));
    }

    private static void place(Activity activity, String gameId, String marketType, List<DataPlaying> bids,
                              Runnable onPlaced) {
        String token = SharPrefClass.getLoginInToken(activity);
        String json = new Gson().toJson(bids);
        // The constant comes first in each equals call, so a null market type falls through to
        // placeBid without throwing.
        Call<DataProfileStatus> call = STARLINE.equals(marketType) ? ApiClass.getClient().placeStarlineBid(token, gameId, json)
                : DESAWAR.equals(marketType) ? ApiClass.getClient().placeDesawarBid(token, gameId, json)
                : ApiClass.getClient().placeBid(token, gameId, json);
        call.enqueue(new Callback<DataProfileStatus>() {
            @Override
            public void onResponse(Call<DataProfileStatus> call, Response<DataProfileStatus> response) {
                DataProfileStatus body = response.body();
                if (body == null) {
                    Toast.makeText(activity, activity.getString(R.string.response_error), Toast.LENGTH_SHORT).show();
                } else if ("505".equals(body.getCode())) {
                    SharPrefClass.setCleaninfo(activity);
                    activity.startActivity(new Intent(activity, SignInActivity.class));
                    activity.finish();
                } else if (activity.getString(R.string.success).equalsIgnoreCase(body.getStatus())) {
                    // The server's available points replace the stored balance, so the next submit
                    // checks against the new figure.
                    SharPrefClass.setUserCoins(activity, body.getData().getAvailablePoints());
                    DialogUtility.showSuccessDialog(activity, onPlaced);
                } else {
                    Toast.makeText(activity, body.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<DataProfileStatus> call, Throwable t) {
                // A transport failure shows a toast; the list and balance stay as they were.
                Toast.makeText(activity, activity.getString(R.string.on_api_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
