/*
 * Shows the home tab's sport view and has it load its data on every resume, so it is fresh each
 * time the tab comes back.
 */
package com.dalterio.renyu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.renyu.R;
import com.dalterio.renyu.ui.widget.SportHomeView;

/**
 * The main screen's home tab: today's sport of the signed-in user.
 */
public class HomeFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_home_sport, container, false);
    }

    /**
     * onResume runs after onCreateView, so getView() already returns the inflated layout here.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((SportHomeView) getView().findViewById(R.id.sport_home)).load();
    }
}
