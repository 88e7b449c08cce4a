/*
 * A FragmentActivity that shows the phone-code layout. On create it makes sure stored login info
 * exists: if the stored string is empty, it writes a one-element JSON array whose object holds
 * gcUserName under "userName". The back key is consumed so it does nothing.
 */
package com.bw.bradaza.gcsdk.controller;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.bw.bradaza.gcsdk.R;
import com.bw.bradaza.gcsdk.util.LogUtil;
import com.bw.bradaza.gcsdk.util.Util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GcLoginActivity extends FragmentActivity{
	
	public static final int UPDATE_PWD_SUCC_OBJECT = 9;
	public static final int FIND_PWD_PHONE_OBJECT = 8;
	public static final int UPDATE_PWD_OBJECT = 7;
	public static final int FIND_PWD_PROTECTION_OBJECT = 6;
	public static final int FIND_PWD_OBJECT = 5;
	public static final int OTHER_OBJECT = 4;
	public static final int NORMAL_OBJECT = 3;
	public static final int FIRST_OBJECT = 2;
	public static final int FAST_OBJECT = 1;
	
	private Button loginBtn;
	
	private String gcUserName = "";
	private String gcOpenId = "";
	
	private String password = "";
	private String autoUserName, autoPassword;
	
	private FragmentManager mFragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gc_login_phone_authcode_dialog);
		loginBtn = (Button) findViewById(R.id.login);
		
		loginBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
		// Seeding happens only when the stored string has length 0, so existing login info is
		// never overwritten here. The stored result looks like [{"userName":…}].
		String userInfo = Util.getLoginInfo(this);
		LogUtil.i("userInfo = "+userInfo);
		mFragmentManager = this.getSupportFragmentManager();
		if (userInfo.length() <= 0) {
			JSONObject jo = new JSONObject();
			try {
				jo.put("userName", gcUserName);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(jo);
			
			Util.setLoginInfo(this, jsonArray.toString());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning true consumes back presses, so back does not finish the activity. Every other
		// key goes to the default handling.
		case KeyEvent.KEYCODE_BACK:

			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
