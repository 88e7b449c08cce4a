/*
 * Reports a campaign action for a game role in the background. Role, server, VIP and campaign
 * fields are fixed in the constructor. performTask packs the role data into a GameCommonDataInfo
 * and passes it, with the campaign, mode and action, to BwSendCampaignDataLite. The listener
 * receives the code and message on the main thread.
 */
package com.bw.bradaza.lite.task;

import android.content.Context;

import com.bw.bradaza.lite.remote.BwSendCampaignDataLite;
import com.bw.bradaza.lite.util.info.GameCommonDataInfo;

public class BwSendCampaignDataTask extends BwGcBaseTask
{
	public interface SendCampaignDataTaskListener
	{
		void onFinished(int code, String msg);
	}

	final SendCampaignDataTaskListener mTaskListener;
	final BwSendCampaignDataLite sendCampaignDataLite;
	private String serverId;
	private int roleLevel;
	private int vipLevel;
	private String campaign;
	private String campaignMode;
	private String action;
	private String roleId;

	public BwSendCampaignDataTask(Context context, String serverId, int roleLevel, int vipLevel, String campaign,
			String campaignMode, String action, String roleId, SendCampaignDataTaskListener l)
	{
		super(context, false);
		mTaskListener = l;
		sendCampaignDataLite = new BwSendCampaignDataLite();
		this.serverId = serverId;
		this.roleLevel = roleLevel;
		this.vipLevel = vipLevel;
		this.campaign = campaign;
		this.campaignMode = campaignMode;
		this.action = action;
		this.roleId = roleId;
	}

	@Override
	protected String performTask(String... params)
	{

		int code = -1;
		// The target URL is the first execute argument. Calling execute without it throws here,
		// and the base reports "-1".
		String url = params[0];
		// Only the four role fields are set on the info object, while campaign, mode and action
		// travel as separate arguments.
		GameCommonDataInfo bwGameCommonDataInfo = new GameCommonDataInfo();
		bwGameCommonDataInfo.serverId = serverId;
		bwGameCommonDataInfo.roleLevel = roleLevel;
		bwGameCommonDataInfo.vipLevel = vipLevel;
		bwGameCommonDataInfo.roleId = roleId;
		try
		{
			code = sendCampaignDataLite.sendCampaignData(url, campaign, campaignMode, action, bwGameCommonDataInfo);
		} catch (Exception e)
		{
			e.printStackTrace();
		}

		return String.valueOf(code);
	}

	@Override
	protected void onTaskFinished(String code)
	{
		if (mTaskListener != null)
		{
			// The message is read from the same BwSendCampaignDataLite instance that sent the
			// data.
			mTaskListener.onFinished(Integer.valueOf(code), sendCampaignDataLite.getMsgBase());
		}
	}

}
