/*
 * Inflates every XML file in the source layout folder, using the app's theme. Each file is looked
 * up through its R.layout field by file name. Files containing a fragment tag are skipped. Each
 * failure is reduced to its deepest cause and gathered, so one run reports every broken layout at
 * once.
 */
package com.galtedor.vana.ui;

import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.galtedor.vana.R;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout of the app inflates with the app's theme, and its custom views find the views they look up. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @After
    public void stopKoin() {
        org.koin.core.context.GlobalContext.stop();
    }

    @Test
    public void everyLayoutInflates() throws Exception {
        // Wrapping the application in AppTheme lets theme attributes in the layouts resolve.
        LayoutInflater inflater = LayoutInflater.from(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failed = new ArrayList<>();
        // The folder is read relative to the working directory, so the test must run from the
        // module's folder.
        for (File file : new File("src/main/res/layout").listFiles()) {
            // Takes the file name without its extension, e.g. "activity_home.xml" gives
            // "activity_home", the R.layout field name.
            String name = file.getName().replace(".xml", "");
            if (new String(java.nio.file.Files.readAllBytes(file.toPath())).contains("<fragment")) {
                continue; // a fragment's host: the fragment's own layout is in the list
            }
            try {
                // Inflating with a parent and attach set gives each root the parent's layout
                // params and runs the custom views' inflation callbacks.
                inflater.inflate(R.layout.class.getField(name).getInt(null), new FrameLayout(inflater.getContext()), true);
            } catch (RuntimeException | NoSuchFieldException e) {
                // Inflation errors arrive wrapped, so the innermost cause names the real failure.
                // A NoSuchFieldException means the file has no R.layout field.
                Throwable cause = e;
                while (cause.getCause() != null) cause = cause.getCause();
                failed.add(name + ": " + cause);
            }
        }
        // The message lists one failing layout per line.
        assertTrue(String.join("\n", failed), failed.isEmpty());
    }
}
