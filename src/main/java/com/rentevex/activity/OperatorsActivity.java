package com.rentevex.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.config2.AppConfig;

/**
 * The operators of one service category: the services home hands over its title and its type.
 */
public class OperatorsActivity extends AppCompatActivity {

    public String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra(AppConfig.keyTitle));
        type = getIntent().getStringExtra(AppConfig.typeKey);
    }
}
