/*
 * Shows main-game bid history as RecyclerView rows in the item_bid_history layout, one per win
 * record. Each bind hands the record to the holder's attach method. That method builds the header
 * from game name and session, fills points and dates, picks the digits for the game type and
 * session, and sets a pending, win or loss status. A missing or placeholder name is looked up in
 * DashboardFragment's game list, so the header depends on that list being loaded. Status combines
 * the won-at field with a declared-at time compared against the device clock.
 */
package com.valnemex.matkaapp.adapterclass;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.fragment.DashboardFragment;
import com.valnemex.matkaapp.responseclass.DataGameList;
import com.valnemex.matkaapp.responseclass.DataWin;
import com.valnemex.matkaapp.util.ThemeHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WonHistoryAdapter extends RecyclerView.Adapter<WonHistoryAdapter.ViewHolder> {

    Context context;
    /**
     * Final reference set once; the adapter never calls a notify method itself.
     */
    private final List<DataWin.Data> dataList;

    public WonHistoryAdapter(Context context, List<DataWin.Data> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bid_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // attach writes every view in every branch, so nothing carries over from a recycled row.
        DataWin.Data data = dataList.get(position);
        holder.attach(data);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvHeader, tvGameType, tvDigits, tvPoints, tvBidId;
        private final TextView tvBidDate, tvTransactionTime, tvStatus;
        private final ImageView ivStatusIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            tvGameType = itemView.findViewById(R.id.tvGameType);
            tvDigits = itemView.findViewById(R.id.tvDigits);
            tvPoints = itemView.findViewById(R.id.tvPoints);
            tvBidId = itemView.findViewById(R.id.tvBidId);
            tvBidDate = itemView.findViewById(R.id.tvBidDate);
            tvTransactionTime = itemView.findViewById(R.id.tvTransactionTime);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            ivStatusIcon = itemView.findViewById(R.id.ivStatusIcon);
        }

        public void attach(DataWin.Data data) {
            // Convert session to Uppercase
            String sessionStr = data.getSession() != null ? data.getSession().toUpperCase() : "";

            // 1. Header: Use gameName from data, or fallback to lookup
            String gameName = data.getGameName();
            // A null, empty or "Main Game" name starts a linear search of the dashboard game list
            // by id, and the first match wins. If that list is null or has no match, or the
            // match's name is again a placeholder, the second check falls back to "Game " plus the
            // id. For example, id "12" absent from the list with session "open" gives "Game 12
            // (OPEN)".
            if (gameName == null || gameName.isEmpty() || gameName.equalsIgnoreCase("Main Game")) {
                List<DataGameList.Data> games = DashboardFragment.getGameList();
                if (games != null) {
                    for (DataGameList.Data liveGame : games) {
                        // getId() on each listed game is the receiver of equals, so every game in
                        // that list needs a non-null id; a null record id simply never matches.
                        if (liveGame.getId().equals(data.getGameId())) {
                            gameName = liveGame.getName();
                            break;
                        }
                    }
                }
            }
            if (gameName == null || gameName.isEmpty() || gameName.equalsIgnoreCase("Main Game")) {
                gameName = "Game " + data.getGameId();
            }
            
            // A null session gives empty brackets, for example "Game 12 ()".
            tvHeader.setText(gameName + " (" + sessionStr + ")");
            
            tvPoints.setText(data.getBidPoints());
            tvBidId.setText(data.getGameId());

            // Bid Date & Time
            String bidTimeStr = data.getBiddedAt();
            // The date view gets the text before the first space, and the transaction line always
            // shows the whole string. A value without a space is shown whole in both views.
            if (bidTimeStr != null && bidTimeStr.contains(" ")) {
                String[] parts = bidTimeStr.split(" ");
                tvBidDate.setText(parts[0]);
                tvTransactionTime.setText("Transaction Time : " + bidTimeStr);
            } else {
                tvBidDate.setText(bidTimeStr);
                tvTransactionTime.setText("Transaction Time : " + bidTimeStr);
            }

            // Matka game type
            String type = data.getGameType();
            // A missing type takes the default branch. Cases that read getSession() directly need a
            // non-null session. Any session other than "open" (any case) is treated as close.
            switch (type == null ? "" : type) {
                case "single_digit":
                    tvGameType.setText("single_digit");
                    // An "open" session shows the open digit; any other session shows the close
                    // digit.
                    tvDigits.setText(data.getSession().equalsIgnoreCase("open") ? data.getOpenDigit() : data.getCloseDigit());
                    break;

                case "jodi_digit":
                    tvGameType.setText("jodi_digit");
                    // Jodi joins the two digit strings, so open "3" and close "7" give "37"; a
                    // null half appears as the text "null".
                    tvDigits.setText(data.getOpenDigit() + data.getCloseDigit());
                    break;

                case "single_panna":
                    tvGameType.setText("single_pana");
                    tvDigits.setText(data.getSession().equalsIgnoreCase("open") ? data.getOpenPana() : data.getClosePana());
                    break;

                case "double_panna":
                    tvGameType.setText("double_pana");
                    tvDigits.setText(data.getSession().equalsIgnoreCase("open") ? data.getOpenPana() : data.getClosePana());
                    break;

                case "triple_panna":
                    tvGameType.setText("triple_pana");
                    tvDigits.setText(data.getSession().equalsIgnoreCase("open") ? data.getOpenPana() : data.getClosePana());
                    break;

                case "half_sangam":
                    tvGameType.setText("half_sangam");
                    // Half sangam pairs one side's pana with the other side's digit. An open
                    // session gives open pana then close digit, for example "123-6". Any other
                    // session gives open digit then close pana, for example "4-567".
                    tvDigits.setText(data.getSession().equalsIgnoreCase("open") ? (data.getOpenPana() + "-" + data.getCloseDigit()) : (data.getOpenDigit() + "-" + data.getClosePana()));
                    break;

                case "full_sangam":
                    tvGameType.setText("full_sangam");
                    // Full sangam joins both panas whatever the session, for example "123-567".
                    tvDigits.setText(data.getOpenPana() + "-" + data.getClosePana());
                    break;

                default:
                    tvGameType.setText(data.getGameType());
                    tvDigits.setText("-");
                    break;
            }

            // Result status
            String winPointsStr = data.getWinPoints();
            String wonAt = data.getWonAt();
            // The zero default makes a missing or unparsable value count as a loss once a result
            // is shown.
            double winPointsDouble = 0;
            try {
                if (winPointsStr != null && !winPointsStr.isEmpty()) {
                    winPointsDouble = Double.parseDouble(winPointsStr);
                }
            } catch (Exception ignored) {}

            // Time when user can see the result (using declearedAt)
            boolean isTimeNotUp = true;
            // Both times go through the same pattern and default locale, so the current time is
            // cut to whole seconds before the compare. A null or unparsable declared-at throws, is
            // printed and leaves isTimeNotUp true.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                String declearedAt = data.getDeclearedAt();
                Date targetTime = sdf.parse(declearedAt);
                Date currentTime = sdf.parse(sdf.format(new Date()));
                // Reaching the declared time exactly counts as up.
                if (currentTime.getTime() >= targetTime.getTime()) {
                    isTimeNotUp = false;
                } else {
                    isTimeNotUp = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Pending only while there is no real won-at value and the declared time is still
            // ahead; otherwise the win points decide. For example, no won-at, declared time passed
            // and points "0" show the loss message. Won-at present with points "200" shows the win
            // message even before the declared time.
            if ((wonAt == null || wonAt.isEmpty() || wonAt.equalsIgnoreCase("null") || wonAt.startsWith("0000")) && isTimeNotUp) {
                tvStatus.setText("Best Of Luck");
                tvStatus.setTextColor(ThemeHelper.getPrimaryColor(itemView.getContext()));
                ivStatusIcon.setImageResource(R.drawable.ic_filter_funnel);
                ivStatusIcon.setColorFilter(Color.parseColor("#000000"));
            } else {
                if (winPointsDouble > 0) {
                    tvStatus.setText("Congratulations. You Won (" + winPointsStr + ")");
                    tvStatus.setTextColor(Color.parseColor("#009688"));
                    ivStatusIcon.setImageResource(R.drawable.ic_thumb_up);
                    // clearColorFilter drops a grey or black tint left by an earlier bind of this
                    // recycled row.
                    ivStatusIcon.clearColorFilter();
                } else {
                    tvStatus.setText("Better luck next time");
                    tvStatus.setTextColor(Color.parseColor("#E91E63"));
                    ivStatusIcon.setImageResource(R.drawable.ic_thumb_down);
                    ivStatusIcon.setColorFilter(Color.parseColor("#757575"));
                }
            }
        }
    }
}
