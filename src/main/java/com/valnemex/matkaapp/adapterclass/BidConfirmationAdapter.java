/*
 * Renders a read-only summary of bids awaiting confirmation, building one display string per bid
 * from its game type and session. Each row shows that digit text, the bid points and the
 * upper-cased session name. The session label is hidden for game types whose digit spans both
 * sessions. There is no click handling, and the list passed in is only read.
 */
package com.valnemex.matkaapp.adapterclass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.responseclass.DataPlaying;

import java.util.List;

public class BidConfirmationAdapter extends RecyclerView.Adapter<BidConfirmationAdapter.ViewHolder> {

    private final List<DataPlaying> dataPlayingList;

    public BidConfirmationAdapter(List<DataPlaying> dataPlayingList) {
        this.dataPlayingList = dataPlayingList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_bid_confirmation, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DataPlaying data = dataPlayingList.get(position);

        // Determine digit value
        String gameType = data.getGame_type();
        // The session check ignores case, so "OPEN" and "Open" both count as open. Any other
        // value, including "close", takes the close branch of each case below.
        boolean isOpen = data.getSession().equalsIgnoreCase("open");
        String digit;
        // Worked examples: jodi with open digit 4 and close digit 7 shows "47". A half_sangam bid
        // in the open session with open pana 123 and close digit 6 shows "123-6". In the close
        // session it pairs the open digit with the close pana instead. An unknown type shows "-".
        switch (gameType) {
            case "single_digit":
                digit = isOpen ? data.getOpen_digit() : data.getClose_digit();
                break;
            case "jodi_digit":
                digit = data.getOpen_digit() + data.getClose_digit();
                break;
            case "single_panna":
            case "double_panna":
            case "triple_panna":
                digit = isOpen ? data.getOpen_pana() : data.getClose_pana();
                break;
            case "half_sangam":
                if (isOpen) {
                    digit = data.getOpen_pana() + "-" + data.getClose_digit();
                } else {
                    digit = data.getOpen_digit() + "-" + data.getClose_pana();
                }
                break;
            case "full_sangam":
                digit = data.getOpen_pana() + "-" + data.getClose_pana();
                break;
            default:
                digit = "-";
                break;
        }

        // Hide type row for jodi_digit and full_sangam
        boolean hideType = gameType.toLowerCase().contains("jodi") || gameType.equalsIgnoreCase("full_sangam");

        holder.tvDigit.setText(digit);
        holder.tvPoints.setText(data.getBid_points());
        // The label text is set even for rows that will hide it. hideType is true for any type
        // containing "jodi" in any case, or for exactly full_sangam.
        holder.tvType.setText(data.getSession().toUpperCase());
        // Hide tvType label in certain game types
        if (hideType) {
            // Visibility is set in both branches because recycled holders keep the previous row's
            // state. Without the reset, a row hidden for a jodi bid would stay hidden when reused
            // for a single digit.
            holder.tvType.setVisibility(View.GONE);
        } else {
            holder.tvType.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        return dataPlayingList.size();
    }

    /**
     * Child views are looked up once per inflated row and reused on every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDigit, tvPoints,tvType;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDigit = itemView.findViewById(R.id.tvDigit);
            tvPoints = itemView.findViewById(R.id.tvPoints);
            tvType = itemView.findViewById(R.id.tvType);
        }
    }
}
