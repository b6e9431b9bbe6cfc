/*
 * Provides functional helpers over the two-case Either type. Each function branches on whether the
 * value is Either.Error or Either.Success, runs the supplied lambda only on the branch it targets,
 * and rebuilds the other branch unchanged through the error and success factories. Any third
 * subtype reaching these branches makes ExhaustiveChecks throw, so the helpers assume Either has
 * exactly those two cases.
 */
package com.drabenex.xmediator.core.domain.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.NoWhenBranchMatchedException;

public final class EitherKt {

    /**
     * Runs a check on the success value: Success(5) with an action returning Success(Unit) yields
     * Success(5), while an action returning Error(e) yields Error(e). An incoming Error skips the
     * action.
     */
    @NotNull
    public static final <L, R> Either<L, R> alsoOnSuccess(@NotNull Either<? extends L, ? extends R> either, @NotNull Function1<? super R, ? extends Either<? extends L, Unit>> action) {
        Either outcome;

        if (either instanceof Either.Error) {
            outcome = error(((Either.Error) either).getError());
        } else if (either instanceof Either.Success) {
            Object value = ((Either.Success) either).getValue();

            Either result = action.invoke((R) value);
            if (result instanceof Either.Error) {
                outcome = error(((Either.Error) result).getError());
            } else if (result instanceof Either.Success) {
                outcome = success(value);
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return outcome;
    }

    /**
     * On Error, runs the action only for its effect. The original error is kept unless the action
     * itself fails, in which case the action's error replaces it. A Success passes through without
     * calling the action.
     */
    @NotNull
    public static final <L, R> Either<L, R> doOnError(@NotNull Either<? extends L, ? extends R> either, @NotNull Function0<? extends Either<? extends L, Unit>> action) {
        Either outcome;

        if (either instanceof Either.Error) {
            Either result = action.invoke();
            if (result instanceof Either.Error) {
                outcome = error(((Either.Error) result).getError());
            } else if (result instanceof Either.Success) {
                // The action's Success(Unit) is discarded and the original error is returned.
                outcome = error(((Either.Error) either).getError());
            } else {
                throw new NoWhenBranchMatchedException();
            }
        } else if (either instanceof Either.Success) {
            outcome = success(((Either.Success) either).getValue());
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return outcome;
    }

    /**
     * Factory used by every helper to rebuild an error branch, re-typed to the new result's type
     * parameters.
     */
    @NotNull
    public static final <E> Either.Error<E> error(E e) {
        return new Either.Error<>(e);
    }

    /**
     * Returns the transform's Either as is, so a Success can turn into an Error. An Error input
     * never calls transform.
     */
    @NotNull
    public static final <L, R, B> Either<L, B> flatMap(@NotNull Either<? extends L, ? extends R> either, @NotNull Function1<? super R, ? extends Either<? extends L, ? extends B>> transform) {
        Either outcome;

        if (either instanceof Either.Error) {
            outcome = error(((Either.Error) either).getError());
        } else if (either instanceof Either.Success) {
            outcome = transform.invoke((R) ((Either.Success) either).getValue());
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return outcome;
    }

    /**
     * Splits into a pair whose first slot holds the error and whose second holds the value, with
     * null in the unused slot.
     */
    @NotNull
    public static final <L, R> Pair<L, R> getToPair(@NotNull Either<? extends L, ? extends R> either) {
        Pair pair;

        if (either instanceof Either.Error) {
            pair = new Pair(((Either.Error) either).getError(), null);
        } else if (either instanceof Either.Success) {
            pair = new Pair(null, ((Either.Success) either).getValue());
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return pair;
    }

    /**
     * Yields null for an Error, so a null result can also come from a Success that holds null.
     */
    @Nullable
    public static final <L, R> R getValue(@NotNull Either<? extends L, ? extends R> either) {
        Object value;

        if (either instanceof Either.Error) {
            value = null;
        } else if (either instanceof Either.Success) {
            value = ((Either.Success) either).getValue();
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return (R) value;
    }

    public static final <L, R> boolean isError(@NotNull Either<? extends L, ? extends R> either) {
        boolean result;

        if (either instanceof Either.Error) {
            result = true;
        } else if (either instanceof Either.Success) {
            result = false;
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return result;
    }

    public static final <L, R> boolean isSuccess(@NotNull Either<? extends L, ? extends R> either) {
        boolean result;

        if (either instanceof Either.Error) {
            result = false;
        } else if (either instanceof Either.Success) {
            result = true;
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return result;
    }

    /**
     * Wraps the transform's plain result in Success, so the transform cannot produce an error,
     * unlike in flatMap.
     */
    @NotNull
    public static final <L, R, B> Either<L, B> map(@NotNull Either<? extends L, ? extends R> either, @NotNull Function1<? super R, ? extends B> transform) {
        Either outcome;

        if (either instanceof Either.Error) {
            outcome = error(((Either.Error) either).getError());
        } else if (either instanceof Either.Success) {
            outcome = success(transform.invoke((R) ((Either.Success) either).getValue()));
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return outcome;
    }

    /**
     * The transform returns a whole Either, so an error can be recovered into a Success or
     * replaced by a different error type. Success values pass through.
     */
    @NotNull
    public static final <L, R, T> Either<T, R> mapOnError(@NotNull Either<? extends L, ? extends R> either, @NotNull Function1<? super L, ? extends Either<? extends T, ? extends R>> transform) {
        Either outcome;

        if (either instanceof Either.Error) {
            outcome = transform.invoke((L) ((Either.Error) either).getError());
        } else if (either instanceof Either.Success) {
            outcome = success(((Either.Success) either).getValue());
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return outcome;
    }

    /**
     * Calls transform on both branches, with the success value or with null for an Error, so the
     * transform must accept null.
     */
    public static final <L, R, B> B mapOrNull(@NotNull Either<? extends L, ? extends R> either, @NotNull Function1<? super R, ? extends B> transform) {
        Object value;

        if (either instanceof Either.Error) {
            value = transform.invoke(null);
        } else if (either instanceof Either.Success) {
            value = transform.invoke((R) ((Either.Success) either).getValue());
        } else {
            throw new NoWhenBranchMatchedException();
        }

        return (B) value;
    }

    /**
     * Factory that wraps a value as Either.Success, used by the helpers to rebuild success
     * branches.
     */
    @NotNull
    public static final <T> Either.Success<T> success(T t) {
        return new Either.Success<>(t);
    }
}
