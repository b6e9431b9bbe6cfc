/*
 * Pooled holder of a PooledTask array whose first size slots are live. forEachTask visits that
 * live prefix, while recycle disposes it, resets size to zero and returns this object to its pool.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

@InternalApi
public final class PooledTaskArray extends PooledObject<PooledTaskArray> {
    @ExposedField
    @NotNull
    public final PooledTask[] tasks;

    @ExposedField
    public volatile int size;

    public PooledTaskArray(@NotNull ObjectPool<PooledTaskArray> pool, @NotNull PooledTask[] tasks, int size) {
        super(pool);
        this.tasks = tasks;
        this.size = size;
    }

    // Disposes the used tasks and hands this array back to its pool.
    @Override
    public void recycle() {
        // Reads the volatile size once, so the loop bound stays fixed even if the field changes
        // mid-loop.
        int i = this.size;
        for (int i2 = 0; i2 < i; i2++) {
            this.tasks[i2].dispose();
        }
        // Reset before release so a reused array starts empty. Slots past size are not cleared.
        this.size = 0;
        getPool().release(this);
    }

    public final void forEachTask(@NotNull Function1<? super PooledTask, Unit> function1) {
        int i = this.size;
        for (int i2 = 0; i2 < i; i2++) {
            function1.invoke(this.tasks[i2]);
        }
    }
}
