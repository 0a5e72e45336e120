/*
 * Binds the main game list into RecyclerView rows that show name, market status, open and close
 * times, and result, and routes taps. Listeners are attached at bind time. Taps on the row or its
 * play button call the listener only when SharPrefClass reports a live user. The chart and wave
 * icons open TableActivity with that game's own chart URL. The list, the item and each view are
 * null-checked, so a layout without a given view skips that part.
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
import com.valnemex.matkaapp.responseclass.DataGameList;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.shareprefclass.TimeUtility;

import java.util.List;

public class TurnamentListAdapter extends RecyclerView.Adapter<TurnamentListAdapter.ViewHolder> {

    /**
     * May be null; onBindViewHolder and getItemCount both treat a null list as empty.
     */
    private List<DataGameList.Data> dataArrayList;

    public interface OnItemClickListener {
        void onItemClick(DataGameList.Data gameData, View v);
    }

    private OnItemClickListener listener;

    public TurnamentListAdapter(Context context, List<DataGameList.Data> dataArrayList, OnItemClickListener listener) {
        this.dataArrayList = dataArrayList;
        this.listener = listener;
    }

    /**
     * Swaps the list reference and redraws every row; passing null shows zero rows.
     */
    public void updateList(List<DataGameList.Data> newList) {
        this.dataArrayList = newList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.turnament_layout, parent, false);
                return new ViewHolder(view);
            }
        
            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
                // 1. Basic Null Safety for the list and the position
                if (dataArrayList == null || position >= dataArrayList.size()) {
                    // Returning early leaves this recycled row showing whatever it last displayed,
                    // including its old listeners.
                    return;
                }
        
                // 2. get the current data item
                final DataGameList.Data data = dataArrayList.get(position);
                // A null item also returns early, so the row keeps its texts and listeners from an
                // earlier bind.
                if (data == null) {
                    return;
                }
        
                // 3. set game name
                if (holder.eventType != null) {
                    // The name is upper-cased, so "abc" shows as "ABC"; a null name shows as
                    // empty.
                    holder.eventType.setText(data.getName() != null ? data.getName().toUpperCase() : "");
                }
                
                Context context = holder.itemView.getContext();
        
                // 4. set the market status (open/closed)
                if (holder.marketOpen != null) {
                    // Open only when the server's market flag is true and TimeUtility says the
                    // close time has not passed; if either fails, the row shows closed. Both
                    // branches set text and colour, so a recycled row loses its old status.
                    boolean isRunning = data.isMarket_open() && !TimeUtility.isCloseTimePast(data.getClose_time());
                    if (isRunning) {
                        holder.marketOpen.setText("Market Open");
                        holder.marketOpen.setTextColor(Color.parseColor("#388E3C"));
                    } else {
                        holder.marketOpen.setText("Closed for today");
                        holder.marketOpen.setTextColor(Color.parseColor("#D32F2F"));
                    }
                }
                
                // 5. set Timing
                if (holder.openingTime != null) {
                    holder.openingTime.setText(data.getOpen_time() != null ? data.getOpen_time() : "");
                }
                
                if (holder.closingTime != null) {
                    holder.closingTime.setText(data.getClose_time() != null ? data.getClose_time() : "");
                }
                
                // 6. set result
                if (holder.eventNumber != null) {
                    String result = data.getResult();
                    // A null result shows the placeholder "*** - ** - ***" instead of a blank
                    // field.
                    holder.eventNumber.setText(result != null ? result : "*** - ** - ***");
                }
        
                // 7. click listener
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The live-user flag is checked at tap time, not bind time, so a change to
                        // it takes effect without rebinding. With no live user, or no listener,
                        // the tap does nothing.
                        if (SharPrefClass.getLiveUser(v.getContext()) && listener != null) {
                            listener.onItemClick(data, v);
                        }
                    }
                };
                
                holder.itemView.setOnClickListener(clickListener);
                
                if (holder.playBtnLayout != null) {
                    holder.playBtnLayout.setOnClickListener(clickListener);
                }
        
                // The chart icon and the wave image do the same thing: each opens TableActivity
                // with this game's chart URL, under the key from the chart string resource. An
                // exception from starting the activity is printed and the tap is dropped.
                if (holder.chartTable != null) {
                    holder.chartTable.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(v.getContext(), TableActivity.class);
                                intent.putExtra(v.getContext().getString(R.string.chart), data.getChart_url());
                                v.getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                
                if (holder.ivLeftWave != null) {
                    holder.ivLeftWave.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent = new Intent(v.getContext(), TableActivity.class);
                                intent.putExtra(v.getContext().getString(R.string.chart), data.getChart_url());
                                v.getContext().startActivity(intent);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        
            @Override
            public int getItemCount() {
                // A null list counts as zero rows, matching the guard in onBindViewHolder.
                return dataArrayList == null ? 0 : dataArrayList.size();
            }
        
            /**
             * Any of these fields is null when the inflated layout lacks that id, which is why
             * binding checks each one before use.
             */
            public static class ViewHolder extends RecyclerView.ViewHolder {
                TextView eventType, eventNumber, openingTime, closingTime, marketOpen;
                ImageView eventStatus, ivLeftWave;
                View chartTable, playBtnLayout;
        
                public ViewHolder(@NonNull View itemView) {
                    super(itemView);
                    eventType = itemView.findViewById(R.id.eventType);
                    eventNumber = itemView.findViewById(R.id.eventNumber);
                    eventStatus = itemView.findViewById(R.id.eventStatus);
                    openingTime = itemView.findViewById(R.id.openingTime);
                    closingTime = itemView.findViewById(R.id.closingTime);
                    chartTable = itemView.findViewById(R.id.chartTable);
                    marketOpen = itemView.findViewById(R.id.marketOpen);
                    playBtnLayout = itemView.findViewById(R.id.play_btn_layout);
                    ivLeftWave = itemView.findViewById(R.id.iv_left_wave);
                }
            }
        }
