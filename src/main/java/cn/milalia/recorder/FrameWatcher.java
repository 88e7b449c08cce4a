package cn.milalia.recorder;

import com.mob.tools.proguard.PublicMemberKeeper;

import java.nio.ByteBuffer;

/**
 * 视频帧监视器。<br/>
 * 它针对视频录制中的视频帧的每一步骤都进行回调，外部开发者可以自行选择实现各个步骤
 * 
 */
public class FrameWatcher implements PublicMemberKeeper {

	/** 当每一帧YUV数据被抛给编码器时回调此方法 */
	public void onOfferFrame(ByteBuffer input, int inputLen, int inputTs,
			int outputTs) {
	}

	/** 当每一次编码接口调用前回调此方法 */
	public void onEncode(ByteBuffer frame, int frameLen, YUVFormat format) {
	}

	/** 当产生H264输出数据时回调此方法 */
	public void onOutput(ByteBuffer output, int outputLen, H264FrameType type) {
	}
	

	/** 编码器支持的YUV数据格式 */
	public static enum YUVFormat implements PublicMemberKeeper {
		// I420格式 -> YYYY U V
		I420, 
		// NV12格式 -> YYYY UV
		NV12;
	}

	/** H264帧类型 */
	public static enum H264FrameType implements PublicMemberKeeper {
		// 配置帧
		CONFIG, 
		// 关键帧
		KEY, 
		// P帧
		P;
	}

}
