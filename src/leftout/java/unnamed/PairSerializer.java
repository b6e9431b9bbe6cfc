/*
 * Plugs pair access into the ov8 base class. The constructor hands both element serializers to the
 * base and builds the descriptor from their descriptors. b and d read the two halves out of an
 * Pair, and f builds a new Pair from a key and a value through TuplesKt.to.
 */
package unnamed;

import java.util.Objects;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.descriptors.SerialDescriptor;

import org.jetbrains.annotations.NotNull;

/**
 * Serializer for key/value pairs, described as "kotlin.Pair" with the elements
 * "first" and "second".
 */
@k0d
public final class PairSerializer<K, V>
extends ov8<K, V, Pair<? extends K, ? extends V>> {

    /**
     * Built once in the constructor and returned by getDescriptor, so every call sees the same
     * instance.
     */
    @NotNull
    public final SerialDescriptor descriptor;

    public PairSerializer(
            @NotNull KSerializer<K> keySerializer,
            @NotNull KSerializer<V> valueSerializer
    ) {
        // Both element serializers must be non-null; requireNonNull throws NullPointerException
        // before the base class sees either of them.
        super(Objects.requireNonNull(keySerializer), Objects.requireNonNull(valueSerializer), null);
        this.descriptor = nje.e(
                "kotlin.Pair",
                new SerialDescriptor[] { },
                builder -> {
                    builder.getClass();
                    // Element order matters: "first" is declared before "second", and each takes
                    // the descriptor of its own element serializer.
                    b72.b(builder, "first", keySerializer.getDescriptor(), null, false, 12, null);
                    b72.b(builder, "second", valueSerializer.getDescriptor(), null, false, 12, null);
                    return Unit.INSTANCE;
                }
        );
    }

    @Override
    public @NotNull SerialDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * The key comes from Pair.getFirst() and, in d, the value from Pair.getSecond(); a null pair fails at getClass
     * before either is read.
     */
    @Override
    public K b(@NotNull Pair<? extends K, ? extends V> pair) {
        pair.getClass();
        return pair.getFirst();
    }

    @Override
    public V d(@NotNull Pair<? extends K, ? extends V> pair) {
        pair.getClass();
        return pair.getSecond();
    }

    @Override
    public @NotNull Pair<K, V> f(K  key, V value) {
        return TuplesKt.to(key, value);
    }
}
