package com.rentevex.micro;

import androidx.appcompat.app.AppCompatActivity;

/**
 * A screen that adds no behaviour of its own to AppCompatActivity.
 */
public class CardUPIActivity extends AppCompatActivity {
}
