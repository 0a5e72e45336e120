/*
 * Shows a list of digits that toggle between selected and unselected on tap, tracking the choice
 * as a set of digit strings. Selection state lives in the adapter rather than in the views, so it
 * survives recycling. Outside code can also change it through setSelected. Each tap updates the
 * set, redraws that row, then tells the listener the digit and its new state.
 */
package com.valnemex.matkaapp.adapterclass;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.util.ThemeHelper;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DigitBulkAdapter extends RecyclerView.Adapter<DigitBulkAdapter.ViewHolder> {

    private List<String> digitList;
    private OnItemClickListener listener;
    /**
     * The set is keyed by digit text, so two list entries with the same text share one selection
     * state.
     */
    private Set<String> selectedDigits = new HashSet<>();  // Track selected

    public interface OnItemClickListener {
        void onItemClick(String digit, boolean isSelected);
    }

    public DigitBulkAdapter(List<String> digitList, OnItemClickListener listener) {
        this.digitList = digitList;
        this.listener = listener;
    }

    /**
     * Changes selection without calling the listener. It redraws every row because the digit's
     * position is never looked up.
     */
    public void setSelected(String digit, boolean isSelected) {
        if (isSelected) {
            selectedDigits.add(digit);
        } else {
            selectedDigits.remove(digit);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_digit_bulk, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        String digit = digitList.get(position);
        holder.tvDigitValue.setText(digit);

        // Change alpha and text color if selected
        if (selectedDigits.contains(digit)) {
            // A selected row is fully opaque and uses the theme's primary colour. An unselected
            // row is dimmed to 60% opacity with black text.
            holder.itemView.setAlpha(1.0f);
            holder.tvDigitValue.setTextColor(ThemeHelper.getPrimaryColor(holder.itemView.getContext()));
        } else {
            holder.itemView.setAlpha(0.6f);
            holder.tvDigitValue.setTextColor(0xFF000000); // Black Color
        }

        holder.itemView.setOnClickListener(v -> {
            // The new state is the inverse of set membership at tap time. For example, tapping an
            // unselected "5" adds it and reports true, and tapping it again removes it and reports
            // false.
            boolean isNowSelected = !selectedDigits.contains(digit);
            if (isNowSelected) {
                selectedDigits.add(digit);
            } else {
                selectedDigits.remove(digit);
            }
            // The row is redrawn before the listener runs, so it already shows the new state.
            notifyItemChanged(position);
            listener.onItemClick(digit, isNowSelected);
        });
    }

    @Override
    public int getItemCount() {
        return digitList.size();
    }

    /**
     * The points view exists in the layout but is hidden at creation and never filled, since this
     * adapter only shows digits.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDigitValue, tvDigitPoints;

        public ViewHolder(View itemView) {
            super(itemView);
            tvDigitValue = itemView.findViewById(R.id.tvDigitValue);
            tvDigitPoints = itemView.findViewById(R.id.tvDigitPoints);
            tvDigitPoints.setVisibility(View.GONE); // Hide points
        }
    }
}
