package com.valnemex.matkaapp.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.royalsmatka.R;
import com.valnemex.matkaapp.adapterclass.ViewPagerAppliance;

import java.util.ArrayDeque;
import java.util.Deque;

/**
 * The wallet history in TransactionFragment tabs: 0 deposits, 1 withdrawals, 2 all, 3 bids,
 * 4 wins. The "tab_index" argument picks the tab shown first.
 */
public class PassbookFragment extends Fragment {

    private static final String[] TITLES = {"Deposits", "Withdrawals", "All", "Bids", "Wins"};
    /**
     * The copies whose views exist, newest first. recall reaches the newest, and the dashboard's
     * again once a later copy is gone.
     */
    static final Deque<PassbookFragment> instances = new ArrayDeque<>();

    public static PassbookFragment newInstance(int tabIndex) {
        PassbookFragment fragment = new PassbookFragment();
        Bundle args = new Bundle();
        args.putInt("tab_index", tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_passbook, container, false);
        instances.push(this);
        ViewPagerAppliance pages = new ViewPagerAppliance(getChildFragmentManager());
        for (int type = 0; type < TITLES.length; type++) {
            pages.add(TransactionFragment.newInstance(type), TITLES[type]);
        }
        ViewPager pager = view.findViewById(R.id.passbookPager);
        pager.setAdapter(pages);
        pager.setOffscreenPageLimit(TITLES.length);
        ((TabLayout) view.findViewById(R.id.passbookTabs)).setupWithViewPager(pager);
        pager.setCurrentItem(getArguments() != null ? getArguments().getInt("tab_index", 2) : 2);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instances.remove(this);
    }

    /** Reloads every tab: each TransactionFragment loads again when its view is rebuilt. */
    public static void recall() {
        PassbookFragment instance = instances.peek();
        if (instance == null || !instance.isAdded()) return;
        FragmentManager fm = instance.getChildFragmentManager();
        for (Fragment tab : fm.getFragments()) {
            fm.beginTransaction().detach(tab).commitNowAllowingStateLoss();
            fm.beginTransaction().attach(tab).commitNowAllowingStateLoss();
        }
    }
}
