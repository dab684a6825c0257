/*
 * Exercises the screens reached from the main menu against the stub server's store: favourite
 * bands, profile, status levels, total contribution, contact, share and rate. Each test signs in,
 * seeds the store with users, gigs or favourites, launches, opens a screen with menu, then
 * compares views read by resource id name with the store, the toasts and the shared preferences.
 * Helpers collect texts by id name across the activity's view tree, fetch the fragment in the
 * container and read the last intent the activity started; install registers a fake app for an
 * intent so share tests choose which apps exist. Native graphics mode lets real bitmaps be decoded
 * and their pixels read.
 */
package com.belvomex;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvomex.stubserver.Gig;
import com.belvomex.stubserver.Store;
import com.belvomex.view.activity.MainActivity;
import com.belvomex.view.fragment.AllBandFragment;
import com.belvomex.view.fragment.CreateAnewGigFragment;
import com.belvomex.view.fragment.ShareFragment;
import com.belvomex.view.fragment.StatusLevelDeatilFragment;
import com.belvomex.view.fragment.StatusLevelFragment;
import com.belvomex.view.fragment.TotalGigContributionFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu's own screens: favourite bands, profile, status levels, contribution, contact, share, rate. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MenuScreensTest extends AppTestSupport {

    /**
     * Opens the side menu and picks an entry by its title; the chain works because tap returns the
     * device.
     */
    private void menu(String title) {
        device.tap("image_view_menu").tap(title);
    }

    /**
     * Casts the current activity, so it fails with a ClassCastException if anything other than
     * MainActivity is on top.
     */
    private Fragment shown() {
        return ((MainActivity) device.activity()).getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The app's name, as the share screen's title ("Share " and the name) shows it. */
    private String appName() {
        // Only meaningful on the share screen; the assertion reports the actual title if it does
        // not match, and "Share X" yields "X".
        String title = text("text_view_title");
        assertTrue(title, title.startsWith("Share ") && title.length() > "Share ".length());
        return title.substring("Share ".length());
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /** The texts of the views with this id name on the screen, top to bottom. */
    private List<String> texts(String id) {
        List<String> out = new ArrayList<>();
        // Starts from the activity's decor view, so views in dialog windows are not part of the
        // result.
        collect(device.activity().getWindow().getDecorView(), id, out);
        return out;
    }

    private static void collect(View view, String id, List<String> out) {
        // A hidden view ends the walk for its whole subtree, so rows of collapsed or covered
        // content do not leak into the list.
        if (!view.isShown()) {
            return;
        }
        // NO_ID is checked first because it has no resource entry name to look up; the match uses
        // the entry name only, such as text_view_title, without the package.
        if (view.getId() != View.NO_ID && view instanceof TextView
                && id.equals(view.getResources().getResourceEntryName(view.getId()))) {
            out.add(((TextView) view).getText().toString());
        }
        // Children are visited depth-first in index order, which for the vertical lists here
        // follows screen order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /**
     * getNextStartedActivity removes the intent from Robolectric's queue, so each call returns the
     * next unread start, or null when there is none.
     */
    private Intent lastSent() {
        return shadowOf(device.activity()).getNextStartedActivity();
    }

    /**
     * Builds a minimal ResolveInfo so the package manager shadow reports an activity for this
     * intent; both the activity and its application info carry the package name.
     */
    private static void install(Intent intent, String packageName, String activityName) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = activityName;
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(intent, info);
    }

    // ---- favourite bands

    @Test
    public void favouriteBandsAreGroupedSortedToggledAndOpenTheirGigs() {
        Store.User ann = signIn("Ann", "ann@example.com");
        Gig alpha = gig(ann.id, "Alpha", "Mexico City", 3);
        Gig xs = gig(ann.id, "The Xs", "Mexico City", 2);
        store().toggleFavourite(alpha.id, ann.id);
        store().toggleFavourite(xs.id, ann.id);
        // The first favourite returned is moved back one day in both its display date and its
        // millisecond timestamp (86400000 ms is 24 hours), so the list shows two date headers,
        // yesterday then today.
        Store.FavouriteBand first = store().favouriteBands(ann.id).get(0);
        first.addDate = date(-1);
        first.addedAt -= 86400000L;
        device.launch();
        menu("Favorite Bands");
        assertEquals("Favorite Bands", text("text_view_title"));
        assertEquals(Arrays.asList(Store.formatDate(date(-1), "dd MMM yyyy"), Store.formatDate(date(0), "dd MMM yyyy")),
                texts("text_view_date_header"));
        assertEquals(Arrays.asList("Alpha", "The Xs"), texts("text_view_favorite_band_name"));

        // Sorting by band name Z to A drops the date grouping order: The Xs now comes before
        // Alpha.
        device.tap("image_view_filter").tap("Band name (Z to A)");
        assertEquals(Arrays.asList("The Xs", "Alpha"), texts("text_view_favorite_band_name"));

        // The heart on the first row, The Xs after the sort, removes that favourite from both the
        // list and the store.
        device.tap("image_view_favorite");
        assertEquals(Collections.singletonList("Alpha"), texts("text_view_favorite_band_name"));
        assertEquals(1, store().favouriteBands(ann.id).size());

        // Tapping the remaining band opens a band screen titled with its name and listing only
        // that band's gigs.
        device.tap("Alpha");
        assertTrue(shown() instanceof AllBandFragment);
        assertEquals("Alpha", text("text_view_title"));
        assertEquals(Collections.singletonList("Alpha"), texts("text_view_band_name"));
    }

    /** Another screen replaces this one at once, before the main thread hears back from any call under way. */
    private void leaveNow() {
        MainActivity main = (MainActivity) device.activity();
        // The activity's own replace method followed by executePendingTransactions swaps the
        // fragment synchronously, before settle lets any server answer reach the old screen.
        main.replaceshareFragment();
        main.getSupportFragmentManager().executePendingTransactions();
        device.settle();
        assertTrue(shown() instanceof ShareFragment);
    }

    @Test
    public void leavingAScreenBeforeItsCallAnswers() throws IOException {
        Store.User ann = signIn("Ann", "ann@example.com");
        store().toggleFavourite(gig(ann.id, "Alpha", "Mexico City", 3).id, ann.id);
        device.launch();
        menu("Favorite Bands");
        // performClick fires without settling, so the remove call is still outstanding when the
        // screen is left.
        device.find("image_view_favorite").performClick();
        leaveNow();
        // The removal still reaches the store even though the screen that started it is gone.
        assertTrue(store().favouriteBands(ann.id).isEmpty());

        menu("Contact");
        fillContact("Ann Lee", "ann@example.com", "Hello there", text("text_view_captcha"));
        // No assertion follows the failed send; the case passes as long as the error answer,
        // arriving after the screen changed, throws nothing.
        serverDown();
        device.find("Submit").performClick();
        leaveNow();
    }

    @Test
    public void noFavouriteBandsOffersANewGigOrSharing() {
        signIn("Ann", "ann@example.com");
        device.launch();
        menu("Favorite Bands");
        // The empty-list dialog has three exits: a new gig form, the share screen, or img_cancel
        // back to the empty favourites screen, and each closes the dialog.
        assertTrue(device.shows("No Favorite Bands Yet"));
        device.tap("Create a New Gig");
        assertNull(device.topDialog());
        assertTrue(shown() instanceof CreateAnewGigFragment);

        menu("Favorite Bands");
        device.tap("Share the App");
        assertTrue(shown() instanceof ShareFragment);

        menu("Favorite Bands");
        device.tap("img_cancel");
        assertNull(device.topDialog());
        assertEquals("Favorite Bands", text("text_view_title"));
    }

    // ---- profile

    @Test
    public void profileShowsTheUserAndChangesTheName() {
        Store.User ann = signIn("Ann", "ann@example.com");
        gig(ann.id, "The Xs", "Mexico City", 2);
        device.launch();
        menu("Profile");
        assertEquals("Ann", text("text_view_username"));
        assertEquals("Fan", text("text_view_badge_name"));
        assertTrue(((ImageView) device.find("image_view_badge_name")).getDrawable() != null);
        // With one gig Ann holds the first badge, Fan; the next line counts 5 minus 1 = 4 gigs to
        // Roadie, the 5 contributions the status levels screen gives for Roadie.
        assertEquals("+1\nGIGS", text("textView_total_contribution"));
        assertEquals("Add just 4 more\ngigs to reach next\n\u201cRoadie\u201d", text("text_view_next_gigs"));

        device.tap("Edit");
        assertTrue(device.find("text_view_username").isEnabled());
        // The typed name has spaces around it; the saved value is trimmed to Annie in both the
        // preferences and the store.
        device.type("text_view_username", "  Annie ").tap("Done");
        assertEquals(Collections.singletonList("Name changed successfully"), device.newToasts());
        // After Done the same button reads Edit again and the name field is disabled.
        assertEquals("Edit", text("mTxtClicktoChangeName"));
        assertFalse(device.find("text_view_username").isEnabled());
        assertEquals("Annie", prefs().getString("name", null));
        assertEquals("Annie", store().user(ann.id).name);
    }

    @Test
    public void profilePictureIsUploadedStoredAndShown() throws IOException {
        Store.User ann = signIn("Ann", "ann@example.com");
        // A 48 by 32 image with one red pixel at (3, 3) lets the test check the size and content
        // of what comes back, not just that a bitmap exists.
        BufferedImage picture = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        picture.setRGB(3, 3, 0xff0000);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(picture, "png", png);
        final byte[] bytes = png.toByteArray();
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The supplier builds a new stream on every open, so the picture can be read more than
        // once, including for the second upload below.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri,
                new Supplier<InputStream>() {
                    @Override
                    public InputStream get() {
                        return new ByteArrayInputStream(bytes);
                    }
                });
        device.launch();
        menu("Profile");
        device.tap("image_view_edit");
        Intent pick = lastSent();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picker result is handed straight back to the activity, as if the user had chosen the
        // registered content uri.
        shadowOf(device.activity()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        device.settle();

        String url = prefs().getString("profileurl", null);
        // The saved profile url is the server base url joined to the image path the store
        // recorded.
        assertEquals(server.url() + store().user(ann.id).image, url);
        Bitmap stored = ((BitmapDrawable) ((ImageView) device.find("image_view_profile")).getDrawable()).getBitmap();
        assertEquals(48, stored.getWidth());

        // After a fresh visit the picture must still show, with the same size and the red pixel,
        // which reads as 0xffff0000 with full alpha.
        menu("Search");
        menu("Profile");
        Bitmap shown = ((BitmapDrawable) ((ImageView) device.find("image_view_profile")).getDrawable()).getBitmap();
        assertEquals(Arrays.asList(48, 32, 0xffff0000), Arrays.asList(shown.getWidth(), shown.getHeight(), shown.getPixel(3, 3)));

        // A picture that does not reach the server: the error, and the stored one stays.
        serverDown();
        device.tap("image_view_edit");
        shadowOf(device.activity()).receiveResult(lastSent(), Activity.RESULT_OK, new Intent().setData(uri));
        device.settle();
        // The saved url must stay unchanged after a failed upload.
        assertEquals(Collections.singletonList("Server Error! Please Try After Some Time"), device.newToasts());
        assertEquals(url, prefs().getString("profileurl", null));
    }

    @Test
    public void profileBranchesAndLinks() {
        Store.User ann = signIn("Ann", "ann@example.com");
        device.launch();
        menu("Profile");
        // With no gigs the contribution box only shows a toast instead of opening the list.
        device.tap("layout_total_contribution");
        assertEquals(Collections.singletonList("No Total Contribution Available"), device.newToasts());

        // A single space counts as no name: it is refused and the store keeps Ann.
        device.tap("Edit").type("text_view_username", " ").tap("Done");
        assertEquals(Collections.singletonList("Please enter the name"), device.newToasts());
        assertEquals("Ann", store().user(ann.id).name);

        device.tap("image_view_next");
        assertTrue(shown() instanceof StatusLevelFragment);
        // back returns to the profile, whose next-status arrow opens the detail page of the
        // current level, Fan.
        device.back().tap("image_view_next_status");
        assertTrue(shown() instanceof StatusLevelDeatilFragment);
        assertEquals("Fan", text("text_view_title"));
        assertTrue(text("text_view_message").startsWith("Welcome to the crowd!"));

        device.back();
        // Once a gig exists, the same box opens the contribution list instead of the toast.
        gig(ann.id, "The Xs", "Mexico City", 2);
        menu("Profile");
        device.tap("layout_total_contribution");
        assertTrue(shown() instanceof TotalGigContributionFragment);

        // Marking the login as social hides both the name edit button and the picture edit icon on
        // the next visit.
        prefs().edit().putString("isLoginFromsSocial", "Facebook").commit();
        device.back();
        menu("Profile");
        assertFalse(device.shows("Edit"));
        assertFalse(device.shows("image_view_edit"));
    }

    // ---- status levels

    @Test
    public void statusLevelsOpenALevelPageThatStartsANewGig() {
        signIn("Ann", "ann@example.com");
        device.launch();
        menu("Status Levels");
        // Only the first two badges are checked; the second count, 5, is the Roadie threshold the
        // profile counts down to.
        assertEquals(Arrays.asList("Fan", "Roadie"), texts("text_view_badge_name").subList(0, 2));
        assertEquals("5 Contributions", texts("text_view_contribution").get(1));

        device.tap("Roadie");
        assertTrue(shown() instanceof StatusLevelDeatilFragment);
        assertEquals("Roadie", text("text_view_title"));
        assertTrue(text("text_view_message").startsWith("You are a Roadie: five gigs"));

        device.tap("Create a New Gig");
        assertTrue(shown() instanceof CreateAnewGigFragment);
        // Starting a gig from the level page leaves the back stack empty rather than stacking on
        // top of it.
        assertEquals(0, ((MainActivity) device.activity()).getSupportFragmentManager().getBackStackEntryCount());
    }

    // ---- total contribution

    @Test
    public void totalContributionListsOwnGigsByDateDeletesAndEdits() {
        Store.User ann = signIn("Ann", "ann@example.com");
        // Bob's gig checks that only the signed-in user's gigs are listed.
        Store.User bob = store().addUser("Bob", "bob@example.com", "secret", "Manual", null);
        // Ann's two gigs differ in the last argument, 5 and 1; the list shows the one made with 1
        // first, with a header above each, and Bob's gig does not appear.
        Gig later = gig(ann.id, "Later Band", "Mexico City", 5);
        Gig sooner = gig(ann.id, "Sooner Band", "Puebla", 1);
        gig(bob.id, "Bob Band", "Mexico City", 1);
        device.launch();
        menu("Profile");
        device.tap("layout_total_contribution");
        assertEquals("Total Contribution", text("text_view_title"));
        assertEquals(Arrays.asList("Sooner Band", "Later Band"), texts("text_view_band_name"));
        assertEquals(2, texts("tv_headder").size());
        assertEquals(Arrays.asList("Puebla", "Mexico City"), texts("text_view_location"));

        // With two rows, the first delete icon belongs to Sooner Band, as the store check
        // confirms.
        device.tap("image_view_delete");
        assertEquals(Collections.singletonList("Gig Deleted Successfully"), device.newToasts());
        assertNull(store().gig(sooner.id));
        assertEquals(Collections.singletonList("Later Band"), texts("text_view_band_name"));

        // Editing stores the gig id under both ForEdit and gigId before opening the gig form.
        device.tap("image_view_edit");
        assertTrue(shown() instanceof CreateAnewGigFragment);
        assertEquals(later.id, prefs().getString("ForEdit", null));
        assertEquals(later.id, prefs().getString("gigId", null));
    }

    @Test
    public void aRecycledContributionRowDeletesTheGigItShows() {
        Store.User ann = signIn("Ann", "ann@example.com");
        gig(ann.id, "First Band", "Mexico City", 1);
        gig(ann.id, "Second Band", "Mexico City", 1);
        device.launch();
        menu("Profile");
        device.tap("layout_total_contribution");
        // Climbs from a delete icon to the list view holding both rows; the count check passes
        // over any other adapter view on the way.
        View parent = device.find("image_view_delete");
        while (!(parent instanceof AdapterView && ((AdapterView<?>) parent).getAdapter().getCount() == 2)) {
            parent = (View) parent.getParent();
        }
        AdapterView<?> rows = (AdapterView<?>) parent;
        // Asking for row 1 with row 0's view as convertView makes the adapter reuse it, as a
        // scrolled list does; the delete on the reused row must act on the gig it now shows, not
        // the one the view was first built for.
        View row = rows.getAdapter().getView(0, null, rows);
        row = rows.getAdapter().getView(1, row, rows);
        // The band is read back from the reused row, so the check does not depend on which gig the
        // adapter puts at index 1.
        String band = ((TextView) row.findViewById(R.id.text_view_band_name)).getText().toString();
        row.findViewById(R.id.image_view_delete).performClick();
        device.settle();
        assertEquals(Collections.singletonList("Gig Deleted Successfully"), device.newToasts());
        List<String> left = new ArrayList<>();
        for (Gig gig : store().gigs()) {
            left.add(gig.bandName);
        }
        // Exactly one gig remains, and it is not the band the reused row showed.
        assertEquals(1, left.size());
        assertFalse(band, left.contains(band));
    }

    // ---- contact

    private void fillContact(String name, String email, String message, String captcha) {
        // Fills the four contact fields in form order; the captcha answer is passed in, usually
        // read from the captcha text view.
        device.type("edit_text_name", name).type("edit_text_email", email).type("edit_text_descriptions", message)
                .type("edit_text_captcha", captcha);
    }

    @Test
    public void contactMessageIsSent() {
        signIn("Ann", "ann@example.com");
        device.launch();
        menu("Contact");
        fillContact("Ann Lee", "ann@example.com", "Hello there", text("text_view_captcha"));
        device.tap("Submit");
        // The store records the message as a From line with name and email, then the body.
        assertEquals(Collections.singletonList("From: Ann Lee <ann@example.com>\nHello there"), store().contactMessages());
        assertTrue(device.shows("Your message has been sent successfully"));
        device.tap("OK");
        // After OK all four fields are emptied.
        assertEquals(Arrays.asList("", "", "", ""), Arrays.asList(text("edit_text_name"), text("edit_text_email"),
                text("edit_text_descriptions"), text("edit_text_captcha")));
    }

    @Test
    public void contactChecksEachFieldAndTheCaptchaInOrder() {
        signIn("Ann", "ann@example.com");
        device.launch();
        menu("Contact");
        // Counted now so the end of the test can show that no case sent anything.
        int sent = store().contactMessages().size();
        String captcha = text("text_view_captcha");
        device.tap("Submit");
        assertEquals(Collections.singletonList("Please enter all the requied fields"), device.newToasts());
        // A failed submit also draws a new captcha, so each later case must read the current
        // captcha just before typing.
        assertFalse(captcha.equals(text("text_view_captcha")));

        // Each row holds name, email, message and the one toast expected, with one bad field per
        // row: ann@ has no domain and fails as an email, and a single space fails as a
        // description.
        String[][] cases = {
                {"", "ann@example.com", "Hi", "Please enter Name"},
                {"Ann", "", "Hi", "Please enter Email-Address"},
                {"Ann", "ann@", "Hi", "Please enter Email-Address"},
                {"Ann", "ann@example.com", " ", "Please enter Description"},
                {"Ann", "ann@example.com", "Hi", "Please enter the captcha"},
        };
        for (String[] c : cases) {
            // Every case but the last types the captcha currently shown, so only the field under
            // test is wrong.
            fillContact(c[0], c[1], c[2], c[3].equals("Please enter the captcha") ? "" : text("text_view_captcha"));
            device.tap("Submit");
            // The expected toast doubles as the assertion message, naming the failing case.
            assertEquals(c[3], Collections.singletonList(c[3]), device.newToasts());
        }

        // A name starting with a digit is flagged on the field with an error instead of a toast.
        fillContact("7Ann", "ann@example.com", "Hi", text("text_view_captcha"));
        device.tap("Submit");
        assertEquals("Invalid Name", String.valueOf(((EditText) device.find("edit_text_name")).getError()));

        // Appending Z makes the answer wrong: the captcha field is cleared and the message count
        // does not change.
        fillContact("Ann", "ann@example.com", "Hi", text("text_view_captcha") + "Z");
        device.tap("Submit");
        assertEquals(Collections.singletonList("The captcha does not match, please try again"), device.newToasts());
        assertEquals("", text("edit_text_captcha"));
        assertEquals(sent, store().contactMessages().size());
    }

    // ---- share the app

    @Test
    public void shareButtonsSendTheirIntents() {
        signIn("Ann", "ann@example.com");
        device.launch();
        menu("Share");
        Fragment share = shown();
        // Built from the share screen's title, so the expected invite follows the app name without
        // hard-coding it.
        String invite = "Check out " + appName() + " today, the Worlds best local live music finder app "
                + "https://www.musicfinder.example/";
        // The fragment's private fields Decription and Image are read by reflection and must hold
        // the store's share text and the image path joined to the server base url.
        assertEquals(store().data().share.text, ReflectionHelpers.getField(share, "Decription"));
        assertEquals(server.url() + store().data().share.image, ReflectionHelpers.getField(share, "Image"));

        // With no Facebook app installed, the button opens the web sharer url in a view intent.
        device.tap("Share on Facebook");
        Intent sent = lastSent();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=https://www.musicfinder.example/", sent.getDataString());

        // Once an app is registered for plain-text sends, the same button targets that package and
        // sends only the link.
        install(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.facebook.katana", "com.facebook.Share");
        device.tap("Share on Facebook");
        sent = lastSent();
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "com.facebook.katana", "https://www.musicfinder.example/"),
                Arrays.asList(sent.getAction(), sent.getComponent().getPackageName(), sent.getStringExtra(Intent.EXTRA_TEXT)));

        // Twitter is targeted by package and receives the full invite text.
        device.tap("Share on Twitter");
        sent = lastSent();
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "com.twitter.android"), Arrays.asList(sent.getAction(), sent.getPackage()));
        assertEquals(invite, sent.getStringExtra(Intent.EXTRA_TEXT));

        device.tap("Share by Text Message");
        sent = lastSent();
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, "sms:"), Arrays.asList(sent.getAction(), sent.getDataString()));
        assertEquals(invite, sent.getStringExtra("sms_body"));

        // Email is sent to the Gmail compose activity, named by its class.
        device.tap("Share by Email");
        sent = lastSent();
        assertEquals("com.google.android.gm.ComposeActivityGmail", sent.getComponent().getClassName());
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The subject is the last word of the app's package, capitalised its own way, and "!".
        assertTrue(sent.getStringExtra(Intent.EXTRA_SUBJECT)
                .equalsIgnoreCase(packageName.substring(packageName.lastIndexOf('.') + 1) + "!"));
        // After all four sends the share screen is still the one shown.
        assertTrue(shown() instanceof ShareFragment);
    }

    @Test
    public void shareOnADeviceWithoutTheAppsItNames() {
        signIn("Ann", "ann@example.com");
        device.launch();
        menu("Share");
        // Twitter: the icon goes with the text, put in the gallery (the media store) once.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        // An output stream is registered for this image uri so the media store insert has
        // somewhere to write.
        Uri gallery = Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1");
        shadowOf(resolver).registerOutputStream(gallery, new ByteArrayOutputStream());
        device.tap("Share on Twitter");
        assertEquals(gallery, lastSent().getParcelableExtra(Intent.EXTRA_STREAM));
        device.tap("Share on Twitter");
        assertEquals(gallery, lastSent().getParcelableExtra(Intent.EXTRA_STREAM));
        // Both taps would send the same uri either way, so only the single insert shows that the
        // second tap did not write again.
        assertEquals(1, shadowOf(resolver).getInsertStatements().size());

        // No Gmail: the mail goes to whichever mail app takes it.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(
                new Intent(Intent.ACTION_SEND).setType("text/html"), "com.google.android.gm");
        device.tap("Share by Email");
        Intent mail = lastSent();
        // The fallback mail intent has no component, which leaves the choice of app to the system.
        assertEquals(Arrays.asList(Intent.ACTION_SEND, null), Arrays.asList(mail.getAction(), mail.getComponent()));

        // No messaging app, as on a tablet: the screen says so and stays.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        device.tap("Share by Text Message");
        assertEquals(Collections.singletonList("No app can send a message on this device"), device.newToasts());
        assertTrue(shown() instanceof ShareFragment);
    }

    // ---- rate the app

    @Test
    public void rateScreenShowsWithItsTitle() {
        signIn("Ann", "ann@example.com");
        device.launch();
        menu("Share");
        // The name comes from the share screen first, because the rate title is "Rate " followed
        // by that same name.
        String name = appName();
        menu("Rate");
        assertEquals("Rate " + name, text("text_view_title"));
        assertTrue(device.shows("Enjoying Gig Finder?"));
    }
}
