package com.belvomex;

import android.content.Context;
import android.content.SharedPreferences;

import com.belvomex.host.Device;
import com.belvomex.stubserver.Gig;
import com.belvomex.stubserver.Store;
import com.belvomex.stubserver.StubServer;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.IOException;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Each test class gets its own stand-in server; each test a device at the default place, signed out. Views are
 * drawn for real (a focused field's blinking cursor slows the default graphics mode down with every frame).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestSupport {

    public static final double LATITUDE = 19.4326, LONGITUDE = -99.1332;

    protected static StubServer server;
    protected Device device;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void bootDevice() {
        device = new Device(server.url(), LATITUDE, LONGITUDE);
    }

    protected static Store store() {
        return server.store();
    }

    /** A user the server knows, signed in on the device the way a log-in leaves the prefs. */
    protected Store.User signIn(String name, String email) {
        Store.User user = store().addUser(name, email, "secret", "Manual", null);
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication()
                .getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit();
        prefs.putString("UserId", user.id).putString("name", name).putBoolean("isLogin", true).commit();
        return user;
    }

    /** From now on the app's calls reach no server: its setting points at a loopback port that nothing serves. */
    protected static void serverDown() throws IOException {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        System.setProperty(Device.SERVER_PROPERTY, "http://127.0.0.1:" + closed.getLocalPort());
    }

    protected static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
    }

    /** A gig near the device, added through the server's own store, daysAhead days from today. */
    protected static Gig gig(String userId, String band, String city, int daysAhead) {
        Gig gig = new Gig();
        gig.userId = userId;
        gig.bandName = band;
        gig.address = "Zinco Jazz Club, Motolinia 20";
        gig.city = city;
        gig.latitude = LATITUDE + 0.01;
        gig.longitude = LONGITUDE + 0.01;
        gig.date = date(daysAhead);
        gig.time = "8:00 PM";
        gig.musicTypes.add("Rock");
        server.addGig(gig);
        return gig;
    }

    protected static String date(int daysAhead) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, daysAhead);
        return new SimpleDateFormat("yyyy/MM/dd", Locale.US).format(day.getTime());
    }
}
