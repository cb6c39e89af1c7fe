/*
 * Signs in with a name not seeded before, then checks that the server made a test account for it
 * and that the app moved on to sign-up.
 */
package com.galtedor.vana.ui.sign;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.galtedor.vana.AppHarness;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/** Sign-in with the test-account box: the server makes the account and a new account goes on to sign-up. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void aNewAccountGoesToSignUp() {
        Activity next = AppHarness.signIn("newcomer");

        // Accounts made from this box are listed under the provider name test, keyed by the typed
        // name.
        assertNotNull(server.accountIdFor("test", "newcomer"));
        assertTrue(AppHarness.describe(next), next instanceof SignUpActivity);
    }
}
