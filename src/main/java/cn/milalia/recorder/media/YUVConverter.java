package cn.milalia.recorder.media;

import cn.milalia.recorder.Recorder;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * YUV格式转换类
 */
public final class YUVConverter {	
	/** native转换器句柄 */
	private static final long nativeHandle = nativeNew();
	/** 临时缓存区域 */
	private static ByteBuffer tempI420 = null;
	
	/**
	 * 按最大帧尺寸分配临时缓存区域
	 */
	static {
		// The shared scratch buffer is sized for the largest frame level, so any supported frame
		// fits as I420.
		Recorder.LevelMaxFrameSize[] values = Recorder.LevelMaxFrameSize.values();
		int maxPixels = 0;
		for (Recorder.LevelMaxFrameSize size : values) {
			if (maxPixels < size.getPixels()) {
				maxPixels = size.getPixels();
			}
		}
		// Pixels * 3 / 2 bytes is one I420 frame of that pixel count.
		tempI420 = ByteBuffer.allocateDirect(maxPixels * 3 / 2);
		tempI420.position(0);
	}
	
	private static native long nativeNew();

	private static native void rgb565ToI420(long self, Buffer inputRgb, Buffer i420, int width, int height, int stride);
	
	private static native void rgbaToI420(long self, Buffer inputRgba, Buffer i420, int width, int height, int stride);
	
	private static native void i420ToNv12(long self, Buffer i420, Buffer nv12, int width, int height);
	
	private static native void i420ToNv21(long self, Buffer i420, Buffer nv21, int width, int height);
	
	private static native void i420Rotate(long self, Buffer src, Buffer dst, int w, int h, int mode);
	
	/**
	 * RGB565格式转化为I420
	 * @param inputRgb 输入的RGB数据
	 * @param outYuv 输出YUV
	 * @param width 宽度
	 * @param height 高度
	 * @param stride 间隔
	 * @param tmpCache 临时存取区域，如果设置会以该区域实现方向变换
	 */
	public static void convertRgb565ToI420(Buffer inputRgb, Buffer outYuv, int width, int height, int stride, Buffer tmpCache) {
		if (tmpCache == null) {
			// A stride of -1 means tightly packed rows: 2 bytes per RGB565 pixel.
			rgb565ToI420(nativeHandle, inputRgb,  outYuv, width, height, stride == -1 ? width * 2 : stride);
		} else if (height > 0) {
			// When rotating, width and height are passed swapped, so the source is converted in
			// its own orientation before i420Rotate turns it to width x height.
			rgb565ToI420(nativeHandle, inputRgb, tmpCache, height, width, stride == -1 ? width * 2 : stride);
			i420Rotate(nativeHandle, tmpCache, outYuv, width, height, width < height ? 1 : 0);
		} else {
			// A negative height is negated here and width is negated too.
			rgb565ToI420(nativeHandle, inputRgb, tmpCache, -height, -width, stride == -1 ? width * 2 : stride);
			// Rotate mode is 1 when the target is taller than wide, otherwise 0.
			i420Rotate(nativeHandle, tmpCache, outYuv, width, -height, width < -height ? 1 : 0);
		}
	}
	
	/**
	 * RGB565格式转化为NV12
	 * @param inputRgb 输入的RGB数据
	 * @param outYuv 输出YUV
	 * @param width 宽度
	 * @param height 高度
	 * @param stride 间隔
	 * @param tmpCache 临时存取区域，如果设置会以该区域实现方向变换
	 */
	public static void convertRgb565ToNv12(Buffer inputRgb, Buffer outYuv, int width, int height, int stride, Buffer tmpCache) {
		convertRgb565ToI420(inputRgb, tempI420, width, height, stride, tmpCache);
		// Every NV12/NV21 path goes through the static tempI420 buffer, so concurrent calls overwrite
		// each other's data.
		i420ToNv12(nativeHandle, tempI420, outYuv, width, height < 0 ? -height : height);
	}
	
	/**
	 * RGB565格式转化为NV21
	 * @param inputRgb 输入的RGB数据
	 * @param outYuv 输出YUV
	 * @param width 宽度
	 * @param height 高度
	 * @param stride 间隔
	 * @param tmpCache 临时存取区域，如果设置会以该区域实现方向变换
	 */
	public static void convertRgb565ToNv21(Buffer inputRgb, Buffer outYuv, int width, int height, int stride, Buffer tmpCache) {
		convertRgb565ToI420(inputRgb, tempI420, width, height, stride, tmpCache);
		i420ToNv21(nativeHandle, tempI420, outYuv, width, height < 0 ? -height : height);
	}
	
	/**
	 * RGBA格式转化为I420
	 * @param inputRgb 输入的RGB数据
	 * @param outYuv 输出YUV
	 * @param width 宽度
	 * @param height 高度
	 * @param stride 间隔
	 * @param tmpCache 临时存取区域，如果设置会以该区域实现方向变换
	 */
	public static void convertRgbaToI420(Buffer inputRgb, Buffer outYuv, int width, int height, int stride, Buffer tmpCache) {
		if (tmpCache == null) {
			// A stride of -1 means tightly packed rows: 4 bytes per RGBA pixel.
			rgbaToI420(nativeHandle, inputRgb, outYuv, width, height, stride == -1 ? width * 4 : stride);
		} else if (height < 0) {
			// A negative height is negated and width and height are swapped for conversion, then
			// rotated into the output.
			rgbaToI420(nativeHandle, inputRgb, tmpCache, -height, -width, stride == -1 ? width * 4 : stride);
			i420Rotate(nativeHandle, tmpCache, outYuv, width, -height, width < -height ? 1 : 0);
		} else {
			rgbaToI420(nativeHandle, inputRgb, tmpCache, height, width, stride == -1 ? width * 4 : stride);
			i420Rotate(nativeHandle, tmpCache, outYuv, width, height, width < height ? 1 : 0);
		}
	}
	
	/**
	 * RGBA格式转化为NV12
	 * @param inputRgb 输入的RGB数据
	 * @param outYuv 输出YUV
	 * @param width 宽度
	 * @param height 高度
	 * @param stride 间隔
	 * @param tmpCache 临时存取区域，如果设置会以该区域实现方向变换
	 */
	public static void convertRgbaToNv12(Buffer inputRgb, Buffer outYuv, int width, int height, int stride, Buffer tmpCache) {
		convertRgbaToI420(inputRgb, tempI420, width, height, stride, tmpCache);
		// The height sign only chooses the rotation path; the final conversion always uses its
		// absolute value.
		i420ToNv12(nativeHandle, tempI420, outYuv, width, height < 0 ? -height : height);
	}

	/**
	 * RGBA格式转化为NV21
	 * @param inputRgb 输入的RGB数据
	 * @param outYuv 输出YUV
	 * @param width 宽度
	 * @param height 高度
	 * @param stride 间隔
	 * @param tmpCache 临时存取区域，如果设置会以该区域实现方向变换
	 */
	public static void convertRgbaToNv21(Buffer inputRgb, Buffer outYuv, int width, int height, int stride, Buffer tmpCache) {
		convertRgbaToI420(inputRgb, tempI420, width, height, stride, tmpCache);
		i420ToNv21(nativeHandle, tempI420, outYuv, width, height < 0 ? -height : height);
	}
}
