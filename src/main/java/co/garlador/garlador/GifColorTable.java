package co.garlador.garlador;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

/**
 * A gif palette: up to 256 colours (0xRRGGBB). Each pixel of an encoded gif takes the nearest one.
 */
@Keep
public final class GifColorTable {
    final int[] colors;

    @Keep
    public GifColorTable(@NonNull int... colors) {
        if (colors.length == 0 || colors.length > 256) {
            throw new IllegalArgumentException("A gif color table holds 1 to 256 colors");
        }
        this.colors = colors.clone();
    }
}
