/*
 * Uploads a file, named by fileUrl, through GcUploadFileLite. The upload is tagged with an open
 * id, user name, role id and server id, and the stored Context is passed to the upload call.
 * performTask returns the int result as a string; onTaskFinished parses it and reports it with the
 * uploader's message to an optional listener.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.GcUploadFileLite;

public class GcUploadFileTask extends BwGcBaseTask{
	
	private String gcUserName;
	private String serverId;
	private String roleId;
	private String gcOpenId;
	private String fileUrl;
	private Context context;
	private GcUploadFileLite gcUploadFileLite;
	private GcUploadFileTaskListener gcUploadFileTaskListener;

	public GcUploadFileTask(Context mContext,String gcOpenId,String gcUserName,String roleId,String serverId,String fileUrl,GcUploadFileTaskListener mGcUploadFileTaskListener) {
		// This task passes true to the base constructor, where the other tasks in this package
		// pass false.
		super(mContext, true);
		context = mContext;
		gcUploadFileLite = new GcUploadFileLite();
		this.gcUploadFileTaskListener = mGcUploadFileTaskListener;
		this.gcUserName = gcUserName;
		this.serverId = serverId;
		this.roleId = roleId;
		this.gcOpenId = gcOpenId;
		this.fileUrl = fileUrl;
	}
	
	@Override
	protected String performTask(String... params) {
		// No task parameters are used; -1 is reported whenever upload throws.
		int retCode = -1;
		
		try {
			// The Context given to the constructor is forwarded here along with the identifiers
			// and fileUrl.
			retCode = gcUploadFileLite.upload(context, this.gcOpenId, this.gcUserName, this.roleId, this.serverId, this.fileUrl);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return String.valueOf(retCode);
	}

	@Override
	protected void onTaskFinished(String answer) {
		// The message is read from the same uploader field used in performTask; without a listener
		// nothing is reported.
		if(gcUploadFileTaskListener != null){
			gcUploadFileTaskListener.onFinished(Integer.valueOf(answer),gcUploadFileLite.getMsgBase());
		}
	}

	public interface GcUploadFileTaskListener{
		public void onFinished(int code,String msgBase);
	}
}
