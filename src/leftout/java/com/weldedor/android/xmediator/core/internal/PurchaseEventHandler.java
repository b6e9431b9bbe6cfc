/*
 * Joins purchase stats storage, purchase listening and purchase tracking into one type.
 */
package com.weldedor.android.xmediator.core.internal;

public interface PurchaseEventHandler extends PurchasesStatsStorage, PurchaseListener, PurchaseTracker {}
