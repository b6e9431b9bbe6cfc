/*
 * Callable that inserts one RecordEntity through the DAO's insertion adapter inside a database
 * transaction and returns Kotlin Unit.
 */
package com.weldedor.android.xmediator.core.internal;

import androidx.annotation.NonNull;

import java.util.concurrent.Callable;

import kotlin.Unit;

public final class InsertRecordCallable implements Callable {
	public final RecordDaoImpl dao;
	public final RecordEntity entity;

	public InsertRecordCallable(RecordDaoImpl dao, RecordEntity entity) {
		this.dao = dao;
		this.entity = entity;
	}

	@Override
	@NonNull
	public final Object call() {
		this.dao.database.beginTransaction();
		try {
			this.dao.insertionAdapter.insert(entity);
			this.dao.database.setTransactionSuccessful();
			return Unit.INSTANCE;
		} finally {
			// endTransaction in finally commits only if setTransactionSuccessful ran, so a failed
			// insert is rolled back.
			this.dao.database.endTransaction();
		}
	}
}
