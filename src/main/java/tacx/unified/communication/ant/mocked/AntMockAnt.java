/*
 * Factory helpers that wire the mock together. They build a controller for a session, create a
 * device registered with it and start the default session, and wrap a device with a log
 * interceptor. They also fill a session with three channels whose settings come from the constants
 * here.
 */
package tacx.unified.communication.ant.mocked;

import tacx.unified.communication.ant.ANTUtil;
import tacx.unified.communication.ant.AntDevice;
import tacx.unified.communication.ant.ChannelSetting;
import tacx.unified.communication.ant.interceptor.AntLogCatInterceptor;
import tacx.unified.communication.ant.interceptor.InterceptingAntDevice;
import tacx.unified.communication.ant.mock.AntDeviceMock;
import tacx.unified.communication.ant.mock.AntSession;
import tacx.unified.communication.ant.mock.AntSessionController;

public class AntMockAnt {
    public static final ChannelSetting CHANNEL_SETTINGS_BUSHIDO = new ChannelSetting(
            4096, 60, 0, 81, 1);

    /**
     * Channel ids, used as keys of the session's channel map and as the targets of scripted
     * broadcast changes.
     */
    public static final int ANT_BUSHIDO = 1;
    public static final int ANT_VORTEX = 2;
    public static final int ANT_GENIUS = 3;

    public static final ChannelSetting CHANNEL_SETTINGS_VORTEX = new ChannelSetting(
            8192, 66, 0, 61, 2);

    public static final ChannelSetting CHANNEL_SETTINGS_GENIUS = new ChannelSetting(
            4096, 60, 0, 83, 3);

    public static AntSessionController getController(AntSession session) {
        return new AntSessionController(session);
    }

    public static AntDeviceMock getAntMockAnt(AntSessionController sessionController) {

        // The device must exist before the session starts. Its constructor registers it with the
        // controller, and startSessionInThread throws without one.
        AntDeviceMock antDeviceMock = new AntDeviceMock(sessionController);

        sessionController.startDefaultSession();

        return antDeviceMock;
    }

    public static AntDevice getInterceptedMockDevice(AntDeviceMock antDeviceMock) {
        AntLogCatInterceptor antLogCatInterceptor = new AntLogCatInterceptor();
        return new InterceptingAntDevice(antDeviceMock, antLogCatInterceptor);
    }

    public static void addChannel(int channelDevice, ChannelSetting cs, byte[] rawChannelData, AntSession session) {

        // Wraps the raw payload with the setting's device number, device type and transmission
        // type. The wrapped bytes become the channel's initial data.
        byte[] broadcastData = ANTUtil.wrapExtendedDataMessage(rawChannelData, 78, 1, cs.getDeviceNumber(), cs.getDeviceType(), cs.getTransmissionType());

        // The channel id becomes the map key, and the device number is passed as the channel
        // device.
        session
                .addChannelDevice(channelDevice, cs.getDeviceNumber(), cs, broadcastData);
    }

    public static AntSession getManyDevicesSessionObject() {
        AntSession session = new AntSession();

        // Each channel starts with eight zero bytes until an event replaces them.
        addChannel(ANT_BUSHIDO, CHANNEL_SETTINGS_BUSHIDO, new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 }, session);
        addChannel(ANT_VORTEX, CHANNEL_SETTINGS_VORTEX, new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 }, session);
        addChannel(ANT_GENIUS, CHANNEL_SETTINGS_GENIUS, new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 }, session);

        return session;
    }

}
