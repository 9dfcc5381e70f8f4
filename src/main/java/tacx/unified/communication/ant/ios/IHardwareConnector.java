/*
 * Abstracts the serial link to an external ANT radio. A single delegate is registered with
 * setDelegate and dropped with removeDelegate. sendMessage takes every byte as its own argument,
 * and isFisicaConnected reports the link state.
 */
package tacx.unified.communication.ant.ios;

/**
 * The serial link to an external ANT radio on iOS. A message is its size, its id and up to 14
 * data bytes.
 */
public interface IHardwareConnector {
	void setDelegate(HardwareConnectorDelegate delegate);

	void removeDelegate();

	/**
	 * All fourteen bytes must always be passed; size tells how many of them count.
	 */
	void sendMessage(int size, int messageID, byte data1, byte data2, byte data3, byte data4, byte data5, byte data6, byte data7, byte data8, byte data9, byte data10, byte data11, byte data12, byte data13, byte data14);

	boolean isFisicaConnected();
}
