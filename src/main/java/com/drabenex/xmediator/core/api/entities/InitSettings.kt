/*
 * How the app starts the SDK: test mode (ads from the test-mode network), verbose logging, the
 * user's properties and consent, and the version of the client plugin in use, if any.
 */
package com.drabenex.xmediator.core.api.entities

public class InitSettings(
    public val clientVersion: String? = null,
    public val userProperties: UserProperties? = null,
    public val consentInformation: ConsentInformation? = null,
    public val test: Boolean = false,
    public val verbose: Boolean = false,
) {

    public class Builder {
        private var userProperties: UserProperties? = null
        private var consentInformation: ConsentInformation? = null
        private var test: Boolean = false
        private var verbose: Boolean = false

        public fun setUserProperties(userProperties: UserProperties): Builder = apply { this.userProperties = userProperties }

        public fun setConsentInformation(consentInformation: ConsentInformation): Builder =
            apply { this.consentInformation = consentInformation }

        public fun setTest(test: Boolean): Builder = apply { this.test = test }

        public fun setVerbose(verbose: Boolean): Builder = apply { this.verbose = verbose }

        public fun build(): InitSettings =
            InitSettings(userProperties = userProperties, consentInformation = consentInformation, test = test, verbose = verbose)
    }

    override fun toString(): String =
        "InitSettings(test=$test, verbose=$verbose, clientVersion=$clientVersion, userProperties=$userProperties, consentInformation=$consentInformation)"
}
