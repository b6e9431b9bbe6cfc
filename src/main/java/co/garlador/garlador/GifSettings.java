package co.garlador.garlador;

/**
 * Settings of every gif encoded from now on. colorTable is the palette; null means the encoder's
 * own 256-colour palette.
 */
final class GifSettings {
    static volatile GifColorTable colorTable;

    private GifSettings() {}
}
