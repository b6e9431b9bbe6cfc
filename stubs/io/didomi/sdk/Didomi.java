/*
 * Stands in for the Didomi consent SDK (io.didomi.sdk): the user is under GDPR and the app's two
 * vendors (google, singular) need consent. setupUI shows the consent notice while consent is still
 * to be collected, showPreferences the preferences; on either, "Agree to all" or "Disagree to all"
 * records the answer for both vendors and closes it, and each closing of the notice or the
 * preferences is the SDK's hideNotice event. Work given to onReady runs once initialize has run.
 */
package io.didomi.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.didomi.sdk.events.EventListener;
import io.didomi.sdk.events.HideNoticeEvent;
import io.didomi.sdk.functionalinterfaces.DidomiCallable;
import io.didomi.sdk.models.CurrentUserStatus;

import host.Sandbox;

public class Didomi {

    private static final Didomi sInstance = new Didomi();
    private static final String[] VENDORS = {"google", "singular"};

    private boolean mReady;
    private final List<DidomiCallable> mWhenReady = new ArrayList<>();
    private final List<EventListener> mListeners = new ArrayList<>();
    /** Each vendor's answer; empty until the user answers. */
    private final Map<String, Boolean> mConsents = new LinkedHashMap<>();
    private AlertDialog mNotice;
    private AlertDialog mPreferences;

    public static Didomi getInstance() {
        return sInstance;
    }

    public void initialize(Application application, DidomiInitializeParameters parameters) {
        Sandbox.standIn("Didomi.initialize", parameters.apiKey, parameters.noticeId);
        mReady = true;
        for (DidomiCallable callable : new ArrayList<>(mWhenReady)) run(callable);
        mWhenReady.clear();
    }

    public void onReady(DidomiCallable callable) {
        if (mReady) {
            run(callable);
        } else {
            mWhenReady.add(callable);
        }
    }

    private static void run(DidomiCallable callable) {
        try {
            callable.call();
        } catch (Exception e) {
            Sandbox.standIn("Didomi.onReady failed", e);
        }
    }

    public void addEventListener(EventListener listener) {
        mListeners.add(listener);
    }

    public CurrentUserStatus getCurrentUserStatus() {
        Map<String, CurrentUserStatus.VendorStatus> vendors = new LinkedHashMap<>();
        for (String vendor : VENDORS) {
            vendors.put(vendor, new CurrentUserStatus.VendorStatus(vendor, Boolean.TRUE.equals(mConsents.get(vendor))));
        }
        return new CurrentUserStatus(Regulation.GDPR, vendors);
    }

    public boolean shouldUserStatusBeCollected() {
        return mConsents.isEmpty();
    }

    public void reset() {
        Sandbox.standIn("Didomi.reset");
        mConsents.clear();
    }

    public void setupUI(Activity activity) {
        if (shouldUserStatusBeCollected() && mNotice == null) {
            Sandbox.standIn("Didomi.notice shown");
            mNotice = show(activity, "We value your privacy");
        }
    }

    public void showPreferences(Activity activity) {
        Sandbox.standIn("Didomi.preferences shown");
        mPreferences = show(activity, "Your consent preferences");
    }

    private AlertDialog show(Activity activity, String title) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage("google, singular")
                .setCancelable(false)
                .setPositiveButton("Agree to all", (d, which) -> answer(true))
                .setNegativeButton("Disagree to all", (d, which) -> answer(false))
                .create();
        dialog.setOnDismissListener(d -> closed(d == mNotice));
        dialog.show();
        return dialog;
    }

    private void answer(boolean agreed) {
        Sandbox.standIn("Didomi.answered", agreed ? "agree to all" : "disagree to all");
        for (String vendor : VENDORS) mConsents.put(vendor, agreed);
    }

    private void closed(boolean notice) {
        if (notice) mNotice = null; else mPreferences = null;
        for (EventListener listener : new ArrayList<>(mListeners)) listener.hideNotice(new HideNoticeEvent());
    }

    public boolean isNoticeVisible() {
        return mNotice != null;
    }

    public void hideNotice() {
        if (mNotice != null) mNotice.dismiss();
    }

    public boolean isPreferencesVisible() {
        return mPreferences != null;
    }

    public void hidePreferences() {
        if (mPreferences != null) mPreferences.dismiss();
    }
}
