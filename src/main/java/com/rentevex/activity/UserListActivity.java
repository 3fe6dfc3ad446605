package com.rentevex.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.config2.AppConfig;

/**
 * The downline users of the role that the menu hands over; the role is the screen's title.
 */
public class UserListActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(AppConfig.roleKey));
    }
}
