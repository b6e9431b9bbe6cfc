/*
 * Stands in for the AWS SDK's KinesisFirehoseRecorder (com.amazonaws.mobileconnectors.kinesis.kinesisrecorder),
 * which keeps records on disk and sends them to a Firehose delivery stream. Here the records are kept in memory and
 * a submit prints them, with their stream, as the stream would receive them.
 */
package com.amazonaws.mobileconnectors.kinesis.kinesisrecorder;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import host.Sandbox;

public class KinesisFirehoseRecorder {
    private final List<String[]> mRecords = new ArrayList<>();

    public synchronized void saveRecord(String data, String streamName) {
        mRecords.add(new String[] {streamName, data});
    }

    public synchronized long getDiskBytesUsed() {
        long bytes = 0;
        for (String[] record : mRecords) {
            bytes += record[1].getBytes(StandardCharsets.UTF_8).length;
        }
        return bytes;
    }

    public synchronized void submitAllRecords() {
        for (String[] record : mRecords) {
            Sandbox.standIn("KinesisFirehoseRecorder.submitAllRecords", record[0], record[1]);
        }
        mRecords.clear();
    }
}
