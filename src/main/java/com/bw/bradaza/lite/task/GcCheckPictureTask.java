/*
 * Asks GcCheckPictureLite to check a picture for a user name, role id and server id. The listener
 * is given the result code, a message and a picture URL. performTask returns the int code as a
 * string, and onTaskFinished parses it.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.GcCheckPictureLite;

public class GcCheckPictureTask extends BwGcBaseTask{

	private String gcUserName;
	private String serverId;
	private String roleId;
	private GcCheckPictureLite gcCheckPictureLite;
	private GcCheckPictureTaskListener gcCheckPictureTaskListener;

	public GcCheckPictureTask(Context mContext,
			String gcUserName, String roleId, String serverId,
			GcCheckPictureTaskListener mGcCheckPictureTaskListener) {
		super(mContext, false);
		gcCheckPictureLite = new GcCheckPictureLite();
		this.gcCheckPictureTaskListener = mGcCheckPictureTaskListener;
		this.gcUserName = gcUserName;
		this.serverId = serverId;
		this.roleId = roleId;
	}

	@Override
	protected String performTask(String... params) {
		// No task parameters are read, and -1 is reported whenever check throws.
		int retCode = -1;

		try {
			// Arguments go in the order user name, role id, server id, matching the constructor.
			retCode = gcCheckPictureLite.check(gcUserName, roleId, serverId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(retCode);
	}

	@Override
	protected void onTaskFinished(String answer) {
		if(gcCheckPictureTaskListener != null){
			// Both the message and the picture URL come from the same GcCheckPictureLite instance
			// that ran check, so that instance must outlive performTask.
			gcCheckPictureTaskListener.onFinished(Integer.valueOf(answer),gcCheckPictureLite.getMsgBase(),gcCheckPictureLite.getPictureUrl());
		}
	}

	public interface GcCheckPictureTaskListener{
		public void onFinished(int code,String msgBase,String pictureUrl);
	}
}
