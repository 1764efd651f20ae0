/*
 * Checks that StepsManager.obtainSteps answers its callback only once, from the first step-counter
 * reading, on a device whose Robolectric shadows report the step-counter feature, grant activity
 * recognition and register a step-counter sensor. The test asks for steps, then pushes the same
 * sensor event twice and expects a single StepsInfo carrying that reading.
 */
package com.galrotor.component.steps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;

import java.util.ArrayList;
import java.util.List;

/** C8 sdkGetSteps: the step counter's first reading answers the callback. */
@RunWith(RobolectricTestRunner.class)
public class GalrotorStepsTest {

    @Test
    public void firstStepCounterEventAnswersTheCallback() {
        Application app = RuntimeEnvironment.getApplication();
        // The feature flag, the permission and the registered sensor are all set before
        // obtainSteps is called; the answer is expected to report both support and permission as
        // true.
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.sensor.stepcounter", true);
        shadowOf(app).grantPermissions(Manifest.permission.ACTIVITY_RECOGNITION);
        SensorManager sensorManager = app.getSystemService(SensorManager.class);
        Sensor stepCounter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        shadowOf(sensorManager).addSensor(stepCounter);

        final List<StepsInfo> answers = new ArrayList<>();
        StepsManager.getInstance().obtainSteps(app, answers::add);
        // No answer yet: the callback waits for a sensor reading rather than answering at once.
        assertTrue(answers.isEmpty());

        SensorEvent event = SensorEventBuilder.newBuilder(stepCounter, new float[]{4321f}).build();
        shadowOf(sensorManager).sendSensorEventToListeners(event);
        // The same event is sent a second time, and the size check below still expects exactly one
        // answer.
        shadowOf(sensorManager).sendSensorEventToListeners(event);

        assertEquals(1, answers.size());
        assertTrue(answers.get(0).isSupported);
        assertTrue(answers.get(0).hasPermission);
        // The float reading 4321f must come back as the long value 4321.
        assertEquals(4321L, answers.get(0).steps);
        assertTrue(answers.get(0).startupTime <= System.currentTimeMillis());
    }
}
