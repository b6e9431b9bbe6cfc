/*
 * Shows the user info debug screen. launch() starts the screen with an isLoomit flag. onCreate
 * builds a UserInfoContract and writes each userInfoUI emission into four text views. The share
 * menu item asks the contract for a payload, which comes back on shareUserInfo and is sent on as
 * JSON. One coroutine scope created in onCreate owns both collections, and onDestroy tears down
 * the scope and then the contract.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.appinfo.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.TextView

import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.domain.GetUserInfo
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.presentation.UserInfoContract
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.presentation.UserInfoNotInitialized
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.userinfo.presentation.UserInfoViewModel
import com.weldedor.android.xmediator.core.debuggingsuite.utils.checkSdkInitializedOrFinish
import com.weldedor.android.xmediator.core.debuggingsuite.utils.configureActionBar
import com.weldedor.android.xmediator.core.debuggingsuite.utils.share
import com.weldedor.android.xmediator.core.debuggingsuite.utils.toJsonString
import com.weldedor.android.xmediator.core.internal.AppConfigs
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import com.weldedor.android.xmediator.core.internal.InitSettingsMapper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class UserInfoActivity : Activity() {
    companion object {
        /**
         * isLoomit travels as an intent extra and is read back in onCreate, where it defaults to
         * false.
         */
        fun launch(context: Context, isLoomit: Boolean) {
            XMediatorLogger.info(Category.debuggingSuite) { "Creating UserInfoActivity... isLoomit: $isLoomit" }
            val intent = Intent(context, UserInfoActivity::class.java)
            intent.putExtra("isLoomit", isLoomit)
            context.startActivity(intent)
        }
    }

    /**
     * scope and contract stay null when the SDK check fails, so every later use goes through safe
     * calls.
     */
    private var isLoomit = false
    private var scope: CoroutineScope? = null

    private var contract: UserInfoContract? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // All setup below runs only when checkSdkInitializedOrFinish returns true; otherwise
        // nothing is built or collected.
        if (checkSdkInitializedOrFinish(this)) {
            scope = CoroutineScope(DispatcherProvider().eventScope)
            isLoomit = intent.getBooleanExtra("isLoomit", false)

            setContentView(R.layout.com_weldedor_layout_activity_user_info)
            configureActionBar(
                R.string.com_weldedor_string_user_info_label,
                isLoomit,
            )
            // A UserInfoViewModel is built only when AppConfigs is initialized; otherwise
            // UserInfoNotInitialized supplies the contract. GetUserInfo receives the application
            // context, and the !! throws if that context is null.
            contract =
                if (AppConfigs.isInitialized()) {
                    UserInfoViewModel(
                        getUserInfo =
                            GetUserInfo(
                                context = AppConfigs.context.applicationContext!!,
                                repository = AppConfigs.debuggingSuiteRepository.value,
                                ifaProvider = AppConfigs.xifaProvider,
                                consentProvider = AppConfigs.consentRepository.value,
                                testDeviceChecker = AppConfigs.testDeviceStore,
                                developerSettings = { InitSettingsMapper.map(AppConfigs.initSettings) },
                            ),
                    )
                } else {
                    UserInfoNotInitialized()
                }

            // Each UserInfoUI emission overwrites all four text views. The ids must exist in the
            // layout set above, or setting text throws.
            scope?.launch {
                contract?.userInfoUI
                    ?.collect { uiEvent ->
                        findViewById<TextView>(R.id.user_id).text = uiEvent.userId
                        findViewById<TextView>(R.id.ifa_id).text = uiEvent.ifa
                        findViewById<TextView>(R.id.xifa_id).text = uiEvent.xIfa
                        findViewById<TextView>(R.id.debug_settings).text = uiEvent.debugSetting
                    }
            }
            // Each ShareUserInfo is turned into JSON with toJsonString and handed to share under
            // the title "User Info". This collector delivers the result of onShareClicked.
            scope?.launch {
                contract?.shareUserInfo?.collect { shareUserInfo ->
                    share(
                        this@UserInfoActivity,
                        "User Info",
                        shareUserInfo.toJsonString(),
                    )
                }
            }
        }
    }

    /**
     * Returning true makes the inflated share menu visible.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.com_weldedor_menu_share, menu)
        return true
    }

    /**
     * The scope is cancelled before onCleared so no collector runs against a screen being
     * destroyed.
     */
    override fun onDestroy() {
        scope?.cancel()
        contract?.onCleared()
        super.onDestroy()
    }

    /**
     * A share tap only triggers onShareClicked, and the payload arrives later through the
     * collector above. The tap is still reported as handled when the contract is null.
     */
    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean =
        when (menuItem.itemId) {
            R.id.action_share -> {
                contract?.onShareClicked()
                true
            }
            else -> super.onOptionsItemSelected(menuItem)
        }
}
