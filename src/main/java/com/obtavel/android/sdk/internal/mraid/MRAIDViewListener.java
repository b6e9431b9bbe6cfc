package com.obtavel.android.sdk.internal.mraid;

import android.net.Uri;

import java.util.Map;

/**
 * Hears what an MRAIDView's creative asks for through the MRAID bridge.
 */
public interface MRAIDViewListener {

    void onBridge(MRAIDView view, String command, Map<String, String> parameters);

    void onClose(MRAIDView view);

    void onExpand(MRAIDView view, Uri url);

    void onFailed(MRAIDView view);

    void onLoaded(MRAIDView view);

    void onOpen(MRAIDView view, Uri url);

    void onReorient(MRAIDView view);

    void onResize(MRAIDView view);
}
