/*
 * Simulates an ANT channel without hardware by posting state changes to a single-thread executor,
 * so they run one at a time, in submission order, off the caller's thread. open reports the
 * channel opened at once, then queues SEARCHING when a search timeout is set and TRACKING when
 * canTrack is true, so SEARCHING comes first when both hold. Configuration and data calls do
 * nothing.
 */
package tacx.unified.communication.ant.fake;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import tacx.unified.communication.ant.AbstractChannel;
import tacx.unified.communication.ant.AntChannel;
import tacx.unified.communication.ant.AntDevice;
import tacx.unified.communication.ant.antmessages.AssignChannel;
import tacx.unified.communication.ant.antmessages.ChannelStatus;

public class FakeAntChannel extends AbstractChannel implements AntChannel {

    private FakeAntDevice antDevice;
    /**
     * Set by FakeAntDevice when the channel is created; decides whether open ever reaches
     * TRACKING.
     */
    public boolean canTrack = true;
    private ExecutorService executor = Executors.newSingleThreadExecutor();
    public static final int TIMEOUT = 200;

    public FakeAntChannel(FakeAntDevice antDevice) {
        this.antDevice = antDevice;
    }

    @Override
    public void open() {
        onOpened();
        if(timeoutMS > 0) {
            startSearchTimer();
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    setState(ChannelStatus.State.SEARCHING);
                }
            });
        }
        if(canTrack) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    setState(ChannelStatus.State.TRACKING);
                }
            });
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void requestChannelState() {

    }

    @Override
    public void acknowledgedDataSent(boolean success) {

    }

    /**
     * After the base close handling runs on the executor, searchTimedout is cleared before
     * onSearchTimedOut is called, so a later close does not report the same timeout again.
     */
    @Override
    public void onClosed() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                FakeAntChannel.super.onClosed();
                if (searchTimedout) {
                    searchTimedout = false;
                    onSearchTimedOut();
                }
            }
        });
    }

    @Override
    public void close() {
        // Calls the overridden onClosed, which queues a second task, so a close passes through the
        // executor twice and finishes after anything already queued.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                onClosed();
            }
        });

    }

    @Override
    public void unassign() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                setState(ChannelStatus.State.UNASSIGNED);
            }
        });

    }

    @Override
    public boolean assign(AssignChannel.ChannelType channelType, boolean background, byte[] networkKey) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                setState(ChannelStatus.State.ASSIGNED);
            }
        });

        return true;
    }

    @Override
    public void onUnassigned() {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                FakeAntChannel.super.onUnassigned();
            }
        });

    }

    @Override
    public void setChannelID(int deviceNumber, int deviceType, int transmissionType) {

    }

    @Override
    public void setChannelRF(int rfFrequency) {

    }

    @Override
    public void setChannelPeriod(int channelPeriod) {

    }

    @Override
    public void startSendAcknowledgedData(byte[] data) {

    }

    @Override
    public void setBroadcastData(byte[] data) {


    }

    @Override
    public void setLowPrioritySearchTimeout(int timeoutInSec) {
        // Multiplies the seconds by TIMEOUT, so 5 gives 1000; a value of 0 makes open skip both
        // the search timer and SEARCHING.
        this.timeoutMS = timeoutInSec * TIMEOUT;
    }

    @Override
    public void setHighPrioritySearchTimeout(int timeoutInSec) {

    }

    @Override
    public AntDevice getAntDevice() {
        return antDevice;
    }
}
