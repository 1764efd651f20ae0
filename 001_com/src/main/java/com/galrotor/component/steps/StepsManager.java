/*
 * Reads the device step counter once and passes the result to a callback, along with an estimate
 * of when the device booted. obtainSteps first checks for the step-counter feature and, from API
 * 29, the activity-recognition permission. If either check fails it returns a StepsInfo at once
 * with zero counts. Otherwise it registers a sensor listener and answers later, from the first
 * sensor event.
 */
package com.galrotor.component.steps;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;

import com.galrotor.base.common.util.Preconditions;

public class StepsManager {

    /**
     * Created eagerly and never replaced; the class keeps no fields of its own, so all callers
     * share this object.
     */
    public static final StepsManager instance = new StepsManager();

    public static StepsManager getInstance() {
        return instance;
    }

    public void obtainSteps(Context context, final OnStepsCallback callback) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(callback);
        boolean hasStepFeature = false;
        // Before KitKat the flag stays false, so older devices are reported as having no step
        // feature.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            PackageManager packageManager = context.getPackageManager();
            hasStepFeature = packageManager.hasSystemFeature("android.hardware.sensor.stepcounter");
        }
        if (!hasStepFeature) {
            callback.onSteps(new StepsInfo(false, false, 0, 0));
            return;
        }
        boolean hasPermissions = true;
        // Below API 29 this runtime permission does not exist, so it is treated as granted.
        if (Build.VERSION.SDK_INT >= 29) {
            hasPermissions = context.checkSelfPermission(Manifest.permission.ACTIVITY_RECOGNITION) == PackageManager.PERMISSION_GRANTED;
        }
        if (!hasPermissions) {
            callback.onSteps(new StepsInfo(true, false, 0, 0));
            return;
        }
        final SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor countSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        sensorManager.registerListener(new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Unregistering inside the first event stops the listener after one reading
                // instead of streaming updates.
                sensorManager.unregisterListener(this);
                long steps = (long) (event.values[0]);
                // Boot time in wall-clock milliseconds, for example currentTimeMillis 1,700,000
                // minus elapsedRealtime 200,000 gives 1,500,000.
                long bootTime = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                callback.onSteps(new StepsInfo(true, true, steps, bootTime));
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        }, countSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
}
