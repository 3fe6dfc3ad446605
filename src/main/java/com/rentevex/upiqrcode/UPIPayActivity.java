package com.rentevex.upiqrcode;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that adds no behaviour of its own to AppCompatActivity.
 */
public class UPIPayActivity extends AppCompatActivity {
}
