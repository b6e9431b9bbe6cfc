/*
 * Supplies two attributes for an attached Application: the package name and version name from the
 * PackageInfo that WebViewCompat.getCurrentWebViewPackage returns, under lowercased keys. attach stores the Application, provide
 * reads it on every call, and close clears it. provide therefore returns an empty map before
 * attach and after close. Any exception while collecting is logged as a warning and also yields an
 * empty map.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;
import android.content.pm.PackageInfo;

import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.TuplesKt;
import androidx.webkit.WebViewCompat;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class WebViewInfoProvider implements AttributeStore {

  @Nullable
  public Application application;

  public static Map collectWebViewInfo(Application application) {
    //WebView info
    try {
      PackageInfo pInfo = WebViewCompat.getCurrentWebViewPackage(application);
      // A null PackageInfo or a null field falls back to "unknown", so both keys are present
      // whenever no exception occurs; note that packageVersion holds the package name.
      String packageVersion = pInfo != null && pInfo.packageName != null ? pInfo.packageName : "unknown";
      String activityVersion = pInfo != null && pInfo.versionName != null
        ? pInfo.versionName
        : "unknown";

      AttributeKey connectionType = AttributeKey.CONNECTION_TYPE;
      // Locale.US keeps the lowercasing independent of the device locale, so the keys are always
      // web_view_package_name and web_view_package_version.
      Locale locale = Locale.US;
      return MapsKt.mapOf(new Pair[] {
        TuplesKt.to("WEB_VIEW_PACKAGE_NAME".toLowerCase(locale), packageVersion),
        TuplesKt.to("WEB_VIEW_PACKAGE_VERSION".toLowerCase(locale), activityVersion)
      });
    } catch (Exception e) {
      // The warning text is handed over as a lambda wrapping webViewInfoErrorMessage, not as a
      // built string.
      XMediatorLogger.INSTANCE.warning_brL6HTI(Category.Companion.getDefault_07kVy60(), () -> webViewInfoErrorMessage(e));
      return MapsKt.emptyMap();
    }
  }

  @NotNull
  @java.lang.Override()
  public Map<String, Object> provide(@NotNull DetailLevel detailLevel) {
    // The field is read once into a local, so a close that runs between the null check and the
    // call cannot pass null to collectWebViewInfo.
    Application application = this.application;
    if (application == null) {
      return MapsKt.emptyMap();
    }
    return collectWebViewInfo(application);
  }

  @java.lang.Override()
  public void close() {
    this.application = null;
  }

  @java.lang.Override()
  public void attach(@NotNull Application application) {
    this.application = application;
  }

  public static final String webViewInfoErrorMessage(Exception e) {
    return ExceptionMessages.append(e, new StringBuilder("Error retrieving webview info: "));
  }
}
