/*
 * Shows one kind of wallet history in a list the user can pull to refresh. The integer type passed
 * to newInstance picks the kind: deposits, withdrawals, bid history, win history, or everything
 * merged. onCreateView hands the shared modelWalletArrayList to PurseAdapter and calls loadData,
 * which sends each type to a single wallet request, to loadBidWinHistory, or to fetchCombinedData.
 * convertToStatement turns bid and win records into the same Statement shape as wallet entries, so
 * one adapter renders all of them. Every path refills that one list, then notifies the adapter and
 * sets the empty-state image.
 */
package com.valnemex.matkaapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.royalsmatka.R;
import com.valnemex.matkaapp.adapterclass.PurseAdapter;
import com.valnemex.matkaapp.apiclass.ApiClass;
import com.valnemex.matkaapp.responseclass.DataGameList;
import com.valnemex.matkaapp.responseclass.DataWalletHistory;
import com.valnemex.matkaapp.responseclass.DataWin;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Create it through newInstance so the type is kept in the arguments Bundle across recreation;
 * onCreate reads it back before onCreateView starts the first load.
 */
public class TransactionFragment extends Fragment {

    /**
     * Bundle key written by newInstance and read by onCreate.
     */
    private static final String ARG_TYPE = "type";
    /**
     * Types 0, 1, 3 and 4 pick deposits, withdrawals, bids and wins in loadData; any other value,
     * such as 2, loads the merged view. It stays 0 when no arguments were set.
     */
    private int type;
    private PurseAdapter purseAdapter;
    /**
     * The fragment owns this list and gives it to PurseAdapter by reference, so changes here
     * appear after notifyDataSetChanged. It is never replaced, only cleared and refilled.
     */
    private List<DataWalletHistory.Data.Statement> modelWalletArrayList = new ArrayList<>();
    /** Counts merged loads, so fetchCombinedData's callbacks can tell whether theirs is the newest. */
    private int combinedLoads;
    private RecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Made visible when a load leaves the list empty, hidden otherwise.
     */
    private View emptyImage;
    
    // Pagination views
    private View btnPrevious, btnNext, btnPageInfo;

    public TransactionFragment() {
        // Required empty public constructor
    }

    public static TransactionFragment newInstance(int type) {
        TransactionFragment fragment = new TransactionFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getInt(ARG_TYPE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_transaction_list, container, false);
        
        // Each lookup is null-checked below because the layout may lack that view; loadData
        // returns early when swipeRefreshLayout is missing.
        recyclerView = view.findViewById(R.id.recyclerView);
        swipeRefreshLayout = view.findViewById(R.id.swipe_ref_lyt);
        emptyImage = view.findViewById(R.id.emptyImage);
        
        // Pagination
        btnPrevious = view.findViewById(R.id.btn_previous);
        btnNext = view.findViewById(R.id.btn_next);
        btnPageInfo = view.findViewById(R.id.btn_page_info);

        if (recyclerView != null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            purseAdapter = new PurseAdapter(getContext(), modelWalletArrayList);
            recyclerView.setAdapter(purseAdapter);
        }

        if (swipeRefreshLayout != null) {
            // Pull-to-refresh runs the same load again, which clears and replaces the list.
            swipeRefreshLayout.setOnRefreshListener(this::loadData);
        }

        // Both paging buttons only show a toast, since each load puts all of its records into one
        // list.
        if (btnPrevious != null) btnPrevious.setOnClickListener(v -> Toast.makeText(getContext(), "No more records", Toast.LENGTH_SHORT).show());
        if (btnNext != null) btnNext.setOnClickListener(v -> Toast.makeText(getContext(), "No more records", Toast.LENGTH_SHORT).show());

        // The first load runs here, after the views exist, because loadData needs
        // swipeRefreshLayout and the adapter.
        loadData();

        return view;
    }

    /**
     * Fetches bid records (isBid true) or win records for a rolling window and shows them as
     * Statements. The window runs from 30 days before today at 00:00:00 to today at 23:59:59, in
     * local time.
     */
    private void loadBidWinHistory(String token, boolean isBid) {
        swipeRefreshLayout.setRefreshing(true);
        // Date range covering the last 30 days
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        String to = sdf.format(cal.getTime()) + " 23:59:59";
        // The Calendar is moved only after `to` has been formatted, so one instance gives both
        // ends of the window.
        cal.add(Calendar.DATE, -30);
        String from = sdf.format(cal.getTime()) + " 00:00:00";
        
        Call<DataWin> call;
        if (isBid) {
            call = ApiClass.getClient().HistoryOfBids(token, from, to);
        } else {
            call = ApiClass.getClient().HistoryOfWins(token, from, to);
        }
        
        call.enqueue(new Callback<DataWin>() {
            @Override
            public void onResponse(Call<DataWin> call, Response<DataWin> response) {
                // The response may arrive after the fragment has left its activity; returning here
                // avoids touching detached views or a null context.
                if (!isAdded()) return;
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful() && response.body() != null) {
                    DataWin body = response.body();
                    // The list is cleared only on a success status, so a failed or rejected
                    // request keeps the earlier rows.
                    if ("success".equalsIgnoreCase(body.getStatus()) && body.getData() != null) {
                        modelWalletArrayList.clear();
                        for (DataWin.Data item : body.getData()) {
                            DataWalletHistory.Data.Statement s = convertToStatement(item, isBid);
                            if (s != null && s.getTransDet() != null && !s.getTransDet().isEmpty()) {
                                modelWalletArrayList.add(s);
                            }
                        }
                        if (purseAdapter != null) purseAdapter.notifyDataSetChanged();
                    }
                }
                // This runs even for error responses, so the empty image always matches whatever
                // list remains.
                if (emptyImage != null) {
                    emptyImage.setVisibility(modelWalletArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFailure(Call<DataWin> call, Throwable t) {
                if (!isAdded()) return;
                swipeRefreshLayout.setRefreshing(false);
                if (emptyImage != null) {
                    emptyImage.setVisibility(modelWalletArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                }
            }
        });
    }

    /**
     * Builds a wallet-style Statement from a bid or win record. It carries the detail text "game :
     * type : session : number", the points, debit for a bid or credit for a win, and the bid or
     * win time. For example, a null game name, game id "5" with no match, type "jodi", session
     * "open", open digit "3" and close digit "7" give "Game 5 : Jodi : Open : 37".
     */
    private DataWalletHistory.Data.Statement convertToStatement(DataWin.Data item, boolean isBid) {
        String gDet = item.getGameName();
        // A missing name or the generic "Main Game" is replaced by the name found by id in
        // DashboardFragment's game list. If that list is null or has no match, the "Game <id>"
        // fallback below applies.
        if (gDet == null || gDet.isEmpty() || gDet.equalsIgnoreCase("Main Game")) {
            List<DataGameList.Data> allGames = DashboardFragment.getGameList();
            if (allGames != null) {
                for (DataGameList.Data g : allGames) {
                    if (g.getId().equals(item.getGameId())) {
                        gDet = g.getName();
                        break;
                    }
                }
            }
        }
        if (gDet == null || gDet.isEmpty() || gDet.equalsIgnoreCase("Main Game")) {
            gDet = "Game " + item.getGameId();
        }

        // Format: GameName : GameType : Session : Number (matching bid details format)
        String gType = item.getGameType() != null ? item.getGameType().toLowerCase() : "";
        String session = item.getSession() != null ? item.getSession().toLowerCase() : "";
        
        // Map internal bid types to user-friendly names
        String gTypePretty = gType;
        if (gType.contains("single") && !gType.contains("panna")) gTypePretty = "Single Digit";
        else if (gType.contains("jodi")) gTypePretty = "Jodi";
        else if (gType.contains("single_panna")) gTypePretty = "Single Pana";
        else if (gType.contains("double_panna")) gTypePretty = "Double Pana";
        else if (gType.contains("triple_panna")) gTypePretty = "Triple Pana";
        else if (gType.contains("half")) gTypePretty = "Half Sangam";
        else if (gType.contains("full")) gTypePretty = "Full Sangam";

        // The number shown depends on the type. Single uses the open or close digit by session,
        // and jodi joins both digits. Half sangam pairs a pana with the other side's digit, e.g.
        // "123-6" for an open session, and full sangam joins both panas. Any other type shows the
        // open or close pana. Any session other than "open" takes the close side.
        String numDisplay = "";
        if (gType.contains("single") && !gType.contains("panna")) {
            numDisplay = session.equalsIgnoreCase("open") ? item.getOpenDigit() : item.getCloseDigit();
        } else if (gType.contains("jodi")) {
            numDisplay = item.getOpenDigit() + item.getCloseDigit();
        } else if (gType.contains("sangam")) {
            if (gType.contains("half")) {
                numDisplay = session.equalsIgnoreCase("open") ? item.getOpenPana() + "-" + item.getCloseDigit() : item.getOpenDigit() + "-" + item.getClosePana();
            } else {
                numDisplay = item.getOpenPana() + "-" + item.getClosePana();
            }
        } else {
            numDisplay = session.equalsIgnoreCase("open") ? item.getOpenPana() : item.getClosePana();
        }

        // Only the first letter of the session is capitalized, so "close" becomes "Close"; an
        // empty session leaves an empty field between the separators.
        String transDet = gDet + " : " + gTypePretty + " : " + (session.isEmpty() ? "" : session.substring(0, 1).toUpperCase() + session.substring(1)) + " : " + numDisplay;
        
        String points = isBid ? item.getBidPoints() : item.getWinPoints();
        String transType = isBid ? "debit" : "credit";
        String createdAt = isBid ? item.getBiddedAt() : item.getWonAt();
        String transMsg = isBid ? "Bid placed" : "Win";

        // Status is fixed to "success" because these records carry none.
        return new DataWalletHistory.Data.Statement(points, transType, transDet, "success", createdAt, transMsg);
    }

    /**
     * Merged view: sends four requests at once (deposit statement, withdrawal statement, bids and
     * wins, the last two with no date range). Each result is appended to a list of this load as it
     * arrives; only after all four have answered does it replace the shown list, sorted. Answers
     * to an earlier load are dropped, so results are never mixed with it.
     */
    private void fetchCombinedData(String token) {
        swipeRefreshLayout.setRefreshing(true);
        final List<DataWalletHistory.Data.Statement> loaded = new ArrayList<>();
        final int load = ++combinedLoads;

        // One-element arrays let the anonymous callbacks change these values. On Android, Retrofit
        // delivers callbacks on the main thread, so the count needs no locking. It starts at 4,
        // one per enqueue below, and each success or failure lowers it once.
        final int[] callsPending = {4};
        // The last wallet response with a parseable balance decides the value shown; an
        // unparseable value keeps the previous one, which starts at 0.
        final double[] availablePointsRef = {0.0};

        Callback<DataWalletHistory> walletCallback = new Callback<DataWalletHistory>() {
            @Override
            public void onResponse(Call<DataWalletHistory> call, Response<DataWalletHistory> response) {
                if (!isAdded() || load != combinedLoads) return;
                callsPending[0]--;
                if (response.isSuccessful() && response.body() != null) {
                    DataWalletHistory body = response.body();
                    if ("success".equalsIgnoreCase(body.getStatus()) && body.getData() != null) {
                        try {
                            availablePointsRef[0] = Double.parseDouble(body.getData().getAvailablePoints());
                        } catch (Exception e) {}
                        if (body.getData().getStatement() != null) {
                            for (DataWalletHistory.Data.Statement item : body.getData().getStatement()) {
                                // Wallet entries pass the same visibility filter as single-type
                                // loads, but without the credit/debit split.
                                if (shouldShowStatement(item)) {
                                    loaded.add(item);
                                }
                            }
                        }
                    }
                }
                checkAllCallsFinished(callsPending, availablePointsRef, loaded);
            }

            @Override
            public void onFailure(Call<DataWalletHistory> call, Throwable t) {
                if (!isAdded() || load != combinedLoads) return;
                callsPending[0]--;
                checkAllCallsFinished(callsPending, availablePointsRef, loaded);
            }
        };

        Callback<DataWin> winCallback = new Callback<DataWin>() {
            @Override
            public void onResponse(Call<DataWin> call, Response<DataWin> response) {
                if (!isAdded() || load != combinedLoads) return;
                callsPending[0]--;
                if (response.isSuccessful() && response.body() != null) {
                    DataWin body = response.body();
                    if ("success".equalsIgnoreCase(body.getStatus()) && body.getData() != null) {
                        // One callback serves both history calls, so the request URL tells them
                        // apart: a URL containing "bid" is treated as bids, any other as wins.
                        boolean isBid = call.request().url().toString().contains("bid");
                        for (DataWin.Data item : body.getData()) {
                            loaded.add(convertToStatement(item, isBid));
                        }
                    }
                }
                checkAllCallsFinished(callsPending, availablePointsRef, loaded);
            }

            @Override
            public void onFailure(Call<DataWin> call, Throwable t) {
                if (!isAdded() || load != combinedLoads) return;
                callsPending[0]--;
                checkAllCallsFinished(callsPending, availablePointsRef, loaded);
            }
        };

        // The two statement calls share walletCallback, and the two history calls share
        // winCallback.
        ApiClass.getClient().purseStatement(token, "").enqueue(walletCallback);
        ApiClass.getClient().withdrawStatement(token, "").enqueue(walletCallback);
        ApiClass.getClient().HistoryOfBids(token, "", "").enqueue(winCallback);
        ApiClass.getClient().HistoryOfWins(token, "", "").enqueue(winCallback);
    }

    /**
     * Acts only when the counter reaches zero, on the fourth answer; earlier calls do nothing, so
     * partial results are never shown.
     */
    private void checkAllCallsFinished(int[] callsPending, double[] availablePointsRef, List<DataWalletHistory.Data.Statement> loaded) {
        if (callsPending[0] <= 0) {
            swipeRefreshLayout.setRefreshing(false);
            modelWalletArrayList.clear();
            modelWalletArrayList.addAll(loaded);
            // The list is sorted before the adapter is notified, so rows appear once in their
            // final order.
            sortTransactionsByDate();
            if (purseAdapter != null) {
                purseAdapter.setAvailablePoints(availablePointsRef[0]);
                purseAdapter.notifyDataSetChanged();
            }
            if (emptyImage != null) {
                emptyImage.setVisibility(modelWalletArrayList.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Sorts the list newest first by createdAt. Two timestamp formats are tried, and both
     * formatters are built once per sort and reused by every comparison.
     */
    private void sortTransactionsByDate() {
        final SimpleDateFormat sdfInput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        final SimpleDateFormat sdfInput2 = new SimpleDateFormat("dd MMM yyyy hh:mm:ss a", Locale.getDefault());
        
        Collections.sort(modelWalletArrayList, new Comparator<DataWalletHistory.Data.Statement>() {
            @Override
            public int compare(DataWalletHistory.Data.Statement o1, DataWalletHistory.Data.Statement o2) {
                Date d1 = parseDate(o1.getCreatedAt(), sdfInput, sdfInput2);
                Date d2 = parseDate(o2.getCreatedAt(), sdfInput, sdfInput2);
                if (d1 == null && d2 == null) return 0;
                // Entries whose date neither format can parse go to the end. Two such entries
                // compare equal, and since Collections.sort is stable they keep their relative
                // order.
                if (d1 == null) return 1;
                if (d2 == null) return -1;
                // Comparing d2 to d1 gives descending order.
                return d2.compareTo(d1);
            }
        });
    }

    /**
     * Tries the formats in the given order and returns the first successful parse. Null input, or
     * no format matching, returns null, which the comparator places last.
     */
    private Date parseDate(String dateStr, SimpleDateFormat... formats) {
        if (dateStr == null) return null;
        for (SimpleDateFormat sdf : formats) {
            try {
                return sdf.parse(dateStr);
            } catch (Exception e) {}
        }
        return null;
    }

    /**
     * Filters wallet statements by their message and detail text. Messages with "added fund",
     * "credit" or "withdraw" always pass. For bid or "main game" messages, an empty detail is
     * hidden. A detail that is all digits or starts with "id:" passes only if its digits match a
     * game id, e.g. "ID: 12" is kept only if a game has id "12". Every other statement passes.
     */
    private boolean shouldShowStatement(DataWalletHistory.Data.Statement item) {
        String msg = item.getTransMsg() != null ? item.getTransMsg().toLowerCase() : "";
        String det = item.getTransDet();
        
        // Always show deposits/credits and withdrawals
        if (msg.contains("added fund") || msg.contains("credit") || msg.contains("withdraw")) return true;
        
        // For debits/bids, check if it's a Main Game transaction
        if (msg.contains("bid") || msg.contains("main game")) {
            if (det == null || det.isEmpty()) return false;
            if (det.matches("\\d+") || det.toLowerCase().startsWith("id:")) {
                String gameId = det.replaceAll("[^0-9]", "");
                List<DataGameList.Data> games = DashboardFragment.getGameList();
                if (games != null) {
                    for (DataGameList.Data game : games) {
                        if (game.getId().equals(gameId)) return true;
                    }
                }
                // While the game list is not yet loaded these entries stay hidden; a later refresh
                // can show them.
                return false;
            }
        }
        if (det != null && det.contains(":")) return true;
        return true;
    }

    /**
     * Entry point for every load, from view creation and from pull-to-refresh. Returns quietly
     * when there is no context or no refresh view. With no stored login token it only stops the
     * spinner.
     */
    private void loadData() {
        if (getContext() == null || swipeRefreshLayout == null) return;
        String token = SharPrefClass.getLoginInToken(getContext());
        if (token == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        // Bid and win history come from their own endpoints with a different response type, so
        // they skip the wallet path.
        if (type == 3) { // Bid history
            loadBidWinHistory(token, true);
            return;
        }
        if (type == 4) { // Win history
            loadBidWinHistory(token, false);
            return;
        }

        swipeRefreshLayout.setRefreshing(true);
        
        Call<DataWalletHistory> call;
        if (type == 0) { 
            call = ApiClass.getClient().purseStatement(token, "");
        } else if (type == 1) { 
            call = ApiClass.getClient().withdrawStatement(token, "");
        } else {
            fetchCombinedData(token);
            return;
        }
        
        call.enqueue(new Callback<DataWalletHistory>() {
            @Override
            public void onResponse(Call<DataWalletHistory> call, Response<DataWalletHistory> response) {
                if (!isAdded()) return;
                swipeRefreshLayout.setRefreshing(false);
                if (response.isSuccessful()) {
                    DataWalletHistory body = response.body();
                    if (body != null) {
                        if ("success".equalsIgnoreCase(body.getStatus())) {
                            // Cleared only after a success status, so an error leaves the earlier
                            // list on screen.
                            modelWalletArrayList.clear();
                            double availablePoints = 0;
                            if (body.getData() != null) {
                                try {
                                    availablePoints = Double.parseDouble(body.getData().getAvailablePoints());
                                } catch (Exception e) {}
                                if (body.getData().getStatement() != null) {
                                    List<DataWalletHistory.Data.Statement> allItems = body.getData().getStatement();
                                    for (DataWalletHistory.Data.Statement item : allItems) {
                                        if (shouldShowStatement(item)) {
                                            // The deposits type keeps credits whose message does
                                            // not mention "win", which leaves winnings out. The
                                            // withdrawals type keeps debits whose message does not
                                            // mention "bid", which leaves bid stakes out.
                                            if (type == 0) { // Deposits only
                                                if ("credit".equalsIgnoreCase(item.getTransType())) {
                                                    String msg = item.getTransMsg() != null ? item.getTransMsg().toLowerCase() : "";
                                                    if (!msg.contains("win")) {
                                                        modelWalletArrayList.add(item);
                                                    }
                                                }
                                            } else if (type == 1) { // Withdrawals only
                                                if ("debit".equalsIgnoreCase(item.getTransType())) {
                                                    String msg = item.getTransMsg() != null ? item.getTransMsg().toLowerCase() : "";
                                                    if (!msg.contains("bid")) {
                                                        modelWalletArrayList.add(item);
                                                    }
                                                }
                                            } else {
                                                modelWalletArrayList.add(item);
                                            }
                                        }
                                    }
                                }
                            }
                            if (purseAdapter != null) {
                                purseAdapter.setAvailablePoints(availablePoints);
                                purseAdapter.notifyDataSetChanged();
                            }
                            if (emptyImage != null) {
                                emptyImage.setVisibility(modelWalletArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                        } else {
                            // On a non-success status the server's message is shown as a toast and
                            // the list is left as it was.
                            if (body.getMessage() != null) Toast.makeText(getContext(), body.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DataWalletHistory> call, Throwable t) {
                if (!isAdded()) return;
                swipeRefreshLayout.setRefreshing(false);
                // A network failure shows the error text; the list and the empty image stay as
                // they were.
                Toast.makeText(getContext(), "Error: " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
