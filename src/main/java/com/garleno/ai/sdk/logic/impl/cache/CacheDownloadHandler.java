/*
 * Downloads a URL as a stream and stores it in a cache directory under a name made from the URL's
 * hashCode, so getCachedFile can find it again from the same URL. download queues a GET request
 * that carries both the caller's callback and this handler. When the stream arrives, onResponse
 * saves it through a temporary file. It then hands the caller a Response holding the File, or a
 * FailureResponse if saving failed.
 */
package com.garleno.ai.sdk.logic.impl.cache;

import com.ai.t.network.Callback;
import com.ai.t.network.FailureResponse;
import com.ai.t.network.NetworkManager;
import com.ai.t.network.Request;
import com.ai.t.network.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class CacheDownloadHandler implements Callback<InputStream> {

    private String cacheDir;
    private final String appPackage;

    public CacheDownloadHandler(String cacheDir, String appPackage) {
        this.cacheDir = cacheDir;
        this.appPackage = appPackage;
    }

    // Writes the stream to a ".tmp" file, then renames it to its final name; returns null on failure.
    private File saveStream(InputStream inputStream, String localName) {
        File tempFile = null;
        try {
            try {
                tempFile = new File(cacheDir + File.separator + localName + ".tmp");
                // Creates the cache directory if needed, so the first save into a new directory
                // works.
                if (!tempFile.getParentFile().exists()) tempFile.getParentFile().mkdirs();

                try (FileOutputStream fos = new FileOutputStream(tempFile)) {
                    // Copies in 8 KB chunks until read returns -1; a read of 0 bytes simply loops
                    // again.
                    byte[] buffer = new byte[1024 * 8];
                    int sz;
                    while ((sz = inputStream.read(buffer)) >= 0) {
                        fos.write(buffer, 0, sz);
                    }
                }
                inputStream.close();
                // Only the finished copy takes the final name, so getCachedFile does not see a
                // half-written file.
                tempFile.renameTo(new File(cacheDir + File.separator + localName));
            } catch (Exception e) {
                // On any error the partial temp file is deleted.
                if (tempFile != null) {
                    try {
                        tempFile.delete();
                    } catch (Exception ee) {
                        ee.printStackTrace();
                    }
                }
                e.printStackTrace();
                tempFile = null;
            }
        } finally {
            try {
                // Closes the stream on every path, including when the copy threw before the first
                // close.
                inputStream.close();
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
        return tempFile;
    }

    public Request download(String url, Callback<File> callback) {
        // The caller's callback is added before this handler; onResponse takes a callback off the
        // request with popCallback and passes it the saved File. The raw cast lets a
        // Callback<File> sit on a request whose body is an InputStream.
        Request req = Request.newBuilder(InputStream.class)
                .addHeader("Referer", "sdk.android."+appPackage)
                .setMethod("GET")
                .setBaseUrl(url)
                .setRetryCount(30000)
                .setMaxRetries(30000)
                .addCallback((Callback) callback)
                .addCallback(this)
                .build();
        NetworkManager.getInstance().enqueue(req);
        return req;
    }

    public File getCachedFile(String url) {
        // The name is the URL's hashCode in decimal: "a" gives 97, and a negative hash gives a
        // name such as -5. Returns null when no such file exists.
        File ret = new File(cacheDir + File.separator + url.hashCode());
        if (!ret.exists()) {
            ret = null;
        }
        return ret;
    }

    @Override
    public boolean onResponse(Response<InputStream> response) {
        // With a null body nothing is saved or popped, and false is returned.
        if (response.getBody() != null) {
            InputStream inputStream = response.getBody();
            // The local name comes from the request's base URL, which download sets through
            // setBaseUrl(url), so it matches the name getCachedFile derives from the URL.
            String localName = "" + response.getRequest().getBaseUrl().hashCode();
            File file = saveStream(inputStream, localName);
            if (file == null) {
                Callback callback = response.getRequest().popCallback();
                if (callback != null) {
                    // A save failure reaches the caller as status -1 with a null error, which
                    // AdCacheManager reports as the failed URL with no Throwable.
                    callback.onFailure(new FailureResponse(response.getRequest(), -1, null));
                }
                return true;
            } else {
                Callback callback = response.getRequest().popCallback();
                if (callback != null) {
                    // The file passed on is the saved file under the cache directory.
                    callback.onResponse(new Response<File>(response.getRequest(), response.getStatusCode(), new File(cacheDir + File.separator + localName)));
                }
            }
        }
        return false;
    }

    @Override
    public boolean onFailure(FailureResponse failureResponse) {
        return false;
    }

}
