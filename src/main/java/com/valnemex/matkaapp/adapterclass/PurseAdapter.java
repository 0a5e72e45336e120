/*
 * Renders wallet statements as rows with a description, a signed amount, the balance before and
 * after the entry, and a formatted time. Each row's balances are rebuilt from the current balance
 * set through setAvailablePoints, walking back through every newer entry above it. Descriptions
 * that refer to a game are reformatted by formatGameDetail. Where the detail is only a numeric ID,
 * formatGameDetail looks up the game's name in DashboardFragment's static game list. Rows
 * alternate between white and a light grey background.
 */
package com.valnemex.matkaapp.adapterclass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.fragment.DashboardFragment;
import com.valnemex.matkaapp.responseclass.DataGameList;
import com.valnemex.matkaapp.responseclass.DataWalletHistory;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PurseAdapter extends RecyclerView.Adapter<PurseAdapter.ViewHolder> {

    /**
     * Treated as newest-first: index 0 is the entry that produced the current balance.
     */
    List<DataWalletHistory.Data.Statement> modelWalletArrayList;
    /**
     * The wallet's current balance. Every row's before and after figures are worked back from it.
     */
    private double availablePoints = 0;

    /**
     * Takes effect on the next bind only. This method does not call notifyDataSetChanged.
     */
    public void setAvailablePoints(double availablePoints) {
        this.availablePoints = availablePoints;
    }

    public PurseAdapter(Context context, List<DataWalletHistory.Data.Statement> modelWalletArrayList) {
        this.modelWalletArrayList = modelWalletArrayList;
    }
    @NonNull
    @Override
    public PurseAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.purse_layout, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull PurseAdapter.ViewHolder holder, int position) {
        DataWalletHistory.Data.Statement recyclerModelWallet = modelWalletArrayList.get(position);
        String transMsg = recyclerModelWallet.getTransMsg();
        String transDet = recyclerModelWallet.getTransDet();

        // A null message becomes empty so the keyword checks below can run safely.
        String displayMsg = (transMsg != null) ? transMsg : "";

        if (transDet != null && !transDet.isEmpty()) {
            String msgLower = displayMsg.toLowerCase();
            // Messages mentioning a bid are rebuilt from the detail with no prefix. Win messages
            // get a "Win" prefix. Only an empty or "transaction" message is replaced by the raw
            // detail, and any other message is kept as it is. The "bid" check already covers the
            // other two phrases in that test.
            if (msgLower.contains("bid placed") || msgLower.contains("main game") || msgLower.contains("bid")) {
                displayMsg = formatGameDetail("", transDet);
            } else if (msgLower.contains("win")) {
                displayMsg = formatGameDetail("Win", transDet);
            } else if (displayMsg.isEmpty() || msgLower.contains("transaction")) {
                displayMsg = transDet;
            }
        }

        holder.bonusName.setText(displayMsg);
        double txnPoints = 0;
        // Points that fail to parse count as 0 for the balance maths, but the raw string is still
        // shown as the amount.
        try {
            txnPoints = Double.parseDouble(recyclerModelWallet.getPoints());
        } catch (Exception ignored) {
        }

        // Walk back from the current balance through the newer entries to get this entry's balance
        double afterAmount = this.availablePoints;
        // With a balance of 100 and entries [credit 30, debit 10], the row at position 1 starts
        // from 100 - 30 = 70 and, being a debit, had 70 + 10 = 80 before. Position 0 shows 70
        // before and 100 after.
        for (int i = 0; i < position; i++) {
            double p = 0;
            try { p = Double.parseDouble(modelWalletArrayList.get(i).getPoints()); } catch (Exception ignored) {}
            // In this walk, any type other than "credit" is undone by adding its points back, in
            // the same way as a debit.
            if (modelWalletArrayList.get(i).getTransType().equalsIgnoreCase("credit")) {
                afterAmount -= p;
            } else {
                afterAmount += p;
            }
        }

        // The before balance undoes this entry's own effect. A type that is neither credit nor
        // debit leaves before equal to after and gets no sign or colour.
        double beforeAmount;
        if (recyclerModelWallet.getTransType().equalsIgnoreCase("credit")) {
            beforeAmount = afterAmount - txnPoints;
            holder.amount.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.green));
            holder.amount.setText("+" + recyclerModelWallet.getPoints());
        } else if (recyclerModelWallet.getTransType().equalsIgnoreCase("debit")) {
            beforeAmount = afterAmount + txnPoints;
            holder.amount.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.red));
            holder.amount.setText("-" + recyclerModelWallet.getPoints());
        } else {
            beforeAmount = afterAmount;
            holder.amount.setText(recyclerModelWallet.getPoints());
        }

        // Both balances are shown with two decimals in the device locale, so the decimal mark may
        // be a comma.
        holder.tv_previous_amount.setText("₹" + String.format(Locale.getDefault(), "%.2f", beforeAmount));
        holder.tv_current_amount.setText("₹" + String.format(Locale.getDefault(), "%.2f", afterAmount));

        // Format dateTime
        String dateStr = recyclerModelWallet.getCreatedAt();
        // Reads "yyyy-MM-dd HH:mm:ss" and rewrites it as day/month/year, a line break, then a
        // 12-hour time with AM or PM. A string that fails to parse is shown unchanged.
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy\nhh:mm:ss a", Locale.getDefault());
            Date date = inputFormat.parse(dateStr);
            if (date != null) {
                dateStr = outputFormat.format(date);
            }
        } catch (Exception e) {
            // Keep original if parsing fails
        }
        holder.dateTime.setText(dateStr);

        // Alternate row background
        if (position % 2 == 0) {
            holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.white));
        } else {
            holder.itemView.setBackgroundColor(Color.parseColor("#F9F9F9"));
        }
    }

    /**
     * Builds a row description from the transaction detail. An empty detail returns just the
     * prefix. A detail that is only an ID is turned into a game name, or it yields "" when the ID
     * is not in the game list, and the row then shows no description.
     */
    private String formatGameDetail(String prefix, String det) {
        if (det == null || det.isEmpty()) return prefix;

        String gameName = det;
        boolean idFound = false;
        // A detail counts as an ID when it is all digits or begins with "id:" in any case.
        boolean isNumericOnly = det.matches("\\d+") || det.toLowerCase().startsWith("id:");

        if (isNumericOnly) {
            // Strips every non-digit, so "ID:42" becomes "42" before it is compared with each
            // game's ID. The list comes from a static accessor and may be null, in which case no
            // name is found.
            String id = det.replaceAll("[^0-9]", "");
            List<DataGameList.Data> gameList = DashboardFragment.getGameList();
            if (gameList != null) {
                for (DataGameList.Data game : gameList) {
                    if (game.getId().equals(id)) {
                        gameName = game.getName();
                        idFound = true;
                        break;
                    }
                }
            }
            if (!idFound) return ""; // Don't show if ID not found
        }

        // A detail with a colon that is not an ID is split into Header (First) and Tail (Last)
        if (det.contains(":") && !idFound) {
            // For a detail such as "Kalyan:Open:123" with prefix "Win", the result is "Win (
            // Kalyan : Open ) : 123". The last part always stays outside the brackets. An ID such
            // as "ID:42" whose game was found is shown by its name below instead.
            String[] parts = det.split(":");
            if (parts.length >= 2) {
                StringBuilder sb = new StringBuilder();
                if (!prefix.isEmpty()) sb.append(prefix).append(" ");

                sb.append("( ");
                int firstPart = sb.length();
                // Every part except the last goes inside the brackets, joined by " : ".
                for (int i = 0; i < parts.length - 1; i++) {
                    String part = parts[i].trim();
                    // Skip numeric IDs in the middle if any
                    if (part.matches("\\d+") || part.toLowerCase().startsWith("id:")) continue;

                    if (sb.length() > firstPart) sb.append(" : ");
                    sb.append(part);
                }
                sb.append(" ) : ").append(parts[parts.length - 1].trim());
                return sb.toString();
            }
        }

        // Repeats the not-found check from above. Only found IDs and details without a colon
        // reach this line.
        if (!idFound && isNumericOnly) {
            return "";
        }

        // An ID that was found, or a plain detail with no colon, is shown as "( name )". With
        // prefix "Win" and name "Milan", that gives "Win ( Milan )".
        return (!prefix.isEmpty() ? prefix + " " : "") + "( " + gameName + " )";
    }

    @Override
    public int getItemCount() {
        // Reads the list directly, so the list passed to the constructor must not be null.
        return modelWalletArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView bonusName, amount, dateTime, tv_previous_amount, tv_current_amount;
        LinearLayout ll_wallet;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            bonusName = itemView.findViewById(R.id.bonusName);
            amount = itemView.findViewById(R.id.coins);
            dateTime = itemView.findViewById(R.id.dateTime);
            ll_wallet = itemView.findViewById(R.id.ll_wallet);
            tv_previous_amount = itemView.findViewById(R.id.tv_previous_amount);
            tv_current_amount = itemView.findViewById(R.id.tv_current_amount);
        }
    }

}
