/*
 * Only the settled adapter states; the transitions between them are not reported.
 */
package lormetra.rs.le;

public enum LeDeviceState {
    ON, OFF
}
