/*
 * The start: boots Robolectric as the app's host, with the stand-ins up, launches the launcher
 * activity from the manifest as Android would and prints what the screen shows. Each argument is a
 * user's step (see Host.act: an id name or text to tap, "back", "key:NAME", "long:ID", "ID=TEXT"),
 * and the screen is printed after each, and what the box plays when a step changed it. It is no
 * test and asserts nothing.
 *   mvn -q test-compile exec:java -Dexec.args="ltapp_home_menu_LiveTV back"
 */
package com.welvavik.host;

import com.welvavik.host.box.Box;

import java.util.Objects;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

public class Start {
    public static void main(String[] args) {
        // Robolectric loads Boot with its own class loader, so the steps go to it as a property
        System.setProperty("start.steps", String.join("\n", args));
        Result result = new JUnitCore().run(Boot.class);
        for (Failure f : result.getFailures()) {
            System.out.println("the app stopped: " + f.getTrace());
        }
        // Robolectric leaves a non-daemon thread behind
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Boot {
        @Test
        public void run() throws Exception {
            Host.boot();
            Host host = new Host();
            host.launch();
            host.run(3000);
            System.out.print(host.screen());
            String plays = Box.get().playing()[0];
            for (String step : System.getProperty("start.steps", "").split("\n")) {
                if (step.isEmpty()) {
                    continue;
                }
                System.out.println("> " + step);
                host.act(step);
                host.run(2000);
                System.out.print(host.screen());
                String now = Box.get().playing()[0];
                if (!Objects.equals(now, plays)) {
                    plays = now;
                    System.out.println("box plays: " + (now == null ? "nothing" : now));
                }
            }
            host.run(1000);
            Host.keep();
        }
    }
}
