/*
 * Binds a list of starline games into RecyclerView rows, showing each game's name, result and
 * whether it is running, and sends row taps back to the caller. The caller supplies the list, one
 * chart URL for every row, and a click listener at construction; updateList swaps both the list
 * and the URL, then redraws all rows. Taps on the row or its play area go to the listener with
 * that row's game. Taps on the chart icon open TableActivity with the chart URL.
 */
package com.valnemex.matkaapp.adapterclass;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.TableActivity;
import com.valnemex.matkaapp.responseclass.DataStarlineGameList;
import com.valnemex.matkaapp.shareprefclass.TimeUtility;
import com.valnemex.matkaapp.util.ThemeHelper;

import java.util.List;

public class SLListAdapter extends RecyclerView.Adapter<SLListAdapter.ViewHolder> {

    /**
     * Held by reference and read on every bind and count; getItemCount calls size() on it, so it
     * must not be null.
     */
    private List<DataStarlineGameList.Data.StarlineGame> starlineGameList;
    /**
     * One chart URL for the whole list, not one per game, so every row's chart icon opens this
     * same value.
     */
    private String chartUrl;

    public interface OnItemClickListener {
        void onItemClick(DataStarlineGameList.Data.StarlineGame gameData, View v);
    }

    /**
     * Called on row and play-area taps with no null check, so the listener passed in must be
     * non-null before any tap.
     */
    private OnItemClickListener listener;

    public SLListAdapter(Context context, List<DataStarlineGameList.Data.StarlineGame> starlineGameList, String chartUrl, OnItemClickListener listener) {
        this.starlineGameList = starlineGameList;
        this.chartUrl = chartUrl;
        this.listener = listener;
    }

    /**
     * Replaces the list and the chart URL together, then signals a full data change so every
     * visible row rebinds.
     */
    public void updateList(List<DataStarlineGameList.Data.StarlineGame> newList, String newChartUrl) {
        this.starlineGameList = newList;
        this.chartUrl = newChartUrl;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.s_l_turnament_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The position comes from RecyclerView within getItemCount, so the list read here must be
        // the one last counted.
        DataStarlineGameList.Data.StarlineGame starlineGame = starlineGameList.get(position);

        holder.gameName.setText(starlineGame.getName());
        holder.gameResult.setText(starlineGame.getResult());

        // Time Logic for StarLine
        boolean isRunning = starlineGame.isPlay() && !TimeUtility.isCloseTimePast(starlineGame.getName());
        // Both branches set the same icon and change only the text, text colour and tint, so a
        // recycled row never keeps the colours of its previous state.
        if (isRunning) {
            holder.marketOpen.setText("Running now");
            holder.marketOpen.setTextColor(Color.parseColor("#4CAF50"));
            holder.alarm_icon.setImageResource(R.drawable.clocks);
            holder.alarm_icon.setColorFilter(ThemeHelper.getPrimaryColor(holder.itemView.getContext()));
        } else {
            holder.marketOpen.setText("Closed for Today");
            holder.marketOpen.setTextColor(Color.parseColor("#D81B60"));
            holder.alarm_icon.setImageResource(R.drawable.clocks);
            holder.alarm_icon.setColorFilter(Color.parseColor("#888888"));
        }

        // chartUrl is read from the field when the tap happens, not captured at bind, so after
        // updateList a tap uses the new URL even before the row rebinds.
        holder.chartTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(v.getContext(), TableActivity.class);
                    // The extra's key is a string resource, so TableActivity must read it with the
                    // same resource to find the URL.
                    intent.putExtra(v.getContext().getString(R.string.chart), chartUrl);
                    v.getContext().startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the game captured at bind time, so the callback reports the game this row
                // showed when it was last bound.
                listener.onItemClick(starlineGame, v);
            }
        });

        // findViewById returns null when the layout lacks play_layout; then only the whole-row tap
        // reaches the listener.
        if (holder.play_layout != null) {
            holder.play_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes itemView rather than the tapped play view, so the listener gets the
                    // same View as for a whole-row tap.
                    listener.onItemClick(starlineGame, holder.itemView);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return starlineGameList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView gameName, gameResult, marketOpen;
        android.widget.ImageView chartTable, alarm_icon;
        View play_layout;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            gameName = itemView.findViewById(R.id.gameName);
            gameResult = itemView.findViewById(R.id.gameResult);
            play_layout = itemView.findViewById(R.id.play_layout);
            marketOpen = itemView.findViewById(R.id.marketOpen);
            chartTable = itemView.findViewById(R.id.chartTable);
            alarm_icon = itemView.findViewById(R.id.alarm_icon);
        }
    }
}
