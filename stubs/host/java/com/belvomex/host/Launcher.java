/*
 * Starts the app as a phone would, with Robolectric as the host (there is no Android device here): boots
 * Robolectric with this app, grants the location permissions, gives the device a location with GPS and the
 * network on, points the app at the stand-in server, starts the launcher activity that the manifest names and
 * prints the screen it reaches, then writes it as a PNG. Arguments are a person's input, one action per
 * argument ("tap <id name or text>", "type <id name or hint> <text>", "back", "wait"), each followed by the
 * screen it leads to. Properties: belvomex.server (default http://127.0.0.1:8080), launcher.png (default
 * target/screen.png), launcher.location ("latitude,longitude").
 */
package com.belvomex.host;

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
                    device.type(field[0], field.length > 1 ? field[1] : "");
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
