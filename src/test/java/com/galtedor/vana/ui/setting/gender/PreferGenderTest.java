/*
 * Signs in a seeded account, opens Settings, checks its preferred-gender label, changes the choice
 * on the gender screen and returns. The server profile's two flags are checked first. Then the
 * same Settings instance is checked, which must update its label after the gender screen closes,
 * without being reopened.
 */
package com.galtedor.vana.ui.setting.gender;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.home.HomeActivity;
import com.galtedor.vana.ui.profile.main.ProfileActivity;
import com.galtedor.vana.ui.setting.SettingActivity;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import replacement.server.ReplacementServer;

/** Choosing "everyone" on the preferred-gender screen saves both genders to user/me; Settings then shows it. */
@RunWith(RobolectricTestRunner.class)
public class PreferGenderTest {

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
    public void everyoneIsSavedAndShownInSettings() {
        String id = server.seedAccountId("alex");
        Activity home = AppHarness.signIn("seed:alex");
        assertTrue(AppHarness.describe(home), home instanceof HomeActivity);
        Activity profile = AppHarness.follow(ProfileActivity.class, ProfileActivity.Companion.newIntent(home), 2_000);
        profile.findViewById(R.id.btnSetting).performClick();
        Activity setting = AppHarness.followFrom(profile, 5_000);
        assertTrue(AppHarness.describe(setting), setting instanceof SettingActivity);
        TextView shown = setting.findViewById(R.id.tvPrefGender);
        // The seeded account starts out preferring women, so the label must first show the female
        // string.
        assertTrue(AppHarness.idleUntil(() -> setting.getString(R.string.signin_female).contentEquals(shown.getText()), 5_000));

        setting.findViewById(R.id.btnPrefGender).performClick();
        Activity gender = AppHarness.followFrom(setting, 5_000);
        assertTrue(AppHarness.describe(gender), gender instanceof PreferGenderActivity);
        gender.findViewById(R.id.btnPreferGenderEveryone).performClick();
        // Waits on the male flag, the one that changes; the female flag is then read once, since
        // it was already true.
        assertTrue(AppHarness.idleUntil(() -> Boolean.TRUE.equals(server.profileOf(id).get("pref_gender_male")), 5_000));
        assertEquals(true, server.profileOf(id).get("pref_gender_female"));

        // Back finishes the gender screen and returns to the same Settings activity held in
        // setting.
        gender.findViewById(R.id.btnBack).performClick();
        assertTrue(AppHarness.idleUntil(gender::isFinishing, 5_000));
        // The label view captured earlier is reused, so Settings must refresh its label on return.
        assertTrue(shown.getText().toString(),
                AppHarness.idleUntil(() -> setting.getString(R.string.signin_everyone).contentEquals(shown.getText()), 5_000));
    }
}
