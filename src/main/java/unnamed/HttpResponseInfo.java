/*
 * Read-only accessors for an HTTP response's status, headers, protocol, URL, encoding and reason,
 * with UNKNOWN declared as -1.
 */
package unnamed;

import java.util.List;

public interface HttpResponseInfo {

    int UNKNOWN = -1;

    int getStatus();

    List<HttpHeader> getResponseHeaders();

    String getProtocol();

    String getUrl();

    String getEncoding();

    String getReason();

    boolean isSuccessful();

    @Deprecated
    boolean isFromCache();

    @Deprecated
    boolean isRedirected();
}
