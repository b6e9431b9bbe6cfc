/*
 * Seek map over zzage that can carry a start time. When startTimeUs is set and endPositionUs is
 * known, any seek at or after that time resolves to one fixed point. Other seeks, and zza when no
 * start time is set, fall back to the superclass.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzage;
import com.google.android.gms.internal.ads.zzahl;
import com.google.android.gms.internal.ads.zzahp;
import com.google.android.gms.internal.ads.zzahs;

public final class BoundedSeekMap extends zzage implements TimestampSeekable {
    /**
     * -9223372036854775807L marks this as unset, in which case zza and zzc defer to the
     * superclass.
     */
    public final long startTimeUs;
    public final long endPositionUs;

    public BoundedSeekMap(long startPositionUs, long endPositionUs, zzahl streamInfo, boolean allowSeeks) {
        this(startPositionUs, endPositionUs, streamInfo.zzf, streamInfo.zzc, false, true, -9223372036854775807L);
    }

    public BoundedSeekMap(long startPositionUs, long endPositionUs, int sampleRateHz, int channelCount,
            boolean allowSeeks, boolean allowSeeksWithoutLength, long startTimeUs) {
        super(startPositionUs, endPositionUs, sampleRateHz, channelCount, false, allowSeeksWithoutLength);
        this.startTimeUs = startTimeUs;
        // Equals the first constructor argument in every case; zzj returns it, and zzc treats -1
        // as unknown.
        this.endPositionUs = startPositionUs == -1L ? -1L : startPositionUs;
    }

    public BoundedSeekMap(long startPositionUs, long endPositionUs, int sampleRateHz, int channelCount,
            boolean allowSeeks, long startTimeUs) {
        this(startPositionUs, endPositionUs, sampleRateHz, channelCount, false, true, startTimeUs);
    }

    public final BoundedSeekMap withEndPosition(long endPosition) {
        // Unlike the constructors, this passes false as the last flag given to the superclass.
        return new BoundedSeekMap(endPosition, zzf(), zzh(), zzg(), false, false, this.startTimeUs);
    }

    @Override
    public final long zza() {
        long startTimeUs = this.startTimeUs;
        return startTimeUs != -9223372036854775807L ? startTimeUs : super.zza();
    }

    @Override
    public final zzahp zzc(long timeUs) {
        long startTimeUs = this.startTimeUs;
        if (startTimeUs != -9223372036854775807L) {
            long endPositionUs = this.endPositionUs;
            if (endPositionUs != -1L && timeUs >= startTimeUs) {
                // The position is endPositionUs less zzg(), but never before zzf().
                long safeMinOffset = Math.max(zzf(), endPositionUs - zzg());
                long someOffset = zze(zzf() + zzg());
                // With startTimeUs 5000 and zze giving 1200, the time is 3800; if zze gave 6000,
                // the time clamps to 0.
                long expectedDuration = startTimeUs - someOffset;
                zzahs startSeekPoint = new zzahs(Math.max(0L, expectedDuration), safeMinOffset);
                // The same point fills both slots, so a seek here has no neighbour to choose.
                return new zzahp(startSeekPoint, startSeekPoint);
            }
        }
        return super.zzc(timeUs);
    }

    @Override
    public final long zzi(long timeUs) {
        return zze(timeUs);
    }

    @Override
    public final long zzj() {
        return this.endPositionUs;
    }

    @Override
    public final int zzk() {
        return zzh();
    }
}
