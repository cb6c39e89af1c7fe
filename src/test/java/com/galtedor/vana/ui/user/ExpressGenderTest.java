/*
 * Signs up the new account rei through the name and birth-date steps using SignUpStepsTest's
 * helpers, then opens the gender step's More picker. The test waits for four identity rows, picks
 * Genderfluid, presses Continue, and checks that the step's More label now reads Genderfluid.
 * After choosing to be shown as a woman, Next must save gender F along with the
 * client.user.gender_identity meta value.
 */
package com.galtedor.vana.ui.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.sign.SignUpActivity;
import com.galtedor.vana.ui.sign.SignUpStepsTest;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/**
 * The sign-up gender step's More opens the gender identity picker with the server's list; the identity
 * picked is shown on the step and, with the gender shown as, saved to the server on Next.
 */
@RunWith(RobolectricTestRunner.class)
public class ExpressGenderTest {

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
    public void anIdentityPickedUnderMoreIsShownAndSaved() {
        Activity signUp = AppHarness.signIn("rei");
        assertTrue(AppHarness.describe(signUp), signUp instanceof SignUpActivity);
        // The account is found by the test provider and the name passed to signIn.
        String id = server.accountIdFor("test", "rei");
        AppHarness.idleUntil(() -> signUp.findViewById(R.id.etUserNickname) != null, 5_000);
        ((TextView) signUp.findViewById(R.id.etUserNickname)).setText("Rei");
        SignUpStepsTest.next(signUp);
        assertTrue(AppHarness.idleUntil(() -> signUp.findViewById(R.id.vUserBirth) != null, 10_000));
        // An adult birth date, so Next is enabled and the wizard moves on to the gender step.
        SignUpStepsTest.pickBirthDate(signUp, java.time.LocalDate.of(1996, 9, 3));
        SignUpStepsTest.next(signUp);
        assertTrue(AppHarness.idleUntil(() -> signUp.findViewById(R.id.tvUserGenderMore) != null, 10_000));
        AppHarness.idleUntil(() -> false, 1_500); // the step gets its profile before a person taps

        // More opens the picker, which lists the server's identities; pick one and continue.
        signUp.findViewById(R.id.tvUserGenderMore).performClick();
        ExpressGenderDialog[] dialog = new ExpressGenderDialog[1];
        // The picker is looked up by its fragment tag; the array carries it out of the lambda for
        // the steps below.
        assertTrue(AppHarness.idleUntil(() -> (dialog[0] = (ExpressGenderDialog) ((FragmentActivity) signUp)
                .getSupportFragmentManager().findFragmentByTag("ExpressGenderDialog")) != null, 5_000));
        RecyclerView list = dialog[0].requireView().findViewById(R.id.ervExpressGender);
        // Waits for exactly four rows, the size of identity list the test expects, so the pick is
        // not made while the list is still loading.
        assertTrue(AppHarness.idleUntil(() -> list.getChildCount() == 4, 10_000));
        // Scans every row and keeps the last one whose label is Genderfluid; the click below
        // relies on such a row being present.
        View genderfluid = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if ("Genderfluid".contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tvExpressGender)).getText())) {
                genderfluid = list.getChildAt(i);
            }
        }
        genderfluid.performClick();
        dialog[0].requireView().findViewById(R.id.tvContinue).performClick();
        // Continue removes the dialog from the fragment manager; only then is the step's label
        // checked.
        assertTrue(AppHarness.idleUntil(() -> !dialog[0].isAdded(), 5_000));
        assertEquals("Genderfluid", ((TextView) signUp.findViewById(R.id.tvUserGenderMore)).getText().toString());

        // Shown as a woman; Next saves the identity and the gender.
        signUp.findViewById(R.id.tvUserGenderAsWoman).performClick();
        SignUpStepsTest.next(signUp);
        // The meta value is compared as text: String.valueOf of what metaOf returns must read
        // "genderfluid" with its JSON quotes and in lower case, while the list showed Genderfluid.
        assertTrue(AppHarness.idleUntil(() -> "F".equals(server.profileOf(id).get("gender"))
                && "\"genderfluid\"".equals(String.valueOf(server.metaOf(id, "client.user.gender_identity"))), 10_000));
    }
}
