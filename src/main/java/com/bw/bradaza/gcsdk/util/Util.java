/*
 * Stores login details and loose properties for the current account in one SharedPreferences file,
 * and sizes dialog windows. Each storage method opens the file whose name is the GcAccount gid
 * followed by "UserInfo", so a change to that gid switches every method to a different store. The
 * "SL.user" key is written by addLoginInfo and delLoginInfo as a JSON array of users matched by
 * open id. removeLoginInfo and getLoginInfo read the same key. "UserLastInfo" is a separate slot
 * that only setLastLoginInfo and getLastLoginInfo use.
 */
package com.bw.bradaza.gcsdk.util;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.bw.bradaza.gcsdk.account.GcAccount;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Util {
	
	public final static String VERSION = "0.0.1";
	
	/**
	 * Writes any string under any key in the per-gid store; commit() writes synchronously and its
	 * boolean result is ignored.
	 */
	public static void setProperty(Context context, String name, String value) {
		SharedPreferences propPref = context.getSharedPreferences(
				GcAccount.getInstance().getGid() + "UserInfo",
				Context.MODE_PRIVATE);
		LogUtil.d("setProperty name = "+name+" value ="+value);
		SharedPreferences.Editor propEdit = propPref.edit();
		propEdit.putString(name, value);
		propEdit.commit();
	}
	/**
	 * Uses its own key, so the "SL.user" list edits below never overwrite or clear this value.
	 */
	public static void setLastLoginInfo(Context context,String userObj ) {
		SharedPreferences propPref = context.getSharedPreferences(
				GcAccount.getInstance().getGid() + "UserInfo",
				Context.MODE_PRIVATE);
		LogUtil.d("setLastLoginInfo userObj = " + userObj);
		SharedPreferences.Editor infoEdit = propPref.edit();
		infoEdit.putString("UserLastInfo", userObj);
		infoEdit.commit();
	}
	public static String getLastLoginInfo(Context context) {
		SharedPreferences propPref = context.getSharedPreferences(
				GcAccount.getInstance().getGid() + "UserInfo",
				Context.MODE_PRIVATE);
		// Returns "" when nothing has been saved, so callers can test length instead of null.
		return propPref.getString("UserLastInfo", "");
	}
	/**
	 * Returns the raw "SL.user" text: a JSON array as written by addLoginInfo, or "" when the key
	 * is absent or delLoginInfo has emptied it.
	 */
	public static String getLoginInfo(Context context) {
		SharedPreferences propPref = context.getSharedPreferences(
				GcAccount.getInstance().getGid() + "UserInfo",
				Context.MODE_PRIVATE);
		LogUtil.d("getLoginInfo SL.user= "+propPref.getString("SL.user", ""));
		return propPref.getString("SL.user", "");
	}
	public static void setLoginInfo(Context context,String userObj ) {
		SharedPreferences propPref = context.getSharedPreferences(
				GcAccount.getInstance().getGid() + "UserInfo",
				Context.MODE_PRIVATE);
		LogUtil.d("setLoginInfo userObj= "+userObj);
		SharedPreferences.Editor infoEdit = propPref.edit();
		infoEdit.putString("SL.user", userObj);
		infoEdit.commit();
	}
	/**
	 * Parses "SL.user" as a single JSON object and removes the key only when that object's open id
	 * matches; text that does not parse as one object is caught and the key is left unchanged.
	 */
	public static void removeLoginInfo(Context context,BwUserInfo bwUserInfo) {
		SharedPreferences propPref = context.getSharedPreferences(
				GcAccount.getInstance().getGid() + "UserInfo",
				Context.MODE_PRIVATE);
		String st = propPref.getString("SL.user", "");
		
		if (st.length() > 0) {
			LogUtil.d("delLoginInfo st = "+ st);
			
			try {
				JSONObject jo = new JSONObject(st);
				BwUserInfo ui = new BwUserInfo(jo);
			
				// The case-insensitive match means ids "Ab1" and "ab1" count as the same user.
				if (ui.getGcOpenId().equalsIgnoreCase(bwUserInfo.getGcOpenId())) {
					SharedPreferences.Editor infoEdit = propPref.edit();
					infoEdit.remove("SL.user");
					
					infoEdit.commit();
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	
	}
	
	/**
	 * Rebuilds the list without any entry sharing the new user's open id, then appends the new
	 * user, so each user appears once and the latest is last: stored [A, B] plus A gives [B, A].
	 */
	public static void addLoginInfo(Context context, BwUserInfo userInfo) {
		SharedPreferences propPref = context.getSharedPreferences(
				GcAccount.getInstance().getGid() + "UserInfo",
				Context.MODE_PRIVATE);
		String st = propPref.getString("SL.user", "");
		
		JSONArray jArray = new JSONArray();
		JSONArray keptArray = new JSONArray();
		if (st.length() > 0) {
			LogUtil.d("addLoginInfo st = "+ st);
			
			try {
				// If the stored text is not a valid array, the catch leaves keptArray empty, so the
				// old list is replaced by this user alone.
				jArray = new JSONArray(st);
				for (int i = 0; i < jArray.length(); i++) {
					BwUserInfo ui = new BwUserInfo(jArray.getJSONObject(i));
					if (!ui.getGcOpenId().equalsIgnoreCase(
							userInfo.getGcOpenId())) {
						keptArray.put(jArray.getJSONObject(i));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		
		// Runs whether or not parsing succeeded, so the new user is always stored.
		keptArray.put(userInfo.toJson());

		SharedPreferences.Editor infoEdit = propPref.edit();
		infoEdit.putString("SL.user", keptArray.toString());
		infoEdit.commit();
	}
	/**
	 * Same filter as addLoginInfo without the append: stored [A, B] minus A gives [B]; nothing is
	 * written when the key was empty.
	 */
	public static void delLoginInfo(Context context, BwUserInfo userInfo) {
		
		SharedPreferences propPref = context.getSharedPreferences(GcAccount.getInstance().getGid()+"UserInfo", Context.MODE_PRIVATE);
		String st = propPref.getString("SL.user", "");
		
		JSONArray jArray = new JSONArray();
		JSONArray keptArray = new JSONArray();
		if (st.length()>0){
			LogUtil.d("delLoginInfo st = "+ st);
			
			try {
				jArray=new JSONArray(st);
				for(int i=0;i<jArray.length();i++){
					BwUserInfo ui = new BwUserInfo(jArray.getJSONObject(i));
					if(!ui.getGcOpenId().equalsIgnoreCase(userInfo.getGcOpenId())){
						keptArray.put(jArray.getJSONObject(i));
					}
				}
			} catch (JSONException e) {
				// A failure partway through the loop keeps only the entries accepted before it, so
				// the saved list shrinks to those.
				e.printStackTrace();
			}
			
			SharedPreferences.Editor infoEdit = propPref.edit();	
			// An emptied list is saved as "" rather than "[]", so the length checks in the methods
			// above treat it as no stored users.
			if(keptArray.length()>0){
				infoEdit.putString("SL.user", keptArray.toString());
			}else{
				infoEdit.putString("SL.user", "");
			}
			infoEdit.commit();
		}
	}
	
	
	

	/**
	 * 设置对话框窗口的外观<br>
	 * 主要设置对话框的最大最小尺寸
	 * 
	 * @param dlg
	 * @param ctx
	 */
	public static void setDialogWindowAttr(Dialog dlg, Context ctx) {
		Window window = dlg.getWindow();
		// lp is the window's attribute object; the setAttributes call below is what applies the
		// changed gravity and size.
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;

		// FILL_PARENT in both directions makes the centred dialog span its parent window.
		lp.width = WindowManager.LayoutParams.FILL_PARENT;
		lp.height = WindowManager.LayoutParams.FILL_PARENT;
		dlg.getWindow().setAttributes(lp);
	}
	
	

}
