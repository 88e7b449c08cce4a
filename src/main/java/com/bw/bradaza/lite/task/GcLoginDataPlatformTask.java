/*
 * Uploads a login record, made of an open id, user name, role id and server id, through
 * GcLoginDataPlatformLite. It reports the int result and the sender's message to an optional
 * listener. performTask returns the result as a string for onTaskFinished to parse.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.GcLoginDataPlatformLite;

public class GcLoginDataPlatformTask extends BwGcBaseTask{

	private String gcUserName;
	private String serverId;
	private String roleId;
	private String gcOpenId;
	private Context context;
	private GcLoginDataPlatformLite gcLoginDataPlatformLite;
	private GcLoginDataPlatformTaskListener gcLoginDataPlatformTaskListener;

	/**
	 * gcOpenId comes first, before the user name, and is the first value passed to upload.
	 */
	public GcLoginDataPlatformTask(Context mContext, String gcOpenId,
			String gcUserName, String roleId, String serverId,
			GcLoginDataPlatformTaskListener mGcLoginDataPlatformTaskListener) {
		super(mContext, false);
		context = mContext;
		gcLoginDataPlatformLite = new GcLoginDataPlatformLite();
		this.gcLoginDataPlatformTaskListener = mGcLoginDataPlatformTaskListener;
		this.gcUserName = gcUserName;
		this.serverId = serverId;
		this.roleId = roleId;
		this.gcOpenId = gcOpenId;
	}

	@Override
	protected String performTask(String... params) {
		// Task parameters are not read; if upload throws, the exception is printed and -1 is
		// reported.
		int retCode = -1;

		try {
			retCode = gcLoginDataPlatformLite.upload(this.gcOpenId, this.gcUserName, this.roleId, this.serverId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(retCode);
	}

	@Override
	protected void onTaskFinished(String answer) {
		// A null listener means the result is discarded; the message is read from the same
		// uploader instance.
		if(gcLoginDataPlatformTaskListener != null){
			gcLoginDataPlatformTaskListener.onFinished(Integer.valueOf(answer),gcLoginDataPlatformLite.getMsgBase());
		}
	}

	public interface GcLoginDataPlatformTaskListener{
		public void onFinished(int code,String msgBase);
	}
}
