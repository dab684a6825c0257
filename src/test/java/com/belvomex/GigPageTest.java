/*
 * Robolectric tests of the gig page (BandDetailActivity) and the pages it leads to. In each, Ann
 * is signed in and Bob owns gigs dated today at the device's place; the page is opened from the
 * map by tapping the band. The checks read field text, the resource ids that icons were drawn from
 * (through Robolectric shadows) and the stub store's state after taps. gigByBob sets mAnn and
 * mBob, so it runs before anything that uses them; openGig and clickMarker discard toasts raised
 * on the way in.
 */
package com.belvomex;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belvomex.model.SubCommentResponseModel;
import com.belvomex.stubserver.Gig;
import com.belvomex.stubserver.Store;
import com.belvomex.view.activity.BandDetailActivity;
import com.belvomex.view.activity.BandStatusActivity;
import com.belvomex.view.activity.UsersBandActivity;
import com.belvomex.view.adapter.SubCommentListAdapter;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.gson.Gson;

import org.junit.Test;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gig page from a marker's info window, its comments, favourite, rating, share, band page. */
public class GigPageTest extends AppTestSupport {

    /**
     * Set by gigByBob; null until it has run in the test.
     */
    private Store.User mAnn;
    private Store.User mBob;

    /** The app launched (Ann signed in) to the map, and a tap on the band's marker and its info window. */
    private void openGig(String band) {
        // Ann is already signed in, so the launch lands on the map, where the band's marker is.
        device.launch();
        clickMarker(band);
    }

    private void clickMarker(String band) {
        device.tap(band).activity(BandDetailActivity.class);
        // Drains the toasts raised while the page opened, so the next newToasts() holds only those
        // from the step under test.
        device.newToasts();
    }

    private Gig gigByBob(String band) {
        mAnn = signIn("Ann", "ann@example.com");
        // The band is part of the email, so each test's Bob has a different address on the server
        // that the whole class shares.
        mBob = store().addUser("Bob", "bob-" + band + "@example.com", "secret", "Manual", null);
        // daysAhead 0 dates the gig today, at the place next to the device, so its marker is on
        // the first map.
        return gig(mBob.id, band, "Mexico City", 0);
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /**
     * The resource id the view's drawable was created from: its background when background is
     * true, otherwise the image of an ImageView.
     */
    private int drawn(String id, boolean background) {
        View view = device.find(id);
        return shadowOf(background ? view.getBackground() : ((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gigPageShowsTheGig() {
        Gig gig = gigByBob("The Xs");
        gig.recurring = true;
        gig.recurringType = "Weekly";
        gig.coverCharge = "10";
        gig.image = "/images/share.png";
        // Bob's 4 stars give the bar 4 and a rater count of "1"; Ann's favourite gives a count of
        // "1" and the active icon.
        store().rate(gig.id, mBob.id, 4);
        store().toggleFavourite(gig.id, mAnn.id);
        openGig("The Xs");

        assertEquals("The Xs", text("text_view_Band_Name"));
        assertEquals(Store.formatDate(date(0), "dd MMM yyyy"), text("text_view_date"));
        assertEquals("8:00 PM", text("text_view_time"));
        assertEquals("Mexico City", text("text_view_band_location"));
        assertEquals("Gig added by (Bob)", text("username_name_text_view"));
        assertEquals("Recurring: Weekly", text("text_view_recurring"));
        // A weekly gig shows the weekday of its date in brackets, worked out through the store's
        // own weekday helpers.
        assertEquals("(" + store().weekDayName(Store.weekDayIndex(date(0))) + ")", text("text_view_value_recurring"));
        assertEquals(4f, ((RatingBar) device.find("rating_bar_gig")).getRating(), 0f);
        assertEquals("1", text("text_view_average_rating"));
        assertEquals("$ 10", text("button_ticket"));
        assertEquals("1", text("text_view_favourite_count"));
        assertEquals(R.mipmap.active_favourites_ico, drawn("image_view_like", true));
        // A gig with an image loads something other than the placeholder.
        assertFalse(R.mipmap.dummy_image == drawn("image_view_band", false));
    }

    @Test
    public void gigPageBranches() {
        gigByBob("Free Xs");
        Gig days = gig(mBob.id, "Days Xs", "Mexico City", 0);
        days.recurring = true;
        days.recurringType = "Multiple Days";
        days.weekDays.addAll(Arrays.asList("1", "3"));
        openGig("Free Xs");
        // A gig that does not recur has no recurring line.
        assertFalse(device.shows("layout_recurring"));
        // With no cover charge, no ratings and no favourites, the page shows "FREE COVER", zeros,
        // the plain icon and the placeholder image.
        assertEquals("FREE COVER", text("button_ticket"));
        assertEquals("0", text("text_view_average_rating"));
        assertEquals("0", text("text_view_favourite_count"));
        assertEquals(R.mipmap.favourites_icon, drawn("image_view_like", true));
        assertEquals(R.mipmap.dummy_image, drawn("image_view_band", false));

        // Multiple days: the days take the type's place.
        device.back();
        clickMarker("Days Xs");
        assertFalse(device.shows("text_view_recurring"));
        // weekDays "1" and "3" come out as "Monday,Wednesday", with no space, in the value line,
        // and the type line is hidden.
        assertEquals("Recurring: Monday,Wednesday", text("text_view_value_recurring"));
    }

    @Test
    public void commentsListAddLikeAndReply() {
        Gig gig = gigByBob("Comment Xs");
        // One comment with one reply, so its reply count is "1" and its like count "0".
        Store.Comment bobs = store().addComment(gig.id, mBob.id, "Bob", "Loud and good");
        store().addReply(bobs, mBob.id, "Bob", "See you there");
        openGig("Comment Xs");
        assertEquals("Bob", text("text_view_user_name"));
        assertEquals("Loud and good", text("text_view_description"));
        // Looked up inside the comment list because the gig page has its own text_view_time
        // showing "8:00 PM".
        TextView time = (TextView) device.find("band_comment_list").findViewById(R.id.text_view_time);
        assertTrue(time.getText().toString().endsWith(" AGO"));
        assertEquals("0", text("textview_like"));
        assertEquals("1", text("textview_comment"));

        device.tap("button_comment").type("editText_comment", "Great show").tap("button_post");
        // The new comment is first both in the store and at the top of the list.
        assertEquals("Great show", store().comments(gig.id).get(0).msg);
        assertEquals("Great show", text("text_view_description"));

        device.tap("comment_like");
        assertEquals("1", text("textview_like"));
        assertEquals(R.mipmap.active_like_ico, drawn("image_view_comment_like", true));
        assertTrue(store().comments(gig.id).get(0).likes.contains(mAnn.id));

        // The reply goes to the new comment, which had no replies, so its count becomes "1";
        // opening the replies again shows Ann's.
        device.tap("ll_comment");
        device.type("editText_comment", "Agreed").tap("button_inner_comment_post");
        assertEquals("1", text("textview_comment"));
        device.tap("ll_comment");
        assertEquals("Ann", text("title"));
        assertEquals("Agreed", text("discription"));
    }

    @Test
    public void commentBranches() {
        Gig gig = gigByBob("Branch Xs");
        openGig("Branch Xs");
        // An empty comment: its toast, and nothing is stored.
        device.tap("button_comment").tap("button_post");
        assertEquals(Collections.singletonList("Please enter your comment"), device.newToasts());
        assertTrue(store().comments(gig.id).isEmpty());
        // Closes the comment dialog before leaving for the band page.
        device.back();

        // After the band page and back, a comment still goes to this gig.
        device.tap("text_view_band_detail").activity(BandStatusActivity.class);
        device.back().activity(BandDetailActivity.class);
        device.tap("button_comment").type("editText_comment", "Back again").tap("button_post");
        assertEquals(1, store().comments(gig.id).size());
        // After the user page and back, the gig id that the replies send is still stored.
        device.tap("username_name_text_view").activity(UsersBandActivity.class);
        device.back().activity(BandDetailActivity.class);
        assertEquals(gig.id, prefs().getString("gigId", null));

        // Like twice: the like goes away again.
        device.tap("comment_like").tap("comment_like");
        assertEquals("0", text("textview_like"));
        assertEquals(R.mipmap.like_icons, drawn("image_view_comment_like", true));

        // An empty reply: its toast, and no reply.
        device.tap("ll_comment").tap("button_inner_comment_post");
        assertEquals(Collections.singletonList("Please enter your reply"), device.newToasts());
        assertTrue(store().comments(gig.id).get(0).replies.isEmpty());
    }

    @Test
    public void aCommentOrReplyThatIsNotSavedKeepsItsDialog() throws IOException {
        Gig gig = gigByBob("Lost Xs");
        store().addComment(gig.id, mBob.id, "Bob", "Loud and good");
        openGig("Lost Xs");
        // From here every call fails, so posting gives the server error toast and the dialog with
        // its post button stays open.
        serverDown();
        device.tap("button_comment").type("editText_comment", "Great show").tap("button_post");
        assertEquals(Collections.singletonList("Server Error! Please Try After Some Time"), device.newToasts());
        assertTrue(device.shows("button_post"));
        device.back().tap("ll_comment");
        // Drops any toasts raised while the reply dialog opens with the server unreachable, so
        // only the post's toast is checked.
        device.newToasts();
        device.type("editText_comment", "Agreed").tap("button_inner_comment_post");
        assertEquals(Collections.singletonList("Server Error! Please Try After Some Time"), device.newToasts());
        assertTrue(device.shows("button_inner_comment_post"));
    }

    @Test
    public void commentRowsAndRepliesWithAndWithoutAPicture() {
        Gig gig = gigByBob("Faces Xs");
        mBob.image = "/images/share.png";
        store().addComment(gig.id, mAnn.id, "Ann", "No picture");
        store().addComment(gig.id, mBob.id, "Bob", "Picture");
        openGig("Faces Xs");
        // A row that showed a user without a picture, bound again to one with a picture, shows it.
        RecyclerView list = (RecyclerView) device.find("band_comment_list");
        RecyclerView.Adapter rows = list.getAdapter();
        RecyclerView.ViewHolder row = rows.createViewHolder(list, 0);
        // The first description on screen tells which position holds Ann's comment; the bind order
        // is chosen so the second bind is always Bob's: if position 0 is "No picture", rows 0 then
        // 1, otherwise 1 then 0.
        for (int i = 0; i < 2; i++) {
            rows.bindViewHolder(row, "No picture".equals(text("text_view_description")) ? i : 1 - i);
        }
        assertEquals("Picture", ((TextView) row.itemView.findViewById(R.id.text_view_description)).getText().toString());
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.image_view_badge).getVisibility());

        // A reply that comes without a user picture shows the placeholder.
        SubCommentResponseModel.ResponseEntity.SubcommentDetailsEntity reply = new Gson().fromJson(
                "{\"username\":\"Cy\",\"subcomment\":\"Hi\"}", SubCommentResponseModel.ResponseEntity.SubcommentDetailsEntity.class);
        // A null convertView makes the adapter inflate a fresh row.
        View replyRow = new SubCommentListAdapter(device.activity(), Collections.singletonList(reply)).getView(0, null, list);
        assertEquals("Cy", ((TextView) replyRow.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void favouriteToggles() {
        Gig gig = gigByBob("Fav Xs");
        openGig("Fav Xs");
        // Each tap toggles: 1 with the active icon and Ann stored as a favourite, then 0 with the
        // plain icon.
        device.tap("image_view_like");
        assertEquals("1", text("text_view_favourite_count"));
        assertEquals(R.mipmap.active_favourites_ico, drawn("image_view_like", true));
        assertTrue(store().isFavourite(gig.id, mAnn.id));
        device.tap("image_view_like");
        assertEquals("0", text("text_view_favourite_count"));
        assertEquals(R.mipmap.favourites_icon, drawn("image_view_like", true));
    }

    @Test
    public void rateAGig() {
        Gig gig = gigByBob("Rate Xs");
        // Bob's 2 and Ann's 4 give an average of 3 from two raters, and the dialog closes after a
        // rating is saved.
        store().rate(gig.id, mBob.id, 2);
        openGig("Rate Xs");
        device.tap("rating_bar_gig");
        device.type("rating", "4").tap("button_yes");
        assertNull(device.topDialog());
        assertEquals(3f, ((RatingBar) device.find("rating_bar_gig")).getRating(), 0f);
        assertEquals("2", text("text_view_average_rating"));
    }

    @Test
    public void ratingBranches() {
        Gig gig = gigByBob("Rerate Xs");
        // Ann has already rated 5; submitting without stars only raises a toast, and a second
        // rating is refused without changing the store.
        store().rate(gig.id, mAnn.id, 5);
        openGig("Rerate Xs");
        // No stars: the error toast, and the dialog stays.
        device.tap("rating_bar_gig").tap("button_yes");
        assertEquals(Collections.singletonList("Please select a rating"), device.newToasts());
        // A second rating from the same user is refused.
        device.type("rating", "1").tap("button_yes");
        assertEquals(Collections.singletonList("Already given rating"), device.newToasts());
        assertNull(device.topDialog());
        assertEquals(1, store().raterCount(gig.id));
        assertEquals(5f, store().averageRating(gig.id), 0f);
    }

    @Test
    public void shareGig() {
        Gig gig = gigByBob("Share Xs");
        gig.image = "/images/share.png";
        gig(mBob.id, "Plain Xs", "Mexico City", 0).description = "Just music";
        openGig("Share Xs");
        // The shared static field is cleared first, so the assertions cannot read content left
        // from an earlier share.
        ShareDialog.mLastShownContent = null;
        device.tap("button_facebook_like");
        ShareLinkContent content = ShareDialog.mLastShownContent;
        assertEquals("Share Xs", content.getContentTitle());
        // The image path is sent as a full URL under the server's address.
        assertEquals(server.url() + "/images/share.png", content.getImageUrl().toString());

        // A gig with no picture shares its title and description.
        device.back();
        clickMarker("Plain Xs");
        device.tap("button_facebook_like");
        content = ShareDialog.mLastShownContent;
        // Without a picture the link has the title and description and no image URL.
        assertEquals(Arrays.asList("Plain Xs", "Just music", null), Arrays.asList(content.getContentTitle(),
                content.getContentDescription(), content.getImageUrl()));
    }

    @Test
    public void bandStatusPage() {
        Gig gig = gigByBob("Band Xs");
        gig.description = "Garage rock from the north";
        gig.website = "http://thexs.example";
        gig.songs = "Uno, Dos";
        gig.image = "/images/share.png";
        Gig ys = gig(mBob.id, "Los Ys", "Mexico City", 0);
        // Los Ys has no music type, website or songs, and no image of its own, so every field
        // shows "Not available".
        ys.musicTypes.clear();
        ys.website = null;
        ys.songs = null;
        openGig("Band Xs");
        device.tap("text_view_band_detail").activity(BandStatusActivity.class);
        assertEquals("Band Xs", text("text_band_name"));
        assertEquals("Rock", text("text_view_music_type"));
        assertEquals("Garage rock from the north", text("text_view_band_description"));
        assertEquals("http://thexs.example", text("text_view_band_website"));
        assertEquals("Uno, Dos", text("text_view_band_song"));
        assertFalse(R.mipmap.dummy_image == drawn("image_view_band", false));

        // Empty and missing values show "Not available".
        device.back().back();
        clickMarker("Los Ys");
        device.tap("text_view_band_detail").activity(BandStatusActivity.class);
        assertEquals("Los Ys", text("text_band_name"));
        assertEquals("Not available", text("text_view_music_type"));
        assertEquals("Not available", text("text_view_band_description"));
        assertEquals("Not available", text("text_view_band_website"));
        assertEquals("Not available", text("text_view_band_song"));
        assertEquals(R.mipmap.dummy_image, drawn("image_view_band", false));

        // A gig that is gone by then: the server's error.
        device.back();
        // Deleting the gig while its page is open makes the band page's load fail with the server
        // error toast.
        store().deleteGig(ys.id);
        device.tap("text_view_band_detail").activity(BandStatusActivity.class);
        assertEquals(Collections.singletonList("Server Error! Please Try After Some Time"), device.newToasts());
    }
}
