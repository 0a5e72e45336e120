/*
 * Pairs each digit with a points entry field and keeps the typed points in a map keyed by digit,
 * separate from which digits are currently shown. A master copy of the digit list lets
 * filterByDigit rebuild the visible subset and lets clearFilter restore all of it. Points are
 * stored by digit rather than by row, so a value typed before filtering reappears when that digit
 * is shown again. Callers read the entries through getPointsMap and wipe them with clearData.
 */
package com.valnemex.matkaapp.adapterclass;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DigitInputAdapter extends RecyclerView.Adapter<DigitInputAdapter.ViewHolder> {

    private List<String> fullList;
    private List<String> displayList;
    /**
     * Holds only digits whose field has text; clearing a field removes that digit's key.
     */
    private Map<String, String> pointsMap = new HashMap<>();

    public DigitInputAdapter(List<String> digitList) {
        // Both lists are copies, so later changes to the caller's list never reach the adapter,
        // and filtering never alters the caller's list.
        this.fullList = new ArrayList<>(digitList);     // full master list
        this.displayList = new ArrayList<>(digitList);  // filtered list
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_digit_input, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String digit = displayList.get(position);
        holder.tvDigit.setText(digit);

        // Detaching first keeps this row's restored value from being written under the previous
        // row's digit.
        if (holder.textWatcher != null) {
            holder.etPoints.removeTextChangedListener(holder.textWatcher);
        }

        // A digit with no entry shows an empty field.
        holder.etPoints.setText(pointsMap.get(digit) != null ? pointsMap.get(digit) : "");

        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: typing "100" against "37" stores "37" mapped to "100". Deleting the
                // text back to nothing removes "37" from the map.
                if (s.length() > 0) {
                    pointsMap.put(digit, s.toString());
                } else {
                    pointsMap.remove(digit);
                }
            }
        };

        holder.etPoints.addTextChangedListener(holder.textWatcher);
    }

    @Override
    public int getItemCount() {
        return displayList.size();
    }

    /**
     * Filters the displayed digits by the given digit and game mode.
     *
     * @param filterDigit  (e.g. 1)
     * @param gameMode     (e.g. 2, 3, 4, 5)
     */
    public void filterByDigit(int filterDigit, int gameMode) {
        displayList.clear();
        for (String item : fullList) {
            // Mode 2 keeps items that start with the filter digit, so filter 1 keeps "10" and
            // "123". Modes other than 2, 3–5 and 9–11 show the whole list.
            if (gameMode == 2) {
                // First Digit Logic (Starts With)
                if (item.startsWith(String.valueOf(filterDigit))) {
                    displayList.add(item);
                }
            }
            else if (gameMode >= 3 && gameMode <= 5 || gameMode >= 9 && gameMode <= 11) {
                // Digit sum logic (Sum % 10 == filterDigit)
                int sum = 0;
                // Modes 3–5 and 9–11 keep items whose digit sum ends in the filter digit. For
                // example, "128" sums to 11, and 11 % 10 is 1, so it is kept for filter 1.
                for (char c : item.toCharArray()) {
                    sum += Character.getNumericValue(c);
                }
                if (sum % 10 == filterDigit) {
                    displayList.add(item);
                }
            } else {
                // Default - no filtering
                displayList.add(item);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Reset Filter
     */
    public void clearFilter() {
        displayList.clear();
        // Restores every digit in master order. Stored points are untouched and show again on
        // bind.
        displayList.addAll(fullList);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own map, so changes the caller makes to it show in the rows on the
     * next bind.
     */
    public Map<String, String> getPointsMap() {
        return pointsMap;
    }

    /**
     * Clear Points Data
     */
    public void clearData() {
        // Also redraws so the visible fields empty out. The current filter is left as it is.
        pointsMap.clear();
        notifyDataSetChanged();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDigit;
        EditText etPoints;
        TextWatcher textWatcher;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDigit = itemView.findViewById(R.id.tvDigit);
            etPoints = itemView.findViewById(R.id.etPoints);
        }
    }
}
