package com.galtedor.vana.ui.sign;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.facebook.login.LoginManager;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.splash.SplashActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import replacement.server.ReplacementServer;

/**
 * Google and Facebook sign-in through their stand-ins: the user picks the account, the server makes an account
 * for the provider's code at accounts/token, and a new account goes on to sign-up.
 */
@RunWith(RobolectricTestRunner.class)
public class GoogleSignInTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    /** Backing out of Google's screen first leaves the sign-in screen as it was, and a second tap signs in. */
    @Test
    public void aGoogleAccountSignsInAndGoesToSignUp() {
        GoogleSignIn.setTestIdentity("g-1001", "yuna@example.com", "Yuna");
        Intent chooser = signUpThrough(R.id.btnSignGoogle, true);
        assertNotNull(server.accountIdFor("google", chooser.getStringExtra(GoogleSignIn.EXTRA_ID_TOKEN)));
    }

    @Test
    public void aFacebookAccountSignsInAndGoesToSignUp() {
        LoginManager.getInstance().setTestIdentity("fb-2002", "hana@example.com", "Hana");
        Intent login = signUpThrough(R.id.btnSignFacebook, false);
        assertNotNull(server.accountIdFor("facebook", login.getStringExtra(LoginManager.EXTRA_ACCESS_TOKEN)));
    }

    /**
     * Starts the app, taps the provider's button (first backing out of its sign-in screen if asked, which must
     * leave the sign-in screen), answers its sign-in screen with OK; sign-up must follow.
     */
    private static Intent signUpThrough(int button, boolean cancelFirst) {
        AppHarness.connectPush();
        AppHarness.grantPermissions();
        AppHarness.enableLocation(37.5665, 126.978);
        Activity sign = AppHarness.follow(SplashActivity.class, new Intent(Intent.ACTION_MAIN), 10_000);
        if (cancelFirst) {
            sign.findViewById(button).performClick();
            Intent[] cancelled = new Intent[1];
            AppHarness.idleUntil(() -> (cancelled[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5_000);
            // An error that reaches the main thread's handler stops the app on a phone.
            List<Throwable> crashes = new ArrayList<>();
            Thread main = Thread.currentThread();
            Thread.UncaughtExceptionHandler handler = main.getUncaughtExceptionHandler();
            main.setUncaughtExceptionHandler((thread, error) -> crashes.add(error));
            try {
                shadowOf(sign).receiveResult(cancelled[0], Activity.RESULT_CANCELED, null);
                assertSame("the sign-in screen stays", sign, AppHarness.followFrom(sign, 2_000));
            } finally {
                main.setUncaughtExceptionHandler(handler);
            }
            assertTrue("the app goes on: " + crashes, crashes.isEmpty());
            assertFalse(sign.isFinishing());
        }
        sign.findViewById(button).performClick();

        // The provider's screen is started for a result (and queued like any started activity): the user
        // picks the stand-in's account there.
        Intent[] started = new Intent[1];
        AppHarness.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, 5_000);
        assertNotNull("the provider's sign-in screen opens", started[0]);
        shadowOf(sign).receiveResult(started[0], Activity.RESULT_OK, started[0]);
        Activity next = AppHarness.followFrom(sign, 15_000);

        assertTrue(AppHarness.describe(next), next instanceof SignUpActivity);
        return started[0];
    }
}
