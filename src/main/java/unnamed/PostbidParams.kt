package unnamed

/**
 * Immutable bundle of ad-unit identifiers, auto-refresh flags and extra load parameters.
 */
data class PostbidParams(
	val adUnitId: String,
	val adSpace: String?,
	val apsSlotId: String?,
	val maxEnableAutorefresh: Boolean,
	val fixAutoRefresh: Boolean,
	val loadExtraParams: Map<String, String>,
)
