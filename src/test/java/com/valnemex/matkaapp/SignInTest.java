/*
 * Checks sign-in against the stub server: a right password stores the token and profile and opens
 * the dashboard, a wrong one shows the server's message, and empty fields are refused on the
 * screen before any call. fill() only types and clicks; each test then waits itself for the
 * asynchronous outcome where there is one.
 */
package com.valnemex.matkaapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.royalsmatka.R;
import com.valnemex.matkaapp.activityclass.DashboardActivity;
import com.valnemex.matkaapp.activityclass.SignInActivity;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J1: sign-in from the launcher's redirect. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public ServerRule server = new ServerRule();

    /**
     * Returns right after the click, before any reply, so callers that need the server's answer
     * must poll with waitFor.
     */
    private SignInActivity fill(String mobile, String password) {
        SignInActivity activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void goodPasswordStoresTokenAndOpensDashboard() {
        SignInActivity activity = fill("9876543210", "ravi@123");
        // The login reply arrives on the main looper, so the activity finishes only after waitFor
        // has run it.
        ServerRule.waitFor(activity::isFinishing);
        assertNotNull(SharPrefClass.getLoginInToken(activity));
        assertEquals("Ravi Kumar", SharPrefClass.getPreferenceInfo(activity, SharPrefClass.KEY_USER_NAME));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(DashboardActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        SignInActivity activity = fill("9876543210", "wrong");
        // Waits for any toast, since the failure shows as a toast rather than a finish.
        ServerRule.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Invalid mobile number or password", ShadowToast.getTextOfLatestToast());
        // Each test starts with fresh preferences, so a null token shows the failed login stored
        // nothing.
        assertNull(SharPrefClass.getLoginInToken(activity));
    }

    @Test
    public void emptyFieldsAreRefusedOnScreen() {
        // Errors are set on the field synchronously on click, so no waiting is needed; each fill()
        // builds a new activity.
        SignInActivity activity = fill("", "ravi@123");
        assertEquals("Enter mobile number", ((EditText) activity.findViewById(R.id.et_mobile)).getError().toString());
        activity = fill("9876543210", "");
        assertEquals("Enter password", ((EditText) activity.findViewById(R.id.et_password)).getError().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
