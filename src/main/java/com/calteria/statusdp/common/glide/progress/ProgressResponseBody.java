package com.calteria.statusdp.common.glide.progress;

import a.ad;
import a.t;
import a.v;

import b.l;
import b.s;

public class ProgressResponseBody extends ad {
    private final t url;
    private final ad originalBody;
    private final ProgressListener listener;
    private b.e bufferedSource;

    public ProgressResponseBody(t url, ad originalBody, ProgressListener progressListener) {
        this.url = url;
        this.originalBody = originalBody;
        this.listener = progressListener;
    }


    /**
     * Returns the content type of the wrapped body.
     */
    @Override
    public v a() {
        return originalBody.a();
    }

    /**
     * Returns the content length of the wrapped body.
     */
    @Override
    public long b() {
        return originalBody.b();
    }

    /**
     * Returns the body's source, wrapped to report read progress.
     */
    @Override
    public b.e c() {
        // Built once and reused, so repeated c() calls share one byte count.
        if (bufferedSource == null) {
            bufferedSource = l.a(wrapSource(originalBody.c()));
        }

        return bufferedSource;
    }

    private s wrapSource(s source) {
        return new b.h(source) {
            long bytesRead = 0L;

            @Override
            public long a(b.c_2 sink, long byteCount) {
                long read = super.a(sink, byteCount);

                // The end-of-stream read (-1) sets the count to the full length, so the last
                // report has bytesRead equal to totalBytes.
                bytesRead = read != -1 ? bytesRead + read : originalBody.b();
                // Reports after every read, including the final one; ProgressDispatcher does the
                // throttling.
                listener.onProgress(url, bytesRead, originalBody.b());

                return read;
            }

        };
    }
}
