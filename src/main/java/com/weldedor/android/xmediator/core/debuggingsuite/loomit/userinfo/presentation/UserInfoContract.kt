/*
 * What the user-info screen observes (the user's ids, consent and debug settings; the share payload)
 * and what it reports back.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.domain.ShareUserInfo
import kotlinx.coroutines.flow.Flow

internal interface UserInfoContract {
    val userInfoUI: Flow<UserInfoUI>
    val shareUserInfo: Flow<ShareUserInfo>

    fun onShareClicked()

    fun onCleared()
}
