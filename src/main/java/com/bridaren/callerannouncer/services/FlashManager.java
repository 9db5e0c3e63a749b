/*
 * Pulses the camera torch on and off through a single shared instance that a caller runs as a
 * Runnable on its own thread. run opens the camera and then alternates torch on for time_on ms and
 * off for time_off ms, either until stop() or for repeat cycles. It then turns the torch off and
 * releases the camera. isStopping is the shared state: it is true while idle, cleared when run
 * starts, and set again by stop() or at the end of run. isRunning reports this flag, and a run
 * started while it is false returns at once.
 */
package com.bridaren.callerannouncer.services;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.Build;
import android.os.SystemClock;

import java.io.IOException;

public class FlashManager implements Runnable {
    public int getTime_on() {
        return time_on;
    }

    public void setTime_on(int time_on) {
        this.time_on = time_on;
    }

    public int getTime_off() {
        return time_off;
    }

    public void setTime_off(int time_off) {
        this.time_off = time_off;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public boolean isNormalMode() {
        return normalMode;
    }

    public void setNormalMode(boolean normalMode) {
        this.normalMode = normalMode;
    }

    private Camera camera;
    public static FlashManager instance;
    /**
     * Tracks the torch state so that repeated on or off calls skip setParameters.
     */
    private boolean torchOn = false;

    public void increaseCountNormalMode() {
        count++;
    }

    public int getCountNormalMode() {
        return count;
    }

    private int count;
    private Parameters parameters;
    /**
     * Volatile so the loop in run sees a stop() made on another thread.
     */
    private volatile boolean isStopping = true;
    private boolean normalMode;
    /**
     * These initial values are replaced by the constructor body, which sets 500 ms.
     */
    private int time_on = 200;
    private int time_off = 200;

    /**
     * Zero means pulse until stop(); a positive value is a fixed number of cycles.
     */
    private int repeat = 0;

    public volatile boolean done = true;

    /**
     * Overwrites the timing, repeat and mode on the shared instance, so every later run uses these
     * values.
     */
    public static FlashManager getInstance(int time_on, int time_off, int repeat, boolean normalMode) {
        if (instance == null)
        {
            instance = new FlashManager();
        }
        instance.setNormalMode(normalMode);
        instance.setTime_on(time_on);
        instance.setTime_off(time_off);
        instance.setRepeat(repeat);

        return instance;
    }
    public static FlashManager getInstance() {
        if (instance == null)
        {
            instance = new FlashManager();
        }

        return instance;
    }
    private FlashManager() {
        super();

        time_on = 500;
        time_off = 500;
        repeat = 0;


    }
    @Override
    public void run() {
        // Only an idle manager starts a run; clearing the flag marks it as running.
        if(isStopping) {
            isStopping = false;
            openCamera();
            if(repeat == 0) {
                while (true) {
                    if(isStopping)
                        break;

                    turnOnFlash();
                    SystemClock.sleep(time_on);
                    turnOffFlash();
                    SystemClock.sleep(time_off);
                }
            } else {
                // For example, repeat 3 with 200 ms on and 200 ms off gives three flashes over
                // about 1200 ms.
                for (int i = 0; i < repeat; i++) {
                    if(isStopping)
                        break;

                    turnOnFlash();
                    SystemClock.sleep(time_on);
                    turnOffFlash();
                    SystemClock.sleep(time_off);
                }
            }
            // The torchOn guard makes this a no-op when the last cycle has already turned the
            // torch off.
            turnOffFlash();
            if (camera != null) {
                try {
                    // Failures here are ignored so that release still runs.
                    camera.stopPreview();
                } catch (RuntimeException e) {
                }
                try {
                    camera.release();
                    camera = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Marks the manager idle again, whether the loop ended by count or by stop().
            isStopping = true;
        }
    }
    public void turnOnFlash() {
        if (!torchOn && camera != null && parameters != null)
        {
            try {
                parameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                camera.setParameters(parameters);
                torchOn = true;
            }
            catch (RuntimeException e){e.printStackTrace();}
        }
    }

    public void turnOffFlash() {
        if (torchOn && camera != null && parameters != null) {
            try {
                parameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                camera.setParameters(parameters);
                torchOn = false;
            } catch (RuntimeException e){
                e.printStackTrace();
            }
        }

    }

    private void openCamera() {
        // Releases any camera still held before opening a new one.
        if (camera != null) {
            try {
                camera.release();
                camera = null;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        if (camera == null)
        {
            try
            {
                camera = Camera.open();
                parameters = camera.getParameters();
                // Only on devices whose model name contains "Nexus" is a placeholder preview
                // texture attached before the preview starts.
                if(Build.MODEL.contains("Nexus"))
                {
                    try
                    {
                        camera.setPreviewTexture(new SurfaceTexture(100));
                    }

                    catch (IOException e){
                    }
                }
                camera.startPreview();
            }
            catch (RuntimeException e)
            {
                // If opening fails, the error is printed and the loop still runs, with the on and
                // off methods doing nothing while camera or parameters is null.
                e.printStackTrace();
            }
        }
    }

    /**
     * Does not wait; the loop checks the flag only at the top of each cycle, so the torch can keep
     * pulsing for up to time_on plus time_off. It also resets count.
     */
    public void stop() {
        isStopping = true;
        count = 0;
    }
    public boolean isRunning() {
        return !isStopping;
    }
}
