/*
 * Stand-in for the app's web-service backend (stubs/server): the answers. One method per call that
 * the app makes (webservices/<name>, and the places autocomplete and nearby search), each reading
 * the request's parameters and the Store and returning the JSON reply in the shape the app's model
 * classes read. Empty lists are left out of the replies, since the app tests them for null.
 */
package com.belvomex.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Api {
    private final Store mStore;
    private final String mBaseUrl;

    /** baseUrl: the server's own address ("http://127.0.0.1:8080"), put in front of the image paths it hands out. */
    public Api(Store store, String baseUrl) {
        mStore = store;
        mBaseUrl = baseUrl;
    }

    /** Answers webservices/<name> (name in lower case); null for an unknown call. */
    public JsonElement call(String name, Map<String, String> params) {
        switch (name) {
            case "userlogin": return userLogin(params);
            case "social_media": return socialMedia(params);
            case "forgetpassword": return forgetPassword(params);
            case "signup": return signUp(params);
            case "editprofile": return editProfile(params);
            case "changename": return changeName(params);
            case "profile": return profile(params);
            case "statuslevel": return statusLevel();
            case "checkupdate": return checkUpdate(params);
            case "searchgig": return searchGig(params);
            case "getbandlist":
                return params.containsKey("latitude") ? gigsNear(params) : favouriteBands(params);
            case "musictypelist": return musicTypes();
            case "getrecurring": return recurringTypes();
            case "getweekdays": return weekDays();
            case "getfavouritedetails": return gigDetails(params);
            case "favorites": return favourite(params);
            case "ratings": return rating(params);
            case "getcommentlist": return comments(params);
            case "addcomment": return addComment(params);
            case "commentlikes": return likeComment(params);
            case "getsubcommentlist": return replies(params);
            case "subcomment": return addReply(params);
            case "getallgigbyuser": return gigsOfUser(params);
            case "getallbandlist": return gigsOfBand(params);
            case "favoriteunfavoriteband": return favouriteBand(params);
            case "gettotalcontribution": return contributions(params);
            case "deleted": return deleteGig(params);
            case "contactus": return contactUs(params);
            case "share": return share();
            case "getbandname": return bandNames();
            case "getbandnamedetail": return bandNameDetail(params);
            case "addgig": return addGig(params);
            case "editgig": return editGig(params);
            default: return null;
        }
    }

    /** Answers maps/api/place/<kind>/json: "autocomplete" or "nearbysearch"; null for any other kind. */
    public JsonElement places(String kind, Map<String, String> params) {
        switch (kind) {
            case "autocomplete": return placesAutocomplete(params);
            case "nearbysearch": return placesNearby(params);
            default: return null;
        }
    }

    // ---- helpers

    /** The parameter's value; null when it is missing, "" or the text "null". */
    static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        if (value == null || value.length() == 0 || value.equals("null")) {
            return null;
        }
        return value;
    }

    private static boolean blank(String value) {
        return value == null || value.trim().length() == 0;
    }

    /** "" stays "", a full URL stays as is, a path the server serves gets the server's address in front. */
    String imageUrl(String path) {
        if (path == null || path.length() == 0) {
            return "";
        }
        return path.startsWith("http://") || path.startsWith("https://") ? path : mBaseUrl + path;
    }

    private static JsonObject status(boolean status) {
        JsonObject object = new JsonObject();
        object.addProperty("status", status);
        return object;
    }

    private static JsonObject status(boolean status, String msg) {
        JsonObject object = status(status);
        object.addProperty("msg", msg);
        return object;
    }

    private static JsonObject wrap(JsonObject response) {
        JsonObject object = new JsonObject();
        object.add("response", response);
        return object;
    }

    /** Adds the list unless it is empty. */
    private static void addList(JsonObject object, String key, JsonArray list) {
        if (list.size() > 0) {
            object.add(key, list);
        }
    }

    private String userName(String userId, String fallback) {
        Store.User user = mStore.user(userId);
        return user != null ? user.name : (fallback == null ? "" : fallback);
    }

    // ---- account

    private JsonElement userLogin(Map<String, String> params) {
        Store.User user = mStore.userByEmail(param(params, "email"));
        String password = params.get("password");
        if (user == null || user.password == null || !user.password.equals(password)) {
            return status(false, "Invalid email or password");
        }
        JsonObject reply = status(true);
        reply.addProperty("user_id", user.id);
        reply.addProperty("username", user.name);
        if (user.image.length() > 0) {
            reply.addProperty("image", imageUrl(user.image));
        }
        return reply;
    }

    private JsonElement socialMedia(Map<String, String> params) {
        String source = param(params, "sourcer");
        String authId = param(params, "authentication");
        String email = param(params, "email");
        if (source == null || (authId == null && email == null)) {
            return status(false, "Missing account");
        }
        Store.User user = authId == null ? null : mStore.userBySocialId(source, authId);
        if (user == null) {
            user = mStore.userByEmail(email);
            if (user != null && user.authId == null) {
                user.source = source;
                user.authId = authId;
            }
        }
        if (user == null) {
            user = mStore.addUser(param(params, "username"), email, null, source, authId);
        }
        JsonObject reply = status(true);
        reply.addProperty("user_id", user.id);
        reply.addProperty("username", user.name);
        return reply;
    }

    private JsonElement forgetPassword(Map<String, String> params) {
        String email = param(params, "email");
        Store.User user = mStore.userByEmail(email);
        if (user == null || user.password == null) {
            return status(false, "Email not registered");
        }
        mStore.sendMail(user.email, "Hello " + user.name + ",\nyour password is: " + user.password);
        return status(true, "Password sent to your email");
    }

    private JsonElement signUp(Map<String, String> params) {
        String email = param(params, "email");
        String password = param(params, "password");
        if (blank(email) || password == null) {
            return wrap(status(false, "Email and password are required"));
        }
        if (mStore.userByEmail(email) != null) {
            return wrap(status(false, "Email Already Registered"));
        }
        String source = param(params, "sourcer");
        Store.User user = mStore.addUser(param(params, "username"), email.trim(), password,
                source == null ? "Manual" : source, null);
        JsonObject response = status(true);
        response.addProperty("username", user.name);
        response.addProperty("user_id", Integer.parseInt(user.id));
        return wrap(response);
    }

    private JsonElement editProfile(Map<String, String> params) {
        Store.User user = mStore.user(param(params, "userid"));
        String image = param(params, "image");
        String path = user == null || image == null ? null : mStore.storeImage(image, "u" + user.id);
        if (path == null) {
            return wrap(status(false, "Picture not saved"));
        }
        user.image = path;
        JsonObject response = status(true);
        response.addProperty("image", imageUrl(path));
        return wrap(response);
    }

    private JsonElement changeName(Map<String, String> params) {
        Store.User user = mStore.user(param(params, "user_id"));
        String name = param(params, "username");
        if (user == null || blank(name)) {
            return wrap(status(false, "Name not changed"));
        }
        user.name = name.trim();
        return wrap(status(true, "Name changed successfully"));
    }

    private JsonElement profile(Map<String, String> params) {
        int total = mStore.gigCount(param(params, "user_id"));
        List<Store.Level> levels = mStore.data().status_levels;
        int current = 0;
        for (int i = 0; i < levels.size(); i++) {
            if (levels.get(i).gigs_needed <= total) {
                current = i;
            }
        }
        Store.Level level = levels.get(current);
        Store.Level next = levels.get(Math.min(current + 1, levels.size() - 1));
        JsonObject response = new JsonObject();
        response.addProperty("status", true);
        response.addProperty("contributions", level.name);
        response.addProperty("total_GIGS", total);
        if (level.image.length() > 0) {
            response.addProperty("image", imageUrl(level.image));
        }
        response.addProperty("msg", level.message);
        response.addProperty("next_gig_name", next.name);
        response.addProperty("remaining_gig", Math.max(0, next.gigs_needed - total));
        return wrap(response);
    }

    private JsonElement statusLevel() {
        JsonArray list = new JsonArray();
        for (Store.Level level : mStore.data().status_levels) {
            JsonObject row = new JsonObject();
            row.addProperty("id", level.id);
            row.addProperty("contributions", level.name);
            row.addProperty("contributions_level", String.valueOf(level.gigs_needed));
            row.addProperty("status_level_msg", level.message);
            row.addProperty("image", imageUrl(level.image));
            list.add(row);
        }
        JsonObject response = status(true);
        addList(response, "status_level_list", list);
        return wrap(response);
    }

    private JsonElement checkUpdate(Map<String, String> params) {
        String version = param(params, "version");
        boolean update = version != null && Store.compareVersions(version, mStore.latestVersion()) < 0;
        JsonObject data = new JsonObject();
        data.addProperty("is_update", update);
        data.addProperty("is_forceupdate", update && mStore.isForced());
        data.addProperty("url", mStore.data().app_version.link);
        data.addProperty("version", mStore.latestVersion());
        JsonObject reply = status(true);
        reply.add("data", data);
        return reply;
    }

    // ---- gig lists

    private static double number(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private JsonElement searchGig(Map<String, String> params) {
        Float rating = null;
        String ratingText = param(params, "rating");
        if (ratingText != null) {
            rating = (float) number(ratingText);
        }
        String date = param(params, "date");
        if (date != null) {
            date = Store.normalizeDate(date);
        }
        List<Store.Occurrence> found = mStore.search(number(param(params, "latitude")), number(param(params, "longitude")),
                date, param(params, "address"), rating, param(params, "cover_charge"), param(params, "music_type"));
        return mapList(found);
    }

    private JsonElement gigsNear(Map<String, String> params) {
        return mapList(mStore.search(number(param(params, "latitude")), number(param(params, "longitude")),
                null, null, null, null, null));
    }

    /** Groups occurrences (in date order) by date: "location_list", one group per date with its "all_band". */
    private static Map<String, List<Store.Occurrence>> byDate(List<Store.Occurrence> occurrences) {
        Map<String, List<Store.Occurrence>> groups = new LinkedHashMap<String, List<Store.Occurrence>>();
        for (Store.Occurrence occurrence : occurrences) {
            List<Store.Occurrence> group = groups.get(occurrence.date);
            if (group == null) {
                group = new ArrayList<Store.Occurrence>();
                groups.put(occurrence.date, group);
            }
            group.add(occurrence);
        }
        return groups;
    }

    private static String dateDetails(String date) {
        return Store.formatDate(date, "EEEE, dd MMM yyyy");
    }

    /** Writes one gig's row of a list grouped by date. */
    private interface RowWriter {
        void write(JsonObject row, Store.Occurrence occurrence);
    }

    /** The gigs grouped by date as "location_list", each row written by writer. */
    private JsonElement dateGroups(List<Store.Occurrence> occurrences, RowWriter writer) {
        JsonArray groups = new JsonArray();
        for (Map.Entry<String, List<Store.Occurrence>> entry : byDate(occurrences).entrySet()) {
            JsonArray rows = new JsonArray();
            for (Store.Occurrence occurrence : entry.getValue()) {
                JsonObject row = new JsonObject();
                writer.write(row, occurrence);
                rows.add(row);
            }
            JsonObject group = new JsonObject();
            group.addProperty("date_details", dateDetails(entry.getKey()));
            group.add("all_band", rows);
            groups.add(group);
        }
        return listReply(groups);
    }

    /** The row keys that the searchGig and GetTotalContribution shapes share. */
    private void bandRow(JsonObject row, Gig gig) {
        row.addProperty("gig_id", gig.id);
        row.addProperty("band_name", gig.bandName);
        row.addProperty("city_name", gig.city);
        row.addProperty("location_address", gig.address);
        row.addProperty("image_path", imageUrl(gig.image));
    }

    /** The searchGig / GetBandList shape. */
    private JsonElement mapList(List<Store.Occurrence> occurrences) {
        return dateGroups(occurrences, new RowWriter() {
            @Override
            public void write(JsonObject row, Store.Occurrence occurrence) {
                bandRow(row, occurrence.gig);
                row.addProperty("recurring_id", occurrence.recurringId);
                row.addProperty("latitude", occurrence.gig.latitude);
                row.addProperty("longitude", occurrence.gig.longitude);
            }
        });
    }

    /** The GetAllGigByUser / GetAllBandList shape. */
    private JsonElement gigList(List<Store.Occurrence> occurrences) {
        return dateGroups(occurrences, new RowWriter() {
            @Override
            public void write(JsonObject row, Store.Occurrence occurrence) {
                Gig gig = occurrence.gig;
                row.addProperty("gigid", gig.id);
                row.addProperty("recurring_id", occurrence.recurringId);
                row.addProperty("bandname", gig.bandName);
                row.addProperty("city", gig.city);
                row.addProperty("address", gig.address);
                row.addProperty("image", imageUrl(gig.image));
            }
        });
    }

    private static JsonElement listReply(JsonArray groups) {
        if (groups.size() == 0) {
            return status(false, "No gigs found");
        }
        JsonObject reply = status(true);
        reply.add("location_list", groups);
        return reply;
    }

    /** The upcoming gigs added by user_id. */
    private JsonElement gigsOfUser(Map<String, String> params) {
        String userId = param(params, "user_id");
        List<Gig> gigs = new ArrayList<Gig>();
        for (Gig gig : mStore.gigs()) {
            if (gig.userId != null && gig.userId.equals(userId)) {
                gigs.add(gig);
            }
        }
        return gigList(mStore.upcoming(gigs));
    }

    /** The upcoming gigs of band_name. */
    private JsonElement gigsOfBand(Map<String, String> params) {
        String band = param(params, "band_name");
        List<Gig> gigs = new ArrayList<Gig>();
        for (Gig gig : mStore.gigs()) {
            if (band != null && gig.bandName.trim().equalsIgnoreCase(band.trim())) {
                gigs.add(gig);
            }
        }
        return gigList(mStore.upcoming(gigs));
    }

    /** Every gig added by user_id (past ones too), at its own date. */
    private JsonElement contributions(Map<String, String> params) {
        String userId = param(params, "user_id");
        List<Store.Occurrence> occurrences = new ArrayList<Store.Occurrence>();
        for (Gig gig : mStore.gigs()) {
            if (gig.userId != null && gig.userId.equals(userId) && Store.normalizeDate(gig.date) != null) {
                occurrences.add(Store.occurrence(gig, gig.date));
            }
        }
        Store.sortByDate(occurrences);
        return dateGroups(occurrences, new RowWriter() {
            @Override
            public void write(JsonObject row, Store.Occurrence occurrence) {
                bandRow(row, occurrence.gig);
            }
        });
    }

    private JsonElement deleteGig(Map<String, String> params) {
        return mStore.deleteGig(param(params, "gigid")) ? status(true, "Gig deleted") : status(false, "No such gig");
    }

    // ---- reference lists

    private JsonElement musicTypes() {
        JsonArray list = new JsonArray();
        for (Store.MusicType type : mStore.data().music_types) {
            JsonObject row = new JsonObject();
            row.addProperty("brand_id", type.id);
            row.addProperty("brand_name", type.name);
            list.add(row);
        }
        JsonObject response = status(true);
        addList(response, "brand_list", list);
        return wrap(response);
    }

    private JsonElement recurringTypes() {
        JsonArray list = new JsonArray();
        for (Store.RecurringType type : mStore.data().recurring_types) {
            JsonObject row = new JsonObject();
            row.addProperty("id", type.id);
            row.addProperty("recurring_type", type.name);
            list.add(row);
        }
        JsonObject reply = status(true);
        addList(reply, "recurring_list", list);
        return reply;
    }

    private JsonElement weekDays() {
        JsonArray list = new JsonArray();
        for (Store.WeekDay day : mStore.data().week_days) {
            JsonObject row = new JsonObject();
            row.addProperty("index", day.index);
            row.addProperty("name", day.name);
            list.add(row);
        }
        JsonObject reply = status(true);
        addList(reply, "weekday", list);
        return reply;
    }

    private JsonElement share() {
        JsonObject reply = status(true);
        reply.addProperty("image", imageUrl(mStore.data().share.image));
        reply.addProperty("des", mStore.data().share.text);
        return reply;
    }

    private JsonElement contactUs(Map<String, String> params) {
        String description = param(params, "description");
        if (blank(description)) {
            return wrap(status(false, "Please write a message"));
        }
        mStore.addContactMessage(String.valueOf(param(params, "username")), String.valueOf(param(params, "email")), description);
        return wrap(status(true, "Message sent"));
    }

    // ---- gig page

    private static String join(List<String> items, String separator) {
        StringBuilder text = new StringBuilder();
        for (String item : items) {
            if (text.length() > 0) {
                text.append(separator);
            }
            text.append(item);
        }
        return text.toString();
    }

    private JsonElement gigDetails(Map<String, String> params) {
        Gig gig = mStore.gig(param(params, "gig_id"));
        if (gig == null) {
            return wrap(status(false, "No such gig"));
        }
        String userId = param(params, "user_id");
        String date = Store.normalizeDate(param(params, "recurring_id"));
        if (date == null || !Store.playsOn(gig, date)) {
            date = Store.nextDate(gig, Store.today());
        }
        if (date == null) {
            date = Store.normalizeDate(gig.date);
        }
        JsonObject details = new JsonObject();
        details.addProperty("gig_id", gig.id);
        details.addProperty("user_id", gig.userId);
        details.addProperty("band_name", gig.bandName);
        details.addProperty("gig_name", gig.bandName);
        if (date != null) {
            details.addProperty("playing_date", Store.formatDate(date, "dd MMM yyyy"));
        }
        details.addProperty("playing_time", gig.time);
        details.addProperty("city", gig.city);
        details.addProperty("user_name", userName(gig.userId, ""));
        details.addProperty("recurring_type", gig.recurring ? gig.recurringType : "");
        if (gig.recurring) {
            List<String> days = new ArrayList<String>();
            for (String index : gig.weekDays) {
                days.add(mStore.weekDayName(index));
            }
            if (days.isEmpty() && !gig.recurringType.equalsIgnoreCase("Daily")) {
                days.add(mStore.weekDayName(Store.weekDayIndex(gig.date)));
            }
            if (!days.isEmpty()) {
                details.addProperty("recurring", join(days, ","));
            }
        }
        details.addProperty("avg_rating", Store.ratingText(mStore.averageRating(gig.id)));
        details.addProperty("total_user", mStore.raterCount(gig.id));
        details.addProperty("cover_charge", gig.coverCharge);
        details.addProperty("total_favourites", String.valueOf(mStore.favouriteCount(gig.id)));
        details.addProperty("favourites_status", mStore.isFavourite(gig.id, userId));
        details.addProperty("image_path", imageUrl(gig.image));
        details.addProperty("gig_description", gig.description);
        details.addProperty("music_type", join(gig.musicTypes, ", "));
        details.addProperty("song_list", gig.songs);
        details.addProperty("website", gig.website);
        JsonObject response = status(true);
        response.add("gig_image", details);
        return wrap(response);
    }

    private JsonElement favourite(Map<String, String> params) {
        Gig gig = mStore.gig(param(params, "gigid"));
        String userId = param(params, "userid");
        if (gig == null || mStore.user(userId) == null) {
            return status(false, "No such gig or user");
        }
        boolean now = mStore.toggleFavourite(gig.id, userId);
        JsonObject reply = status(true, now ? "Added to favourites" : "Removed from favourites");
        reply.addProperty("gig_id", gig.id);
        reply.addProperty("favorite", now ? "1" : "0");
        reply.addProperty("total_favorites", mStore.favouriteCount(gig.id));
        return reply;
    }

    private JsonElement rating(Map<String, String> params) {
        Gig gig = mStore.gig(param(params, "gigid"));
        String userId = param(params, "userid");
        float stars = (float) number(param(params, "ratings"));
        if (gig == null || mStore.user(userId) == null || stars <= 0 || stars > 5) {
            return status(false, "Rating not saved");
        }
        if (!mStore.rate(gig.id, userId, stars)) {
            return status(false, "Already given rating");
        }
        return status(true, "Thanks for rating");
    }

    // ---- comments

    private static String duration(long since) {
        long seconds = Math.max(1, (System.currentTimeMillis() - since) / 1000);
        long[] sizes = {86400, 3600, 60, 1};
        String[] names = {"DAY", "HOUR", "MINUTE", "SECOND"};
        for (int i = 0; i < sizes.length; i++) {
            long count = seconds / sizes[i];
            if (count > 0 || i == sizes.length - 1) {
                return count + " " + names[i] + (count == 1 ? "" : "S");
            }
        }
        return "";
    }

    private JsonElement comments(Map<String, String> params) {
        String userId = param(params, "user_id");
        JsonArray list = new JsonArray();
        String gigId = param(params, "gig_id");
        for (Store.Comment comment : gigId == null ? new ArrayList<Store.Comment>() : mStore.comments(gigId)) {
            JsonObject row = new JsonObject();
            row.addProperty("comment_id", comment.id);
            row.addProperty("user_name", userName(comment.userId, comment.userName));
            Store.User user = mStore.user(comment.userId);
            if (user != null && user.image.length() > 0) {
                row.addProperty("user_image", imageUrl(user.image));
            }
            row.addProperty("msg", comment.msg);
            row.addProperty("duration", duration(comment.createdAt));
            row.addProperty("likes", comment.likes.size());
            row.addProperty("likes_status", userId != null && comment.likes.contains(userId));
            row.addProperty("comments", comment.replies.size());
            list.add(row);
        }
        JsonObject response = status(true);
        addList(response, "comment_list", list);
        return wrap(response);
    }

    private JsonElement addComment(Map<String, String> params) {
        Gig gig = mStore.gig(param(params, "gigid"));
        String userId = param(params, "userid");
        String msg = param(params, "msg");
        if (gig == null || mStore.user(userId) == null || blank(msg)) {
            return wrap(status(false, "Comment not saved"));
        }
        mStore.addComment(gig.id, userId, userName(userId, param(params, "username")), msg.trim());
        return wrap(status(true, "Comment added"));
    }

    private JsonElement likeComment(Map<String, String> params) {
        Store.Comment comment = mStore.comment(param(params, "commentid"));
        String userId = param(params, "userid");
        if (comment == null || mStore.user(userId) == null) {
            return status(false, "No such comment or user");
        }
        boolean now = mStore.toggleLike(comment, userId);
        JsonObject reply = status(true, now ? "Liked" : "Unliked");
        reply.addProperty("gig_id", comment.gigId);
        reply.addProperty("comment_id", comment.id);
        reply.addProperty("likes", now ? "1" : "0");
        reply.addProperty("total_likes", comment.likes.size());
        return reply;
    }

    private JsonElement replies(Map<String, String> params) {
        Store.Comment comment = mStore.comment(param(params, "comment_id"));
        JsonArray list = new JsonArray();
        if (comment != null) {
            for (Store.Reply reply : comment.replies) {
                JsonObject row = new JsonObject();
                row.addProperty("username", userName(reply.userId, reply.userName));
                row.addProperty("subcomment", reply.text);
                Store.User user = mStore.user(reply.userId);
                row.addProperty("user_image", user == null ? "" : imageUrl(user.image));
                list.add(row);
            }
        }
        JsonObject response = status(comment != null);
        addList(response, "subcomment_details", list);
        return wrap(response);
    }

    private JsonElement addReply(Map<String, String> params) {
        Store.Comment comment = mStore.comment(param(params, "commentid"));
        String userId = param(params, "userid");
        String text = param(params, "subcomment");
        if (comment == null || mStore.user(userId) == null || blank(text)) {
            return status(false, "Reply not saved");
        }
        mStore.addReply(comment, userId, userName(userId, param(params, "usernames")), text.trim());
        return status(true, "Reply added");
    }

    // ---- favourite bands

    private JsonElement favouriteBands(Map<String, String> params) {
        String userId = param(params, "user_id");
        String column = param(params, "col_name");
        final boolean byDate = column == null || column.equalsIgnoreCase("Date");
        final boolean descending = "desc".equalsIgnoreCase(param(params, "order_type"));
        List<Store.FavouriteBand> bands = userId == null ? new ArrayList<Store.FavouriteBand>() : mStore.favouriteBands(userId);
        Collections.sort(bands, new Comparator<Store.FavouriteBand>() {
            @Override
            public int compare(Store.FavouriteBand a, Store.FavouriteBand b) {
                int order = byDate ? Long.compare(a.addedAt, b.addedAt)
                        : a.bandName.compareToIgnoreCase(b.bandName);
                return descending ? -order : order;
            }
        });
        Map<String, JsonArray> groups = new LinkedHashMap<String, JsonArray>();
        for (Store.FavouriteBand band : bands) {
            JsonArray rows = groups.get(band.addDate);
            if (rows == null) {
                rows = new JsonArray();
                groups.put(band.addDate, rows);
            }
            JsonObject row = new JsonObject();
            row.addProperty("band_id", band.gigId);
            row.addProperty("band_status", "1");
            row.addProperty("favorite_band_name", band.bandName);
            rows.add(row);
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> entry : groups.entrySet()) {
            JsonObject group = new JsonObject();
            group.addProperty("add_date", Store.formatDate(entry.getKey(), "dd MMM yyyy"));
            group.add("all_band", entry.getValue());
            list.add(group);
        }
        JsonObject reply = status(list.size() > 0);
        addList(reply, "band_details", list);
        return reply;
    }

    /** gigstatus "1" (the band is a favourite) takes the band out of the favourite bands; "0" puts it back. */
    private JsonElement favouriteBand(Map<String, String> params) {
        String userId = param(params, "user_id");
        String bandName = param(params, "bandname");
        String gigId = param(params, "gig_id");
        Gig gig = mStore.gig(gigId);
        if (bandName == null && gig != null) {
            bandName = gig.bandName;
        }
        if (mStore.user(userId) == null || blank(bandName)) {
            return status(false, "No such user or band");
        }
        if ("0".equals(param(params, "gigstatus"))) {
            mStore.addFavouriteBand(userId, bandName, gigId);
            return status(true, "Band added to favourites");
        }
        mStore.removeFavouriteBand(userId, bandName);
        return status(true, "Band removed from favourites");
    }

    // ---- the new-gig screen

    /** Every gig's band name, with its gig id and adder: the band-name suggestions. */
    private JsonElement bandNames() {
        JsonArray list = new JsonArray();
        for (Gig gig : mStore.gigs()) {
            JsonObject row = new JsonObject();
            row.addProperty("gig_id", gig.id);
            row.addProperty("user_name", userName(gig.userId, ""));
            row.addProperty("bandname", gig.bandName);
            list.add(row);
        }
        JsonObject reply = status(list.size() > 0);
        addList(reply, "allbandname", list);
        return reply;
    }

    /** A gig in the new-gig form's terms: "allbandname" is one object; flags are "Yes"/"No"; the date yyyy/MM/dd. */
    private JsonElement bandNameDetail(Map<String, String> params) {
        Gig gig = mStore.gig(param(params, "gig_id"));
        if (gig == null) {
            return status(false, "No such gig");
        }
        JsonObject details = new JsonObject();
        details.addProperty("band_id", gig.id);
        details.addProperty("band_name", gig.bandName);
        details.addProperty("address", gig.city.length() == 0 ? gig.address : gig.address + ", " + gig.city);
        if (gig.image.length() > 0) {
            details.addProperty("image", imageUrl(gig.image));
        }
        details.addProperty("band_description", gig.description);
        details.addProperty("isMoreOptions", gig.website.length() > 0 || gig.songs.length() > 0 ? "Yes" : "No");
        details.addProperty("band_website", gig.website);
        details.addProperty("band_song_music", gig.songs);
        details.addProperty("isRecurring", gig.recurring ? "Yes" : "No");
        details.addProperty("recurring_type", gig.recurringType);
        details.addProperty("playing_date", gig.date);
        details.addProperty("playing_time", gig.time);
        details.addProperty("cover_charge", gig.coverCharge);
        JsonArray types = new JsonArray();
        for (String name : gig.musicTypes) {
            JsonObject type = new JsonObject();
            for (Store.MusicType known : mStore.data().music_types) {
                if (known.name.equalsIgnoreCase(name.trim())) {
                    type.addProperty("music_id", known.id);
                }
            }
            type.addProperty("music_name", name);
            types.add(type);
        }
        addList(details, "music_type", types);
        JsonArray days = new JsonArray();
        for (String index : gig.weekDays) {
            JsonObject day = new JsonObject();
            day.addProperty("day_index", index);
            day.addProperty("recurring_day", mStore.weekDayName(index));
            days.add(day);
        }
        addList(details, "day_deatils", days);
        JsonObject reply = status(true);
        reply.add("allbandname", details);
        return reply;
    }

    private JsonElement addGig(Map<String, String> params) {
        Store.User user = mStore.user(param(params, "userid"));
        Gig gig = gigFromForm(params);
        if (user == null || gig == null) {
            return status(false, "Gig not saved");
        }
        gig.userId = user.id;
        JsonObject reply = status(true, "Gig added");
        reply.addProperty("gig_id", mStore.addGig(gig));
        return reply;
    }

    /** Updates gigid, a gig of userid. */
    private JsonElement editGig(Map<String, String> params) {
        Gig old = mStore.gig(param(params, "gigid"));
        Gig gig = gigFromForm(params);
        if (old == null || gig == null || !old.userId.equals(param(params, "userid"))) {
            return status(false, "Gig not saved");
        }
        mStore.updateGig(old.id, gig);
        JsonObject reply = status(true, "Gig updated");
        reply.addProperty("gig_id", old.id);
        return reply;
    }

    /**
     * The gig that the new-gig form posted; null without band name, address, date (yyyy/MM/dd) or
     * time. Lists (music_type names, week_days indexes) are comma-separated; image is Base64, or the
     * URL of the picture the gig has already.
     */
    private Gig gigFromForm(Map<String, String> params) {
        String band = param(params, "band_name");
        String address = param(params, "address");
        String date = Store.normalizeDate(param(params, "playing_date"));
        String time = param(params, "playing_time");
        if (blank(band) || blank(address) || date == null || blank(time)) {
            return null;
        }
        Gig gig = new Gig();
        gig.bandName = band.trim();
        placeGig(gig, address.trim(), number(param(params, "latitude")), number(param(params, "longitude")));
        gig.description = param(params, "description");
        gig.website = param(params, "website");
        gig.songs = param(params, "songs");
        gig.date = date;
        gig.time = time.trim();
        gig.recurring = "Yes".equalsIgnoreCase(param(params, "isRecurring"));
        gig.recurringType = param(params, "recurring_type");
        gig.weekDays = items(param(params, "week_days"));
        gig.coverCharge = param(params, "cover_charge");
        gig.musicTypes = items(param(params, "music_type"));
        String image = param(params, "image");
        if (image == null) {
            gig.image = "";
        } else if (image.startsWith(mBaseUrl + "/")) {
            gig.image = image.substring(mBaseUrl.length());
        } else if (image.startsWith("http://") || image.startsWith("https://")) {
            gig.image = image;
        } else {
            String path = mStore.storeImage(image, "gig");
            gig.image = path == null ? "" : path;
        }
        return gig;
    }

    private static List<String> items(String text) {
        List<String> items = new ArrayList<String>();
        if (text != null) {
            for (String item : text.split(",")) {
                if (item.trim().length() > 0) {
                    items.add(item.trim());
                }
            }
        }
        return items;
    }

    /**
     * Where the gig plays, as a geocoder would put it: the data's place whose name the address
     * holds (the longest such name), with its address, city and position; else the address up to
     * its last comma, the city after it, and the position the app sent (the device's).
     */
    private void placeGig(Gig gig, String address, double latitude, double longitude) {
        Store.Place found = null;
        for (Store.Place place : mStore.data().places) {
            if (plain(address).contains(plain(place.name)) && (found == null || place.name.length() > found.name.length())) {
                found = place;
            }
        }
        if (found != null) {
            gig.address = found.name + ", " + found.address;
            gig.city = found.city;
            gig.latitude = found.latitude;
            gig.longitude = found.longitude;
            return;
        }
        int comma = address.lastIndexOf(',');
        gig.address = comma < 0 ? address : address.substring(0, comma).trim();
        gig.city = comma < 0 ? "" : address.substring(comma + 1).trim();
        gig.latitude = latitude;
        gig.longitude = longitude;
    }

    // ---- places

    /** Lower case without accents, for matching typed text. */
    private static String plain(String text) {
        return Normalizer.normalize(text, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.US);
    }

    /** Up to 5: cities, then places, whose name (or, for places, address or city) contains the input. */
    private JsonElement placesAutocomplete(Map<String, String> params) {
        // The key parameter is never read here, so a request without a valid key is answered,
        // whereas Google's Places service answers such a request with REQUEST_DENIED. A missing or
        // blank input also gives ZERO_RESULTS here, where Google gives INVALID_REQUEST.
        String input = param(params, "input");
        JsonArray predictions = new JsonArray();
        if (!blank(input)) {
            String typed = plain(input.trim());
            List<String> cities = new ArrayList<String>();
            for (Store.Place place : mStore.data().places) {
                if (!cities.contains(place.city) && plain(place.city).contains(typed)) {
                    cities.add(place.city);
                }
            }
            // Every matching city is added with no cap. Only the place loop below stops at five,
            // so with more than five matching cities the reply holds more predictions than the at
            // most five that Google's Places autocomplete returns.
            for (String city : cities) {
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", city);
                // The place ids are "city:<name>" and "place:<index from 1>" rather than Google's
                // own place ids. Anything that later reads a place id gets these forms from this
                // stub.
                prediction.addProperty("place_id", "city:" + city);
                predictions.add(prediction);
            }
            List<Store.Place> places = mStore.data().places;
            for (int i = 0; i < places.size(); i++) {
                Store.Place place = places.get(i);
                String description = place.name + ", " + place.address + ", " + place.city;
                if (predictions.size() < 5 && plain(description).contains(typed)) {
                    // Each prediction carries only description and place_id. Google's predictions
                    // also carry fields such as terms, types, matched_substrings and
                    // structured_formatting, which this stub never sends.
                    JsonObject prediction = new JsonObject();
                    prediction.addProperty("description", description);
                    prediction.addProperty("place_id", "place:" + (i + 1));
                    predictions.add(prediction);
                }
            }
        }
        JsonObject reply = new JsonObject();
        // With no match the "predictions" key is left out altogether, while Google sends an empty
        // predictions array beside the ZERO_RESULTS status.
        addList(reply, "predictions", predictions);
        reply.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        return reply;
    }

    /** Places within radius metres (default 5000) of location "lat,lng", nearest first; keyword filters by name. */
    private JsonElement placesNearby(Map<String, String> params) {
        String location = param(params, "location");
        String[] parts = location == null ? new String[0] : location.split(",");
        JsonObject reply = new JsonObject();
        if (parts.length != 2) {
            reply.addProperty("status", "INVALID_REQUEST");
            return reply;
        }
        final double latitude = number(parts[0]);
        final double longitude = number(parts[1]);
        // Google caps radius at 50000 metres, but any radius is taken here as given. A missing
        // radius falls back to 5000, and rankby is never read.
        double radius = param(params, "radius") == null ? 5000 : number(param(params, "radius"));
        String keyword = param(params, "keyword");
        List<Store.Place> found = new ArrayList<Store.Place>();
        for (Store.Place place : mStore.data().places) {
            if (Store.distanceKm(latitude, longitude, place.latitude, place.longitude) * 1000 <= radius
                    && (keyword == null || plain(place.name).contains(plain(keyword)))) {
                found.add(place);
            }
        }
        // Results come nearest first. Google's nearby search ranks by prominence unless
        // rankby=distance is sent, and that parameter is ignored here.
        Collections.sort(found, new Comparator<Store.Place>() {
            @Override
            public int compare(Store.Place a, Store.Place b) {
                return Double.compare(Store.distanceKm(latitude, longitude, a.latitude, a.longitude),
                        Store.distanceKm(latitude, longitude, b.latitude, b.longitude));
            }
        });
        // Every place found is returned in one reply. Google pages nearby-search results at up to
        // 20 per page with a next_page_token, which this stub never sends.
        JsonArray results = new JsonArray();
        for (Store.Place place : found) {
            JsonObject point = new JsonObject();
            point.addProperty("lat", place.latitude);
            point.addProperty("lng", place.longitude);
            JsonObject geometry = new JsonObject();
            geometry.add("location", point);
            JsonObject result = new JsonObject();
            result.addProperty("name", place.name);
            result.addProperty("vicinity", place.address + ", " + place.city);
            result.add("geometry", geometry);
            result.addProperty("place_id", "place:" + (mStore.data().places.indexOf(place) + 1));
            results.add(result);
        }
        // As with autocomplete, an empty "results" list is left out rather than sent empty, and
        // html_attributions is never included.
        addList(reply, "results", results);
        reply.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        return reply;
    }
}
