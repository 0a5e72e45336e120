/*
 * Shows three HistoryListFragment tabs of the last 30 days of main-market, Starline and Desawar
 * bids, plus a button to BidWinHistoryActivity. The pager uses the child fragment manager, so the
 * tab fragments follow this fragment's lifecycle.
 */
package com.valnemex.matkaapp.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.BidWinHistoryActivity;
import com.valnemex.matkaapp.adapterclass.ViewPagerAppliance;
import com.valnemex.matkaapp.util.BidHelper;

/**
 * My Bids: the main-market, Starline and Desawar bid histories in tabs, and a button to the full
 * history in BidWinHistoryActivity.
 */
public class HistoryFragment extends Fragment {

    private static final int DAYS = 30;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passbook, container, false);
        ViewPagerAppliance pages = new ViewPagerAppliance(getChildFragmentManager());
        // No market type is passed, which HistoryListFragment treats as the main market.
        pages.add(HistoryListFragment.newInstance(DAYS), "Main");
        pages.add(HistoryListFragment.newInstance(DAYS, BidHelper.STARLINE), "Starline");
        pages.add(HistoryListFragment.newInstance(DAYS, BidHelper.DESAWAR), "Desawar");
        ViewPager pager = view.findViewById(R.id.passbookPager);
        pager.setAdapter(pages);
        // A limit of 2 keeps all three pages alive. Because of the adapter's resume-only-current
        // behavior, an off-screen page still loads only when it is selected.
        pager.setOffscreenPageLimit(2);
        ((TabLayout) view.findViewById(R.id.passbookTabs)).setupWithViewPager(pager);
        View bidHistory = view.findViewById(R.id.btn_bid_history);
        // The button is made visible here, since fragment_passbook is a layout also used
        // elsewhere.
        bidHistory.setVisibility(View.VISIBLE);
        bidHistory.setOnClickListener(v -> startActivity(new Intent(getContext(), BidWinHistoryActivity.class)));
        return view;
    }
}
