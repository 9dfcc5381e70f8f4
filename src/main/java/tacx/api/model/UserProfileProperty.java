/*
 * Maps user profile fields to model properties, each with a wire name, a permission and a format
 * that governs how its string value is checked and converted. The first three are read-only and
 * the rest can be written. isDateTime and isDateOnly let callers choose date handling from the
 * format. Prefixed names come from GenericModelUtils.prefix with PREFIX.
 */
package tacx.api.model;

import tacx.api.model.util.GenericModelUtils;

/**
 * User properties.
 */
public enum UserProfileProperty implements ModelProperty {
	
	/**
	 * In this read-only group isWritable returns false, and the two dates parse as date-times in
	 * UTC.
	 */
	IMAGE_URL("imageUrl", PropertyPermission.READ_ONLY, PropertyFormat.LINK),
	REGISTER_DATE("registerDate", PropertyPermission.READ_ONLY, PropertyFormat.DATE_TIME),
	MODIFICATION_DATE("modificationDate", PropertyPermission.READ_ONLY, PropertyFormat.DATE_TIME),

	FIRST_NAME("firstName", PropertyPermission.READ_WRITE, PropertyFormat.DEFAULT),
	LAST_NAME("lastName", PropertyPermission.READ_WRITE, PropertyFormat.DEFAULT),
	NICKNAME("nickname", PropertyPermission.READ_WRITE, PropertyFormat.DEFAULT),
	SEX("sex", PropertyPermission.READ_WRITE, PropertyFormat.DEFAULT),
	/**
	 * This is the only DATE_ONLY constant, so isDateOnly is true just here, and values must be
	 * plain YYYY-MM-DD dates.
	 */
	DATE_OF_BIRTH("dateOfBirth", PropertyPermission.READ_WRITE, PropertyFormat.DATE_ONLY),
	LOCATION("location", PropertyPermission.READ_WRITE, PropertyFormat.DEFAULT),

	/**
	 * DOUBLE and INTEGER fields reject negative numbers but accept zero; e.g. "-1" for height
	 * throws IllegalPropertyException.
	 */
	PERSON_WEIGHT("personWeight", PropertyPermission.READ_WRITE, PropertyFormat.DOUBLE),
	HEIGHT("height", PropertyPermission.READ_WRITE, PropertyFormat.INTEGER),
	BIOGRAPHY("biography", PropertyPermission.READ_WRITE, PropertyFormat.TEXT),
	THRESHOLD_POWER("thresholdPower", PropertyPermission.READ_WRITE, PropertyFormat.DOUBLE),
	BIKE_TYPE("bikeType", PropertyPermission.READ_WRITE, PropertyFormat.DEFAULT),
	BIKE_WEIGHT("bikeWeight", PropertyPermission.READ_WRITE, PropertyFormat.DOUBLE),
	AIR_RESISTANCE_COEFFICIENT("airResistanceCoefficient", PropertyPermission.READ_WRITE, PropertyFormat.DOUBLE),
	FRONTAL_SURFACE_AREA("frontalSurfaceArea", PropertyPermission.READ_WRITE, PropertyFormat.DOUBLE),
	MAXIMUM_HEART_RATE("maximumHeartRate", PropertyPermission.READ_WRITE, PropertyFormat.INTEGER),
	RESTING_HEART_RATE("restingHeartRate", PropertyPermission.READ_WRITE, PropertyFormat.INTEGER),
	HEART_RATE_THRESHOLD("heartRateThreshold", PropertyPermission.READ_WRITE, PropertyFormat.INTEGER),
	/**
	 * The five zones are separate INTEGER fields, and nothing here relates them to each other or
	 * to the maximum rate.
	 */
	HEART_RATE_ZONE_1("heartRateZone1", PropertyPermission.READ_WRITE, PropertyFormat.INTEGER),
	HEART_RATE_ZONE_2("heartRateZone2", PropertyPermission.READ_WRITE, PropertyFormat.INTEGER),
	HEART_RATE_ZONE_3("heartRateZone3", PropertyPermission.READ_WRITE, PropertyFormat.INTEGER),
	HEART_RATE_ZONE_4("heartRateZone4", PropertyPermission.READ_WRITE, PropertyFormat.INTEGER),
	HEART_RATE_ZONE_5("heartRateZone5", PropertyPermission.READ_WRITE, PropertyFormat.INTEGER),

	/**
	 * The EMAIL, PHONE_NUMBER and LINK formats return the string unchanged, so no pattern is
	 * enforced at this level.
	 */
	EMAIL("email", PropertyPermission.READ_WRITE, PropertyFormat.EMAIL),
	PHONE("phone", PropertyPermission.READ_WRITE, PropertyFormat.PHONE_NUMBER),
	WEBSITE("website", PropertyPermission.READ_WRITE, PropertyFormat.LINK),
	/**
	 * Accepts only "metric" or "imperial", matched exactly, or an empty value.
	 */
	MEASUREMENT_UNITS_FOR_DISPLAY("measurementUnitsForDisplay", PropertyPermission.READ_WRITE, PropertyFormat.UNITS),
	/**
	 * Boolean fields take only the exact strings "true" or "false" and normalize to a Boolean.
	 */
	LINK_PLOTS("linkPlots", PropertyPermission.READ_WRITE, PropertyFormat.BOOLEAN),
	EMAIL_TCX_FOR_SCORE("emailTcxForScore", PropertyPermission.READ_WRITE, PropertyFormat.BOOLEAN);

	public static final String PREFIX = "profile_";
	private final String name;
	private final PropertyPermission permission;
	private final PropertyFormat format;

	@Override
	public String getName() {
		return name;
	}

	@Override
	public PropertyPermission getPermission() {
		return permission;
	}

	@Override
	public PropertyFormat getFormat() {
		return format;
	}

	UserProfileProperty(final String name, final PropertyPermission permission, final PropertyFormat format) {
		this.name = name;
		this.permission = permission;
		this.format = format;
	}
	
	@Override
	public boolean isWritable() {
		return permission == PropertyPermission. READ_WRITE;
	}
	
	public boolean isDateTime() { 
		// True for REGISTER_DATE and MODIFICATION_DATE only.
		return format == PropertyFormat.DATE_TIME;
	}

	public boolean isDateOnly() { 
		return format == PropertyFormat.DATE_ONLY;
	}

	@Override
	public String getPrefixedName(String... extraPrefixes) {
		return GenericModelUtils.prefix(getName(), PREFIX, extraPrefixes);
	}
}
