/*
 * Shows a non-cancelable customer service dialog built from the gc_peopleservice_dialog layout.
 * Its only wired control is gc_back, which dismisses the dialog. The controller is a lazily
 * created singleton.
 */
package com.bw.bradaza.gcsdk.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;

public class GcPeopleServiceCtl {
	protected static GcPeopleServiceCtl Instance = null;
	private Activity mContext;
	private AlertDialog gc_peopleservice_dialog;
	//返回按钮
	private Button gc_back;

	
	public static GcPeopleServiceCtl getInstance() {
		if (Instance == null) {
			Instance = new GcPeopleServiceCtl();
		}
		return Instance;
	}

	/**
	 * Each call builds and shows a new dialog and points the fields at it. Because
	 * setCancelable(false) is set, the back key does not close it; only gc_back does.
	 */
	public void init(Activity context) {
		mContext = context;
		gc_peopleservice_dialog = new AlertDialog.Builder(context,
				context.getResources().getIdentifier("BwDialog", "style", context.getPackageName()))
						.create();
		gc_peopleservice_dialog.show();
		gc_peopleservice_dialog.setCancelable(false);
		Window window = gc_peopleservice_dialog.getWindow();
		window.setContentView(context.getResources().getIdentifier("gc_peopleservice_dialog", "layout",
				context.getPackageName()));
		gc_back = (Button) window.findViewById(
				context.getResources().getIdentifier("gc_back", "id", context.getPackageName()));

		setOnClick();
	}
	
	private void setOnClick() {
		gc_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gc_peopleservice_dialog.dismiss();
			}
		});
	}
}
