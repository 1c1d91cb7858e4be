/*
 * Hosts one fragment, which the launching intent selects by class name. The intent also supplies a
 * title. The title is shown through the base class's custom title bar. All intent extras become
 * the fragment's arguments.
 */
package com.norvetra.loginui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.norvetra.loginui.R;

/**
 * 公共Fragment加载器
 *
 */
public class CommonFragmentActivityLUI extends LUIBaseActivity {

    public static final String EXTRA_ACT_TITLE = "extra_act_title";
    public static final String EXTRA_FRAGMENT_NAME = "extra_fragment_name";

    private static final String COMMONT_FRAGMENT_TAG = "commont_fragment";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_fragment);
        Bundle extra = getIntent().getExtras();
        // getExtras is used without a null check, so callers must always attach extras; the title
        // may be absent.
        setTitle(extra.getString(EXTRA_ACT_TITLE));
        String fragmentName = getIntent().getStringExtra(EXTRA_FRAGMENT_NAME);
        if (!TextUtils.isEmpty(fragmentName)) {
            // When the activity is recreated, the fragment manager restores the tagged fragment,
            // so this check stops a second copy from being added.
            if (getSupportFragmentManager().findFragmentByTag(COMMONT_FRAGMENT_TAG) == null) {
                Fragment fragment = Fragment.instantiate(this, fragmentName, extra);
                getSupportFragmentManager().beginTransaction()
                        .add(R.id.content_fragment, fragment, COMMONT_FRAGMENT_TAG).commit();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
