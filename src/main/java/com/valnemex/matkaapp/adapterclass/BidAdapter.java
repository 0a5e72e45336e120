/*
 * Shows a list of placed bids, one row each, with a digit, its points, a game-type label and a
 * delete icon. The delete icon reports the row's index to the listener supplied by the caller. The
 * adapter holds the caller's list itself, not a copy, so a deleted row disappears when the caller
 * removes that entry and notifies the adapter. Each bind takes the digit from the open pana first
 * and falls back to the close pana.
 */
package com.valnemex.matkaapp.adapterclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.responseclass.DataPlaying;

import java.util.List;

public class BidAdapter extends RecyclerView.Adapter<BidAdapter.ViewHolder> {

    private Context context;
    private List<DataPlaying> bidList;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public BidAdapter(Context context, List<DataPlaying> bidList, OnItemClickListener listener) {
        this.context = context;
        this.bidList = bidList;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.item_bid_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Every row is read straight from the caller's list, so the list must already hold the
        // change before any notify call.
        DataPlaying bid = bidList.get(position);

        // Digit logic
        String digit = "";
        // Open pana wins when both are non-empty. For example, an open pana of "" and a close pana
        // of "123" shows "123". When both are empty, the digit cell is left blank.
        if (!bid.getOpen_pana().isEmpty()) {
            digit = bid.getOpen_pana();
        } else if (!bid.getClose_pana().isEmpty()) {
            digit = bid.getClose_pana();
        }
        holder.tvDigit.setText(digit);

        // Points
        holder.tvPoint.setText(bid.getBid_points());

        // Game type mapping
        String type = "";
        // Only the three panna types are relabelled: the doubled "nn" becomes a single "n", so
        // "double_panna" shows as "double_pana". Any other type falls to default and leaves the
        // type cell empty.
        switch (bid.getGame_type()) {
            case "single_panna":
                type = "single_pana";
                break;
            case "double_panna":
                type = "double_pana";
                break;
            case "triple_panna":
                type = "triple_pana";
                break;
            default:
                break;
        }
        holder.tvType.setText(type);

        // Delete click
        holder.ivDelete.setOnClickListener(v -> listener.onItemClick(position));
    }

    @Override
    public int getItemCount() {
        // Counts the caller's list as it is now, so size changes show up after the next notify.
        return bidList.size();
    }

    /**
     * Looks up the four child views once per inflated row, so binding only sets their values.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDigit, tvPoint, tvType;
        ImageView ivDelete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDigit = itemView.findViewById(R.id.tvDigit);
            tvPoint = itemView.findViewById(R.id.tvPoint);
            tvType = itemView.findViewById(R.id.tvType);
            ivDelete = itemView.findViewById(R.id.ivDelete);
        }
    }
}
