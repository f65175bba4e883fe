package com.telvavel.battery.saver;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the full-screen scan screens, cooler and OptimizeActivity.
 */
public class BoosterBaseActivity extends AppCompatActivity {
}
