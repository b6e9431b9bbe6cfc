/*
 * Returns the latest snapshot from the holder as UTF-8 text bytes, whatever the request asks for.
 * A request made before any snapshot exists, or while the snapshot is empty, fails with
 * FileNotFoundException.
 */
package io.bidmachine.analytics.internal.sources;

import com.explorestack.protobuf.ByteString;
import com.explorestack.protobuf.BytesValue;

import io.bidmachine.analytics.internal.content.ContentSources;
import io.bidmachine.analytics.internal.model.ContentRequests;
import io.bidmachine.analytics.internal.snapshot.Snapshot;
import io.bidmachine.analytics.internal.snapshot.SnapshotHolder;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import kotlin.text.Charsets;

public final class SnapshotBytesSource implements ContentSources.ContentSource {
    private final SnapshotHolder snapshots;

    public SnapshotBytesSource(SnapshotHolder holder) {
        this.snapshots = holder;
    }

    @Override
    public BytesValue read(ContentRequests.ContentRequest contentRequest) throws IOException {
        // The request argument is not used, so every request gets the same current snapshot.
        Snapshot snapshot = this.snapshots.get();
        if (snapshot == null) {
            throw new FileNotFoundException("No data received yet");
        } else if (!snapshot.isEmpty()) {
            // The snapshot's text form, from toString, is encoded as UTF-8 and copied into a
            // ByteString.
            return BytesValue.newBuilder().setValue(ByteString.readFrom(new ByteArrayInputStream(snapshot.toString().getBytes(Charsets.UTF_8)))).build();
        } else {
            throw new FileNotFoundException("Empty data");
        }
    }
}
