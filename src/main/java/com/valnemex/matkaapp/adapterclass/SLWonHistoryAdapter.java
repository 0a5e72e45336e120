/*
 * Shows a user's starline bid history as RecyclerView rows, one per win record, in the
 * item_bid_history layout. Each bind hands the record to the holder's bind method. That method
 * fills the header, points, bid date and game type with the matching digits, then a win, loss or
 * pending status. Two fields decide the status: a real won-at timestamp means a result exists, and
 * the parsed win points choose between win and loss.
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
import com.valnemex.matkaapp.responseclass.DataStarlineWin;
import com.valnemex.matkaapp.util.ThemeHelper;

import java.util.List;

public class SLWonHistoryAdapter extends RecyclerView.Adapter<SLWonHistoryAdapter.ViewHolder> {

    Context context;
    /**
     * Final reference set once; the adapter never calls a notify method itself.
     */
    private final List<DataStarlineWin.Data> dataList;

    public SLWonHistoryAdapter(Context context, List<DataStarlineWin.Data> dataList) {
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
        // bind writes every view it touches in every branch, so text, colours and icons from a
        // recycled row never carry over to the next record.
        DataStarlineWin.Data data = dataList.get(position);
        holder.bind(data);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvHeader, tvGameType, tvDigits, tvPoints, tvBidId;
        private final TextView tvBidDate, tvTransactionTime, tvStatus;
        private final android.widget.ImageView ivStatusIcon;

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

        public void bind(DataStarlineWin.Data data) {
            // Header: Using name if available or "Starline"
            String name = data.getGameName();
            // A null, empty or "Main Game" name becomes "Starline " plus the game id; for example,
            // id "7" gives "Starline 7".
            if (name == null || name.isEmpty() || name.equalsIgnoreCase("Main Game")) {
                name = "Starline " + data.getGameId();
            }
            tvHeader.setText(name);

            tvPoints.setText(data.getBidPoints());
            tvBidId.setText(data.getGameId());

            // Bid Date & Time
            String bidTimeStr = data.getBiddedAt();
            // For a value shaped "D T", the date view gets the text before the first space, while
            // the transaction line always shows the whole string. A value without a space is shown
            // whole. A null value leaves the date view empty, and the transaction line reads
            // "Transaction Time : null".
            if (bidTimeStr != null && bidTimeStr.contains(" ")) {
                String[] parts = bidTimeStr.split(" ");
                tvBidDate.setText(parts[0]);
                tvTransactionTime.setText("Transaction Time : " + bidTimeStr);
            } else {
                tvBidDate.setText(bidTimeStr);
                tvTransactionTime.setText("Transaction Time : " + bidTimeStr);
            }

            // Starline game type
            String type = data.getGameType();
            // Server keys spelled "panna" are shown as "pana". Unknown or missing types show "-"
            // for the digits.
            switch (type == null ? "" : type) {
                case "triple_panna":
                    tvGameType.setText("triple_pana");
                    tvDigits.setText(data.getPana());
                    break;

                case "double_panna":
                    tvGameType.setText("double_pana");
                    tvDigits.setText(data.getPana());
                    break;

                case "single_panna":
                    tvGameType.setText("single_pana");
                    tvDigits.setText(data.getPana());
                    break;

                // Single digit reads getDigit, while the three panna types read getPana, so each
                // type shows only the field that matches it.
                case "single_digit":
                    tvGameType.setText("single_digit");
                    tvDigits.setText(data.getDigit());
                    break;

                default:
                    // The raw type is shown unchanged, so a null type leaves the type view empty.
                    tvGameType.setText(data.getGameType());
                    tvDigits.setText("-");
                    break;
            }

            // Result status
            String winPointsAtStr = data.getWinPoints();
            String wonAt = data.getWonAt();
            // Starts at zero so a missing or unparsable value counts as no win; the parse
            // exception is swallowed.
            double winPointsVal = 0;
            try {
                if (winPointsAtStr != null && !winPointsAtStr.isEmpty()) {
                    winPointsVal = Double.parseDouble(winPointsAtStr);
                }
            } catch (Exception ignored) {
            }

            // A result counts as present only when won-at is non-empty, is not the literal text
            // "null" and does not start with "0000". For example, won-at set with points "150"
            // shows the win message with "150". Won-at set with points "0" or "abc" shows the loss
            // message. An empty won-at shows "Best Of Luck" whatever the points are.
            if (wonAt != null && !wonAt.isEmpty() && !wonAt.equalsIgnoreCase("null") && !wonAt.startsWith("0000")) {
                if (winPointsVal > 0) {
                    tvStatus.setText("Congratulations. You Won (" + winPointsAtStr + ")");
                    tvStatus.setTextColor(Color.parseColor("#009688"));
                    ivStatusIcon.setImageResource(R.drawable.ic_thumb_up);
                    // clearColorFilter removes a tint left by an earlier loss or pending bind of
                    // this recycled row, so the thumbs-up shows its own colours.
                    ivStatusIcon.clearColorFilter();
                } else {
                    tvStatus.setText("Better luck next time");
                    tvStatus.setTextColor(Color.parseColor("#E91E63"));
                    ivStatusIcon.setImageResource(R.drawable.ic_thumb_down);
                    ivStatusIcon.setColorFilter(Color.parseColor("#757575"));
                }
            } else {
                tvStatus.setText("Best Of Luck");
                tvStatus.setTextColor(ThemeHelper.getPrimaryColor(itemView.getContext()));
                ivStatusIcon.setImageResource(R.drawable.ic_filter_funnel);
                ivStatusIcon.setColorFilter(Color.parseColor("#000000"));
            }
        }
    }
}
