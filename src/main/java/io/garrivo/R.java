package io.garrivo;

public final class R {
}
