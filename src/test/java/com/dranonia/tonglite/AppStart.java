package com.dranonia.tonglite;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: mvn -q test -Dtest=AppStart): the stand-in server, then the app as Android
 * starts it, for start.seconds (default 15). Each screen reached is printed and pictured under
 * target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppDriver.startServer());
        AppDriver driver = new AppDriver().picturesTo(new File("target/screens"));
        driver.launch();
        driver.runUntil(() -> false, Long.getLong("start.seconds", 15) * 1000);
    }
}
