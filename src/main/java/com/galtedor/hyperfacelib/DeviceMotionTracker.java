/*
 * Tracks device motion with Android sensors. It reports rotation-vector readings to a Listener as
 * a quaternion and accelerometer readings as a coarse rotation in 90-degree steps. The Builder
 * supplies the Context, and the constructor looks up both sensors, which may be absent.
 * setListener must run before either start method, or the start method returns false.
 * onSensorChanged routes each event by its source sensor, and one listener object serves both
 * registrations, so either kind of tracking can be stopped on its own.
 */
package com.galtedor.hyperfacelib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class DeviceMotionTracker implements SensorEventListener {

    /**
     * 25 * 1000 = 25000 microseconds; registerListener reads an int above the SENSOR_DELAY
     * constants as a sampling period in microseconds.
     */
    private static final int MOTION_SENSOR_DELAY_MICROS = 25 * 1000; // 25ms
    /**
     * The accelerometer uses the framework's named rate constant rather than a period in
     * microseconds.
     */
    private static final int ROTATION_SENSOR_DELAY = SensorManager.SENSOR_DELAY_NORMAL;

    public interface Listener {
        void onMotionTracking(final float[] quaternion);

        void onDeviceRotationChanged(final int newDeviceRotation);
    }

    private static String TAG = DeviceMotionTracker.class.getSimpleName();

    private Listener listener;
    private final SensorManager sensorManager;

    private Sensor motionSensor;
    private Sensor rotationSensor;

    /**
     * A single array is reused for every event, so the listener receives the same object each time
     * and must copy it to keep earlier values.
     */
    private float[] quaternion = new float[4];

    private int lastAccuracy;
    /**
     * Set to -1 when rotation tracking starts, a value no reading can produce.
     */
    private int lastDeviceRotation;

    public static class Builder {
        private Context context;

        public Builder(final Context context) {
            this.context = context;
        }

        DeviceMotionTracker build() {
            return new DeviceMotionTracker(this);
        }
    }

    /* construction */

    public DeviceMotionTracker(final Builder builder) {
        // Construction fails with RuntimeException when the context provides no sensor service.
        sensorManager = (SensorManager) builder.context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager == null) {
            throw new RuntimeException("SensorManager is not supported.");
        }
        // getDefaultSensor returns null when a sensor is absent; the supported checks and the
        // start and stop methods all test for that.
        motionSensor =  sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        rotationSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
    }

    /* operations */

    private int getDeviceRotationDegree(final float[] values) {
        final float deviceAccelerationX = values[0];
        final float deviceAccelerationY = values[1];

        // Get the current device rotation.
        int deviceRotation;
        // The axis with the larger gravity component wins, and ties go to Y. With x=2 and y=9.5
        // the result is 0; with x=-9 and y=1 it is 270.
        if (Math.abs(deviceAccelerationY) >= Math.abs(deviceAccelerationX)) {
            // Y axis aligns with gravity.
            deviceRotation = (deviceAccelerationY >= 0) ? 0 : 180;
        } else {
            // X axis aligns with gravity.
            deviceRotation = (deviceAccelerationX >= 0) ? 90 : 270;
        }

        return deviceRotation;
    }

    public boolean isMotionTrackingSupported() {
        return (motionSensor != null);
    }

    public boolean isRotationTrackingSupported() {
        return (rotationSensor != null);
    }

    /* on */

    @Override
    public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
        if (lastAccuracy != accuracy) {
            lastAccuracy = accuracy;
        }
    }

    @Override
    public void onSensorChanged(final SensorEvent event) {
        // Don't track motion when accuracy is 0.
        if (event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
            return ;
        }

        // The two checks are independent ifs keyed on the event's sensor, so each event reaches
        // only the branch for its own sensor.
        if (event.sensor == motionSensor) {
            if (event.values != null) {
                // Fills the reused array in place from the rotation vector, in w, x, y, z order.
                SensorManager.getQuaternionFromVector(quaternion, event.values);
                // The listener must stay non-null while tracking is registered; clearing it after
                // start would fail here.
                listener.onMotionTracking(quaternion);
            }
        }

        if (event.sensor == rotationSensor) {
            if (event.values != null) {
                int newDeviceRotation = getDeviceRotationDegree(event.values);
                // Only a change is reported, so steady readings in the same quadrant raise no
                // callback.
                if (lastDeviceRotation != newDeviceRotation) {
                    listener.onDeviceRotationChanged(newDeviceRotation);
                    lastDeviceRotation = newDeviceRotation;
                }
            }
        }
    }

    /* set */

    public void setListener(final Listener listener) {
        this.listener = listener;
    }

    /* start */

    public boolean startDeviceRotationTracking() {
        if (listener == null) {
            return false;
        }

        // The reset makes the first reading after start always count as a change, so the current
        // rotation is reported at once.
        lastDeviceRotation = -1;

        boolean success = false;
        if (rotationSensor != null) {
            // Returns false when there is no accelerometer or registration fails.
            success = sensorManager.registerListener(this,
                    rotationSensor, ROTATION_SENSOR_DELAY);
        }

        return success;
    }

    public boolean startMotionTracking() {
        if (listener == null) {
            return false;
        }

        boolean success = false;
        if (motionSensor != null) {
            success = sensorManager.registerListener(this,
                    motionSensor, MOTION_SENSOR_DELAY_MICROS);
        }

        return success;
    }

    /* stop */

    public void stopDeviceRotationTracking() {
        if (rotationSensor != null) {
            // Unregisters only this sensor, so motion tracking keeps running on the shared
            // listener.
            sensorManager.unregisterListener(this, rotationSensor);
        }
    }

    public void stopMotionTracking() {
        if (motionSensor != null) {
            sensorManager.unregisterListener(this, motionSensor);
        }
    }
}
