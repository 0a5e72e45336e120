/*
 * Shows StarlineFragment on its own screen and fills it from one slTurnament request, sent each
 * time the activity is created. The fragment is added only on first creation; after a recreation
 * the restored fragment stays. It still receives the new data, because the data goes through the
 * static updateData rather than through a fragment reference.
 */
package com.valnemex.matkaapp.activityclass;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.royalsmatka.R;
import com.valnemex.matkaapp.apiclass.ApiClass;
import com.valnemex.matkaapp.fragment.StarlineFragment;
import com.valnemex.matkaapp.responseclass.DataStarlineGameList;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.util.ThemeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The Starline list of the dashboard's Starline tab on its own screen, loaded with slTurnament. */
public class StarlineActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_starline);
        ThemeHelper.applyThemeToViews(this);
        findViewById(R.id.backBtn).setOnClickListener(v -> onBackPressed());
        if (savedInstanceState == null) {
            // commitNow adds the fragment at once rather than later, so it is in place before the
            // request below is sent.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new StarlineFragment()).commitNow();
        }
        ApiClass.getClient().slTurnament(SharPrefClass.getLoginInToken(this), "").enqueue(new Callback<DataStarlineGameList>() {
            @Override
            public void onResponse(Call<DataStarlineGameList> call, Response<DataStarlineGameList> response) {
                DataStarlineGameList body = response.body();
                // Only a non-null body whose status is "success" in any letter case updates the
                // list. Other responses and failures leave whatever the fragment already shows.
                if (body != null && "success".equalsIgnoreCase(body.getStatus())) {
                    StarlineFragment.updateData(body.getData().getStarlineGame(), body.getData().getStarlineRates(),
                            body.getData().getStarlineChart());
                }
            }

            @Override
            public void onFailure(Call<DataStarlineGameList> call, Throwable t) {
            }
        });
    }
}
