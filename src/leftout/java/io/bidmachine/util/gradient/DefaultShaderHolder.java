/*
 * Wraps one Shader and returns that same instance from getShader whether or not the animated flag
 * is set.
 */
package io.bidmachine.util.gradient;

import android.graphics.Shader;

import org.jetbrains.annotations.NotNull;

public final class DefaultShaderHolder implements ShaderHolder {

    @NotNull
    public final Shader shader;

    public DefaultShaderHolder(@NotNull Shader shader) {
        this.shader = shader;
    }

    @Override
    @NotNull
    public Shader getShader(boolean animated) {
        return shader;
    }
}
