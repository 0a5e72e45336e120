/*
 * Shows the bids of the last `days` days for one market, chosen by the market-type argument.
 * onCreateView picks the adapter once. Each onResume and each pull to refresh calls load, which
 * builds the date range and picks the matching request. fetch then refills the list the adapter
 * already holds. Only one of the three row lists is used by a given instance.
 */
package com.valnemex.matkaapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.royalsmatka.R;
import com.valnemex.matkaapp.adapterclass.DisaWonHistoryAdapter;
import com.valnemex.matkaapp.adapterclass.SLWonHistoryAdapter;
import com.valnemex.matkaapp.adapterclass.WonHistoryAdapter;
import com.valnemex.matkaapp.apiclass.ApiClass;
import com.valnemex.matkaapp.responseclass.DataDisawarWin;
import com.valnemex.matkaapp.responseclass.DataMain;
import com.valnemex.matkaapp.responseclass.DataStarlineWin;
import com.valnemex.matkaapp.responseclass.DataWin;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.util.BidHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.Function;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The bids of the last `days` days, pending, won or lost: main market (the default), Starline or
 * Desawar, each with its own adapter. They load each time the list is shown and on pull to
 * refresh.
 */
public class HistoryListFragment extends Fragment {

    /**
     * Each adapter holds one of these list objects itself, so fetch refills it in place rather
     * than replacing it.
     */
    private final List<DataWin.Data> mainBids = new ArrayList<>();
    private final List<DataStarlineWin.Data> starlineBids = new ArrayList<>();
    private final List<DataDisawarWin.Data> desawarBids = new ArrayList<>();
    private RecyclerView list;
    private SwipeRefreshLayout swipe;
    private View empty;

    public static HistoryListFragment newInstance(int days) {
        return newInstance(days, null);
    }

    public static HistoryListFragment newInstance(int days, String marketType) {
        HistoryListFragment fragment = new HistoryListFragment();
        Bundle args = new Bundle();
        args.putInt("days", days);
        args.putString(BidHelper.MARKET_TYPE, marketType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null means the main market, and is also returned when there are no arguments.
     */
    private String marketType() {
        return getArguments() != null ? getArguments().getString(BidHelper.MARKET_TYPE) : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_list, container, false);
        list = view.findViewById(R.id.recyclerView);
        swipe = view.findViewById(R.id.swipe_ref_lyt);
        empty = view.findViewById(R.id.emptyImage);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // STARLINE and DESAWAR pick their own adapters; any other value, null included, gets the
        // main-market adapter.
        list.setAdapter(BidHelper.STARLINE.equals(marketType()) ? new SLWonHistoryAdapter(getContext(), starlineBids)
                : BidHelper.DESAWAR.equals(marketType()) ? new DisaWonHistoryAdapter(getContext(), desawarBids)
                : new WonHistoryAdapter(getContext(), mainBids));
        // A pull to refresh runs the same load as onResume.
        swipe.setOnRefreshListener(this::load);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list reloads on every resume; inside ViewPagerAppliance only the selected page is
        // resumed.
        load();
    }

    private void load() {
        String token = SharPrefClass.getLoginInToken(requireContext());
        Calendar day = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String to = format.format(day.getTime()) + " 23:59:59";
        // Defaults to 30 days when the argument is missing. Starting on day D, from is D minus 30
        // at 00:00:00 and to is D at 23:59:59, so 31 calendar days are covered.
        day.add(Calendar.DATE, -(getArguments() != null ? getArguments().getInt("days", 30) : 30));
        String from = format.format(day.getTime()) + " 00:00:00";
        ApiClass.ApiInterface api = ApiClass.getClient();
        if (BidHelper.STARLINE.equals(marketType())) {
            fetch(api.starlineBidHistory(token, from, to), DataStarlineWin::getData, starlineBids);
        } else if (BidHelper.DESAWAR.equals(marketType())) {
            fetch(api.desawarBidHistory(token, from, to), DataDisawarWin::getData, desawarBids);
        } else {
            fetch(api.HistoryOfBids(token, from, to), DataWin::getData, mainBids);
        }
    }

    /**
     * T must extend DataMain so getStatus can be read; data pulls the rows out of the reply, and
     * rows is the list the adapter shows.
     */
    private <T extends DataMain, D> void fetch(Call<T> call, Function<T, List<D>> data, List<D> rows) {
        swipe.setRefreshing(true);
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // A reply arriving after the fragment has been detached is dropped, so no views
                // are touched.
                if (!isAdded()) return;
                swipe.setRefreshing(false);
                T body = response.body();
                // Rows are replaced only on success with non-null data; any other reply keeps the
                // previous rows on screen.
                if (body != null && "success".equalsIgnoreCase(body.getStatus()) && data.apply(body) != null) {
                    rows.clear();
                    rows.addAll(data.apply(body));
                    list.getAdapter().notifyDataSetChanged();
                }
                // The empty image follows the rows still held, so after a failed reply it shows
                // only if nothing had loaded before.
                empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                if (!isAdded()) return;
                swipe.setRefreshing(false);
                // On failure only the spinner and the empty image change; the previous rows stay
                // on screen.
                empty.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }
        });
    }
}
