package com.valnemex.matkaapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.valnemex.matkaapp.apiclass.ApiClass;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;

import org.junit.rules.ExternalResource;

import java.nio.file.Path;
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
        server.stop();
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Signs the seeded user in on the server and stores the token, as SignInActivity does. */
    public String signIn(String mobile, String password) {
        String token = server.route("api/login", java.util.Map.of("mobile", mobile, "password", password))
                .getAsJsonObject("data").get("token").getAsString();
        SharPrefClass.setLoginInToken(context(), token);
        return token;
    }

    /** Opens the dashboard as the signed-in user and waits for its data. */
    public com.valnemex.matkaapp.activityclass.DashboardActivity dashboard(String mobile, String password) {
        signIn(mobile, password);
        com.valnemex.matkaapp.activityclass.DashboardActivity activity =
                org.robolectric.Robolectric.buildActivity(com.valnemex.matkaapp.activityclass.DashboardActivity.class).setup().get();
        waitFor(() -> com.valnemex.matkaapp.shareprefclass.SharPrefClass.getLiveUser(activity)
                && com.valnemex.matkaapp.shareprefclass.SharPrefClass.getPrfrnceinfo(activity, com.valnemex.matkaapp.shareprefclass.SharPrefClass.KEY_CLIENT_EMAIL) != null);
        return activity;
    }

    /** Clicks a view and opens, under Robolectric, the screen that the click started. */
    public static <T extends android.app.Activity> T open(android.app.Activity from, int viewId, Class<T> screen) {
        from.findViewById(viewId).performClick();
        android.content.Intent next = shadowOf(from).getNextStartedActivity();
        org.junit.Assert.assertEquals(screen.getName(), next.getComponent().getClassName());
        return org.robolectric.Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Whether any visible text on the screen (a snackbar too) reads exactly this. */
    public static boolean shows(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    /** Binds one row of a list, as the list does when it shows it. */
    public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int position) {
        androidx.recyclerview.widget.RecyclerView.Adapter adapter = list.getAdapter();
        androidx.recyclerview.widget.RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    public static String text(android.view.View root, int id) {
        return ((android.widget.TextView) root.findViewById(id)).getText().toString();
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
