/*
 * Stands in for an ANT device that always reports support, with availability toggled by
 * setAntAvailable and channels created as FakeAntChannel.
 */
package tacx.unified.communication.ant.fake;

import tacx.unified.communication.ant.AbstractAntDevice;
import tacx.unified.communication.ant.AntChannel;
import tacx.unified.communication.ant.AntDevice;

public class FakeAntDevice extends AbstractAntDevice implements AntDevice {

    boolean available = true;
    public boolean canTrackChannel = false;


    @Override
    public void setAntAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public boolean isAntAvailable() {
        return available;
    }

    public boolean hasAntSupport() {
        return true;
    }

    @Override
    public AntChannel createChannel() {
        // canTrackChannel is copied when the channel is created, so changing it later affects only
        // channels created afterwards.
        FakeAntChannel c =  new FakeAntChannel(this);
        c.canTrack = canTrackChannel;
        return c;
    }
}
