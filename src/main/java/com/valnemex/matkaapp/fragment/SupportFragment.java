/*
 * Shows four support buttons. Each is labelled with a contact value read from shared preferences
 * and opens a matching intent when tapped. show reads the stored values again each time it runs,
 * so calling recall after new values are stored relabels the newest copy that has a view. Copies
 * join instances in onCreateView and leave it in onDestroyView.
 */
package com.valnemex.matkaapp.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import com.royalsmatka.R;
import com.valnemex.matkaapp.shareprefclass.SharPrefClass;

import java.util.ArrayDeque;
import java.util.Deque;

/** The stored support contacts: WhatsApp, phone, Telegram and email, each opening its app. */
public class SupportFragment extends Fragment {

    /**
     * The copies whose views exist, newest first. recall reaches the newest, and the dashboard's
     * again once a later copy is gone.
     */
    static final Deque<SupportFragment> instances = new ArrayDeque<>();
    private View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_support, container, false);
        instances.push(this);
        show();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        instances.remove(this);
    }

    private void contact(int id, String label, String key, String action, String uriPrefix) {
        // The value is read once per show and captured by the click listener, so a tap always uses
        // the value the button displays.
        String value = SharPrefClass.getContactObject(view.getContext(), key);
        Button button = view.findViewById(id);
        // A missing value shows "-". An empty string shows the label followed by nothing after the
        // colon.
        button.setText(label + ": " + (value != null ? value : "-"));
        button.setOnClickListener(v -> {
            // A missing or empty value makes the tap do nothing.
            if (value == null || value.isEmpty()) return;
            String uri = uriPrefix.equals("link") ? (value.startsWith("http") ? value : "https://t.me/" + value) : uriPrefix + value;
            // If no installed app can handle the intent, startActivity throws; the catch keeps the
            // tap from crashing the screen, and nothing visible happens.
            try {
                startActivity(new Intent(action, Uri.parse(uri)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void show() {
        contact(R.id.support_whatsapp, "WhatsApp", SharPrefClass.KEY_WHATSAPP_NUMBER, Intent.ACTION_VIEW, "https://api.whatsapp.com/send?phone=");
        contact(R.id.support_phone, "Call", SharPrefClass.KEY_PHONE_NUMBER1, Intent.ACTION_DIAL, "tel:");
        contact(R.id.support_telegram, "Telegram", SharPrefClass.KEY_PHONE_NUMBER2, Intent.ACTION_VIEW, "link");
        contact(R.id.support_email, "Email", SharPrefClass.KEY_REACH_US_EMAIL, Intent.ACTION_SENDTO, "mailto:");
    }

    public static void recall() {
        SupportFragment instance = instances.peek();
        if (instance != null && instance.view != null) instance.show();
    }
}
