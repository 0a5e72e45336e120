package com.valnemex.matkaapp.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.royalsmatka.R;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;

/**
 * Helper class to manage app theme (Purple vs Yellow) and provide
 * utility methods for UI customization.
 */
public class ThemeHelper {

    /**
     * Both the getter and the setter use this key, so renaming it orphans the theme choice stored
     * by existing installs.
     */
    public static final String KEY_YELLOW_THEME = "is_yellow_theme";

    /**
     * Checks if yellow/gold theme is currently active.
     * @param context Application or Activity context
     * @return true if yellow theme is active, false for purple (default)
     */
    public static boolean isYellowTheme(Context context) {
        // A null context reads as the purple theme, so every color getter then returns its purple
        // value.
        if (context == null) return false;
        return SharPrefClass.getBooleanObject(context, KEY_YELLOW_THEME, false);
    }

    /**
     * Sets the yellow theme preference.
     * @param context Application or Activity context
     * @param isYellow true for yellow/gold theme, false for purple
     */
    public static void setYellowTheme(Context context, boolean isYellow) {
        // A null context leaves the stored choice unchanged.
        if (context == null) return;
        SharPrefClass.setBooleanData(context, KEY_YELLOW_THEME, isYellow);
    }

    /**
     * Gets the primary color based on current theme.
     * @param context Application or Activity context
     * @return Purple (#580B5C) or Gold (#FFB300)
     */
    public static int getPrimaryColor(Context context) {
        if (isYellowTheme(context)) {
            return Color.parseColor("#FFB300"); // Gold
        }
        return Color.parseColor("#580B5C"); // Purple
    }

    /**
     * Gets the secondary/accent color based on current theme.
     * @param context Application or Activity context
     * @return Dark Purple (#420745) or Orange (#FF8F00)
     */
    public static int getSecondaryColor(Context context) {
        if (isYellowTheme(context)) {
            return Color.parseColor("#FF8F00"); // Orange-ish
        }
        return Color.parseColor("#420745"); // Dark Purple
    }

    /**
     * Gets the dark header color based on current theme.
     * @param context Application or Activity context
     * @return Dark Orange (#FF8F00) or Purple (#580B5C)
     */
    public static int getDarkHeaderColor(Context context) {
        if (isYellowTheme(context)) {
            return Color.parseColor("#FF8F00"); // Dark Orange/Gold
        }
        return Color.parseColor("#580B5C"); // Purple
    }

    /**
     * Returns the logo drawable; the same logo is used for all themes.
     */
    public static int getLogoDrawable(Context context) {
        return R.drawable.logo;
    }

    public static int getPlayIconDrawable(Context context) {
        return R.drawable.ic_play_triangle;
    }

    public static ColorStateList getPrimaryColorStateList(Context context) {
        return ColorStateList.valueOf(getPrimaryColor(context));
    }

    /**
     * Applies the theme style and the status bar color to the activity.
     * @param activity The activity hosting the fragments.
     */
    public static void applyThemeToActivity(Activity activity) {
        if (activity == null) return;

        // 1. Update Activity Theme
        if (isYellowTheme(activity)) {
            // setTheme only affects views inflated afterwards, so this must run before the
            // activity sets its content view.
            activity.setTheme(R.style.Theme_SattaMatka_Yellow);
        } else {
            activity.setTheme(R.style.Theme_SattaMatka_Blue);
        }

        // 2. Update Status Bar Color
        Window window = activity.getWindow();
        if (window != null) {
            // Without this flag the status bar color set below is not drawn.
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int headerColor = getDarkHeaderColor(activity);
            window.setStatusBarColor(headerColor);
        }
    }

    /**
     * Recursively applies theme colors to a view hierarchy.
     * Call this on the root view of the fragment or the activity's decorView.
     * @param rootView The root view to start from.
     * @param context Application or Activity context for resources.
     */
    public static void applyThemeToView(View rootView, Context context) {
        if (rootView == null || context == null) return;

        int primary = getPrimaryColor(context);
        int darkHeader = getDarkHeaderColor(context);
        ColorStateList primaryStateList = ColorStateList.valueOf(primary);
        int logoRes = getLogoDrawable(context);
        int playRes = getPlayIconDrawable(context);

        traverseAndApplyTheme(rootView, primary, darkHeader, primaryStateList, logoRes, playRes);
    }

    /**
     * Depth-first walk over the view and all its descendants. Views without one of the listed ids
     * are changed only by the CardView color match.
     */
    private static void traverseAndApplyTheme(View view, int primary, int darkHeader, ColorStateList stateList, int logoRes, int playRes) {
        if (view == null) return;

        int id = view.getId();

        // 1. Handle specific IDs
        if (id == R.id.toolbar_logo || id == R.id.logo_view || id == R.id.illustration) {
            if (view instanceof ImageView) ((ImageView) view).setImageResource(logoRes);
        }

        if (id == R.id.eventStatus) {
            if (view instanceof ImageView) ((ImageView) view).setImageResource(playRes);
        }

        // 2. Handle CardView backgrounds (only theme-colored ones or specific cards)
        if (view instanceof CardView) {
            CardView cv = (CardView) view;
            // Only the default-state color is compared, so colors for other states are ignored.
            int currentCardBg = cv.getCardBackgroundColor().getDefaultColor();
            
            // If it's one of our theme colors or a specific card, update it
            if (isThemeColor(currentCardBg) || id == R.id.card_bank_details || id == R.id.datePickerCard) {
                cv.setCardBackgroundColor(stateList);
            }
        }

        // 3. Buttons / FABs are left unchanged
        if (view instanceof Button || view instanceof MaterialButton || view instanceof FloatingActionButton) {
            if (id != R.id.dialogOkBtn) {
               if (view instanceof MaterialButton) {
               }
            }
            
            if (id == R.id.themeSwitch) {
            }
        }

        // 4. ImageViews are left unchanged
        if (view instanceof ImageView) {
            ImageView iv = (ImageView) view;
        }

        if (view instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) view;
            for (int i = 0; i < vg.getChildCount(); i++) {
                traverseAndApplyTheme(vg.getChildAt(i), primary, darkHeader, stateList, logoRes, playRes);
            }
        }
    }

    /**
     * The match is exact on ARGB. Six-digit hex parses with full alpha, so a card differing only
     * in alpha is left alone.
     */
    private static boolean isThemeColor(int color) {
        // Check against both Purple and Yellow theme primary/dark colors
        int p1 = Color.parseColor("#7B1FA2");
        int p2 = Color.parseColor("#4A148C");
        int p3 = Color.parseColor("#580B5C");
        int y1 = Color.parseColor("#FFB300");
        int y2 = Color.parseColor("#FF8F00");
        
        // The secondary purple "#420745" is not listed, so cards in that color are never
        // recolored.
        return color == p1 || color == p2 || color == p3 || 
               color == y1 || color == y2;
    }

    /**
     * Applies the theme to the activity's decorView.
     */
    public static void applyThemeToViews(Activity activity) {
        if (activity == null) return;
        Window window = activity.getWindow();
        if (window != null && window.getDecorView() != null) {
            // The decor view spans the whole window, so views outside the content area are walked
            // too.
            applyThemeToView(window.getDecorView(), activity);
        }
    }
}
