/*
 * Queues outgoing writes to a remote device and sends them from the head of the queue through
 * writeQueuedCharacteristic. A new write whose message type matches a queued entry not yet sent
 * replaces that entry's data instead of lengthening the queue. Queue changes happen under a
 * reentrant write lock, so sendFirst can run from inside addToQueue. Delegates hear of size
 * changes through callbacks whose exceptions are reported rather than passed on.
 */
package tacx.unified.communication.ant;

import lormetra.rs.le.LeUtil;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tacx.unified.InstanceManager;
import tacx.unified.communication.peripherals.PeripheralMode;

public abstract class AbstractRemoteDeviceWrapper implements RemoteDeviceWrapper {

	public class RemoteDeviceWrapperException extends Exception {
		public RemoteDeviceWrapperException(String message) {
			super(message);
		}
	}
	
	public class BaseWriteData {
		public BaseWriteData(byte[] data, boolean withResponse, boolean resent, Class messageType) {
			this.data = data;
			this.withResponse = withResponse;
			this.resent = resent;
			this.messageType = messageType;
		}
		/**
		 * Set once the entry is handed to writeQueuedCharacteristic; after that, its data is no
		 * longer replaced.
		 */
		private boolean sent = false;

		public byte[] data;
		public final boolean withResponse;
		public final boolean resent;
		public final Class messageType;
		
		public void markAsSent() {
			sent = true;
		}
		
		/**
		 * True only for an unsent entry of the same non-null message type. Queuing a second write
		 * of a type whose first write is still waiting overwrites that first entry's data, and the
		 * queue size stays the same.
		 */
		public boolean sampleLast(BaseWriteData writeCharacteristic) {
			return (messageType != null && messageType.equals(writeCharacteristic.messageType) && !sent);
		}
	}
	

	protected final Queue<BaseWriteData> writeQueue = new ArrayDeque<>();
	
	/**
	 * A copy-on-write set, so delegates may be added or removed while a callback loop is running
	 * without disturbing that loop.
	 */
	private final Set<RemoteWrapperDelegate> delegates = new CopyOnWriteArraySet<>();
	
	protected ReadWriteLock queueReadWriteLock = new ReentrantReadWriteLock();
	
	@Override
	public void addDelegate(RemoteWrapperDelegate delegate) {
		delegates.add(delegate);
	}

	@Override
	public void removeDelegate(RemoteWrapperDelegate delegate) {
		delegates.remove(delegate);
	}


	public interface D {
		void d(RemoteWrapperDelegate delegate);
	}
	
	public void delegates(D callback) {
		for (RemoteWrapperDelegate delegate : delegates) {
			try {
				callback.d(delegate);
			} catch (Exception e) {
				InstanceManager.crashReporterManager().report(e);
			}
		}
	}
	
	public boolean queueIsEmpty() {
		return writeQueue.isEmpty();
	}
	
	protected boolean addToQueue(BaseWriteData writeCharacteristic) {

		queueReadWriteLock.writeLock().lock();
		try {
			// The report fires only in APPLICATION mode, when the queue holds exactly 10 entries
			// before adding. The write is still queued afterwards.
			if( writeQueue.size() == 10
					&& getPeripheralMode() != null && getPeripheralMode().equals(PeripheralMode.APPLICATION)) {
				for (BaseWriteData wc : writeQueue) {
					InstanceManager.crashReporterManager().log(LeUtil.bytesToHexString(wc.data));
				}
				InstanceManager.crashReporterManager().report(new RemoteDeviceWrapperException("queue too long. size: " + writeQueue.size()));
			}
			
			if(writeCharacteristic.messageType != null) {
				for (BaseWriteData wc : writeQueue) {
					if (wc.sampleLast(writeCharacteristic)) {
						wc.data = writeCharacteristic.data;
						
						// DO NOT CALL onQueueChanged since it did not change
						
						// Since we sample the last (last one is sent last) it
						// does not make sense to immediately send the last one
						// when a ble command is done so just return here.
						return true;
					}
				}
			}
			
			writeQueue.add(writeCharacteristic);
			onQueueChanged();
			
			// was empty, but now has 1 element, so send it.
			if( writeQueue.size() == 1) sendFirst();
		} finally {
			queueReadWriteLock.writeLock().unlock();
		}
			
		return true;
	}
	
	
	public void onQueueChanged() {
		delegates( d -> {
			d.onQueueChanged(this, writeQueue.size());
		});
	}
	
	public abstract void writeQueuedCharacteristic(BaseWriteData writeData);
	
	/**
	 * Sends the first object in a concurrent safe manner
	 */
	protected void sendFirst() {

		queueReadWriteLock.writeLock().lock();
		try {
			if( writeQueue.size() > 0 ) {
				// element leaves the entry at the head, so a repeated sendFirst writes it again.
				// It is marked as sent first so that addToQueue stops overwriting its data.
				BaseWriteData wc = writeQueue.element();
				wc.markAsSent();
				writeQueuedCharacteristic(wc);
			}
		} finally {
			queueReadWriteLock.writeLock().unlock();
		}
	}
	
	
	/**
	 * Clears the queue in a concurrent safe manner
	 */
	protected void clearQueue() {

		queueReadWriteLock.writeLock().lock();
		try {
			// Delegates are not told of this change through onQueueChanged.
			writeQueue.clear();
		} finally {
			queueReadWriteLock.writeLock().unlock();
		}

	}
	
	
	

	private boolean reconnect = true;
	
	@Override
	public boolean isReconnectEnabled() {
		return reconnect;
	}

	@Override
	public void setReconnectEnabled(boolean reconnect) {
		this.reconnect = reconnect;
	}

}
