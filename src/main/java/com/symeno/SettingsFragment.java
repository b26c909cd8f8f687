/*
 * Shows three switches for notifications, auto-update and language. Each switch's checked state is
 * loaded from SessionManager, and when the user taps a switch, that switch's label text is written
 * back. The language switch also restarts MainActivity so the new choice takes effect, and this
 * fragment adjusts MainActivity's top-bar icons and title too.
 */
package com.symeno;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

public class SettingsFragment extends Fragment {
    private Switch sw1;
    private Switch sw2;
    private Switch sw3;
    String notificationText;
    String autoUpdateText;
    String languageText;
    String DEVICEID;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes of the layout's root element are not applied
        // against the container.
        View root = inflater.inflate(R.layout.activity_setting, null);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        sessionManager = new SessionManager(getActivity());
        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);
        // getContext() is cast to MainActivity here and above, so this fragment works only when
        // hosted by MainActivity; any other host throws ClassCastException.
        TextView titletv = ((MainActivity) getContext()).titletv;
        // Only an exact "Hindi" selects the Hindi title; a "" from a fresh install falls back to
        // English.
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            titletv.setText("सेटिंग");
        } else {
            titletv.setText("Settings");
        }
        sw1 = (Switch) root.findViewById(R.id.switch1);
        sw2 = (Switch) root.findViewById(R.id.switch2);
        sw3 = (Switch) root.findViewById(R.id.switch3);

        //Sw2
        if (sessionManager.getSavedAutoupdate().equals("On")) {
            // The switch is checked only when the stored text is exactly "On"; "" or any other
            // label leaves it off.
            sw2.setChecked(true);
        } else {
            sw2.setChecked(false);
        }

        // The notification switch follows the same rule: only "On" turns it on.
        if (sessionManager.getSavedNotificationCheck().equals("On")) {
            sw1.setChecked(true);
        } else {
            sw1.setChecked(false);
        }
        sw1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves the switch's own on or off label, so the "On" check above finds the state
                // again only if this switch's textOn is "On" in the layout.
                notificationText = sw1.isChecked() ? sw1.getTextOn().toString() : sw1.getTextOff().toString();
                Toast.makeText(getActivity(), notificationText, Toast.LENGTH_LONG).show();
                sessionManager.setSavedNotificationCheck(notificationText);
            }
        });

        sw2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // As with notifications, the saved label must match "On" for the auto-update
                // switch to reload as checked.
                autoUpdateText = sw2.isChecked() ? sw2.getTextOn().toString() : sw2.getTextOff().toString();
                Toast.makeText(getActivity(), autoUpdateText, Toast.LENGTH_LONG).show();
                sessionManager.setSavedAutoupdate(autoUpdateText);
            }
        });

        // For the language to round-trip, the third switch's textOn label must be exactly "Hindi".
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            sw3.setChecked(true);
        } else {
            sw3.setChecked(false);
        }

        sw3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                languageText = sw3.isChecked() ? sw3.getTextOn().toString() : sw3.getTextOff().toString();
                Toast.makeText(getActivity(), languageText, Toast.LENGTH_LONG).show();
                // Committed before the restart so the new MainActivity and this fragment read the
                // updated language.
                sessionManager.setSavedLanguage(languageText);
                // Restart the main screen so the new language is applied
                Intent intent = new Intent(getActivity(), MainActivity.class);

                startActivity(intent);
                // Finishing the current activity takes the old-language screen off the back stack.
                getActivity().finish();

            }
        });
        return root;
    }
}
