/*
 * The three states a training can be in: running, paused or stopped.
 */
package tacx.training;

public enum TrainingState {
    STARTED,
    PAUSED,
    STOPPED
}
