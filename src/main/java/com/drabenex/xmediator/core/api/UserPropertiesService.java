/*
 * Exposes reads and changes of user properties on top of one shared UserPropertiesStore. Every
 * public method first logs an info message under the xMediatorAdsInit category, passing a
 * describe* supplier rather than a finished string. Each change then wraps exactly one store call in a local coroutine task class,
 * launches it on a newly created scope over Dispatchers.getDefault(), and returns without
 * waiting for it. Inside the task, the properties the store returns after the change go to
 * HealthCheck.userPropertiesChanged with SdkInterface.Simplified. Reads through get() skip the
 * coroutine path and report nothing to the health check.
 */
package com.drabenex.xmediator.core.api;

import com.drabenex.xmediator.core.api.entities.InAppPurchaseSummary;
import com.drabenex.xmediator.core.api.entities.UserProperties;
import com.drabenex.xmediator.core.utils.logging.Category;
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.collector.HealthCheck;
import com.weldedor.android.xmediator.core.debuggingsuite.healthcheck.domain.event.SdkInterface;
import com.weldedor.android.xmediator.core.internal.UserPropertiesStore;

import java.util.Date;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.Dispatchers;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;

/**
 * Reads and changes the user properties.
 * <p>
 * Every change is applied in a coroutine and the resulting properties are reported to the
 * health check.
 */
public final class UserPropertiesService {

    /**
     * The single store that every method works against. The local task classes reach it through
     * the enclosing instance, so every task launched by one service changes the same store.
     */
    @NotNull
    public final UserPropertiesStore propertiesRepository;

    /**
     * Keeps the given store reference as is, with no copy and no null check, so this service
     * shares its state with every other holder of that store.
     */
    public UserPropertiesService(@NotNull UserPropertiesStore propertiesRepository) {
        this.propertiesRepository = propertiesRepository;
    }

    /**
     * Clears the user properties.
     *
     * @see #clearCustomProperties()
     */
    public final void clear() {
        // Logging happens first, before the clear is even launched, so the log records the call
        // even if the task later fails. Because describeClear is passed as a method reference, it
        // runs only when the logger invokes the supplier.
        XMediatorLogger.INSTANCE.info_brL6HTI(Category.Companion.getXMediatorAdsInit(), UserPropertiesService::describeClear);

        // Local coroutine body for one clear. Every task in this class has this shape: create
        // builds a fresh instance, invoke calls create and then invokeSuspend, and invokeSuspend
        // does all the work in one step.
        final class ClearTask extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            /**
             * Passes the continuation on unchanged. The launch call below builds the first
             * instance with null.
             */
            public ClearTask(Continuation<? super ClearTask> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                // Runs ResultKt.throwOnFailure on the resume value before the store is touched, so
                // if it throws, nothing below runs.
                ResultKt.throwOnFailure(obj);
                // clearUserProperties both changes the store and returns the resulting properties.
                // That return value, not a fresh read of the store, is what gets reported next.
                final UserProperties properties = propertiesRepository.clearUserProperties();
                // Reports only after the store call has returned. If the store call throws, the
                // health check hears of no change.
                HealthCheck.INSTANCE.userPropertiesChanged(SdkInterface.Simplified, properties);
                return Unit.INSTANCE;
            }

            @NotNull
            @Override
            public final Continuation<Unit> create(
                    @Nullable Object obj, @NotNull Continuation<?> continuation
            ) {
                // Ignores obj and builds a new task around the given continuation, so each start
                // of the coroutine gets its own instance.
                return (Continuation<Unit>) (Continuation) new ClearTask((Continuation) continuation);
            }

            @Nullable
            @Override
            public final Object invoke(CoroutineScope coroutineScopeHolder, Continuation<? super Unit> continuation) {
                // Entry point when the task is started as a two-argument function. It creates a
                // fresh task for this scope and continuation, then runs it at once with
                // Unit.INSTANCE as the resume value.
                return ((ClearTask) (Object) create(coroutineScopeHolder, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        // A new scope is created on every call, and the job returned by launch is dropped. Callers
        // of clear() therefore cannot wait for the change or cancel it through this class.
        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ClearTask(null)
        );
    }

    /**
     * Clears the custom properties.
     */
    public final void clearCustomProperties() {
        // Same flow as clear(); the only difference is that the task calls clearAttribution
        // instead of clearUserProperties.
        XMediatorLogger.INSTANCE.info_brL6HTI(Category.Companion.getXMediatorAdsInit(), UserPropertiesService::describeClearCustomProperties);

        final class ClearCustomPropertiesTask extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public ClearCustomPropertiesTask(Continuation<? super ClearCustomPropertiesTask> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // Whatever clearAttribution leaves in place is what the health check receives as
                // the new state.
                final UserProperties properties = propertiesRepository.clearAttribution();
                HealthCheck.INSTANCE.userPropertiesChanged(SdkInterface.Simplified, properties);
                return Unit.INSTANCE;
            }

            @NotNull
            @Override
            public final Continuation<Unit> create(
                    @Nullable Object obj, @NotNull Continuation<?> continuation
            ) {
                return (Continuation<Unit>) (Continuation) new ClearCustomPropertiesTask((Continuation) continuation);
            }

            @Nullable
            @Override
            public final Object invoke(CoroutineScope coroutineScopeHolder, Continuation<? super Unit> continuation) {
                return ((ClearCustomPropertiesTask) (Object) create(coroutineScopeHolder, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new ClearCustomPropertiesTask(null)
        );
    }

    /**
     * Returns the current user properties.
     *
     * @return the current user properties set of values.
     */
    @NotNull
    public final UserProperties get() {
        // The only synchronous method: it logs, then reads straight from the store with no
        // coroutine and no health check report.
        XMediatorLogger.INSTANCE.info_brL6HTI(Category.Companion.getXMediatorAdsInit(), UserPropertiesService::describeGet);

        // Reads the current value of the store's userProperties holder and casts it. A change
        // whose task has not run yet is not reflected in what this returns.
        return propertiesRepository.userProperties.get();
    }

    /**
     * Removes a custom property with the given key.
     *
     * @param key The name of the property to remove.
     */
    public final void removeCustomProperty(@NotNull final String key) {
        // Both the log lambda and the local task capture key, so the key that is logged is the
        // same one that is later removed.
        XMediatorLogger.INSTANCE.info_brL6HTI(Category.Companion.getXMediatorAdsInit(), () -> UserPropertiesService.describeRemoveCustomProperty(key));

        final class RemoveCustomPropertyTask extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public RemoveCustomPropertyTask(Continuation<? super RemoveCustomPropertyTask> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // removeAttribute receives the captured key. What happens for an absent key is
                // decided by the store, and its result is reported whenever it returns.
                final UserProperties properties = propertiesRepository.removeAttribute(key);
                HealthCheck.INSTANCE.userPropertiesChanged(SdkInterface.Simplified, properties);
                return Unit.INSTANCE;
            }

            @NotNull
            @Override
            public final Continuation<Unit> create(
                    @Nullable Object obj, @NotNull Continuation<?> continuation
            ) {
                return (Continuation<Unit>) (Continuation) new RemoveCustomPropertyTask((Continuation) continuation);
            }

            @Nullable
            @Override
            public final Object invoke(CoroutineScope coroutineScopeHolder, Continuation<? super Unit> continuation) {
                return ((RemoveCustomPropertyTask) (Object) create(coroutineScopeHolder, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new RemoveCustomPropertyTask(null)
        );
    }

    /**
     * Overload for when value is int.
     */
    public final void setCustomProperty(@NotNull final String key, final int value) {
        // The int, boolean, long, double, String and Set<String> overloads all follow this
        // pattern. They differ only in the store setter they call and the type label in the log.
        // Java picks the overload from the static type of value, so an int literal lands here and
        // a long literal in the long overload.
        XMediatorLogger.INSTANCE.info_brL6HTI(Category.Companion.getXMediatorAdsInit(), () -> UserPropertiesService.describeSetIntProperty(key, value));

        final class SetIntPropertyTask extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public SetIntPropertyTask(Continuation<? super SetIntPropertyTask> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // Example: setCustomProperty("level", 5) logs "Called
                // #UserProperties.setCustomProperty(Int) level=5", then, inside the task, calls
                // setIntAttribute("level", 5) on the store.
                final UserProperties properties = propertiesRepository.setIntAttribute(key, value);
                HealthCheck.INSTANCE.userPropertiesChanged(SdkInterface.Simplified, properties);
                return Unit.INSTANCE;
            }

            @NotNull
            @Override
            public final Continuation<Unit> create(
                    @Nullable Object obj, @NotNull Continuation<?> continuation
            ) {
                return (Continuation<Unit>) (Continuation) new SetIntPropertyTask((Continuation) continuation);
            }

            @Nullable
            @Override
            public final Object invoke(CoroutineScope coroutineScopeHolder, Continuation<? super Unit> continuation) {
                return ((SetIntPropertyTask) (Object) create(coroutineScopeHolder, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SetIntPropertyTask(null)
        );
    }

    /**
     * Overload for when value is boolean.
     */
    public final void setCustomProperty(@NotNull final String key, final boolean value) {
        // Boolean variant. The log uses Java's boolean text, so true appears as "true".
        XMediatorLogger.INSTANCE.info_brL6HTI(Category.Companion.getXMediatorAdsInit(), () -> UserPropertiesService.describeSetBooleanProperty(key, value));

        final class SetBooleanPropertyTask extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public SetBooleanPropertyTask(Continuation<? super SetBooleanPropertyTask> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // The store's boolean setter returns the whole property set after the change, and
                // that set is reported unchanged.
                final UserProperties properties = propertiesRepository.setBooleanAttribute(key, value);
                HealthCheck.INSTANCE.userPropertiesChanged(SdkInterface.Simplified, properties);
                return Unit.INSTANCE;
            }

            @NotNull
            @Override
            public final Continuation<Unit> create(
                    @Nullable Object obj, @NotNull Continuation<?> continuation
            ) {
                return (Continuation<Unit>) (Continuation) new SetBooleanPropertyTask((Continuation) continuation);
            }

            @Nullable
            @Override
            public final Object invoke(CoroutineScope coroutineScopeHolder, Continuation<? super Unit> continuation) {
                return ((SetBooleanPropertyTask) (Object) create(coroutineScopeHolder, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SetBooleanPropertyTask(null)
        );
    }

    /**
     * Overload for when value is long.
     */
    public final void setCustomProperty(@NotNull final String key, final long value) {
        // Long variant. It has to be separate because a long argument cannot narrow to the int
        // overload.
        XMediatorLogger.INSTANCE.info_brL6HTI(Category.Companion.getXMediatorAdsInit(), () -> UserPropertiesService.describeSetLongProperty(key, value));

        final class SetLongPropertyTask extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public SetLongPropertyTask(Continuation<? super SetLongPropertyTask> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // setLongAttribute receives the full 64-bit value as passed; this class does no
                // conversion.
                final UserProperties properties = propertiesRepository.setLongAttribute(key, value);
                HealthCheck.INSTANCE.userPropertiesChanged(SdkInterface.Simplified, properties);
                return Unit.INSTANCE;
            }

            @NotNull
            @Override
            public final Continuation<Unit> create(
                    @Nullable Object obj, @NotNull Continuation<?> continuation
            ) {
                return (Continuation<Unit>) (Continuation) new SetLongPropertyTask((Continuation) continuation);
            }

            @Nullable
            @Override
            public final Object invoke(CoroutineScope coroutineScopeHolder, Continuation<? super Unit> continuation) {
                return ((SetLongPropertyTask) (Object) create(coroutineScopeHolder, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SetLongPropertyTask(null)
        );
    }

    /**
     * Overload for when value is double.
     */
    public final void setCustomProperty(@NotNull final String key, final double value) {
        // Double variant. The log follows Double.toString, so 2 appears as 2.0 and NaN as NaN.
        XMediatorLogger.INSTANCE.info_brL6HTI(Category.Companion.getXMediatorAdsInit(), () -> UserPropertiesService.describeSetDoubleProperty(key, value));

        final class SetDoublePropertyTask extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public SetDoublePropertyTask(Continuation<? super SetDoublePropertyTask> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // setDoubleAttribute receives the raw double, including NaN or an infinity if the
                // caller passes one; this class does no range check.
                final UserProperties properties = propertiesRepository.setDoubleAttribute(key, value);
                HealthCheck.INSTANCE.userPropertiesChanged(SdkInterface.Simplified, properties);
                return Unit.INSTANCE;
            }

            @NotNull
            @Override
            public final Continuation<Unit> create(
                    @Nullable Object obj, @NotNull Continuation<?> continuation
            ) {
                return (Continuation<Unit>) (Continuation) new SetDoublePropertyTask((Continuation) continuation);
            }

            @Nullable
            @Override
            public final Object invoke(CoroutineScope coroutineScopeHolder, Continuation<? super Unit> continuation) {
                return ((SetDoublePropertyTask) (Object) create(coroutineScopeHolder, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SetDoublePropertyTask(null)
        );
    }

    /**
     * Overload for when value is String.
     */
    public final void setCustomProperty(@NotNull final String key, @NotNull final String value) {
        // String variant. Both key and value are captured and reach the store as the same
        // references the caller passed.
        XMediatorLogger.INSTANCE.info_brL6HTI(Category.Companion.getXMediatorAdsInit(), () -> UserPropertiesService.describeSetStringProperty(key, value));

        final class SetStringPropertyTask extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public SetStringPropertyTask(Continuation<? super SetStringPropertyTask> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // The value string reaches setStringAttribute without trimming or validation, and
                // the store's returned properties are reported.
                final UserProperties properties = propertiesRepository.setStringAttribute(key, value);
                HealthCheck.INSTANCE.userPropertiesChanged(SdkInterface.Simplified, properties);
                return Unit.INSTANCE;
            }

            @NotNull
            @Override
            public final Continuation<Unit> create(
                    @Nullable Object obj, @NotNull Continuation<?> continuation
            ) {
                return (Continuation<Unit>) (Continuation) new SetStringPropertyTask((Continuation) continuation);
            }

            @Nullable
            @Override
            public final Object invoke(CoroutineScope coroutineScopeHolder, Continuation<? super Unit> continuation) {
                return ((SetStringPropertyTask) (Object) create(coroutineScopeHolder, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SetStringPropertyTask(null)
        );
    }

    /**
     * Overload for when value is Set of Strings.
     */
    public final void setCustomProperty(
            @NotNull final String key, @NotNull final Set<String> value
    ) {
        // Set<String> variant. The log line uses the set's own toString, so element order follows
        // the set passed in.
        XMediatorLogger.INSTANCE.info_brL6HTI(Category.Companion.getXMediatorAdsInit(), () -> UserPropertiesService.describeSetStringSetProperty(key, value));

        final class SetStringSetPropertyTask extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public SetStringSetPropertyTask(Continuation<? super SetStringSetPropertyTask> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // The task hands the store the same Set reference the caller passed, at the moment
                // the task runs. If the caller changes the set before then, the store receives the
                // changed contents.
                final UserProperties properties = propertiesRepository.setStringSetAttribute(key, value);
                HealthCheck.INSTANCE.userPropertiesChanged(SdkInterface.Simplified, properties);
                return Unit.INSTANCE;
            }

            @NotNull
            @Override
            public final Continuation<Unit> create(
                    @Nullable Object obj, @NotNull Continuation<?> continuation
            ) {
                return (Continuation<Unit>) (Continuation) new SetStringSetPropertyTask((Continuation) continuation);
            }

            @Nullable
            @Override
            public final Object invoke(CoroutineScope coroutineScopeHolder, Continuation<? super Unit> continuation) {
                return ((SetStringSetPropertyTask) (Object) create(coroutineScopeHolder, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SetStringSetPropertyTask(null)
        );
    }

    /**
     * Sets the date the user installed the application.
     *
     * @param value the install date, or null.
     */
    public final void setInstallDate(@Nullable final Date value) {
        // value may be null. The log then reads "Called #UserProperties.setInstallDate null",
        // because string concatenation prints a null reference as null.
        XMediatorLogger.INSTANCE.info_brL6HTI(Category.Companion.getXMediatorAdsInit(), () -> UserPropertiesService.describeSetInstallDate(value));

        final class SetInstallDateTask extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public SetInstallDateTask(Continuation<? super SetInstallDateTask> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // A null date is passed to setInstallDate as is; what null means for the stored
                // date is up to the store.
                final UserProperties properties = propertiesRepository.setInstallDate(value);
                HealthCheck.INSTANCE.userPropertiesChanged(SdkInterface.Simplified, properties);
                return Unit.INSTANCE;
            }

            @NotNull
            @Override
            public final Continuation<Unit> create(
                    @Nullable Object obj, @NotNull Continuation<?> continuation
            ) {
                return (Continuation<Unit>) (Continuation) new SetInstallDateTask((Continuation) continuation);
            }

            @Nullable
            @Override
            public final Object invoke(CoroutineScope coroutineScopeHolder, Continuation<? super Unit> continuation) {
                return ((SetInstallDateTask) (Object) create(coroutineScopeHolder, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SetInstallDateTask(null)
        );
    }

    /**
     * Sets the user's in-app purchase summary.
     */
    public final void setPurchaseSummary(@Nullable final InAppPurchaseSummary value) {
        // Nullable, like setInstallDate. The summary is logged through its toString, or as null.
        XMediatorLogger.INSTANCE.info_brL6HTI(Category.Companion.getXMediatorAdsInit(), () -> UserPropertiesService.describeSetPurchaseSummary(value));

        final class SetPurchaseSummaryTask extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public SetPurchaseSummaryTask(Continuation<? super SetPurchaseSummaryTask> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // setPurchaseSummary receives the summary reference, null included, and its result
                // is reported like every other change.
                final UserProperties properties = propertiesRepository.setPurchaseSummary(value);
                HealthCheck.INSTANCE.userPropertiesChanged(SdkInterface.Simplified, properties);
                return Unit.INSTANCE;
            }

            @NotNull
            @Override
            public final Continuation<Unit> create(
                    @Nullable Object obj, @NotNull Continuation<?> continuation
            ) {
                return (Continuation<Unit>) (Continuation) new SetPurchaseSummaryTask((Continuation) continuation);
            }

            @Nullable
            @Override
            public final Object invoke(CoroutineScope coroutineScopeHolder, Continuation<? super Unit> continuation) {
                return ((SetPurchaseSummaryTask) (Object) create(coroutineScopeHolder, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SetPurchaseSummaryTask(null)
        );
    }

    /**
     * Sets the user id.
     *
     * @param userId the user id, or null.
     */
    public final void setUserId(@Nullable final String userId) {
        // userId may be null. It is logged, then captured by the task and passed to the store
        // unchanged.
        XMediatorLogger.INSTANCE.info_brL6HTI(Category.Companion.getXMediatorAdsInit(), () -> UserPropertiesService.describeSetUserId(userId));

        final class SetUserIdTask extends SuspendLambda
                implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
            public SetUserIdTask(Continuation<? super SetUserIdTask> continuation) {
                super(2, (Continuation) continuation);
            }

            @Override
            public final Object invokeSuspend(@NotNull Object obj) {
                IntrinsicsKt.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(obj);
                // setUserId's returned properties are reported. This class does not check for an
                // empty id.
                final UserProperties properties = propertiesRepository.setUserId(userId);
                HealthCheck.INSTANCE.userPropertiesChanged(SdkInterface.Simplified, properties);
                return Unit.INSTANCE;
            }

            @NotNull
            @Override
            public final Continuation<Unit> create(
                    @Nullable Object obj, @NotNull Continuation<?> continuation
            ) {
                return (Continuation<Unit>) (Continuation) new SetUserIdTask((Continuation) continuation);
            }

            @Nullable
            @Override
            public final Object invoke(CoroutineScope coroutineScopeHolder, Continuation<? super Unit> continuation) {
                return ((SetUserIdTask) (Object) create(coroutineScopeHolder, continuation)).invokeSuspend(Unit.INSTANCE);
            }
        }

        BuildersKt.launch(
                CoroutineScopeKt.CoroutineScope(Dispatchers.getDefault()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SetUserIdTask(null)
        );
    }

    // Log messages for the public calls above.

    public static final String describeSetBooleanProperty(String key, boolean value) {
        // Each describe* method only builds the text for the matching info log and has no side
        // effects. Example: describeSetBooleanProperty("consent", false) returns "Called
        // #UserProperties.setCustomProperty(Boolean) consent=false".
        return "Called #UserProperties.setCustomProperty(Boolean) " + key + "=" + value;
    }

    public static final String describeSetUserId(String userId) {
        // A null id is rendered as the text null.
        return "Called #UserProperties.setUserId " + userId;
    }

    public static final String describeGet() {
        // Used for get(), the one read call, so reads also show up in the info log.
        return "Called #UserProperties.get";
    }

    public static final String describeClearCustomProperties() {
        // Fixed text with no arguments, passed to the logger as a method reference by
        // clearCustomProperties().
        return "Called #UserProperties.clearCustomProperties";
    }

    public static final String describeSetInstallDate(Date date) {
        // A null date prints as "null"; otherwise the text comes from Date.toString, which formats
        // in the default time zone.
        return "Called #UserProperties.setInstallDate " + date;
    }

    public static final String describeSetPurchaseSummary(InAppPurchaseSummary summary) {
        // Relies on the summary's toString for the logged detail; null prints as "null".
        return "Called #UserProperties.setPurchaseSummary " + summary;
    }

    public static final String describeRemoveCustomProperty(String key) {
        return "Called #UserProperties.removeCustomProperty " + key;
    }

    public static final String describeSetIntProperty(String key, int value) {
        // The type label in parentheses is what tells the numeric overloads apart in the logs.
        // key=value alone cannot show whether 5 arrived as an int or a long.
        return "Called #UserProperties.setCustomProperty(Int) " + key + "=" + value;
    }

    public static final String describeSetLongProperty(String key, long value) {
        // Example: describeSetLongProperty("coins", 5L) returns "Called
        // #UserProperties.setCustomProperty(Long) coins=5". The digits match the Int form, so the
        // label is the only difference.
        return "Called #UserProperties.setCustomProperty(Long) " + key + "=" + value;
    }

    public static final String describeSetDoubleProperty(String key, double value) {
        // Example: 0.1 prints as 0.1 and 1e10 as 1.0E10, following Double.toString.
        return "Called #UserProperties.setCustomProperty(Double) " + key + "=" + value;
    }

    public static final String describeSetStringProperty(String key, String value) {
        // Concatenation prints a null value as null, even though the matching public overload
        // marks value as @NotNull.
        return "Called #UserProperties.setCustomProperty(String) " + key + "=" + value;
    }

    public static final String describeSetStringSetProperty(String key, Set<String> value) {
        // A set holding "a" and "b" prints as [a, b] or [b, a], depending on the set's iteration
        // order.
        return "Called #UserProperties.setCustomProperty(Set<String>) " + key + "=" + value;
    }

    public static final String describeClear() {
        // Takes no arguments so that clear() can pass it to the logger as a method reference.
        return "Called #UserProperties.clear";
    }

}
