package co.garlador.garlador;

/**
 * The offset of the device's clock from the Garlador backend's, so that the times kept with
 * shares are the backend's. The client measures it on each answer and stores it.
 */
final class ClockSync {
    private static volatile long offsetMs = 0;

    private ClockSync() {}

    static void setOffset(long offset) {
        offsetMs = offset;
    }

    /** The backend's time now, in milliseconds. */
    static long now() {
        return System.currentTimeMillis() + offsetMs;
    }
}
