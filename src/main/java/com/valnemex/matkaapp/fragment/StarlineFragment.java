/*
 * Shows the Starline games in a list under a block of rate text, and sends a tapped game through a
 * game-type picker into PlayingActivity. The games, rates and chart link sit in static fields that
 * every copy of the fragment shares. updateData replaces them, and recall redraws only the newest
 * copy that has a view. Each copy pushes itself onto instances in onCreateView and removes itself
 * in onDestroyView, so recall does nothing before the first view exists or after the last one is
 * destroyed.
 */
package com.valnemex.matkaapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.PlayingActivity;
import com.valnemex.matkaapp.adapterclass.SLListAdapter;
import com.valnemex.matkaapp.responseclass.DataStarlineGameList;
import com.valnemex.matkaapp.shareprefclass.TimeUtility;
import com.valnemex.matkaapp.util.BidHelper;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * The Starline games and their rates. A running game offers single digit, single pana, double
 * pana and triple pana, each played in PlayingActivity as a Starline bid.
 */
public class StarlineFragment extends Fragment {

    /**
     * TYPES and CODES are parallel arrays. The picker's index selects both the label and the code
     * at the same position, so "Triple Pana" at index 3 sends code 5. Both arrays must keep the
     * same length and order.
     */
    private static final String[] TYPES = {"Single Digit", "Single Pana", "Double Pana", "Triple Pana"};
    private static final int[] CODES = {1, 3, 4, 5};

    /**
     * The copies whose views exist, newest first. recall reaches the newest, and the dashboard's
     * again once a later copy is gone.
     */
    static final Deque<StarlineFragment> instances = new ArrayDeque<>();
    /**
     * Never null once updateData has run, because a null argument becomes an empty list there. The
     * adapter always receives a copy, so a later replacement reaches it only when show runs.
     */
    static List<DataStarlineGameList.Data.StarlineGame> games = new ArrayList<>();
    static List<DataStarlineGameList.Rate> rates = new ArrayList<>();
    /**
     * Null until updateData first sets it, and passed to the adapter exactly as stored.
     */
    static String chart;

    private TextView tvRates;
    private SLListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_market_list, container, false);
        // Pushed before show so that an updateData arriving while this view exists redraws this
        // copy rather than an older one.
        instances.push(this);
        tvRates = view.findViewById(R.id.tv_rates);
        RecyclerView list = view.findViewById(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // The click handler takes its context from the tapped row's view, not from the fragment.
        adapter = new SLListAdapter(getContext(), new ArrayList<>(games), chart, (game, v) -> play(v.getContext(), game));
        list.setAdapter(adapter);
        show();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this removal, recall would keep drawing into a copy whose views are gone instead
        // of reaching the next-newest copy.
        instances.remove(this);
    }

    /**
     * Needs tvRates and adapter to be set, so it may only run after onCreateView has assigned
     * them; recall checks adapter for this reason.
     */
    private void show() {
        tvRates.setText(ratesText("Starline rates", rates));
        adapter.updateList(new ArrayList<>(games), chart);
    }

    /** A market's rates, one "name: rate" line each, under the title. */
    static String ratesText(String title, List<DataStarlineGameList.Rate> rates) {
        StringBuilder text = new StringBuilder(title);
        // For example, one rate named "Single Digit" with rate "10 ka 95" gives "Starline
        // rates\nSingle Digit: 10 ka 95". An empty list gives the title alone.
        for (DataStarlineGameList.Rate rate : rates) text.append('\n').append(rate.getName()).append(": ").append(rate.getRate());
        return text.toString();
    }

    static void play(Context context, DataStarlineGameList.Data.StarlineGame game) {
        // A game counts as closed when its server flag is false or when its name, read as a time
        // of day, has already passed today. Either case stops here, before any dialog is shown.
        if (!game.isPlay() || TimeUtility.isCloseTimePast(game.getName())) {
            Toast.makeText(context, "Bidding is closed for this game", Toast.LENGTH_SHORT).show();
            return;
        }
        new AlertDialog.Builder(context)
                .setTitle("Starline " + game.getName())
                .setItems(TYPES, (dialog, which) -> {
                    Intent intent = new Intent(context, PlayingActivity.class);
                    // The game-type code goes under a key read from a string resource, while the
                    // other extras use literal keys.
                    intent.putExtra(context.getString(R.string.game_name), CODES[which]);
                    intent.putExtra("games", game.getId());
                    intent.putExtra("market_name", "Starline " + game.getName());
                    // Every Starline bid goes out with "open" set to true.
                    intent.putExtra("open", true);
                    intent.putExtra(BidHelper.MARKET_TYPE, BidHelper.STARLINE);
                    context.startActivity(intent);
                })
                .show();
    }

    public static void updateData(List<DataStarlineGameList.Data.StarlineGame> newGames,
                                  List<DataStarlineGameList.Rate> newRates, String chartUrl) {
        // Null lists are replaced with empty ones so that show and ratesText can loop over them
        // without a check.
        games = newGames != null ? newGames : new ArrayList<>();
        rates = newRates != null ? newRates : new ArrayList<>();
        chart = chartUrl;
        recall();
    }

    public static void recall() {
        StarlineFragment instance = instances.peek();
        // The adapter check covers a copy that has been pushed but whose adapter is not yet set.
        if (instance != null && instance.adapter != null) instance.show();
    }
}
