package com.dalterio.renyu.ui;

import android.support.v4.app.FragmentActivity;

/**
 * The main screen; its tabs come with the main-screen work.
 */
public class MainActivity extends FragmentActivity {
}
