/*
 * Runs the main screen after sign-in. It has a themed toolbar, a side drawer, a bottom bar and a
 * seven-page pager whose fragments are refreshed through their static methods. onCreate wires the
 * views in a fixed order, and onResume and pull-to-refresh fire the same batch of seven Retrofit
 * calls. On success, each call writes its data into SharPrefClass preferences or pushes lists
 * straight into a fragment, then asks fragments to recall. switchTab is the one place that moves
 * the pager and retitles the toolbar, and most navigation goes through it. A missing login token,
 * or a response code of 505 from the profile or game-list call, sends the user to SignInActivity.
 */
package com.valnemex.matkaapp.activityclass;

import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.tabs.TabLayout;
import com.royalsmatka.R;
import com.valnemex.matkaapp.adapterclass.NonSwipeableViewPager;
import com.valnemex.matkaapp.adapterclass.ViewPagerAppliance;
import com.valnemex.matkaapp.apiclass.ApiClass;
import com.valnemex.matkaapp.fragment.DashboardFragment;
import com.valnemex.matkaapp.fragment.DisawarFragment;
import com.valnemex.matkaapp.fragment.HistoryFragment;
import com.valnemex.matkaapp.fragment.PassbookFragment;
import com.valnemex.matkaapp.fragment.StarlineFragment;
import com.valnemex.matkaapp.fragment.SupportFragment;
import com.valnemex.matkaapp.fragment.WalletFragment;
import com.valnemex.matkaapp.responseclass.DataApp;
import com.valnemex.matkaapp.responseclass.DataDesawarList;
import com.valnemex.matkaapp.responseclass.DataGameList;
import com.valnemex.matkaapp.responseclass.DataLogIN;
import com.valnemex.matkaapp.responseclass.DataProfileStatus;
import com.valnemex.matkaapp.responseclass.DataStarlineGameList;
import com.valnemex.matkaapp.responseclass.DataWalletHistory;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.shareprefclass.Utility;
import com.valnemex.matkaapp.shareprefclass.YourService;
import com.valnemex.matkaapp.util.ThemeHelper;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds view references that initVariables finds once and that callbacks use later. Every network
 * onResponse returns early once isFinishing() is true, so late replies do not touch a closing
 * screen.
 */
public class DashboardActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * toolbar_balance shows the stored coin count. userName and mMobileNum live in the drawer
     * header and stay null until confToolbar looks them up.
     */
    TextView toolbar_balance, userName, mMobileNum,toolbar_title;
    /**
     * Shared by getUserInfoMethod and getGameListMethod. Each shows it when sending and hides it
     * on its own reply, so the first reply to arrive hides it for both.
     */
    View progressBar;
    /**
     * Passed to Utility's constructor in onCreate and not read anywhere else here.
     */
    TextView dataConText;
    /**
     * The refresh spinner is cleared by whichever data callback ends first, on success or failure.
     * getAppInfoMethod's callbacks never touch it.
     */
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Page indices 0 to 6 are fixed by the add order in confiViewPager and tested by switchTab and
     * onBackPressed.
     */
    NonSwipeableViewPager viewPager;
    /**
     * Built once per activity instance. The null check in confiViewPager stops a second call from
     * adding the seven pages again.
     */
    ViewPagerAppliance viewPagerAppliance;
    TabLayout tabLayout;
    DrawerLayout drawerLayout;

    /**
     * Visible only on the Home page (index 2), where toolbar_title is hidden instead.
     */
    View logo_section;

    /**
     * Holds the single action "checkingInternet". It is registered through Utility in onResume and
     * unregistered in onPause.
     */
    IntentFilter intentFilter;

    NavigationView navigationView;
    BottomNavigationView bottomNavigationView;
    /**
     * Always drives the bottom bar to its home item, never to another page.
     */
    FloatingActionButton fab_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs before setContentView, so anything it sets on the activity is in place when the
        // layout inflates. The views call comes after, once views exist to reach.
        ThemeHelper.applyThemeToActivity(this);
        setContentView(R.layout.activity_dashboard);
        ThemeHelper.applyThemeToViews(this);
        // ── Status bar color per selected theme ───────────────────────────────
        Window window = getWindow();
        if (window != null) {
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. The
            // color follows the selected theme, so it changes after the theme switch recreates the
            // activity.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ThemeHelper.getDarkHeaderColor(this));
        }

        // Order matters: initVariables fills the fields every later step reads. updateUserStatus
        // reads toolbar_balance, and confToolbar reads navigationView and drawerLayout.
        initVariables();
        // With no stored token this finishes the activity and opens sign-in, but onCreate still
        // runs the setup calls below in the same pass.
        updateUserStatus();
        confToolbar();
        // Fires only the status and app-info calls. onResume, which follows onCreate, fires them
        // again along with the other five.
        confiData();
        // Must follow initVariables, which finds viewPager and tabLayout. The bottom-bar selection
        // made there ran before any adapter existed, so this call is what first moves the pager to
        // Home.
        confiViewPager();
        clickListener();

        // The new Utility instance is not kept. Only the view handed to its constructor matters
        // here.
        new Utility(dataConText);
        intentFilter = new IntentFilter();
        // The filter is only built here. onResume registers it each time the activity comes to the
        // front.
        intentFilter.addAction("checkingInternet");

        Intent serviceIntent = new Intent(this, YourService.class);
        // Called on every onCreate, including each recreate after a theme change.
        startService(serviceIntent);
    }

    // ════════════════════════════════════════════════════════════════════
    // SWITCH TAB HELPER - Synchronizes ViewPager and Toolbar
    // ════════════════════════════════════════════════════════════════════
    public void switchTab(int position) {
        // Update ViewPager
        if (viewPager != null && viewPager.getAdapter() != null) {
            // Requests a smooth scroll. The guard skips the pager move while no adapter is set,
            // but the toolbar part below still runs.
            viewPager.setCurrentItem(position, true);
        }

        // Update Toolbar State
        if (toolbar_title != null && logo_section != null) {
            // Only positions 0, 1, 2, 3 and 5 change the toolbar; any other position leaves it as
            // the previous page set it. Example: switchTab(3) hides the logo, shows toolbar_title
            // and sets its text to "Funds".
            if (position == 0) { // Bid History
                logo_section.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("My Bids");
            } else if (position == 1) { // Passbook
                logo_section.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Passbook");
            } else if (position == 2) { // Home
                // Home shows the logo in place of a text title, so toolbar_title is hidden rather
                // than given new text.
                logo_section.setVisibility(View.VISIBLE);
                toolbar_title.setVisibility(View.GONE);
            } else if (position == 3) { // Funds
                logo_section.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Funds");
            } else if (position == 5) { // Support
                logo_section.setVisibility(View.GONE);
                toolbar_title.setVisibility(View.VISIBLE);
                toolbar_title.setText("Support");
            }
        }
    }

    // ════════════════════════════════════════════════════════════════════
    // SETUP VIEWPAGER & ADAPTER
    // ════════════════════════════════════════════════════════════════════
    private void confiViewPager() {
        // The add order sets each page's index, and switchTab, both navigation listeners, the
        // wallet pill and onBackPressed all use hard-coded indices. Reordering these adds means
        // updating every one of those numbers.
        if (viewPagerAppliance == null) {
            viewPagerAppliance = new ViewPagerAppliance(getSupportFragmentManager());

            // Position 0: Bets / History
            viewPagerAppliance.add(new HistoryFragment(), "Bid");

            // Position 1: Passbook
            viewPagerAppliance.add(new PassbookFragment(), "Passbook");

            // Position 2: Dashboard / Home
            viewPagerAppliance.add(new DashboardFragment(), "Home");

            // Position 3: Wallet / Funds
            viewPagerAppliance.add(new WalletFragment(), "Funds");

            // Position 4: Desawar
            viewPagerAppliance.add(new DisawarFragment(), "Desawar");

            // Position 5: Support
            viewPagerAppliance.add(new SupportFragment(), "Help");

            // Position 6: Starline
            viewPagerAppliance.add(new StarlineFragment(), "Starline");
        }

        if (viewPager != null) {
            // setupWithViewPager creates one tab per adapter page. The adapter must be set first
            // or the tabs would have nothing to read.
            viewPager.setAdapter(viewPagerAppliance);
            tabLayout.setupWithViewPager(viewPager);

            // Default page = Home (index 2)
            viewPager.setCurrentItem(2);
            // With 7 pages, any limit of 6 or more keeps every created page attached, whichever
            // page is current. This replaces the limit of 6 set in initVariables.
            viewPager.setOffscreenPageLimit(7);
        }
    }

    // ════════════════════════════════════════════════════════════════════
    // CLICK LISTENERS
    // ════════════════════════════════════════════════════════════════════
    private void clickListener() {
        // ── Swipe to Refresh ──────────────────────────────────────────────
        if (swipeRefreshLayout != null) {
            // A refresh fires seven independent calls, and most callbacks clear the spinner on
            // their own. The spinner therefore stops when the first reply returns, not when all of
            // them finish.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (YourService.isOnline(DashboardActivity.this)) {
                        checkUserStatusMethod();
                        getAppInfoMethod(DashboardActivity.this);
                        getGameListMethod(DashboardActivity.this);
                        getDesawarGame(DashboardActivity.this);
                        getStarlineGame(DashboardActivity.this);
                        purseStatementMethod(DashboardActivity.this);
                        getUserInfoMethod(DashboardActivity.this,
                                SharPrefClass.getLoginInToken(DashboardActivity.this));
                    } else {
                        Toast.makeText(DashboardActivity.this,
                                "Check Your Internet Connection",
                                Toast.LENGTH_SHORT).show();
                        // Offline, no request is sent and no callback will run, so the spinner is
                        // stopped here or it would keep spinning.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }
            });
        }

        // ── Toolbar top-right icons ───────────────────────────────────────
        if (toolbar != null) {
            // Set after confToolbar in onCreate, so it replaces any menu-item listener the toolbar
            // held before.
            toolbar.setOnMenuItemClickListener(item -> {
                // Both the purse and coins icons open the Passbook page (index 1). Other menu
                // items do nothing here.
                if (item.getItemId() == R.id.purse || item.getItemId() == R.id.coins) {
                    switchTab(1); // Navigate to Passbook on click
                }
                // Returns false, reporting the click as unhandled, even for the two items acted
                // on.
                return false;
            });
        }
    }

    private void confiData() {
        // A start without a connection only shows a toast. Data is fetched again by onResume or
        // pull-to-refresh once online.
        if (YourService.isOnline(this)) {
            checkUserStatusMethod();
            getAppInfoMethod(this);
        } else {
            Toast.makeText(this, "Check Your Internet Connection", Toast.LENGTH_SHORT).show();
        }
    }

    private void initVariables() {
        drawerLayout    = findViewById(R.id.drawerLayout);
        toolbar         = findViewById(R.id.toolbar);
        toolbar_balance = findViewById(R.id.toolbar_balance);

        // ── Wallet Pill (Custom) Click ──────────────────────────────────────
        LinearLayout wallet_pill = findViewById(R.id.wallet_pill);
        if (wallet_pill != null) {
            wallet_pill.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Index 3 is the Funds page. switchTab also sets the toolbar title to "Funds".
                    switchTab(3); // Navigate to Funds
                }
            });
        }

        // ── Notification Bell Click ──────────────────────────────────────────
        ImageView ivNotification = findViewById(R.id.ivNotification);
        if (ivNotification != null) {
            ivNotification.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(DashboardActivity.this, NotificationActivity.class);
                    startActivity(intent);
                }
            });
        }
        navigationView    = findViewById(R.id.navigationView);
        swipeRefreshLayout = findViewById(R.id.swipe_ref_lyt);
        progressBar       = findViewById(R.id.progressBar);
        dataConText       = findViewById(R.id.dataConText);
        viewPager         = findViewById(R.id.viewPager);
        tabLayout         = findViewById(R.id.tabs);
        toolbar_title     = findViewById(R.id.toolbar_title);
        logo_section      = findViewById(R.id.logo_section);

        // A temporary limit. confiViewPager sets it to 7 once the adapter is attached.
        if (viewPager != null) viewPager.setOffscreenPageLimit(6);

        bottomNavigationView = findViewById(R.id.bottom_navigation);

        if (bottomNavigationView != null) {
            // getOrCreateBadge returns the existing badge for this item on later calls instead of
            // making a new one.
            com.google.android.material.badge.BadgeDrawable badge =
                    bottomNavigationView.getOrCreateBadge(R.id.nav_support);
            badge.setVisible(true);
            // Sets the count to 0 and uses fixed light grey with black text, which does not follow
            // the theme.
            badge.setNumber(0);
            badge.setBackgroundColor(android.graphics.Color.parseColor("#E0E0E0"));
            badge.setBadgeTextColor(android.graphics.Color.BLACK);
        }

        // FAB - Always home
        fab_home = findViewById(R.id.fab_home);
        if (fab_home != null) {
            // A fixed tint, not taken from ThemeHelper, so it looks the same under either theme.
            fab_home.setBackgroundTintList(ColorStateList.valueOf(
                    Color.parseColor("#E8A038")));

            // Selecting the home item runs the bottom-bar listener below, which calls
            // switchTab(2), so the FAB, the bar and the pager stay in step.
            fab_home.setOnClickListener(v -> {
                if (bottomNavigationView != null) {
                    bottomNavigationView.setSelectedItemId(R.id.nav_home);
                }
            });
        }

        ImageView toolbar_logo = findViewById(R.id.toolbar_logo);
        if (toolbar_logo != null) {
            // The drawable comes from ThemeHelper, so the logo follows the yellow-theme
            // preference.
            toolbar_logo.setImageResource(ThemeHelper.getLogoDrawable(this));
        }

        if (bottomNavigationView != null) {
            // Returning true marks the tapped item as selected. Returning false leaves the
            // previous selection in place.
            bottomNavigationView.setOnItemSelectedListener(item -> {
                int id = item.getItemId();

                // Builds a prefilled chat link whose greeting carries the stored name and phone. A
                // null value falls back to "Customer" or "Not Available".
                if (id == R.id.nav_support) {
                    // Open WhatsApp support chat
                    try {
                        String userNameVal = SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_USER_NAME);
                        String userPhoneVal = SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_PHONE_NUMBER);

                        String msg = "Hello Sir\nMy Name : " + (userNameVal != null ? userNameVal : "Customer") + 
                                   "\nMy Number : " + (userPhoneVal != null ? userPhoneVal : "Not Available");

                        // The stored number already carries the +91 prefix that getAppInfoMethod
                        // adds when saving. A missing, blank or literal "null" value is swapped
                        // for the fixed fallback number.
                        String whatsappNumber = SharPrefClass.getContactObject(this, SharPrefClass.KEY_WHATSAPP_NUMBER);
                        if (whatsappNumber == null || whatsappNumber.trim().isEmpty() || whatsappNumber.equalsIgnoreCase("null")) {
                            whatsappNumber = "+915550100100";
                        }
                        // URLEncoder turns the newlines into %0A and spaces into +, so the whole
                        // message stays a single query parameter. The phone number is appended
                        // without encoding.
                        String encodedMsg = java.net.URLEncoder.encode(msg, "UTF-8");
                        String url = "https://api.whatsapp.com/send?phone=" + whatsappNumber + "&text=" + encodedMsg;
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(this, "Could not open WhatsApp", Toast.LENGTH_SHORT).show();
                    }
                    // Returns true even when opening failed, so the support item stays selected in
                    // the bar.
                    return true;
                }

                if (id == R.id.nav_home) {
                    switchTab(2);
                    return true;
                }

                if (id == R.id.bidHistory) {
                    switchTab(0);
                    return true;
                }

                // From the bottom bar, Passbook opens PassbookActivity. The toolbar purse and
                // coins icons instead switch the pager to index 1.
                if (id == R.id.nav_passbook) {
                    Intent intent = new Intent(this, PassbookActivity.class);
                    startActivity(intent);
                    return true;
                }

                if (id == R.id.nav_funds) {
                    switchTab(3);
                    return true;
                }

                // Any id not matched above returns false, so the bar keeps its earlier selection.
                return false;
            });

            // Runs the listener above at startup. The pager has no adapter yet, so only the
            // toolbar is set up for Home here.
            bottomNavigationView.setSelectedItemId(R.id.nav_home);
        }
    }

    // ════════════════════════════════════════════════════════════════════
    // LIFECYCLE
    // ════════════════════════════════════════════════════════════════════
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the unregister in onPause. Registering on each resume and removing on each
        // pause keeps at most one registration while the screen is visible.
        Utility.registerReceiver(this, intentFilter);
        // Every return to the screen fetches all seven data sets again, not only the first start.
        if (YourService.isOnline(this)) {
            checkUserStatusMethod();
            getAppInfoMethod(this);
            getGameListMethod(this);
            getDesawarGame(this);
            getStarlineGame(this);
            purseStatementMethod(this);
            getUserInfoMethod(this, SharPrefClass.getLoginInToken(this));
        }
    }

    // ════════════════════════════════════════════════════════════════════
    // API CALLS
    // ════════════════════════════════════════════════════════════════════
    private void getAppInfoMethod(DashboardActivity dashboardActivity) {
        // Sends only an empty string, with no login token. The dashboardActivity parameter is used
        // as the context for preference writes.
        Call<DataApp> call = ApiClass.getClient().getAppInfo("");
        call.enqueue(new Callback<DataApp>() {
            @Override
            public void onResponse(Call<DataApp> call, Response<DataApp> response) {
                // Skips all work if the activity is finishing.
                if (isFinishing()) return;
                if (response.isSuccessful()) {
                    DataApp dataApp = response.body();
                    // The status must equal the success string resource, ignoring case. Any other
                    // status, or a missing body or data block, leaves every stored value
                    // unchanged.
                    if (dataApp != null && dataApp.getStatus() != null
                            && dataApp.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (dataApp.getData() != null) {
                            if (dataApp.getData().getBanner_marquee() != null)
                                SharPrefClass.setPreferenceStringData(dashboardActivity,
                                        SharPrefClass.KEY_MAR_TXT,
                                        dataApp.getData().getBanner_marquee());

                            if (dataApp.getData().getContact_details() != null) {
                                String mob1 = dataApp.getData().getContact_details().getMobile_no_1();
                                // Adds +91 unless the value is null, blank, the text "null" or
                                // already starts with +91; for example "12345" becomes "+9112345".
                                // The result is stored either way, even if null.
                                if (mob1 != null && !mob1.trim().isEmpty() && !mob1.equalsIgnoreCase("null") && !mob1.startsWith("+91")) {
                                    mob1 = "+91" + mob1;
                                }
                                SharPrefClass.setContactUsInfo(dashboardActivity,
                                        SharPrefClass.KEY_PHONE_NUMBER1, mob1);

                                // The key named KEY_PHONE_NUMBER2 receives the channel link, so
                                // code reading that key gets the link.
                                SharPrefClass.setContactUsInfo(dashboardActivity,
                                        SharPrefClass.KEY_PHONE_NUMBER2,
                                        dataApp.getData().getContact_details().getTelegram_channel_link());

                                String wa = dataApp.getData().getContact_details().getWhatsapp_no();
                                // Uses the same prefix rule as mob1. The chat links in the bottom
                                // bar and the drawer read this stored value.
                                if (wa != null && !wa.trim().isEmpty() && !wa.equalsIgnoreCase("null") && !wa.startsWith("+91")) {
                                    wa = "+91" + wa;
                                }
                                SharPrefClass.setContactUsInfo(dashboardActivity,
                                        SharPrefClass.KEY_WHATSAPP_NUMBER, wa);

                                SharPrefClass.setContactUsInfo(dashboardActivity,
                                        SharPrefClass.KEY_REACH_US_EMAIL,
                                        dataApp.getData().getContact_details().getEmail_1());
                            }

                            // Each of the three image getters is passed on as returned, one per
                            // poster key.
                            if (dataApp.getData().getBanner_image() != null) {
                                SharPrefClass.setPosterImages(dashboardActivity,
                                        SharPrefClass.KEY_POSTER_IMAGES1,
                                        dataApp.getData().getBanner_image().getBanner_img_1());
                                SharPrefClass.setPosterImages(dashboardActivity,
                                        SharPrefClass.KEY_POSTER_IMAGES2,
                                        dataApp.getData().getBanner_image().getBanner_img_2());
                                SharPrefClass.setPosterImages(dashboardActivity,
                                        SharPrefClass.KEY_POSTER_IMAGES3,
                                        dataApp.getData().getBanner_image().getBanner_img_3());
                            }

                            // Called after all writes, so both fragments re-read fresh values.
                            // This happens only on a success status with a data block.
                            DashboardFragment.recall();
                            SupportFragment.recall();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DataApp> call, Throwable t) {
                // A failure is only printed. The refresh spinner and progress bar are left to the
                // other calls.
                System.out.println("getAppDetails error " + t);
            }
        });
    }

    private void checkUserStatusMethod() {
        String loginToken = SharPrefClass.getLoginInToken(this);
        // With no token nothing is sent, and this call does not clear the refresh spinner.
        if (loginToken == null) return;

        Call<DataProfileStatus> call = ApiClass.getClient().Customer_status(loginToken, "");
        call.enqueue(new Callback<DataProfileStatus>() {
            @Override
            public void onResponse(Call<DataProfileStatus> call,
                                   Response<DataProfileStatus> response) {
                if (isFinishing()) return;
                if (response.isSuccessful()) {
                    DataProfileStatus dataProfileStatus = response.body();
                    // Only a success status updates state. On failure the last stored coins and
                    // limits stay as they were.
                    if (dataProfileStatus != null
                            && dataProfileStatus.getStatus()
                            .equalsIgnoreCase(getString(R.string.success))) {

                        // Stores the coin balance before the toolbar reads it back below.
                        SharPrefClass.setLiveUser(DashboardActivity.this, true);
                        SharPrefClass.setUserCoins(DashboardActivity.this,
                                dataProfileStatus.getData().getAvailablePoints());

                        SharPrefClass.setAddAmountUPI(DashboardActivity.this,
                                SharPrefClass.KEY_ADD_COINS_BHIM_ID,
                                dataProfileStatus.getData().getUpiPaymentId());
                        SharPrefClass.setAddAmountUPI(DashboardActivity.this,
                                SharPrefClass.KEY_ADD_COINS_BHIM_NAME,
                                dataProfileStatus.getData().getUpiName());

                        // Four min/max pairs follow: deposit, bid, withdraw and transfer, each
                        // stored under its own key.
                        SharPrefClass.setMaxMinData(DashboardActivity.this,
                                SharPrefClass.KEY_MIN_ADD_AMOUNT_COINS,
                                dataProfileStatus.getData().getMinimumDeposit());
                        SharPrefClass.setMaxMinData(DashboardActivity.this,
                                SharPrefClass.KEY_MAX_ADD_AMOUNT_COINS,
                                dataProfileStatus.getData().getMaximumDeposit());

                        SharPrefClass.setMaxMinData(DashboardActivity.this,
                                SharPrefClass.KEY_MIN_BID_AMOUNT,
                                dataProfileStatus.getData().getMinimumBidAmount());
                        SharPrefClass.setMaxMinData(DashboardActivity.this,
                                SharPrefClass.KEY_MAX_BID_AMOUNT,
                                dataProfileStatus.getData().getMaximumBidAmount());

                        SharPrefClass.setMaxMinData(DashboardActivity.this,
                                SharPrefClass.KEY_MIN_WITHDRAW_COINS,
                                dataProfileStatus.getData().getMinimumWithdraw());
                        SharPrefClass.setMaxMinData(DashboardActivity.this,
                                SharPrefClass.KEY_MAX_WITHDRAW_COINS,
                                dataProfileStatus.getData().getMaximumWithdraw());

                        SharPrefClass.setMaxMinData(DashboardActivity.this,
                                SharPrefClass.KEY_MIN_TRANSFER_COINS,
                                dataProfileStatus.getData().getMinimumTransfer());
                        SharPrefClass.setMaxMinData(DashboardActivity.this,
                                SharPrefClass.KEY_MAX_TRANSFER_COINS,
                                dataProfileStatus.getData().getMaximumTransfer());

                        // Reads the balance back from preferences rather than from the response,
                        // so it matches what updateUserStatus shows.
                        if (toolbar_balance != null)
                            toolbar_balance.setText(
                                    SharPrefClass.getCustomerCoins(DashboardActivity.this));

                        // The dashboard, Disawar, wallet and passbook fragments are told to
                        // reload. Starline and Support are not.
                        DashboardFragment.recall();
                        DisawarFragment.recall();
                        WalletFragment.recall();
                        PassbookFragment.recall();
                    }
                }
                // Reached for every response, successful or not, so the spinner stops even on an
                // error status.
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DataProfileStatus> call, Throwable t) {
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void updateUserStatus() {
        // This is the login gate for onCreate and onRestart. Without a token it opens sign-in and
        // finishes the activity.
        if (SharPrefClass.getLoginInToken(this) == null) {
            Intent intent = new Intent(this, SignInActivity.class);
            startActivity(intent);
            finish();
            return;
        }

        if (toolbar_balance != null) {
            // Shows the stored balance at once, before any network reply arrives.
            toolbar_balance.setText(SharPrefClass.getCustomerCoins(this));
        }

        String uName = SharPrefClass.getPreferenceInfo(this, SharPrefClass.KEY_USER_NAME);
        // userName is assigned only in confToolbar, so on the onCreate call it is still null. The
        // name is filled in later by onRestart or getUserInfoMethod.
        if (uName != null && userName != null) userName.setText(uName);
    }

    private void confToolbar() {
        if (toolbar != null) {
            // Once the toolbar is the action bar, the up button shows the menu icon, and the
            // navigation listener opens the drawer instead of going back.
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_baseline_menu_24);
            }
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (drawerLayout != null)
                        drawerLayout.openDrawer(GravityCompat.START);
                }
            });
        }

        if (navigationView != null) {
            // The first header holds the name and mobile views. Without a header both stay null,
            // and every later write to them is skipped by null checks.
            if (navigationView.getHeaderCount() > 0) {
                View headerView = navigationView.getHeaderView(0);
                userName    = headerView.findViewById(R.id.userDName);
                mMobileNum  = headerView.findViewById(R.id.mobile_nav_num);

                View btnCloseDrawer = headerView.findViewById(R.id.btnCloseDrawer);
                if (btnCloseDrawer != null) {
                    btnCloseDrawer.setOnClickListener(v -> {
                        if (drawerLayout != null) {
                            drawerLayout.closeDrawer(GravityCompat.START);
                        }
                    });
                }
            }

            // Every item closes the drawer afterwards and returns true, so the tapped item is
            // shown as selected.
            navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
                @Override
                public boolean onNavigationItemSelected(MenuItem item) {
                    int id = item.getItemId();
                    if (id == com.razorpay.R.id.home) {
                        switchTab(2);
                    } else if (id == R.id.my_bids) {
                        switchTab(0);
                    } else if (id == R.id.passbook) {
                        Intent intent = new Intent(DashboardActivity.this, PassbookActivity.class);
                        startActivity(intent);
                    } else if (id == R.id.chat) {
                        // Builds the same link as the bottom-bar support item, but a failure here
                        // is only printed, with no toast.
                        try {
                            String wa = SharPrefClass.getContactObject(DashboardActivity.this, SharPrefClass.KEY_WHATSAPP_NUMBER);
                            if (wa == null || wa.trim().isEmpty() || wa.equalsIgnoreCase("null")) {
                                wa = "+915550100100";
                            }
                            String userNameVal = SharPrefClass.getPreferenceInfo(DashboardActivity.this, SharPrefClass.KEY_USER_NAME);
                            String userPhoneVal = SharPrefClass.getPreferenceInfo(DashboardActivity.this, SharPrefClass.KEY_PHONE_NUMBER);
                            String msg = "Hello Sir\nMy Name : " + (userNameVal != null ? userNameVal : "Customer") + 
                                       "\nMy Number : " + (userPhoneVal != null ? userPhoneVal : "Not Available");
                            String encodedMsg = java.net.URLEncoder.encode(msg, "UTF-8");
                            String url = "https://api.whatsapp.com/send?phone=" + wa + "&text=" + encodedMsg;
                            Intent i = new Intent(Intent.ACTION_VIEW);
                            i.setData(Uri.parse(url));
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();

                        }
                    } else if (id == R.id.funds) {
                        switchTab(3);
                    } else if (id == R.id.profile) {
                        Intent intent = new Intent(DashboardActivity.this, UserInfoActivity.class);
                        startActivity(intent);
                    } else if (id == R.id.notice_board) {
                        Intent intent = new Intent(DashboardActivity.this, NotificationActivity.class);
                        startActivity(intent);
                    } else if (id == R.id.game_rates) {
                        Intent intent = new Intent(DashboardActivity.this, GameValuesActivity.class);
                        // The extra's key is the main_activity string resource and its value is 1,
                        // for GameValuesActivity to read.
                        intent.putExtra(getString(R.string.main_activity), 1);
                        startActivity(intent);
                    } else if (id == R.id.settings) {
                        Intent intent = new Intent(DashboardActivity.this, SettingsActivity.class);
                        startActivity(intent);
                    } else if (id == R.id.share_app) {
                        Intent sendIntent = new Intent();
                        sendIntent.setAction(Intent.ACTION_SEND);
                        // The text joins the app-name string with a fixed download link.
                        // createChooser always shows the app picker.
                        sendIntent.putExtra(Intent.EXTRA_TEXT, "Download " + getString(com.razorpay.R.string.app_name) + " App: https://download.example/");
                        sendIntent.setType("text/plain");
                        startActivity(Intent.createChooser(sendIntent, "Share App"));
                    } else if (id == R.id.terms_condition) {
                        Intent intent = new Intent(DashboardActivity.this, TermsActivity.class);
                        startActivity(intent);
                    } else if (id == R.id.logout) {
                        // Shows a confirm dialog. The drawer still closes below while the dialog
                        // is up.
                        LogOutDialog();
                    }
                    
                    if (drawerLayout != null) {
                        drawerLayout.closeDrawer(GravityCompat.START);
                    }
                    return true;
                }
            });
        }

        SwitchMaterial themeSwitch = findViewById(R.id.themeSwitch);
        if (themeSwitch != null) {
            // Clear listener so setting the initial state does not trigger a recreate
            themeSwitch.setOnCheckedChangeListener(null);
            themeSwitch.setChecked(ThemeHelper.isYellowTheme(this));
            // Stores the new choice before recreate(), because the rebuilt activity reads it
            // through ThemeHelper in onCreate.
            themeSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
                ThemeHelper.setYellowTheme(this, isChecked);
                recreate();
            });
        }
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        // Inflates the toolbar icons. Their clicks go to the listener set in clickListener, and
        // returning true makes the menu show.
        getMenuInflater().inflate(R.menu.toolbar_menu, menu);
        return true;
    }

    /**
     * Asks for confirmation. "Yes" clears stored data with setCleaninfo, opens sign-in and
     * finishes the activity; "No" only dismisses the dialog.
     */
    private void LogOutDialog() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("Logout");
        builder.setMessage("Are you sure you want to logout?");
        builder.setPositiveButton("Yes", (dialog, which) -> {
            SharPrefClass.setCleaninfo(this);
            Intent intent = new Intent(this, SignInActivity.class);
            startActivity(intent);
            finish();
        });
        builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());
        builder.show();
    }

    /**
     * Fetches the profile and caches the name, phone, email, bank details and payment-app numbers
     * in preferences. It then refreshes the drawer header and DashboardFragment's username.
     */
    private void getUserInfoMethod(DashboardActivity dashboardActivity, String loginToken) {
        if (loginToken == null) return;
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
        Call<DataLogIN> call = ApiClass.getClient().GetUserInfo(loginToken, "");
        call.enqueue(new Callback<DataLogIN>() {
            @Override
            public void onResponse(Call<DataLogIN> call, Response<DataLogIN> response) {
                if (isFinishing()) return;
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    DataLogIN dataLogIN = response.body();
                    if (dataLogIN != null) {
                        // Response code "505" ends the session: data is cleared, the server
                        // message is shown and the user is sent to sign-in. The early return skips
                        // the fragment recalls below.
                        if (dataLogIN.getCode() != null && dataLogIN.getCode().equalsIgnoreCase("505")) {
                            SharPrefClass.setCleaninfo(dashboardActivity);
                            Toast.makeText(dashboardActivity, dataLogIN.getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(dashboardActivity, SignInActivity.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        if (dataLogIN.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                            DataLogIN.Data data = dataLogIN.getData();
                            SharPrefClass.setRegisterData(dashboardActivity, SharPrefClass.KEY_USER_NAME, data.getUsername());
                            SharPrefClass.setRegisterData(dashboardActivity, SharPrefClass.KEY_PHONE_NUMBER, data.getMobile());
                            SharPrefClass.setPreferenceStringData(dashboardActivity, SharPrefClass.KEY_CLIENT_EMAIL, data.getEmail());
                            
                            SharPrefClass.setBankInformation(dashboardActivity, SharPrefClass.KEY_BANK_USER_NAME, data.getAccount_holder_name());
                            SharPrefClass.setBankInformation(dashboardActivity, SharPrefClass.KEY_BANK_ACCOUNT_NO, data.getBank_account_no());
                            SharPrefClass.setBankInformation(dashboardActivity, SharPrefClass.KEY_IFSC_CODE, data.getIfsc_code());
                            SharPrefClass.setBankInformation(dashboardActivity, SharPrefClass.KEY_BANK_NAME, data.getBank_name());
                            SharPrefClass.setBankInformation(dashboardActivity, SharPrefClass.KEY_BRANCH_ADDRESS, data.getBranch_address());
                            
                            // The three payment-app mobile numbers go into the matching UPI id
                            // keys.
                            SharPrefClass.setPreferenceStringData(dashboardActivity, SharPrefClass.KEY_P_UPI_ID, data.getPaytm_mobile_no());
                            SharPrefClass.setPreferenceStringData(dashboardActivity, SharPrefClass.KEY_PP_UPI_ID, data.getPhonepe_mobile_no());
                            SharPrefClass.setPreferenceStringData(dashboardActivity, SharPrefClass.KEY_G_PAY_UPI_ID, data.getGpay_mobile_no());

                            if (userName != null) userName.setText(data.getUsername());
                            if (mMobileNum != null) mMobileNum.setText(data.getMobile());
                            
                            // Sync with DashboardFragment
                            DashboardFragment.updateUsername(data.getUsername());
                            
                        } else if (dataLogIN.getMessage() != null) {
                            Toast.makeText(dashboardActivity, dataLogIN.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(dashboardActivity, getString(R.string.response_error), Toast.LENGTH_SHORT).show();
                }
                // Runs after success, an error status or an HTTP error alike, so five fragments
                // reload whatever is stored. Only the 505 path skips it.
                DashboardFragment.recall();
                DisawarFragment.recall();
                StarlineFragment.recall();
                WalletFragment.recall();
                PassbookFragment.recall();
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DataLogIN> call, Throwable t) {
                // On a network failure the progress bar and spinner are cleared and a failure
                // toast is shown.
                if (isFinishing()) return;
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(dashboardActivity, getString(R.string.on_api_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-checks the token and refreshes the shown balance each time the activity comes back
        // from being stopped.
        updateUserStatus();
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The catch absorbs the IllegalArgumentException that unregisterReceiver throws when
            // the receiver is not registered.
            unregisterReceiver(Utility.myReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then returns any other page to Home, and only on Home
        // leaves the screen. Example: on Funds (3), one press goes to Home and a second exits.
        if (drawerLayout != null && drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (viewPager != null && viewPager.getAdapter() != null &&
                viewPager.getCurrentItem() != 2) {
            switchTab(2);
            if (bottomNavigationView != null) {
                // Selecting the home item also runs the bottom-bar listener, which calls
                // switchTab(2) again and reaches the same state.
                bottomNavigationView.setSelectedItemId(R.id.nav_home);
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Loads the main game list and hands it to DashboardFragment. It shares the 505 sign-out
     * handling and the progress bar with getUserInfoMethod.
     */
    private void getGameListMethod(DashboardActivity dashboardActivity) {
        String loginToken = SharPrefClass.getLoginInToken(dashboardActivity);
        if (loginToken == null) return;
        if (progressBar != null) progressBar.setVisibility(View.VISIBLE);

        Call<DataGameList> call = ApiClass.getClient().MainTournamentList(loginToken, "");
        call.enqueue(new Callback<DataGameList>() {
            @Override
            public void onResponse(Call<DataGameList> call, Response<DataGameList> response) {
                if (isFinishing()) return;
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (response.isSuccessful()) {
                    DataGameList dataGameList = response.body();
                    if (dataGameList != null) {
                        // Same session-ended handling as getUserInfoMethod: clear data, show the
                        // message, go to sign-in, finish.
                        if (dataGameList.getCode() != null && dataGameList.getCode().equalsIgnoreCase("505")) {
                            SharPrefClass.setCleaninfo(dashboardActivity);
                            Toast.makeText(dashboardActivity, dataGameList.getMessage(), Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(dashboardActivity, SignInActivity.class);
                            startActivity(intent);
                            finish();
                            return;
                        }
                        // The status is compared with the literal "success", ignoring case.
                        if (dataGameList.getStatus().equalsIgnoreCase("success")) {
                            // The data is handed over first, then confRecyView is called with this
                            // activity as its context.
                            DashboardFragment.updateDataList(dataGameList.getData());
                            DashboardFragment.confRecyView(dashboardActivity);
                        }
                    }
                } else {
                    Toast.makeText(dashboardActivity, getString(R.string.response_error), Toast.LENGTH_SHORT).show();
                }
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DataGameList> call, Throwable t) {
                if (isFinishing()) return;
                if (progressBar != null) progressBar.setVisibility(View.GONE);
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(dashboardActivity, getString(R.string.on_api_failure), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Fetches the Desawar games, rates and chart in one call and passes all three to
     * DisawarFragment together.
     */
    private void getDesawarGame(DashboardActivity dashboardActivity) {
        String loginToken = SharPrefClass.getLoginInToken(dashboardActivity);
        if (loginToken == null) return;

        Call<DataDesawarList> call = ApiClass.getClient().GaliDesawarMethod(loginToken, "");
        call.enqueue(new Callback<DataDesawarList>() {
            @Override
            public void onResponse(Call<DataDesawarList> call, Response<DataDesawarList> response) {
                if (isFinishing()) return;
                if (response.isSuccessful()) {
                    DataDesawarList dataDesawarList = response.body();
                    if (dataDesawarList != null && dataDesawarList.getStatus().equalsIgnoreCase("success")) {
                        DataDesawarList.Data data = dataDesawarList.getData();
                        DisawarFragment.updateData(data.getGaliDesawarGame(), data.getGalidesawarRates(), data.getGali_disawar_chart());
                    }
                }
                // Clears the spinner on every response. Network failures are silent here, with no
                // toast.
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DataDesawarList> call, Throwable t) {
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches the Starline games, rates and chart in one call and passes all three to
     * StarlineFragment together.
     */
    private void getStarlineGame(DashboardActivity dashboardActivity) {
        String loginToken = SharPrefClass.getLoginInToken(dashboardActivity);
        if (loginToken == null) return;

        Call<DataStarlineGameList> call = ApiClass.getClient().slTurnament(loginToken, "");
        call.enqueue(new Callback<DataStarlineGameList>() {
            @Override
            public void onResponse(Call<DataStarlineGameList> call, Response<DataStarlineGameList> response) {
                if (isFinishing()) return;
                if (response.isSuccessful()) {
                    DataStarlineGameList dataStarlineGameList = response.body();
                    if (dataStarlineGameList != null && dataStarlineGameList.getStatus().equalsIgnoreCase("success")) {
                        DataStarlineGameList.Data data = dataStarlineGameList.getData();
                        StarlineFragment.updateData(data.getStarlineGame(), data.getStarlineRates(), data.getStarlineChart());
                    }
                }
                // Clears the spinner on every response, whatever the status.
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DataStarlineGameList> call, Throwable t) {
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Fetches the wallet statement; only its statement list reaches WalletFragment.
     */
    private void purseStatementMethod(DashboardActivity dashboardActivity) {
        String loginToken = SharPrefClass.getLoginInToken(dashboardActivity);
        if (loginToken == null) return;

        Call<DataWalletHistory> call = ApiClass.getClient().purseStatement(loginToken, "");
        call.enqueue(new Callback<DataWalletHistory>() {
            @Override
            public void onResponse(Call<DataWalletHistory> call, Response<DataWalletHistory> response) {
                if (isFinishing()) return;
                if (response.isSuccessful()) {
                    DataWalletHistory dataWalletHistory = response.body();
                    if (dataWalletHistory != null && dataWalletHistory.getStatus().equalsIgnoreCase("success")) {
                        WalletFragment.updateData(dataWalletHistory.getData().getStatement());
                    }
                }
                // Clears the spinner on every response. The failure callback below does the same
                // without a toast.
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Call<DataWalletHistory> call, Throwable t) {
                if (swipeRefreshLayout != null) swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
