/*
 * Connector that does nothing: delegates are neither stored nor called, messages are dropped, and
 * isFisicaConnected always returns false, so nothing ever arrives through it.
 */
package tacx.unified.communication.ant.fake;

import tacx.unified.communication.ant.ios.HardwareConnectorDelegate;
import tacx.unified.communication.ant.ios.IHardwareConnector;

public class FakeHardwareConnector implements IHardwareConnector {

    @Override
    public void setDelegate(HardwareConnectorDelegate delegate) {
    }

    @Override
    public void removeDelegate() {
    }

    @Override
    public void sendMessage(int size, int messageID, byte data1, byte data2, byte data3, byte data4, byte data5, byte data6, byte data7, byte data8, byte data9, byte data10, byte data11, byte data12, byte data13, byte data14) {
    }

    @Override
    public boolean isFisicaConnected() {
        return false;
    }
}
