/*
 * Makes the device look rooted by giving Build.TAGS a test-keys entry, then launches Splash with
 * permissions and location ready. After two seconds it checks that nothing was started and that a
 * SinglePopupDialog is among the fragments.
 */
package com.galtedor.vana.ui.splash;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import androidx.fragment.app.FragmentActivity;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.ui.dialog.SinglePopupDialog;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** On a rooted device (a build signed with test keys) Splash shows the rooting notice and goes nowhere. */
@RunWith(RobolectricTestRunner.class)
public class RootCheckTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void rootedDeviceGetsTheNoticeAndIsNotRouted() {
        // Build.TAGS is static and shared for the rest of the run, so the old value is saved and
        // put back in finally, even when an assertion fails.
        String tags = Build.TAGS;
        // The field is final, so it is set through reflection; the new value keeps release-keys
        // and adds test-keys.
        ReflectionHelpers.setStaticField(Build.class, "TAGS", "release-keys,test-keys");
        try {
            AppHarness.grantPermissions();
            AppHarness.enableLocation(37.5665, 126.978);
            Activity splash = Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
            // A fixed two-second idle rather than a condition, since the check is that nothing
            // happens.
            AppHarness.idleUntil(() -> false, 2_000);
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
            assertTrue(((FragmentActivity) splash).getSupportFragmentManager().getFragments().stream()
                    .anyMatch(f -> f instanceof SinglePopupDialog));
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "TAGS", tags);
        }
    }
}
