package com.selveno.caiyunlong.config.base;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import java.util.List;

/**
 * Shows one of the main screen's tab fragments in the container: a fragment is added the first time
 * its tab is chosen and hidden while another tab shows. The first tab shows from the start.
 */
public class MainFragmentAdapter {

    private FragmentActivity activity;
    private int containerViewId;
    private List<BaseFragment> fragments;

    public MainFragmentAdapter(FragmentActivity activity, int containerViewId, List<BaseFragment> fragments) {
        this.activity = activity;
        this.containerViewId = containerViewId;
        this.fragments = fragments;
        onRadioBtnChecked(0);
    }

    /**
     * 显示第 index 个 fragment
     */
    public void onRadioBtnChecked(int index) {
        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            BaseFragment fragment = fragments.get(i);
            if (i == index) {
                if (!fragment.isAdded()) {
                    ft.add(containerViewId, fragment);
                }
                ft.show(fragment);
            } else if (fragment.isAdded()) {
                ft.hide(fragment);
            }
        }
        // A broadcast can switch tabs while the screen is stopped, after its state was saved.
        ft.commitNowAllowingStateLoss();
    }
}
