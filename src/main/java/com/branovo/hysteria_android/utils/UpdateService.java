/*
 * Downloads an update APK in a bound service, checks it against an expected size and SHA-256 hash,
 * and opens the system package installer. A client binds through MBinder, sets the URL, size and
 * hash, then calls startDownloadApp. If a matching copy already sits in the download folder, it
 * installs at once. Otherwise one worker thread streams the file to disk while a second refreshes
 * a progress notification once a second. Both threads and progressListener share progress,
 * isDownloading and notifyShowing, and a finished, re-verified download is posted to the Handler,
 * which opens the installer.
 */
package com.branovo.hysteria_android.utils;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.branovo.hysteria_android.R;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public class UpdateService extends Service
{
    /**
     * Returned by onBind so a client in the same process can cast it to MBinder and reach this
     * instance through getService.
     */
    private final IBinder mBinder = new MBinder();
    /**
     * Folder on shared external storage that receives the APK; it ends in a slash because the file
     * name is appended directly, and writing here needs the storage permissions VersionHelper
     * requests.
     */
    private final String downloadPath = Environment.getExternalStorageDirectory() + "/appupdate/download/apk/";
    private final String TAG = "UpdateService";
    private VersionHelper.DownLoadListener downLoadListener = null;
    private Handler mhandler;
    private String url;
    private String saveFileName = null;
    /**
     * Expected byte length of the APK: checkFileExist deletes a cached file of any other length,
     * and the download uses it as the total when the server sends no length.
     */
    private int apkSize = 1024;
    /**
     * Expected hash as passed to setApkSize; matchesHash accepts it either as the raw digest bytes
     * or as the bytes of a hex string.
     */
    private byte[] sha256code;
    /**
     * Percent from 0 to 100, or -1 after a failure; written from the download thread through
     * progressListener and read by the notification thread, hence volatile.
     */
    private volatile int progress = 0;
    private int notifyId = 1;
    /**
     * Set when a download starts and cleared on completion or failure; startDownloadApp returns
     * early while it is true.
     */
    private volatile boolean isDownloading = false;
    private NotificationCompat.Builder mBuilder;
    private NotificationManagerCompat notificationManagerCompat;
    private Thread notifyThread = null;
    /**
     * Keeps the notification loop running; progressListener clears it on failure so the loop exits
     * and removes the notification.
     */
    private volatile boolean notifyShowing = false;

    public UpdateService()
    {
        // A Handler built without a looper binds to the thread that constructs the service, so
        // message 0 sent from the download thread runs installApk there instead of on the worker.
        this.mhandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 0:
                        installApk();
                        break;
                }
                return true;
            }

        });
    }

    /**
     * Returns this so setters can be chained before startDownloadApp, as VersionHelper does.
     */
    public UpdateService setDownLoadListener(VersionHelper.DownLoadListener listener)
    {
        downLoadListener = listener;
        return this;
    }

    /**
     * install application
     *
     * Note: this method should be called after download process
     */
    private void installApk()
    {
        // Has no effect when the APK is absent, because getInstallIntent then returns null.
        Intent intent = getInstallIntent();
        if (intent != null)
        {
            startActivity(intent);
        }
    }

    /**
     * Get install apk intent
     *
     * @return the install intent, or null if the apk file is missing
     */
    @Nullable
    private Intent getInstallIntent()
    {
        // get saved file and turn it into a uri to the file, then bind intent
        // content type
        File apkFile = new File(saveFileName);
        Log.v("UpdateService", saveFileName);

        // saveFileName is only assigned in checkFileExist, so that must have run first; new File
        // throws on a null name.
        if (!apkFile.exists() || !apkFile.isFile())
        {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri apkUri = Uri.fromFile(apkFile);
        // From Android N a file URI may not be handed to another app, so the file is exposed as a
        // content URI through a FileProvider whose authority must equal the one registered for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            apkUri = FileProvider.getUriForFile(this, "com.branovo.hysteria_android.fileProvider", apkFile);
        }
        intent.setDataAndType(apkUri, "application/vnd.android.package-archive");

        // start the installer in a new task
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // setFlags above replaced the earlier read-grant flag with NEW_TASK, so the grant is added
        // back; NEW_TASK is required because the activity is started from a Service context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        return intent;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent)
    {
        return mBinder;
    }

    public UpdateService setUrl(String url)
    {
        this.url = url;

        return this;
    }

    public UpdateService setApkSize(int apkSize, byte[] sha256code)
    {
        this.apkSize = apkSize;
        this.sha256code = sha256code;

        return this;
    }

    /**
     * Local binder: it only works for clients in the same process, which cast the IBinder they
     * receive back to this type.
     */
    public class MBinder extends Binder
    {
        UpdateService getService()
        {
            return UpdateService.this;
        }
    }

    /**
     * check if temporary folder exist, if not, create one
     * @return true if the folder exists or was created
     */
    public boolean checkTempPath()
    {
        // mkdirs also creates missing parent folders; false means the folder could not be made,
        // and checkFileExist then gives up.
        File file = new File(downloadPath);
        if (!file.exists())
        {
            return file.mkdirs();
        }

        return true;
    }

    // check if the file exists
    // delete the file if check failed
    public boolean checkFileExist()
    {
        // check local temporary download path
        if (checkTempPath() == false)
        {
            return false;
        }

        // get remote file name
        boolean isReady = false;
        String fileName = null;
        String[] items = url.split("/");
        for (String item : items)
        {
            if (item.endsWith(".apk"))
            {
                isReady = true;
                fileName = item;
                break;
            }
        }

        // some error in initialize process
        if (isReady == false)
        {
            // Returns before saveFileName is assigned, so a URL without an .apk segment leaves the
            // previous value in place.
            return false;
        }

        // check if exist
        saveFileName = downloadPath + fileName;
        File apkFile = new File(saveFileName);
        if (!apkFile.exists())
        {
            return false;
        }

        // check file size
        if (apkFile.length() != this.apkSize)
        {
            // delete for size check
            apkFile.delete();
            // Reached when the length differs, e.g. a partial file left by an interrupted
            // download; it has just been deleted so the next download writes a fresh file.
            return false;
        }

        // check sha256 code
        FileInputStream fis = null;
        try
        {
            fis = new FileInputStream(apkFile);
            // The file is hashed in chunks of up to 1,024,000 bytes, so memory use does not grow
            // with the APK size.
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[1024 * 1000];
            while (fis.available() > 0)
            {
                int len = fis.read(buffer);
                md.update(buffer, 0, len);
            }
            byte[] code = md.digest();

            // compare sha256code
            boolean matched = matchesHash(code);
            if (!matched)
            {
                // delete when the hash does not match
                apkFile.delete();
            }

            return matched;

        } catch (FileNotFoundException e)
        {
            // Every error path deletes the file and falls through to return false, so only a file
            // that passed both the size and the hash check is kept.
            e.printStackTrace();
            apkFile.delete();
        } catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
            apkFile.delete();
        } catch (IOException e)
        {
            e.printStackTrace();
            apkFile.delete();
        } finally
        {
            if (fis != null)
            {
                try
                {
                    fis.close();
                } catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }

        return false;
    }

    /**
     * Accepts the expected hash in two forms: the 32 raw digest bytes compared byte for byte, or
     * text holding the hex digest, compared after trimming and ignoring case. VersionHelper passes
     * the bytes of the JSON string, so text such as "AB12…" matches a digest whose hex is "ab12…".
     */
    private boolean matchesHash(byte[] code)
    {
        if (sha256code == null || code == null)
        {
            return false;
        }
        if (MessageDigest.isEqual(sha256code, code))
        {
            return true;
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : code)
        {
            // %02x prints each byte unsigned in lower case, e.g. a byte of -1 becomes "ff" and 10
            // becomes "0a".
            hex.append(String.format(Locale.US, "%02x", b));
        }
        return new String(sha256code).trim().equalsIgnoreCase(hex.toString());
    }

    /**
     * Returns at once when no URL was set or a download is running, so a repeated call does not
     * start a second write to the same file.
     */
    public void startDownloadApp()
    {
        // do not allow multiple DownLoad request
        if (url == null || isDownloading == true)
        {
            return;
        }

        // check if new version exits
        if (checkFileExist() == true)
        {
            // A verified cached copy skips the network: the listener gets 100 and the installer
            // opens directly.
            if (downLoadListener != null)
            {
                downLoadListener.onResult(100);
            }
            installApk();
        } else
        {
            // Set before either thread starts so a repeat call returns early; progress is reset so
            // a value from an earlier run does not show in the new notification.
            isDownloading = true;
            progress = 0;

            // prepare notification
            if (notificationManagerCompat == null)
            {
                notificationManagerCompat = NotificationManagerCompat.from(this);
            }
            mBuilder = (NotificationCompat.Builder) new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_logo);

            // set notification update thread
            notifyShowing = true;
            // Rebuilds the notification from the shared progress value once a second, regardless
            // of how often the download thread reports.
            notifyThread = new Thread(new Runnable() {
                @Override
                public void run()
                {
                    while (notifyShowing == true)
                    {
                        mBuilder.setContentTitle(String.format(Locale.getDefault(),"正在下载更新......%d%%", progress))
                                .setProgress(100, progress, false);
                        notificationManagerCompat.notify(notifyId, mBuilder.build());

                        // At 100 the title changes, an action that opens the installer is added
                        // when the file exists, the final notification is posted and the loop
                        // ends.
                        if (progress == 100)
                        {
                            mBuilder.setContentTitle("已完成下载，点击更新")
                                    .setProgress(100, progress, false);

                            Intent intent = getInstallIntent();
                            if (intent != null)
                            {
                                // Wraps the same install intent, so tapping the action starts the
                                // installer later, even after the automatic attempt.
                                PendingIntent pendingIntent = PendingIntent.getActivity(UpdateService.this, 0, intent, 0);

                                mBuilder.addAction(R.drawable.ic_logo, "升级", pendingIntent);
                            }

                            notificationManagerCompat.notify(notifyId, mBuilder.build());
                            break;
                        } else
                        {
                            try
                            {
                                Thread.sleep(1000);
                            } catch (InterruptedException e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }

                    // After a failure progress is -1, so the notification is removed; after
                    // success progress is 100 and the final notification stays.
                    notifyShowing = false;
                    if (progress < 0)
                    {
                        notificationManagerCompat.cancel(notifyId);
                    }
                }
            });
            notifyThread.start();

            // start download thread
            DownLoadThread downloadThread = new DownLoadThread().setSaveFilePath(saveFileName).setListener(progressListener);
            // Writes to the saveFileName just set by checkFileExist and reports through
            // progressListener.
            downloadThread.start();
        }
    }

    // download thread
    private class DownLoadThread extends Thread
    {
        String saveFilePath = null;

        DownLoadThread setSaveFilePath(String path)
        {
            saveFilePath = path;

            return this;
        }

        private ProgressListener listener;

        DownLoadThread setListener(ProgressListener listener)
        {
            this.listener = listener;

            return this;
        }

        @Override
        public void run()
        {
            super.run();

            HttpURLConnection mconnection = null;
            URL mURL = null;
            try
            {
                // A malformed URL or a failure to open leaves mconnection null; openConnection
                // does not contact the server yet.
                mURL = new URL(url);
                mconnection = (HttpURLConnection) mURL.openConnection();
                mconnection.setConnectTimeout(6000);
            } catch (IOException e)
            {
                e.printStackTrace();
            }

            if (mconnection == null)
            {
                // Reports -1, which progressListener turns into the failed state.
                listener.update(-1, 0, true);
                return;
            } else
            {
                long readCount = 0;
                int totalLength = 0;
                BufferedOutputStream bos = null;
                BufferedInputStream bis = null;
                try
                {
                    // prepare the file
                    bos = new BufferedOutputStream(new FileOutputStream(new File(saveFilePath)));
                    // getInputStream sends the request; an HTTP error status throws IOException
                    // here and ends in the catch block.
                    bis = new BufferedInputStream(mconnection.getInputStream());

                    byte[] bbuf = new byte[100 * 1024];
                    int length = 0;

                    // get http file size (-1 when the server sends none: the size from the version info)
                    totalLength = mconnection.getContentLength();
                    // getContentLength also returns -1 when the length exceeds the int range, so
                    // such a response falls back to apkSize too.
                    if (totalLength < 0)
                    {
                        totalLength = apkSize;
                    }

                    while ((length = bis.read(bbuf)) != -1)
                    {
                        bos.write(bbuf, 0, length);
                        readCount += length;
                        // The chunk that brings readCount up to the total is not reported here;
                        // completion is reported once, after the streams are flushed and closed.
                        if (readCount != totalLength)
                        {
                            listener.update(readCount, totalLength, false);
                        }

                        try
                        {
                            // Sleeping 100 ms after each read of at most 100 KB limits the
                            // transfer to roughly 1 MB per second.
                            Thread.sleep(100);
                        } catch (InterruptedException e)
                        {
                            e.printStackTrace();
                        }
                    }

                    // wrap up network requests
                    bis.close();
                    // The file must be complete on disk before the final update, because
                    // progressListener then re-checks its size and hash and deletes it on a
                    // mismatch.
                    bos.flush();
                    bos.close();

                    // file download succeeded, unless it ended short of (or beyond) the size
                    listener.update(readCount == totalLength ? readCount : -1, totalLength, false);

                } catch (IOException e)
                {
                    e.printStackTrace();
                    if (listener != null)
                    {
                        // Reports -1; the partial file stays on disk until the next checkFileExist
                        // removes it for its wrong length.
                        listener.update(-1, 0, true);
                    }

                    // close the streams if exception caught
                    if (bos != null)
                    {
                        try
                        {
                            bos.close();
                        } catch (IOException e1)
                        {
                            e1.printStackTrace();
                        }
                    }

                    if (bis != null)
                    {
                        try
                        {
                            bis.close();
                        } catch (IOException e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs on the download thread. A negative count, or a complete count whose file then fails
     * checkFileExist, sets progress to -1 and stops the notification loop; otherwise progress is
     * 100 * read / total, e.g. 750,000 of 3,000,000 bytes gives 25. Installation is posted to
     * mhandler instead of run here.
     */
    ProgressListener progressListener = new ProgressListener() {

        @Override
        public void update(long bytesRead, long contentLength, boolean done)
        {
            if (bytesRead < 0 || (bytesRead == contentLength && !checkFileExist()))
            {
                progress = -1;
                notifyShowing = false;
                isDownloading = false;
                if (downLoadListener != null)
                {
                    downLoadListener.onResult(progress);
                }
            } else
            {
                // Multiplies before dividing in long arithmetic, so small fractions do not round
                // to zero and 100 * bytesRead cannot overflow an int.
                progress = (int) ((100 * bytesRead) / contentLength);
                Log.v(TAG, String.valueOf(progress));
                if (bytesRead == contentLength)
                {
                    isDownloading = false;
                    // ask the handler to install the downloaded apk
                    Message msg = Message.obtain();
                    msg.what = 0;
                    mhandler.sendMessage(msg);
                }

                if (downLoadListener != null)
                {
                    downLoadListener.onResult(progress);
                }
            }
        }
    };

    /**
     * Callback from DownLoadThread; a bytesRead of -1 signals failure.
     */
    interface ProgressListener
    {
        void update(long bytesRead, long contentLength, boolean done);
    }
}
