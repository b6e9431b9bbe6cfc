/*
 * KSerializer for Parcelable values that works only with ParcelableDecoder and ParcelableEncoder,
 * reading or writing the value under the coder's key in its source or target. Any other decoder or
 * encoder is passed to ErrorReporter.
 */
package unnamed;

import android.os.Parcelable;

import java.util.Objects;

import kotlin.jvm.internal.Reflection;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

import org.jetbrains.annotations.NotNull;

/**
 * 用于序列化/反序列化Android Parcelable对象的KSerializer实现。
 */
public abstract class ParcelableSerializer<T extends Parcelable> implements KSerializer<T> {
    /**
     * One descriptor named android.os.Parcelable with no element descriptors; its k() value labels
     * the unsupported-coder errors.
     */
    @NotNull
    public final SerialDescriptor descriptor =
            DescriptorFactory.buildDescriptor("android.os.Parcelable", new SerialDescriptor[0], null, 4, null);

    @Override
    @NotNull
    public final T deserialize(@NotNull Decoder decoder) {
        if (decoder instanceof ParcelableDecoder) {
            ParcelableDecoder parcelableDecoder = (ParcelableDecoder) decoder;
            Parcelable parcelable = ParcelableReader.read(ParcelableReader.wrap(parcelableDecoder.getSource()),
                    parcelableDecoder.getKey(), Reflection.getOrCreateKotlinClass(Parcelable.class));
            // A null read fails here instead of escaping as a non-null result.
            Objects.requireNonNull(parcelable);
            // Unchecked cast: the value is read as a plain Parcelable, so a wrong subtype shows up
            // only where the caller uses it as T.
            return (T) parcelable;
        }
        // 只支持 ParcelableDecoder，其他解码器报错
        ErrorReporter.report(SerializerErrors.unsupportedDecoder(descriptor.getSerialName(), decoder));
        // Reached only if report returns, and callers then get null.
        return null;
    }

    @Override
    public final void serialize(@NotNull Encoder encoder, @NotNull T parcelable) {
        if (encoder instanceof ParcelableEncoder) {
            ParcelableEncoder parcelableEncoder = (ParcelableEncoder) encoder;
            ParcelableWriter.write(ParcelableWriter.wrap(parcelableEncoder.getTarget()), parcelableEncoder.getKey(), parcelable);
            return;
        }
        // 只支持 ParcelableEncoder，其他编码器报错
        ErrorReporter.report(SerializerErrors.unsupportedEncoder(descriptor.getSerialName(), encoder));
    }

    @Override
    @NotNull
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }
}
