/*
 * Uploads a local file to Aliyun OSS and then tells the game server where it went, showing a
 * spinner the whole time. getInstance returns a shared instance, and init must run first to create
 * the client, with requests signed locally from the key id and secret. startUpload starts an async
 * put. Progress events re-show the dialog on the UI thread. On success, a GcUploadFileTask sends
 * the object URL and the caller's callback fires when that task finishes. On any failure the
 * dialog is dismissed and the callback gets status 1.
 */
package com.bw.bradaza.stub.plugin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider;
import com.alibaba.sdk.android.oss.common.utils.OSSUtils;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bw.bradaza.lite.task.GcUploadFileTask;
import com.bw.bradaza.lite.util.upload.UploadConfig;
import com.bw.bradaza.stub.Callback;
import com.bw.bradaza.stub.pojo.GcUserInfo;

public class OssAliyun {

	/**
	 * Created lazily by getInstance on the first call and reused afterwards.
	 */
	protected static OssAliyun Instance = null;
	/**
	 * Null until init runs. Calling startUpload before init makes asyncPutObject throw, which the
	 * outer catch reports as status 1.
	 */
	private OSSClient oss;
	private Context mContext;
	/**
	 * One field shared by every upload, so starting a second upload replaces the dialog the
	 * callbacks will dismiss.
	 */
	ProgressDialog mProgressDialog;

	public static OssAliyun getInstance() {
		if (Instance == null)
			Instance = new OssAliyun();
		return Instance;
	}

	public void init(final Activity context, final String accessKeyId, final String accessKeySecret, String endpoint) {

		mContext = context.getApplicationContext();

		// Each request is signed on the device by OSSUtils.sign with the stored key pair, not by a
		// remote signer.
		OSSCustomSignerCredentialProvider credentialProvider = new OSSCustomSignerCredentialProvider() {
			@Override
			public String signContent(String content) {

				return OSSUtils.sign(accessKeyId, accessKeySecret, content);
			}
		};

		OSSLog.enableLog();
		oss = new OSSClient(mContext.getApplicationContext(), endpoint, credentialProvider);
	}

	// 上传
	public void startUpload(final Activity activity, String bucketName, final String objectKey,
			String uploadFilePath, final Callback callback) {

		try {
			mProgressDialog = new ProgressDialog(activity);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Non-cancelable, so the dialog stays up until a completion path dismisses it.
			mProgressDialog.setCancelable(false);
			mProgressDialog.setMessage("上传中，请稍后...");
			mProgressDialog.show();

			PutObjectRequest put = new PutObjectRequest(bucketName, objectKey, uploadFilePath);
			put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
				@Override
				public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
					Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
					// Progress arrives off the UI thread, so re-showing is posted to the activity.
					// ReshowProgressDialog only shows it while currentSize < totalSize.
					activity.runOnUiThread(new ReshowProgressDialog(OssAliyun.this, currentSize, totalSize));
				}
			});
			// Returns at once. The success and failure callbacks run later on an SDK thread.
			oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
				@Override
				public void onSuccess(PutObjectRequest request, PutObjectResult result) {
					// 在主线程中将上传后的文件地址提交给服务器

					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							// The stored URL is UploadConfig.fileUrlPrefix + "/" + objectKey. For
							// example, the key "img/a.png" gives prefix + "/img/a.png".
							GcUploadFileTask uploadFileTask = new GcUploadFileTask(activity, GcUserInfo.getGcOpenId(),
									GcUserInfo.getGcUserName(), GcUserInfo.getRoleId(), GcUserInfo.getGameServerId(),
									UploadConfig.fileUrlPrefix + "/" + objectKey,
									new GcUploadFileTask.GcUploadFileTaskListener() {
										@Override
										public void onFinished(int status, String msg) {

											System.out.println("thread:" + Thread.currentThread().toString());
											try {
												// On success, the spinner is only dismissed once the
												// server report finishes, so it covers both the OSS
												// upload and the server call.
												if (mProgressDialog != null && mProgressDialog.isShowing()) {
													mProgressDialog.dismiss();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
											if (callback != null) {
												// Even after the OSS upload succeeded, the caller
												// sees status 1 if the server report returns a
												// non-zero status.
												if (status == 0) { // 上传成功
													callback.onFinished(0, "上传成功", null);
												} else { // 上传失败
													callback.onFinished(1, "上传失败", null);
												}
											}

										}
									});
							uploadFileTask.execute();
						}
					});

					// These logs run right after the UI work is posted, before the server report
					// has finished.
					Log.d("PutObject", "UploadSuccess");
					Log.d("ETag", result.getETag());
					Log.d("RequestId", result.getRequestId());
				}

				@Override
				public void onFailure(PutObjectRequest request, ClientException clientException,
						ServiceException serviceException) {

					System.out.println("thread:" + Thread.currentThread().toString());
					
					try {
						if (mProgressDialog != null && mProgressDialog.isShowing()) {
							mProgressDialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Runs on the SDK callback thread, not the UI thread.
					if (callback != null) { // 上传失败
						callback.onFinished(1, "上传失败", null);
					}

					// 请求异常
					if (clientException != null) {
						// 本地异常如网络异常等
						clientException.printStackTrace();
					}
					if (serviceException != null) {
						// 服务异常
						Log.e("ErrorCode", serviceException.getErrorCode());
						Log.e("RequestId", serviceException.getRequestId());
						Log.e("HostId", serviceException.getHostId());
						Log.e("RawMessage", serviceException.getRawMessage());
					}

				}

			});

		} catch (Exception e) {
			// Covers exceptions thrown while building the dialog or request, or from a missing
			// client, before any async callback exists.
			if (mProgressDialog != null && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
			if (callback != null) { // 上传失败
				callback.onFinished(1, "上传失败", null);
			}

			e.printStackTrace();
		}
	}
}
