/*
 * Describes the five fields of a postal address as model properties. Each has a wire name, a
 * permission and a value format. Their prefixed names are built by GenericModelUtils.prefix using
 * this enum's shared PREFIX.
 */
package tacx.api.model;

import tacx.api.model.util.GenericModelUtils;

/**
 * Address (Location) properties.
 */
public enum AddressProperty implements ModelProperty {
    /**
     * Every address field is read-write with DEFAULT format, so any string is kept as given and an
     * empty value normalizes to Empty.EMPTY.
     */
    ADDRESS("address", PropertyPermission.READ_WRITE, PropertyFormat.DEFAULT),
    POSTAL_CODE("postalCode", PropertyPermission.READ_WRITE, PropertyFormat.DEFAULT),
    CITY("city", PropertyPermission.READ_WRITE, PropertyFormat.DEFAULT),
    STATE("state", PropertyPermission.READ_WRITE, PropertyFormat.DEFAULT),
    COUNTRY("country", PropertyPermission.READ_WRITE, PropertyFormat.DEFAULT);

    final static String PREFIX = "address";
    private final String name;
    private final PropertyPermission permission;
    private final PropertyFormat format;

    @Override
    public PropertyFormat getFormat() {
        return format;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public PropertyPermission getPermission() {
        return permission;
    }

    AddressProperty(final String name, final PropertyPermission permission, final PropertyFormat format) {
        this.name = name;
        this.permission = permission;
        this.format = format;
    }

    @Override
    public boolean isWritable() {
        // Returns true for every constant here, since all five are READ_WRITE.
        return permission == PropertyPermission. READ_WRITE;
    }

    @Override
    public String getPrefixedName(String... extraPrefixes) {
        return GenericModelUtils.prefix(getName(), PREFIX, extraPrefixes);
    }
}
