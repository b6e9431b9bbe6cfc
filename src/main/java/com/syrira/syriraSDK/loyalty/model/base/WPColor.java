/*
 * A loyalty color fill: its colors, gradient and corners are in its style.
 */
package com.syrira.syriraSDK.loyalty.model.base;

public class WPColor extends WPAsset {
}
