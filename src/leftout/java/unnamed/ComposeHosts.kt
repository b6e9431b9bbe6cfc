/*
 * Hosts Compose content inside an Android view group. setContentInGroup first starts the global
 * snapshot manager, then reuses the host's first child when it is an AndroidComposeView or
 * otherwise adds a new one. setRootContent then reuses the composition stored in that view's tag,
 * or creates one over a UiApplier rooted at the view's layout root and stores it in the tag. It
 * passes the content on and keeps the view's coroutine context matched to the parent's effect
 * context.
 */
package unnamed

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.AndroidComposeView
import java.util.Collections
import java.util.WeakHashMap

fun createRootWrapper(root: LayoutNode): AbstractApplier<LayoutNode> {
    return UiApplier(root)
}

fun setRootContent(
    view: AndroidComposeView,
    parent: CompositionContext,
    content: @Composable () -> Unit
): Composition {
    // The weakly keyed set is created only once per view, so repeated calls keep the same set.
    if (isDebugInspectorInfoEnabled && view.getTag(R.id.inspection_slot_table_set) == null) {
        view.setTag(R.id.inspection_slot_table_set, Collections.newSetFromMap(WeakHashMap<Any, Boolean>()))
    }
    // Reuse the composition already attached to this view, if any
    val original = view.view.getTag(R.id.wrapped_composition_tag) as? androidx.compose.ui.platform.WrappedComposition
        ?: androidx.compose.ui.platform.WrappedComposition(
            view,
            createComposition(createRootWrapper(view.root), parent)
        ).also {
            view.view.setTag(R.id.wrapped_composition_tag, it)
        }
    original.setContent(content)
    // The view's context is reassigned only when the parent's effect context differs from it.
    if (view.coroutineContext != parent.effectCoroutineContext) {
        view.coroutineContext = parent.effectCoroutineContext
    }
    return original
}

fun setContentInGroup(
    host: AbstractComposeView,
    parent: CompositionContext,
    content: @Composable () -> Unit
): Composition {
    GlobalSnapshotManager.ensureStarted()
    val view = if (host.childCount > 0) {
        host.getChildAt(0) as? AndroidComposeView
    } else {
        host.removeAllViews()
        null
    } ?: AndroidComposeView(host.context, parent.effectCoroutineContext).also {
        host.addView(it.view, WRAP_CONTENT_PARAMS)
    }
    return setRootContent(view, parent, content)
}

/**
 * All hosted views share one wrap-content parameter object.
 */
val WRAP_CONTENT_PARAMS = ViewGroup.LayoutParams(
    ViewGroup.LayoutParams.WRAP_CONTENT,
    ViewGroup.LayoutParams.WRAP_CONTENT
)
