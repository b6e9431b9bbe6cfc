/*
 * Loads an ImageView's picture from a URL through the shared image downloader. It collects a flow
 * of bitmaps and shows each one, or a placeholder icon when a null arrives. Only one load job is
 * kept at a time. setImageUrl cancels the previous job, and so do detaching from the window and
 * onViewRecycled. A stale request therefore cannot overwrite the image of a reused view.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.view

import kotlin.coroutines.CoroutineContext
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import com.drabenex.xmediator.core.R
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.ImageDownloader
import com.weldedor.android.xmediator.core.internal.AppConfigs
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal class RemoteImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : ImageView(context, attrs, defStyleAttr, defStyleRes) {

    private val downloader: ImageDownloader = AppConfigs.imageDownloader.value
    /**
     * The collect block, including the setImage calls, runs on the dispatcher supplied here.
     */
    private val scope = CoroutineScope(DispatcherProvider().mainDispatcher.value as CoroutineContext)
    private var loadJob: Job? = null

    init {
        addOnAttachStateChangeListener(object : OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) = Unit
            override fun onViewDetachedFromWindow(v: View) {
                loadJob?.cancel()
                loadJob = null
            }
        })
    }

    /**
     * Called when a recycled row drops this view. It stops the pending load just as a detach does.
     */
    fun onViewRecycled() {
        loadJob?.cancel()
        loadJob = null
    }

    fun setImageUrl(url: String) {
        loadJob?.cancel()
        loadJob = null
        // Clearing first keeps a reused view from showing its previous image while the new one
        // loads.
        setImageDrawable(null)
        loadJob = scope.launch {
            // Every emission replaces the current image, so a later bitmap overrides an earlier
            // one or the placeholder.
            downloader.getImage(url).collect { bitmap ->
                if (bitmap != null) {
                    setImageBitmap(bitmap)
                } else {
                    setImageResource(R.drawable.com_weldedor_drawable_baseline_image_not_supported)
                }
            }
        }
    }
}
