/*
 * Robolectric tests that drive the app through the Device helper against the class's stub server:
 * each test seeds gigs through the store, launches, taps views by id or text, then reads map
 * markers, list rows, screen text and the "MyPrefs" preferences. The server outlives single tests,
 * so the @After hook deletes every stored gig and resets the advertised version after each one.
 * The private helpers reshape a freshly added gig (far away, or paid jazz), collect marker titles
 * and list rows, pick a day in the date picker, and build the date headers that assertInOrder
 * looks for in order in the screen text.
 */
package com.belvomex;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.belvomex.model.MapDefaultResponseModel;
import com.belvomex.stubserver.Gig;
import com.belvomex.stubserver.Store;
import com.belvomex.view.activity.BandDetailActivity;
import com.belvomex.view.activity.CreatedGigActivity;
import com.belvomex.view.activity.MainActivity;
import com.belvomex.view.activity.UsersBandActivity;
import com.belvomex.view.fragment.CreateAnewGigFragment;
import com.google.android.gms.maps.model.Marker;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Finding gigs: the map search, the update check, the list view, a user's gigs and a band's gigs. */
public class FindGigsTest extends AppTestSupport {

    /**
     * Runs after every test because the server is shared by the whole class; without it, gigs
     * seeded by one test would show up as extra markers and rows in the next.
     */
    @After
    public void clearServer() {
        for (Gig gig : store().gigs()) {
            store().deleteGig(gig.id);
        }
        // Back to "1.0" and not forced, the setting under which
        // mapShowsGigsNearTheDeviceAndAMarkerOpensItsGig expects no update dialog;
        // updateCheckShowsTheUpdateDialogAndAForcedOneHasNoLater changes it.
        server.setLatestVersion("1.0", false);
    }

    /** A gig far from the device, in Guadalajara. */
    private static Gig far(Gig gig) {
        // Coordinates far from the device's LATITUDE/LONGITUDE, so the gig is missing from the
        // nearby map and list until Guadalajara is picked as the city.
        gig.latitude = 20.6767;
        gig.longitude = -103.3475;
        return gig;
    }

    /**
     * The gig becomes paid with cover charge "10", and the "Rock" that gig() put at index 0 of
     * musicTypes becomes "Jazz"; set(0, …) needs that one existing entry.
     */
    private static Gig paidJazz(Gig gig) {
        gig.coverCharge = "10";
        gig.musicTypes.set(0, "Jazz");
        return gig;
    }

    /**
     * Titles in the order the map returns its markers; the tests compare this order with whole
     * lists.
     */
    private List<String> markers() {
        List<String> titles = new ArrayList<>();
        for (Marker marker : device.map().getMarkers()) {
            titles.add(marker.getTitle());
        }
        return titles;
    }

    /** The band names that the list view's groups hold, scrolled into view or not. */
    private List<String> rows() {
        List<String> names = new ArrayList<>();
        ExpandableListAdapter groups =
                ((ExpandableListView) device.find("expandablelistview")).getExpandableListAdapter();
        // The null check gives an empty list while the list view has no adapter yet, for example
        // when a filter left nothing to show.
        for (int i = 0; groups != null && i < groups.getGroupCount(); i++) {
            for (MapDefaultResponseModel.LocationListBean.AllBandBean row
                    : ((MapDefaultResponseModel.LocationListBean) groups.getGroup(i)).getAll_band()) {
                names.add(row.getBand_name());
            }
        }
        return names;
    }

    /** The date picker is up: a tap on the day daysAhead from today (what the month view does), then OK. */
    private void pickDay(int daysAhead) {
        // The picker is looked up by its tag on the platform fragment manager, not on the support
        // one.
        DatePickerDialog picker = (DatePickerDialog) device.activity().getFragmentManager()
                .findFragmentByTag("Datepickerdialog");
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        // Year, zero-based month and day go in as Calendar returns them; setting daysAhead from
        // today makes a month boundary work too, for example 31 Jan plus 2 gives 2 Feb.
        picker.onDayOfMonthSelected(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        device.tap("OK");
    }

    /** A date group's header on the list screens, as "[id] Saturday, 21 Dec 2024". */
    private static String header(String id, int daysAhead) {
        // Locale.US keeps the English day and month names whatever the default locale is, so the
        // text matches what the list screens draw.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        return "[" + id + "] " + new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.US).format(day.getTime());
    }

    /**
     * The gig page counts as open for this gig when BandDetailActivity is showing, the stored
     * "gigId" equals the gig's id and the band-name field shows its band.
     */
    private void assertOnGig(Gig gig) {
        device.activity(BandDetailActivity.class);
        assertEquals(gig.id, prefs().getString("gigId", null));
        assertTrue(device.screen().contains("[text_view_Band_Name] " + gig.bandName));
    }

    /**
     * Each part is searched for after the previous match, starting from index 0 because at begins
     * at -1. A part that is missing, or found only earlier, fails: for "BA" with parts "A","B", A
     * is found at 1, B is then searched from 2, gets -1, and -1 > 1 is false.
     */
    private void assertInOrder(String screen, String... parts) {
        int at = -1;
        for (String part : parts) {
            int next = screen.indexOf(part, at + 1);
            assertTrue(part + " after position " + at + " in\n" + screen, next > at);
            at = next;
        }
    }

    /**
     * Two nearby gigs get markers and the Guadalajara one does not; the first marker's snippet is
     * the gig's address.
     */
    @Test
    public void mapShowsGigsNearTheDeviceAndAMarkerOpensItsGig() {
        signIn("Ann", "ann@example.com");
        Gig xs = gig("2", "The Xs", "Mexico City", 1);
        gig("2", "Los Ys", "Mexico City", 2);
        far(gig("2", "Las Zs", "Guadalajara", 1));
        device.launch();

        device.activity(MainActivity.class);
        assertNull("same version: no update dialog", device.topDialog());
        assertEquals(Arrays.asList("The Xs", "Los Ys"), markers());
        assertEquals("Zinco Jazz Club, Motolinia 20", device.map().getMarkers().get(0).getSnippet());

        device.tap("The Xs");
        assertOnGig(xs);
    }

    @Test
    public void mapFiltersNarrowTheMarkersAreStoredAndClearFilterBringsAllBack() {
        signIn("Ann", "ann@example.com");
        Gig xs = gig("2", "The Xs", "Mexico City", 1);
        // A 4-star rating from rater "9" lets The Xs pass the "3 Stars" filter; Los Ys has no
        // rating and drops out.
        store().rate(xs.id, "9", 4);
        paidJazz(gig("2", "Los Ys", "Mexico City", 2));
        far(gig("2", "Las Zs", "Guadalajara", 1));
        device.launch();

        device.tap("imgmenusettings_map").tap("By Rating").tap("3 Stars");
        assertEquals(Arrays.asList("The Xs"), markers());
        // The filter is kept as the string "3.0", and Clear Filter removes the key again.
        assertEquals("3.0", prefs().getString("Rating", null));
        device.tap("Clear Filter");
        assertEquals(Arrays.asList("The Xs", "Los Ys"), markers());
        assertNull(prefs().getString("Rating", null));

        device.tap("imgmenusettings_map").tap("By Cover Charge").tap("radio_button_paid").tap("button_yes");
        assertEquals(Arrays.asList("Los Ys"), markers());
        assertEquals("Yes", prefs().getString("Cover", null));
        device.tap("Clear Filter");

        device.tap("imgmenusettings_map").tap("By Music Type").tap("Jazz");
        assertEquals(Arrays.asList("Los Ys"), markers());
        assertEquals("Jazz", prefs().getString("Music", null));
        device.tap("Clear Filter");

        // Picking the day two ahead leaves only Los Ys, the one gig dated then; the date is stored
        // in the same yyyy/MM/dd form that date() builds.
        device.tap("Change Date");
        pickDay(2);
        assertEquals(Arrays.asList("Los Ys"), markers());
        assertEquals(date(2), prefs().getString("Date", null));
        device.tap("Clear Filter");

        // The city comes from the places suggestions; the map keeps it for the next start and the list view.
        device.tap("Change Location").type("text_view_enter_your_location", "Guad").tap("Guadalajara").tap("Search");
        // Only the Guadalajara gig is left: the search moves away from the device's place, so the
        // nearby gigs leave the map.
        assertEquals(Arrays.asList("Las Zs"), markers());
        assertEquals("Guadalajara", prefs().getString("City", null));

        // With the city kept, a date that has no gig there: the no-filter-data dialog over an empty map.
        device.tap("Change Date");
        pickDay(2);
        assertTrue(device.screen().contains("No gigs match this filter."));
        assertEquals(0, markers().size());
        // Clear Filter removes the kept City as well as the Date, so both nearby markers come
        // back.
        device.tap("button_dismiss").tap("Clear Filter");
        assertEquals(Arrays.asList("The Xs", "Los Ys"), markers());
        assertNull(prefs().getString("City", null));
        assertNull(prefs().getString("Date", null));
    }

    @Test
    public void aCityChosenOnTheMapIsKeptForTheListViewAndTheNextMap() {
        signIn("Ann", "ann@example.com");
        gig("2", "The Xs", "Mexico City", 1);
        far(gig("2", "Las Zs", "Guadalajara", 1));
        // The full name is typed and Search tapped without choosing a suggestion, and the city is
        // still kept.
        device.launch().tap("Change Location").type("text_view_enter_your_location", "Guadalajara").tap("Search");

        device.tap("imgmenulist");
        assertEquals(Arrays.asList("Las Zs"), rows());
        // The menu's Search opens the map again, and it starts from the kept city instead of the
        // device's place.
        device.back().tap("image_view_menu").tap("Search");
        assertEquals(Arrays.asList("Las Zs"), markers());
    }

    @Test
    public void updateCheckShowsTheUpdateDialogAndAForcedOneHasNoLater() {
        signIn("Ann", "ann@example.com");
        // "1.1" is above the app's version and not forced, so the dialog offers Later; a forced
        // "2.0" is then seen when Search opens the map again.
        server.setLatestVersion("1.1", false);
        device.launch();
        assertTrue(device.screen().contains("A new version of the application is available"));
        device.tap("Later");
        assertNull(device.topDialog());

        server.setLatestVersion("2.0", true);
        device.tap("image_view_menu").tap("Search");
        assertTrue(device.screen().contains("Your application is out of date"));
        assertFalse(device.shows("Later"));
        device.tap("Update");
        // The last intent sent out is the one the Update button started.
        Intent browse = device.intentsSentOut().get(device.intentsSentOut().size() - 1);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals("https://www.app.example/download", browse.getDataString());
    }

    /**
     * Counts the location listeners registered with the LocationManager, read through
     * Robolectric's shadow.
     */
    private static int locationListeners() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        return shadowOf(lm).getLocationUpdateListeners().size();
    }

    /**
     * The map registers listeners, the list screen adds more on top, going back removes only the
     * list's, and the Profile screen leaves none.
     */
    @Test
    public void locationUpdatesEndWithTheScreensThatAskForThem() {
        signIn("Ann", "ann@example.com");
        gig("2", "The Xs", "Mexico City", 1);
        device.launch();
        int map = locationListeners();
        assertTrue(map > 0);
        device.tap("imgmenulist").activity(CreatedGigActivity.class);
        assertTrue(locationListeners() > map);
        device.back().activity(MainActivity.class);
        assertEquals(map, locationListeners());
        device.tap("image_view_menu").tap("Profile");
        assertEquals(0, locationListeners());
    }

    @Test
    public void mapOpensOnADeviceWithoutPlayServices() {
        signIn("Ann", "ann@example.com");
        // Deleting the Play services package from the shadow package manager makes the device look
        // as if it had none; the map screen still opens and registers no location listener.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).deletePackage("com.google.android.gms");
        device.launch().activity(MainActivity.class);
        assertEquals("Search", ((android.widget.TextView) device.find("text_view_title")).getText().toString());
        assertEquals(0, locationListeners());
    }

    @Test
    public void listViewShowsTheGigsNearByDateAndARowOpensItsGig() {
        signIn("Ann", "ann@example.com");
        gig("2", "The Xs", "Mexico City", 1);
        Gig ys = gig("2", "Los Ys", "Mexico City", 2);
        far(gig("2", "Las Zs", "Guadalajara", 1));
        device.launch().tap("imgmenulist");

        device.activity(CreatedGigActivity.class);
        String screen = device.screen();
        // Groups are in date order, each under its header, with the band, city and address rows
        // below; the Guadalajara gig is not in the list.
        assertInOrder(screen, header("tv_headder", 1), "[text_view_band_name] The Xs",
                "[text_view_location] Mexico City", "[text_view_description] Zinco Jazz Club, Motolinia 20",
                header("tv_headder", 2), "[text_view_band_name] Los Ys");
        assertFalse(screen.contains("Las Zs"));

        device.tap("Los Ys");
        assertOnGig(ys);
    }

    @Test
    public void listViewFiltersAddUpUntilNoResultAndClearFilterShowsAllNear() {
        signIn("Ann", "ann@example.com");
        Gig xs = gig("2", "The Xs", "Mexico City", 1);
        Gig ys = gig("2", "Los Ys", "Mexico City", 2);
        // paidJazz and then Rock again gives a paid Rock gig, which the Jazz filter hides but the
        // Paid filter alone keeps.
        paidJazz(ys).musicTypes.set(0, "Rock");
        Gig ws = paidJazz(gig("2", "Las Ws", "Mexico City", 2));
        Gig zs = paidJazz(far(gig("2", "Las Zs", "Guadalajara", 1)));
        gig("2", "Los Vs", "Mexico City", 1);
        // Los Vs is the one nearby gig without a rating, so "3 Stars" drops it; Las Zs is rated
        // but far away.
        for (Gig rated : Arrays.asList(xs, ys, ws, zs)) {
            store().rate(rated.id, "9", 4);
        }
        device.launch().tap("imgmenulist");

        device.tap("imgmenusettings").tap("btn_rating").tap("3 Stars");
        assertEquals(Arrays.asList("The Xs", "Los Ys", "Las Ws"), rows());
        device.tap("imgmenusettings").tap("btn_cover_charge").tap("radio_button_paid").tap("button_yes");
        assertEquals(Arrays.asList("Los Ys", "Las Ws"), rows());
        device.tap("imgmenusettings").tap("btn_music_type").tap("Jazz");
        assertEquals(Arrays.asList("Las Ws"), rows());
        // Filters add up: rated ones give Xs, Ys and Ws; Paid leaves Ys and Ws; Jazz leaves Ws;
        // the city Guadalajara gives Zs, a paid, rated Jazz gig; then the date two days ahead
        // matches nothing, because Zs is dated one day ahead.
        device.tap("imgmenusettings").tap("btn_address")
                .type("text_view_enter_your_location", "Guad").tap("Guadalajara").tap("Search");
        assertEquals(Arrays.asList("Las Zs"), rows());
        device.tap("imgbtn_cancel").tap("imgmenusettings").tap("btn_date");
        pickDay(2);
        assertTrue(device.screen().contains("No gigs match this filter."));
        device.tap("button_dismiss").tap("imgbtn_cancel");
        assertEquals(0, rows().size());

        device.tap("Clear Filter");
        // All nearby gigs come back grouped by day: Xs and Vs dated one day ahead, then Ys and Ws
        // dated two.
        assertEquals(Arrays.asList("The Xs", "Los Vs", "Los Ys", "Las Ws"), rows());
        // The cleared filters are gone: Paid alone brings back the Rock gig that Jazz had hidden.
        device.tap("imgmenusettings").tap("btn_cover_charge").tap("radio_button_paid").tap("button_yes");
        assertEquals(Arrays.asList("Los Ys", "Las Ws"), rows());
    }

    @Test
    public void listViewWithNoGigNearOffersANewGig() {
        signIn("Ann", "ann@example.com");
        far(gig("2", "Las Zs", "Guadalajara", 1));
        device.launch().tap("imgmenulist");
        assertTrue(device.screen().contains("There are no gigs here yet."));
        device.tap("Yes");
        assertTrue(device.activity(MainActivity.class).getSupportFragmentManager()
                .findFragmentById(R.id.container) instanceof CreateAnewGigFragment);
    }

    @Test
    public void gigAddedByOpensThatUsersGigsByDate() {
        Store.User ann = signIn("Ann", "ann@example.com");
        Store.User bob = store().addUser("Bob", "bob@example.com", "secret", "Manual", null);
        gig(bob.id, "The Xs", "Mexico City", 1);
        Gig ys = far(gig(bob.id, "Los Ys", "Guadalajara", 3));
        gig(ann.id, "Las Fs", "Mexico City", 2);
        device.launch().tap("The Xs").tap("Gig added by (Bob)");

        device.activity(UsersBandActivity.class);
        String screen = device.screen();
        assertInOrder(screen, "Band List View", header("tv_headder", 1), "[text_view_band_name] The Xs",
                header("tv_headder", 3), "[text_view_band_name] Los Ys", "[text_view_location] Guadalajara");
        assertFalse(screen.contains("Las Fs"));

        device.tap("Los Ys");
        assertOnGig(ys);
    }

    @Test
    public void favouriteBandOpensAllItsGigsByDate() {
        Store.User ann = signIn("Ann", "ann@example.com");
        Gig xs = gig("2", "The Xs", "Mexico City", 1);
        Gig xsAway = far(gig("2", "The Xs", "Guadalajara", 3));
        gig("2", "Los Ys", "Mexico City", 2);
        store().addFavouriteBand(ann.id, "The Xs", xs.id);
        device.launch().tap("image_view_menu").tap("Favorite Bands").tap("The Xs");

        String screen = device.screen();
        assertInOrder(screen, "[text_view_title] The Xs", header("text_view_date_header", 1),
                "[text_view_location] Mexico City", header("text_view_date_header", 3),
                "[text_view_location] Guadalajara");
        assertFalse(screen.contains("Los Ys"));

        device.tap("Guadalajara");
        assertOnGig(xsAway);
    }
}
