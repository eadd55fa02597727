/*
 * Inflates the home screen layout and looks up its required child views by ID, keeping them in
 * final fields so a caller can reach them without repeated lookups. The static inflate method
 * builds the view tree, checks each ID in turn, wraps the included search bar in its own binding
 * and passes the results to the constructor. If any view is absent, it throws instead of returning
 * a partial binding. getRoot hands back the top-level RelativeLayout so it can be attached to a
 * fragment.
 */
package com.tordato.countryradios.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.tordato.radios.ua.R;
import com.google.android.material.tabs.TabLayout;

public final class CrFragmentHomeBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ProgressBar crHomeProgress;

  @NonNull
  public final TabLayout crHomeTabs;

  @NonNull
  public final RelativeLayout crHomeTabsContainer;

  @NonNull
  public final ViewPager2 crHomeViewPager;

  @NonNull
  public final ImageButton ibListingTypeGrid;

  @NonNull
  public final ImageButton ibListingTypeList;

  /**
   * Binding for the included search bar layout, built by calling bind on the view found under
   * R.id.search_bar rather than holding a plain view reference.
   */
  @NonNull
  public final CrFragmentSearchPlaceholderBinding searchBar;

  public CrFragmentHomeBinding(@NonNull RelativeLayout rootView,
      @NonNull ProgressBar crHomeProgress, @NonNull TabLayout crHomeTabs,
      @NonNull RelativeLayout crHomeTabsContainer, @NonNull ViewPager2 crHomeViewPager,
      @NonNull ImageButton ibListingTypeGrid, @NonNull ImageButton ibListingTypeList,
      @NonNull LinearLayout orderingBar, @NonNull CrFragmentSearchPlaceholderBinding searchBar,
      @NonNull RelativeLayout searchBarWrapper) {
    this.rootView = rootView;
    this.crHomeProgress = crHomeProgress;
    this.crHomeTabs = crHomeTabs;
    this.crHomeTabsContainer = crHomeTabsContainer;
    this.crHomeViewPager = crHomeViewPager;
    this.ibListingTypeGrid = ibListingTypeGrid;
    this.ibListingTypeList = ibListingTypeList;
    this.searchBar = searchBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CrFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root instead of parent, so
    // rootView is always the inflated tree. Attaching is then done by hand, which requires a
    // non-null parent whenever attachToParent is true.
    View rootView = inflater.inflate(R.layout.cr_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    int id;
    // Each lookup first stores its ID in id, so a break out of this labeled block leaves id naming
    // the first view that was not found.
    missingId: {
      id = R.id.cr_home_progress;
      ProgressBar crHomeProgress = rootView.findViewById(id);
      if (crHomeProgress == null) {
        break missingId;
      }

      id = R.id.cr_home_tabs;
      TabLayout crHomeTabs = rootView.findViewById(id);
      if (crHomeTabs == null) {
        break missingId;
      }

      id = R.id.cr_home_tabs_container;
      RelativeLayout crHomeTabsContainer = rootView.findViewById(id);
      if (crHomeTabsContainer == null) {
        break missingId;
      }

      id = R.id.cr_home_view_pager;
      ViewPager2 crHomeViewPager = rootView.findViewById(id);
      if (crHomeViewPager == null) {
        break missingId;
      }

      id = R.id.ib_listing_type_grid;
      ImageButton ibListingTypeGrid = rootView.findViewById(id);
      if (ibListingTypeGrid == null) {
        break missingId;
      }

      id = R.id.ib_listing_type_list;
      ImageButton ibListingTypeList = rootView.findViewById(id);
      if (ibListingTypeList == null) {
        break missingId;
      }

      id = R.id.ordering_bar;
      LinearLayout orderingBar = rootView.findViewById(id);
      if (orderingBar == null) {
        break missingId;
      }

      id = R.id.search_bar;
      View searchBar = rootView.findViewById(id);
      if (searchBar == null) {
        break missingId;
      }
      CrFragmentSearchPlaceholderBinding binding_searchBar = CrFragmentSearchPlaceholderBinding.bind(searchBar);

      id = R.id.search_bar_wrapper;
      RelativeLayout searchBarWrapper = rootView.findViewById(id);
      if (searchBarWrapper == null) {
        break missingId;
      }

      // The cast relies on the root element of cr_fragment_home being a RelativeLayout.
      return new CrFragmentHomeBinding((RelativeLayout) rootView, crHomeProgress, crHomeTabs,
          crHomeTabsContainer, crHomeViewPager, ibListingTypeGrid, ibListingTypeList, orderingBar,
          binding_searchBar, searchBarWrapper);
    }
    // getResourceName turns the numeric ID into its resource name, so the exception message says
    // which view is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
