/*
 * Signs in a new test account, which lands on the sign-up wizard, and checks the name step: a name
 * of only spaces leaves Next disabled, while a real name is clicked through, reaches the server's
 * profile and brings up the birth-date step.
 */
package com.galtedor.vana.ui.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/** The sign-up wizard: an empty name keeps its step; a name is saved to the server and the next step shows. */
@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private static ReplacementServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        // Stops the global Koin context after each test so the next test's app can start it again.
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void theNameStepSavesTheNameAndMovesOn() {
        Activity signUp = AppHarness.signIn("dana");
        assertTrue(AppHarness.describe(signUp), signUp instanceof SignUpActivity);
        AppHarness.idleUntil(() -> signUp.findViewById(R.id.etUserNickname) != null, 5_000);
        TextView name = signUp.findViewById(R.id.etUserNickname);
        View next = signUp.findViewById(R.id.btnSignProfileNext);

        // Three spaces must count as empty, so Next must stay disabled.
        name.setText("   ");
        assertFalse(next.isEnabled());

        name.setText("Dana");
        next.performClick();
        // The account is found by the provider key "test" and the name passed to signIn.
        String id = server.accountIdFor("test", "dana");
        // This wait's result is not asserted; the assertEquals below does the check and carries
        // the screen description as its failure message.
        AppHarness.idleUntil(() -> "Dana".equals(server.profileOf(id).get("nickname")), 10_000);
        assertEquals(AppHarness.describe(signUp), "Dana", server.profileOf(id).get("nickname"));
        assertTrue(AppHarness.idleUntil(() -> signUp.findViewById(R.id.vUserBirth) != null, 5_000));
    }
}
