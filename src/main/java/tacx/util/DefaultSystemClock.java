/*
 * SystemClockWrapper that reads the wall clock through System.currentTimeMillis.
 */
package tacx.util;

public class DefaultSystemClock implements SystemClockWrapper {

    @Override
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
