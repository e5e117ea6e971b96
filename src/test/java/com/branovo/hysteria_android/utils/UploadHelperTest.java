/*
 * Uploads a small temp file through UploadHelper with an upload token taken from the app's API,
 * waits for the completion handler, then checks that the test server stored the same bytes under
 * the key the handler reports.
 */
package com.branovo.hysteria_android.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.branovo.hysteria_android.AppTestCase;
import com.branovo.hysteria_android.app.ApiInterface;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UploadOptions;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class UploadHelperTest extends AppTestCase {

    @Test
    public void uploadReachesTheServerWhichStoresTheFile() throws Exception {
        String token = ApiInterface.ApiFactory.createApi().onGetQiniuToken().execute().body().get("token").getAsString();
        byte[] photo = "生活照".getBytes(StandardCharsets.UTF_8);
        File file = File.createTempFile("photo", ".jpg");
        Files.write(file.toPath(), photo);
        // One-element arrays let the completion lambda pass results out, since a lambda can only
        // capture effectively final locals.
        ResponseInfo[] done = new ResponseInfo[1];
        String[] key = new String[1];
        // A null key leaves the key to the server; the handler reads the one used from the
        // response JSON.
        UploadHelper.getInstance().put(file.getPath(), null, token, (k, info, response) -> {
            key[0] = response.optString("key");
            done[0] = info;
        }, new UploadOptions(null, null, true, null, null));
        // The completion handler runs on its own time, so the test waits until it has set the
        // response info.
        waitUntil(() -> done[0] != null);
        // The response info is the failure message, so a failed upload shows its details.
        assertTrue(done[0].toString(), done[0].isOK());
        // The key from the response names the stored file, whose bytes must equal the bytes
        // written.
        assertArrayEquals(photo, server.uploadedFile(key[0]));
    }
}
