/*
 * Lists the bids placed so far, one row each, showing points, session, bid type and the digits or
 * panas that were bet. The ViewHolder's bind method picks the label and the value to show from the
 * game type. For the open or close session it chooses the open or close fields, and it hides the
 * session views for bet types that span both sessions. Tapping a row's cross button reports that
 * row's position to the OnItemClickListener, and the caller acts on it.
 */
package com.valnemex.matkaapp.adapterclass;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textview.MaterialTextView;
import com.royalsmatka.R;
import com.valnemex.matkaapp.responseclass.DataPlaying;

import java.util.List;

public class PlayingAdapter extends RecyclerView.Adapter<PlayingAdapter.ViewHolder> {

    /**
     * Held as final and never copied, so changes the caller makes to this list show after the
     * caller notifies the adapter.
     */
    private final List<DataPlaying> dataPlayingList;
    private final OnItemClickListener listener;
    public Context context;

    public interface OnItemClickListener {
        /**
         * Receives the position the row had when it was last bound.
         */
        void onItemClick(int position);
    }

    public PlayingAdapter(Context context, List<DataPlaying> dataPlayingList, OnItemClickListener listener) {
        this.context = context;
        this.dataPlayingList = dataPlayingList;
        this.listener = listener;
    }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.playing_layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DataPlaying dataPlaying = dataPlayingList.get(position);
        // Hands the model, its position and the shared listener to the holder, which does all the
        // view work.
        holder.bind(dataPlaying, position, listener);
    }

    @Override
    public int getItemCount() {
        return dataPlayingList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final MaterialTextView pana;
        private final MaterialTextView digit;
        private final ShapeableImageView crossBtn;
        private final MaterialTextView session;
        private final MaterialTextView points;
        private final View viewSession;
        private final LinearLayout ll_session;
        private final MaterialTextView panaText;
        private final MaterialTextView digitsText;
        private final LinearLayout ll_pana;



        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            pana = itemView.findViewById(R.id.pana);
            digit = itemView.findViewById(R.id.digit);
            crossBtn = itemView.findViewById(R.id.crossBtn);
            session = itemView.findViewById(R.id.session);
            points = itemView.findViewById(R.id.points);
            viewSession = itemView.findViewById(R.id.viewSession);
            ll_session = itemView.findViewById(R.id.ll_session);
            panaText = itemView.findViewById(R.id.panaText);
            digitsText = itemView.findViewById(R.id.digitsText);
            ll_pana = itemView.findViewById(R.id.ll_pana);



        }


        /**
         * Fills one row. The session views are first made visible and then hidden again by the
         * types that need it, so recycled rows start from a known state.
         */
        public void bind(DataPlaying dataPlaying, int position, OnItemClickListener listener) {
            points.setText(dataPlaying.getBid_points());
            // The session text is shown upper-cased, for example "open" becomes "OPEN".
            session.setText(dataPlaying.getSession().toUpperCase());
            session.setVisibility(View.VISIBLE);
            // Recycled rows may have the session views hidden by a jodi or full sangam bid
            viewSession.setVisibility(View.VISIBLE);
            ll_session.setVisibility(View.VISIBLE);
            String displayValue;
            String typeName;

            // Matches the exact lower-case type strings below. Any other value falls to the
            // default case.
            switch (dataPlaying.getGame_type()) {
                case "jodi_digit":
                    typeName = "Jodi";
                    // Jodi joins the two digits with no separator. An open digit "4" and a close
                    // digit "7" show as "47". The session views are hidden because the bet covers
                    // both sessions.
                    displayValue = dataPlaying.getOpen_digit() + dataPlaying.getClose_digit();
                    ll_pana.setVisibility(View.GONE);
                    session.setVisibility(View.GONE);
                    viewSession.setVisibility(View.GONE);
                    ll_session.setVisibility(View.GONE);
                    break;
                case "single_digit":
                    typeName = "Single Digit";
                    // Single digit shows the open digit when the session equals "open" in any
                    // case, and the close digit for any other session.
                    displayValue = dataPlaying.getSession().equalsIgnoreCase("open") ? dataPlaying.getOpen_digit() : dataPlaying.getClose_digit();
                    ll_pana.setVisibility(View.GONE);
                    break;
                case "single_panna":
                    typeName = "Single Pana";
                    // The three pana types share one rule: the open pana for an "open" session,
                    // otherwise the close pana. Only the label differs.
                    displayValue = dataPlaying.getSession().equalsIgnoreCase("open") ? dataPlaying.getOpen_pana() : dataPlaying.getClose_pana();
                    ll_pana.setVisibility(View.GONE);
                    break;
                case "double_panna":
                    typeName = "Double Pana";
                    displayValue = dataPlaying.getSession().equalsIgnoreCase("open") ? dataPlaying.getOpen_pana() : dataPlaying.getClose_pana();
                    ll_pana.setVisibility(View.GONE);
                    break;
                case "triple_panna":
                    typeName = "Triple Pana";
                    displayValue = dataPlaying.getSession().equalsIgnoreCase("open") ? dataPlaying.getOpen_pana() : dataPlaying.getClose_pana();
                    ll_pana.setVisibility(View.GONE);
                    break;
                case "half_sangam":
                    typeName = "Half Sangam";
                    // For an open half sangam the value is the open pana, a dash and the close
                    // digit, such as "123-5". For a close one it is the open digit, a dash and the
                    // close pana.
                    if (dataPlaying.getSession().equalsIgnoreCase("open")) {
                        displayValue = dataPlaying.getOpen_pana() + "-" + dataPlaying.getClose_digit();
                    } else {
                        displayValue = dataPlaying.getOpen_digit() + "-" + dataPlaying.getClose_pana();
                    }
                    ll_pana.setVisibility(View.GONE);
                    break;
                case "full_sangam":
                    typeName = "Full Sangam";
                    // Full sangam shows both panas joined by a dash, such as "123-456", and hides
                    // the session views like jodi does.
                    displayValue = dataPlaying.getOpen_pana() + "-" + dataPlaying.getClose_pana();
                    ll_pana.setVisibility(View.GONE);
                    session.setVisibility(View.GONE);
                    viewSession.setVisibility(View.GONE);
                    ll_session.setVisibility(View.GONE);
                    break;
                default:
                    // An unknown type shows its raw type string as the label and "-" as the value.
                    // It leaves the visibility of ll_pana as the previous bind set it.
                    typeName = dataPlaying.getGame_type();
                    displayValue = "-";
                    break;
            }
            digit.setText(displayValue);
            digitsText.setText(typeName);
            // The lambda holds the position from this bind, so a tap reports that index. The
            // listener may be null, and a tap then does nothing.
            crossBtn.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            });
        }



    }
}
