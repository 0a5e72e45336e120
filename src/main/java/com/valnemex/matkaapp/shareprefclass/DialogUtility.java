/*
 * Builds two modal dialogs from custom layouts. The first is a bid confirmation that totals the
 * bids' points, shows the wallet balance before and after, lists the bids and calls back on
 * submit. The second is a success notice that runs an optional action after OK. Each call inflates
 * its layout, creates an AlertDialog, clears the window background so the layout's own shape
 * shows, wires the buttons and then shows the dialog. No state is kept between calls.
 */
package com.valnemex.matkaapp.shareprefclass;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.adapterclass.BidConfirmationAdapter;
import com.valnemex.matkaapp.responseclass.DataPlaying;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DialogUtility {

    /**
     * Called from the submit button before the confirmation dialog is dismissed.
     */
    public interface OnBidSubmitListener {
        void onBidSubmit();
    }

    public static void showBidConfirmationDialog(Context context, String marketName, int currentBalance, List<DataPlaying> bids, OnBidSubmitListener listener) {
        // A null or empty list shows nothing and never calls the listener. It also guards the
        // bids.get(0) call below.
        if (bids == null || bids.isEmpty()) return;

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bid_confirmation, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        TextView tvHeaderTitle = view.findViewById(R.id.tvHeaderTitle);
        TextView tvTotalBids = view.findViewById(R.id.tvTotalBids);
        TextView tvTotalBidAmount = view.findViewById(R.id.tvTotalBidAmount);
        TextView tvWalletBefore = view.findViewById(R.id.tvWalletBefore);
        TextView tvWalletAfter = view.findViewById(R.id.tvWalletAfter);
        RecyclerView rvBids = view.findViewById(R.id.rvBidConfirmation);
        
        LinearLayout llHeaders = view.findViewById(R.id.llHeaders);
        TextView tvTypeHeader = view.findViewById(R.id.tvTypeHeader);

        String currentDate = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        tvHeaderTitle.setText((marketName + " - " + currentDate).toUpperCase());

        int totalPoints = 0;
        boolean hideTypeColumn = false;
        // The column layout follows the first bid's game type only. For example, "jodi" or any
        // type containing it in any case hides the Type column, "full_sangam" hides it only as an
        // exact case-insensitive match, and "half_sangam" shows it.
        String gameType = bids.get(0).getGame_type();
        if (gameType != null && (gameType.toLowerCase().contains("jodi") || gameType.equalsIgnoreCase("full_sangam"))) {
            hideTypeColumn = true;
        }

        for (DataPlaying bid : bids) {
            // Points arrive as strings. Text that is not an integer throws NumberFormatException
            // here, before the dialog is shown.
            totalPoints += Integer.parseInt(bid.getBid_points());
        }

        if (hideTypeColumn) {
            // Jodi and Full Sangam: hide Type and adjust weights to 1:1
            if (llHeaders != null) llHeaders.setWeightSum(2.0f);
            if (tvTypeHeader != null) tvTypeHeader.setVisibility(View.GONE);
        } else {
            // Other game types: show Type
            if (llHeaders != null) llHeaders.setWeightSum(3.0f);
            if (tvTypeHeader != null) tvTypeHeader.setVisibility(View.VISIBLE);
        }

        tvTotalBids.setText(String.valueOf(bids.size()));
        tvTotalBidAmount.setText(String.valueOf(totalPoints));
        
        tvWalletBefore.setText(String.format(Locale.getDefault(), "%.2f", (float)currentBalance));
        // The after-balance is not clamped. For a balance of 500 and bids of 100 and 250 it shows
        // 500.00 and 150.00, and it can go negative. The default locale may render a comma decimal
        // separator.
        tvWalletAfter.setText(String.format(Locale.getDefault(), "%.2f", (float)(currentBalance - totalPoints)));

        rvBids.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> dialog.dismiss());
        view.findViewById(R.id.btnSubmit).setOnClickListener(v -> {
            // The listener runs first, so its work starts while the dialog is still showing.
            listener.onBidSubmit();
            dialog.dismiss();
        });

        BidConfirmationAdapter adapter = new BidConfirmationAdapter(bids);
        rvBids.setAdapter(adapter);

        dialog.show();
    }

    public static void showSuccessDialog(Context context, Runnable onOkClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bid_success, null);
        builder.setView(view);
        AlertDialog dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The dialog is dismissed before the optional action runs, and a null action just closes
        // it.
        view.findViewById(R.id.btnOk).setOnClickListener(v -> {
            dialog.dismiss();
            if (onOkClick != null) onOkClick.run();
        });

        // Back press and outside touches are ignored, so OK is the only way to close this dialog.
        dialog.setCancelable(false);
        dialog.show();
    }
}
