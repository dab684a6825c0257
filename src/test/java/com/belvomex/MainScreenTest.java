/*
 * Signs in, launches once, then picks each side-menu entry in turn and checks which fragment class
 * sits in the main activity's container. The entries run in one session without relaunching, so
 * each step also shows that switching from the previous menu screen leaves the new one in the
 * container.
 */
package com.belvomex;

import android.support.v4.app.Fragment;

import com.belvomex.view.activity.MainActivity;
import com.belvomex.view.fragment.ContactBelvoMexFragment;
import com.belvomex.view.fragment.CreateAnewGigFragment;
import com.belvomex.view.fragment.FavouriteBandFragment;
import com.belvomex.view.fragment.MapFragment;
import com.belvomex.view.fragment.ProfileFragment;
import com.belvomex.view.fragment.RateFragment;
import com.belvomex.view.fragment.ShareFragment;
import com.belvomex.view.fragment.StatusLevelFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The main screen's navigation menu (the favourites sort from its filter icon is tested with the
 * favourites list in MenuScreensTest, the list screen's "yes" answer with the list screen in FindGigsTest).
 */
public class MainScreenTest extends AppTestSupport {

    /**
     * Reads whatever fragment currently fills the container, so it reflects the most recent menu
     * choice.
     */
    private Fragment shown() {
        return device.activity(MainActivity.class).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void eachMenuEntryShowsItsScreen() {
        signIn("Ann", "ann@menu.example");
        device.launch();
        // Each row pairs a visible menu title with the fragment class it must show; Search is last
        // and leads back to the map.
        Object[][] entries = {{"Create a Gig", CreateAnewGigFragment.class}, {"Favorite Bands", FavouriteBandFragment.class},
                {"Profile", ProfileFragment.class}, {"Status Levels", StatusLevelFragment.class},
                {"Share", ShareFragment.class}, {"Rate", RateFragment.class},
                {"Contact", ContactBelvoMexFragment.class}, {"Search", MapFragment.class}};
        for (Object[] entry : entries) {
            // tap returns the device, so the menu icon and then the entry title are tapped in one
            // chain for every entry.
            device.tap("image_view_menu").tap((String) entry[0]);
            assertEquals(entry[1], shown().getClass());
        }
    }
}
