package io.dalberia.funrooster.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import io.dalberia.funrooster.R;
import io.dalberia.funrooster.fragments.PaidSettingsFragment;

/**
 * Hosts PaidSettingsFragment under a toolbar. The fragment takes this activity's title as the
 * title of its preference screen.
 */
public class PaidSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paid_settings);
        setTitle(R.string.paid_feature);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // A restored fragment manager already holds the fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.paid_settings_frame, new PaidSettingsFragment())
                    .commit();
        }
    }
}
