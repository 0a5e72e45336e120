/*
 * Builds the home dashboard screen. On view creation it binds views and fills the greeting,
 * marquee, contact numbers and bid limits from shared preferences. It also wires tap actions for
 * chat, starline, how-to-play and dialling, and lists games from a static list. Two background
 * requests run: one caches a how-to-play link, and the other copies app info into preferences
 * before redrawing the marquee, contact texts and banner. A static instance reference lets other
 * classes call recall, updateUsername and confRecyView, which act only while a view exists;
 * updateDataList must hand over game data before confRecyView shows it.
 */
package com.valnemex.matkaapp.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.GameValuesActivity;
import com.valnemex.matkaapp.activityclass.StarlineActivity;
import com.valnemex.matkaapp.activityclass.TurnamentActivity;
import com.valnemex.matkaapp.adapterclass.TurnamentListAdapter;
import com.valnemex.matkaapp.apiclass.ApiClass;
import com.valnemex.matkaapp.responseclass.DataApp;
import com.valnemex.matkaapp.responseclass.DataGameList;
import com.valnemex.matkaapp.responseclass.DataPlayTraining;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;
import com.valnemex.matkaapp.shareprefclass.TimeUtility;
import com.valnemex.matkaapp.util.ThemeHelper;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DashboardFragment extends Fragment {
    RecyclerView recyView;
    /**
     * Points at the fragment whose view is live. It is set in onCreateView, cleared in
     * onDestroyView, and read by every static entry point before it touches views.
     */
    static DashboardFragment instance;
    /**
     * One game list shared by all instances. updateDataList replaces it whole, and confRecyView
     * passes it to the adapter.
     */
    static List<DataGameList.Data> mDataList=new ArrayList<>();
    TurnamentListAdapter turnamentListAdapter;
    TextView marqueText,user_name,whatsappTv,callNumberTv,tv_min_bid,tv_max_bid;
    int mCurrentPage=0;
    Vibrator mVibe;
    LinearLayout stripLayout;
    LinearLayout bidLimitsLayout;
    View whatsapp_item,starline_item,how_to_play_item,call_item;
    RelativeLayout phoneLyt;
    ViewPager2 viewPagerBanner;
    /**
     * Advances the pager by one page. setupBanner rebuilds it on each call, so it always wraps
     * around using that call's adapter count.
     */
    private Runnable sliderRunnable;
    /**
     * Timer ticks run on a background thread, so each tick posts the slide to this main-thread
     * handler, because views may only change there.
     */
    private final Handler sliderHandler = new Handler(Looper.getMainLooper());
    private Timer bannerTimer;
    /**
     * onDestroyView cancels this timer if it is set.
     */
    private Timer swipeTimer;
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        instance = this; // Set instance first!
        ThemeHelper.applyThemeToView(view, getContext());


        // The order matters: initVariables binds the views that loadData and clickListeners read,
        // and each of those skips any view that is still null. confRecyView also needs recyView
        // bound and instance set.
        initVariables(view);
        loadData();
        clickListeners();
        confRecyView(getContext());
        return view;
    }


    /**
     * Attaches one listener per bound item. If the fragment has no context yet, nothing is
     * attached.
     */
    private void clickListeners(){
        Context context = getContext();
        if (context == null) return;
        if (whatsapp_item!=null)
        {
            whatsapp_item.setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open WhatsApp with pre-filled message
                    try {
                        // Missing name or number values become placeholder words inside the
                        // message rather than aborting the tap.
                        String userName = SharPrefClass.getPreferenceInfo(v.getContext(), SharPrefClass.KEY_USER_NAME);
                        String userNumber = SharPrefClass.getPreferenceInfo(v.getContext(), SharPrefClass.KEY_PHONE_NUMBER);

                        String message = "Hello Sir\n" +
                                "My Name : " + (userName != null ? userName : "Customer") + "\n" +
                                "My Number : " + (userNumber != null ? userNumber : "Not Available");

                        // An unset or empty value falls back to the fixed number. Unlike the other
                        // contact reads, the literal text "null" is not treated as missing here.
                        String whatsappNumber = SharPrefClass.getContactObject(v.getContext(), SharPrefClass.KEY_WHATSAPP_NUMBER);
                        if (whatsappNumber == null || whatsappNumber.isEmpty()) {
                            whatsappNumber = "+911234567890";
                        }

                        // Encoding keeps spaces and newlines intact inside the query parameter.
                        // For example, "Hello Sir\n" becomes "Hello+Sir%0A".
                        String encodedMessage = URLEncoder.encode(message, "UTF-8");
                        String url = "https://api.whatsapp.com/send?phone=" + whatsappNumber + "&text=" + encodedMessage;

                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        // Any failure, including no installed app able to handle the link, is
                        // caught and only logged.
                        v.getContext().startActivity(i);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        }

        if (starline_item != null) {
            starline_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigate to StarlineActivity
                    Intent intent = new Intent(getContext(), StarlineActivity.class);
                    startActivity(intent);
                }
            });
        }

        // How-to-play link from server
        if (how_to_play_item != null) {
            how_to_play_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the tapped view's context so the handler does not depend on the
                    // fragment still being attached.
                    Context ctx = v.getContext();
                    if (ctx == null) return;

                    // 1. Check cache first
                    String cachedUrl = SharPrefClass.getPreferenceInfo(ctx, "how_to_play_url");
                    // A link cached by prefetchHowToPlay or by an earlier tap opens with no
                    // request. If opening it throws, control falls through to a fresh fetch.
                    if (cachedUrl != null && cachedUrl.startsWith("http")) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(cachedUrl));
                            ctx.startActivity(i);
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // 2. Otherwise fetch from API
                    Call<DataPlayTraining> call = ApiClass.getClient().howToLearn(
                            SharPrefClass.getLoginInToken(ctx), ""
                    );
                    // The callback keeps using the context captured at tap time.
                    call.enqueue(new Callback<DataPlayTraining>() {
                        @Override
                        public void onResponse(Call<DataPlayTraining> call, Response<DataPlayTraining> response) {
                            if (response.isSuccessful() && response.body() != null) {
                                DataPlayTraining model = response.body();
                                // There are three outcomes. An http link is cached and opened.
                                // Other non-empty text opens GameValuesActivity. Empty data shows
                                // a toast. For example, a body of "  abc " trims to "abc" and
                                // takes the activity branch.
                                String url = model.getData() != null ? model.getData().trim() : "";

                                if (url.startsWith("http")) {
                                    // The link is cached before opening, so the next tap skips the
                                    // network.
                                    SharPrefClass.setPreferenceStringData(ctx, "how_to_play_url", url);
                                    try {
                                        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                        ctx.startActivity(i);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(ctx, "Could not open link", Toast.LENGTH_SHORT).show();
                                    }
                                } else if (!url.isEmpty()) {
                                    Intent intent = new Intent(ctx, GameValuesActivity.class);
                                    // Passes 2 under the key held by the main_activity string
                                    // resource.
                                    intent.putExtra(ctx.getString(R.string.main_activity), 2);
                                    ctx.startActivity(intent);
                                } else {
                                    Toast.makeText(ctx, "Link not available", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(ctx, "Failed to load How to Play", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<DataPlayTraining> call, Throwable t) {
                            Toast.makeText(ctx, "Network error", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            });
        }

        // Call icon — opens dialer with first contact number
        if (call_item != null) {
            call_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the first stored number, then the second, then the fixed fallback.
                    // This is the same chain loadData uses for callNumberTv, so the label matches
                    // what gets dialled.
                    try {
                        // First try KEY_PHONE_NUMBER1
                        String phoneNumber = SharPrefClass.getContactObject(
                                getContext(),
                                SharPrefClass.KEY_PHONE_NUMBER1
                        );

                        // If Number 1 is null, empty, or "null" string → try Number 2
                        if (phoneNumber == null || phoneNumber.trim().isEmpty() || phoneNumber.equalsIgnoreCase("null")) {
                            phoneNumber = SharPrefClass.getContactObject(
                                    getContext(),
                                    SharPrefClass.KEY_PHONE_NUMBER2
                            );
                        }

                        // If both are empty/null → use fallback
                        if (phoneNumber == null || phoneNumber.trim().isEmpty() || phoneNumber.equalsIgnoreCase("null")) {
                            phoneNumber = "+911234567890"; // fallback number
                        }

                        // ACTION_DIAL only opens the dialer with the number filled in; it places
                        // no call, so no call permission is needed.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL);
                        callIntent.setData(Uri.parse("tel:" + phoneNumber));
                        startActivity(callIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }


    }
    /**
     * Fills the views from preferences, redraws the banner when a view already exists, and starts
     * two network requests. Every call, from onCreateView or from each recall, sends both requests
     * again.
     */
    private void loadData() {
        Context context = getContext();
        if (context == null) return;

        prefetchHowToPlay();

        if (marqueText != null) {
            String mText = SharPrefClass.getPreferenceInfo(context, SharPrefClass.KEY_MAR_TXT);
            if (mText == null || mText.isEmpty()) {
                mText = "WELCOME TO ROYALS MATKA INDIA'S NO1 ONLINE MATKA PLAY APPLICATION";
            }
            marqueText.setText(mText);
            // A marquee TextView only scrolls while it is selected, so this line is what starts
            // the scrolling.
            marqueText.setSelected(true);
        }

        mVibe = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

        String uName = SharPrefClass.getPreferenceInfo(context, SharPrefClass.KEY_USER_NAME);
        if (user_name != null) {
            user_name.setText("Hello,  " + (uName != null ? uName : "Customer"));
        }

        String whatsappNum = SharPrefClass.getContactObject(context, SharPrefClass.KEY_WHATSAPP_NUMBER);
        if (whatsappTv != null) {
            // Null, blank and the literal string "null" all count as missing, because stored
            // contact values can hold that text.
            if (whatsappNum == null || whatsappNum.trim().isEmpty() || whatsappNum.equalsIgnoreCase("null")) {
                whatsappNum = "+911234567890";
            }
            whatsappTv.setText(whatsappNum);
            whatsappTv.setTextColor(Color.WHITE);
        }

        String callNum = SharPrefClass.getContactObject(context, SharPrefClass.KEY_PHONE_NUMBER1);
        if (callNum == null || callNum.trim().isEmpty() || callNum.equalsIgnoreCase("null")) {
            callNum = SharPrefClass.getContactObject(context, SharPrefClass.KEY_PHONE_NUMBER2);
        }
        if (callNum == null || callNum.trim().isEmpty() || callNum.equalsIgnoreCase("null")) {
            callNum = "+911234567890";
        }
        if (callNumberTv != null) {
            callNumberTv.setText(callNum);
            callNumberTv.setTextColor(Color.BLACK);
        }

        // Missing limits are shown as "₹0" rather than left blank.
        String minBid = SharPrefClass.getMaxMinObject(context, SharPrefClass.KEY_MIN_BID_AMOUNT);
        String maxBid = SharPrefClass.getMaxMinObject(context, SharPrefClass.KEY_MAX_BID_AMOUNT);
        if (tv_min_bid != null) {
            tv_min_bid.setText("₹" + (minBid != null ? minBid : "0"));
        }
        if (tv_max_bid != null) {
            tv_max_bid.setText("₹" + (maxBid != null ? maxBid : "0"));
        }

        // Setup banner whenever getView() is available
        if (getView() != null) {
            // getView() stays null until onCreateView returns, so on first creation this branch is
            // skipped and the banner comes from initVariables. It only runs when loadData is
            // re-entered through recall().
            setupBanner(getView());
        }

        // Also fetch fresh data from server
        fetchAppInfoIfNecessary();
    }
    /**
     * Fetches app info without a login token. Only a success status leads to preference writes,
     * and the visible views are refreshed after those writes.
     */
    private void fetchAppInfoIfNecessary() {
        final Context context = getContext();
        if (context == null) return;

        ApiClass.getClient().getAppInfo("").enqueue(new Callback<DataApp>() {
            @Override
            public void onResponse(Call<DataApp> call, Response<DataApp> response) {
                // The response can arrive after the fragment has left its screen. getString and
                // the view updates below need an attached fragment, so the handler stops here
                // instead.
                if (!isAdded() || getContext() == null) return;

                if (response.isSuccessful() && response.body() != null) {
                    DataApp dataApp = response.body();
                    // The status is compared case-insensitively with the success string resource.
                    if (dataApp.getStatus() != null && dataApp.getStatus().equalsIgnoreCase(getString(R.string.success))) {
                        if (dataApp.getData() != null) {
                            Context ctx = getContext();
                            if (ctx == null) return;

                            if (dataApp.getData().getBanner_marquee() != null)
                                SharPrefClass.setPreferenceStringData(ctx, SharPrefClass.KEY_MAR_TXT, dataApp.getData().getBanner_marquee());

                            if (dataApp.getData().getContact_details() != null) {
                                String mob1 = dataApp.getData().getContact_details().getMobile_no_1();
                                // Adds the +91 prefix only when it is missing. For example,
                                // "9876543210" becomes "+919876543210", while "+919876543210" is
                                // kept as is. Null, blank or "null" values are stored unchanged.
                                if (mob1 != null && !mob1.trim().isEmpty() && !mob1.equalsIgnoreCase("null") && !mob1.startsWith("+91")) {
                                    mob1 = "+91" + mob1;
                                }
                                SharPrefClass.setContactUsInfo(ctx, SharPrefClass.KEY_PHONE_NUMBER1, mob1);
                                // The second phone key receives the contact details' channel link
                                // field as returned, with no prefix added.
                                SharPrefClass.setContactUsInfo(ctx, SharPrefClass.KEY_PHONE_NUMBER2, dataApp.getData().getContact_details().getTelegram_channel_link());

                                String wa = dataApp.getData().getContact_details().getWhatsapp_no();
                                if (wa != null && !wa.trim().isEmpty() && !wa.equalsIgnoreCase("null") && !wa.startsWith("+91")) {
                                    wa = "+91" + wa;
                                }
                                SharPrefClass.setContactUsInfo(ctx, SharPrefClass.KEY_WHATSAPP_NUMBER, wa);
                                SharPrefClass.setContactUsInfo(ctx, SharPrefClass.KEY_REACH_US_EMAIL, dataApp.getData().getContact_details().getEmail_1());
                            }

                            if (dataApp.getData().getBanner_image() != null) {
                                // The three banner slots are overwritten with whatever the
                                // response holds. setupBanner later drops any slot that is null,
                                // blank or "null".
                                SharPrefClass.setPosterImages(ctx, SharPrefClass.KEY_POSTER_IMAGES1, dataApp.getData().getBanner_image().getBanner_img_1());
                                SharPrefClass.setPosterImages(ctx, SharPrefClass.KEY_POSTER_IMAGES2, dataApp.getData().getBanner_image().getBanner_img_2());
                                SharPrefClass.setPosterImages(ctx, SharPrefClass.KEY_POSTER_IMAGES3, dataApp.getData().getBanner_image().getBanner_img_3());
                            }

                            if (marqueText != null && dataApp.getData().getBanner_marquee() != null) {
                                marqueText.setText(dataApp.getData().getBanner_marquee());
                                marqueText.setSelected(true);
                            }

                            // Update WhatsApp and Phone TextViews after API success
                            if (dataApp.getData().getContact_details() != null) {
                                // Reads the values back from preferences so the texts show the
                                // prefixed forms written above. A null read leaves the current
                                // text in place, with no fallback applied.
                                String wa = SharPrefClass.getContactObject(ctx, SharPrefClass.KEY_WHATSAPP_NUMBER);
                                if (whatsappTv != null && wa != null) {
                                    whatsappTv.setText(wa);
                                }

                                String p1 = SharPrefClass.getContactObject(ctx, SharPrefClass.KEY_PHONE_NUMBER1);
                                if (callNumberTv != null && p1 != null) {
                                    callNumberTv.setText(p1);
                                }
                            }

                            // Refresh banners after API success
                            if (getView() != null) {
                                // Rebuilding the banner installs a new adapter and restarts the
                                // timer, so the pager jumps back to its first page.
                                setupBanner(getView());
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<DataApp> call, Throwable t) {
                // Silent fail
            }
        });
    }
    /**
     * Binds views by id. Note that starline_item is bound to add_fund_item, how_to_play_item to
     * withdraw_item, and bidLimitsLayout to aaa.
     */
    private void initVariables(View view){
        recyView = view.findViewById(R.id.recyclerView);
        marqueText = view.findViewById(R.id.text_marque);
        user_name = view.findViewById(R.id.user_name);
        stripLayout = view.findViewById(R.id.stripLayout);
        phoneLyt = view.findViewById(R.id.phoneLyt);

        whatsapp_item = view.findViewById(R.id.whatsapp_item);
        whatsappTv = view.findViewById(R.id.whats_app_n);
        callNumberTv = view.findViewById(R.id.call_number);
        tv_min_bid = view.findViewById(R.id.tv_min_bid);
        tv_max_bid = view.findViewById(R.id.tv_max_bid);

        starline_item = view.findViewById(R.id.add_fund_item);
        how_to_play_item = view.findViewById(R.id.withdraw_item);
        call_item = view.findViewById(R.id.call_item);

        bidLimitsLayout = view.findViewById(R.id.aaa);

        // Slider banner setup
        viewPagerBanner = view.findViewById(R.id.viewPagerBanner);
        // The first banner render happens here, because getView is still null when loadData runs
        // during the first onCreateView.
        setupBanner(view);
        confiView();
    }
    /**
     * Builds the page list from up to three cached image URLs. When none are usable, it falls back
     * to two drawable resource ids written as decimal strings.
     */
    private void setupBanner(View view) {
        if (viewPagerBanner == null) return;

        Context context = getContext();
        if (context == null) return;

        List<String> bannerList = new ArrayList<>();

        String img1 = SharPrefClass.getPosterImage(context, SharPrefClass.KEY_POSTER_IMAGES1);
        String img2 = SharPrefClass.getPosterImage(context, SharPrefClass.KEY_POSTER_IMAGES2);
        String img3 = SharPrefClass.getPosterImage(context, SharPrefClass.KEY_POSTER_IMAGES3);

        if (img1 != null && !img1.trim().isEmpty() && !img1.equalsIgnoreCase("null")) bannerList.add(img1);
        if (img2 != null && !img2.trim().isEmpty() && !img2.equalsIgnoreCase("null")) bannerList.add(img2);
        if (img3 != null && !img3.trim().isEmpty() && !img3.equalsIgnoreCase("null")) bannerList.add(img3);

        if (bannerList.isEmpty()) {
            // Resource ids are stored as strings. onBindViewHolder tells them apart from URLs by
            // the "http" prefix and parses the rest with Integer.parseInt.
            bannerList.add(String.valueOf(R.drawable.applogo));
            bannerList.add(String.valueOf(R.drawable.logo));
        }

        final BannerSliderAdapter adapter = new BannerSliderAdapter(context, bannerList);
        // A new adapter on each call resets the pager to position 0.
        viewPagerBanner.setAdapter(adapter);

        // Stop existing timer
        if (bannerTimer != null) {
            // Cancelling first keeps a single timer alive. Without this, every rebuild would add
            // another timer and pages would advance faster.
            bannerTimer.cancel();
            bannerTimer = null;
        }

        // Create runnable and timer
        sliderRunnable = new Runnable() {
            @Override
            public void run() {
                // getItemCount is the inflated count, so wrapping happens only at its end. With 3
                // images the count is 3000, and page 2999 moves to 0. With one image, (0 + 1) % 1
                // is 0, so the pager stays put.
                if (viewPagerBanner != null && adapter.getItemCount() > 0) {
                    int currentItem = viewPagerBanner.getCurrentItem();
                    int nextItem = (currentItem + 1) % adapter.getItemCount();
                    viewPagerBanner.setCurrentItem(nextItem, true);
                }
            }
        };

        bannerTimer = new Timer();
        // The first tick comes after 3 s, then one every 3 s until the timer is cancelled.
        bannerTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                sliderHandler.post(sliderRunnable);
            }
        }, 3000, 3000); // 3 seconds
    }
    /**
     * A static nested class, so it holds the context passed in but no fragment reference.
     */
    public static class BannerSliderAdapter extends RecyclerView.Adapter<BannerSliderAdapter.BannerViewHolder> {

        private final Context context;
        private final List<String> images;

        public BannerSliderAdapter(Context context, List<String> images) {
            this.context = context;
            this.images = images;
        }

        @NonNull
        @Override
        public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each page is a bare ImageView that fills the pager, since ViewPager2 rejects pages
            // that do not match their parent's size.
            ImageView imageView = new ImageView(parent.getContext());
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            imageView.setLayoutParams(params);
            // FIT_XY stretches the image to the page and ignores its aspect ratio.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return new BannerViewHolder(imageView);
        }

        @Override
        public void onBindViewHolder(@NonNull BannerViewHolder holder, int position) {
            // The modulo maps inflated positions back to real images. For example, with 3 images,
            // position 1004 shows images.get(2).
            String img = images.get(position % images.size());  // Loop ke liye
            try {
                // URLs load through Glide with applogo as both placeholder and error image; any
                // other string is parsed as a resource id.
                if (img.startsWith("http")) {
                    Glide.with(context)
                            .load(img)
                            .placeholder(R.drawable.applogo)
                            .error(R.drawable.applogo)
                            .into(holder.imageView);
                } else {
                    int resId = Integer.parseInt(img);
                    holder.imageView.setImageResource(resId);
                }
            } catch (Exception e) {
                // Text that is neither http nor numeric throws NumberFormatException. It is then
                // retried through Glide, and if that also throws, the logo is shown.
                try {
                    Glide.with(context).load(img).into(holder.imageView);
                } catch (Exception ex) {
                    holder.imageView.setImageResource(R.drawable.applogo);
                }
            }
        }

        @Override
        public int getItemCount() {
            // With two or more images the count is multiplied by 1000 so swiping feels endless;
            // for example, 2 images give 2000 pages. With zero images the count is 0, so
            // onBindViewHolder never runs and the modulo by zero is never reached.
            return images.size() > 1 ? images.size() * 1000 : images.size(); // Infinite feel ke liye large count
        }

        static class BannerViewHolder extends RecyclerView.ViewHolder {
            ImageView imageView;

            public BannerViewHolder(@NonNull View itemView) {
                super(itemView);
                // onCreateViewHolder only ever creates ImageViews, so this cast holds for every
                // holder.
                imageView = (ImageView) itemView;
            }
        }
    }
    /**
     * Shows every section. It runs at bind time and again on each recall.
     */
    private void confiView() {
        if (phoneLyt != null) phoneLyt.setVisibility(View.VISIBLE);
        if (stripLayout != null) stripLayout.setVisibility(View.VISIBLE);
        if (bidLimitsLayout != null) bidLimitsLayout.setVisibility(View.VISIBLE);
        if (starline_item != null) starline_item.setVisibility(View.VISIBLE);
        if (how_to_play_item != null) how_to_play_item.setVisibility(View.VISIBLE);
        if (call_item != null) call_item.setVisibility(View.VISIBLE);
        if (whatsapp_item != null) whatsapp_item.setVisibility(View.VISIBLE);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Both timers must be stopped here, or their ticks would keep posting pager moves for a
        // view that no longer exists.
        if (swipeTimer != null) {
            swipeTimer.cancel();
            swipeTimer = null;
        }
        // Stop banner timer
        if (bannerTimer != null) {
            bannerTimer.cancel();
            bannerTimer = null;
        }

        // With instance cleared, recall, updateUsername and confRecyView do nothing until the next
        // onCreateView. The adapter goes with the view, so the next view's list gets its own.
        instance = null; // Set instance null to prevent later usage
        turnamentListAdapter = null;
    }
    /**
     * Does nothing without a live instance, bound recyView and context. The first call for a view
     * creates the adapter and layout manager; later calls only push the current mDataList.
     */
    public static void confRecyView(Context context){
        if (instance == null || instance.recyView == null || context == null)return;
        if (instance.turnamentListAdapter == null){
            instance.turnamentListAdapter = new TurnamentListAdapter(context, mDataList, new TurnamentListAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(DataGameList.Data data, View itemView) {
                    if (data == null) return;
                    
                    // A market is playable only while its market_open flag is set and its close
                    // time has not passed; otherwise the closed dialog is shown.
                    boolean isOpenSession = data.isMarket_open() && !TimeUtility.isCloseTimePast(data.getClose_time());
                    
                    if (isOpenSession) {
                        Intent intent = new Intent(itemView.getContext(), TurnamentActivity.class);
                        intent.putExtra(itemView.getContext().getString(R.string.game), data.getId());
                        intent.putExtra("market_name", data.getName());
                        // Only pass "open" = true if is_open is true AND time is not past
                        boolean canBidOpen = data.isOpen() && !TimeUtility.isOpenTimePast(data.getOpen_time());
                        // For example, if the market is open and its open time has passed but its
                        // close time has not, the activity starts with open=false.
                        intent.putExtra("open", canBidOpen);
                        itemView.getContext().startActivity(intent);
                    } else {
                        // Show Dialog for Closed Market
                        instance.showBiddingClosedDialog(data);
                    }
                }
            });
            // The layout manager is set only here, once per new adapter.
            instance.recyView.setLayoutManager(new LinearLayoutManager(context));
            instance.recyView.setAdapter(instance.turnamentListAdapter);
        }else {
            // Later calls hand the current shared list to the existing adapter.
            instance.turnamentListAdapter.updateList(mDataList);
        }
    }

    /**
     * Shows the bid times as sent, and result times 10 minutes later, in a dialog closed by its OK
     * button.
     */
    private void showBiddingClosedDialog(DataGameList.Data data) {
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_bidding_closed);
        // A transparent window background lets the layout's own shape show without a default
        // frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView tvName = dialog.findViewById(R.id.dialogGameName);
        TextView tvOpenResultTime = dialog.findViewById(R.id.dialogOpenResult);
        TextView tvOpenBidTime = dialog.findViewById(R.id.dialogOpenBid);
        TextView tvCloseResultTime = dialog.findViewById(R.id.dialogCloseResult);
        TextView tvCloseBidTime = dialog.findViewById(R.id.dialogCloseBid);
        Button btnOk = dialog.findViewById(R.id.dialogOkBtn);

        tvName.setText(data.getName());
        
        // Show Open and Close bid times
        tvOpenBidTime.setText(data.getOpen_time());
        tvCloseBidTime.setText(data.getClose_time());

        // Add 10 minutes to each time for Result display
        tvOpenResultTime.setText(addMinutesToTime(data.getOpen_time(), 10));
        tvCloseResultTime.setText(addMinutesToTime(data.getClose_time(), 10));

        btnOk.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    /**
     * Shifts a clock time only, so the day wraps silently: "11:55 PM" plus 10 gives "12:05 AM".
     * Null or empty input returns "".
     */
    private String addMinutesToTime(String timeStr, int minutes) {
        if (timeStr == null || timeStr.isEmpty()) return "";
        try {
            // The format is 12-hour with an English AM/PM marker, as the server sends. Input in any
            // other form hits the ParseException branch and is returned unchanged.
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm a", Locale.ENGLISH);
            Date date = sdf.parse(timeStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.MINUTE, minutes);
            // Output uses the same pattern, so hours come back zero-padded. For example, "9:00 AM"
            // parses and returns "09:10 AM".
            return sdf.format(cal.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return timeStr;
        }
    }
    /**
     * Re-shows the sections and reloads values, which also sends both network requests again. It
     * does nothing while no view exists.
     */
    public static void recall() {
        if (instance != null) {
            instance.confiView(); // Re-configure layout views
            instance.loadData(); // Reload username and number from SharedPreferences
        }
    }

    /**
     * Sets the greeting directly without storing the name, so the next loadData replaces it with
     * the stored name. It uses the same two-space prefix as loadData.
     */
    public static void updateUsername(String username) {
        if (instance != null && instance.user_name != null) {
            instance.user_name.setText("Hello,  " + username);
        }
    }
    /**
     * Replaces the reference only and does not refresh the list on screen; confRecyView must be
     * called afterwards to show it. Null becomes an empty list.
     */
    public static void updateDataList(List<DataGameList.Data> dataList){
        mDataList = (dataList != null) ? dataList : new ArrayList<>();
    }
    /**
     * Returns the shared list itself, so callers see later replacements only by calling again.
     */
    public static List<DataGameList.Data> getGameList(){
        return mDataList;
    }
    /**
     * Skips the request when no login token is stored. Only a trimmed http link is cached;
     * anything else is ignored, leaving the tap handler to decide. Failures are silent.
     */
    private void prefetchHowToPlay() {
        Context context = getContext();
        if (context == null) return;

        String token = SharPrefClass.getLoginInToken(context);
        if (token == null) return;

        ApiClass.getClient().howToLearn(token, "").enqueue(new Callback<DataPlayTraining>() {
            @Override
            public void onResponse(Call<DataPlayTraining> call, Response<DataPlayTraining> response) {
                if (response.isSuccessful() && response.body() != null) {
                    String url = response.body().getData();
                    if (url != null && url.trim().startsWith("http")) {
                        // Writes to the same key the how-to-play tap reads first, so a later tap
                        // opens without a request.
                        SharPrefClass.setPreferenceStringData(context, "how_to_play_url", url.trim());
                    }
                }
            }

            @Override
            public void onFailure(Call<DataPlayTraining> call, Throwable t) {
            }
        });
    }
}
