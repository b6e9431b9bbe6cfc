/* Stands in for the Didomi SDK's Regulation (io.didomi.sdk): the privacy law that applies to the user. */
package io.didomi.sdk;

public enum Regulation {
    NONE, GDPR
}
