/*
 * Encodes raw I420 frames to H.264 in native code and hands each encoded frame to a MediaOutput.
 * begin opens and starts the encoder and allocates one reusable direct frame buffer. Callers fetch
 * that buffer with getFrame, fill it and pass it to encodeFrame, which encodes it and reads the
 * output back into the same buffer. end stops the encoder, drains what is left and closes it.
 */
package cn.milalia.recorder.media;

import cn.milalia.core.biz.BizLogger;
import cn.milalia.recorder.FrameWatcher;
import cn.milalia.recorder.MediaOutput;

import java.nio.Buffer;
import java.nio.ByteBuffer;

import lombok.SneakyThrows;

/**
 * 此类继承Encoder，通过native方法实现h264视频编码
 */
public class X264Encoder extends Encoder {

	/** 本地句柄 */
	private long nativeHandle;
	/** 当前的Frame */
	private Frame currentFrame;
	
	/**  打开编码器 */
	private native long open(int bitRate, int frameRate, int width, int height, int keyFrameInterval);

	/** 启动编码器 */
	private native int start(long self);

	/** 调用本地编码逻辑 */
	private native int encode(long self, Buffer buffer, long pts);

	/** 读取编码flag */
	private native int readFlag(long self);

	/** 读取编码数据 */
	private native int readFrame(long self, Buffer buffer, int size);

	/**读取 presentationTime */
	private native long readPresentation(long self);

	/** 停止编码器 */
	private native int stop(long self);

	/** 冲刷编码器 */
	private native int flush(long self);

	/** 关闭编码器 */
	private native int close(long self);

	@Override
	public String getName() {
		return "x264";
	}

	@SneakyThrows
	@Override
	public void begin() {
		// A handle of 0, or a 0 from start, means failure. @SneakyThrows lets the checked
		// Throwable escape without a throws clause, and the handle is closed first when start
		// fails.
		nativeHandle = open(bitRate, frameRate, width, height, keyFrameInterval);
		if (nativeHandle == 0) {
			throw new Throwable("failed to open encoder!");
		}
		if (start(nativeHandle) == 0) {
			close(nativeHandle);
			throw new Throwable("failed to start encoder!");
		}
		currentFrame = new Frame();
		// I420 holds a full-size Y plane plus two quarter-size chroma planes; for example,
		// 1280x720 gives 921600 + 2×230400 = 1382400 bytes.
		currentFrame.buffer = ByteBuffer.allocateDirect(width * height * 3 / 2);
		// 19：YUV420 Planar（I420）颜色格式
		currentFrame.type = 19;
	}

	@Override
	public Frame getFrame() {
		currentFrame.buffer.position(0);
		return currentFrame;
	}

	@Override
	public void encodeFrame(long presentationTime, Frame frame, MediaOutput output, FrameWatcher watcher) {
		ByteBuffer buffer = frame.buffer;
		if (watcher != null) {
			watcher.onEncode(buffer, buffer.limit(), FrameWatcher.YUVFormat.I420);
		}
		int frameSize = encode(nativeHandle, buffer, presentationTime);
		if (frameSize > 0) {
			int flag = readFlag(nativeHandle);
			// This read overwrites the input buffer with encoder output. A positive first read is
			// sent as a config block with time 0, and then the flag and frame are read again so
			// the real frame follows it.
			int configSize = readFrame(nativeHandle, buffer, frameSize);
			if (configSize > 0) {
				if (watcher != null) {
					watcher.onOutput(buffer, configSize, FrameWatcher.H264FrameType.CONFIG);
				}
				output.onVideo(buffer, configSize, 0, flag);
				flag = readFlag(nativeHandle);
				readFrame(nativeHandle, buffer, frameSize);
			}
			if (watcher != null) {
				watcher.onOutput(buffer, frameSize, flag == 1 ? 
						FrameWatcher.H264FrameType.KEY : FrameWatcher.H264FrameType.P);
			}
			output.onVideo(buffer, frameSize, readPresentation(nativeHandle), flag);
		}
	}

	@SneakyThrows
	@Override
	public void end() {
		if (stop(nativeHandle) == 0) {
			close(nativeHandle);
			throw new Throwable("failed to stop encoder!");
		}
		// Frames still in the encoder after stop are flushed and dropped, with one log line each,
		// until flush returns 0.
		while (flush(nativeHandle) != 0) {
			BizLogger.getInstance().d("drop frame");
		}
		if (close(nativeHandle) == 0) {
			throw new RuntimeException("failed to close encoder!");
		}
	}
}
