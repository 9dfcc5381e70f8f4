/*
 * Wraps one ANT SDK channel behind the program's AbstractChannel so shared channel code can drive
 * an Android radio. assign acquires a channel from AndroidAntDevice, with this object as its event
 * handler, and later calls configure, open, close or release it. Radio events come back through
 * onReceiveMessage and onChannelDeath, and are then forwarded to the base class. Acknowledged
 * sends go through the shared queue, one message in flight at a time. The next message is sent
 * only when acknowledgedDataSent reports the previous one or a send fails.
 */
package tacx.unified.android;

import android.os.RemoteException;

import com.dsi.ant.channel.AntCommandFailedException;
import com.dsi.ant.channel.IAntChannelEventHandler;
import com.dsi.ant.message.ChannelId;
import com.dsi.ant.message.ChannelType;
import com.dsi.ant.message.ExtendedAssignment;
import com.dsi.ant.message.fromant.MessageFromAntType;
import com.dsi.ant.message.ipc.AntMessageParcel;

import tacx.unified.InstanceManager;
import tacx.unified.communication.ant.AbstractChannel;
import tacx.unified.communication.ant.AntChannel;
import tacx.unified.communication.ant.AntDevice;
import tacx.unified.communication.ant.antmessages.AssignChannel;

public class AndroidAntChannel extends AbstractChannel implements IAntChannelEventHandler, AntChannel {
	/**
	 * SDK handle; null until assign succeeds and again after release or channel death, so most
	 * commands check it first.
	 */
	private com.dsi.ant.channel.AntChannel antChannel;
	private AndroidAntDevice androidAntDevice;

	AndroidAntChannel(AndroidAntDevice device) {
		this.androidAntDevice = device;
	}

	@Override
	public void open() {
		// Does nothing while the device reports ANT unavailable or the channel is already open.
		if(!androidAntDevice.isAntAvailable()) {
			return;
		}
		if(isOpen()) {
			return;
		}
		try {

			if (antChannel != null) {
				antChannel.open();
			}
			// The search timer runs only when a positive timeout was configured.
			if (timeoutMS > 0) {
				startSearchTimer();
			}
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (AntCommandFailedException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void close() {
		if (!isOpen()) {
			return;
		}
		// A RemoteException leaves the channel marked open. Only a failed ANT command forces the
		// closed state.
		try {
            if (antChannel != null) {
                antChannel.close();
            }
        }catch (RemoteException e) {
			InstanceManager.crashReporterManager().report(e);
		} catch (AntCommandFailedException e) {
            // treat the channel as closed when the close command fails
            InstanceManager.crashReporterManager().report(e);
            onClosed();
        } catch(NullPointerException e) {
            InstanceManager.crashReporterManager().report(e);
        }
    }

	@Override
	public boolean assign(AssignChannel.ChannelType channelType, boolean backgroundScanning, byte[]networKey) {

		// The program's channel type is mapped to the SDK type by its integer value.
		ChannelType type = ChannelType.create(channelType.intValue());
		try {

			// Any channel still held is released first, so this object never holds two SDK
			// channels.
			if (antChannel != null) {
				release();
                InstanceManager.crashReporterManager().report("antChannel not null before assign");
            }
			antChannel = androidAntDevice.acquireChannel(this, networKey);
            if (antChannel!= null) {
				// Background scanning is used only when a channel was actually acquired.
				setBackgroundEnabledScan(backgroundScanning);
                if (backgroundScanning) {
                    ExtendedAssignment extendedAssign = new ExtendedAssignment(true, false);

                    antChannel.assign(type, extendedAssign);
                } else {

                    antChannel.assign(type);
                }
				// Returns true only when a channel was acquired and assigned. A failure during
				// assignment releases the channel and returns false.
				return true;
			}
			return false;
		} catch (RemoteException | AntCommandFailedException e) {
			InstanceManager.crashReporterManager().report(e);
			release();
		}
		return false;
	}

	@Override
	public void setChannelID(int deviceNumber, int deviceType, int transmissionType) {
		try {
			if (antChannel != null) {
				// The radio is updated before the base class records the IDs. If the radio command
				// throws, the recorded values stay unchanged. The same holds for the RF and period
				// setters below.
				antChannel.setChannelId(new ChannelId(deviceNumber, deviceType, transmissionType));
			}
			super.setChannelID(deviceNumber, deviceType, transmissionType);
		} catch (RemoteException | AntCommandFailedException e) {
			InstanceManager.crashReporterManager().report(e);
		}
	}

	@Override
	public void setChannelRF(int rfFreq) {
		try {
			if (antChannel != null) {
				antChannel.setRfFrequency(rfFreq);
			}
			super.setChannelRF(rfFreq);
		} catch (RemoteException | AntCommandFailedException e) {
			InstanceManager.crashReporterManager().report(e);
		}
	}

	@Override
	public void setChannelPeriod(int channelPeriodTicks) {
		try {
			if (antChannel != null) {
				antChannel.setPeriod(channelPeriodTicks);
			}
			super.setChannelPeriod(channelPeriodTicks);
		} catch (RemoteException | AntCommandFailedException e) {
			InstanceManager.crashReporterManager().report(e);
		}
	}

	@Override
	public void unassign() {
        if (antChannel!= null) {
            try {
                antChannel.unassign();
            } catch (RemoteException |AntCommandFailedException e) {
                InstanceManager.crashReporterManager().report(e);
                // A failed unassign is still reported as unassigned, so listeners do not wait for
                // an event that will not come.
                onUnassigned();
            }
        }
	}
	@Override
	public void acknowledgedDataSent(boolean succes) {
		// Only an acknowledgement that matches a queued entry removes it and starts the next send.
		// The base listeners are notified only in that case.
		boolean removed = false;
		synchronized (queue) {
			if(queue.size()>0) {
				queue.remove();
				handleNext();
				removed = true;
			}
		}
		// Listeners are called without the queue lock: they take their own queue lock and may
		// send again, which takes these two locks in the other order.
		if (removed) {
			super.acknowledgedDataSent(succes);
		}
	}

	@Override
	public void release() {
        if (antChannel != null) {
            // Clears the handle even when it was already null, so assign and open see an
            // unassigned channel.
            antChannel.release();
        }
        antChannel = null;
	}

	@Override
	public void requestChannelState() {
        if (antChannel != null) {
            try {
                antChannel.requestChannelStatus();
            } catch (RemoteException | AntCommandFailedException e) {
                InstanceManager.crashReporterManager().report(e);
            }
        }
    }

    @Override
    public void setBroadcastData(byte[] data) {
        try {
            antChannel.setBroadcastData(data);
        } catch (RemoteException e) {
            InstanceManager.crashReporterManager().report(e);
        }
    }

    /**
     * The send starts only when the queue has just gone from empty to one entry. With a in flight,
     * adding b makes the size 2, so b waits until a is acknowledged.
     */
    private void addToQueue(byte[] data) {
		synchronized(queue) {
			queue.add(data);
			if(queue.size()==1) {
				handleNext();
			}
		}
	}

	private void handleNext() {
		synchronized (queue) {
			if(queue.size()>0) {
				// The head stays in the queue while it is in flight; acknowledgedDataSent or a
				// send failure removes it.
				byte top[] = queue.element();
				sendAcknowledgedData(top);

			}
		}
	}

	private void sendAcknowledgedData(byte[] data) {
		try {
			antChannel.startSendAcknowledgedData(data);
		} catch (RemoteException | AntCommandFailedException e) {
			InstanceManager.crashReporterManager().report(e);
			// A failed send drops the head and moves on to the next entry, so one bad message does
			// not stall the queue. The queue lock is re-entrant, so the nested handleNext is
			// allowed.
			synchronized (queue) {
				queue.remove();
				handleNext();
			}
		}
	}

	@Override
	public void startSendAcknowledgedData(byte[] data) {
		addToQueue(data);
	}

	@Override
	public void setHighPrioritySearchTimeout(int hiPrioSearchTimeoutSeconds) {
	}

	private void onReceiveMessage(int messageId, byte[] messageContent) {
		// Puts the message ID in front of the content. An 8-byte content gives a 9-byte array with
		// the ID at index 0, but the length passed on is 8, the content length.
		byte[] data = new byte[messageContent.length + 1];
		System.arraycopy(messageContent, 0, data, 1, messageContent.length);
		data[0] = (byte) messageId;
		onReceived(data,  messageContent.length);
	}

	@Override
	public void onReceiveMessage(MessageFromAntType messageFromAntType, AntMessageParcel antParcel) {
		onReceiveMessage(antParcel.getMessageId(), antParcel.getMessageContent());
	}

	@Override
	public void onChannelDeath() {

		// Channel death counts as both closed and unassigned, and the dead handle is dropped so
		// that later commands skip it.
		if (isOpen()) {
			onClosed();
		}
		antChannel = null;

		onUnassigned();
	}

	@Override
	public AntDevice getAntDevice() {
		return androidAntDevice;
	}
}
