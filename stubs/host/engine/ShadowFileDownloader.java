/* The engine's side of FileDownloader's native method: each download's result is printed. */
package host.engine;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.torbezo.hollywood.download.FileDownloader;

import host.Sandbox;

@Implements(FileDownloader.class)
public class ShadowFileDownloader {

    @Implementation
    protected static void nativeOnDownloadFinished(int cbId, boolean success, int httpStatusCode, String errorMessage) {
        Sandbox.engine("FileDownloader.nativeOnDownloadFinished", cbId, success, httpStatusCode, errorMessage);
    }
}
