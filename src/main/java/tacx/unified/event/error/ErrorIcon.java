/*
 * NONE stands for no icon; each of the others names one part of the trainer.
 */
package tacx.unified.event.error;

/**
 * The parts of a trainer that an error icon stands for.
 */
public enum ErrorIcon {
    NONE,
    TEMPERATURE,
    UNDER_VOLTAGE,
    OVER_VOLTAGE,
    BATTERY,
    MAIN_BOARD,
    EMERGENCY_STOP,
    ELEVATION,
    MOTOR,
    SENSOR,
    POWER
}
