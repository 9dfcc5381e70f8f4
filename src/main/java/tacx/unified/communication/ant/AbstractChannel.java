/*
 * Tracks one ANT channel's state and turns its incoming messages into listener callbacks.
 * onReceived decodes each message. Most channel responses lead to requestChannelState, whose
 * ChannelStatus reply comes back through onReceived into setState. setState then fires the opened,
 * tracking, searching, closed, assigned or unassigned callbacks. Data messages with extended
 * channel-ID bytes go to receiveData. A timer started by startSearchTimer closes the channel after
 * timeoutMS unless the channel reaches tracking first.
 */
package tacx.unified.communication.ant;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import java.util.HashSet;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tacx.unified.communication.ant.antmessages.ChannelID;
import tacx.unified.communication.ant.antmessages.ChannelResponse;
import tacx.unified.communication.ant.antmessages.ChannelStatus;
import tacx.unified.communication.ant.antmessages.ExtendedDataMessage;

public abstract class AbstractChannel implements AntChannel {
	
	public AntBytes antBytes;
	
	/**
	 * Only these three types are registered for decoding. A message that fromAntBytes does not
	 * turn into an object is handled in onReceived as possible data.
	 */
	public AbstractChannel() {
		antBytes = new AntBytesImpl();
		antBytes.register(ChannelResponse.class);
		antBytes.register(ChannelStatus.class);
		antBytes.register(ChannelID.class);
	}

	/**
	 * Guards lowPrioritySearchTimer and lowPrioritySearchTask, which both the timer thread and
	 * callers of startSearchTimer change.
	 */
	private Lock lowPrioritySearchLock = new ReentrantLock();
	private Timer lowPrioritySearchTimer;
	protected TimerTask lowPrioritySearchTask;
	
	
	/**
	 * All fields start at zero until setChannelID, setChannelRF and setChannelPeriod fill them.
	 * receiveData derives a copy per message carrying the sender's ID.
	 */
	protected ChannelSetting channelSettings = new ChannelSetting(0, 0, 0, 0, 0) ;

	
	
	private boolean	backgroundScanEnabled = false;
	private boolean	rssiEnabled = true;
	
	private boolean	open = false;

	/**
	 * Starts as UNASSIGNED, so the first ASSIGNED status reports onAssigned rather than onClosed.
	 */
	private ChannelStatus.State state = ChannelStatus.State.UNASSIGNED;

	
	protected final ConcurrentLinkedQueue<byte[]> queue = new ConcurrentLinkedQueue<>();  
	
	private final HashSet<AntChannelListener> delegates= new HashSet<>();


	private ReadWriteLock delegateReadWriteLock = new ReentrantReadWriteLock();



	/**
	 * Set by timeoutSearch so that onClosed reports the search timeout once the channel has really
	 * closed; onClosed then clears it.
	 */
	protected boolean searchTimedout = false;


	protected long timeoutMS = 0;


	@Override
	public ChannelStatus.State getState() {
		return state;
	}

	
	public void setState(ChannelStatus.State newState) {
		ChannelStatus.State oldState = state;
		
		// Callbacks fire only when the state changes, so a repeated ChannelStatus with the same
		// state does nothing.
		if(state == null || !state.equals(newState)){
			state = newState;
			switch(state){
			// Both open states call onOpened first, so a move from SEARCHING to TRACKING reports
			// onOpened again.
			case TRACKING :	//The channel is open and searching or has found a device to communicate.
				onOpened();
				onTracking();
				break;
			case SEARCHING :		//The channel is open and searching
				onOpened();
				onSearching();
				break;
			case  ASSIGNED: 	//The channel is assigned but closed.
				// Coming from TRACKING or SEARCHING this counts as a close; coming from UNASSIGNED
				// it is a new assignment.
				if(oldState.equals(ChannelStatus.State.TRACKING) || oldState.equals(ChannelStatus.State.SEARCHING)){
					onClosed();
				}else{
					onAssigned();					
				}
				break;
			case UNASSIGNED :		//The channel is in an unassigned state.
				release();
				onUnassigned();
				break;
			default:
				break;
			}
		}
	}


	@Override
	public boolean isBackgroundEnabledScan() {
		return backgroundScanEnabled;
	}
	@Override
	public void setBackgroundEnabledScan(boolean enable) {
		backgroundScanEnabled = enable;
	}


	@Override
	public boolean isRssiEnabled() {
		return rssiEnabled ;
	}


	@Override
	public void setRssiEnabled(boolean enable) {
		rssiEnabled = enable;
	}



	@Override
	public void addDelegate(AntChannelListener delegate) {
		delegateReadWriteLock.writeLock().lock();
		try{
			delegates.add(delegate);
		}finally{
			delegateReadWriteLock.writeLock().unlock();
		}
	}


	@Override
	public void removeDelegate(AntChannelListener delegate) {
		delegateReadWriteLock.writeLock().lock();
		try{
			delegates.remove(delegate);
		}finally{
			delegateReadWriteLock.writeLock().unlock();
		}
	}


	public void acknowledgedDataSent(boolean sucess) {
		delegateReadWriteLock.readLock().lock();
		try{
			for(AntChannelListener delegate : delegates){
				if(sucess)
					delegate.onTxCompleted(this);
				else
					delegate.onTxFailed(this);
			}
		}finally{
			delegateReadWriteLock.readLock().unlock();	
		}
	}	
	


	public abstract void requestChannelState();

	public abstract void release();

	public abstract AntDevice getAntDevice();

	
	
	
	
	/**
	 * Most responses only ask for the channel status, because the ChannelStatus reply is what
	 * moves the state through setState.
	 */
	private void handleChannelResponse(ChannelResponse cr) {
		switch(cr.getMessageCode()){
		case EVENT_TRANSFER_TX_COMPLETED:
			acknowledgedDataSent(true);
			break;
		case EVENT_TRANSFER_TX_FAILED:

			acknowledgedDataSent(false);
			break;
		// Queued data is dropped when the channel falls back to searching.
		case EVENT_RX_FAIL_GO_TO_SEARCH:

			queue.clear();

			requestChannelState();
			break;
		// Here the timeout is reported at once, and the state is then refreshed.
		case EVENT_RX_SEARCH_TIMEOUT:

			onSearchTimedOut();
			requestChannelState();

			break;
		case EVENT_CHANNEL_CLOSED:

			requestChannelState();
			break;
		case RESPONSE_NO_ERROR:

			// Only successful replies to these four commands trigger a status refresh; other
			// command IDs are ignored.
			switch(cr.getmessageID2()){
			case OPEN_CHANNEL:

				requestChannelState();
				break;
			case ASSIGN_CHANNEL:

				requestChannelState();
				break;
			case UNASSIGN_CHANNEL:

				requestChannelState();
				break;
			case SEARCH_LOW_PRIORITY_TIMEOUT:
				
				requestChannelState();
				break;				
			}
			break;
		case CHANNEL_IN_WRONG_STATE:

			requestChannelState();
			break;
		}
	}


	private void receiveData(byte[] data) {
		byte[] extendedData = ANTUtil.getExtendedData(data);
		
		// Without the 0x80 flag there is no channel ID to attribute the payload to, so the message
		// is dropped.
		if ((extendedData[0] & 0x80) == 0) {
			return;
		}
		
		ExtendedDataMessage extendedDataMessage = antBytes.instanceFromAntBytes(ExtendedDataMessage.class, extendedData);
		
		int deviceNumber = extendedDataMessage.deviceNumber;
		int deviceType = extendedDataMessage.deviceType;
		int transmissionType = extendedDataMessage.transmissionType;
		// RSSI is not read from the message, so listeners always get 0 from this path.
		int rssi = 0;
		
		ChannelSetting cs = channelSettings.create(deviceNumber,deviceType, transmissionType);
		receiveData(cs,ANTUtil.getPayload(data), rssi);
	}

	public void onReceived(byte[] data, int size) {
		
		// While searching without background scan, every incoming message triggers a status
		// request, so a move to TRACKING is picked up from the reply.
		if(getState().equals(ChannelStatus.State.SEARCHING)  && !isBackgroundEnabledScan()){
			requestChannelState();
		}
		
		Object message = antBytes.fromAntBytes(data);
		if (message == null) {
			// data[0] is the message ID, as in the layout ANTUtil builds. Only the 'N' and 'O' IDs
			// are passed on as data; other undecoded messages are ignored.
			if (data[0] == 'N') {
				receiveData(data);
			} else if (data[0] == 'O') {
				receiveData(data);
			}
		} else if (message instanceof ChannelResponse) {
			ChannelResponse cr  = (ChannelResponse) message;
			handleChannelResponse(cr);
		} else if (message instanceof ChannelStatus) {
			ChannelStatus cs = (ChannelStatus) message;
			setState( cs.getState());
		}
	}

	
	@Override
	public void receiveData(ChannelSetting channelSettings, byte[] payload, int rssi) {
		delegateReadWriteLock.readLock().lock();
		try{
			for(AntChannelListener delegate : delegates){
				delegate.onDataReceived(this,channelSettings, payload,rssi);
			}
		}finally{
			delegateReadWriteLock.readLock().unlock();	
		}		
	}
	
	@Override
	@Deprecated
	public boolean isOpen() {
		return open;
	}
	
	@Deprecated
	public void setOpen(boolean open) {
		this.open = open;
	}
	
	protected void onClosed() {
		
		this.open = false;
		delegateReadWriteLock.readLock().lock();
		try{
			for(AntChannelListener delegate : delegates){
				delegate.onClosed(this);
			}
		}finally{
			delegateReadWriteLock.readLock().unlock();	
		}
		

		// While the channel is closed the device is marked as able to background-scan; onOpened
		// withdraws this again.
		if(isBackgroundEnabledScan())
			getAntDevice().setBackGroundScanAvailable(true);

		
		// A timeout raised by timeoutSearch is reported only here, after listeners have seen the
		// close.
		if(searchTimedout){
			searchTimedout = false;
			onSearchTimedOut();
		}
	}
	
	
	
	
	protected void onOpened(){
		
		this.open = true;
		delegateReadWriteLock.readLock().lock();
		try{
			for(AntChannelListener delegate : delegates){
				delegate.onOpened(this);
			}
		}finally{
			delegateReadWriteLock.readLock().unlock();	
		}		

		if(isBackgroundEnabledScan()){
			getAntDevice().setBackGroundScanAvailable(false);
		}

		
	
	}
	
	private void onTracking() {
		// Finding a device cancels the pending search timeout, so the timer cannot close a channel
		// that is tracking.
		stopSearchTimer();

		this.open = true;
		delegateReadWriteLock.readLock().lock();
		try{
			for(AntChannelListener delegate : delegates){
				delegate.onTracking(this);
			}
		}finally{
			delegateReadWriteLock.readLock().unlock();	
		}		
	}

	private void onSearching() {
		this.open = true;
		delegateReadWriteLock.readLock().lock();
		try{
			for(AntChannelListener delegate : delegates){
				delegate.onSearching(this);
				
			}
		}finally{
			delegateReadWriteLock.readLock().unlock();	
		}		
	}
	
	public void onUnassigned() {

		delegateReadWriteLock.readLock().lock();
		try{
			for(AntChannelListener delegate : delegates){
				delegate.onUnassigned(this);
			}
		}finally{
			delegateReadWriteLock.readLock().unlock();	
		}
	}

	protected void onAssigned() {

		delegateReadWriteLock.readLock().lock();
		try{
			for(AntChannelListener delegate : delegates){
				delegate.onAssigned(this);
			}
		}finally{
			delegateReadWriteLock.readLock().unlock();	
		}
	}
	

	

	protected void onSearchTimedOut() {
		
		delegateReadWriteLock.readLock().lock();
		try{
			for(AntChannelListener delegate : delegates){

				delegate.onSearchTimedOut(this);
			}
		}finally{
			delegateReadWriteLock.readLock().unlock();	
		}		
	}
	
	@Override
	public ChannelSetting getChannelSetting() {
		return channelSettings;
	}
	
	@Override
	public void setChannelID(int deviceNumber, int deviceType, int transmissionType) {
		channelSettings.setDeviceNumber(deviceNumber);
		channelSettings.setDeviceType(deviceType);
		channelSettings.setTransmissionType(transmissionType);
	}


	@Override
	public void setChannelRF(int frequency) {
		channelSettings.setFrequency(frequency);
	}

	@Override
	public void setChannelPeriod(int period) {
		channelSettings.setPeriod(period);
	}




	/**
	 * Runs on the Timer thread. The flag is set before close so that onClosed can report the
	 * timeout when the closed status arrives.
	 */
	public void timeoutSearch( ) {
		
		stopSearchTimer();
		searchTimedout=true ;
		close();		
	}
	
	
	public void startSearchTimer() {

		lowPrioritySearchLock.lock();
		try {		
			// Restarting replaces any running timer, so only the delay from the latest call
			// applies.
			if (lowPrioritySearchTimer != null) {
				lowPrioritySearchTimer.cancel();
			}

			lowPrioritySearchTask = new TimerTask() {
				@Override
				public void run() {
					timeoutSearch();
				}
			};

			// A cancelled Timer cannot be scheduled again, so each start makes a new Timer with
			// its own thread. A timeoutMS of 0 fires at once.
			lowPrioritySearchTimer = new Timer();
			lowPrioritySearchTimer.schedule(lowPrioritySearchTask, timeoutMS);
		} finally {
			lowPrioritySearchLock.unlock();
		}
	}

	
	private void stopSearchTimer() {

		lowPrioritySearchLock.lock();
		try {
			if (lowPrioritySearchTimer != null) {
				lowPrioritySearchTimer.cancel();
				lowPrioritySearchTimer = null;
			}
	
			lowPrioritySearchTask = null;
		} finally {
			lowPrioritySearchLock.unlock();
		}
	}



	@Override
	public void setLowPrioritySearchTimeout(int timeout ) {
		// Counts in 2.5-second units, capped at 4: a value of 2 gives 5000 ms and a value of 10
		// gives 10000 ms. A negative value makes Timer.schedule throw IllegalArgumentException.
		timeoutMS = Math.min(4, timeout) * 2500;
	}


}
