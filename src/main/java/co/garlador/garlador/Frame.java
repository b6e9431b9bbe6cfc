package co.garlador.garlador;

/**
 * The size of the frame last decoded into it.
 */
final class Frame {
    int width;
    int height;

    Frame(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
