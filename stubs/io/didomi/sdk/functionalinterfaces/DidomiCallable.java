/* Stands in for the Didomi SDK's DidomiCallable (io.didomi.sdk.functionalinterfaces): work to run once the SDK is ready. */
package io.didomi.sdk.functionalinterfaces;

public interface DidomiCallable {
    void call() throws Exception;
}
