package com.lordafen.aepssdk.ui.main

import androidx.appcompat.app.AppCompatActivity

/** The AEPS module's main screen, opened by the splash once the server's pins match. */
class MainActivity : AppCompatActivity()
