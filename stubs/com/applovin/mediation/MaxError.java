/* Stands in for AppLovin MAX's MaxError (com.applovin.mediation): a failed load or display; the game reads nothing of it. */
package com.applovin.mediation;

public interface MaxError {
}
