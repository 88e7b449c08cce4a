/*
 * A minimal host activity that connects the SDK to its own lifecycle. onCreate first hands the
 * activity to the SDK, then calls init with game id "1001", version "1.0", portrait orientation,
 * the mainland server and simplified Chinese. Every other lifecycle, new-intent, activity-result
 * and permission-result callback is passed on to the SDK after the framework's super call. Results
 * come back through Callbacks made by print, which write them to standard output.
 */
package com.bw.bradaza.example;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bw.bradaza.stub.BradaZaSDK;
import com.bw.bradaza.stub.Callback;

/**
 * A game's activity doing the host's part: it initialises the SDK with its game id, forwards its
 * lifecycle, permission answers and activity results, and prints each callback.
 */
public class ExampleGameActivity extends Activity {

	/**
	 * Tags the output with the call name so results of different requests can be told apart, e.g.
	 * print("init") prints "[game] init -> code=<code> msg=<msg> data=<data>".
	 */
	static Callback print(final String call) {
		return new Callback() {
			@Override
			public void onFinished(int code, String msg, String data) {
				System.out.println("[game] " + call + " -> code=" + code + " msg=" + msg + " data=" + data);
			}
		};
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK gets onCreate before init, so it has seen the activity before initialisation
		// begins.
		BradaZaSDK.getInstance().onCreate(this);
		BradaZaSDK.getInstance().init(this, "1001", "1.0", BradaZaSDK.ORIENTATION_PORTRAIT, BradaZaSDK.SERVER_MAINLAND,
				BradaZaSDK.LANGUAGE_CHINESE_SIMPLIFIED, print("init"));
	}

	@Override
	protected void onStart() {
		super.onStart();
		BradaZaSDK.getInstance().onStart(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		BradaZaSDK.getInstance().onRestart(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		BradaZaSDK.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		BradaZaSDK.getInstance().onPause(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		BradaZaSDK.getInstance().onStop(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		BradaZaSDK.getInstance().onDestroy(this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		BradaZaSDK.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		BradaZaSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// ExampleMain drives this path by calling the method directly with a grant for every
		// requested permission.
		BradaZaSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
	}
}
