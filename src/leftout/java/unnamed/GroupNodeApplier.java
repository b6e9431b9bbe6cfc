/*
 * Applies tree edits to group nodes. Inserts, removals and moves act on the node returned by a(),
 * which must be an n77, while clearing works on the node returned by p(). asGroupNode does the
 * type check that every edit shares.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

@mpf(
        parameters = 0
)
public final class GroupNodeApplier extends q2<yvh> {
    /**
     * Copied from q2.d in the static initializer when the class loads.
     */
    public static final int DEFAULT_SIZE;

    public GroupNodeApplier(@NotNull yvh root) {
        super(root);
    }

    @Override
    public void l(int index, @NotNull yvh instance) {
        n77 accessor = this.asGroupNode(this.a());
        accessor.r(index, instance);
    }

    /**
     * Does nothing, so children are attached only through l.
     */
    @Override
    public void j(int index, @NotNull yvh instance) {
    }

    @Override
    public void b(int index, int count) {
        n77 accessor = this.asGroupNode(this.a());
        accessor.y(index, count);
    }

    @Override
    public void i(int from, int to, int count) {
        n77 accessor = this.asGroupNode(this.a());
        accessor.x(from, to, count);
    }

    /**
     * Removes every child of the p() node, from index 0 for a count equal to its h().
     */
    @Override
    public void r() {
        n77 accessor = this.asGroupNode(this.p());
        accessor.y(0, accessor.h());
    }

    /**
     * Nodes that are not n77 are reported to cde.a with a message, and null is returned if that
     * call returns.
     */
    public final n77 asGroupNode(yvh vNode) {
        if (vNode instanceof n77) {
            return (n77)vNode;
        } else {
            cde.a("Cannot only insert VNode into Group");
            return null;
        }
    }

    static {
        DEFAULT_SIZE = q2.d;
    }
}
