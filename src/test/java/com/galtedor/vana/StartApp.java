package com.galtedor.vana;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import com.galtedor.vana.ui.sign.SignActivity;
import com.galtedor.vana.ui.splash.SplashActivity;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The program's start (the README's start command runs it): the replacement server, then the app from
 * the manifest's launcher, printing the screen it reaches. A new install reaches the sign-in screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void newInstallReachesSignIn() {
        AppHarness.connectPush();
        AppHarness.grantPermissions();
        AppHarness.enableLocation(37.5665, 126.978);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity screen = AppHarness.follow(SplashActivity.class, launcher, 10_000);
        System.out.println("Screen reached: " + AppHarness.describe(screen));
        AppHarness.snapshot("start");
        assertTrue(screen instanceof SignActivity);
    }
}
