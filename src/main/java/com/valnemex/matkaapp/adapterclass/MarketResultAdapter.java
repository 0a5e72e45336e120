/*
 * Shows each market's name next to its result in a plain list with no click handling. The list can
 * be swapped with updateData, which redraws all rows.
 */
package com.valnemex.matkaapp.adapterclass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.responseclass.DataGameList;

import java.util.List;

public class MarketResultAdapter extends RecyclerView.Adapter<MarketResultAdapter.ViewHolder> {

    private List<DataGameList.Data> dataList;

    public MarketResultAdapter(List<DataGameList.Data> dataList) {
        this.dataList = dataList;
    }

    /**
     * Replaces the list reference and redraws every row. A null list is allowed and shows as
     * empty.
     */
    public void updateData(List<DataGameList.Data> newDataList) {
        this.dataList = newDataList;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_market_result, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DataGameList.Data data = dataList.get(position);
        holder.marketName.setText(data.getName());
        // A null result is shown as "N/A". An empty string is shown as it is.
        holder.marketResult.setText(data.getResult() != null ? data.getResult() : "N/A");
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the adapter can be built or updated with null before data
        // arrives.
        return dataList != null ? dataList.size() : 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView marketName;
        TextView marketResult;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            marketName = itemView.findViewById(R.id.marketName);
            marketResult = itemView.findViewById(R.id.marketResult);
        }
    }
}
