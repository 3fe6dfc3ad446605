/*
 * A screen that adds no behaviour of its own to AppCompatActivity.
 */
package com.rentevex.activity;

import androidx.appcompat.app.AppCompatActivity;

public class DMRHistoryActivity extends AppCompatActivity {
}
