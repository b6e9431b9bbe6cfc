/*
 * Reads a named log stream, parses it line by line, and packs the parsed records into a serialized
 * OSLog message. The opener supplies the stream for the requested name. The parser turns each line
 * into a record, or into null when the line is skipped. Each kept record becomes an OSLog.Record
 * with a converted timestamp, tag, level, message and an empty source.
 */
package io.bidmachine.analytics.internal.sources;

import com.explorestack.protobuf.BytesValue;

import io.bidmachine.analytics.internal.content.ContentSources;
import io.bidmachine.analytics.internal.logs.LogLineParser;
import io.bidmachine.analytics.internal.logs.LogStreamOpener;
import io.bidmachine.analytics.internal.model.ContentRequests;
import io.bidmachine.analytics.internal.util.TimestampConverter;
import io.bidmachine.protobuf.sdk.OSLog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;

import unnamed.IllegalStateThrowKt;

public final class LogRecordsBytesSource implements ContentSources.ContentSource {
    private final LogStreamOpener opener;
    /**
     * The parser is created per source and reused for every line of every request.
     */
    private final LogLineParser parser;

    public LogRecordsBytesSource(LogStreamOpener opener) {
        this.opener = opener;
        this.parser = new LogLineParser();
    }

    @Override
    public BytesValue read(ContentRequests.ContentRequest contentRequest) throws FileNotFoundException, ParseException {
        if (contentRequest instanceof ContentRequests.ContentRequest.FileContentRequest) {
            List arrayList = new ArrayList();
            InputStream open = this.opener.open(((ContentRequests.ContentRequest.FileContentRequest) contentRequest).getName());
            // A null stream is treated like a stream with no lines, so the request ends in the "No
            // records found" error below.
            if (open != null) {
                // The stream is decoded as UTF-8 through a buffer of 8192 chars.
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(open, Charsets.UTF_8), 8192);
                try {
                    Iterator<String> lines = TextStreamsKt.lineSequence(bufferedReader).iterator();
                    while (lines.hasNext()) {
                        // Lines the parser cannot use come back as null and are skipped. A parse
                        // failure is thrown out after the reader is closed.
                        LogLineParser.LogRecord record = this.parser.parse(lines.next());
                        if (record != null) {
                            arrayList.add(OSLog.Record.newBuilder().setTimestamp(TimestampConverter.toTimestamp(record.getTimestamp())).setTag(record.getTag()).setLevel(record.getLevel()).setMessage(record.getMessage()).setSource("").build());
                        }
                    }
                } catch (Throwable th) {
                    // close the reader, keeping the original failure
                    try {
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(bufferedReader, th);
                    }
                }
                CloseableKt.closeFinally(bufferedReader, null);
            }

            // Every kept record goes into one OSLog message, which is serialized to bytes.
            if (!arrayList.isEmpty()) {
                return BytesValue.newBuilder().setValue(OSLog.newBuilder().addAllRecords(arrayList).build().toByteString()).build();
            }

            // A missing stream and a stream with no parsable lines both end here, so callers see
            // the same error.
            throw new FileNotFoundException("No records found");
        }
        // Only file requests are served; any other request ends here with a thrown error.
        IllegalStateThrowKt.throwIllegalState("Check failed.");
        return null;
    }

}
