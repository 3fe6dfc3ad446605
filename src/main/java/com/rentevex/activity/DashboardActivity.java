package com.rentevex.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.rentevex.R;

import app.home.HomeFragment;

/**
 * The screen after login: it holds the management menu.
 */
public class DashboardActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, HomeFragment.newInstance()).commit();
        }
    }
}
