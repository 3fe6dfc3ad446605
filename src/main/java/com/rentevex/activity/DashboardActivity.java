/*
 * Swaps one fragment container between RechargeFragment and HomeFragment as the services and more
 * views are tapped.
 */
package com.rentevex.activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.rentevex.R;

import app.home.HomeFragment;
import app.home.RechargeFragment;

/**
 * The screen after login: the services home, and the management menu behind "More".
 */
public class DashboardActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        findViewById(R.id.services).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        // Only on a fresh start. After recreation the fragment manager restores the shown fragment
        // itself, and this call would reset it to recharge.
        if (savedInstanceState == null) {
            show(RechargeFragment.newInstance());
        }
    }

    @Override
    public void onClick(View view) {
        // Any other view, here services, shows RechargeFragment.
        show(view.getId() == R.id.more ? HomeFragment.newInstance() : RechargeFragment.newInstance());
    }

    public void show(Fragment fragment) {
        // commitNow attaches the fragment before show returns. The fragment is not put on the back
        // stack, so Back leaves the activity.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNow();
    }
}
