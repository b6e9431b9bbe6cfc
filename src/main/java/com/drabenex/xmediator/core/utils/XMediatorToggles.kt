/*
 * Feature toggles of the SDK. The server's init answer hands over the names of the toggles it turns
 * on (setInternalToggles); a few are on until then. Each flag reads whether its name is on.
 */
package com.drabenex.xmediator.core.utils

object XMediatorToggles {

    /**
     * Toggles that are on before the server has answered.
     */
    private val defaults = setOf("logger_enabled", "consent_information_enabled")

    @Volatile
    private var internalToggles: Set<String> = defaults

    /**
     * Replaces the enabled toggles with the defaults plus the names the server sent; null keeps
     * the defaults only.
     */
    fun setInternalToggles(toggles: Collection<String>?) {
        internalToggles = defaults + toggles.orEmpty()
    }

    /**
     * The names of every toggle that is on.
     */
    internal val all: Set<String> get() = internalToggles

    private fun isOn(name: String): Boolean = name in internalToggles

    internal val XMediatorToggles: Boolean get() = isOn("x_mediator_toggles")
    internal val adapterInitTimeout: Boolean get() = isOn("adapter_init_timeout")
    internal val adapterVersionsEnabled: Boolean get() = isOn("adapter_versions_enabled")
    internal val adaptiveBannerEnabled: Boolean get() = isOn("adaptive_banner_enabled")
    internal val autorefreshNetworkSdkEnabled: Boolean get() = isOn("autorefresh_network_sdk_enabled")
    internal val bannerImpressionErrorEnabled: Boolean get() = isOn("banner_impression_error_enabled")
    internal val bannerNetworkMissingImpression: Boolean get() = isOn("banner_network_missing_impression")
    internal val bannerRequestCancellingFixEnabled: Boolean get() = isOn("banner_request_cancelling_fix_enabled")
    internal val carrierInfoEnabled: Boolean get() = isOn("carrier_info_enabled")
    internal val clearTimeControlCallbackOnCancel: Boolean get() = isOn("clear_time_control_callback_on_cancel")
    internal val clientSessionResetDisabled: Boolean get() = isOn("client_session_reset_disabled")
    internal val closeDelay: Boolean get() = isOn("close_delay")
    internal val debuggingSuiteDeveloperSettings: Boolean get() = isOn("debugging_suite_developer_settings")
    internal val devicePropertiesEnabled: Boolean get() = isOn("device_properties_enabled")
    internal val excludeUnknownHostExceptionEnabled: Boolean get() = isOn("exclude_unknown_host_exception_enabled")
    internal val filterSkippedClientBids: Boolean get() = isOn("filter_skipped_client_bids")
    internal val forceTestDevice: Boolean get() = isOn("force_test_device")
    internal val fullscreenByPassStateMachine: Boolean get() = isOn("fullscreen_by_pass_state_machine")
    internal val fullscreenCheckAdapterIsReady: Boolean get() = isOn("fullscreen_check_adapter_is_ready")
    internal val fullscreenCreativeDetector: Boolean get() = isOn("fullscreen_creative_detector")
    internal val fullscreenCreativeDetectorJson: Boolean get() = isOn("fullscreen_creative_detector_json")
    internal val fullscreenCreativeDetectorWebView: Boolean get() = isOn("fullscreen_creative_detector_web_view")
    internal val fullscreenDetectorValidateActivity: Boolean get() = isOn("fullscreen_detector_validate_activity")
    internal val initCallbackWaitsForAdapters: Boolean get() = isOn("init_callback_waits_for_adapters")
    internal val isAdExpirationBannerEnabled: Boolean get() = isOn("ad_expiration_banner_enabled")
    internal val isAdExpirationReleaseDisposeBehaviorEnabled: Boolean get() = isOn("ad_expiration_release_dispose_behavior_enabled")
    internal val isAdExpirationReloadCheckFlagEnabled: Boolean get() = isOn("ad_expiration_reload_check_flag_enabled")
    internal val isAdMobAdaptiveBannerEnabled: Boolean get() = isOn("ad_mob_adaptive_banner_enabled")
    internal val isAdOpportunityEventTrackerEnabled: Boolean get() = isOn("ad_opportunity_event_tracker_enabled")
    internal val isAdReportedExpirationEnabled: Boolean get() = isOn("ad_reported_expiration_enabled")
    internal val isAdRepositoryForceBannerSizePhoneEnabled: Boolean get() = isOn("ad_repository_force_banner_size_phone_enabled")
    internal val isAdapterLoadInfoProviderEnabled: Boolean get() = isOn("adapter_load_info_provider_enabled")
    internal val isAppDisabled: Boolean get() = isOn("app_disabled")
    internal val isAppEnabled: Boolean get() = !isAppDisabled
    internal val isAppEventTrackerEnabled: Boolean get() = isOn("app_event_tracker_enabled")
    internal val isAppLovinAdaptiveBannerEnabled: Boolean get() = isOn("app_lovin_adaptive_banner_enabled")
    internal val isApplicationErrorTrackingEnabled: Boolean get() = isOn("application_error_tracking_enabled")
    internal val isApplicationExitTrackingCrashReasonsEnabled: Boolean get() = isOn("application_exit_tracking_crash_reasons_enabled")
    internal val isApplicationExitTrackingEnabled: Boolean get() = isOn("application_exit_tracking_enabled")
    internal val isApplicationExitTrackingSystemExitReasonsEnabled: Boolean get() = isOn("application_exit_tracking_system_exit_reasons_enabled")
    internal val isApplicationExitTrackingUserExitReasonsEnabled: Boolean get() = isOn("application_exit_tracking_user_exit_reasons_enabled")
    internal val isBannerAdSpaceRealTimeUpdateEnabled: Boolean get() = isOn("banner_ad_space_real_time_update_enabled")
    internal val isBannerNetworkAwareRetryEnabled: Boolean get() = isOn("banner_network_aware_retry_enabled")
    internal val isBetterAdLoadNotificationEnabled: Boolean get() = isOn("better_ad_load_notification_enabled")
    internal val isCappingCheckIdleToLoaded: Boolean get() = isOn("capping_check_idle_to_loaded")
    internal val isCappingEnabled: Boolean get() = isOn("capping_enabled")
    internal val isCdnFallbackEnabled: Boolean get() = isOn("cdn_fallback_enabled")
    internal val isCleanSavedIsChildDirectedEnabled: Boolean get() = isOn("clean_saved_is_child_directed_enabled")
    internal val isConsentGppStringEnabled: Boolean get() = isOn("consent_gpp_string_enabled")
    internal val isConsentInformationEnabled: Boolean get() = isOn("consent_information_enabled")
    internal val isDebuggerSuiteEnabled: Boolean get() = isOn("debugger_suite_enabled")
    internal val isDebuggingSuiteEventViewerEnabled: Boolean get() = isOn("debugging_suite_event_viewer_enabled")
    internal val isDestroyAdapterLeakFixEnabled: Boolean get() = isOn("destroy_adapter_leak_fix_enabled")
    internal val isFixExpirationWithFillOnCloseDisabled: Boolean get() = isOn("fix_expiration_with_fill_on_close_disabled")
    internal val isFullscreenEventDetector: Boolean get() = isOn("fullscreen_event_detector")
    internal val isFullscreenEventDetectorOnlyTrack: Boolean get() = isOn("fullscreen_event_detector_only_track")
    internal val isFullscreenImpressionEventSync: Boolean get() = isOn("fullscreen_impression_event_sync")
    internal val isFullscreenShowTimeoutDestroyEnabled: Boolean get() = isOn("fullscreen_show_timeout_destroy_enabled")
    internal val isGlobalCircuitBreakerWaterfallOnlyEnabled: Boolean get() = isOn("global_circuit_breaker_waterfall_only_enabled")
    internal val isHealthCheckAnalysisEnabled: Boolean get() = isOn("health_check_analysis_enabled")
    internal val isHealthCheckAutoBadgeEnabled: Boolean get() = isOn("health_check_auto_badge_enabled")
    internal val isHealthCheckBadgeDirectNavEnabled: Boolean get() = isOn("health_check_badge_direct_nav_enabled")
    internal val isHealthCheckBadgeToggleEnabled: Boolean get() = isOn("health_check_badge_toggle_enabled")
    internal val isHealthCheckDebuggingSuiteEnabled: Boolean get() = isOn("health_check_debugging_suite_enabled")
    internal val isHealthCheckEnabled: Boolean get() = isOn("health_check_enabled")
    internal val isIAFForceRequireTargetValueEnabled: Boolean get() = isOn("i_a_f_force_require_target_value_enabled")
    internal val isImpressionDbCleanupEnabled: Boolean get() = isOn("impression_db_cleanup_enabled")
    internal val isInstanceCachingEnabled: Boolean get() = isOn("instance_caching_enabled")
    internal val isInstanceSoftTimeoutEnabled: Boolean get() = isOn("instance_soft_timeout_enabled")
    internal val isLoggerEnabled: Boolean get() = isOn("logger_enabled")
    internal val isMetaViaAdMobDebugEnabled: Boolean get() = isOn("meta_via_ad_mob_debug_enabled")
    internal val isNetworkAutorefreshConfigurationEnabled: Boolean get() = isOn("network_autorefresh_configuration_enabled")
    internal val isNetworkAwareInitGatingEnabled: Boolean get() = isOn("network_aware_init_gating_enabled")
    internal val isNetworkAwareRetryEnabled: Boolean get() = isOn("network_aware_retry_enabled")
    internal val isPluginAnalyticsEventRoutingEnabled: Boolean get() = isOn("plugin_analytics_event_routing_enabled")
    internal val isPluginMmpTrackAttributionEnabled: Boolean get() = isOn("plugin_mmp_track_attribution_enabled")
    internal val isPurchaseTransactionIdEnabled: Boolean get() = isOn("purchase_transaction_id_enabled")
    internal val isPurchasesNotificationEnabled: Boolean get() = isOn("purchases_notification_enabled")
    internal val isPurchasesNotifyUnconvertedEnabled: Boolean get() = isOn("purchases_notify_unconverted_enabled")
    internal val isPurchasesSegmentationEnabled: Boolean get() = isOn("purchases_segmentation_enabled")
    internal val isRequestBodyCompressionEnabled: Boolean get() = isOn("request_body_compression_enabled")
    internal val isSegmentationSessionStatsEnabled: Boolean get() = isOn("segmentation_session_stats_enabled")
    internal val isSingleLoadForSimplifiedAdsEvaluatorEnabled: Boolean get() = isOn("single_load_for_simplified_ads_evaluator_enabled")
    internal val isTimeSinceLastAdViewedEnabled: Boolean get() = isOn("time_since_last_ad_viewed_enabled")
    internal val isTraceabilityHeadersEnabled: Boolean get() = isOn("traceability_headers_enabled")
    internal val isTrackCreativeTypeEnabled: Boolean get() = isOn("track_creative_type_enabled")
    internal val isUseSettingsPlacementsEnabled: Boolean get() = isOn("use_settings_placements_enabled")
    internal val liveTestingEnabled: Boolean get() = isOn("live_testing_enabled")
    internal val nativeSharesBannerImpressionDbSettings: Boolean get() = isOn("native_shares_banner_impression_db_settings")
    internal val roundTripLatencyTrackingEnabled: Boolean get() = isOn("round_trip_latency_tracking_enabled")
    internal val sendUserCustomPropertiesToAdapters: Boolean get() = isOn("send_user_custom_properties_to_adapters")
    internal val trackingErrorEnabled: Boolean get() = isOn("tracking_error_enabled")
    internal val viewabilityObstructionDisabled: Boolean get() = isOn("viewability_obstruction_disabled")
    internal val viewabilityTransparencyDisabled: Boolean get() = isOn("viewability_transparency_disabled")
    internal val viewabilityTransparencyRestrictiveEnabled: Boolean get() = isOn("viewability_transparency_restrictive_enabled")
    internal val viewabilityWindowFocusEnabled: Boolean get() = isOn("viewability_window_focus_enabled")
    internal val viewabilityEarlyFullKeysMatch: Boolean get() = isOn("viewability_early_full_keys_match")

    /**
     * Whether the toggle of the given name is on, for toggles whose names are built at run time.
     */
    internal fun isEnabled(name: String): Boolean = isOn(name)

    internal fun isAdQualityEnabled(): Boolean = isOn("ad_quality_enabled")
    internal fun isLogMessageDeduplicatorEnabled(): Boolean = isOn("log_message_deduplicator_enabled")
    internal fun isLogMessageDeduplicatorStatusEnabled(): Boolean = isOn("log_message_deduplicator_status_enabled")
    internal fun isLoggerLocalConfigurationHardcodeEnabled(): Boolean = isOn("logger_local_configuration_hardcode_enabled")
    internal fun isLoggerRemoteConfigurationHardcodeEnabled(): Boolean = isOn("logger_remote_configuration_hardcode_enabled")
    internal fun isNativeAdsForceRefreshOnPresentEnabled(): Boolean = isOn("native_ads_force_refresh_on_present_enabled")
    internal fun isPopulateExtrasEnabled(): Boolean = isOn("populate_extras_enabled")
    internal fun isRemoteLoggerRequeueFailedEntriesEnabled(): Boolean = isOn("remote_logger_requeue_failed_entries_enabled")
    internal fun isRemoteLoggerV2Enabled(): Boolean = isOn("remote_logger_v_2_enabled")
    internal fun isRemoteLoggingDisabled(): Boolean = isOn("remote_logging_disabled")
}
