/*
 * Serves file content requests by reading the converted file name as a path and returning its
 * bytes as a protobuf BytesValue. It works like the directory source but has no base directory.
 */
package io.bidmachine.analytics.internal.sources;

import com.explorestack.protobuf.ByteString;
import com.explorestack.protobuf.BytesValue;

import io.bidmachine.analytics.internal.content.ContentSources;
import io.bidmachine.analytics.internal.model.ContentRequests;
import io.bidmachine.analytics.internal.util.FilePaths;

import java.io.FileInputStream;
import java.io.IOException;

import kotlin.io.CloseableKt;

import unnamed.IllegalStateThrowKt;

public final class FileBytesSource implements ContentSources.ContentSource {
    @Override
    public BytesValue read(ContentRequests.ContentRequest contentRequest) throws IOException {
        if (contentRequest instanceof ContentRequests.ContentRequest.FileContentRequest) {
            BytesValue.Builder newBuilder = BytesValue.newBuilder();
            // A relative result from toFileName is resolved against the process's working
            // directory.
            FileInputStream inputStream = new FileInputStream(FilePaths.toFileName(((ContentRequests.ContentRequest.FileContentRequest) contentRequest).getName()));
            ByteString content;
            try {
                content = ByteString.readFrom(inputStream);
            } catch (Throwable th) {
                // close the stream, keeping the original failure
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(inputStream, th);
                }
            }
            // Once the read succeeds, the stream is closed with no failure attached.
            CloseableKt.closeFinally(inputStream, null);
            return newBuilder.setValue(content).build();
        }
        // Any request that is not a file request is rejected here with an illegal-state error.
        IllegalStateThrowKt.throwIllegalState("Check failed.");
        return null;
    }
}
