/*
 * The user-info contract before the SDK is initialized: no data, nothing to share.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.presentation

import com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.domain.ShareUserInfo
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf

internal class UserInfoNotInitialized : UserInfoContract {
    override val userInfoUI: Flow<UserInfoUI> = flowOf(UserInfoUI.noData())
    override val shareUserInfo: Flow<ShareUserInfo> = emptyFlow()

    override fun onShareClicked() = Unit

    override fun onCleared() = Unit
}
