/*
 * Contract for checking whether an activity class is tracked and for receiving app create and
 * destroy events. The singleton factory's create returns a new ActivityTracker on each call, so
 * callers should keep the one they get.
 */
package com.galtedor.vana;

import android.app.Activity;
import android.app.Application;

public interface AppTracker {

  static final AppTrackerFactory factory = AppTrackerFactory.INSTANCE;

  <T extends Activity> boolean isTracked(Class<? super T> clazz);
  void onAppCreated(Application application);
  void onAppDestroyed(Application application);

  final static class AppTrackerFactory {

    static final AppTrackerFactory INSTANCE = new AppTrackerFactory();

    private AppTrackerFactory() {}

    public final AppTracker create() {
        return new ActivityTracker();
    }
  }
}
