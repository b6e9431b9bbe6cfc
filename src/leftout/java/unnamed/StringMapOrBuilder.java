/*
 * Read-only accessors shared by a protobuf message and its builder for a string-to-string map and
 * a type string, which getTypeBytes also exposes as a ByteString.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.MessageLiteOrBuilder;

import java.util.Map;

public interface StringMapOrBuilder extends MessageLiteOrBuilder {
    boolean containsKey(String key);

    String get(String key);

    String getOrDefault(String key, String defaultValue);

    @Deprecated
    Map<String, String> getLegacyMap();

    Map<String, String> getMap();

    int getSize();

    String getType();

    ByteString getTypeBytes();
}
