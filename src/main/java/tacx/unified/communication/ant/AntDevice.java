/*
 * setAntAvailable and setBackGroundScanAvailable record what the radio offers, paired with their
 * getters. AntDeviceListeners hear about state and background-scan changes, and a null from
 * createChannel must be checked.
 */
package tacx.unified.communication.ant;

/**
 * The phone's ANT radio: it tells whether ANT and background scanning are available, and opens
 * channels.
 */
public interface AntDevice {
	void addDelegate(AntDeviceListener delegate);

	void removeDelegate(AntDeviceListener delegate);

	void setAntAvailable(boolean available);

	boolean isAntAvailable();

	boolean isBackGroundScanAvailable();

	void setBackGroundScanAvailable(boolean backGroundScanAvailable);

	/**
	 * @return a new channel, or null when the radio has none free.
	 */
	AntChannel createChannel();
}
