/*
 * Screen-recording controller that keeps recording settings and drives a MuxerEngine through a
 * state machine. Start, pause, resume and stop each set a transitional state and call the muxer
 * with a Handler.Callback; the settled state is set only when that callback reports what == 1. A
 * pause or stop requested while starting is held in stateOnStarting and replayed once the muxer
 * reports it has started. Frames and audio samples reach the muxer only in STATE_STARTED. The
 * class also derives aligned encoder sizes from the chosen maximum frame size, lists saved videos
 * as MP4 objects ordered by creation time, and previews the newest one.
 */
package cn.milalia.recorder;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import cn.milalia.MilaLia;
import cn.milalia.core.biz.BizLogger;
import cn.milalia.core.biz.CustomPlatform;
import cn.milalia.core.biz.RecorderConfig;
import cn.milalia.core.biz.VideoBitrateCalculator;
import cn.milalia.core.biz.VideoInfoBase;
import cn.milalia.recorder.gl.FrameCapturer;
import cn.milalia.recorder.gl.GLHelper;
import cn.milalia.recorder.impl.MicRecorderThread;
import cn.milalia.recorder.media.MP4;
import cn.milalia.recorder.media.MuxerEngine;

import com.mob.MobSDK;
import com.mob.tools.proguard.ProtectedMemberKeeper;
import com.mob.tools.utils.BitmapHelper;
import com.mob.tools.utils.ReflectHelper;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

public class Recorder implements ProtectedMemberKeeper {
	/**
	 * 停止状态
	 */
	public final static int STATE_IDLE = 0;
	/**
	 * 启动中的状态
	 */
	public final static int STATE_STARTING = 1;
	/**
	 * 已启动状态
	 */
	public final static int STATE_STARTED = 2;
	/**
	 * 暂停中
	 */
	public final static int STATE_PAUSING = 3;
	/**
	 * 已暂停
	 */
	public final static int STATE_PAUSED = 4;
	/**
	 * 续录中
	 */
	public final static int STATE_RESUMING = 5;
	/**
	 * 已续录
	 */
	public final static int STATE_RESUMED = 6;
	/**
	 * 停止中
	 */
	public final static int STATE_STOPING = 7;
	/**
	 * 已停止
	 */
	public final static int STATE_STOPPED = 0;
	/**
	 * 尝试暂停
	 */
	public final static int STATE_TRY_TO_PAUSE = 8;
	/**
	 * 尝试停止
	 */
	public final static int STATE_TRY_TO_STOP = 9;

	// 实际录屏时的最大高度和宽度
	private int maxHeight = 1080;
	/**
	 * The defaults match LEVEL_1920_1080, the default maxFrameSize, so getMaxWidth and
	 * getMaxHeight agree with it before setMaxFrameSize is ever called.
	 */
	private int maxWidth = 1920;
	/**
	 * 是否录音
	 */
	private boolean recordAudio = true;

	/**
	 * Each constant carries the product of its width and height, for example 1280 * 720 = 921600.
	 * setMaxFrameSize maps each constant to its separate width and height.
	 */
	public static enum LevelMaxFrameSize {
		/**
		 * 480*360
		 */
		LEVEL_480_360(480 * 360),
		/**
		 * 1280*720
		 */
		LEVEL_1280_720(1280 * 720),
		/**
		 * 1920*1080
		 */
		LEVEL_1920_1080(1920 * 1080),

		LEVEL_320_240( 320 * 240 ),
		LEVEL_400_240(400*240 ),
		LEVEL_432_240( 432*240 ),
		LEVEL_480_320( 480*320 ),
		LEVEL_800_480( 800*480 ),
		LEVEL_800_600( 800*600 ),
		LEVEL_854_480( 854*480 ),
		LEVEL_1280_768( 1280*768 ),
		LEVEL_2048_1152( 2048*1152 ),
		LEVEL_2560_1440( 2560*1440 );

		private int pixels;

		private LevelMaxFrameSize(int pixels) {
			this.pixels = pixels;
		}

		public final int getPixels() {
			return pixels;
		}
	}

	/**
	 * Combined with maxFrameSize in getBitrate to choose the encoder bitrate when recording
	 * starts.
	 */
	public static enum LevelVideoQuality {
		LEVEL_SUPER_LOW, LEVEL_VERY_LOW, LEVEL_LOW, LEVEL_MEDIUN, LEVEL_HIGH, LEVEL_VERY_HIGH, LEVEL_SUPER_HIGH,
	}

	private HashMap<String, String> customAttrs;
	private String text;
	private RecorderStateDispatcher stateListener;
	private String cacheFolder;
	private MuxerEngine muxer;
	/**
	 * Holds one of the STATE_* values and is written only through changeState. STATE_STOPPED and
	 * STATE_IDLE share the value 0.
	 */
	private int state;
	/**
	 * -1 means nothing is pending. pause() and stop() store STATE_TRY_TO_PAUSE or
	 * STATE_TRY_TO_STOP here while starting, and onMuxerStart acts on the value and then resets
	 * it.
	 */
	protected int stateOnStarting = -1;

	/**
	 * Set only by disableMic and never cleared in this class, so once set, startAudioRecorder no
	 * longer starts the microphone thread.
	 */
	private boolean micDisabled;

	private LevelMaxFrameSize maxFrameSize = LevelMaxFrameSize.LEVEL_1920_1080;
	private LevelVideoQuality videoQuality = LevelVideoQuality.LEVEL_MEDIUN;

	/**
	 * stateListener is still null here, so the initial idle state is stored without notifying
	 * anyone.
	 */
	public Recorder(String appKey) {
		MilaLia.init(appKey);
		initMuxer();
		changeState(0);
	}

	/**
	 * Replaces the muxer reference with a new engine bound to this recorder and returns it.
	 */
	public MuxerEngine initMuxer() {
		muxer = new MuxerEngine(this);
		return muxer;
	}

	/**
	 * 设置视频输出模式，仅在空闲状态下生效
	 * 
	 * @param mediaOutput
	 */
	public void setMediaOutput(MediaOutput mediaOutput) {
		// Outside the idle state the call is silently ignored, so the output cannot change during
		// a recording.
		if (state == STATE_IDLE) {
			muxer.setMediaOutput(mediaOutput);
		}
	}

	/**
	 * 设置录屏时的视频质量
	 * 
	 * @param videoQuality
	 */
	public void setVideoQuality(LevelVideoQuality videoQuality) {
		this.videoQuality = videoQuality;
	}

	public void setFrameSize(int width, int height) {
		muxer.setFrameSize(width, height);
	}

	/**
	 * 获取实际录屏时的最大宽度
	 */
	public int getMaxWidth() {
		return maxWidth;
	}

	/**
	 * 获取实际录屏时的最大高度
	 */
	public int getMaxHeight() {
		return maxHeight;
	}

	protected void invert() {
		muxer.invert();
	}

	public void setChannelCount(int channelCount) {
		muxer.setChannelCount(channelCount);
	}

	public void setSampleRate(int sampleRate) {
		muxer.setSampleRate(sampleRate);
	}

	/**
	 * 关闭麦克风并按单声道准备声音拷贝，返回本地字节序的缓冲区
	 */
	public ByteBuffer prepareSoundCopying(int sampleRate, int channels, int bufferSize) {
		// Turns off the microphone so it does not compete with copied sound, then feeds the
		// interleaved channels as one channel at a multiplied rate. For example, 44100 Hz stereo
		// becomes mono at 88200 Hz. The returned buffer is in native byte order.
		disableMic();
		setChannelCount(1);
		setSampleRate(sampleRate * channels);
		ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
		buffer.order(ByteOrder.nativeOrder());
		return buffer;
	}

	public boolean isAvailable() {
		return true;
	}

	/**
	 * 设置缓存目录
	 * 
	 * @param path
	 */
	public void setCacheFolder(String path) {
		this.cacheFolder = path;
	}

	/**
	 * 获取缓存目录
	 */
	public String getCacheFolder() {
		return cacheFolder;
	}

	protected void setTmpPath(String path) {
		muxer.setTmpPath(path);
	}

	/**
	 * 获取临时路径
	 */
	public String getTmpPath() {
		return muxer.getTmpPath();
	}

	/**
	 * 设置最小录制时长（单位为毫秒）。如果小于零，则使用1000毫秒
	 */
	public void setMinDuration(long minDuration) {
		// Negative values become 1000 ms, while zero is stored as given.
		RecorderConfig.getInstance().setMinDuration(minDuration < 0 ? (1000) : minDuration);
	}

	/**
	 * 获取最小录制时长（单位为毫秒）。如果小于0，则返回1000毫秒
	 */
	public long getMinDuration() {
		long minDuration = RecorderConfig.getInstance().getMinDuration();
		// The shared config can hold a value that was not set through this method, so a negative
		// value is mapped to 1000 again here.
		return minDuration < 0 ? 1000 : minDuration;
	}

	/**
	 * 获取是否录制音频
	 */
	public boolean getIsRecordAudio() {
		return recordAudio;
	}

	/**
	 * 设置是否需要 录制音频，默认是录制的
	 */
	public void setRecordAudio(boolean recordAudio) {
		this.recordAudio = recordAudio;
	}

	/**
	 * 设置最大帧尺寸（即实际录制时的最大宽高）。
	 * 
	 * @param maxFrameSize
	 *            可选值{@link LevelMaxFrameSize}，默认为 {@link LevelMaxFrameSize#LEVEL_1920_1080}。
	 */
	public void setMaxFrameSize(LevelMaxFrameSize maxFrameSize) {
		// The field is assigned before the switch, so a null argument is stored and then throws
		// NullPointerException at the switch.
		this.maxFrameSize = maxFrameSize;
		switch (maxFrameSize) {
			case LEVEL_480_360: {
				this.maxWidth = 480;
				this.maxHeight = 360;
				break;
			}
			case LEVEL_1280_720: {
				this.maxWidth = 1280;
				this.maxHeight = 720;
				break;
			}
			case LEVEL_1920_1080: {
				this.maxWidth = 1920;
				this.maxHeight = 1080;
				break;
			}
			case LEVEL_320_240:{
				this.maxWidth = 320;
				this.maxHeight = 240;
				break;
			}
			case LEVEL_400_240:{
				this.maxWidth = 400;
				this.maxHeight = 240;
				break;
			}
			case LEVEL_432_240:{
				this.maxWidth = 432;
				this.maxHeight = 240;
				break;
			}
			case LEVEL_480_320:{
				this.maxWidth = 480;
				this.maxHeight = 320;
				break;
			}
			case LEVEL_800_480:{
				this.maxWidth = 800;
				this.maxHeight = 480;
				break;
			}
			case LEVEL_800_600:{
				this.maxWidth = 800;
				this.maxHeight = 600;
				break;
			}
			case LEVEL_854_480:{
				this.maxWidth = 854;
				this.maxHeight = 480;
				break;
			}
			case LEVEL_1280_768:{
				this.maxWidth = 1280;
				this.maxHeight = 768;
				break;
			}
			case LEVEL_2048_1152:{
				this.maxWidth = 2048;
				this.maxHeight = 1152;
				break;
			}
			case LEVEL_2560_1440:{
				this.maxWidth = 2560;
				this.maxHeight = 1440;
				break;
			}
			default:{
				this.maxFrameSize = LevelMaxFrameSize.LEVEL_1920_1080;
				this.maxWidth = 1920;
				this.maxHeight = 1080;
			}
		}
	}

	public void setUseES3(boolean es3) {
		GLHelper.setUseES3(es3);
	}

	/**
	 * 设置状态监听器
	 * 
	 * @param listener
	 */
	public void setOnRecorderStateListener(OnRecorderStateListener listener) {
		// Each call wraps the listener in a new dispatcher and replaces any previous one.
		stateListener = new RecorderStateDispatcher(listener);
	}

	protected long getStartTime() {
		// Requires a listener to have been set, because stateListener is dereferenced without a
		// null check.
		return stateListener.getStartTime();
	}

	protected void changeState(int state) {
		// The field is updated before notifying, so a listener that calls getState sees the new
		// value.
		this.state = state;
		if (stateListener != null) {
			stateListener.onStateChange(this, state);
		}
	}

	/**
	 * 录制器的当前状态
	 */
	public int getState() {
		return state;
	}

	/**
	 * 关闭麦克风
	 */
	public void disableMic() {
		micDisabled = true;
	}

	protected void startAudioRecorder() {
		if (!micDisabled) {
			// 启动麦克风，持续录音
			MicRecorderThread thread = new MicRecorderThread(this);
			setChannelCount(1);
			setSampleRate(thread.findSampleRate());
			thread.start();// 启动音频录制
		}
	}

	public void start() {
		// Only accepted from idle. Clearing stateOnStarting drops any pause or stop request left
		// over from an earlier start.
		if (state == STATE_IDLE) {
			BizLogger.getInstance().i(">>>>>>>>>>>>>>>>>>> Recorder.start");
			changeState(STATE_STARTING);
			stateOnStarting = -1;
			startMuxer();
		}
	}

	/**
	 * 显示上一个视频。
	 */
	public void showLastVideoOffLine() {
		// Runs on the UI handler with message code 0. It looks up the newest video, stamps the
		// current text and custom attributes on it, saves it and opens the offline preview. If
		// there is no video, it shows a toast from the named string resource.
		UIHandler.sendEmptyMessage(0, new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				VideoInfoBase info = getLastVideo();
				if (info != null) {
					fillAttrs(info);
					info.save();

					int w = msg.arg1;
					int h = msg.arg2;
					MilaLia.showOfflinePreview(info.getPreviewInfo(), null);
				} else {
					int resId = ResHelper.getStringRes(
							MobSDK.getContext(),
							"srec_there_is_no_local_video");
					Toast.makeText(MobSDK.getContext(), resId,
							Toast.LENGTH_SHORT).show();
				}
				return false;
			}
		});
	}

	/**
	 * 显示上一个视频。
	 */
	public void showLastVideoOffLine(Runnable callback) {
		// Same flow as the overload above, but it runs on the caller's thread and hands the
		// callback on to the preview.
		VideoInfoBase info = getLastVideo();
		if (info != null) {
			fillAttrs(info);
			info.save();

			MilaLia.showOfflinePreview(info.getPreviewInfo(), null, callback);
		} else {
			int resId = ResHelper.getStringRes(
					MobSDK.getContext(),
					"srec_there_is_no_local_video");
			Toast.makeText(MobSDK.getContext(), resId, Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * 获得当前录制画面的码率
	 */
	private int getBitrate() {
		return VideoBitrateCalculator.calculate(maxFrameSize, videoQuality);
	}

	protected void startMuxer() {

		// The frame rate is fixed at 30 and the bitrate is computed before the muxer starts. Any
		// callback other than what == 1 returns the state to 0, so start() is accepted again.
		muxer.setBitrate(getBitrate());
		muxer.setFrameRate(30);
		muxer.start(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					onMuxerStart();
				} else {
					BizLogger.getInstance().i(">>>>>>>>>>>>>>>>>>> Recorder.startMuxer failed");
					changeState(STATE_STOPPED);
				}
				return false;
			}
		});
	}

	public void onMuxerStart() {
		BizLogger.getInstance().i(">>>>>>>>>>>>>>>>>>> Recorder.onMuxerStart");
		// Replays the request stored during starting. Only the last request counts because each
		// call overwrites the field; a pause followed by a stop while starting ends in a stop.
		if (stateOnStarting == -1) {
			changeState(STATE_STARTED);
		} else {
			if (stateOnStarting == STATE_TRY_TO_PAUSE) {
				BizLogger.getInstance().i(">>>>>>>>>>>>>>>>>>> Recorder.tryToPause");
				changeState(STATE_PAUSING);
				pauseMuxer();
			} else if (stateOnStarting == STATE_TRY_TO_STOP) {
				BizLogger.getInstance().i(">>>>>>>>>>>>>>>>>>> Recorder.tryToStop");
				changeState(STATE_STOPING);
				stopMuxer();
			}
			stateOnStarting = -1;
		}
	}

	public void pause() {
		// A pause is only acted on from STARTED or queued from STARTING; it is ignored in every
		// other state.
		if (state == STATE_STARTED) {
			BizLogger.getInstance().i(">>>>>>>>>>>>>>>>>>> Recorder.pause");
			changeState(STATE_PAUSING);
			pauseMuxer();
		} else if (state == STATE_STARTING) {
			stateOnStarting = STATE_TRY_TO_PAUSE;
		}
	}

	private void pauseMuxer() {
		muxer.pause(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				// Only what == 1 moves the recorder to STATE_PAUSED. Any other value leaves it in
				// STATE_PAUSING.
				if (msg.what == 1) {
					onMuxerPaused();
				}
				return false;
			}
		});
	}

	private void onMuxerPaused() {
		BizLogger.getInstance().i(">>>>>>>>>>>>>>>>>>> Recorder.onMuxerPause");
		changeState(STATE_PAUSED);
	}

	public void resume() {
		if (state == STATE_PAUSED) {
			BizLogger.getInstance().i(">>>>>>>>>>>>>>>>>>> Recorder.resume");
			changeState(STATE_RESUMING);
			resumeMuxer();
		}
	}

	private void resumeMuxer() {
		muxer.resume(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					onMuxerResumed();
				}
				return false;
			}
		});
	}

	private void onMuxerResumed() {
		BizLogger.getInstance().i(">>>>>>>>>>>>>>>>>>> Recorder.onMuxerResume");
		// A resume lands in STATE_STARTED rather than STATE_RESUMED, so frames and samples are
		// accepted again.
		changeState(STATE_STARTED);
	}

	public void stop() {
		// Stopping is allowed from STARTED or PAUSED, and from STARTING it is queued for
		// onMuxerStart.
		if (state == STATE_STARTED || state == STATE_PAUSED) {
			BizLogger.getInstance().i(">>>>>>>>>>>>>>>>>>> Recorder.stop");
			changeState(STATE_STOPING);
			stopMuxer();
		} else if (state == STATE_STARTING) {
			stateOnStarting = STATE_TRY_TO_STOP;
		}
	}

	protected void stopMuxer() {
		muxer.stop(new Handler.Callback() {
			public boolean handleMessage(Message msg) {
				if (msg.what == 1) {
					onMuxerStopped();
				}
				return false;
			}
		});
	}

	private void onMuxerStopped() {
		BizLogger.getInstance().i(">>>>>>>>>>>>>>>>>>> Recorder.onMuxerStop");
		// Returns to idle (0), which lets start() run again.
		changeState(STATE_IDLE);
	}

	public ByteBuffer getInputFrameBuffer() {
		// Returns null unless recording is running, so callers must check the result before
		// writing to it.
		return state == STATE_STARTED ? muxer.getInputFrameBuffer() : null;
	}

	/**
	 * Attached to every frame passed on by offerFrame; set through addFrameWatcher.
	 */
	private FrameWatcher frameWatcher;

	public void offerFrame(Frame frame) {
		if (state == STATE_STARTED) {
			// Frames offered in any other state are dropped without a watcher being attached.
			frame.watcher = frameWatcher;
			muxer.offerFrame(frame);
		}
	}

	public void offerFrame(ByteBuffer inFrameBuf) {
		Frame frame = new Frame();
		frame.buffer = inFrameBuf;
		offerFrame(frame);
	}

	public void offerSample(byte[] buf, int offset, int len) {
		// Samples are dropped when audio recording is off, when the recorder is not in
		// STATE_STARTED, or when there is no muxer.
		if (recordAudio && state == STATE_STARTED && muxer != null) {
			muxer.offerSample(buf, offset, len);
		}
	}

	/**
	 * Keeps entries whose status is <= 0 and picks the one with the largest create time. Because
	 * the comparison is strict, a tie keeps the earlier entry in list order; if nothing qualifies,
	 * the result is null.
	 */
	protected VideoInfoBase getLastVideo() {
		VideoInfoBase lastVideo = null;
		ArrayList<VideoInfoBase> list = VideoInfoBase.list();
		if (list.size() > 0) {
			ArrayList<VideoInfoBase> vList = new ArrayList<VideoInfoBase>();
			for (VideoInfoBase info : list) {
				if (info.getStatus() <= 0) {
					vList.add(info);
				}
			}

			if (vList.size() > 0) {
				lastVideo = vList.get(0);
				for (VideoInfoBase v : vList) {
					if (v.getCreateTime() > lastVideo.getCreateTime()) {
						lastVideo = v;
					}
				}
			}
		}
		return lastVideo;
	}

	/**
	 * 设置是否强制使用软件编码。
	 * 
	 * @param force
	 *            是否强制软件编码
	 * @param fallback
	 */
	public void setForceSoftwareEncoding(boolean force, boolean fallback) {
		muxer.setForceSoftwareEncoding(force, fallback);
	}

	/**
	 * Skips entries with an empty path or a file that no longer exists, builds an MP4 array and
	 * its elements through ReflectHelper, and sorts them by ascending create time. A null or empty
	 * list gives a zero-length array.
	 */
	public MP4[] listVideos() throws Throwable {
		MP4[] mp4s = null;
		ArrayList<VideoInfoBase> infos = VideoInfoBase.list();
		if (infos == null || infos.size() == 0) {
			mp4s = new MP4[0];
		} else {
			ArrayList<VideoInfoBase> validInfos = new ArrayList<VideoInfoBase>();
			for (VideoInfoBase info : infos) {
				String path = info.getPath();
				if (TextUtils.isEmpty(path) || !new File(path).exists()) {
					continue;
				}
				validInfos.add(info);
			}
			String clsName = ReflectHelper.getName(MP4.class);

			mp4s = (MP4[]) ReflectHelper.newInstance("[" + clsName,
					validInfos.size());
			for (int i = 0; i < mp4s.length; i++) {
				mp4s[i] = (MP4) ReflectHelper.newInstance(clsName,
						validInfos.get(i));
			}

			if (mp4s.length > 0) {
				Arrays.sort(mp4s, new Comparator<MP4>() {
					public int compare(MP4 lhs, MP4 rhs) {
						// Only the sign of the long difference is returned, so it is never
						// narrowed to int and large gaps keep their sign.
						long interval = lhs.getCreateTime() - rhs.getCreateTime();
						if (interval > 0) {
							return 1;
						}

						if (interval < 0) {
							return -1;
						}
						return 0;
					}
				});
			}
		}
		return mp4s;
	}

	public MP4 lastVideo() throws Throwable {
		MP4 mp4 = null;
		MP4[] mp4s = listVideos();
		if (mp4s != null && mp4s.length > 0) {
			// After the ascending sort, the last element is the newest video. The result is null
			// when there are none.
			mp4 = mp4s[mp4s.length - 1];
		}
		return mp4;
	}

	/**
	 * 设置分享的文本内容
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * 添加自定义 字段
	 * 
	 * @param name
	 * @param value
	 */
	public void addCustomAttr(String name, String value) {
		// The map is created on first use, and adding the same name again overwrites the earlier
		// value.
		if (customAttrs == null) {
			customAttrs = new HashMap<String, String>();
		}
		customAttrs.put(name, value);
	}

	public void addAttrData(String name, String value) {
		addCustomAttr(name, value);
	}

	/**
	 * 填充拍摄的属性，包括 视频描述、自定义属性
	 * 
	 * @param info
	 */
	protected void fillAttrs(VideoInfoBase info) {
		if (info != null) {
			// Either value may be null if setText or addCustomAttr was never called.
			info.setText(text);
			info.setCustomAttrs(customAttrs);
		}
	}

	public static final void addCustomPlatform(String name,
												 CustomPlatform platform) {
		MilaLia.addCustomPlatform(name, platform);
	}

	/**
	 * @Title calculateVideoSize
	 * @Description 计算等比例视频宽高
	 */
	public int[] calculateVideoSize(int frameWidth, int frameHeight) {
		// The long side goes into w so that the frame can be compared with the landscape maximum.
		// For a 1080x2340 frame, w=2340 and h=1080, and since 2340 > 1920 fixRect recomputes the
		// pair.
		boolean isVertical = false;
		int w = frameWidth, h = frameHeight;
		if (frameWidth < frameHeight) {
			isVertical = true;
			w = frameHeight;
			h = frameWidth;
		}

		int rw = maxWidth, rh = maxHeight;
		int[] originRect = new int[] { w, h };
		int[] rightRect = new int[] { rw, rh };
		if (originRect[0] > rightRect[0] || originRect[1] > rightRect[1]) {
			int[] fixedRect = BitmapHelper.fixRect(originRect, rightRect);
			w = fixedRect[0];
			h = fixedRect[1];
		}
		int height = isVertical ? h : w;
		// Rounds to the nearest multiple of 32, with remainders up to 16 rounded down. For
		// example, 1080 has remainder 24 and becomes 1088, while 1000 has remainder 8 and becomes
		// 992.
		if (height % 32 > 0) {
			int temp = height % 32;
			int correctHeight = temp > 16 ? height - temp + 32 : height - temp;
			height = correctHeight;
		}
		Resources resources = MobSDK.getContext().getResources();
		int orientation = resources.getConfiguration().orientation;
		int[] scaleSize = new int[2];
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			scaleSize[0] = alignFrameWidth(height, frameWidth);
		} else {
			scaleSize[0] = alignFrameWidth(height, frameHeight);
		}
		// The height keeps the frame's aspect ratio and is floored to a multiple of 16. For
		// example, width 1088 on a 1080x2340 frame gives 1088*2340/1080 = 2357, which becomes
		// 2352.
		scaleSize[1] = scaleSize[0] * frameHeight / frameWidth;
		scaleSize[1] -= scaleSize[1] % 16;

		// android 7.0以下的设备，按采集器支持的尺寸修正宽度
		if (Build.VERSION.SDK_INT < 24) {
			int[] capturerRect = FrameCapturer.getFrameSize(scaleSize[0], scaleSize[1]);
			// Applied only when the capturer returns a width other than -1; the height is then
			// recomputed from the new width the same way.
			if (capturerRect != null && capturerRect.length > 0 && capturerRect[0] != -1) {
				scaleSize[0] = capturerRect[0];
				scaleSize[1] = scaleSize[0] * frameHeight / frameWidth;
				scaleSize[1] -= scaleSize[1] % 16;
			}
		}

		return scaleSize;
	}

	public void showLocalVideos(Bitmap icon) {
		MilaLia.showLocalVideos(icon, null);
	}
	public void showLocalVideos(Bitmap icon, Runnable runnable) {
		MilaLia.showLocalVideos(icon, runnable);
	}

	/**
	 * First rounds frameWidth up to a multiple of 32, then moves from height toward that width by
	 * the gap modulo 128. Java keeps the sign of %, so a negative gap works the same way. For
	 * example, height 992 and width 720 give 736 and a gap of 256, so the result is 992. Height
	 * 640 and width 1088 give a gap of -448, and -448 % 128 = -64, so the result is 576.
	 */
	private int alignFrameWidth(int height, int frameWidth) {
		if (frameWidth % 32 != 0) {
			frameWidth = frameWidth - (frameWidth % 32) + 32;
		}
		int widthCorrectGap = height - frameWidth;

		int alignWidth;
		if (widthCorrectGap > 0) {
			alignWidth = frameWidth + widthCorrectGap
					- widthCorrectGap % 128;
		} else {
			alignWidth = widthCorrectGap % 128 + (frameWidth + widthCorrectGap);
		}

		return alignWidth;
	}

	public void addFrameWatcher(FrameWatcher frameWatcher) {
		this.frameWatcher = frameWatcher;
	}

	public final void setErrorListener(ReflectHelper.ReflectRunnable<Throwable, Void> runnable){
		this.errorCallback = runnable;
	}

	private ReflectHelper.ReflectRunnable<Throwable, Void> errorCallback;

	/**
	 * Passes the error to the callback set through setErrorListener, or logs it as a warning if no
	 * callback is set.
	 */
	public final void onError(Throwable t) {
		if(this.errorCallback != null){
			this.errorCallback.run(t);
		}else{
			BizLogger.getInstance().w(t);
		}
	}
}
