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
