/*
 * Shows a row of filter digits with exactly one marked as selected, starting with the first. A tap
 * moves the selection, redraws the old and new rows, and passes the tapped digit to the listener.
 */
package com.valnemex.matkaapp.adapterclass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;

import java.util.List;

public class FilterDigitAdapter extends RecyclerView.Adapter<FilterDigitAdapter.ViewHolder> {

    private List<String> digits;
    private OnFilterClickListener listener;
    /**
     * Index into digits of the selected item. It starts at 0, so the first digit is selected
     * before any tap.
     */
    private int selectedPosition = 0;

    public interface OnFilterClickListener {
        void onFilterClick(String digit);
    }

    public FilterDigitAdapter(List<String> digits, OnFilterClickListener listener) {
        this.digits = digits;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_digit_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String digit = digits.get(position);
        holder.tvFilterDigit.setText(digit);
        // Set on every bind, so a recycled row drops a stale selected state.
        holder.itemView.setSelected(selectedPosition == position);

        holder.itemView.setOnClickListener(v -> {
            int prev = selectedPosition;
            // The position is read at click time instead of using the bound position, so it
            // matches the row's current place in the list.
            selectedPosition = holder.getAdapterPosition();
            // Both rows are refreshed: the previous one to clear its selected state and the new
            // one to set it.
            notifyItemChanged(prev);
            notifyItemChanged(selectedPosition);
            listener.onFilterClick(digit);
        });
    }

    @Override
    public int getItemCount() {
        return digits.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvFilterDigit;

        public ViewHolder(View itemView) {
            super(itemView);
            tvFilterDigit = itemView.findViewById(R.id.tv_filter_digit);
        }
    }
}
