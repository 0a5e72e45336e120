/*
 * Runs the launcher once as a manual start command: it opens the dashboard, signs in through
 * SignInActivity if the dashboard redirected, waits until the user's name shows, then prints every
 * visible text and renders the screen to a PNG. Mobile, password and expected name come from the
 * system properties "mobile", "password" and "name", with the seeded user as defaults.
 */
package com.valnemex.matkaapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.DashboardActivity;
import com.valnemex.matkaapp.activityclass.SignInActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start command (see README): runs the app's launcher under Robolectric against the stub
 * server already running at the "matka.server.url" setting, signs in when the launcher asks,
 * prints what the dashboard shows and writes target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // With no stored token the dashboard finishes at once and starts sign-in, as StartTest
        // checks.
        Activity screen = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        if (screen.isFinishing()) {
            System.out.println("Launcher opened " + shadowOf(screen).getNextStartedActivity().getComponent().getShortClassName());
            SignInActivity signIn = Robolectric.buildActivity(SignInActivity.class).setup().get();
            ((EditText) signIn.findViewById(R.id.et_mobile)).setText(System.getProperty("mobile", "9876543210"));
            ((EditText) signIn.findViewById(R.id.et_password)).setText(System.getProperty("password", "ravi@123"));
            signIn.findViewById(R.id.btn_login).performClick();
            ServerRule.waitFor(signIn::isFinishing);
            // A new dashboard is built after sign-in, since the first one has already finished.
            screen = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        }
        TextView name = screen.findViewById(R.id.user_name);
        // Waiting on the shown name makes the output reflect the server's data, not the empty
        // layout.
        ServerRule.waitFor(() -> name.getText().toString().contains(System.getProperty("name", "Ravi")));
        View decor = screen.getWindow().getDecorView();
        print(decor);
        // Under the config's w360dp-h640dp at xhdpi (2 px per dp) the decor view spans 720 × 1280
        // pixels.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // FileOutputStream throws if the target directory does not exist.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    /**
     * Walks the tree depth first and prints non-empty texts in layout order; an invisible or gone
     * view is skipped together with all its children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
