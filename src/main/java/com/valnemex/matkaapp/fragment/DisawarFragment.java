/*
 * Lists the Gali Desawar games with their rates, and opens PlayingActivity for a game still open
 * for bids. Games, rates and chart link live in static fields, so updateData works whether or not
 * a view exists. Each new view starts from those fields, and recall refreshes the newest live
 * copy. The instances deque, pushed in onCreateView and removed from in onDestroyView, holds the
 * copies that can be refreshed.
 */
package com.valnemex.matkaapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.PlayingActivity;
import com.valnemex.matkaapp.adapterclass.GaliDesawarListAdapter;
import com.valnemex.matkaapp.responseclass.DataDesawarList;
import com.valnemex.matkaapp.responseclass.DataStarlineGameList;
import com.valnemex.matkaapp.shareprefclass.TimeUtility;
import com.valnemex.matkaapp.util.BidHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/** The Gali Desawar games and their rates; a running game opens jodi play as a Desawar bid. */
public class DisawarFragment extends Fragment {

    /**
     * The copies whose views exist, newest first. recall reaches the newest, and the dashboard's
     * again once a later copy is gone.
     */
    static final Deque<DisawarFragment> instances = new ArrayDeque<>();
    /**
     * These lists are replaced by updateData, not changed in place, and the adapter is always
     * given a copy.
     */
    static List<DataDesawarList.Data.GaliDesawarGame> games = new ArrayList<>();
    static List<DataStarlineGameList.Rate> rates = new ArrayList<>();
    static String chart;

    private TextView tvRates;
    private GaliDesawarListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_list, container, false);
        // Pushed here and removed in onDestroyView, so recall never reaches a copy whose views are
        // gone.
        instances.push(this);
        tvRates = view.findViewById(R.id.tv_rates);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new GaliDesawarListAdapter(getContext(), new ArrayList<>(games), chart, (game, v) -> {
            // A game that is not playable, or whose close time has passed, shows a toast and opens
            // nothing.
            if (!game.isPlay() || TimeUtility.isCloseTimePast(game.getTime())) {
                Toast.makeText(v.getContext(), "Bidding is closed for this game", Toast.LENGTH_SHORT).show();
                return;
            }
            Intent intent = new Intent(v.getContext(), PlayingActivity.class);
            // Every Desawar bid opens with the fixed value 2 under the game-name key, open set to
            // true, and the DESAWAR market type, plus the game's id and name.
            intent.putExtra(getString(R.string.game_name), 2);
            intent.putExtra("games", game.getId());
            intent.putExtra("market_name", game.getName());
            intent.putExtra("open", true);
            intent.putExtra(BidHelper.MARKET_TYPE, BidHelper.DESAWAR);
            v.getContext().startActivity(intent);
        });
        list.setAdapter(adapter);
        // Fills the new view from the static fields at once, so it shows the last loaded data
        // without waiting for updateData.
        show();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instances.remove(this);
    }

    private void show() {
        // Uses StarlineFragment's rate formatting under a Desawar heading.
        tvRates.setText(StarlineFragment.ratesText("Desawar rates", rates));
        adapter.updateList(new ArrayList<>(games), chart);
    }

    public static void updateData(List<DataDesawarList.Data.GaliDesawarGame> newGames,
                                  List<DataStarlineGameList.Rate> newRates, String chartUrl) {
        // Null lists become empty ones, so show and the adapter never see null; the chart link may
        // still be null.
        games = newGames != null ? newGames : new ArrayList<>();
        rates = newRates != null ? newRates : new ArrayList<>();
        chart = chartUrl;
        recall();
    }

    public static void recall() {
        DisawarFragment instance = instances.peek();
        // Does nothing when no view exists; the data waits in the static fields for the next
        // onCreateView.
        if (instance != null && instance.adapter != null) instance.show();
    }
}
