package com.bw.bradaza.stub.plugin;

/**
 * Shows the upload progress dialog again while the upload is still running. Re-shows the dialog
 * only while bytes remain, so a late progress event after completion does not bring it back.
 */
class ReshowProgressDialog
    implements Runnable
{

    final OssAliyun owner;
    final long currentSize;
    final long totalSize;

    /**
     * The sizes are taken when the event is posted, so run() judges that event's progress, not the
     * latest one.
     */
    ReshowProgressDialog(OssAliyun owner, long currentSize, long totalSize)
    {
        this.owner = owner;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
    }

    @Override
    public void run()
    {
        // show() throws when the activity's window is gone. That error is only printed and never
        // rethrown.
        try
        {
            // currentSize equal to totalSize means the transfer is finished, so the dialog is left
            // alone.
            if (currentSize < totalSize && owner.mProgressDialog != null)
                owner.mProgressDialog.show();
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
}
