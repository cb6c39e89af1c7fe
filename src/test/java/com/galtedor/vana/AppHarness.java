package com.galtedor.vana;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.robolectric.RuntimeEnvironment;
import com.galtedor.vana.koin.ApplicationModule;
import com.google.firebase.messaging.PushDispatcher;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import replacement.server.ReplacementServer;

/**
 * Starts the app as a user would under Robolectric: the replacement server on this machine, the app's
 * base URL pointed at it, push messages delivered to the app's own push service, and the activities the
 * app starts launched one after another.
 */
public final class AppHarness {

    private static ReplacementServer server;

    private AppHarness() {
    }

    /** Starts the replacement server (once per test sandbox) and points the app at it; call before the app is created. */
    public static synchronized ReplacementServer server() throws IOException {
        if (server == null) {
            timber.log.Timber.plant(new timber.log.Timber.DebugTree());
            server = new ReplacementServer();
            server.start();
        }
        System.setProperty(ApplicationModule.BASE_URL_PROPERTY, server.url());
        return server;
    }

    /** Hands the server's pushes to the app's push service on the main thread. */
    public static void connectPush() {
        Application app = RuntimeEnvironment.getApplication();
        Handler main = new Handler(Looper.getMainLooper());
        server.addPushSink((token, userId, data) -> main.post(() -> PushDispatcher.deliver(app, token, data)));
    }

    /** Grants the runtime permissions the app asks for, as a user who says yes, on a phone with an Android ID. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID,
                Long.toHexString(System.nanoTime()));
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Turns location on with a fix, as on a phone with GPS enabled. */
    public static void enableLocation(double latitude, double longitude) {
        Application app = RuntimeEnvironment.getApplication();
        android.location.LocationManager manager = app.getSystemService(android.location.LocationManager.class);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER, true);
        android.location.Location fix = new android.location.Location(android.location.LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }

    /**
     * Starts the app from its launcher on a phone that says yes to everything, signs in on the sign-in screen
     * with the test-account box and the given code, and returns the screen the app reaches. A code the server
     * hasn't seen makes a new account; "seed:" and a data-file account's code signs in as that account.
     */
    public static Activity signIn(String code) {
        connectPush();
        grantPermissions();
        enableLocation(37.5665, 126.978);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Activity sign = follow(com.galtedor.vana.ui.splash.SplashActivity.class, launcher, 10_000);
        ((TextView) sign.findViewById(R.id.etTestAccount)).setText(code);
        sign.findViewById(R.id.btnTestLogin).performClick();
        // The sign-in's calls may take longer than one step's wait on a loaded machine.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 20_000);
        return followFrom(sign, 10_000);
    }

    /** A data-file account (its code) acts from its own phone: a POST of the JSON to the server's API. */
    public static void postAs(String code, String path, String json) throws IOException {
        okhttp3.Request request = new okhttp3.Request.Builder().url(server.url() + path)
                .header("Authorization", "Bearer " + server.issueAccessToken(server.seedAccountId(code)))
                .post(okhttp3.RequestBody.create(json, okhttp3.MediaType.get("application/json")))
                .build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException(response + " " + response.body().string());
            }
        }
    }

    /** A data-file account (its code) hearts someone from its own phone. */
    public static void heart(String code, String toId) throws IOException {
        postAs(code, "interact/me/like/", "{\"to_user\":\"" + toId + "\"}");
    }

    private static int steps;

    /** Runs the main looper, letting background work land, until the condition holds or the time is up. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // The main looper's clock moves with real time, so the app's delayed posts come due.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                snapshot("step" + (++steps));
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        ShadowLooper.idleMainLooper();
        return condition.getAsBoolean();
    }

    /** Launches the given activity, then each activity the app starts next, until none follows within the time. */
    public static Activity follow(Class<? extends Activity> first, Intent intent, long timeoutMs) {
        // On a phone the manifest's lifecycle-process provider starts with the app (the app knows when it is
        // in front); Robolectric makes providers only when asked.
        Robolectric.setupContentProvider(androidx.lifecycle.ProcessLifecycleOwnerInitializer.class);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(first, intent).setup();
        return followFrom(controller.get(), timeoutMs);
    }

    /** From the screen shown, launches each activity the app starts next, until none follows within the time. */
    public static Activity followFrom(Activity shown, long timeoutMs) {
        Application app = RuntimeEnvironment.getApplication();
        Activity current = shown;
        while (true) {
            Intent[] next = new Intent[1];
            idleUntil(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null, timeoutMs);
            if (next[0] == null || next[0].getComponent() == null) {
                snapshot(current.getClass().getSimpleName());
                return current;
            }
            try {
                Class<? extends Activity> type =
                        Class.forName(next[0].getComponent().getClassName()).asSubclass(Activity.class);
                current = Robolectric.buildActivity(type, next[0]).setup().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * With -Dvana.screens=DIR (and -Drobolectric.graphicsMode=NATIVE), draws the screen (the top activity's window
     * and the dialogs over it) into DIR/Test-name.png, and lists its views with their places in Test-name.txt, so that a
     * person can look at the screen.
     */
    public static void snapshot(String name) {
        String dir = System.getProperty("vana.screens");
        if (dir == null) {
            return;
        }
        ShadowLooper.idleMainLooper();
        try {
            java.lang.reflect.Field views = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
            views.setAccessible(true);
            Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
            List<?> roots = new ArrayList<>((List<?>) views.get(global));
            new java.io.File(dir).mkdirs();
            // The screen as a person sees it: the top activity's window, and the dialogs over it.
            int first = 0;
            for (int i = 0; i < roots.size(); i++) {
                android.view.ViewGroup.LayoutParams params = ((View) roots.get(i)).getLayoutParams();
                if (((View) roots.get(i)).isShown() && params instanceof android.view.WindowManager.LayoutParams
                        && ((android.view.WindowManager.LayoutParams) params).type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION) {
                    first = i;
                }
            }
            android.graphics.Bitmap bitmap = null;
            android.graphics.Canvas canvas = null;
            StringBuilder tree = new StringBuilder();
            for (int i = first; i < roots.size(); i++) {
                View root = (View) roots.get(i);
                if (root.getWidth() == 0 || root.getHeight() == 0 || !root.isShown()) {
                    continue;
                }
                if (bitmap == null) {
                    bitmap = android.graphics.Bitmap.createBitmap(root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
                    canvas = new android.graphics.Canvas(bitmap);
                }
                // A dialog's window stands where its gravity puts it (Robolectric lays every window out at 0,0),
                // over the dimmed screen when it dims what is behind it.
                android.view.WindowManager.LayoutParams params = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
                if ((params.flags & android.view.WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                    canvas.drawColor(android.graphics.Color.argb((int) (params.dimAmount * 255), 0, 0, 0));
                }
                android.graphics.Rect place = new android.graphics.Rect();
                android.view.Gravity.apply(params.gravity, root.getWidth(), root.getHeight(),
                        new android.graphics.Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), params.x, params.y, place);
                canvas.save();
                canvas.translate(place.left, place.top);
                root.draw(canvas);
                canvas.restore();
                dump(root, "", tree);
            }
            if (bitmap == null) {
                return;
            }
            try (java.io.FileOutputStream out = new java.io.FileOutputStream(new java.io.File(dir, testName() + "-" + name + ".png"))) {
                bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
            }
            java.nio.file.Files.write(new java.io.File(dir, testName() + "-" + name + ".txt").toPath(), tree.toString().getBytes());
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Each view under the root: its class, id, place on the screen and visibility, for a person to read. */
    private static void dump(View view, String indent, StringBuilder out) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        String id = "";
        try {
            id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        } catch (RuntimeException e) {
            id = "#" + view.getId();
        }
        out.append(indent).append(view.getClass().getSimpleName()).append(' ').append(id).append(' ').append(at[0]).append(',')
                .append(at[1]).append(' ').append(view.getWidth()).append('x').append(view.getHeight())
                .append(view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " gone" : " invisible")
                .append(view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "").append('\n');
        if (view instanceof android.view.ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                dump(((android.view.ViewGroup) view).getChildAt(i), indent + "  ", out);
            }
        }
    }

    private static String testName() {
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            if (element.getClassName().endsWith("Test") || element.getClassName().endsWith("App")) {
                return element.getClassName().replaceAll(".*\\.", "");
            }
        }
        return "app";
    }

    /** The activity's class and the texts a user sees on it. */
    public static String describe(Activity activity) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return activity.getClass().getName() + " " + texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
