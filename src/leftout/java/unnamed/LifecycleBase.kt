/*
 * Sealed base that implements each lifecycle callback as an empty annotated no-op, so subclasses
 * override only what they need.
 */
package unnamed

public sealed class LifecycleBase : LifecycleListener {
    @LifecycleCallback
    public override fun onCreate() {}

    @LifecycleCallback
    public override fun onStart() {}

    @LifecycleCallback
    public override fun onStop() {}

    @LifecycleCallback
    public override fun onDestroy() {}
}
