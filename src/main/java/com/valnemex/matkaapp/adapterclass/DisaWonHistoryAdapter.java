/*
 * Shows a history of left-digit, right-digit and jodi bids, one card per record, with a header,
 * the game type, digits, points, bid time and a won, lost or pending status. Each holder binds a
 * record itself through bind, which derives every shown value from the record's fields. Status
 * depends on two fields: a settlement time marks the bid as finished, and the parsed win points
 * then decide between won and lost.
 */
package com.valnemex.matkaapp.adapterclass;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.responseclass.DataDisawarWin;
import com.valnemex.matkaapp.util.ThemeHelper;

import java.util.List;

public class DisaWonHistoryAdapter extends RecyclerView.Adapter<DisaWonHistoryAdapter.ViewHolder> {
    Context context;
    private final List<DataDisawarWin.Data> dataList;

    public DisaWonHistoryAdapter(Context context, List<DataDisawarWin.Data> dataList) {
        this.context = context;
        this.dataList = dataList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bid_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataDisawarWin.Data data = dataList.get(position);
        holder.bind(data);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Declared as an inner class. All nine views are looked up once per inflated row, and bind
     * fills every one of them each time, so nothing is left over from a recycled record.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvHeader;
        private final TextView tvGameType;
        private final TextView tvDigits;
        private final TextView tvPoints;
        private final TextView tvBidId;
        private final TextView tvBidDate;
        private final TextView tvTransactionTime;
        private final TextView tvStatus;
        private final ImageView ivStatusIcon;

        public ViewHolder(View itemView) {
            super(itemView);

            // Initialize views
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

        public void bind(DataDisawarWin.Data data) {
            // 1. Set Header (Game Name)
            String gameNameStr = data.getGameName();
            // A missing, empty or "Main Game" name (in any case) is replaced with "Jackpot " plus
            // the game id, so id 7 gives "Jackpot 7".
            if (gameNameStr == null || gameNameStr.isEmpty() || gameNameStr.equalsIgnoreCase("Main Game")) {
                gameNameStr = "Jackpot " + data.getGameId();
            }
            tvHeader.setText(gameNameStr);

            // 2. Points & Bid ID
            tvPoints.setText(data.getBidPoints());
            tvBidId.setText(data.getGameId()); // Using gameId as Bid Id

            // 3. Date and Time Parsing
            String biddedAt = data.getBiddedAt();
            // The date cell shows only the part before the first space, while the transaction line
            // always shows the whole value. A null value is concatenated as the text "null" on the
            // transaction line.
            if (biddedAt != null && biddedAt.contains(" ")) {
                String[] parts = biddedAt.split(" ");
                tvBidDate.setText(parts[0]);
                tvTransactionTime.setText("Transaction Time : " + biddedAt);
            } else {
                tvBidDate.setText(biddedAt);
                tvTransactionTime.setText("Transaction Time : " + biddedAt);
            }

            // 4. Game Type & Digits Mapping
            String gameType = data.getGameType();
            // Jodi shows the left and right digits joined, so left 3 and right 8 give "38". An
            // unknown or missing type shows its raw type name with "-" as the digits.
            switch (gameType == null ? "" : gameType) {
                case "left_digit":
                    tvGameType.setText("Left Digit");
                    tvDigits.setText(data.getLeft_digit());
                    break;
                case "right_digit":
                    tvGameType.setText("Right Digit");
                    tvDigits.setText(data.getRight_digit());
                    break;
                case "jodi_digit":
                    tvGameType.setText("Jodi Digit");
                    String jodi = data.getLeft_digit() + data.getRight_digit();
                    tvDigits.setText(jodi);
                    break;
                default:
                    tvGameType.setText(data.getGameType());
                    tvDigits.setText("-");
                    break;
            }

            // 5. Status Settings
            String winPoints = data.getWinPoints();
            String wonAt = data.getWonAt();

            // Missing or unparseable win points stay at 0, so a finished bid with such a value is
            // shown as lost.
            double winP = 0;
            try {
                if (winPoints != null && !winPoints.isEmpty()) {
                    winP = Double.parseDouble(winPoints);
                }
            } catch (Exception e) {
                // ignore
            }

            // A bid counts as finished only when the settlement time is non-null, non-empty, not
            // the literal text "null" and not starting with "0000". Anything else is shown as
            // pending, whatever the win points say.
            if (wonAt != null && !wonAt.isEmpty() && !wonAt.equalsIgnoreCase("null") && !wonAt.startsWith("0000")) {
                // Bid is finished
                if (winP > 0) {
                    tvStatus.setText("Congratulations. You Won (" + winPoints + ")");
                    tvStatus.setTextColor(Color.parseColor("#009688")); // Teal for won
                    ivStatusIcon.setImageResource(R.drawable.ic_thumb_up);
                    // The icon's colour filter is cleared or set in every branch because a
                    // recycled holder keeps the tint from its previous record.
                    ivStatusIcon.clearColorFilter();
                } else {
                    tvStatus.setText("Better luck next time");
                    tvStatus.setTextColor(Color.parseColor("#E91E63")); // Pink / Red for lost
                    ivStatusIcon.setImageResource(R.drawable.ic_thumb_down);
                    ivStatusIcon.setColorFilter(Color.parseColor("#757575")); // Gray thumb down
                }
            } else {
                // Pending
                tvStatus.setText("Best Of Luck");
                tvStatus.setTextColor(ThemeHelper.getPrimaryColor(itemView.getContext()));
                ivStatusIcon.setImageResource(R.drawable.ic_filter_funnel); // Filter icon
                ivStatusIcon.setColorFilter(Color.parseColor("#000000"));
            }
        }
    }
}
