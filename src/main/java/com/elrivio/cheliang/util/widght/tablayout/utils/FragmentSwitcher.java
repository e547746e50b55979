package com.elrivio.cheliang.util.widght.tablayout.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;

/**
 * 切换fragment,不用viewpage
 */
public class FragmentSwitcher {
    private FragmentManager fragmentManager;
    private int containerId;
    private ArrayList<Fragment> fragments;

    /**
     * C'tor
     *
     * @param fragmentManager FragmentManager
     * @param containerId     Container Id
     * @param fragments       List of fragments
     */
    public FragmentSwitcher(FragmentManager fragmentManager, int containerId, ArrayList<Fragment> fragments) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        this.fragments = fragments;
        initFragments();
    }

    /**
     * Adds every fragment hidden to the container, then shows the first one.
     */
    private void initFragments() {
        // Only fragments in the list now are added; fragments put in the same list later are
        // iterated by selectFragment but never added here.
        for (Fragment fragment : fragments) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(containerId, fragment);
            transaction.hide(fragment);
            transaction.commit();
        }
        // Index 0 is shown first. An empty list makes both loops no-ops.
        selectFragment(0);
    }

    /**
     * Shows the fragment at the given index and hides all others.
     *
     * @param pos Index
     */
    public void selectFragment(int pos) {
        // Each fragment gets its own transaction. A pos outside 0..size-1 matches no index, so
        // every fragment takes the else branch.
        for (int i = 0; i < fragments.size(); i++) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = fragments.get(i);
            if (i == pos) {
                transaction.show(fragment);
            } else {
                transaction.hide(fragment);
            }
            transaction.commit();
        }
    }
}
