/*
 * Shows a sequence of splash logos in a full-screen, non-cancelable dialog, then reports
 * completion once. show loads every logo asset as a bitmap scaled to the screen, queues them, and
 * shows the first. A Handler chain then swaps images, waiting each logo's own time, until the
 * queue empties. The callback then gets 0 and the dialog is dismissed. The same finish happens at
 * once if the activity is gone, the dialog cannot show, or no logo loads.
 */
package com.bw.bradaza.stub.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import com.bw.bradaza.stub.Logo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * 展示启动界面
 */
public class GcSplashCtl {

	/**
	 * Lazily created by getInstance and shared, so a new show call replaces the dialog, queue and
	 * timing list.
	 */
	protected static GcSplashCtl Instance = null;// 单例

	private ImageView imageView;
	private AlertDialog gcSplashDialog;
	private Activity mContext;
	/**
	 * Holds only logos that decoded, in list order.
	 */
	private Queue<Bitmap> bm_displayQueue;// 启动页队列
	/**
	 * Filled in step with bm_displayQueue: a logo that fails to load adds to neither, so index i
	 * still matches the i-th shown image.
	 */
	private List<Long> seconds;// 显示时间

	public static GcSplashCtl getInstance() {
		if (Instance == null) {
			Instance = new GcSplashCtl();
		}
		return Instance;
	}

	/**
	 * Index into seconds for the image currently on screen; reset to 0 by each show call.
	 */
	int orderLogo = 0;

	/**
	 * 显示游戏Logo
	 * 
	 * @param context
	 * @param logoList
	 * @param callback
	 */
	public void show(final Activity context, List<Logo> logoList, final GcSplashCompleteCallback callback) {
		// callback is used without a null check on every path, so callers must pass one.
		if (context == null || context.isFinishing()) {
			callback.onFinished(0);
			dialogDismiss();
			return;
		}
		System.out.println("logo context:" + context);
		System.out.println("logos:" + logoList);
		orderLogo = 0;
		mContext = context;
		System.out.println("context:" + mContext);
		// Resources are looked up by name at runtime. A missing name gives id 0.
		int style = context.getResources().getIdentifier("gcStyle", "style", context.getPackageName());
		gcSplashDialog = new AlertDialog.Builder(context, style).create();

		System.out.println("gcSplashDialog:" + gcSplashDialog);
		try {
			// Showing can throw, for example if the activity's window is already gone. That path
			// still completes the callback.
			gcSplashDialog.show();
		} catch (Exception e) {
			System.out.println("gcsplashdialog.show exception");
			callback.onFinished(0);
			dialogDismiss();
			e.printStackTrace();
			return;
		}
		System.out.println("gcSplashDialogshow:");
		gcSplashDialog.setCancelable(false);
		System.out.println("gcSplashDialogshow:setCancelable");
		gcSplashDialog.setOwnerActivity(context);
		System.out.println("gcSplashDialog:gcSplashDialog:gcSplashDialog");
		Window splashDialogWindow = gcSplashDialog.getWindow();
		splashDialogWindow.setContentView(
				context.getResources().getIdentifier("gc_splash_dialog", "layout", context.getPackageName()));
		imageView = (ImageView) splashDialogWindow
				.findViewById(context.getResources().getIdentifier("gcSplashIV", "id", context.getPackageName()));
		System.out.println("imageView:imageView:imageView");
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		int mWidthPx = mDisplayMetrics.widthPixels;
		int mHeightPx = mDisplayMetrics.heightPixels;
		System.out.println("mDisplayMetrics:mDisplayMetrics:mDisplayMetrics");
		// 队列初始化
		bm_displayQueue = createBitmapQueue(context, logoList, mWidthPx, mHeightPx);
		System.out.println("bm_displayQueue" + bm_displayQueue);
		// If no asset decoded, the dialog closes immediately and the callback still fires.
		if (bm_displayQueue.isEmpty()) {
			callback.onFinished(0);
			dialogDismiss();
		} else {
			// The first logo is shown before any delay, and its time is seconds.get(0).
			imageView.setImageBitmap(bm_displayQueue.poll());
			// Example with two logos of 2 s and 3 s: the first shows for 2000 ms, then index 1
			// shows the second for 3000 ms, then the empty queue ends the chain.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					// The increment happens before the next image is polled, so orderLogo always
					// indexes the time of the image about to be shown.
					orderLogo = orderLogo + 1;
					System.out.println(bm_displayQueue + "---orderLogo:" + orderLogo);
					if (bm_displayQueue.isEmpty()) {
						System.out.println("bm_displayQueue empty");
						callback.onFinished(0);
						dialogDismiss();
					} else {
						imageView.setImageBitmap(bm_displayQueue.poll());
						// Reposts this same runnable, so the chain continues one step per logo.
						new Handler().postDelayed(this, seconds.get(orderLogo));
					}
				}
			}, seconds.get(orderLogo));

		}
	}

	/**
	 * 按assets资源创建启动界面图片队列
	 * 
	 * @param context
	 * @param logoList
	 */
	private Queue<Bitmap> createBitmapQueue(Context context, List<Logo> logoList, int mWidthPx, int mHeightPx) {
		// 队列初始化
		Queue<Bitmap> displayQueue = new LinkedList<Bitmap>();
		Bitmap bitmap;
		// Reset here so the timing list always matches the queue built in this call.
		seconds = new ArrayList<Long>();

		for (int i = 0; i < logoList.size(); i++) {
			System.out.println("createBitmapQueue:" + i);
			try {

				// Each failing logo is logged and skipped; the others still load.
				InputStream assetIS = context.getAssets().open(logoList.get(i).assetsName);

				bitmap = BitmapFactory.decodeStream(assetIS);
				assetIS.close();
				// The timing entry is added only after the bitmap is queued, keeping both lists
				// the same length.
				displayQueue.add(Bitmap.createScaledBitmap(bitmap, mWidthPx, mHeightPx, true));
				// Converted to milliseconds with a long multiply, so 3 becomes 3000L.
				seconds.add(logoList.get(i).visibleSeconds * 1000L);

			} catch (IOException e) {
				System.out.println("createBitmapQueue IOException");
				e.printStackTrace();
			} catch (Exception e) {
				System.out.println("createBitmapQueue exception");
				e.printStackTrace();
			}
		}
		return displayQueue;
	}

	// 隐藏Dialog
	public void dialogDismiss() {
		// Safe to call before any dialog exists; otherwise it dismisses the most recent one.
		if (gcSplashDialog != null)
			gcSplashDialog.dismiss();
	}

	/**
	 * Logo展示完成回调
	 */
	public interface GcSplashCompleteCallback {
		/**
		 * 当logo展示完成时的回调
		 * 
		 * @param status 显示状态： 0-Logo显示完成
		 */
		public void onFinished(int status);
	}

}
