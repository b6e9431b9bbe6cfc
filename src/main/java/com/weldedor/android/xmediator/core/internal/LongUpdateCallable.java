/*
 * Runs one prepared update on the SessionStatsDaoImpl database inside a transaction, passing value
 * at index 1 and key at index 2, and then returns Unit.INSTANCE.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import androidx.sqlite.db.SupportSQLiteStatement;
import kotlin.Unit;

public final class LongUpdateCallable implements Callable {
	public final SessionStatsDaoImpl database;
	public final long value;
	public final String key;

	public LongUpdateCallable(SessionStatsDaoImpl database, long l, String string) {
		this.database = database;
		this.value = l;
		this.key = string;
	}

	@Override
	@NonNull
	public final Object call() {
		SupportSQLiteStatement acquire = this.database.updateSessionApoClosesStatement.acquire();
		acquire.bindLong(1, this.value);
		acquire.bindString(2, this.key);
		// The inner finally ends the transaction on every path, and the outer one releases the
		// acquired statement even if beginning or running the transaction throws; success is
		// marked only after D returns.
		try {
			this.database.database.beginTransaction();
			try {
				acquire.execute();
				this.database.database.setTransactionSuccessful();
				Unit _unit = Unit.INSTANCE;
				return _unit;
			} finally {
				this.database.database.endTransaction();
			}
		} finally {
			this.database.updateSessionApoClosesStatement.release(acquire);
		}
	}
}
