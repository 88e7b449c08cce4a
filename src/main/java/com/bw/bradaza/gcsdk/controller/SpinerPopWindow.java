/*
 * A focusable popup whose only content is a ListView backed by a NormalSpinerAdapter. Callers fill
 * it with refreshData, size the list through setListViewHeight and receive taps as row positions
 * through the listener given to setItemListener.
 */
package com.bw.bradaza.gcsdk.controller;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bw.bradaza.gcsdk.adapter.AbstractSpinerAdapter;
import com.bw.bradaza.gcsdk.adapter.NormalSpinerAdapter;

import java.util.List;

/**
 * Drop-down list of the stored accounts, shown under the account row.
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {
	private ListView mListView;
	private NormalSpinerAdapter mAdapter;
	private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

	public SpinerPopWindow(Context context) {
		super(context);
		mListView = new ListView(context);
		// The adapter is given this window as well as the context.
		mAdapter = new NormalSpinerAdapter(context, this);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		setContentView(mListView);
		setFocusable(true);
		setOutsideTouchable(true);
	}

	public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
		mItemSelectListener = listener;
	}

	public AbstractSpinerAdapter<String> getListViewAdapter() {
		return mAdapter;
	}

	public void refreshData(List<String> list, int selIndex) {
		// notifyDataSetChanged after the refresh makes the ListView redraw with the new list;
		// selIndex goes to the adapter.
		mAdapter.refreshData(list, selIndex);
		mAdapter.notifyDataSetChanged();
	}

	public void setListViewHeight(int listViewHeight) {
		mAdapter.setListViewHeight(listViewHeight);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		// Taps made before a listener is set are ignored; pos indexes the list last passed to
		// refreshData.
		if (mItemSelectListener != null) {
			mItemSelectListener.onThisItemClick(pos);
		}
	}
}
