/*
 * Gives the lowest value, the highest value and the step that a setting accepts.
 */
package tacx.unified.communication.datamessages.ftms;

/**
 * A supported range characteristic, in the units of the setting it limits.
 */
public interface SupportedRange {
    double getMinimum();

    double getMaximum();

    double getIncrement();
}
