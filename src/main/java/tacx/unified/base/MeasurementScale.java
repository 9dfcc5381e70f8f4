/*
 * NONE is for a training that counts neither distance nor time.
 */
package tacx.unified.base;

/**
 * What a training's indicator counts: metres ridden, or seconds.
 */
public enum MeasurementScale {
    NONE,
    DISTANCE,
    TIME
}
