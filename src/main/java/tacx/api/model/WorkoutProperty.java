/*
 * Describes the fields of a user's workout as model properties with wire name, permission and
 * format. Every constant is READ_ONLY, so isWritable is false throughout. The formats turn numbers
 * into Double or Integer, the creator into a UUID and the two timestamps into dates. Prefixed
 * names come from GenericModelUtils.prefix with PREFIX.
 */
package tacx.api.model;

import tacx.api.model.util.GenericModelUtils;

/**
 * Workout properties.
 */
public enum WorkoutProperty implements ModelProperty {
	
	UUID("uuid", PropertyPermission.READ_ONLY, PropertyFormat.DEFAULT),
	NAME("name", PropertyPermission.READ_ONLY, PropertyFormat.DEFAULT),
	DESCRIPTION("description", PropertyPermission.READ_ONLY, PropertyFormat.DEFAULT),
	INDICATOR_TYPE("indicatorType", PropertyPermission.READ_ONLY, PropertyFormat.DEFAULT),
	SEGMENT_TYPE("segmentType", PropertyPermission.READ_ONLY, PropertyFormat.DEFAULT),
	TRAINING_TYPE("trainingType", PropertyPermission.READ_ONLY, PropertyFormat.DEFAULT),
	/**
	 * START and END use DOUBLE, so a negative value fails normalization.
	 */
	START("start", PropertyPermission.READ_ONLY, PropertyFormat.DOUBLE),
	END("end", PropertyPermission.READ_ONLY, PropertyFormat.DOUBLE),
	/**
	 * The value must be a lower-case UUID string, and it normalizes to java.util.UUID.
	 */
	CREATOR_UUID("creatorUuid", PropertyPermission.READ_ONLY, PropertyFormat.UUID),
	CREATED_ON("createdOn", PropertyPermission.READ_ONLY, PropertyFormat.DATE_TIME),
	FAVORITED_ON("favoritedOn", PropertyPermission.READ_ONLY, PropertyFormat.DATE_TIME),
	AVG_SEGMENT_VALUE("avgSegmentValue", PropertyPermission.READ_ONLY, PropertyFormat.DOUBLE),
	MAX_SEGMENT_VALUE("maxSegmentValue", PropertyPermission.READ_ONLY, PropertyFormat.DOUBLE),
	MIN_SEGMENT_VALUE("minSegmentValue", PropertyPermission.READ_ONLY, PropertyFormat.DOUBLE),
	CLIMBING_DISTANCE("climbingDistance", PropertyPermission.READ_ONLY, PropertyFormat.DOUBLE),
	CLIMBING_HEIGHT("climbingHeight", PropertyPermission.READ_ONLY, PropertyFormat.DOUBLE),
	/**
	 * The count must be an integer, zero or more.
	 */
	ACTIVITY_COUNT("activityCount", PropertyPermission.READ_ONLY, PropertyFormat.INTEGER);
	
	public static final String PREFIX = "userWorkout_";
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

	WorkoutProperty(final String name, final PropertyPermission permission, final PropertyFormat format) {
		this.name = name;
		this.permission = permission;
		this.format = format;
	}
	
	@Override
	public boolean isWritable() {
		return permission == PropertyPermission. READ_WRITE;
	}
	
	public boolean isDateTime() { 
		// True only for CREATED_ON and FAVORITED_ON.
		return format == PropertyFormat.DATE_TIME;
	}

	public boolean isDateOnly() { 
		// No constant here is DATE_ONLY, so this returns false for each one.
		return format == PropertyFormat.DATE_ONLY;
	}

	@Override
	public String getPrefixedName(String... extraPrefixes) {
		return GenericModelUtils.prefix(getName(), PREFIX, extraPrefixes);
	}
}
