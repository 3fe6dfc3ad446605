package com.rentevex.ipaydmr.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that adds no behaviour of its own to AppCompatActivity.
 */
public class MoneyIPayActivity extends AppCompatActivity {
}
