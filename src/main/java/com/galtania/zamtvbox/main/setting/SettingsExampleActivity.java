/*
 * Shows SettingsExampleFragment as the activity's only content through the framework fragment
 * manager.
 */
package com.galtania.zamtvbox.main.setting;

import android.app.Activity;
import android.os.Bundle;

/**
 * Hosts SettingsExampleFragment, a framework Fragment, as the whole content.
 */
public class SettingsExampleActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added only on first creation; after recreation the manager restores the fragment, and
        // adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsExampleFragment())
                    .commit();
        }
    }
}
