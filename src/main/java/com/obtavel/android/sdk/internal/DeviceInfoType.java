/*
 * Lists the advertiser identifier types, each with a one-byte code and the string prefix placed
 * before the identifier in requests, and looks a type up by its code.
 */
package com.obtavel.android.sdk.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Advertiser identifier type.
 */
public enum DeviceInfoType {

    /**
     * The constants can name the codes and prefixes declared below because those are compile-time
     * constants, inlined instead of read from fields not yet set.
     */
    IFA(DeviceInfoType.IFA_CODE, DeviceInfoType.IFA_PREFIX),
    SHA(DeviceInfoType.SHA_CODE, DeviceInfoType.SHA_PREFIX);

    private static final byte IFA_CODE = 1;
    private static final byte SHA_CODE = 2;

    private static final String IFA_PREFIX = "ifa:";
    private static final String SHA_PREFIX = "sha:";

    private static final Map<Byte, DeviceInfoType> valueMap = new HashMap<>();

    public byte getValue() {
        return value;
    }

    private void setValue(byte value) {
        this.value = value;
    }

    public String getIdentifier() {
        return identifier;
    }

    private void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    private byte value;
    private String identifier;

    static {
        // Runs after every constant is built, so each code is mapped; an unknown code makes
        // valueOf return null.
        for (DeviceInfoType type : DeviceInfoType.values()) {
            valueMap.put(type.getValue(), type);
        }
    }

    DeviceInfoType(byte value, String identifier){
        setValue(value);
        setIdentifier(identifier);
    }

    /**
     * Overloads the generated valueOf(String) with a lookup by byte code, so 2 gives SHA.
     */
    public static DeviceInfoType valueOf(byte value) {
        return valueMap.get(value);
    }


}
