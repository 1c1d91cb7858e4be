/*
 * Extends the library photo viewer and replaces its action bar with a NormalTitlebar titled "图片",
 * whose back click goes to a FinishOnClickListener.
 */
package com.dalterio.renyu.ui;

import android.app.ActionBar;
import android.os.Bundle;

import com.dalterio.renyu.ui.widget.NormalTitlebar;

import io.rong.imkit.ui.activity.PhotoActivity;

public class MyPhotoActivity extends PhotoActivity {
    /**
     * Turns off every standard action-bar element (home button, logo, up arrow, title) and shows
     * only the given title bar as the custom view.
     */
    public void setupTitlebar(NormalTitlebar titlebar){
        ActionBar actionBar=getActionBar();
        actionBar.setHomeButtonEnabled(false);
        actionBar.setDisplayUseLogoEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(false);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayShowHomeEnabled(false);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(titlebar);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The custom title bar is built after super.onCreate, so it replaces whatever action bar
        // the parent class set up.
        NormalTitlebar titlebar=new NormalTitlebar(this);
        titlebar.setTitle("图片");
        titlebar.setBackClickListener(new FinishOnClickListener(this));
        setupTitlebar(titlebar);
    }
}
