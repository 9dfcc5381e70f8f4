/*
 * The outcome of service discovery; every non-success GATT status becomes FAILURE.
 */
package lormetra.rs.le;

public enum LeGattStatus {
    SUCCESS, FAILURE
}
