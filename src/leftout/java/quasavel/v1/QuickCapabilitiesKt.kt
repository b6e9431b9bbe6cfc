/*
 * Provides the Kotlin builder DSL for the QuickCapabilities protobuf message and its nested Ios
 * and Android messages. Each Dsl wraps a Java builder that it never exposes. Every property and
 * function reads or writes that builder, and _build turns the accumulated state into an immutable
 * message. The top-level ios and android functions create a fresh builder, run the caller's block
 * against its Dsl and then build. A nested value is therefore complete before it is assigned to
 * the outer android or ios property, and only one of the two is set at a time because they share
 * the platformSpecific oneof.
 */
package quasavel.v1

public object QuickCapabilitiesKt {
  /**
   * The private constructor means instances come only from _create, and ProtoDslMarker stops a
   * nested block from implicitly calling this outer Dsl's members.
   */
  @com.google.protobuf.kotlin.ProtoDslMarker
  public class Dsl private constructor(
    private val _builder: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Builder,
  ) {
    public companion object {
      /**
       * PublishedApi lets the public inline builder functions call this while it stays internal,
       * and JvmSynthetic hides it from Java.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _create(builder: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Builder): quasavel.v1.QuickCapabilitiesKt.Dsl = Dsl(builder)
    }

    /**
     * Builds from the wrapped builder, so later changes through this Dsl do not alter a message
     * already returned.
     */
    @kotlin.jvm.JvmSynthetic
    @kotlin.PublishedApi
    internal fun _build(): quasavel.v1.InitializationRequestOuterClass.QuickCapabilities = _builder.build()

    /**
     * Setting android selects it as the platformSpecific case and discards any ios set earlier.
     * Reading it while ios or nothing is set returns the default Android instance, not null.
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

    /**
     * Mirrors android: setting android and then ios leaves hasAndroid false and
     * platformSpecificCase pointing at ios.
     */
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
     * Derived from whichever of android or ios was assigned last, and reports the not-set case
     * when neither was, so check it before reading either property.
     */
    public val platformSpecificCase: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.PlatformSpecificCase
      @JvmName("getPlatformSpecificCase")
      get() = _builder.getPlatformSpecificCase()

    /**
     * Clears whichever of android or ios is set, returning platformSpecificCase to not-set.
     */
    public fun clearPlatformSpecific() {
      _builder.clearPlatformSpecific()
    }
  }
  /**
   * The Ios Dsl declares no fields, so the block can only produce an empty Ios. The hyphenated
   * JvmName is not a valid Java identifier, which keeps this inline helper out of reach from Java.
   */
  @kotlin.jvm.JvmName("-initializeios")
  public inline fun ios(block: quasavel.v1.QuickCapabilitiesKt.IosKt.Dsl.() -> kotlin.Unit): quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Ios =
    quasavel.v1.QuickCapabilitiesKt.IosKt.Dsl._create(quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Ios.newBuilder()).apply { block() }._build()

  public object IosKt {
    @com.google.protobuf.kotlin.ProtoDslMarker
    public class Dsl private constructor(
      private val _builder: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Ios.Builder,
    ) {
      public companion object {
        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _create(builder: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Ios.Builder): quasavel.v1.QuickCapabilitiesKt.IosKt.Dsl = Dsl(builder)
      }

      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _build(): quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Ios = _builder.build()
    }
  }
  /**
   * Same flow as ios: the block fills a new Android builder, typically through capabilities, and
   * the message is built when the block returns.
   */
  @kotlin.jvm.JvmName("-initializeandroid")
  public inline fun android(block: quasavel.v1.QuickCapabilitiesKt.AndroidKt.Dsl.() -> kotlin.Unit): quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android =
    quasavel.v1.QuickCapabilitiesKt.AndroidKt.Dsl._create(quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.newBuilder()).apply { block() }._build()

  public object AndroidKt {
    @com.google.protobuf.kotlin.ProtoDslMarker
    public class Dsl private constructor(
      private val _builder: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Builder,
    ) {
      public companion object {
        @kotlin.jvm.JvmSynthetic
        @kotlin.PublishedApi
        internal fun _create(builder: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Builder): quasavel.v1.QuickCapabilitiesKt.AndroidKt.Dsl = Dsl(builder)
      }

      @kotlin.jvm.JvmSynthetic
      @kotlin.PublishedApi
      internal fun _build(): quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android = _builder.build()

      /**
       * Each read wraps the builder's current list in a new DslList that is only a view. Every
       * change goes through the add, addAll, set and clear extensions below, which write to the
       * builder.
       */
      public val capabilities: com.google.protobuf.kotlin.DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>
        @kotlin.jvm.JvmSynthetic
        get() = com.google.protobuf.kotlin.DslList(
          _builder.getCapabilitiesList()
        )
      /**
       * @param value The capabilities to add.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.jvm.JvmName("addCapabilities")
      public fun com.google.protobuf.kotlin.DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>.add(value: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability) {
        _builder.addCapabilities(value)
      }
      /**
       * @param value The capabilities to add.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.jvm.JvmName("plusAssignCapabilities")
      @Suppress("NOTHING_TO_INLINE")
      public inline operator fun com.google.protobuf.kotlin.DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>.plusAssign(value: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability) {
        // Lets callers write capabilities += value and only forwards to add, so both paths behave
        // the same.
        add(value)
      }
      /**
       * @param values The capabilities to add.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.jvm.JvmName("addAllCapabilities")
      public fun com.google.protobuf.kotlin.DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>.addAll(values: kotlin.collections.Iterable<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability>) {
        // Appends after the existing entries in iteration order, and an empty iterable leaves the
        // list unchanged.
        _builder.addAllCapabilities(values)
      }
      /**
       * @param values The capabilities to add.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.jvm.JvmName("plusAssignAllCapabilities")
      @Suppress("NOTHING_TO_INLINE")
      public inline operator fun com.google.protobuf.kotlin.DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>.plusAssign(values: kotlin.collections.Iterable<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability>) {
        addAll(values)
      }
      /**
       * @param index The index to set the value at.
       * @param value The capabilities to set.
       */
      @kotlin.jvm.JvmSynthetic
      @kotlin.jvm.JvmName("setCapabilities")
      public operator fun com.google.protobuf.kotlin.DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>.set(index: kotlin.Int, value: quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability) {
        // Replaces an existing entry only, so the index must already be inside the list and this
        // cannot append.
        _builder.setCapabilities(index, value)
      }
      @kotlin.jvm.JvmSynthetic
      @kotlin.jvm.JvmName("clearCapabilities")
      public fun com.google.protobuf.kotlin.DslList<quasavel.v1.InitializationRequestOuterClass.QuickCapabilities.Android.Capability, CapabilitiesProxy>.clear() {
        _builder.clearCapabilities()
      }

      /**
       * Serves only as a type tag, so these extensions apply to this field's DslList and not to
       * another list with the same element type.
       */
      public class CapabilitiesProxy private constructor() : com.google.protobuf.kotlin.DslProxy()
    }
  }
}
