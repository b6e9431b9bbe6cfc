/*
 * Builds protobuf messages for QuickCapabilities and its nested Android and Ios messages through
 * Kotlin receiver-lambda DSLs. Each Dsl class wraps a mutable generated builder and forwards every
 * property read, write, clear and list operation to it, so the builder holds all the state. The
 * top-level android and ios functions create a fresh builder, wrap it with _create, run the
 * caller's block against the wrapper, and finish with _build to return an immutable message. The
 * Android capabilities list is read as a DslList, and its extension operators write through the
 * builder instead of to that list.
 */
package quasavel.v1

import com.google.protobuf.kotlin.DslList

public object QuickCapabilitiesKt {
  /**
   * Holds no state beyond the wrapped builder, so two Dsl instances made over the same builder
   * read and change the same fields.
   */
  @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Builder
  ) {
    /**
     * _create and _build are internal but published, so public inline builder functions, which
     * expand at call sites, can still call them; JvmSynthetic hides them from Java callers.
     */
    public companion object {
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Builder): Dsl = Dsl(builder)
    }

    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): quasavel.v1.InitializationRequestOuterClass.QuickCapabilities = _builder.build()

    /**
     * When android is unset, reading it returns the message's default instance rather than null,
     * so use hasAndroid to tell an absent value from an empty one.
     */
    public var android: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android
      @JvmName("getAndroid")
      get() = _builder.getAndroid()
      @JvmName("setAndroid")
      set(value) {
        _builder.setAndroid(value)
      }
    public fun clearAndroid() {
      _builder.clearAndroid()
    }
    /**
     * @return Whether the android field is set.
     */
    public fun hasAndroid(): kotlin.Boolean {
      return _builder.hasAndroid()
    }

    public var ios: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Ios
      @JvmName("getIos")
      get() = _builder.getIos()
      @JvmName("setIos")
      set(value) {
        _builder.setIos(value)
      }
    public fun clearIos() {
      _builder.clearIos()
    }
    /**
     * @return Whether the ios field is set.
     */
    public fun hasIos(): kotlin.Boolean {
      return _builder.hasIos()
    }

    /**
     * Reports which platform alternative the builder currently holds, so callers can branch once
     * instead of probing hasAndroid and hasIos in turn.
     */
    public val platformSpecificCase: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.PlatformSpecificCase
      @JvmName("getPlatformSpecificCase")
      get() = _builder.getPlatformSpecificCase()
    /**
     * Clears whichever platform field is set, while clearAndroid and clearIos each target one
     * named field.
     */
    public fun clearPlatformSpecific() {
      _builder.clearPlatformSpecific()
    }
  }

  /**
   * A hyphenated JVM name cannot be written in Java source, so this entry point is for Kotlin
   * callers; each call starts from a new builder and returns a new Android message.
   */
  @kotlin.jvm.JvmName("-initializeandroid")
  public inline fun android(block: quasavel.v1.QuickCapabilitiesKt.AndroidKt.Dsl.() -> kotlin.Unit): quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android =
    quasavel.v1.QuickCapabilitiesKt.AndroidKt.Dsl._create(quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.newBuilder()).apply { block() }._build()

  public object AndroidKt {
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    @com.google.protobuf.kotlin.ProtoDslMarker
    public class Dsl private constructor(
      private val _builder: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Builder
    ) {
      public companion object {
        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _create(builder: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Builder): Dsl = Dsl(builder)
      }

      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _build(): quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android = _builder.build()

      /**
       * ```
       * supported capabilities
       * ```
       */
      public val capabilities: DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>
        get() = DslList(_builder.getCapabilitiesList())
      /**
       * ```
       * supported capabilities
       * ```
       */
      @kotlin.jvm.JvmName("addCapabilities")
      public fun DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>.add(value: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability) {
        // The capabilities getter only wraps the builder's list for reading, so additions are
        // routed here to reach the builder.
        _builder.addCapabilities(value)
      }
      /**
       * ```
       * supported capabilities
       * ```
       */
      @kotlin.jvm.JvmName("plusAssignCapabilities")
      public inline operator fun DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>.plusAssign(value: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability) {
        // Lets callers write capabilities += value inside the block, delegating to add.
        add(value)
      }
      /**
       * ```
       * supported capabilities
       * ```
       */
      @kotlin.jvm.JvmName("addAllCapabilities")
      public fun DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>.addAll(values: Iterable<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability>) {
        // Appends the elements of values in iteration order, after any capabilities already
        // present.
        _builder.addAllCapabilities(values)
      }
      /**
       * ```
       * supported capabilities
       * ```
       */
      @kotlin.jvm.JvmName("plusAssignAllCapabilities")
      public inline operator fun DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>.plusAssign(values: Iterable<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability>) {
        addAll(values)
      }
      /**
       * ```
       * supported capabilities
       * ```
       */
      @kotlin.jvm.JvmName("setCapabilities")
      public operator fun DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>.set(index: kotlin.Int, value: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability) {
        // Replaces the element at an existing index; it does not grow the list, so index must be
        // below the current size.
        _builder.setCapabilities(index, value)
      }
      /**
       * ```
       * supported capabilities
       * ```
       */
      @kotlin.jvm.JvmName("clearCapabilities")
      public fun DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>.clear() {
        // Empties only the capabilities field on the builder.
        _builder.clearCapabilities()
      }


      /**
       * Never instantiated; it serves only as DslList's second type parameter, so these extension
       * operators bind to the capabilities list and not to other DslLists.
       */
      public class CapabilitiesProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
    }
  }

  /**
   * Follows the same create, run block, build sequence as android, but the Ios Dsl exposes no
   * fields for block to set.
   */
  @kotlin.jvm.JvmName("-initializeios")
  public inline fun ios(block: quasavel.v1.QuickCapabilitiesKt.IosKt.Dsl.() -> kotlin.Unit): quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Ios =
    quasavel.v1.QuickCapabilitiesKt.IosKt.Dsl._create(quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Ios.newBuilder()).apply { block() }._build()

  public object IosKt {
    @kotlin.OptIn(com.google.protobuf.kotlin.OnlyForUseByGeneratedProtoCode::class)
    @com.google.protobuf.kotlin.ProtoDslMarker
    public class Dsl private constructor(
      private val _builder: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Ios.Builder
    ) {
      public companion object {
        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _create(builder: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Ios.Builder): Dsl = Dsl(builder)
      }

      /**
       * Builds the Ios message from whatever the wrapped builder holds, since this Dsl adds no
       * setters of its own.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _build(): quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Ios = _builder.build()
    }
  }
}
