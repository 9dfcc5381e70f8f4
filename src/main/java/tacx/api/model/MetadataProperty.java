/*
 * Lists workout metadata fields as model properties. Each constant carries its wire name,
 * permission and format, and the format decides how a raw string value is checked and converted.
 * Prefixed names come from GenericModelUtils.prefix with PREFIX.
 */
package tacx.api.model;

import tacx.api.model.util.GenericModelUtils;

/**
 * Workout metadata (MetaData) properties.
 */
public enum MetadataProperty implements ModelProperty {
    TYPE("type", PropertyPermission.READ_WRITE, PropertyFormat.DEFAULT),
    /**
     * STATUS is the only read-only constant, so isWritable is false just for it.
     */
    STATUS("status", PropertyPermission.READ_ONLY, PropertyFormat.DEFAULT),
    /**
     * Both linking fields use UUID format, so their values must be lower-case UUID strings, and
     * they normalize to java.util.UUID objects.
     */
    FORCOURSE("forCourse", PropertyPermission.READ_WRITE, PropertyFormat.UUID),
    FORTRAINING("forTraining", PropertyPermission.READ_WRITE, PropertyFormat.UUID),
    INAPPPURCHASE("inAppPurchase", PropertyPermission.READ_WRITE, PropertyFormat.BOOLEAN);

    public static final String PREFIX = "metadata_";
    public final String name;
    public final PropertyPermission permission;
    public final PropertyFormat format;

    MetadataProperty(final String name, final PropertyPermission permission, final PropertyFormat format) {
        this.name = name;
        this.permission = permission;
        this.format = format;
    }

    @Override
    public PropertyFormat getFormat() {
        return format;
    }

    @Override
    public String getPrefixedName(final String... extraPrefixes) {
        return GenericModelUtils.prefix(getName(), PREFIX, extraPrefixes);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PropertyPermission getPermission() {
        return permission;
    }

    @Override
    public boolean isWritable() {
        return permission == PropertyPermission.READ_WRITE;
    }
}
