/*
 * Sends formatted log lines to a logger built by ShareCallback from an app token supplied by the
 * activity's native methods. The constructor creates the logger once. If creation throws
 * IOException, mLogger stays null and RecordLog drops every line.
 */
package com.bradaza.android.thirdparty;

import com.b.a.ShareCallback;
import com.bradaza.android.core.PDMainActivity;

import java.io.IOException;

public class PDLogEntries {

	private static final String TAG = "#PDLogEntries";
    private ShareCallback mLogger;
    PDMainActivity mActivity;
    
	public PDLogEntries(PDMainActivity activity)
	{
		mActivity = activity;
		
		// A null token makes tokenId.length() throw before the logger is created.
		String tokenId = mActivity.getNativeMethods().getLogEntriesAppId();

		int length = tokenId.length();
		
		try {
            mLogger = ShareCallback.create(activity, tokenId);
		} catch (IOException e){
			e.printStackTrace();
		}
	}
	
	/* Send a log line to LogEntries */
	public void RecordLog(String error, int logLevel, String errorDump, int userId){
		// Level 1 lines are dropped when OPTION_NOTFINALRELEASE is 0; other levels pass this gate.
		if (logLevel == 1 && mActivity.getNativeMethods().getPARAMInt("OPTION_NOTFINALRELEASE") == 0)
			return;
		// Nothing is sent unless LELOGGER equals exactly 1.
		if (mActivity.getNativeMethods().getPARAMInt("LELOGGER") != 1)
			return;
	
		int length = error.length();
		String strLevel = "INFO";
		if (logLevel == 1)
			strLevel = "DEBUG";

		String customStr = "[ca]";	//Amazon
		if (mActivity.getNativeMethods().getIsGoogle())
			customStr = "[cg]";
		// Example: a Google build, level 0, userId 7 gives "[cg] Severity=INFO ErrorCode=7
		// UserId=" followed by errorDump, then " Message=" and error.
		customStr += " Severity=" + strLevel + " ErrorCode=" + userId + " UserId=" + errorDump + " Message=" + error;
		
		if (mLogger != null)
			mLogger.client.log(customStr);
	}

}
