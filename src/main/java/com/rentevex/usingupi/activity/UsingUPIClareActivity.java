package com.rentevex.usingupi.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that adds no behaviour of its own to AppCompatActivity.
 */
public class UsingUPIClareActivity extends AppCompatActivity {
}
