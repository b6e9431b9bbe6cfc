/*
 * Provides Kotlin DSL helpers for the QuickCapabilities protobuf message and its Android and Ios
 * sub-messages. Each builder helper gets a protobuf builder, wraps it in the matching Dsl, passes
 * that Dsl to the caller's block to set fields, and builds the result. The copy helpers start from
 * an existing message through toBuilder, so the new message keeps the old field values except
 * those the block changes. The OrNull getters return the sub-message only when its field is set.
 */
package quasavel.v1;

import com.google.protobuf.GeneratedMessageLite;

import kotlin.Unit;
import kotlin.jvm.JvmName;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class QuickCapabilitiesKtKt {
    /**
     * The JVM name starts with a hyphen, so this builder is meant to be called from Kotlin rather
     * than from Java source.
     */
    @JvmName(name = "-initializequickCapabilities")
    @NotNull
    public static final InitializationRequestOuterClass.QuickCapabilities _initializequickCapabilities(@NotNull Function1<? super QuickCapabilitiesKt.Dsl, Unit> block) {
        QuickCapabilitiesKt.Dsl.Companion companion = QuickCapabilitiesKt.Dsl.Companion;
        InitializationRequestOuterClass.QuickCapabilities.Builder newBuilder = InitializationRequestOuterClass.QuickCapabilities.newBuilder();
        // The block sees only the Dsl, and the message is built only after the block returns.
        QuickCapabilitiesKt.Dsl dsl = companion._create(newBuilder);
        block.invoke(dsl);
        return dsl._build();
    }

    /**
     * The message passed in is immutable, so the block edits a builder that starts from its
     * values, and a new message is returned.
     */
    @NotNull
    public static final InitializationRequestOuterClass.QuickCapabilities copy(@NotNull InitializationRequestOuterClass.QuickCapabilities capabilities, @NotNull Function1<? super QuickCapabilitiesKt.Dsl, Unit> block) {
        QuickCapabilitiesKt.Dsl.Companion companion = QuickCapabilitiesKt.Dsl.Companion;
        GeneratedMessageLite.Builder builder = capabilities.toBuilder();
        QuickCapabilitiesKt.Dsl dsl = companion._create((InitializationRequestOuterClass.QuickCapabilities.Builder) builder);
        block.invoke(dsl);
        return dsl._build();
    }

    /**
     * The has check tells an unset field from one set to its default, and returns null for the
     * unset case.
     */
    @Nullable
    public static final InitializationRequestOuterClass.QuickCapabilities.Android getAndroidOrNull(@NotNull InitializationRequestOuterClass.QuickCapabilitiesOrBuilder capabilities) {
        if (capabilities.hasAndroid()) {
            return capabilities.getAndroid();
        }
        return null;
    }

    @Nullable
    public static final InitializationRequestOuterClass.QuickCapabilities.Ios getIosOrNull(@NotNull InitializationRequestOuterClass.QuickCapabilitiesOrBuilder capabilities) {
        if (capabilities.hasIos()) {
            return capabilities.getIos();
        }
        return null;
    }

    /**
     * Works like the QuickCapabilities copy, but uses the Android builder and Dsl.
     */
    @NotNull
    public static final InitializationRequestOuterClass.QuickCapabilities.Android copy(@NotNull InitializationRequestOuterClass.QuickCapabilities.Android android, @NotNull Function1<? super QuickCapabilitiesKt.AndroidKt.Dsl, Unit> block) {
        QuickCapabilitiesKt.AndroidKt.Dsl.Companion companion = QuickCapabilitiesKt.AndroidKt.Dsl.Companion;
        GeneratedMessageLite.Builder builder = android.toBuilder();
        QuickCapabilitiesKt.AndroidKt.Dsl dsl = companion._create((InitializationRequestOuterClass.QuickCapabilities.Android.Builder) builder);
        block.invoke(dsl);
        return dsl._build();
    }

    /**
     * Works like the Android copy, but for the Ios sub-message.
     */
    @NotNull
    public static final InitializationRequestOuterClass.QuickCapabilities.Ios copy(@NotNull InitializationRequestOuterClass.QuickCapabilities.Ios ios, @NotNull Function1<? super QuickCapabilitiesKt.IosKt.Dsl, Unit> block) {
        QuickCapabilitiesKt.IosKt.Dsl.Companion companion = QuickCapabilitiesKt.IosKt.Dsl.Companion;
        GeneratedMessageLite.Builder builder = ios.toBuilder();
        QuickCapabilitiesKt.IosKt.Dsl dsl = companion._create((InitializationRequestOuterClass.QuickCapabilities.Ios.Builder) builder);
        block.invoke(dsl);
        return dsl._build();
    }
}
