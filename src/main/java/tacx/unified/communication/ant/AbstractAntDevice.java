/*
 * Holds an ANT device's availability and background-scan flags and tells registered listeners of
 * each change. A read-write lock guards the listener set: adding and removing take the write lock.
 * Notification takes a copy under the read lock and calls the listeners after releasing it.
 */
package tacx.unified.communication.ant;

import lormetra.rs.le.LeDeviceState;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class AbstractAntDevice implements AntDevice {
	
	
	/**
	 * Listeners are notified over a copy taken under the read lock, so a listener may call
	 * addDelegate or removeDelegate from a callback.
	 */
	protected final ConcurrentLinkedQueue<byte[]> queue = new ConcurrentLinkedQueue<>();  
	/**
	 * Because this is a set, registering the same listener twice still gives one callback per
	 * change.
	 */
	private final HashSet<AntDeviceListener> delegates= new HashSet<>();
	protected ReadWriteLock delegateReadWriteLock = new ReentrantReadWriteLock();
	
	private boolean available = false;
	private boolean backGroundScanAvailable = false;

	
	

	@Override
	public void addDelegate(AntDeviceListener delegate) {
		delegateReadWriteLock.writeLock().lock();
		try{
			delegates.add(delegate);
		}finally{
			delegateReadWriteLock.writeLock().unlock();
		}
	}

	private List<AntDeviceListener> snapshotDelegates() {
		delegateReadWriteLock.readLock().lock();
		try{
			return new ArrayList<>(delegates);
		}finally{
			delegateReadWriteLock.readLock().unlock();
		}
	}

	@Override
	public void removeDelegate(AntDeviceListener delegate) {
		delegateReadWriteLock.writeLock().lock();
		try{
			delegates.remove(delegate);
		}finally{
			delegateReadWriteLock.writeLock().unlock();
		}
	}
	
	@Override
	public void setAntAvailable(boolean newAvail) {
		// The flag is stored before any listener runs, so isAntAvailable already returns the new
		// value inside the callback.
		available = newAvail;
		for(AntDeviceListener deviceListener : snapshotDelegates())
			if(newAvail)
				deviceListener.antDeviceState(this, LeDeviceState.ON);
			else
				deviceListener.antDeviceState(this, LeDeviceState.OFF);
	}
	@Override
	public boolean isAntAvailable() {
		return available;
	}


	@Override
	public boolean isBackGroundScanAvailable() {
		return backGroundScanAvailable ;
	}

	@Override
	public void setBackGroundScanAvailable(boolean backGroundScanAvailable) {
		// Listeners are told on every call, even when the value did not change.
		this.backGroundScanAvailable  = backGroundScanAvailable ;
		for(AntDeviceListener delegate : snapshotDelegates()){
			delegate.onBackgroundScanStateChanged(this,backGroundScanAvailable);
		}
	}



}
