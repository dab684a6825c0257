/*
 * Drives the new-gig form on a simulated device and checks the results in the stub server's store,
 * for both adding a gig and editing one. Each test signs a user in, launches the app and opens the
 * form from the menu. It fills views by tapping or typing either a view id or a visible label,
 * then submits. It checks the toast, and then the saved Gig fields or the screens that follow.
 * Other users' gigs can also be in the store, so each test counts only its own user's gigs.
 */
package com.belvomex;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.belvomex.stubserver.Gig;
import com.belvomex.stubserver.Store;
import com.belvomex.view.activity.BandDetailActivity;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The new-gig screen (CreateAnewGigFragment), creating a gig and editing one. */
public class NewGigTest extends AppTestSupport {

    /**
     * Opens the overflow menu from its image first, because the menu items can only be tapped once
     * the menu is shown.
     */
    private void menu(String item) {
        device.tap("image_view_menu");
        device.tap(item);
    }

    /**
     * The cast means the id must name a TextView or one of its subclasses, such as a button or an
     * edit field; any other view throws ClassCastException.
     */
    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /**
     * Also takes a visible label, such as "Rock" or "Paid", and the view found must be a
     * CompoundButton.
     */
    private boolean checked(String target) {
        return ((CompoundButton) device.find(target)).isChecked();
    }

    private void submitSays(String toast) {
        // Reads and discards earlier toasts, so that the assert sees only the toasts raised by
        // this tap. The submit must then raise exactly one toast, with this text.
        device.newToasts();
        device.tap("button_submit");
        assertEquals(Arrays.asList(toast), device.newToasts());
    }

    /** The gigs the user has added (the server lives as long as the class). */
    private static List<Gig> gigsOf(Store.User user) {
        // Keeps the store's order and matches on userId only, so gigs of other users are left out.
        List<Gig> gigs = new ArrayList<Gig>();
        for (Gig gig : store().gigs()) {
            if (gig.userId.equals(user.id)) {
                gigs.add(gig);
            }
        }
        return gigs;
    }

    /** The date and time pickers, each answered with OK: today, now. */
    private void pickDateAndTime() {
        device.tap("button_date");
        device.tap("OK");
        device.tap("button_time");
        device.tap("OK");
    }

    @Test
    public void createdGigIsFoundByTheMapSearchAndShownOnItsPage() throws IOException {
        Store.User ann = signIn("Ann", "ann@example.com");
        // A real 40x30 PNG, encoded in memory, lets the saved image be checked for its format
        // later.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        final byte[] bytes = png.toByteArray();
        Uri uri = Uri.parse("content://media/external/images/media/9");
        // Each open of the URI gets a new stream over the same bytes, so a second read starts
        // again at the first byte.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                new Supplier<InputStream>() {
                    @Override
                    public InputStream get() {
                        return new ByteArrayInputStream(bytes);
                    }
                });
        device.launch();
        menu("Create a Gig");
        assertEquals("Create a Gig", text("text_view_title"));
        device.type("auto_complete_band_name", "Los Zetas");
        device.tap("spinner_venues");
        device.tap("Zinco Jazz Club");
        // Choosing a venue from the spinner fills the address field as well.
        assertEquals("Zinco Jazz Club", text("auto_complete_address"));
        device.type("edit_text_description", "Late set");
        device.tap("Jazz");
        device.tap("Blues");
        device.tap("check_box_more_options");
        device.type("edit_text_website", "http://zetas.example");
        pickDateAndTime();
        device.tap("Paid");
        device.type("edit_text_cover_charge", "10");
        device.tap("image_view_gig");
        // The image tap is the last thing that sends an intent, so the last intent sent out is the
        // gallery pick.
        List<Intent> sent = device.intentsSentOut();
        Intent pick = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Hands the activity a gallery result carrying the registered URI, as if the user had
        // picked that image.
        shadowOf(device.activity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        // Lets queued work finish before submitting, so the picked image is in place when the form
        // is sent.
        device.settle();
        device.newToasts();
        device.tap("button_submit");
        assertEquals(Arrays.asList("Gig added successfully"), device.newToasts());

        assertEquals(1, gigsOf(ann).size());
        Gig gig = gigsOf(ann).get(0);
        // recurring is false because the recurring box was never ticked.
        assertEquals(Arrays.asList(ann.id, "Late set", "http://zetas.example", Arrays.asList("Jazz", "Blues"), "10", date(0), false),
                Arrays.asList(gig.userId, gig.description, gig.website, gig.musicTypes, gig.coverCharge, gig.date, gig.recurring));
        // Removes the 8-character "/images/" prefix to get the store's key for the image, then
        // checks that the stored bytes are still a PNG.
        assertEquals("png", Store.imageType(store().image(gig.image.substring("/images/".length()))));

        // The map opens after the submit and its search near the device finds the gig at its venue.
        List<String> markers = new ArrayList<String>();
        // Collects "title: snippet" for every marker, so that a failed assert prints all of them.
        for (Marker marker : device.map().getMarkers()) {
            markers.add(marker.getTitle() + ": " + marker.getSnippet());
        }
        assertTrue(markers.toString(), markers.contains("Los Zetas: Zinco Jazz Club, Motolinía 20, Centro Histórico"));
        device.tap("Los Zetas");
        device.activity(BandDetailActivity.class);
        // The cover charge typed as "10" shows on the ticket button as "$ 10".
        assertEquals(Arrays.asList("Los Zetas", "Mexico City", gig.time, "$ 10", "Gig added by (Ann)"),
                Arrays.asList(text("text_view_Band_Name"), text("text_view_band_location"), text("text_view_time"),
                        text("button_ticket"), text("username_name_text_view")));
        device.back();
        menu("Profile");
        // The profile count reads "+1" for the one gig added in this test.
        assertEquals("+1\nGIGS", text("textView_total_contribution"));
    }

    @Test
    public void editFromTotalContributionFillsTheFormAndUpdatesTheGig() {
        Store.User ann = signIn("Ann", "ann@example.com");
        // Ann owns the gig that is to be edited, so it appears under her total contribution.
        Gig old = gig(ann.id, "The Xs", "Mexico City", 3);
        old.coverCharge = "12";
        device.launch();
        menu("Profile");
        device.tap("layout_total_contribution");
        device.tap("image_view_edit");
        // Tapping edit stores the gig's id under the "ForEdit" preference, which marks the form as
        // an edit.
        assertEquals(old.id, prefs().getString("ForEdit", null));
        assertEquals(Arrays.asList("Edit Gig", "The Xs", "Zinco Jazz Club, Motolinia 20, Mexico City", old.date, "8:00 PM", "12"),
                Arrays.asList(text("text_view_title"), text("auto_complete_band_name"), text("auto_complete_address"),
                        text("button_date"), text("button_time"), text("edit_text_cover_charge")));
        // Rock and Paid come from the seeded gig; Jazz starts unticked.
        assertEquals(Arrays.asList(true, false, true), Arrays.asList(checked("Rock"), checked("Jazz"), checked("Paid")));

        // Leaving the form unsubmitted ends the edit as well.
        device.back();
        assertNull(prefs().getString("ForEdit", null));
        assertTrue(device.shows("The Xs"));

        device.tap("image_view_edit");
        device.type("auto_complete_band_name", "The Ys");
        // Jazz is ticked in addition to Rock, and choosing Free stores the cover charge as "No".
        device.tap("Jazz");
        device.tap("Free");
        device.newToasts();
        device.tap("button_submit");
        assertEquals(Arrays.asList("Gig updated successfully"), device.newToasts());
        assertNull(prefs().getString("ForEdit", null));
        // Still one gig: the submit updated the existing gig instead of adding one.
        assertEquals(1, gigsOf(ann).size());
        Gig gig = store().gig(old.id);
        assertEquals(Arrays.asList(ann.id, "The Ys", Arrays.asList("Rock", "Jazz"), "No", old.date, "Mexico City"),
                Arrays.asList(gig.userId, gig.bandName, gig.musicTypes, gig.coverCharge, gig.date, gig.city));
        // Back on Total contribution, reloaded.
        assertEquals("Total Contribution", text("text_view_title"));
        assertTrue(device.shows("The Ys"));
        assertFalse(device.shows("The Xs"));
    }

    @Test
    public void requiredFieldsAreCheckedInTurnThenARecurringGigIsAdded() {
        Store.User ann = signIn("Ann", "ann@example.com");
        device.launch();
        menu("Create a Gig");
        // With nothing filled in, the form gives the general message before any message about a
        // single field.
        submitSays("Please fill in all the required fields");
        device.type("auto_complete_band_name", "Los Zetas");
        submitSays("Please enter the venue or address");
        // A name of only a space, with an address given, is rejected as no band name.
        device.type("auto_complete_band_name", " ");
        device.type("auto_complete_address", "Stubb's, 801 Red River St, Austin");
        submitSays("Please enter the band name");
        device.type("auto_complete_band_name", "Los Zetas");
        submitSays("Please select the date");
        device.tap("button_date");
        device.tap("OK");
        submitSays("Please select the time");
        device.tap("button_time");
        device.tap("OK");
        submitSays("Please select a music type");
        device.tap("Rock");
        device.tap("check_box_recurring");
        // Ticking recurring makes a recurring type required.
        submitSays("Please select the recurring type");
        device.tap("Multiple Days");
        // The single day box ticked here is saved as weekDays ["1"].
        device.tap("check_box_day");
        device.tap("Paid");
        submitSays("Please enter the cover charge");
        // None of the rejected submits saved a gig.
        assertTrue(gigsOf(ann).isEmpty());

        device.type("edit_text_cover_charge", "5");
        submitSays("Gig added successfully");
        Gig gig = gigsOf(ann).get(0);
        // The typed address is split at its last comma into the address "Stubb's, 801 Red River
        // St" and the city "Austin".
        assertEquals(Arrays.asList(true, "Multiple Days", Arrays.asList("1"), "5", "Stubb's, 801 Red River St", "Austin", LATITUDE),
                Arrays.asList(gig.recurring, gig.recurringType, gig.weekDays, gig.coverCharge, gig.address, gig.city, gig.latitude));
    }

    @Test
    public void pickedBandSuggestionFillsTheFormFromThatGig() {
        // Bob is put straight into the store and never signs in, so his gig exists before Ann
        // opens the form.
        Store.User bob = store().addUser("Bob", "bob@example.com", "secret", "Manual", null);
        Gig bobs = gig(bob.id, "The Xs", "Mexico City", 2);
        bobs.website = "http://thexs.example";
        bobs.image = "/images/level_fan.png";
        bobs.coverCharge = "15";
        Store.User ann = signIn("Ann", "ann@example.com");
        device.launch();
        menu("Create a Gig");
        // Typing the lower-case "the" still brings up the suggestion "The Xs".
        device.type("auto_complete_band_name", "the");
        device.tap("The Xs");
        assertEquals(Arrays.asList("The Xs", "Zinco Jazz Club, Motolinia 20, Mexico City", bobs.date, "http://thexs.example", "15"),
                Arrays.asList(text("auto_complete_band_name"), text("auto_complete_address"), text("button_date"),
                        text("edit_text_website"), text("edit_text_cover_charge")));
        assertTrue(checked("Rock"));

        // No more input is needed, because the suggestion filled the date, the time and the music
        // type as well.
        submitSays("Gig added successfully");
        assertEquals(1, gigsOf(ann).size());
        Gig anns = gigsOf(ann).get(0);
        // Ann's new gig gets Bob's image path, website and cover charge, but her own user id.
        assertEquals(Arrays.asList(ann.id, "The Xs", "/images/level_fan.png", "http://thexs.example", "15", Arrays.asList("Rock")),
                Arrays.asList(anns.userId, anns.bandName, anns.image, anns.website, anns.coverCharge, anns.musicTypes));
    }
}
