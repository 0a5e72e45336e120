/*
 * Binds a list of Gali Desawar games into tournament rows that show the game's name, close time,
 * result and whether it can still be played. The list and chart URL are held here and replaced
 * together through updateList, which redraws every row. Each bind works out the running state from
 * the game's play flag and TimeUtility's close-time check. It tints the icons and play button with
 * the theme's primary colour. Taps on the whole row or on the play button both go to the single
 * OnItemClickListener with the bound game; a tap on the chart icon opens the chart in TableActivity.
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
import com.valnemex.matkaapp.responseclass.DataDesawarList;
import com.valnemex.matkaapp.shareprefclass.TimeUtility;
import com.valnemex.matkaapp.util.ThemeHelper;

import java.util.List;

public class GaliDesawarListAdapter extends RecyclerView.Adapter<GaliDesawarListAdapter.ViewHolder> {

    /**
     * Replaced wholesale by updateList and read by position in onBindViewHolder and getItemCount,
     * so its size must match what the RecyclerView was last told.
     */
    private List<DataDesawarList.Data.GaliDesawarGame> galiDesawarGameList;
    private String chartUrl;
    /**
     * Receives the bound game for both row taps and play-button taps.
     */
    private OnItemClickListener listener;

    public GaliDesawarListAdapter(Context context, List<DataDesawarList.Data.GaliDesawarGame> galiDesawarGameList, String chartUrl,
                                  OnItemClickListener listener) {
        this.galiDesawarGameList = galiDesawarGameList;
        this.chartUrl = chartUrl;
        this.listener = listener;
    }

    /**
     * Swaps the list reference and chart URL, then redraws every row, because no per-item change
     * is worked out.
     */
    public void updateList(List<DataDesawarList.Data.GaliDesawarGame> newList, String newChartUrl) {
        this.galiDesawarGameList = newList;
        this.chartUrl = newChartUrl;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.g_d_turnament_layout, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Declared final so the click listeners created below keep the game bound to this row,
        // even after the holder is reused.
        final DataDesawarList.Data.GaliDesawarGame galiDesawarGame = galiDesawarGameList.get(position);

        holder.gameName.setText(galiDesawarGame.getName());
        holder.closeTime.setText(galiDesawarGame.getTime());

        String result = galiDesawarGame.getResult();
        // A result counts as missing when it is null, empty or the literal text "null" in any
        // case, and the row then shows "**" in its place.
        if (result == null || result.isEmpty() || result.equalsIgnoreCase("null")) {
            holder.gameResult.setText("**");
        } else {
            holder.gameResult.setText(result);
        }

        // A game is shown as running only when its play flag is set and TimeUtility does not
        // report its close time as already passed. A flagged game whose time is over shows as
        // closed.
        boolean isRunning = galiDesawarGame.isPlay()
                && !TimeUtility.isCloseTimePast(galiDesawarGame.getTime());

        // Both branches set the image, tint, label and label colour, so a recycled row never keeps
        // the previous game's running or closed look.
        if (isRunning) {
            holder.gamePlay.setImageResource(R.drawable.baseline_play_circle_24);
            holder.gamePlay.setColorFilter(Color.WHITE);
            holder.marketOpen.setText("Running now");
            holder.marketOpen.setTextColor(Color.parseColor("#00C853"));
        } else {
            holder.gamePlay.setImageResource(R.drawable.baseline_play_circle_24);
            holder.gamePlay.setColorFilter(Color.GRAY);
            holder.marketOpen.setText("Closed for Today");
            holder.marketOpen.setTextColor(Color.parseColor("#D81B60"));
        }

        // Theme Adaptation
        int primaryColor = ThemeHelper.getPrimaryColor(holder.itemView.getContext());
        // The history icon and the play button area both take the theme's primary colour, looked
        // up from the row's own context on every bind.
        holder.alarmIcon.setImageResource(R.drawable.baseline_history_24);
        holder.alarmIcon.setColorFilter(primaryColor);
        
        // Dynamic Play Game Button
        holder.playGameBtnLayout.setBackgroundColor(primaryColor);

        holder.chartTable.setOnClickListener(v -> {
            Intent intent = new Intent(v.getContext(), TableActivity.class);
            intent.putExtra(v.getContext().getString(R.string.chart), chartUrl);
            v.getContext().startActivity(intent);
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row tap passes the clicked view, which here is itemView itself.
                listener.onItemClick(galiDesawarGame, v);
            }
        });

        if (holder.playGameBtnLayout != null) {
            holder.playGameBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The play button passes holder.itemView rather than the button, so the
                    // listener always gets the row view whichever part was tapped.
                    listener.onItemClick(galiDesawarGame, holder.itemView);
                }
            });
        }
    }
    @Override
    public int getItemCount() {
        return galiDesawarGameList.size();
    }

    /**
     * Looks up every child view once when the row is inflated, so binding never searches the
     * layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView gameName, gameResult, closeTime,marketOpen;
        ImageView gamePlay, chartTable, alarmIcon;
        View playGameBtnLayout;

        public ViewHolder(View itemView) {
            super(itemView);

            gameName = itemView.findViewById(R.id.gameName);
            gameResult = itemView.findViewById(R.id.gameResult);
            gamePlay = itemView.findViewById(R.id.gamePlay);
            closeTime = itemView.findViewById(R.id.closeTime);
            marketOpen = itemView.findViewById(R.id.marketOpen);
            chartTable = itemView.findViewById(R.id.chartTable);
            alarmIcon = itemView.findViewById(R.id.alarm_icon);
            playGameBtnLayout = itemView.findViewById(R.id.play_game_btn_layout);
        }
    }
    /**
     * The one callback for both tap targets. It gets the game model and the row view.
     */
    public interface OnItemClickListener {
        void onItemClick(DataDesawarList.Data.GaliDesawarGame game, View view);
    }

}
