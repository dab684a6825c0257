/*
 * Starts the app as a phone would, with Robolectric as the host (there is no Android device here): boots
 * Robolectric with this app, grants the location permissions, gives the device a location with GPS and the
 * network on, points the app at the stand-in server, starts the launcher activity that the manifest names and
 * prints the screen it reaches, then writes it as a PNG. Arguments are a person's input, one action per
 * argument ("tap <id name or text>", "type <id name or hint> <text>", "back", "wait"), each followed by the
 * screen it leads to; "type <field> {<id name>}" types what that view shows, as a person reads a captcha off
 * the screen. Properties: belvomex.server (default http://127.0.0.1:8080), launcher.png (default
 * target/screen.png), launcher.location ("latitude,longitude").
 */
package com.belvomex.host;

import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

public class Launcher {

    public static void main(String[] args) {
        System.setProperty("launcher.actions", String.join("\n", args));
        org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Robolectric leaves its main thread running: end here.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Run {
        @Test
        public void run() throws Exception {
            String[] place = System.getProperty("launcher.location", "19.4326,-99.1332").split(",");
            Device device = new Device(System.getProperty(Device.SERVER_PROPERTY, "http://127.0.0.1:8080"),
                    Double.parseDouble(place[0]), Double.parseDouble(place[1]));
            device.launch();
            System.out.println(device.screen());
            for (String action : System.getProperty("launcher.actions", "").split("\n")) {
                String[] words = action.trim().split("\\s+", 2);
                if (words[0].isEmpty()) {
                    continue;
                }
                System.out.println("> " + action.trim());
                if (words[0].equals("tap")) {
                    device.tap(words[1]);
                } else if (words[0].equals("type")) {
                    String[] field = words[1].split("\\s+", 2);
                    // A hint may have blanks: the field is the longest run of leading words that the screen shows.
                    for (int end = words[1].length(); end > 0; end = words[1].lastIndexOf(' ', end - 1)) {
                        if (device.shows(words[1].substring(0, end))) {
                            field = new String[]{words[1].substring(0, end), words[1].substring(end).trim()};
                            break;
                        }
                    }
                    String text = field.length > 1 ? field[1] : "";
                    if (text.matches("\\{\\w+\\}")) {
                        // What a person reads off the screen and types in (a captcha): the text that view shows.
                        text = ((TextView) device.find(text.substring(1, text.length() - 1))).getText().toString();
                    }
                    device.type(field[0], text);
                } else if (words[0].equals("back")) {
                    device.back();
                } else if (words[0].equals("wait")) {
                    device.settle(3000);
                } else {
                    throw new IllegalArgumentException("unknown action: " + action);
                }
                System.out.println(device.screen());
            }
            File png = new File(System.getProperty("launcher.png", "target/screen.png"));
            device.png(png);
            System.out.println("screen written to " + png);
        }
    }
}
