/*
 * Builds a scripted AntSession for the three simulated channels. It starts from
 * getManyDevicesSessionObject and adds five named event sources: one announces a serial record on
 * ANT_BUSHIDO, one sends speed changes on ANT_BUSHIDO, one mixes speed, power and cadence on
 * ANT_BUSHIDO, and one each covers ANT_VORTEX and ANT_GENIUS. A source is played only when
 * AntSessionController.startSession is given its exact name, since the default session reads the
 * session's default source instead.
 */
package tacx.unified.communication.ant.mocked;

import static tacx.unified.communication.ant.mocked.AntMockAnt.ANT_BUSHIDO;
import static tacx.unified.communication.ant.mocked.AntMockAnt.ANT_GENIUS;
import static tacx.unified.communication.ant.mocked.AntMockAnt.ANT_VORTEX;
import static tacx.unified.communication.ant.mocked.AntMockAnt.CHANNEL_SETTINGS_BUSHIDO;
import static tacx.unified.communication.ant.mocked.AntMockAnt.CHANNEL_SETTINGS_GENIUS;
import static tacx.unified.communication.ant.mocked.AntMockAnt.CHANNEL_SETTINGS_VORTEX;
import static tacx.unified.communication.ant.mocked.AntMockAnt.getManyDevicesSessionObject;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import tacx.unified.communication.ant.mock.AntSession;
import tacx.unified.communication.datamessages.bushido.ApplicationData;
import tacx.unified.communication.util.AntBytesHelper;

/**
 * Holds no state; an instance is created only to call getSession.
 */
public class MAMany {

    public static AntSession getSessionWithMAManny() {

        // One AntBytes instance is used both to serialize the serial record and, through
        // AntBytesHelper, to build the speed, power and cadence payloads, so both kinds of payload
        // share the same encoder.
        AntBytes antBytes = new AntBytesImpl();
        AntBytesHelper antBytesHelper = new AntBytesHelper(antBytes);

        // The base session already holds channels ANT_BUSHIDO, ANT_VORTEX and ANT_GENIUS with zero
        // data, so the scripted changes have an entry to land on. AntSession.setBroadcastData
        // ignores ids it does not hold.
        AntSession session = getManyDevicesSessionObject();

        MAMany maMany = new MAMany();

        return maMany.getSession(session,antBytes,antBytesHelper);
    }

    /**
     * Each withNamedEventSourceFiller call registers a new source in the session under its name,
     * and the mockBroadcastChange calls after it target one channel id together with that
     * channel's settings. The first source sets no default delay. The second passes 2000 and the
     * other three 500, and with the controller's one-second timer that decides how many ticks each
     * value is sent for. The second source steps speeds through 100, 200, 150, 160, 170 and 230.
     * The vortex and genius sources send the same seven speed, cadence and power triples.
     */
    public AntSession getSession(AntSession session, AntBytes antBytes, AntBytesHelper antHelper) {

        // The serial record is serialized by antBytes and becomes the only change in the announce
        // source.
        ApplicationData serial = new ApplicationData();
        serial.serial = 12345;
        serial.setFullProductionYear(2014);

        // The chain's final result is what getSession returns, so every source must be added
        // before end is called.
        return session
                .
                        withNamedEventSourceFiller("announce serial on bushido")
                .
                        mockBroadcastChange(ANT_BUSHIDO, antBytes.toAntBytes(serial), CHANNEL_SETTINGS_BUSHIDO)
                .
                        and.withNamedEventSourceFiller("speed events on bushido")
                .hasDefaultDelay(2000)
                .
                        mockBroadcastChange(ANT_BUSHIDO, antHelper.bushidoSpeed(100),CHANNEL_SETTINGS_BUSHIDO)
                .
                        mockBroadcastChange(ANT_BUSHIDO, antHelper.bushidoSpeed(200),CHANNEL_SETTINGS_BUSHIDO)
                .
                        mockBroadcastChange(ANT_BUSHIDO, antHelper.bushidoSpeed(150),CHANNEL_SETTINGS_BUSHIDO)
                .
                        mockBroadcastChange(ANT_BUSHIDO, antHelper.bushidoSpeed(160),CHANNEL_SETTINGS_BUSHIDO)
                .
                        mockBroadcastChange(ANT_BUSHIDO, antHelper.bushidoSpeed(170),CHANNEL_SETTINGS_BUSHIDO)
                .
                        mockBroadcastChange(ANT_BUSHIDO, antHelper.bushidoSpeed(230),CHANNEL_SETTINGS_BUSHIDO)

                .and.withNamedEventSourceFiller("events on bushido")
                .hasDefaultDelay(500)
                .
                        mockBroadcastChange(ANT_BUSHIDO, antHelper.bushidoSpeed(100),CHANNEL_SETTINGS_BUSHIDO)
                .
                        mockBroadcastChange(ANT_BUSHIDO, antHelper.bushidoPower(1000),CHANNEL_SETTINGS_BUSHIDO)
                .
                        mockBroadcastChange(ANT_BUSHIDO, antHelper.bushidoRpm(60),CHANNEL_SETTINGS_BUSHIDO)
                .
                        mockBroadcastChange(ANT_BUSHIDO, antHelper.bushidoSpeed(100),CHANNEL_SETTINGS_BUSHIDO)
                .
                        mockBroadcastChange(ANT_BUSHIDO, antHelper.bushidoPower(1000),CHANNEL_SETTINGS_BUSHIDO)
                .
                        mockBroadcastChange(ANT_BUSHIDO, antHelper.bushidoRpm(60),CHANNEL_SETTINGS_BUSHIDO)

                .and.withNamedEventSourceFiller("events on vortex")
                .hasDefaultDelay(500)
                .
                        mockBroadcastChange(ANT_VORTEX, antHelper.vortexSpeedCadencePower(30, 90, 100),CHANNEL_SETTINGS_VORTEX)
                .
                        mockBroadcastChange(ANT_VORTEX, antHelper.vortexSpeedCadencePower(32, 95, 110),CHANNEL_SETTINGS_VORTEX)
                .
                        mockBroadcastChange(ANT_VORTEX, antHelper.vortexSpeedCadencePower(34, 100, 120),CHANNEL_SETTINGS_VORTEX)
                .
                        mockBroadcastChange(ANT_VORTEX, antHelper.vortexSpeedCadencePower(20, 80, 130),CHANNEL_SETTINGS_VORTEX)
                .
                        mockBroadcastChange(ANT_VORTEX, antHelper.vortexSpeedCadencePower(15, 85, 125),CHANNEL_SETTINGS_VORTEX)
                .
                        mockBroadcastChange(ANT_VORTEX, antHelper.vortexSpeedCadencePower(12, 82, 135),CHANNEL_SETTINGS_VORTEX)
                .
                        mockBroadcastChange(ANT_VORTEX, antHelper.vortexSpeedCadencePower(10, 110, 140),CHANNEL_SETTINGS_VORTEX)

                .and.withNamedEventSourceFiller("events on genius")
                .hasDefaultDelay(500)
                .
                        mockBroadcastChange(ANT_GENIUS, antHelper.geniusSpeedCadencePower(30, 90, 100),CHANNEL_SETTINGS_GENIUS)
                .
                        mockBroadcastChange(ANT_GENIUS, antHelper.geniusSpeedCadencePower(32, 95, 110),CHANNEL_SETTINGS_GENIUS)
                .
                        mockBroadcastChange(ANT_GENIUS, antHelper.geniusSpeedCadencePower(34, 100, 120),CHANNEL_SETTINGS_GENIUS)
                .
                        mockBroadcastChange(ANT_GENIUS, antHelper.geniusSpeedCadencePower(20, 80, 130),CHANNEL_SETTINGS_GENIUS)
                .
                        mockBroadcastChange(ANT_GENIUS, antHelper.geniusSpeedCadencePower(15, 85, 125),CHANNEL_SETTINGS_GENIUS)
                .
                        mockBroadcastChange(ANT_GENIUS, antHelper.geniusSpeedCadencePower(12, 82, 135),CHANNEL_SETTINGS_GENIUS)
                .
                        mockBroadcastChange(ANT_GENIUS, antHelper.geniusSpeedCadencePower(10, 110, 140),CHANNEL_SETTINGS_GENIUS)

                .end();

    }

}
