/*
 * Shows a list of items as rows, each with a text and a delete button. Taps on either part go to
 * their own callback, with the row position. refreshData sets the list reference that getCount and
 * getItem read. getView inflates a row layout found by resource name at runtime and sizes it with
 * listviewHeight. It reuses recycled rows through a ViewHolder stored in the row's tag. Both
 * listeners are called directly from the click handlers, so they must be set before any row can be
 * tapped.
 */
package com.bw.bradaza.gcsdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bw.bradaza.gcsdk.controller.SpinerPopWindow;
import com.bw.bradaza.gcsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSpinerAdapter<T> extends BaseAdapter{
	 /**
	  * Callback that receives the adapter position of the tapped row; the same type serves both
	  * the select and the delete callback.
	  */
	 public static interface IOnItemSelectListener{
	        public void onThisItemClick( int position );
	    };         //监听事件
	    
	    /**
	     * Starts empty, so getCount returns 0 and no rows are built before refreshData is called.
	     */
	    private List<T> mObjects = new ArrayList<T>();  
	    private LayoutInflater mInflater;
	    private Context mContext;
	    private IOnItemSelectListener mItemSelectListener ;
	    private IOnItemSelectListener mItemDeleteListener ; 
	    private SpinerPopWindow spinerPopWindow;
	    /**
	     * Row height in pixels for AbsListView.LayoutParams; it stays 0 unless the height
	     * constructor or setListViewHeight sets it.
	     */
	    private int listviewHeight;
	  
	    public AbstractSpinerAdapter(Context context) {
	        this.mContext = context;
	        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    }
	    
	    public AbstractSpinerAdapter(Context context,int listviewHeight) {
	        this.mContext = context;
	        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	        this.listviewHeight = listviewHeight;
	    }

	    public AbstractSpinerAdapter(Context context, SpinerPopWindow spinerPopWindow) {
	        this.mContext = context;
	    	mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    	this.spinerPopWindow = spinerPopWindow;
	    }

	    public void setItemSelectListener( IOnItemSelectListener listener ){
	    	LogUtil.i("创建监听");
	    	mItemSelectListener = listener;
	    }
	    public void setItemDeleteListener( IOnItemSelectListener listener ){
	    	LogUtil.i("创建监听");
	    	mItemDeleteListener = listener;
	    }
	    /**
	     * Keeps the caller's list by reference rather than copying it, so later changes to that
	     * list show up in getCount and getView after the list view redraws.
	     */
	    public void refreshData(List<T> objects , int selIndex){
	        mObjects = objects;
	        // Clamps the index into 0..size-1: -3 becomes 0, 5 with three items becomes 2, and an
	        // empty list ends at -1.
	        if (selIndex < 0){
	             selIndex = 0;
	        }
	        if (selIndex >= mObjects.size()){
	             selIndex = mObjects.size() - 1;
	        }        
	    }
	   
	    @Override
	    public int getCount() {
	        return mObjects.size();
	    }

	    @Override
	    public Object getItem(int pos) {
	        // Returns the item's toString rather than the item itself, which lets getView cast it
	        // to String; a null element throws here.
	        return mObjects.get(pos).toString();
	    }

	    @Override
	    public long getItemId(int pos) {
	        // The position doubles as the id, so ids follow list order and change when refreshData
	        // reorders items.
	        return pos;
	    }	
	    @Override
	    public View getView(final int pos, View convertView, ViewGroup parent) {
	    	LogUtil.i("AbstractSpinerAdapter getView pos = "+pos +" convertView = "+convertView);
	        ViewHolder viewHolder;
	        // Only a fresh row is inflated and looked up; the layout gc_spiner_item_layout and the
	        // ids gc_login_textView and gc_login_btn_del must exist in the host package, or
	        // getIdentifier yields 0.
	        if (convertView == null) {
	            convertView = mInflater.inflate(mContext.getResources().getIdentifier("gc_spiner_item_layout", "layout", mContext.getPackageName()), null);
	            // Height is applied only when a row is inflated, so a later setListViewHeight
	            // changes new rows but not recycled ones.
	            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, listviewHeight);
	            convertView.setLayoutParams(lp);
	            viewHolder = new ViewHolder();
	            viewHolder.mTextView = (TextView) convertView.findViewById(mContext.getResources().getIdentifier("gc_login_textView", "id", mContext.getPackageName()));
	            viewHolder.mButton = (ImageButton) convertView.findViewById(mContext.getResources().getIdentifier("gc_login_btn_del", "id", mContext.getPackageName()));
	            convertView.setTag(viewHolder);
	        } else {
	            viewHolder = (ViewHolder) convertView.getTag();
	        }
	        String item = (String) getItem(pos);
	        viewHolder.mTextView.setText(item);
	        // Listeners are rebound on every bind so a recycled row reports its current pos, not
	        // the position it was first created for.
	        viewHolder.mTextView.setOnClickListener(new View.OnClickListener() {
	        	
	            @Override
	            public void onClick(View v) {
	            	mItemSelectListener.onThisItemClick( pos );
	            }
	        });
	        viewHolder.mButton.setOnClickListener(new View.OnClickListener() {
	        	
	            @Override
	            public void onClick(View v) {
	            	LogUtil.i("listview中删除button点击 pos ="+pos );
	            	// The delete callback only gets the position; removing the item and calling
	            	// refreshData is left to the listener.
	            	mItemDeleteListener.onThisItemClick( pos );
	            }
	        });
	        
	        return convertView;
	    }

	    
	    /**
	     * Holds the row's child views in its tag so findViewById runs once per inflated row
	     * instead of on every bind.
	     */
	    public static class ViewHolder {
	        public TextView mTextView;
	        public ImageButton mButton;
	    }

		public void setListViewHeight(int listviewHeight) {
			this.listviewHeight = listviewHeight;
			
		}
		
}
