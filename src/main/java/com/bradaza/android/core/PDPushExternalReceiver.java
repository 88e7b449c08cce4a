/*
 * Broadcast receiver that inspects push-message extras and branches on origin, jobId, giftContext
 * and source, but every branch body is empty, so each broadcast ends without side effects.
 */
package com.bradaza.android.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class PDPushExternalReceiver extends BroadcastReceiver {
	private final String TAG = "#PDPush";

	public PDPushExternalReceiver()
	{
		super();
	}
	 
	 @Override
	 public void onReceive(final Context ctx, final Intent intent) {
	            if(intent != null)
	            {
	            	Bundle extra = intent.getExtras();
	            	if (extra != null)
	            	{
	            		String origin = extra.getString("origin");
	            		// The null check makes a missing origin fall to the else branch, so only
	            		// an exact "helpshift" value is skipped.
	            		if (origin != null && origin.equals("helpshift")) // ignore Helpshift notifications
	            		{
	            			
	            		}
	            		else
	            		{
			            	String serverJobId = extra.getString("jobId");
			            	if (serverJobId != null)
			            	{
			            		try {			                    	
									// The parsed number is discarded. A non-numeric id such as
									// "abc" throws NumberFormatException, which is caught so the
									// remaining extras are still read.
									Integer.parseInt(serverJobId);
			            		} catch (NumberFormatException nfe) {
		
			                    }
			            	}
			            	String giftContext = extra.getString("giftContext");
			            	// giftContext must equal exactly "true"; otherwise a non-null source
			            	// extra selects the second branch.
			            	if (giftContext != null && giftContext.equals("true"))
			            	{
			            	}
			            	else if (extra.getString("source") != null)
			            	{
			            		
			            	}
	            		}
	            	}

	            }
	       }
	}
