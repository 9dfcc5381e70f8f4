/*
 * Has one constant only, so every such value is the same object.
 */
package tacx.api.model;

/**
 * The normalized value of a property given as null or an empty string.
 */
public enum Empty {
    EMPTY
}
