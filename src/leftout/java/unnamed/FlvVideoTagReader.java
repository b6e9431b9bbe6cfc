/*
 * Converts FLV video tags carrying H.264 into track samples. readTagHeader must run first for each
 * tag: it rejects other codecs and stores the frame type that readTagData uses to mark keyframes.
 * The first sequence header sets nalLengthSize and publishes the format. Each later NAL packet has
 * its length prefixes replaced by start codes and is committed as one sample, with non-keyframes
 * dropped until a keyframe has been written.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzaft;
import com.google.android.gms.internal.ads.zzaia;
import com.google.android.gms.internal.ads.zzajb;
import com.google.android.gms.internal.ads.zzat;
import com.google.android.gms.internal.ads.zzey;
import com.google.android.gms.internal.ads.zzgv;
import com.google.android.gms.internal.ads.zzt;
import com.google.android.gms.internal.ads.zzv;

public final class FlvVideoTagReader extends TagReader {
    public final zzey lengthBuffer;
    public final zzey startCode;
    public int nalLengthSize;
    public boolean headerParsed;
    public boolean sampleWritten;
    public int frameType;

    public FlvVideoTagReader(zzaia trackOutput) {
        super(trackOutput);
        startCode = new zzey(zzgv.zza);
        lengthBuffer = new zzey(4);
    }

    @Override
    public final boolean readTagHeader(zzey data) throws zzajb {
        // The high four bits are the frame type and the low four the codec; only codec 7 passes,
        // and frame type 5 makes this return false.
        int header = data.zzs();
        int frameType = (header >> 4);
        int videoCodec = header & 15;
        if (videoCodec != 7) {
            throw new zzajb("Video format not supported: " + videoCodec);
        }
        this.frameType = frameType;
        return frameType != 5;
    }

    @Override
    public final boolean readTagData(zzey data, long timeUs) throws zzat {
        int packetType = data.zzs();
        long streamTime = data.zzy();
        // A repeated type 0, a type 1 before the header, or any other type falls through to return
        // false without output.
        if (packetType == 0) {
            if (!headerParsed) {
                zzey newCsdData = new zzey(new byte[data.zzd()]);
                data.zzm(newCsdData.zzi(), 0, data.zzd());
                zzaft avcConfig = zzaft.zza(newCsdData);
                nalLengthSize = avcConfig.zzb;
                zzt format = new zzt();
                format.zzn("video/x-flv");
                format.zzo("video/avc");
                format.zzk(avcConfig.zzl);
                format.zzv(avcConfig.zzc);
                format.zzw(avcConfig.zzd);
                format.zzC(avcConfig.zzk);
                format.zzr(avcConfig.zza);
                zzv videoFormat = format.zzQ();
                zzaia formatOutput = output;
                formatOutput.zzD(videoFormat);
                headerParsed = true;
                return false;
            }
        } else if (packetType == 1 && headerParsed) {
            boolean isKeyframe = frameType == 1;
            if (!sampleWritten && !isKeyframe) {
                return false;
            } else {
                zzey lengthScratchData = lengthBuffer;
                byte[] scratchBytes = lengthScratchData.zzi();
                scratchBytes[0] = 0;
                scratchBytes[1] = 0;
                scratchBytes[2] = 0;
                // Right-aligns the prefix in the zeroed 4-byte scratch buffer, so nalLengthSize 2
                // fills indices 2 and 3 and the value read back becomes the unit's byte count.
                int previousTagSize = 4 - nalLengthSize;
                int sampleSize = 0;

                // Replace each length-prefixed NAL unit with a start code followed by its payload.
                while (data.zzd() > 0) {
                    data.zzm(lengthScratchData.zzi(), previousTagSize, nalLengthSize);
                    lengthScratchData.zzh(0);
                    int bytesToWrite = lengthScratchData.zzH();
                    zzey startCodeData = startCode;
                    startCodeData.zzh(0);
                    zzaia sampleOutput = output;
                    sampleOutput.zzc(startCodeData, 4);
                    // Units of 10 and 20 bytes give sampleSize 4+10+4+20 = 38.
                    sampleSize += 4;
                    sampleOutput.zzc(data, bytesToWrite);
                    sampleSize += bytesToWrite;
                }

                // Stream time is scaled by 1000 and added, so a value of 40 places the sample
                // 40000 past timeUs.
                output.zze(timeUs + streamTime * 1000L, isKeyframe ? 1 : 0, sampleSize, 0, null);
                sampleWritten = true;
                return true;
            }
        }
        return false;
    }
}
