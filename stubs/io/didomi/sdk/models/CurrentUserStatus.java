/* Stands in for the Didomi SDK's CurrentUserStatus (io.didomi.sdk.models): the regulation and each vendor's consent. */
package io.didomi.sdk.models;

import java.util.Map;

import io.didomi.sdk.Regulation;

public class CurrentUserStatus {

    public static class VendorStatus {
        private final String mId;
        private final boolean mEnabled;

        public VendorStatus(String id, boolean enabled) {
            mId = id;
            mEnabled = enabled;
        }

        public String getId() {
            return mId;
        }

        public boolean getEnabled() {
            return mEnabled;
        }
    }

    private final Regulation mRegulation;
    private final Map<String, VendorStatus> mVendors;

    public CurrentUserStatus(Regulation regulation, Map<String, VendorStatus> vendors) {
        mRegulation = regulation;
        mVendors = vendors;
    }

    public Regulation getRegulation() {
        return mRegulation;
    }

    public Map<String, VendorStatus> getVendors() {
        return mVendors;
    }
}
