/*
 * Edits a UserProperties' custom properties in place by seeding a Builder with all current
 * entries, letting the editor change it, then storing the rebuilt result back.
 */
package com.drabenex.xmediator.core.api.entities;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.JvmName;

public final class UserPropertiesExtensions {

    @JvmName(
            name = "editCustomPropertiesOf"
    )
    @NotNull
    public static final UserProperties editCustomPropertiesOf(@NotNull UserProperties properties, @NotNull CustomPropertiesEditor editor) {
        CustomProperties.Builder builder;

        builder = new CustomProperties.Builder(properties.getCustomProperties().getAll());
        editor.edit(builder);
        // The same object that came in is mutated and returned, so calls can be chained.
        properties.setCustomProperties(builder.build());
        return properties;
    }
}
