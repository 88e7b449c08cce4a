/*
 * Fetches the game server list from a given URL in the background and passes the list held by
 * BwGetGameServerListLite to the listener.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.BwGetGameServerListLite;

public class BwGetGameServerListTask extends BwGcBaseTask
{
	public interface GameServerListTaskListener
	{
		void onFinished(String gameServerList);
	}

	final GameServerListTaskListener mTaskListener;
	String url;
	final BwGetGameServerListLite bwGetGameServerList;
	
	public BwGetGameServerListTask(Context context, String url, GameServerListTaskListener l)
	{
		super(context, false);
		this.url = url;
		mTaskListener = l;
		bwGetGameServerList = new BwGetGameServerListLite();
	}

	@Override
	protected String performTask(String... param)
	{
		try
		{
		    bwGetGameServerList.getGameServerListLite(url);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		// This returns 0 even when the fetch throws, so a failure shows only in what
		// getGameServerList then holds.
		return String.valueOf(0);
	}

	@Override
	protected void onTaskFinished(String code)
	{
		if (mTaskListener != null)
		{
			mTaskListener.onFinished(bwGetGameServerList.getGameServerList());
		}
	}

}
