/*
 * Writes encoded audio and video into an MP4 file through a native recorder reached by the handle
 * in recorderPointer. The setters store the output path and the names placed in the file's comment
 * text, and they take effect only if called before onStart. onStart creates the recorder, applies
 * the inherited size, frame rate and audio settings, sets the file and starts recording. onAudio
 * and onVideo then pass each buffer straight to native code, and onStop writes the comment text,
 * then stops, releases and zeroes the handle.
 */
package cn.milalia.recorder.media;

import cn.milalia.recorder.MediaOutput;
import cn.milalia.recorder.gl.GLHelper;

import com.mob.MobSDK;
import com.mob.commons.SHAREREC;
import com.mob.tools.utils.DeviceHelper;
import com.mob.tools.utils.ResHelper;

import java.nio.Buffer;
import java.util.HashMap;

/**
 * MP4封装格式上的媒体输出的操作类
 */
public final class Mp4Muxer extends MediaOutput {

	/** native录制器句柄 */
	private long recorderPointer; 
	/**
	 * The path is read only in onStart, so a path set after recording begins does not change the
	 * current file.
	 */
	private String filePath;
	/**
	 * recorderName, videoEncoder and audioEncoder are read only in onStop, where they are
	 * concatenated into the comment text; a null one appears there as "null".
	 */
	private String recorderName;
	private String videoEncoder;
	private String audioEncoder;
    
    /**
	 * 初始化
	 */
	private native long initialize();
	   
	/**
	 *设置视频参数
	 */
	private native void setVideoConfig(long self, int width, int height, int fps);
	   
	/**
	 *设置音频参数
	 */
	private native void setAudioConfig(long self, int sampleRate, int channels);
	  
	/**
	 *释放Recorder
	 */
	private native void releaseRecord(long self);
	   
	/**
	 *设置输出文件
	 */
	private native void setRecordFile(long self, String filePath);
	   
	/**
	 * 开始
	 */
	private native void startRecord(long self);
	   
	/**
	 * 暂停
	 */
	private native void pauseRecord(long self);
	   
	/**
	 * 恢复
	 */
	private native void resumeRecord(long self);
	   
	/**
	 * 停止
	 */
	private native void stopRecord(long self);
	   
	/**
	 * 写视频数据
	 */
	private synchronized native int writeVideoBuffer(long self, Buffer buffer, int size, long presentationTime, int type);
	   
	/**
	 * 写音频数据
	 */
	private synchronized native int writeAudioBuffer(long self, Buffer buffer, int size, long presentationTime, int type);
	   
	/**
	 * 写入MP4的说明字段
	 */
	private synchronized native boolean setComments(long self, String comments);
	  
	/**
	 * 设置MP4文件路径
	 */
	public final void setFilePath(String path) {
		this.filePath = path;
	}
	    
	/**
	 * 设置用于记录录制者名称
	 */
	public final void setRecorderName(String recorderName) {
		this.recorderName = recorderName;
	}
	    
	/**
	 * 设置用于记录视频编码者名称
	 */
	public final void setVideoEncoder(String name) {
		this.videoEncoder = name;
	}
	
	/**
	 * 设置用于记录音频编码者名称
	 */
	public final void setAudioEncoder(String name) {
		this.audioEncoder = name;
	}
	    
	@Override
    public final void onStart() {
		// The native calls follow this order: the new handle gets its video, audio and file
		// settings before startRecord, and every later call reuses the same handle until onStop.
		recorderPointer = initialize();
		setVideoConfig(recorderPointer, this.width, this.height, this.fps);
		setAudioConfig(recorderPointer, this.sampleRate, this.channels);
		setRecordFile(recorderPointer, this.filePath);
		startRecord(recorderPointer);
    }
    
	@Override
    public final void onPause() {
		pauseRecord(recorderPointer);
    }
    
	@Override
    public final void onResume() {
		resumeRecord(recorderPointer);
    }
    
	/**
	 * 向MP4文件内写入的说明，包括SDK版本等环境信息
	 */
	@Override
    public final void onStop() {
		// The comment text has one "Label: value" line for each of device, screen, app, SDK and GL
		// details; for example, a 1080x1920 screen gives the line "Screen  : 1080x1920".
		DeviceHelper devInfo = DeviceHelper.getInstance(MobSDK.getContext());
		String vendor = devInfo.getManufacturer() + "::" + devInfo.getModel();
		String os = "n: " + devInfo.getOSVersionName() + ", i: " + devInfo.getOSVersionInt();
		String app = devInfo.getAppName() + " (" + devInfo.getPackageName() + ")";
		String appVer = devInfo.getAppVersionName() + " (" + devInfo.getAppVersion() + ")";
		int[] res = ResHelper.getScreenSize(MobSDK.getContext());
		String screen = res[0] + "x" + res[1];
		String sdk = "2.0.11 (" + SHAREREC.SDK_VERSION_CODE + ")";
		// The creation time is written as raw milliseconds since the epoch, not as a formatted
		// date.
		String createAt = System.currentTimeMillis() + "";
		// 写入的视频编码者
		String videoEnc = videoEncoder;
		// 写入的音频编码者
		String audioEnc = audioEncoder;
		HashMap<String, String> map = GLHelper.getGLInfo();
		String capturer = map.get("renderer") + " (" + map.get("version") + ") " + "t: " + map.get("type");
		String extensions = map.get("extensions");
		String comments = "Encoder : v: " + videoEnc + ", a: " + audioEnc + "\n";
		comments += "Device  : " + vendor + " (" + os + ")" + "\n";
		comments += "Screen  : " + screen + "\n";
		comments += "App     : " + app + " ver. " + appVer + "\n";
		comments += "SDK     : " + sdk + "\n";
		comments += "CreateAt: " + createAt + "\n";
		comments += "Recorder: " + recorderName + "\n";
		comments += "Capturer: " + capturer + " e: " + extensions;
		// The comments are written while the recorder is still open, before stop and release; the
		// handle is then set to 0 so it no longer points at the released recorder.
		setComments(recorderPointer, comments);
		stopRecord(recorderPointer);
		releaseRecord(recorderPointer);
		recorderPointer = 0;
    }
    
	@Override
    public final void onAudio(Buffer buffer, int size, long presentationTime, int type) {
		writeAudioBuffer(recorderPointer, buffer, size, presentationTime, type);
    }
    
    @Override
    public final void onVideo(Buffer buffer, int size, long presentationTime, int type) {
    	writeVideoBuffer(recorderPointer, buffer, size, presentationTime, type);
    }
    
}
