/*
 * Holds one shared upload manager for the storage SDK, configured to send uploads over plain HTTP
 * to the host and port of the REST API base URL.
 */
package com.branovo.hysteria_android.utils;

import com.privitix.core.api.RestApi;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.net.URI;

public class UploadHelper
{
    public static final String URL_PREFIX = "http://image.app.example/";
    public static final String URL_PREFIX_OLD = "http://bucket-old.app.example/";
    private static UploadManager uploadManager = null;

    private UploadHelper(){}

    /**
     * Builds the manager on the first call and returns the same one afterwards, so the base URL is
     * read only once and later changes to it are not picked up.
     */
    public static synchronized UploadManager getInstance()
    {
        if (uploadManager == null)
        {
            synchronized (UploadHelper.class)
            {
                if (uploadManager == null)
                {
                    // 上传到服务器地址（host:port）
                    String upHost = URI.create(RestApi.getInstance().getBaseUrl()).getAuthority();
                    uploadManager = new UploadManager(new Configuration.Builder()
                            .zone(new FixedZone(new String[]{upHost})).useHttps(false).build());
                }
            }
        }

        return uploadManager;
    }
}
