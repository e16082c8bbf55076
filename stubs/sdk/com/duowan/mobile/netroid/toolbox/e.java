package com.duowan.mobile.netroid.toolbox;

import com.duowan.mobile.netroid.NetroidError;
import com.duowan.mobile.netroid.Request;
import com.duowan.mobile.netroid.p;
import com.duowan.mobile.netroid.v;
import com.duowan.mobile.netroid.x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Stands in for the Netroid HTTP library (obfuscated names kept as the callers use them).
 * toolbox.e = DownloadController: b() discards the download. The file is written next to its path
 * (".tmp") and moved there when complete, so a discarded or failed download leaves no file at the
 * path. A full disk fails it with NoSpaceLeftError.
 */
public class e {
    final DownloadRequest request;

    e(String storePath, String url, p<Void> listener) {
        request = new DownloadRequest(storePath, url, listener);
    }

    /** Discards the download; the listener then gets only a(). */
    public void b() {
        request.g();
    }

    static final class DownloadRequest extends Request<Void> {
        final File target;
        final File temp;
        final p<Void> progressListener;

        DownloadRequest(String storePath, String url, p<Void> listener) {
            super(url, listener);
            target = new File(storePath);
            temp = new File(storePath + ".tmp");
            progressListener = listener;
        }

        @Override
        public v handleResponse(HttpURLConnection connection, String charset) throws IOException, NetroidError {
            long fileSize = connection.getContentLengthLong();
            long downloaded = 0;
            InputStream in = connection.getInputStream();
            FileOutputStream out = new FileOutputStream(temp);
            try {
                byte[] buffer = new byte[16 * 1024];
                int count;
                while (!isCanceled() && (count = in.read(buffer)) != -1) {
                    write(out, buffer, count);
                    downloaded += count;
                    x.post(new ProgressTask(progressListener, fileSize, downloaded));
                }
            } finally {
                out.close();
            }
            if (isCanceled()) {
                temp.delete();
            } else if (!temp.renameTo(target)) {
                throw new IOException("cannot move " + temp + " to " + target);
            }
            return new v(new byte[0], charset);
        }

        private static void write(FileOutputStream out, byte[] buffer, int count) throws IOException, NoSpaceLeftError {
            try {
                out.write(buffer, 0, count);
            } catch (IOException e) {
                String message = String.valueOf(e.getMessage());
                if (message.contains("ENOSPC") || message.contains("No space left")) {
                    throw new NoSpaceLeftError(e);
                }
                throw e;
            }
        }

        @Override
        protected Void parse(v response) {
            return null;
        }
    }

    static final class ProgressTask implements Runnable {
        final p<Void> listener;
        final long fileSize;
        final long downloaded;

        ProgressTask(p<Void> listener, long fileSize, long downloaded) {
            this.listener = listener;
            this.fileSize = fileSize;
            this.downloaded = downloaded;
        }

        @Override
        public void run() {
            listener.a(fileSize, downloaded);
        }
    }
}
