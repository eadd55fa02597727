/*
 * Holds the main activity's layout: the header views, the containers that host navigation content
 * and the mini player, and the bottom navigation. All are found once from the LinearLayout root,
 * so later code reads them as fields.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.tordato.countryradios.base.customviews.MainActivityDynamicHeader;
import com.tordato.radios.ua.R;

/** The binding of layout/main, written as View Binding generates it. */
public final class MainBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final FrameLayout headerContainer;
    public final MainActivityDynamicHeader mainHeader;
    public final LinearLayout searchBar;
    public final FrameLayout navHostContainer;
    public final FrameLayout miniPlayerContainer;
    public final BottomNavigationView bottomNavigation;

    private MainBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.headerContainer = rootView.findViewById(R.id.header_container);
        this.mainHeader = rootView.findViewById(R.id.main_header);
        this.searchBar = rootView.findViewById(R.id.search_bar);
        this.navHostContainer = rootView.findViewById(R.id.nav_host_container);
        this.miniPlayerContainer = rootView.findViewById(R.id.mini_player_container);
        this.bottomNavigation = rootView.findViewById(R.id.bottom_navigation);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MainBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent ignores the root's layout_ attributes from the XML. The
        // root gets layout parameters only when it is later added to a container, for example
        // through setContentView.
        return new MainBinding((LinearLayout) inflater.inflate(R.layout.main, null, false));
    }
}
