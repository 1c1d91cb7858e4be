/*
 * Builds its view through ImprovePersonalActivity.createStep, so it works only inside that
 * activity, and the cast fails in any other; its button reads next_step.
 */
package com.dalterio.renyu.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.renyu.R;
import com.dalterio.renyu.ui.ImprovePersonalActivity;

/**
 * The first step of a new user's profile: nickname, birthday and sex.
 */
public class ImproveStepOneFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return ((ImprovePersonalActivity) getActivity()).createStep(inflater, container, 1, 3, R.string.next_step);
    }
}
