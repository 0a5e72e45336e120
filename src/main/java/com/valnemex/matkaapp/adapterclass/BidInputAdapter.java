/*
 * Lets the user type a points amount beside each digit and writes every edit straight into the
 * matching BidInputModel in the caller's list. Reading the models after editing therefore gives
 * the entered points, with no separate collect step. Each holder owns at most one TextWatcher,
 * which is replaced on every bind so edits reach the model of the row now shown.
 */
package com.valnemex.matkaapp.adapterclass;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.modelclass.BidInputModel;

import java.util.List;

public class BidInputAdapter extends RecyclerView.Adapter<BidInputAdapter.ViewHolder> {

    private List<BidInputModel> bidInputList;

    public BidInputAdapter(List<BidInputModel> bidInputList) {
        this.bidInputList = bidInputList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bid_input_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BidInputModel model = bidInputList.get(position);

        holder.tvDigit.setText(model.getDigit());

        // Detach old TextWatcher if exists
        if (holder.textWatcher != null) {
            // The old watcher must come off before setText. Otherwise, filling in this row's
            // stored value would fire the previous row's watcher and write this text into a
            // different model.
            holder.etPoints.removeTextChangedListener(holder.textWatcher);
        }

        // No watcher is attached at this point, so restoring the stored points does not call
        // setPoints.
        holder.etPoints.setText(model.getPoints());

        // The watcher captures this bind's model. Typing "50" stores "50" in that model, and an
        // emptied field stores the empty string.
        holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                model.setPoints(s.toString());
            }
        };

        holder.etPoints.addTextChangedListener(holder.textWatcher);
    }


    @Override
    public int getItemCount() {
        return bidInputList.size();
    }

    /**
     * The textWatcher field stays with the holder across recycling, so the next bind can find it
     * and detach it.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvDigit;
        EditText etPoints;
        TextWatcher textWatcher; // Field to hold the current watcher

        public ViewHolder(View itemView) {
            super(itemView);
            tvDigit = itemView.findViewById(R.id.tv_digit);
            etPoints = itemView.findViewById(R.id.et_points);
        }
    }
}
