/*
 * Collects software facts about the running app and device as a string map: OS version strings,
 * the WebView default user agent, the country and language of the app's first configured locale,
 * the installer package and, at higher detail levels, build and preview details. initialize must
 * run first to store the Application and read the user agent. Until then, or after close clears
 * the application, country and language come back empty and the installer lookup gives "unknown".
 * getInfo reads this shared state on every call. Each key is upper-case text lowered with
 * Locale.US, e.g. "SOFTWARE_LANGUAGE" becomes "software_language".
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.webkit.WebSettings;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.LazyKt;
import kotlin.TuplesKt;
import kotlin.Lazy;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class SoftwareInfoProvider implements InfoProvider {
    @Nullable
    public Application application;
    /**
     * Wraps the installer lookup lambda, which getInfo reads through getValue(); the lookup needs
     * the application set by initialize.
     */
    @NotNull
    public final Lazy installerPackage;
    /**
     * Level used when getInfo is asked for UNSET; both constructors set it to LOW.
     */
    @NotNull
    public final DetailLevel defaultLevel;
    @Nullable
    public String userAgent;

    public SoftwareInfoProvider(int flags) {
        DetailLevel level = DetailLevel.LOW;
        this.defaultLevel = level;
        this.installerPackage = LazyKt.lazy(() -> {
            String getInstallerPackageName_delegate_lambda = SoftwareInfoProvider.getInstallerPackageName_delegate_lambda(this);
            return getInstallerPackageName_delegate_lambda;
        });
    }

    public SoftwareInfoProvider() {
        this(0);
        DetailLevel level = DetailLevel.UNSET;
    }

    @Override
    @NotNull
    public final Map<String, String> getInfo(@NotNull DetailLevel detailLevel) {
        DetailLevel detailLevel2 = detailLevel;
        detailLevel2.getClass();
        // An UNSET request falls back to defaultLevel, so it gets the LOW set of entries.
        if (detailLevel2 == DetailLevel.UNSET) {
            detailLevel2 = this.defaultLevel;
        }
        InfoType infoType = InfoType.CONNECTION_TYPE;
        Locale US = Locale.US;
        String lowerCase = KeyFormat.lowercase(US, "SOFTWARE_OS_VERSION", US);
        String release = Build.VERSION.RELEASE;
        // The version key and the release key both carry Build.VERSION.RELEASE, so the two entries
        // always hold the same value.
        Pair versionPair = TuplesKt.to(lowerCase, release.toString());
        String lowerCase2 = "SOFTWARE_OS_VERSION_RELEASE".toLowerCase(US);
        lowerCase2.getClass();
        Pair releasePair = TuplesKt.to(lowerCase2, release.toString());
        String lowerCase3 = "SOFTWARE_USER_AGENT".toLowerCase(US);
        lowerCase3.getClass();
        String agent = this.userAgent;
        String language = "";
        Pair userAgentPair = TuplesKt.to(lowerCase3, agent == null ? "" : agent);
        String countryKey = "SOFTWARE_COUNTRY".toLowerCase(US);
        countryKey.getClass();
        Context context = this.application;
        Configuration languageConfiguration = null;
        Resources resources;
        Configuration countryConfiguration;
        if (context != null && (resources = context.getResources()) != null) {
            countryConfiguration = resources.getConfiguration();
        } else {
            countryConfiguration = null;
        }
        LocaleList locales;
        Locale firstLocale;
        String country;
        // If the application, resources, configuration, first locale or country is null anywhere
        // along this chain, the country is reported as "" instead of throwing.
        if (countryConfiguration == null || (locales = countryConfiguration.getLocales()) == null
                || (firstLocale = locales.get(0)) == null || (country = firstLocale.getCountry()) == null) {
            country = "";
        }
        Pair countryPair = TuplesKt.to(countryKey, country);
        String languageKey = "SOFTWARE_LANGUAGE".toLowerCase(US);
        languageKey.getClass();
        Context languageContext = this.application;
        if (languageContext != null) {
            Resources languageResources = languageContext.getResources();
            if (languageResources != null) {
                languageConfiguration = languageResources.getConfiguration();
            }
        }
        // Same null-tolerant chain as for the country, read again from the application; language
        // stays "" when any step gives null.
        if (languageConfiguration != null) {
            LocaleList languageLocales = languageConfiguration.getLocales();
            if (languageLocales != null) {
                Locale languageLocale = languageLocales.get(0);
                if (languageLocale != null) {
                    String localeLanguage = languageLocale.getLanguage();
                    if (localeLanguage != null) {
                        language = localeLanguage;
                    }
                }
            }
        }
        Map baseInfo = MapsKt.mutableMapOf(versionPair, releasePair, userAgentPair, countryPair, TuplesKt.to(languageKey, language));
        String installerPackage2 = (String) this.installerPackage.getValue();
        // The installer entry is added only when the lookup gives a non-null value.
        if (installerPackage2 != null) {
            String lowerCase4 = "INSTALLER_PACKAGE".toLowerCase(US);
            lowerCase4.getClass();
            baseInfo.put(lowerCase4, installerPackage2);
        }
        Map patchInfo = new LinkedHashMap<>();

        // Ordinal 2 or higher adds the security patch and incremental build; below that, patchInfo
        // stays empty.
        if (detailLevel2.ordinal() >= 2) {
            patchInfo.put(KeyFormat.lowercase(US, "SOFTWARE_OS_VERSION_SECURITY_PATCH", US),
                    Build.VERSION.SECURITY_PATCH.toString());
            String lowerCase5 = "SOFTWARE_OS_VERSION_INCREMENTAL".toLowerCase(US);
            lowerCase5.getClass();
            patchInfo.put(lowerCase5, Build.VERSION.INCREMENTAL.toString());
        }
        Map withPatchInfo = MapsKt.plus(baseInfo, MapsKt.toMap(patchInfo));
        Map previewInfo = new LinkedHashMap<>();
        // Ordinal 3 or higher also adds codename and preview SDK level, e.g. ordinal 2 gets the
        // patch entries but not these two.
        if (detailLevel2.ordinal() >= 3) {
            previewInfo.put(KeyFormat.lowercase(US, "SOFTWARE_OS_VERSION_CODENAME", US), Build.VERSION.CODENAME.toString());
            String lowerCase6 = "SOFTWARE_OS_VERSION_PREVIEW_SDK_INT".toLowerCase(US);
            lowerCase6.getClass();
            previewInfo.put(lowerCase6, String.valueOf(Build.VERSION.PREVIEW_SDK_INT));
        }
        return MapsKt.plus(withPatchInfo, MapsKt.toMap(previewInfo));
    }

    @Override
    public final void initialize(@NotNull Application application) {
        // Kept for the locale and installer lookups until close clears it.
        this.application = application;
        String agent = "";
        try {
            // Any exception is caught, so initialize always finishes with userAgent set, to "" on
            // failure.
            agent = WebSettings.getDefaultUserAgent(application);
        } catch (Exception e) {
            // the user agent stays empty when WebView is unavailable
        }
        this.userAgent = agent;
    }

    @Override
    public final void close() {
        // Later getInfo calls then report empty country and language, and new installer lookups
        // return "unknown".
        this.application = null;
    }

    public static final String getInstallerPackageName_delegate_lambda(SoftwareInfoProvider provider) {
        provider.getClass();
        try {
            Context context = provider.application;
            String installer;
            if (context == null) {
                installer = null;
            } else if (Build.VERSION.SDK_INT >= 30) {
                installer = context.getPackageManager().getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
            } else {
                installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            }
            // A null or empty name, a null application or any thrown exception all end in
            // "unknown", so this method never returns null.
            if (installer != null && installer.length() != 0) {
                return installer;
            }
        } catch (Exception e) {
            // lookup failures fall back to "unknown"
        }
        return "unknown";
    }
}
