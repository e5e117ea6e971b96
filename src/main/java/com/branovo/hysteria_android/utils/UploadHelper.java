package com.branovo.hysteria_android.utils;

import com.qiniu.android.storage.UploadManager;

public class UploadHelper
{
    public static final String URL_PREFIX = "http://image.app.example/";
    public static final String URL_PREFIX_OLD = "http://bucket-old.app.example/";
    private static UploadManager uploadManager = null;

    private UploadHelper(){}

    public static synchronized UploadManager getInstance()
    {
        if (uploadManager == null)
        {
            synchronized (UploadHelper.class)
            {
                if (uploadManager == null)
                {
                    uploadManager = new UploadManager();
                }
            }
        }

        return uploadManager;
    }
}
