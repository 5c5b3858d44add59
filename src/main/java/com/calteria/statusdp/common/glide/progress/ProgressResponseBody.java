package com.calteria.statusdp.common.glide.progress;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class ProgressResponseBody extends ResponseBody {
    private final HttpUrl url;
    private final ResponseBody originalBody;
    private final ProgressListener listener;
    private BufferedSource bufferedSource;

    public ProgressResponseBody(HttpUrl url, ResponseBody originalBody, ProgressListener progressListener) {
        this.url = url;
        this.originalBody = originalBody;
        this.listener = progressListener;
    }


    /**
     * Returns the content type of the wrapped body.
     */
    @Override
    public MediaType contentType() {
        return originalBody.contentType();
    }

    /**
     * Returns the content length of the wrapped body.
     */
    @Override
    public long contentLength() {
        return originalBody.contentLength();
    }

    /**
     * Returns the body's source, wrapped to report read progress.
     */
    @Override
    public BufferedSource source() {
        // Built once and reused, so repeated source() calls share one byte count.
        if (bufferedSource == null) {
            bufferedSource = Okio.buffer(wrapSource(originalBody.source()));
        }

        return bufferedSource;
    }

    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            long bytesRead = 0L;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException {
                long read = super.read(sink, byteCount);

                // The end-of-stream read (-1) sets the count to the full length, so the last
                // report has bytesRead equal to totalBytes.
                bytesRead = read != -1 ? bytesRead + read : originalBody.contentLength();
                // Reports after every read, including the final one; ProgressDispatcher does the
                // throttling.
                listener.onProgress(url, bytesRead, originalBody.contentLength());

                return read;
            }

        };
    }
}
