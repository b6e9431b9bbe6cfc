/*
 * Told which item of a loyalty list was tapped, and where.
 */
package com.syrira.syriraSDK.loyalty.ui.adapter;

public interface RewardClickListener<T> {
    void onClick(int position, T item);
}
