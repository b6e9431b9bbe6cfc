/*
 * Read-only view of one HTTP request, covering its method, URI parts, content type and length,
 * host header, and the local and remote addresses and ports.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface HttpRequestInfo {

    /**
     * Holds only empty methods that do nothing when called, and their error-level deprecation
     * steers callers to the replacement host and port accessors.
     */
    final class LegacyAccessors {
        @DeprecatedApi(level = DeprecationSeverity.ERROR, message = "Use localHost or serverHost instead")
        public static void getLocalHostLegacy() {
        }

        @DeprecatedApi(level = DeprecationSeverity.ERROR, message = "Use localPort or serverPort instead")
        public static void getLocalPortLegacy() {
        }
    }

    @NotNull
    String getContentType();

    int getContentLength();

    @NotNull
    RequestMethod getMethod();

    @NotNull
    String getHostHeader();

    @NotNull
    String getLocalAddress();

    int getLocalPort();

    @NotNull
    String getPathInfo();

    int getRemotePort();

    @NotNull
    String getQueryString();

    @NotNull
    String getRemoteAddress();

    int getServerPort();

    @NotNull
    String getUri();

    @NotNull
    String getScheme();

    @NotNull
    String getVersion();
}
