/*
 * Mutable holder for one float, starting at zero, with a plain getter and setter.
 */
package unnamed;

/**
 * 保存一个浮点值。
 */
public class FloatHolder {
    public float value = 0.0f;

    public FloatHolder() {}

    public float getValue() {
        return this.value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
