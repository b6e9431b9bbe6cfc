/*
 * Exposes user info for display and turns share taps into one-off share events. On construction it
 * starts collecting the user info source into a state flow, so the display flow starts with the
 * no-data value and then always holds the latest value collected. A share tap reads that current
 * value, so it reflects whatever was last collected. onCleared cancels the scope, which ends both
 * the collection and any pending share emission.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.presentation

import kotlin.coroutines.CoroutineContext
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.domain.GetUserInfo
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.domain.ShareUserInfo
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

internal class UserInfoViewModel(
    private val getUserInfo: GetUserInfo,
    private val scope: CoroutineScope = CoroutineScope(DispatcherProvider().defaultDispatcher.value as CoroutineContext)
) : UserInfoContract {

    private val userInfoState = MutableStateFlow(UserInfoUI.noData())
    private val userInfoFlow = userInfoState
    /**
     * There is no replay buffer, so a share event emitted while nothing collects shareUserInfo is
     * dropped rather than delivered later.
     */
    private val shareEvents = MutableSharedFlow<ShareUserInfo>()
    private val shareUserInfoFlow = shareEvents.asSharedFlow()

    init {
        scope.launch {
            getUserInfo.execute().collect {
                userInfoState.value = it
            }
        }
    }

    override val userInfoUI: Flow<UserInfoUI>
        get() = userInfoFlow

    override val shareUserInfo: Flow<ShareUserInfo>
        get() = shareUserInfoFlow

    override fun onCleared() {
        scope.cancel()
    }

    override fun onShareClicked() {
        scope.launch {
            val share = ShareUserInfo.from(userInfoState.value)
            shareEvents.emit(share)
        }
    }
}
