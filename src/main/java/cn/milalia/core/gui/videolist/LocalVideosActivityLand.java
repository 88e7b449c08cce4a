/*
 * Shows the locally stored videos in a landscape list, with an edit mode for selecting, deleting
 * or uploading them. initView starts a background handler thread and posts adapter changes and
 * per-video work to it. UI updates come back to the main thread through UIHandler, where the
 * loading dialog is dismissed and the list reloaded. During uploads the activity forwards each
 * video's updates to the adapter, and the title shows the count the adapter reports.
 */
package cn.milalia.core.gui.videolist;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import cn.milalia.core.biz.Controller;
import cn.milalia.core.biz.VideoInfoBase;
import cn.milalia.core.gui.BitmapUtils;

import com.mob.MobSDK;
import com.mob.tools.MobHandlerThread;
import com.mob.tools.utils.ResHelper;
import com.mob.tools.utils.UIHandler;

import java.io.File;
import java.util.ArrayList;

public class LocalVideosActivityLand extends BaseVideosActivity implements VideoInfoBase.OnUpdateListener {

    private SrecLocalVideoLand layout;
    private VideoListAdapter adapter;
    /**
     * Runs long work off the UI thread, on the looper created in initView.
     */
    private Handler workHandler;


    /**
     * Forwards progress from each video registered during upload to the adapter so its row can
     * refresh.
     */
    @Override
    public void onUpdate(VideoInfoBase origin) {
        if (adapter != null) {
            adapter.onUpdate(origin);
        }
    }

    @Override
    public void onRemove(VideoInfoBase origin) {
    }

    @Override
    public void initView() {

        // A new thread started here gives workHandler its own looper, which keeps file deletion
        // and uploads off the main thread.
        MobHandlerThread mobHandlerThread = new MobHandlerThread();
        mobHandlerThread.start();
        workHandler = new Handler(mobHandlerThread.getLooper());


        layout = new SrecLocalVideoLand(activity.getContext());
        layout.backView.setOnClickListener(this);
        layout.ctrlView.setVisibility(View.GONE);
        setContentView(layout);

        adapter = new VideoListAdapter(activity.getContext());
        //回调显示视频数量
        adapter.setOnVideosChange(new OnVideosChange() {

            @Override
            public void onVideosChange(int count) {
                // Clamps negative counts to zero, so -1 shows as (0); the title is reset before
                // appending so counts do not pile up.
                int totalCount = Math.max(count, 0);
                layout.titleView.setText(ResHelper.getStringRes(MobSDK.getContext(), "srec_local_video"));
                layout.titleView.append("(" + totalCount + ")");
            }

        });


        //编辑、取消、删除、上传按钮
        layout.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                if (v.getId() == layout.editButton.getId()) {
                    // Upload is offered only when the Controller reports it as available; delete
                    // and cancel always appear.
                    if (Controller.getInstance().isUploadVideoAvailable()) {
                        layout.uploadButton.setVisibility(View.VISIBLE);
                    }
                    layout.deleteButton.setVisibility(View.VISIBLE);
                    layout.cancelButton.setVisibility(View.VISIBLE);
                    layout.editButton.setVisibility(View.GONE);
                    // Selection mode changes adapter state, so it is queued on the same single
                    // work looper as the later delete and upload tasks and runs in order with
                    // them.
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.setSelectMode(true);
                        }
                    });
                } else if (v.getId() == layout.cancelButton.getId()) {
                    //取消选择模式
                    layout.uploadButton.setVisibility(View.GONE);
                    layout.deleteButton.setVisibility(View.GONE);
                    layout.cancelButton.setVisibility(View.GONE);
                    layout.editButton.setVisibility(View.VISIBLE);
                    workHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Leaving select mode also drops the selection, so a later edit starts
                            // with nothing checked.
                            adapter.setSelectMode(false);
                            adapter.clearSelection();
                        }
                    });
                } else if (v == layout.deleteButton) { //delete
                    // Shown on the UI thread before the work is queued, and dismissed only in the
                    // UIHandler callback after every checked video has been processed.
                    Dialog mDialog = BitmapUtils.createLoadingDialog(((VideoListPage) activity).getContext());
                    mDialog.show();

                    workHandler.post(new Runnable() { // 耗时业务代码块

                        @Override
                        public void run() {
                            // Read on the work thread; with nothing checked the loop does nothing
                            // and the list still reloads.
                            ArrayList<VideoInfoBase> chks = adapter.getCheckedVideos();
                            for (VideoInfoBase vib : chks) {
                                File cover = new File(vib.getCoverPath());
                                vib.delete();
                            }
                            // Cleared after the loop so the reload below starts with nothing
                            // checked.
                            adapter.clearSelection();

                            // 改变UI的代码在UIHandler中执行
                            UIHandler.sendEmptyMessage(0, new Handler.Callback() {

                                @Override
                                public boolean handleMessage(Message msg) {
                                    mDialog.dismiss();

                                    //重新加载
                                    adapter.loadVideos();
                                    return false;
                                }
                            });

                        }
                    });
                } else if (v == layout.uploadButton) { //upload
                    final Dialog mDialog = BitmapUtils.createLoadingDialog(((VideoListPage) activity).getContext());

                    mDialog.show();
                    workHandler.post(new Runnable() { // 耗时业务代码块

                        @Override
                        public void run() {

                            ArrayList<VideoInfoBase> chks = adapter.getCheckedVideos();
                            for (VideoInfoBase vib : chks) {
                                // Each video is prepared, then registered so onUpdate receives its
                                // progress, before the Controller starts the upload.
                                vib.prepareUpload();
                                //bind callback

                                vib.setOnUpdateListener(LocalVideosActivityLand.this);
                                //upload it
                                Controller.getInstance().upload(vib, ((VideoListPage) activity).getContext(), false);

                            }
                            adapter.clearSelection();

                            // 改变UI的代码在UIHandler中执行
                            UIHandler.sendEmptyMessage(0, new Handler.Callback() {

                                @Override
                                public boolean handleMessage(Message msg) {
                                    mDialog.dismiss();

                                    //重新加载
                                    adapter.loadVideos();
                                    return false;
                                }
                            });

                        }
                    });
                }

            }
        });

        //绑定适配器
        layout.listView.setAdapter(adapter);

        // Initial load, after the adapter is bound to the list.
        adapter.loadVideos();

    }

    @Override
    public void onClick(View v) {
        if (v.equals(layout.backView)) {
            activity.finish();
        }
    }

    /**
     * Callback the adapter uses to report how many videos it holds; initView uses it to keep the
     * title count current.
     */
    public interface OnVideosChange {
        public void onVideosChange(int videos);
    }
}
