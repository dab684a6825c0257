package com.belvomex.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.belvomex.MyApplication;
import com.belvomex.R;
import com.belvomex.view.fragment.ContactBelvoMexFragment;
import com.belvomex.view.fragment.CreateAnewGigFragment;
import com.belvomex.view.fragment.FavouriteBandFragment;
import com.belvomex.view.fragment.MapFragment;
import com.belvomex.view.fragment.ProfileFragment;
import com.belvomex.view.fragment.RateFragment;
import com.belvomex.view.fragment.ShareFragment;
import com.belvomex.view.fragment.StatusLevelFragment;

/**
 * The main screen: a toolbar whose views are static, for the fragments to show, hide and wire, and
 * the container the fragments replace. The menu icon opens the navigation menu; the filter icon,
 * shown by the favourite bands screen, picks that list's sort column and order.
 */
public class MainActivity extends BaseActivity {
    /**
     * Sort columns and orders sent by FavouriteBandFragment as "colname" and "orderType"; with
     * none stored it sends "Date" and "asc".
     */
    public static final String SORT_COLUMN_DATE = "Date";
    public static final String SORT_COLUMN_BAND_NAME = "bandname";
    public static final String SORT_ORDER_ASC = "asc";
    public static final String SORT_ORDER_DESC = "desc";

    public static TextView mTextViewTitle;
    public static ImageView mImageMenu, mImageBack, mImageViewSearch, mImageViewFilter, mImageList, mImageSorting, mImageSetting;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();

        // The list screen's no-gig dialog stores "YES" when the user chose to add a gig; the
        // answer is used once.
        if ("yes".equals(MyApplication.mSharedPreferences.getString("YES", null))) {
            MyApplication.editor.putString("YES", null);
            MyApplication.editor.commit();
            replaceCreateAnewGigFragment();
        } else {
            replaceFragment(MapFragment.newInstance());
        }
    }

    private void initView() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar_main);
        mToolbar.setTitleTextColor(Color.WHITE);
        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);

        mTextViewTitle = (TextView) findViewById(R.id.text_view_title);
        mImageMenu = (ImageView) findViewById(R.id.image_view_menu);
        mImageBack = (ImageView) findViewById(R.id.imgback);
        mImageViewSearch = (ImageView) findViewById(R.id.imgmenusearch);
        mImageViewFilter = (ImageView) findViewById(R.id.image_view_filter);
        mImageList = (ImageView) findViewById(R.id.imgmenulist);
        mImageSorting = (ImageView) findViewById(R.id.imgmenusettings_map);
        mImageSetting = (ImageView) findViewById(R.id.image_view_setting);

        mImageMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNavigationMenu(v);
            }
        });
        mImageViewFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSortMenu(v);
            }
        });
    }

    /**
     * The toolbar as a top-level screen finds it: title and menu shown, the search icon opening
     * the map, back going back, the other icons hidden until a screen shows them.
     */
    private void showDefaultToolbar() {
        mTextViewTitle.setVisibility(View.VISIBLE);
        mImageMenu.setVisibility(View.VISIBLE);
        mImageBack.setVisibility(View.GONE);
        mImageViewSearch.setVisibility(View.VISIBLE);
        mImageViewFilter.setVisibility(View.GONE);
        mImageList.setVisibility(View.GONE);
        mImageSorting.setVisibility(View.GONE);
        mImageSetting.setVisibility(View.GONE);
        mImageViewSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                replaceFragment(MapFragment.newInstance());
            }
        });
        mImageBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Shows a top-level screen: the screens stacked over the current one are dropped first, so
     * back leaves the main screen rather than bringing them back under the new one.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.getBackStackEntryCount() > 0) {
            fragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        showDefaultToolbar();
        fragmentManager.beginTransaction().replace(R.id.container, fragment, null).commit();
    }

    private void showNavigationMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.inflate(R.menu.menu_main_navigation);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.main_menu_search:
                        replaceFragment(MapFragment.newInstance());
                        return true;
                    case R.id.main_menu_create_gig:
                        replaceCreateAnewGigFragment();
                        return true;
                    case R.id.main_menu_favourite_bands:
                        replaceFragment(FavouriteBandFragment.newInstance());
                        return true;
                    case R.id.main_menu_profile:
                        replaceFragment(ProfileFragment.newInstance());
                        return true;
                    case R.id.main_menu_status_levels:
                        replaceFragment(StatusLevelFragment.newInstance());
                        return true;
                    case R.id.main_menu_share:
                        replaceshareFragment();
                        return true;
                    case R.id.main_menu_rate:
                        replaceFragment(RateFragment.newInstance());
                        return true;
                    case R.id.main_menu_contact:
                        replaceFragment(ContactBelvoMexFragment.newInstance());
                        return true;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Lets the user pick the favourite bands' sort column and order, stores them for
     * FavouriteBandFragment (which reads, then clears them) and reloads the list.
     */
    private void showSortMenu(View view) {
        PopupMenu popup = new PopupMenu(this, view);
        popup.inflate(R.menu.menu_main_sort);
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.main_sort_date_asc:
                        sortFavouriteBands(SORT_COLUMN_DATE, SORT_ORDER_ASC);
                        return true;
                    case R.id.main_sort_date_desc:
                        sortFavouriteBands(SORT_COLUMN_DATE, SORT_ORDER_DESC);
                        return true;
                    case R.id.main_sort_band_name_asc:
                        sortFavouriteBands(SORT_COLUMN_BAND_NAME, SORT_ORDER_ASC);
                        return true;
                    case R.id.main_sort_band_name_desc:
                        sortFavouriteBands(SORT_COLUMN_BAND_NAME, SORT_ORDER_DESC);
                        return true;
                }
                return false;
            }
        });
        popup.show();
    }

    private void sortFavouriteBands(String colName, String orderType) {
        MyApplication.editor.putString("colname", colName);
        MyApplication.editor.putString("orderType", orderType);
        MyApplication.editor.commit();
        replaceFragment(FavouriteBandFragment.newInstance());
    }

    /**
     * Opens the new-gig screen (the empty favourites popup's first button).
     */
    public void replaceCreateAnewGigFragment() {
        replaceFragment(CreateAnewGigFragment.newInstance());
    }

    /**
     * Opens the share screen (the empty favourites popup's second button).
     */
    public void replaceshareFragment() {
        replaceFragment(ShareFragment.newInstance());
    }
}
