/*
 * The callback interface an IHardwareConnector reports to. It is told whether ANT is enabled, and
 * it receives each message as its length, its ID and fourteen separate bytes.
 */
package tacx.unified.communication.ant.ios;

public interface HardwareConnectorDelegate {
	void antEnabled(boolean enabled);

	void receiveMessage(int length, int messageID, byte channelID, byte data2, byte data3, byte data4, byte data5, byte data6, byte data7, byte data8, byte data9, byte data10, byte data11, byte data12, byte data13, byte data14);
}
