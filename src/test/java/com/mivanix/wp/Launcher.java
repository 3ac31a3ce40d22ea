package com.mivanix.wp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app on its host (not a test; outside the default test run):
 * mvn -q test -Dtest=Launcher -Dsurefire.failIfNoSpecifiedTests=false [-Dlaunch.seconds=20]
 * It runs the app for launch.seconds, then prints the screen's texts and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        host.run(Long.getLong("launch.seconds", 20) * 1000, () -> false);
        System.out.println(host.texts());
        host.screenshot("target/screen.png");
        System.out.println("screen: target/screen.png");
    }
}
