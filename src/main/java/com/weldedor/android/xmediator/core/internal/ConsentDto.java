/*
 * Carries one snapshot of consent values as nine nullable final fields, each tagged by SerializedName with a
 * snake_case key. The nested factory builds an instance from a ConsentData, taking the three flags
 * from its consent part and the other values from its strings part.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class ConsentDto {
	@SerializedName("has_user_consent")
	@Nullable
	private final Boolean hasUserConsent;
	@SerializedName("do_not_sell")
	@Nullable
	private final Boolean doNotSell;
	/**
	 * Unlike the other flags, gdprApplies is an Integer, and it is copied straight from
	 * consentData.strings with no conversion.
	 */
	@SerializedName("gdpr_applies")
	@Nullable
	private final Integer gdprApplies;
	@SerializedName("consent_string")
	@Nullable
	private final String consentString;
	@SerializedName("us_privacy_string")
	@Nullable
	private final String usPrivacyString;
	@SerializedName("is_child_directed")
	@Nullable
	private final Boolean isChildDirected;
	@SerializedName("additional_consent_string")
	@Nullable
	private final String additionalConsentString;
	@SerializedName("gpp_string")
	@Nullable
	private final String gppString;
	@SerializedName("gpp_section_id")
	@Nullable
	private final String gppSectionId;
	@NotNull
	public static final ConsentDtoFactory FACTORY = new ConsentDtoFactory();

	/**
	 * Arguments are positional and five of them are Strings, so the factory's call must follow
	 * exactly this order; swapping two String arguments still compiles and silently moves a value
	 * into the wrong field.
	 */
	public ConsentDto(@Nullable Boolean hasUserConsent, @Nullable Boolean doNotSell, @Nullable Integer gdprApplies, @Nullable String consentString, @Nullable String usPrivacyString, @Nullable Boolean isChildDirected, @Nullable String additionalConsentString, @Nullable String gppString, @Nullable String gppSectionId) {
		this.hasUserConsent = hasUserConsent;
		this.doNotSell = doNotSell;
		this.gdprApplies = gdprApplies;
		this.consentString = consentString;
		this.usPrivacyString = usPrivacyString;
		this.isChildDirected = isChildDirected;
		this.additionalConsentString = additionalConsentString;
		this.gppString = gppString;
		this.gppSectionId = gppSectionId;
	}

	public ConsentDto() {
		this(null, null, null, null, null, null, null, null, null);
	}

	public static final class ConsentDtoFactory {

		@NotNull
		public static ConsentDto fromConsentData(@NotNull ConsentData consentData) {
			// A null consentData, consent or strings throws NullPointerException on the field
			// access, while null values inside them simply pass through as null fields.
			return new ConsentDto(consentData.consent.getHasUserConsent(), consentData.consent.getDoNotSell(), consentData.strings.gdprApplies, consentData.strings.consentString, consentData.strings.usPrivacyString, consentData.consent.isChildDirected(), consentData.strings.additionalConsentString, consentData.strings.gppString, consentData.strings.gppSectionId);
		}
	}
}
