/*
 * Signs in a seeded account and writes an 800x600 JPEG with AWT into the app's external DCIM
 * directory. It registers MediaStoreProvider under the "media" authority so gallery queries return
 * that file. It follows the profile-edit deep link to the profile, opens the edit screen and taps
 * its add-photo cell. Robolectric only records activities started for a result, so the gallery and
 * then the crop screen are each built by hand from the recorded intent, and their results are fed
 * back to the edit screen with receiveResult. The test then polls the server until the profile
 * lists one more image that is uploaded and 3:4.
 */
package com.galtedor.vana.ui.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import com.galtedor.vana.AppHarness;
import com.galtedor.vana.R;
import com.galtedor.vana.ui.DeepLinkActivity;
import com.galtedor.vana.ui.profile.edit.EditProfileActivity;
import com.galtedor.vana.ui.profile.edit.model.EditProfileAddImageView;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import replacement.server.ReplacementServer;

/** Edit profile: add a photo from the gallery (the device's media store), crop it 3:4, and it is uploaded to my profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels: the crop writes a real JPEG for the server
public class PickCropUploadPhotoTest {

    private static ReplacementServer server;
    /**
     * Static because Robolectric creates the provider instance, which reads this at query time; it
     * is set before the provider is registered.
     */
    public static String photoPath;

    /** The device's media store: one photo in the Camera folder. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Returns the same single row whatever the uri, selection or order. Values fill the
         * projection's columns by position, and MatrixCursor.addRow throws unless the projection
         * has exactly two columns.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {photoPath, "Camera"});
            return cursor;
        }
        /**
         * Writes and type lookups do nothing; only the query path is exercised.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = AppHarness.server();
    }

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void aPhotoPickedAndCroppedEndsUpInMyProfile() throws Exception {
        // The edit screen's video coachmark rocks forever; frames then come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        Activity home = AppHarness.signIn("seed:jisoo");
        String me = server.seedAccountId("jisoo");
        // The count before the upload; the new image is expected at this index once the list grows
        // by one.
        int before = ((List<?>) server.profileOf(me).get("images")).size();

        File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), "face.jpg");
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB); // landscape: the crop makes it 3:4
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x3a5f8a));
        g.fillRect(0, 0, 800, 600);
        g.setColor(new Color(0xe0b090));
        g.fillOval(300, 150, 200, 300);
        g.dispose();
        // The file must exist before photoPath points to it and the gallery lists it.
        ImageIO.write(image, "jpg", photo);
        photoPath = photo.getAbsolutePath();
        // "media" is the authority MediaStore content URIs use, so the app's gallery queries land
        // on this provider.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create("media");

        Intent link = new Intent(home, DeepLinkActivity.class).setAction("profile-edit");
        Activity profile = AppHarness.followFrom(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get(), 10_000);
        // The button is looked up once here, so the wait polls isShown on that same view object.
        assertTrue(AppHarness.idleUntil(profile.findViewById(R.id.btnEditMyProfile)::isShown, 10_000));
        profile.findViewById(R.id.btnEditMyProfile).performClick();
        Activity edit = AppHarness.followFrom(profile, 10_000);
        assertTrue(AppHarness.describe(edit), edit instanceof EditProfileActivity);
        RecyclerView list = edit.findViewById(R.id.ervEditProfile);
        View[] addPhoto = new View[1];
        assertTrue(AppHarness.idleUntil(() -> {
            // Rescrolling on every poll undoes the screen's own scroll, which would otherwise
            // leave the add cell unbound.
            list.scrollToPosition(0); // the screen scrolls itself down to the videos
            for (int i = 0; i < list.getChildCount(); i++) {
                // If more than one add cell is bound, the last one found is kept.
                if (list.getChildAt(i) instanceof EditProfileAddImageView) addPhoto[0] = list.getChildAt(i).findViewById(R.id.btnAdd);
            }
            return addPhoto[0] != null;
        }, 10_000));
        addPhoto[0].performClick();

        // The gallery shows the media store's photo; picking it goes on to the crop screen.
        IntentForResult toGallery = nextForResult(edit);
        // The recorded intent both builds the gallery and later keys the result handed back to the
        // edit screen.
        Activity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery.intent).setup().get();
        RecyclerView thumbnails = gallery.findViewById(R.id.ervGallery);
        // Child 1 is the one tapped, so at least two children must be bound first.
        assertTrue(AppHarness.idleUntil(() -> thumbnails.getChildCount() > 1, 10_000));
        thumbnails.getChildAt(1).performClick();
        // Picking finishes the gallery at once, so its result code and intent can be read right
        // away.
        assertTrue(gallery.isFinishing());
        shadowOf(edit).receiveResult(toGallery.intent, shadowOf(gallery).getResultCode(), shadowOf(gallery).getResultIntent());

        IntentForResult toCrop = nextForResult(edit);
        Activity crop = Robolectric.buildActivity(CropActivity.class, toCrop.intent).setup().get();
        // Done is tapped only after the crop view holds a drawable.
        assertTrue(AppHarness.idleUntil(() -> ((ImageView) crop.findViewById(R.id.cropImageView)).getDrawable() != null, 10_000));
        crop.findViewById(R.id.btnDone).performClick();
        assertTrue(AppHarness.idleUntil(crop::isFinishing, 20_000));
        // The edit screen is then given RESULT_OK explicitly along with the crop's result intent.
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(edit).receiveResult(toCrop.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());

        // The server holds the uploaded file, reads it as a 3:4 photo, and lists it in my profile.
        assertTrue(AppHarness.idleUntil(() -> {
            List<?> images = (List<?>) server.profileOf(me).get("images");
            // If the list grew by anything other than one, the poll keeps waiting rather than
            // guessing which entry is new.
            Map<?, ?> added = images.size() == before + 1 ? (Map<?, ?>) images.get(before) : null;
            // Cross-multiplying avoids integer division: 600x800 gives 2400 == 2400, while 800x600
            // gives 3200 vs 1800 and fails.
            return added != null && "completed".equals(((Map<?, ?>) added.get("media")).get("upload_status"))
                    && (Integer) added.get("width") * 4 == (Integer) added.get("height") * 3;
        }, 20_000));
    }

    /**
     * Each call consumes the next intent the activity started for a result, so the gallery and
     * crop calls get successive intents. A one-element array carries it out of the lambda.
     */
    private static IntentForResult nextForResult(Activity activity) {
        IntentForResult[] next = new IntentForResult[1];
        assertTrue(AppHarness.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivityForResult()) != null, 10_000));
        return next[0];
    }
}
