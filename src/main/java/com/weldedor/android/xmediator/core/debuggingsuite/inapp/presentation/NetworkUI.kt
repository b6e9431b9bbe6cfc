/*
 * A network of the in-app testing list, and whether it is the one under test.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation

data class NetworkUI(val id: String, val name: String, val isSelected: Boolean)
