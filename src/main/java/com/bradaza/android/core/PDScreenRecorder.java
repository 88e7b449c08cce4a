/*
 * Process-wide singleton wrapping one SystemRecorder from the milalia recorder library. Callers
 * get it through getInstance and call initRecorderData to set frame size, quality, minimum
 * duration and a cache folder on external storage. They then drive recording with the start, stop,
 * pause and resume methods and finally read the last video's local path. Every recorder call goes
 * through the same mSystemRecorder created in the private constructor.
 */
package com.bradaza.android.core;

import android.os.Environment;

import cn.milalia.recorder.OnRecorderStateListener;
import cn.milalia.recorder.Recorder;
import cn.milalia.recorder.impl.SystemRecorder;

import java.io.File;

public class PDScreenRecorder {
    /**
     * Volatile so that a thread reading it outside the lock sees a fully built instance.
     */
    private static volatile PDScreenRecorder mPDScreenRecorder;
    private OnRecorderStateListener mOnRecorderStateListener;
    public void setScreenRecorderListener(OnRecorderStateListener listener) {
        this.mOnRecorderStateListener = listener;
    }
    // Screen recorder component.
    private SystemRecorder mSystemRecorder;

    private PDScreenRecorder() {
        if (mSystemRecorder == null) {
            mSystemRecorder = new SystemRecorder();
        }
    }

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing threads from each building one.
     */
    public static PDScreenRecorder getInstance() {
        if (mPDScreenRecorder == null) {
            synchronized (PDScreenRecorder.class) {
                if (mPDScreenRecorder == null) {
                    mPDScreenRecorder = new PDScreenRecorder();
                }
            }
        }
        return mPDScreenRecorder;
    }

    public SystemRecorder getSystemRecorder() {
        return mSystemRecorder;
    }

    public void clearRecCache(){
        mSystemRecorder.clearCache();
    }

    public void initRecorderData(){
        mSystemRecorder.setMaxFrameSize(Recorder.LevelMaxFrameSize.LEVEL_1280_720);
        mSystemRecorder.setVideoQuality(Recorder.LevelVideoQuality.LEVEL_HIGH);
        mSystemRecorder.setMinDuration(2000);
        //load cache folder
        final String cacheFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Golf/Recorder/Watch/Video";
        // mkdirs also creates missing parent folders. setCacheFolder gets the path whether or not
        // creation succeeded.
        File file = new File(cacheFolder);
        if (!file.exists()) {
            file.mkdirs();
        }
        mSystemRecorder.setCacheFolder(cacheFolder);
        mSystemRecorder.setForceSoftwareEncoding(false, false);
    }

    public boolean isRecorderAvailable(){
        return mSystemRecorder.isAvailable();
    }

    public void setOpenAudioRecorder( boolean enable){
        mSystemRecorder.setRecordAudio(enable);
    }

    public void onRecorderStart() {
        // Start a new record.
        mSystemRecorder.start();
    }

    public void onRecorderStop() {
        // Stop your records.
        mSystemRecorder.stop();
    }

    public void onRecorderPause() {
        // Pause your records.
        mSystemRecorder.pause();
    }

    public void onRecorderResume() {
        // Resume your records.
        mSystemRecorder.resume();
    }

    /**
     * Returns the local path of the most recent video, or null when lastVideo returns null or
     * anything in the block throws.
     */
    public String getRecorderFilePath(){
        System.out.print("getRecorderFilePath mSystemRecorder :" + (mSystemRecorder != null));
        try {
            System.out.print("mSystemRecorder.lastVideo() :" + (mSystemRecorder.lastVideo() != null));
            // lastVideo is called up to three times, so the returned path comes from the same
            // video only if each call returns the same object.
            if (mSystemRecorder.lastVideo() != null){
                return mSystemRecorder.lastVideo().getLocalPath();
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        return null;
    }
}
