/*
 * Access level of a ModelProperty; every property can at least be read.
 */
package tacx.api.model;

public enum PropertyPermission {
    READ_ONLY,
    READ_WRITE
}
