/*
 * Runs show, hide, visibility and resize transitions on views as Android animator sets, each
 * started from a coroutine on the dispatcher that the config supplies. The public calls first end
 * any animation already running on the view. Null input or nothing to animate makes them call
 * onEnd at once. Otherwise they hand off to one of two paths: step-driven transitions, or a resize
 * that measures a throwaway overlay view. Both paths finish in setupAnimatorSet, which records the
 * running set per view in a shared weak map so later calls can end it. Every failure path still
 * calls onEnd.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import java.lang.ref.WeakReference
import java.util.Collections
import java.util.WeakHashMap
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

internal class CrossfadeHelper(config: AnimationConfig = AnimationConfig.default()) {
    private val dispatcher: CoroutineContext = config.dispatcher()
    /**
     * SupervisorJob keeps one failed transition coroutine from cancelling the others launched on
     * this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatcher)
    /**
     * Weak keys let an entry vanish once its view is collected. The map is wrapped as synchronized
     * because coroutines and animator listeners both touch it, and iterating it still needs an
     * explicit lock.
     */
    private val animationMap = Collections.synchronizedMap(WeakHashMap<View, Animator>())

    fun animateTransition(
        root: View,
        transitionIn: Boolean,
        shouldWait: Boolean,
        transition: TransitionData,
        onEnd: (() -> Unit)?
    ) {
        val (spec, steps) = transition
        // With no steps, onEnd runs synchronously on the caller's thread and no coroutine is
        // launched.
        if (steps.isEmpty()) {
            onEnd?.invoke()
            return
        }

        scope.launch(dispatcher) {
            try {
                // animateShow passes shouldWait as true, while the hide, visibility and out paths
                // pass false. So a frame is awaited only for shows in which some step asks for it.
                if (shouldWait && steps.any { it.needsWait() }) {
                    awaitFrame(root)
                }

                resetState(root)

                // Every step prepares and applies its starting state before any animator is
                // created, so createAnimator sees the applied state.
                steps.forEach { step ->
                    step.prepare(root)
                    step.applyStep(root, transitionIn)
                }

                val animators = steps.mapNotNull { it.createAnimator(root, transitionIn) }

                // Steps are finished, and a hide resets visibility, only when the callback gets a
                // non-null view. onEnd is guarded so an exception from it cannot escape the
                // listener.
                setupAnimatorSet(root, spec, steps, animators) { view ->
                    if (view != null) {
                        steps.forEach { step -> step.finish(view) }
                        if (!transitionIn) {
                            resetVisibility(view)
                        }
                    }
                    runCatching { onEnd?.invoke() }
                }
            } catch (_: Throwable) {
                runCatching { onEnd?.invoke() }
            }
        }
    }

    fun animateShow(view: View?, transition: TransitionData?, onEnd: (() -> Unit)?) {
        // The end of a previous set is launched on the dispatcher, queued ahead of the new
        // transition's launch.
        cancelAnimation(view)
        if (view == null || transition == null) {
            onEnd?.invoke()
            return
        }
        animateTransition(view, true, true, transition, onEnd)
    }

    fun animateHide(view: View?, transition: TransitionData?, onEnd: (() -> Unit)?) {
        cancelAnimation(view)
        if (view == null || transition == null) {
            onEnd?.invoke()
            return
        }
        animateTransition(view, false, false, transition, onEnd)
    }

    fun animateVisibility(
        view: View?,
        shouldShow: Boolean,
        transition: TransitionData?,
        onEnd: (() -> Unit)?
    ) {
        cancelAnimation(view)
        if (view == null || transition == null) {
            onEnd?.invoke()
            return
        }
        // For example, if shouldShow is true and the view is already visible, onEnd fires and
        // nothing animates.
        if (shouldShow == isVisible(view)) {
            onEnd?.invoke()
            return
        }
        animateTransition(view, shouldShow, false, transition, onEnd)
    }

    fun animateOut(view: View?, transition: TransitionData?, onEnd: (() -> Unit)?) {
        cancelAnimation(view)
        if (view == null || transition == null) {
            onEnd?.invoke()
            return
        }
        // The completion lambda holds the view weakly, so state is reset only if the view still
        // exists when the hide ends.
        val weakView = WeakReference(view)
        animateTransition(view, false, false, transition) {
            weakView.get()?.let { v -> resetState(v) }
            onEnd?.invoke()
        }
    }

    fun animateWithBuilder(
        view: View,
        transition: TransitionData,
        builder: (View) -> Unit,
        onEnd: (() -> Unit)?
    ) {
        val (spec, steps) = transition
        // Resizing needs at least one AnimatorStep, even though the animators built below come
        // from bounds, not from the steps.
        if (steps.firstOrNull { it is AnimatorStep } == null) {
            onEnd?.invoke()
            return
        }

        scope.launch(dispatcher) {
            try {
                val parent = view.parent as? OverlayHost
                if (parent == null) {
                    runCatching { onEnd?.invoke() }
                    return@launch
                }

                // A throwaway view is laid out in the same parent to measure the target bounds.
                val measurementView = View(view.context)
                builder(measurementView)

                // If the overlay cannot be added, no measurement is possible, so completion is
                // reported and nothing animates.
                if (!addOverlay(parent, measurementView)) {
                    runCatching { onEnd?.invoke() }
                    return@launch
                }

                // Waiting one frame lets the measurement view be laid out before its bounds are
                // read.
                val measuredBounds = try {
                    awaitFrame(measurementView)
                    boundsOf(measurementView)
                } catch (e: Throwable) {
                    runCatching {
                        (measurementView.parent as? ViewGroup)?.removeView(measurementView)
                    }
                    throw e
                }

                prepareForMeasure(measurementView)
                val currentBounds = boundsOf(view)

                val initialTranslationX = view.translationX
                val initialTranslationY = view.translationY

                // The int values are pushed into the view by ViewUpdateListener, not by property
                // reflection. For example, current 100×40 and measured 200×40 animate the width
                // from 100 to 200.
                val sizeAnimator = ValueAnimator.ofPropertyValuesHolder(
                    PropertyValuesHolder.ofInt(
                        "width",
                        currentBounds.width(),
                        measuredBounds.width()
                    ),
                    PropertyValuesHolder.ofInt(
                        "height",
                        currentBounds.height(),
                        measuredBounds.height()
                    ),
                ).apply { addUpdateListener(ViewUpdateListener(view)) }

                // The offset moves by the gap between the two layouts. For example, with current
                // left 10, measured left 50 and translationX 5, it animates from 5 to 45.
                val translationAnimator = ObjectAnimator.ofPropertyValuesHolder(
                    view,
                    PropertyValuesHolder.ofFloat(
                        View.TRANSLATION_X,
                        initialTranslationX,
                        initialTranslationX + (measuredBounds.left - currentBounds.left)
                    ),
                    PropertyValuesHolder.ofFloat(
                        View.TRANSLATION_Y,
                        initialTranslationY,
                        initialTranslationY + (measuredBounds.top - currentBounds.top)
                    ),
                )

                setupAnimatorSet(
                    view,
                    spec,
                    steps,
                    listOf(sizeAnimator, translationAnimator)
                ) {
                    // Translations go back to their starting values after the set finishes.
                    if (it != null) {
                        it.translationX = initialTranslationX
                        it.translationY = initialTranslationY
                    }
                    runCatching { onEnd?.invoke() }
                }

            } catch (_: Throwable) {
                runCatching { onEnd?.invoke() }
            }
        }
    }

    fun animateWithCallback(
        view: View,
        transition: TransitionData?,
        builder: (View) -> Unit,
        onEnd: (() -> Unit)?
    ) {
        cancelAnimation(view)
        if (transition == null) {
            onEnd?.invoke()
            return
        }
        animateWithBuilder(view, transition, builder, onEnd)
    }

    fun cancelAnimation(view: View?) {
        if (view == null) return
        scope.launch(dispatcher) {
            // end() rather than cancel() jumps the set to its final values and fires its end
            // listeners, so onEnd still runs.
            runCatching { animationMap.remove(view)?.end() }
        }
    }

    fun cancelAll() {
        scope.cancel()
        // Cleanup launches on a fresh scope with the same dispatcher because this scope has just
        // been cancelled.
        CoroutineScope(dispatcher).launch {
            runCatching {
                synchronized(animationMap) {
                    animationMap.values.forEach { runCatching { it.cancel() } }
                    animationMap.clear()
                }
            }
        }
    }

    private fun setupAnimatorSet(
        root: View,
        spec: AnimationSpec,
        steps: List<AnimationStep>,
        animators: List<Animator>,
        onEnd: (View?) -> Unit
    ) {
        val animatorSet = AnimatorSet().apply {
            interpolator = spec.interpolator.interpolator
            duration = spec.duration.inWholeMilliseconds

            // Visibility handling through ViewUtils is attached only when every step reports
            // isTerminal.
            if (steps.all { it.isTerminal() }) {
                ViewUtils.applyVisibility(this, root)
            }

            playTogether(animators)

            addListener(
                AnimatorListenerA(
                    root,
                    animationMap
                )
            )
            // Listeners are notified in the order they were added, so the map listener runs before
            // the onEnd callback.
            addListener(AnimatorListenerB(root, onEnd))
        }

        // The set is registered before start(), replacing any earlier entry for the root, so a
        // cancel arriving during start can find it.
        animationMap[root] = animatorSet
        animatorSet.start()
    }
}
