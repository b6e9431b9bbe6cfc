package co.garlador.garlador;

/**
 * The base of the listeners an app hands to Garlador. callbackTag names, per thread, the callback
 * that a call was given, so the logs of that call can say which callback answers it.
 */
public interface Listener {
    ThreadLocal<String> callbackTag = new ThreadLocal<>();
}
