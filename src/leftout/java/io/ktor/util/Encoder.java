/*
 * Declares a channel codec in which each operation takes a source channel and a coroutine context
 * and returns a new channel. There are two encode overloads, one for a readable source and one for
 * a writable source, and a decode for readable sources. The nested helpers let callers leave the
 * context out: they put an empty coroutine context in its place and then dispatch to the instance
 * method, so implementations only ever receive a context.
 */
package io.ktor.util;

import io.ktor.utils.io.ByteReadChannel;
import io.ktor.utils.io.ByteWriteChannel;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import org.jetbrains.annotations.NotNull;

import unnamed.UnsupportedMessageKt;

public interface Encoder {
   @NotNull
   ByteReadChannel encode(@NotNull ByteReadChannel source, @NotNull CoroutineContext context);

   @NotNull
   ByteWriteChannel encode(@NotNull ByteWriteChannel source, @NotNull CoroutineContext context);

   @NotNull
   ByteReadChannel decode(@NotNull ByteReadChannel source, @NotNull CoroutineContext context);

   /**
    * Each helper follows one rule: a null marker means a plain call, and bit value 2 of flags says
    * the context argument was left out.
    */
   public static final class DefaultImpls {
      public static ByteReadChannel encode$default(Encoder encoder, ByteReadChannel source, CoroutineContext context, int flags, Object marker) {
         if (marker == null) {
            // Bit value 2 stands for the second parameter, the context; with flags 2 the passed
            // context is ignored and EmptyCoroutineContext is used, with flags 0 it is kept.
            if ((flags & 2) != 0) {
               context = EmptyCoroutineContext.INSTANCE;
            }

            return encoder.encode(source, context);
         } else {
            // A non-null marker means a super call with default arguments, which this target
            // refuses by reporting an unsupported-operation message.
            UnsupportedMessageKt.throwUnsupportedWithMessage("Super calls with default arguments not supported in this target, function: encode");
            return null;
         }
      }

      public static ByteWriteChannel encode$default(Encoder encoder, ByteWriteChannel source, CoroutineContext context, int flags, Object marker) {
         if (marker == null) {
            if ((flags & 2) != 0) {
               context = EmptyCoroutineContext.INSTANCE;
            }

            return encoder.encode(source, context);
         } else {
            UnsupportedMessageKt.throwUnsupportedWithMessage("Super calls with default arguments not supported in this target, function: encode");
            return null;
         }
      }

      public static ByteReadChannel decode$default(Encoder encoder, ByteReadChannel source, CoroutineContext context, int flags, Object marker) {
         if (marker == null) {
            if ((flags & 2) != 0) {
               context = EmptyCoroutineContext.INSTANCE;
            }

            return encoder.decode(source, context);
         } else {
            UnsupportedMessageKt.throwUnsupportedWithMessage("Super calls with default arguments not supported in this target, function: decode");
            return null;
         }
      }
   }
}
