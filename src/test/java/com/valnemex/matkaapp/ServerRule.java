package com.valnemex.matkaapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.DashboardActivity;
import com.valnemex.matkaapp.apiclass.ApiClass;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Path;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.MatkaServer;

/** Starts the stub server in-process on a free port and points the app at it. */
public class ServerRule extends ExternalResource {

    public MatkaServer server;

    @Override
    protected void before() throws Throwable {
        server = new MatkaServer(Path.of("stubs/server/data"));
        server.start(0);
        System.setProperty(ApiClass.URL_SETTING, "http://127.0.0.1:" + server.port() + "/");
    }

    @Override
    protected void after() {
        // Lets requests still under way answer while the server runs, so that no callback
        // reaches the next test.
        long end = System.currentTimeMillis() + 300;
        waitFor(() -> System.currentTimeMillis() > end);
        server.stop();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the seeded user in on the server and stores the token, as SignInActivity does. */
    public String signIn(String mobile, String password) {
        String token = server.route("api/login", Map.of("mobile", mobile, "password", password))
                .getAsJsonObject("data").get("token").getAsString();
        SharPrefClass.setLoginInToken(context(), token);
        return token;
    }

    /** Opens the dashboard as the signed-in user and waits for its data. */
    public DashboardActivity dashboard(String mobile, String password) {
        signIn(mobile, password);
        DashboardActivity activity =
                Robolectric.buildActivity(DashboardActivity.class).setup().get();
        waitFor(() -> SharPrefClass.getLiveUser(activity)
                && SharPrefClass.getPreferenceInfo(activity, SharPrefClass.KEY_CLIENT_EMAIL) != null);
        return activity;
    }

    /** Pulls the screen's list down, as the user does to refresh it. */
    public static void pull(Activity screen) {
        pull(screen.getWindow().getDecorView());
    }

    /** Pulls the first list at or under this view down. */
    public static void pull(View root) {
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_ref_lyt);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener")).onRefresh();
    }

    /** Clicks a view and opens, under Robolectric, the screen that the click started. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Whether any visible text on the screen (a snackbar too) reads exactly this. */
    public static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Binds one row of a list, as the list does when it shows it. */
    public static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Runs the main looper, where Retrofit posts its callbacks, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
