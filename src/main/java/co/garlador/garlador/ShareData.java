package co.garlador.garlador;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the key-value data kept with a share (see {@link ShareConfig#data(Map)}).
 */
@Keep
public final class ShareData {
    private ShareData() {}

    /**
     * @return a new mutable map holding the one pair.
     */
    @Keep
    @NonNull
    public static Map<String, Object> of(@NonNull String key, @Nullable Object value) {
        Map<String, Object> data = new HashMap<>();
        data.put(key, value);
        return data;
    }
}
