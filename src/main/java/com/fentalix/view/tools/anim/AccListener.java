package com.fentalix.view.tools.anim;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

/**
 * 加速度传感器听众，把读数交给视图
 */
final class AccListener implements SensorEventListener {

    /**
     * 外部类对象
     */
    private AnimView owner;

    AccListener(AnimView owner) {
        this.owner = owner;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only the x and y readings are passed on; z is ignored.
        owner.onAcc(event.values[0], event.values[1]);
    }

    /**
     * Accuracy changes need no handling.
     */
    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
