/*
 * Serves file content requests by reading a named file inside a fixed directory into a protobuf
 * BytesValue. The requested name is first turned into a file name by FilePaths, and the whole
 * stream is then read into a ByteString. Any other kind of request fails with an illegal-state
 * error.
 */
package io.bidmachine.analytics.internal.sources;

import com.explorestack.protobuf.ByteString;
import com.explorestack.protobuf.BytesValue;

import io.bidmachine.analytics.internal.content.ContentSources;
import io.bidmachine.analytics.internal.model.ContentRequests;
import io.bidmachine.analytics.internal.util.FilePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import kotlin.io.CloseableKt;

import unnamed.IllegalStateThrowKt;

public final class DirectoryBytesSource implements ContentSources.ContentSource {
    private final File directory;

    public DirectoryBytesSource(File file) {
        this.directory = file;
    }

    @Override
    public BytesValue read(ContentRequests.ContentRequest contentRequest) throws IOException {
        if (contentRequest instanceof ContentRequests.ContentRequest.FileContentRequest) {
            BytesValue.Builder builder = BytesValue.newBuilder();
            // If the file is missing or unreadable, the FileInputStream constructor throws an
            // IOException before the stream exists, so nothing needs closing.
            FileInputStream inputStream = new FileInputStream(new File(directory, FilePaths.toFileName(((ContentRequests.ContentRequest.FileContentRequest) contentRequest).getName())));
            ByteString content;
            try {
                // Reads the stream to its end, so the whole file is held in memory.
                content = ByteString.readFrom(inputStream);
            } catch (Throwable th) {
                // close the stream, keeping the original failure
                try {
                    throw th;
                } finally {
                    CloseableKt.closeFinally(inputStream, th);
                }
            }
            // On success the stream is closed here with no pending failure.
            CloseableKt.closeFinally(inputStream, null);
            return builder.setValue(content).build();
        }
        // A request that is not a file request ends here with a thrown error, so the null return
        // below is never reached.
        IllegalStateThrowKt.throwIllegalState("Check failed.");
        return null;
    }
}
