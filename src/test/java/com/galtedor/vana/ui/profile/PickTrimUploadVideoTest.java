package com.galtedor.vana.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.DeepLinkActivity;
import com.galtedor.vana.ui.profile.main.video.MyVideoThumbView;
import com.galtedor.vana.ui.profile.preview.PreviewVideoActivity;
import com.galtedor.vana.videotrimview.trimview.ThumbControlView;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import replacement.server.ReplacementServer;

/** My profile's video banner → pitch → gallery: a 40 s clip is trimmed to the allowed 30 s and uploaded as my video. */
@RunWith(RobolectricTestRunner.class)
public class PickTrimUploadVideoTest {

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
    public void aLongVideoIsTrimmedAndEndsUpInMyProfile() throws Exception {
        // The profile's video coachmark rocks forever; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        AppHarness.signIn("seed:mina");
        String me = server.seedAccountId("mina");

        clipInTheMediaStore();

        Intent link = new Intent(RuntimeEnvironment.getApplication(), DeepLinkActivity.class).setAction("profile-edit");
        Activity profile = AppHarness.followFrom(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get(), 10_000);
        assertTrue(AppHarness.describe(profile), AppHarness.idleUntil(profile.findViewById(R.id.vgUploadYourVideo)::isShown, 10_000));
        profile.findViewById(R.id.vgUploadYourVideo).performClick();
        Activity encourage = AppHarness.followFrom(profile, 10_000);
        encourage.findViewById(R.id.tvUploadVideo).performClick();

        pickAndTrim(encourage);

        // The server holds the cut file as my video: about 30 s, not 40.
        assertTrue(AppHarness.idleUntil(() -> {
            List<?> videos = (List<?>) server.profileOf(me).get("videos");
            Map<?, ?> added = videos.size() == 1 ? (Map<?, ?>) videos.get(0) : null;
            return added != null && "completed".equals(((Map<?, ?>) added.get("media")).get("upload_status"));
        }, 30_000));
        Map<?, ?> video = (Map<?, ?>) ((List<?>) server.profileOf(me).get("videos")).get(0);
        int seconds = ((Number) video.get("duration_s")).intValue();
        assertTrue("uploaded " + seconds + " s", seconds >= 29 && seconds <= 31);

        // My profile shows the video; its thumbnail opens the full-screen preview playing it.
        RecyclerView myVideos = profile.findViewById(R.id.vgMyUploadedVideoThumbs);
        assertTrue(AppHarness.describe(profile), AppHarness.idleUntil(() -> myVideos.isShown() && myVideos.getChildCount() == 1
                && ((MyVideoThumbView) myVideos.getChildAt(0)).getContent().isCompleted(), 10_000));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) { } // gallery and trim, already shown
        myVideos.getChildAt(0).performClick();
        Activity preview = AppHarness.followFrom(profile, 10_000);
        assertTrue(AppHarness.describe(preview), preview instanceof PreviewVideoActivity);
        Player player = ((PlayerView) preview.findViewById(R.id.pvVideo)).getPlayer();
        assertEquals(video.get("file"), player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    /** A 40 s, 160x120 H.264 clip (no audio) in the Camera folder, and the device's media store holding it. */
    public static void clipInTheMediaStore() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), "clip.mp4");
        try (InputStream in = PickTrimUploadVideoTest.class.getResourceAsStream("clip.mp4")) {
            Files.copy(in, clip.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // As the photo test's store holds its photo.
        PickCropUploadPhotoTest.photoPath = clip.getAbsolutePath();
        Robolectric.buildContentProvider(PickCropUploadPhotoTest.MediaStoreProvider.class).create("media");
    }

    /** In the gallery the picker opened, picks the clip, trims it to 30 s and hands the cut file back to the picker. */
    public static void pickAndTrim(Activity picker) {
        // The gallery shows the clip; picking it goes on to the trim screen.
        IntentForResult toGallery = nextForResult(picker);
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery.intent).setup().get();
        RecyclerView thumbnails = gallery.findViewById(R.id.ervGallery);
        assertTrue(AppHarness.idleUntil(() -> thumbnails.getChildCount() > 1, 10_000));
        thumbnails.getChildAt(1).performClick();
        shadowOf(picker).receiveResult(toGallery.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        // The trim bar learns the clip's length and keeps the allowed 30 s; Done cuts it.
        IntentForResult toTrim = nextForResult(picker);
        Activity trim = Robolectric.buildActivity(TrimVideoActivity.class, toTrim.intent).setup().get();
        ThumbControlView bar = trim.findViewById(R.id.thumbConrollView);
        assertTrue(AppHarness.describe(trim), AppHarness.idleUntil(() -> bar.getRangeInform().getFilledTime() == 40_000, 10_000));
        // A phone's retriever decodes a frame of the cut file, cache/MP4<second of the cut>.mp4; Robolectric's only of files it is told.
        SimpleDateFormat second = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        for (long now = System.currentTimeMillis(), s = 0; s < 30; s++) {
            String cut = new File(trim.getCacheDir(), "MP4" + second.format(new Date(now + s * 1000)) + ".mp4").getPath();
            ShadowMediaMetadataRetriever.addFrame(cut, -1, Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888));
        }
        trim.findViewById(R.id.btnTrimDone).performClick();
        assertTrue(AppHarness.idleUntil(trim::isFinishing, 20_000));
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        shadowOf(picker).receiveResult(toTrim.intent, Activity.RESULT_OK, shadowOf(trim).getResultIntent());
    }

    private static IntentForResult nextForResult(Activity activity) {
        IntentForResult[] next = new IntentForResult[1];
        assertTrue(AppHarness.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null, 10_000));
        return next[0];
    }
}
