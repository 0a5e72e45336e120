/*
 * Wallet screen that only routes taps: buttons open the add-funds, withdraw and bank screens, and
 * two history buttons open PassbookActivity on a chosen tab. initVariables looks up the views
 * before clickListeners attaches handlers. Every handler is null-guarded, so a layout lacking a
 * button still works. The screen holds no wallet data of its own.
 */
package com.valnemex.matkaapp.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.AddUpiActivity;
import com.valnemex.matkaapp.activityclass.BActivity;
import com.valnemex.matkaapp.activityclass.PassbookActivity;
import com.valnemex.matkaapp.activityclass.TakeOutActivity;
import com.valnemex.matkaapp.responseclass.DataWalletHistory;
import com.valnemex.matkaapp.util.ThemeHelper;

import java.util.List;

public class WalletFragment extends Fragment {
    View addCoins,withDBtn,bankBtn;
    View depositHistoryBtn, withdrawHistoryBtn, bankHistoryBtn;
    Context context;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Set to this fragment each time its view is created.
     */
    static WalletFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container, false);
        // The context is taken from the inflated view and captured by the click lambdas below.
        context = view.getContext();
        instance = this;
        ThemeHelper.applyThemeToView(view, getContext());
        // The order matters: the lookups must fill the fields before clickListeners null-checks
        // them.
        initVariables(view);
        clickListeners(context);
        return view;
    }


    private void clickListeners(Context context) {
        if(addCoins!=null) addCoins.setOnClickListener(v->startActivity(new Intent(context, AddUpiActivity.class)));
        if(withDBtn!=null) withDBtn.setOnClickListener(v->startActivity(new Intent(context, TakeOutActivity.class)));
        if(bankBtn!=null) bankBtn.setOnClickListener(v->startActivity(new Intent(context, BActivity.class)));
        
        // Both history buttons open the same passbook screen and differ only in the tab_index
        // extra.
        if(depositHistoryBtn!=null) depositHistoryBtn.setOnClickListener(v->{
            Intent intent = new Intent(context, PassbookActivity.class);
            intent.putExtra("tab_index", 0); // Open Deposits
            startActivity(intent);
        });
        if(withdrawHistoryBtn!=null) withdrawHistoryBtn.setOnClickListener(v->{
            Intent intent = new Intent(context, PassbookActivity.class);
            intent.putExtra("tab_index", 1); // Open Withdrawals
            startActivity(intent);
        });
        // Bank history opens the same screen as the bank button.
        if(bankHistoryBtn!=null) bankHistoryBtn.setOnClickListener(v->startActivity(new Intent(context, BActivity.class)));

        if (swipeRefreshLayout != null) {
            // Pull-to-refresh only stops the spinner at once, because this screen loads nothing
            // itself.
            swipeRefreshLayout.setOnRefreshListener(() -> swipeRefreshLayout.setRefreshing(false));
        }
    }

    private void initVariables(View view) {
        swipeRefreshLayout=view.findViewById(R.id.swipe_ref_lyt);
        addCoins=view.findViewById(R.id.addCoins);
        withDBtn=view.findViewById(R.id.withDBtn);
        bankBtn=view.findViewById(R.id.bankBtn);
        
        depositHistoryBtn=view.findViewById(R.id.depositHistoryBtn);
        withdrawHistoryBtn=view.findViewById(R.id.withdrawHistoryBtn);
        bankHistoryBtn=view.findViewById(R.id.bankHistoryBtn);
    }

    public static void updateData(List<DataWalletHistory.Data.Statement> statements) {
    }
    
    public static void recall() {}
}
