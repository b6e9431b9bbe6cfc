/*
 * Lists four delivery guarantee levels and exposes them as an entry list.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

@ExperimentalFeature
@DslElement
@SinceVersion(version = "1.3")
public enum DeliveryGuarantee {
    @DslElement AT_MOST_ONCE,
    @DslElement AT_LEAST_ONCE,
    @DslElement EXACTLY_ONCE,
    @DslElement UNKNOWN;

    /**
     * Built once at class load from values(), so every getEntries call returns the same list.
     */
    private static final EnumEntryList entries = EnumEntryLists.entriesOf(values());

    @NotNull
    public static EnumEntryList<DeliveryGuarantee> getEntries() {
        return entries;
    }
}
