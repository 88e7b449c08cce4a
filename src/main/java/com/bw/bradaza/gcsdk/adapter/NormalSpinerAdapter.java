/*
 * Fixes the item type to String, so each row shows the string itself; the constructors and the
 * height setter only pass through to the base adapter.
 */
package com.bw.bradaza.gcsdk.adapter;

import android.content.Context;

import com.bw.bradaza.gcsdk.controller.SpinerPopWindow;

public class NormalSpinerAdapter extends AbstractSpinerAdapter<String>{	
	public NormalSpinerAdapter(Context context,int listviewHeight) {
		super(context,listviewHeight);
	}
	public NormalSpinerAdapter(Context context) {
		super(context);
	}
	public NormalSpinerAdapter(Context context, SpinerPopWindow spinerPopWindow) {
		super(context, spinerPopWindow);
	}
	@Override
	public void setListViewHeight(int listviewHeight) {
		super.setListViewHeight(listviewHeight);
		
	}
	
}
