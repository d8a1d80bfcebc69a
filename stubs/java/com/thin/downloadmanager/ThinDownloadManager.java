// Stand-in for ThinDownloadManager: downloads each request's URI to its destination file on a
// background thread and reports progress, completion or failure to its listener on the main thread.
package com.thin.downloadmanager;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class ThinDownloadManager {
    public static final int ERROR_DOWNLOAD_FAILED = 1;

    private final ExecutorService executor;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final AtomicInteger ids = new AtomicInteger();

    public ThinDownloadManager(int threadPoolSize) {
        executor = Executors.newFixedThreadPool(threadPoolSize);
    }

    public int add(final DownloadRequest request) {
        final int id = ids.incrementAndGet();
        executor.execute(new Runnable() {
            public void run() {
                String error = null;
                for (int attempt = 0; attempt <= request.retryPolicy.getMaxRetries(); attempt++) {
                    try {
                        download(id, request);
                        error = null;
                        break;
                    } catch (Exception e) {
                        error = String.valueOf(e.getMessage());
                    }
                }
                final String failure = error;
                if (request.listener != null) {
                    main.post(new Runnable() {
                        public void run() {
                            if (failure == null) {
                                request.listener.onDownloadComplete(id);
                            } else {
                                // Every kind of failure gives code 1 and the exception's message,
                                // where the library reports a separate error code for each kind.
                                request.listener.onDownloadFailed(id, ERROR_DOWNLOAD_FAILED, failure);
                            }
                        }
                    });
                }
            }
        });
        return id;
    }

    private void download(final int id, final DownloadRequest request) throws Exception {
        // No connect or read timeout is set, unlike the library, which takes its timeouts from the
        // request's retry policy.
        HttpURLConnection connection = (HttpURLConnection) new URL(request.uri.toString()).openConnection();
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new Exception("HTTP " + connection.getResponseCode());
            }
            final long total = connection.getContentLengthLong();
            File file = new File(request.destination.getPath());
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    final long downloaded = done;
                    if (request.listener != null) {
                        main.post(new Runnable() {
                            public void run() {
                                request.listener.onProgress(id, total, downloaded, total > 0 ? (int) (downloaded * 100 / total) : 0);
                            }
                        });
                    }
                }
            } finally {
                in.close();
                out.close();
            }
        } finally {
            connection.disconnect();
        }
    }

    public void release() {
        executor.shutdownNow();
    }
}
