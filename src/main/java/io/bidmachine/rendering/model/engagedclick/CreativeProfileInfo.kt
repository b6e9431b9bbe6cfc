/*
 * Pairs a creative profile with the source it came from. getDefault returns one shared instance
 * with the REGULAR profile and the NONE source.
 */
package io.bidmachine.rendering.model.engagedclick

class CreativeProfileInfo(
    val profile: CreativeProfile,
    val source: ProfileSource
) {
    companion object {
        private val defaultInfo: CreativeProfileInfo = CreativeProfileInfo(
            profile = CreativeProfile.REGULAR,
            source = ProfileSource.NONE
        )

        fun getDefault(): CreativeProfileInfo {
            return defaultInfo
        }
    }
}
