/*
 * Signs in the seeded user mina, opens profile editing through a profile-edit deep link, and
 * clicks the upload-your-video banner. The activity this starts must be EncourageActivity with a
 * player attached. Its upload button must start an activity for result, which the test builds as
 * GalleryActivity from that intent; the gallery must offer a single tab, the video one.
 */
package com.galtedor.vana.ui.uploadVideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.DeepLinkActivity;
import com.galtedor.vana.ui.profile.GalleryActivity;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.tabs.TabLayout;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;

/** My profile without a video: its upload banner opens the video pitch, whose upload button opens the gallery for videos. */
@RunWith(RobolectricTestRunner.class)
public class EncourageVideoTest {

    @BeforeClass
    public static void startServer() throws Exception {
        AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void uploadBannerPitchesAVideoAndOpensTheVideoPicker() {
        // The profile's video coachmark rocks forever; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        // Only the signed-in state matters here; the profile is reached through the deep link
        // below.
        AppHarness.signIn("seed:mina");
        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).setAction("profile-edit");
        // DeepLinkActivity is built by hand with the profile-edit action, and followFrom waits up
        // to 10 s for the activity it starts.
        Activity profile = AppHarness.followFrom(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get(), 10_000);
        // The method reference is bound immediately, so findViewById runs once and the same view
        // is polled. isShown is true only when the banner and all its ancestors are visible.
        assertTrue(AppHarness.describe(profile), AppHarness.idleUntil(profile.findViewById(R.id.vgUploadYourVideo)::isShown, 10_000));
        profile.findViewById(R.id.vgUploadYourVideo).performClick();

        Activity encourage = AppHarness.followFrom(profile, 10_000);
        assertTrue(AppHarness.describe(encourage), encourage instanceof EncourageActivity);
        assertNotNull(((PlayerView) encourage.findViewById(R.id.pvView)).getPlayer()); // the pitch clip is set up
        encourage.findViewById(R.id.tvUploadVideo).performClick();

        IntentForResult[] next = new IntentForResult[1];
        // Waits for a start-for-result from the pitch screen; the array carries the match out of
        // the lambda.
        assertTrue(AppHarness.idleUntil(() -> (next[0] = shadowOf(encourage).getNextStartedActivityForResult()) != null, 10_000));
        // The gallery is built from the captured intent, so the tab check tests what the pitch
        // screen asked for.
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, next[0].intent).setup().get();
        TabLayout tabs = gallery.findViewById(R.id.tlMediaType);
        // Exactly one tab, and it is the video tab, so photos are not offered.
        assertEquals(1, tabs.getTabCount());
        assertEquals(gallery.getString(R.string.gallery_video), tabs.getTabAt(0).getText().toString());
    }
}
