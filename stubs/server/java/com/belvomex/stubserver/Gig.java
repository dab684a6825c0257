/*
 * Stand-in for the app's web-service backend (stubs/server): one gig as the stand-in server keeps
 * it, with every field that the app's gig replies carry. Store.addGig fills in the id and the time
 * it was added.
 */
package com.belvomex.stubserver;

import java.util.ArrayList;
import java.util.List;

public class Gig {
    /** Set by Store.addGig. */
    public String id;
    /** The id of the user who added the gig. */
    public String userId;
    public String bandName = "";
    public String description = "";
    public String website = "";
    /** The band's songs, as text. */
    public String songs = "";
    /** "" for none, a path the server serves ("/images/g1.png", see Store.storeImage) or a full URL. */
    public String image = "";
    /** The venue and street, e.g. "Zinco Jazz Club, Motolinía 20, Centro Histórico". */
    public String address = "";
    public String city = "";
    public double latitude;
    public double longitude;
    /** The (first) playing date, yyyy/MM/dd as the app sends dates. */
    public String date = "";
    /** As shown, e.g. "8:00 PM". */
    public String time = "";
    public boolean recurring;
    /** A recurring type name from the data ("Daily", "Weekly", "Multiple Days"); "" when not recurring. */
    public String recurringType = "";
    /** Week day indexes ("1" = Monday ... "7" = Sunday, as in the data's week days) of a recurring gig. */
    public List<String> weekDays = new ArrayList<String>();
    /** "No" for a free gig, else the amount, e.g. "10". */
    public String coverCharge = "No";
    /** Music type names from the data. */
    public List<String> musicTypes = new ArrayList<String>();
    /** Set by Store.addGig (milliseconds). */
    public long addedAt;
}
