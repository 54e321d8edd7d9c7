/*
 * Turns rotation-vector sensor events into a rotation matrix aligned with the current display
 * rotation and passes it, with the roll angle, to two PointTransform listeners. Each event
 * rebuilds rotationMatrix, uses remappedMatrix as scratch because the remap and multiply calls
 * need separate input and output arrays, and multiplies by referenceMatrix. The reference is taken
 * once from the first event, so later output is relative to the pose at that moment.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;

public final class DisplayOrientationListener implements SensorEventListener {
    public final Display display;
    public final PointTransform[] listeners;
    public boolean initialized = false;
    public final float[] rotationMatrix = new float[16];
    public final float[] remappedMatrix = new float[16];
    public final float[] referenceMatrix = new float[16];
    public final float[] orientation = new float[3];

    public DisplayOrientationListener(Display display, PointTransform... listeners) {
        this.display = display;
        this.listeners = listeners;
    }

    @Override // android.hardware.SensorEventListener
    public final void onAccuracyChanged(Sensor sensor, int i) {
    }

    @Override // android.hardware.SensorEventListener
    public final void onSensorChanged(SensorEvent sensorEvent) {
        SensorManager.getRotationMatrixFromVector(this.rotationMatrix, sensorEvent.values);
        int rotation = this.display.getRotation();
        // Rotation 0 skips this step; 1, 2 and 3 each choose their own axis pair, and any other
        // value calls Assertions2.fail and drops the event without notifying listeners.
        if (rotation != 0) {
            // Remap the device axes so they follow the current display rotation
            int axisX = 129;
            int axisY;
            if (rotation != 1) {
                axisY = 130;
                if (rotation != 2) {
                    if (rotation != 3) {
                        Assertions2.fail();
                        return;
                    }
                    axisX = 130;
                    axisY = 1;
                }
            } else {
                axisY = 129;
                axisX = 2;
            }
            // The copy serves as the remap input because its source and destination arrays must
            // differ.
            System.arraycopy(this.rotationMatrix, 0, this.remappedMatrix, 0, this.remappedMatrix.length);
            SensorManager.remapCoordinateSystem(this.remappedMatrix, axisX, axisY, this.rotationMatrix);
        }
        SensorManager.remapCoordinateSystem(this.rotationMatrix, 1, 131, this.remappedMatrix);
        float[] orientationValues = this.orientation;
        SensorManager.getOrientation(this.remappedMatrix, orientationValues);
        // Index 2 of the getOrientation output is the roll angle in radians.
        float roll = orientationValues[2];
        Matrix.rotateM(this.rotationMatrix, 0, 90.0f, 1.0f, 0.0f, 0.0f);
        // Setting initialized back to false makes the next event capture a new reference pose.
        if (!this.initialized) {
            TrackingRendererProxy.setOrthoRotation(this.referenceMatrix, this.rotationMatrix);
            this.initialized = true;
        }
        System.arraycopy(this.rotationMatrix, 0, this.remappedMatrix, 0, this.remappedMatrix.length);
        Matrix.multiplyMM(this.rotationMatrix, 0, this.remappedMatrix, 0, this.referenceMatrix, 0);
        // Exactly the first two listeners are called, so the constructor needs at least two; any
        // further ones are never notified.
        for (int i = 0; i < 2; i++) {
            this.listeners[i].transform(roll, this.rotationMatrix);
        }
    }
}
