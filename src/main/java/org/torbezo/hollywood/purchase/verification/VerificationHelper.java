/*
 * Declares an empty public class with no fields or methods.
 */
package org.torbezo.hollywood.purchase.verification;

public class VerificationHelper {
}
