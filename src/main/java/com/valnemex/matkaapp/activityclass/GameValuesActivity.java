/*
 * Shows either the game rates or the how-to-play text in one text view. The choice comes from an
 * int extra keyed by the main_activity string: 1 or a missing extra gives rates, and any other
 * value gives the how-to-play text. Each branch makes one asynchronous call with the stored login
 * token and writes the result, or a failure message, into the content view.
 */
package com.valnemex.matkaapp.activityclass;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.royalsmatka.R;
import com.valnemex.matkaapp.apiclass.ApiClass;
import com.valnemex.matkaapp.responseclass.DataGameRates;
import com.valnemex.matkaapp.responseclass.DataPlayTraining;
import com.valnemex.matkaapp.responseclass.DataStarlineGameList;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.util.ThemeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** "main_activity" 1: the game rates from the server; 2: the how-to-play text. */
public class GameValuesActivity extends AppCompatActivity {

    private TextView content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_info);
        ThemeHelper.applyThemeToViews(this);
        findViewById(R.id.backBtn).setOnClickListener(v -> onBackPressed());
        content = findViewById(R.id.tv_content);
        // Any value other than 1 counts as how-to-play, not only 2.
        boolean rates = getIntent().getIntExtra(getString(R.string.main_activity), 1) == 1;
        ((TextView) findViewById(R.id.toolbar_title)).setText(rates ? "Game Rates" : "How to Play");
        String token = SharPrefClass.getLoginInToken(this);
        if (rates) {
            ApiClass.getClient().gameRates(token, "").enqueue(new Callback<DataGameRates>() {
                @Override
                public void onResponse(Call<DataGameRates> call, Response<DataGameRates> response) {
                    // An empty body or a null rate list leaves the view as the layout set it.
                    if (response.body() == null || response.body().getData() == null) return;
                    StringBuilder text = new StringBuilder();
                    for (DataStarlineGameList.Rate rate : response.body().getData()) {
                        // Writes one "name: rate" line per rate; the trim below drops the final
                        // newline.
                        text.append(rate.getName()).append(": ").append(rate.getRate()).append('\n');
                    }
                    content.setText(text.toString().trim());
                }

                @Override
                public void onFailure(Call<DataGameRates> call, Throwable t) {
                    content.setText(getString(R.string.on_api_failure));
                }
            });
        } else {
            ApiClass.getClient().howToLearn(token, "").enqueue(new Callback<DataPlayTraining>() {
                @Override
                public void onResponse(Call<DataPlayTraining> call, Response<DataPlayTraining> response) {
                    // A response without a body leaves the text as it was.
                    if (response.body() != null) content.setText(response.body().getData());
                }

                @Override
                public void onFailure(Call<DataPlayTraining> call, Throwable t) {
                    content.setText(getString(R.string.on_api_failure));
                }
            });
        }
    }
}
