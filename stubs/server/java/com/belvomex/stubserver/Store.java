/*
 * Stand-in for the app's web-service backend (stubs/server): the server's state. It holds the
 * reference data read from /stubserver/data.json (music types, status levels, recurring types, week
 * days, places, share text, latest app version) and, starting empty, the users, gigs, comments,
 * likes, favourites, favourite bands, ratings, uploaded pictures, sent mails and contact messages;
 * plus the gig date rules (recurring days) and the search over gigs. Every method is synchronized.
 */
package com.belvomex.stubserver;

import com.google.gson.Gson;

import java.io.InputStreamReader;
import java.io.Reader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class Store {
    /** Gigs farther than this from the searched point are left out (unless the point is 0,0). */
    public static final double SEARCH_RADIUS_KM = 50;

    /** The reference data file, as Gson reads it. */
    public static class Data {
        public List<MusicType> music_types;
        public List<Level> status_levels;
        public List<RecurringType> recurring_types;
        public List<WeekDay> week_days;
        public List<Place> places;
        public Share share;
        public AppVersion app_version;
    }

    public static class MusicType {
        public String id;
        public String name;
    }

    public static class Level {
        public String id;
        public String name;
        public int gigs_needed;
        /** A path served by the server, or "". */
        public String image;
        /** HTML. */
        public String message;
    }

    public static class RecurringType {
        public String id;
        public String name;
    }

    public static class WeekDay {
        public String index;
        public String name;
    }

    public static class Place {
        public String name;
        public String address;
        public String city;
        public double latitude;
        public double longitude;
    }

    public static class Share {
        public String text;
        public String image;
    }

    public static class AppVersion {
        public String latest;
        public boolean forced;
        public String link;
    }

    public static class User {
        public String id;
        public String name;
        public String email;
        /** null for a user who signed in through Facebook or Google only. */
        public String password;
        /** "Manual", "Facebook" or "Google Plus". */
        public String source;
        /** The Facebook / Google account id, or null. */
        public String authId;
        /** "" or a path the server serves. */
        public String image = "";
    }

    public static class Comment {
        public String id;
        public String gigId;
        public String userId;
        public String userName;
        public String msg;
        public long createdAt;
        public Set<String> likes = new LinkedHashSet<String>();
        public List<Reply> replies = new ArrayList<Reply>();
    }

    public static class Reply {
        public String userId;
        public String userName;
        public String text;
        public long createdAt;
    }

    /** A band in a user's favourite bands. */
    public static class FavouriteBand {
        public String bandName;
        /** The gig the band was favourited through. */
        public String gigId;
        /** yyyy/MM/dd. */
        public String addDate;
        public long addedAt;
    }

    /** One playing date of a gig: its own date, or one day of a recurring gig. */
    public static class Occurrence {
        public Gig gig;
        /** yyyy/MM/dd. */
        public String date;
        /** "0" for a one-off gig, the date for a day of a recurring gig. */
        public String recurringId;
    }

    private final Data mData;
    private String mLatestVersion;
    private boolean mForced;

    private final Map<String, User> mUsers = new LinkedHashMap<String, User>();
    private final Map<String, Gig> mGigs = new LinkedHashMap<String, Gig>();
    private final Map<String, Comment> mComments = new LinkedHashMap<String, Comment>();
    /** gig id -> ids of the users who favourited it. */
    private final Map<String, Set<String>> mFavourites = new HashMap<String, Set<String>>();
    /** gig id -> user id -> stars. */
    private final Map<String, Map<String, Float>> mRatings = new HashMap<String, Map<String, Float>>();
    /** user id -> lower-case band name -> favourite band. */
    private final Map<String, Map<String, FavouriteBand>> mFavouriteBands = new HashMap<String, Map<String, FavouriteBand>>();
    /** file name -> bytes of the uploaded pictures. */
    private final Map<String, byte[]> mImages = new HashMap<String, byte[]>();
    private final List<String> mMails = new ArrayList<String>();
    private final List<String> mContactMessages = new ArrayList<String>();
    private int mNextUserId = 1;
    private int mNextGigId = 1;
    private int mNextCommentId = 1;
    private int mNextImageId = 1;

    public Store() {
        try {
            Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/stubserver/data.json"), "UTF-8");
            try {
                mData = new Gson().fromJson(reader, Data.class);
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read /stubserver/data.json from the class path", e);
        }
        mLatestVersion = mData.app_version.latest;
        mForced = mData.app_version.forced;
    }

    public synchronized Data data() {
        return mData;
    }

    // ---- app version

    /** Changes the latest app version that the update check compares with, and whether it is forced. */
    public synchronized void setLatestVersion(String version, boolean forced) {
        mLatestVersion = version;
        mForced = forced;
    }

    public synchronized String latestVersion() {
        return mLatestVersion;
    }

    public synchronized boolean isForced() {
        return mForced;
    }

    /** Compares dotted version numbers ("1.0" < "1.0.1" < "1.2"); a negative result when a is older. */
    public static int compareVersions(String a, String b) {
        String[] pa = a.trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int na = i < pa.length ? number(pa[i]) : 0;
            int nb = i < pb.length ? number(pb[i]) : 0;
            if (na != nb) {
                return na < nb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        return digits.length() == 0 ? 0 : Integer.parseInt(digits);
    }

    // ---- users

    /** Adds a user; email and password as given (password null for a social account). */
    public synchronized User addUser(String name, String email, String password, String source, String authId) {
        User user = new User();
        user.id = String.valueOf(mNextUserId++);
        user.name = name == null ? "" : name;
        user.email = email;
        user.password = password;
        user.source = source;
        user.authId = authId;
        mUsers.put(user.id, user);
        return user;
    }

    public synchronized User user(String id) {
        return id == null ? null : mUsers.get(id);
    }

    /** The user with this e-mail, compared without case and surrounding blanks; null if none. */
    public synchronized User userByEmail(String email) {
        if (email == null || email.trim().length() == 0) {
            return null;
        }
        for (User user : mUsers.values()) {
            if (user.email != null && user.email.trim().equalsIgnoreCase(email.trim())) {
                return user;
            }
        }
        return null;
    }

    public synchronized User userBySocialId(String source, String authId) {
        for (User user : mUsers.values()) {
            if (user.authId != null && user.authId.equals(authId) && user.source.equalsIgnoreCase(source)) {
                return user;
            }
        }
        return null;
    }

    /** Records a sent mail (also printed on System.out). */
    public synchronized void sendMail(String to, String text) {
        String mail = "To: " + to + "\n" + text;
        mMails.add(mail);
        System.out.println("[stub server] mail sent\n" + mail);
    }

    /** The mails sent so far, oldest first. */
    public synchronized List<String> sentMails() {
        return new ArrayList<String>(mMails);
    }

    public synchronized void addContactMessage(String name, String email, String description) {
        mContactMessages.add("From: " + name + " <" + email + ">\n" + description);
        System.out.println("[stub server] contact message from " + name + " <" + email + ">: " + description);
    }

    /** The contact-us messages received so far, oldest first ("From: name <email>\ntext"). */
    public synchronized List<String> contactMessages() {
        return new ArrayList<String>(mContactMessages);
    }

    // ---- pictures

    /**
     * Stores a Base64 picture (line breaks allowed) and returns the path the server serves it at,
     * e.g. "/images/u1-3.png"; null when it is not Base64 of a PNG, JPEG or GIF picture.
     */
    public synchronized String storeImage(String base64, String prefix) {
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(base64);
        } catch (IllegalArgumentException e) {
            return null;
        }
        String type = imageType(bytes);
        if (type == null) {
            return null;
        }
        String name = prefix + "-" + (mNextImageId++) + "." + type;
        mImages.put(name, bytes);
        return "/images/" + name;
    }

    /** The bytes of an uploaded picture, by file name; null if none. */
    public synchronized byte[] image(String name) {
        return mImages.get(name);
    }

    /** "png", "jpg" or "gif" from the first bytes; null for anything else. */
    public static String imageType(byte[] bytes) {
        if (bytes.length > 4 && (bytes[0] & 0xff) == 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G') {
            return "png";
        }
        if (bytes.length > 3 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8) {
            return "jpg";
        }
        if (bytes.length > 3 && bytes[0] == 'G' && bytes[1] == 'I' && bytes[2] == 'F') {
            return "gif";
        }
        return null;
    }

    // ---- gigs

    /**
     * Adds a gig and returns its new id. userId must be set; the date may be yyyy/MM/dd or
     * yyyy-MM-dd; null texts become "", an empty cover charge becomes "No".
     */
    public synchronized String addGig(Gig gig) {
        gig.id = String.valueOf(mNextGigId++);
        gig.addedAt = System.currentTimeMillis();
        tidy(gig);
        mGigs.put(gig.id, gig);
        return gig.id;
    }

    /** Replaces the fields of gig id with those of the given one (id, adder and added time kept); false if no such gig. */
    public synchronized boolean updateGig(String id, Gig gig) {
        Gig old = mGigs.get(id);
        if (old == null) {
            return false;
        }
        gig.id = old.id;
        gig.userId = old.userId;
        gig.addedAt = old.addedAt;
        tidy(gig);
        mGigs.put(id, gig);
        return true;
    }

    private static void tidy(Gig gig) {
        gig.bandName = text(gig.bandName);
        gig.description = text(gig.description);
        gig.website = text(gig.website);
        gig.songs = text(gig.songs);
        gig.image = text(gig.image);
        gig.address = text(gig.address);
        gig.city = text(gig.city);
        gig.time = text(gig.time);
        gig.recurringType = gig.recurring ? text(gig.recurringType) : "";
        String date = normalizeDate(gig.date);
        gig.date = date == null ? text(gig.date) : date;
        String cover = text(gig.coverCharge).trim();
        gig.coverCharge = cover.length() == 0 || cover.equalsIgnoreCase("No") ? "No" : cover;
        if (gig.weekDays == null || !gig.recurring) {
            gig.weekDays = new ArrayList<String>();
        }
        if (gig.musicTypes == null) {
            gig.musicTypes = new ArrayList<String>();
        }
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    public synchronized Gig gig(String id) {
        return id == null ? null : mGigs.get(id);
    }

    public synchronized List<Gig> gigs() {
        return new ArrayList<Gig>(mGigs.values());
    }

    /** Deletes a gig with its comments, favourites and ratings; false if no such gig. */
    public synchronized boolean deleteGig(String id) {
        if (id == null || mGigs.remove(id) == null) {
            return false;
        }
        List<String> commentIds = new ArrayList<String>();
        for (Comment comment : mComments.values()) {
            if (comment.gigId.equals(id)) {
                commentIds.add(comment.id);
            }
        }
        for (String commentId : commentIds) {
            mComments.remove(commentId);
        }
        mFavourites.remove(id);
        mRatings.remove(id);
        return true;
    }

    public synchronized int gigCount(String userId) {
        int count = 0;
        for (Gig gig : mGigs.values()) {
            if (gig.userId != null && gig.userId.equals(userId)) {
                count++;
            }
        }
        return count;
    }

    // ---- favourites and ratings

    /** Toggles the user's favourite on the gig; true when it is now a favourite. */
    public synchronized boolean toggleFavourite(String gigId, String userId) {
        Set<String> users = mFavourites.get(gigId);
        if (users == null) {
            users = new LinkedHashSet<String>();
            mFavourites.put(gigId, users);
        }
        Gig gig = mGigs.get(gigId);
        if (users.remove(userId)) {
            // The band leaves the favourite bands when none of its gigs is a favourite any more.
            boolean other = false;
            for (Map.Entry<String, Set<String>> entry : mFavourites.entrySet()) {
                Gig g = mGigs.get(entry.getKey());
                if (g != null && entry.getValue().contains(userId) && g.bandName.equalsIgnoreCase(gig.bandName)) {
                    other = true;
                }
            }
            if (!other) {
                removeFavouriteBand(userId, gig.bandName);
            }
            return false;
        }
        users.add(userId);
        addFavouriteBand(userId, gig.bandName, gigId);
        return true;
    }

    public synchronized int favouriteCount(String gigId) {
        Set<String> users = mFavourites.get(gigId);
        return users == null ? 0 : users.size();
    }

    public synchronized boolean isFavourite(String gigId, String userId) {
        Set<String> users = mFavourites.get(gigId);
        return users != null && userId != null && users.contains(userId);
    }

    /** Adds the band to the user's favourite bands unless it is there already. */
    public synchronized void addFavouriteBand(String userId, String bandName, String gigId) {
        Map<String, FavouriteBand> bands = mFavouriteBands.get(userId);
        if (bands == null) {
            bands = new LinkedHashMap<String, FavouriteBand>();
            mFavouriteBands.put(userId, bands);
        }
        String key = bandName.trim().toLowerCase(Locale.US);
        if (!bands.containsKey(key)) {
            FavouriteBand band = new FavouriteBand();
            band.bandName = bandName;
            band.gigId = gigId;
            band.addDate = today();
            band.addedAt = System.currentTimeMillis();
            bands.put(key, band);
        }
    }

    /** Removes the band from the user's favourite bands; false if it was not there. */
    public synchronized boolean removeFavouriteBand(String userId, String bandName) {
        Map<String, FavouriteBand> bands = mFavouriteBands.get(userId);
        return bands != null && bands.remove(bandName.trim().toLowerCase(Locale.US)) != null;
    }

    public synchronized List<FavouriteBand> favouriteBands(String userId) {
        Map<String, FavouriteBand> bands = mFavouriteBands.get(userId);
        return bands == null ? new ArrayList<FavouriteBand>() : new ArrayList<FavouriteBand>(bands.values());
    }

    /** Records the user's rating of the gig; false when the user has rated it already. */
    public synchronized boolean rate(String gigId, String userId, float stars) {
        Map<String, Float> ratings = mRatings.get(gigId);
        if (ratings == null) {
            ratings = new LinkedHashMap<String, Float>();
            mRatings.put(gigId, ratings);
        }
        if (ratings.containsKey(userId)) {
            return false;
        }
        ratings.put(userId, stars);
        return true;
    }

    public synchronized int raterCount(String gigId) {
        Map<String, Float> ratings = mRatings.get(gigId);
        return ratings == null ? 0 : ratings.size();
    }

    /** The average rating, 0 when nobody has rated the gig. */
    public synchronized float averageRating(String gigId) {
        Map<String, Float> ratings = mRatings.get(gigId);
        if (ratings == null || ratings.isEmpty()) {
            return 0;
        }
        float sum = 0;
        for (Float stars : ratings.values()) {
            sum += stars;
        }
        return sum / ratings.size();
    }

    /** The average as a number text with at most one decimal: "0", "4", "3.5". */
    public static String ratingText(float average) {
        return new DecimalFormat("0.#", DecimalFormatSymbols.getInstance(Locale.US)).format(average);
    }

    // ---- comments

    public synchronized Comment addComment(String gigId, String userId, String userName, String msg) {
        Comment comment = new Comment();
        comment.id = String.valueOf(mNextCommentId++);
        comment.gigId = gigId;
        comment.userId = userId;
        comment.userName = userName;
        comment.msg = msg;
        comment.createdAt = System.currentTimeMillis();
        mComments.put(comment.id, comment);
        return comment;
    }

    public synchronized Comment comment(String id) {
        return id == null ? null : mComments.get(id);
    }

    /** The gig's comments, newest first. */
    public synchronized List<Comment> comments(String gigId) {
        List<Comment> list = new ArrayList<Comment>();
        for (Comment comment : mComments.values()) {
            if (comment.gigId.equals(gigId)) {
                list.add(0, comment);
            }
        }
        return list;
    }

    /** Toggles the user's like on the comment; true when the user now likes it. */
    public synchronized boolean toggleLike(Comment comment, String userId) {
        if (comment.likes.remove(userId)) {
            return false;
        }
        comment.likes.add(userId);
        return true;
    }

    public synchronized void addReply(Comment comment, String userId, String userName, String text) {
        Reply reply = new Reply();
        reply.userId = userId;
        reply.userName = userName;
        reply.text = text;
        reply.createdAt = System.currentTimeMillis();
        comment.replies.add(reply);
    }

    // ---- dates

    /** Today as yyyy/MM/dd. */
    public static String today() {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(new Date());
    }

    /** yyyy/MM/dd (or yyyy-MM-dd) text as a yyyy/MM/dd date; null if it is no date. */
    public static String normalizeDate(String text) {
        if (text == null) {
            return null;
        }
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
            format.setLenient(false);
            return format.format(format.parse(text.trim().replace('-', '/')));
        } catch (ParseException e) {
            return null;
        }
    }

    private static Calendar calendar(String date) {
        try {
            Calendar calendar = Calendar.getInstance(Locale.US);
            calendar.setTime(new SimpleDateFormat("yyyy/MM/dd", Locale.US).parse(date));
            return calendar;
        } catch (ParseException e) {
            throw new IllegalArgumentException("Not a yyyy/MM/dd date: " + date);
        }
    }

    /** Formats a yyyy/MM/dd date with a SimpleDateFormat pattern (English names). */
    public static String formatDate(String date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(calendar(date).getTime());
    }

    private static String addDays(String date, int days) {
        Calendar calendar = calendar(date);
        calendar.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(calendar.getTime());
    }

    /** The week day index of a date: "1" = Monday ... "7" = Sunday. */
    public static String weekDayIndex(String date) {
        int day = calendar(date).get(Calendar.DAY_OF_WEEK);
        return String.valueOf((day + 5) % 7 + 1);
    }

    /** The data's name of a week day index ("1" -> "Monday"). */
    public synchronized String weekDayName(String index) {
        for (WeekDay day : mData.week_days) {
            if (day.index.equals(index)) {
                return day.name;
            }
        }
        return index;
    }

    /**
     * Whether the gig plays on the date: a one-off gig on its date; a recurring one from its date
     * on, on its week days (every day for "Daily" without week days, else its date's week day).
     */
    public static boolean playsOn(Gig gig, String date) {
        if (normalizeDate(gig.date) == null) {
            return false;
        }
        if (!gig.recurring) {
            return date.equals(gig.date);
        }
        if (date.compareTo(gig.date) < 0) {
            return false;
        }
        if (!gig.weekDays.isEmpty()) {
            return gig.weekDays.contains(weekDayIndex(date));
        }
        if (gig.recurringType.equalsIgnoreCase("Daily")) {
            return true;
        }
        return weekDayIndex(date).equals(weekDayIndex(gig.date));
    }

    /** The first date on or after from that the gig plays on; null if none. */
    public static String nextDate(Gig gig, String from) {
        if (normalizeDate(gig.date) == null) {
            return null;
        }
        String start = from.compareTo(gig.date) > 0 ? from : gig.date;
        if (!gig.recurring) {
            return start.equals(gig.date) ? start : null;
        }
        for (int i = 0; i < 7; i++) {
            String date = addDays(start, i);
            if (playsOn(gig, date)) {
                return date;
            }
        }
        return null;
    }

    public static Occurrence occurrence(Gig gig, String date) {
        Occurrence occurrence = new Occurrence();
        occurrence.gig = gig;
        occurrence.date = date;
        occurrence.recurringId = gig.recurring ? date : "0";
        return occurrence;
    }

    /** The next playing date of each gig, from today on, ordered by date. */
    public synchronized List<Occurrence> upcoming(List<Gig> gigs) {
        String today = today();
        List<Occurrence> list = new ArrayList<Occurrence>();
        for (Gig gig : gigs) {
            String date = nextDate(gig, today);
            if (date != null) {
                list.add(occurrence(gig, date));
            }
        }
        sortByDate(list);
        return list;
    }

    public static void sortByDate(List<Occurrence> list) {
        Collections.sort(list, new Comparator<Occurrence>() {
            @Override
            public int compare(Occurrence a, Occurrence b) {
                return a.date.compareTo(b.date);
            }
        });
    }

    // ---- search

    /**
     * Gigs playing on the date (or, without one, at their next date from today on); in the city
     * named by address (any of its comma-separated parts equal to the gig's city), or, without an
     * address, within SEARCH_RADIUS_KM of latitude/longitude (no limit when both are 0); with an
     * average rating of at least minRating; "Yes" = paid, "No" = free; of the music type. A null
     * filter is no filter.
     */
    public synchronized List<Occurrence> search(double latitude, double longitude, String date, String address,
                                                Float minRating, String cover, String musicType) {
        List<Gig> matching = new ArrayList<Gig>();
        for (Gig gig : mGigs.values()) {
            if (address != null) {
                if (!inCity(gig, address)) {
                    continue;
                }
            } else if (latitude != 0 || longitude != 0) {
                if (distanceKm(latitude, longitude, gig.latitude, gig.longitude) > SEARCH_RADIUS_KM) {
                    continue;
                }
            }
            if (minRating != null && averageRating(gig.id) < minRating) {
                continue;
            }
            if (cover != null) {
                boolean free = gig.coverCharge.equalsIgnoreCase("No");
                if (cover.equalsIgnoreCase("No") != free) {
                    continue;
                }
            }
            if (musicType != null && !containsIgnoreCase(gig.musicTypes, musicType)) {
                continue;
            }
            matching.add(gig);
        }
        if (date == null) {
            return upcoming(matching);
        }
        List<Occurrence> list = new ArrayList<Occurrence>();
        if (date.compareTo(today()) >= 0) {
            for (Gig gig : matching) {
                if (playsOn(gig, date)) {
                    list.add(occurrence(gig, date));
                }
            }
        }
        return list;
    }

    private static boolean inCity(Gig gig, String address) {
        for (String part : address.split(",")) {
            if (part.trim().length() > 0 && part.trim().equalsIgnoreCase(gig.city.trim())) {
                return true;
            }
        }
        return false;
    }

    private static boolean containsIgnoreCase(List<String> list, String value) {
        for (String item : list) {
            if (item.trim().equalsIgnoreCase(value.trim())) {
                return true;
            }
        }
        return false;
    }

    /** Great-circle distance (haversine). */
    public static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
