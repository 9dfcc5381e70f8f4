/*
 * Builds scripted mock calibration runs as named event fillers on a session. Each builder method
 * starts a filler with a default delay of 500 and queues encoded brake frames on C_ANT_OUT through
 * the AntBytesHelper. Between those frames it places characteristicSetValue events of "0" on
 * C_ANT_IN. getSession chains six runs onto one session in a fixed order: three Bushido runs, one
 * Genius run, then Vortex and Flow, which share one method that takes the device as a parameter.
 */
package tacx.unified.communication.bluetooth.mocked;

import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.BT_BUSHIDO_SMART;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.BT_FLOW;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.BT_GENIUS;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.BT_VORTEX;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.C_ANT_IN;
import static tacx.unified.communication.bluetooth.mocked.BluetoothMockBluetooth.C_ANT_OUT;

import lormetra.rs.le.session.EventSinkFiller;
import lormetra.rs.le.session.LeEventType;
import lormetra.rs.le.session.Session;
import lormetra.rs.le.session.SessionObject;

import tacx.unified.communication.datamessages.bushido.BushidoCalibrationStatus;
import tacx.unified.communication.datamessages.genius.BrakeDataCalibration;
import tacx.unified.communication.datamessages.vortex.Instantaneous;
import tacx.unified.communication.util.AntBytesHelper;

/**
 * Holds no state; every builder takes the session object and helper as arguments, so one instance
 * can build any number of sessions.
 */
public class MBCalibrate {

    /**
     * The name labels the filler, and s is the session it is added to; value is carried only by
     * the final WCAL_FRICTION_VALUE status frame, so the "good" run in getSession ends with a
     * frame holding 120.
     */
    EventSinkFiller calibrateBushido(SessionObject s, AntBytesHelper h, String name, int value) {
        // The script runs in phases: four zero-speed frames and one at 10, then a set-value event,
        // then a fresh C_ANT_OUT block where each WCAL_ACCELERATE status precedes a speed of 100,
        // 150, 200, 300, 400 and 401. Status then moves through WCAL_WAIT_DECELLERATE,
        // WCAL_DECELLERATING, WCAL_FINISHED and WCAL_OFF while speed falls 200, 100, 0. Speeds 0
        // and 10 and a second set-value event come before the friction frame.
        return s.withNamedEventSourceFiller(name).hasDefaultDelay(500)

                .mockCharacteristicChanges(BT_BUSHIDO_SMART, C_ANT_OUT)
                .characteristicChange(h.bushidoSpeed(0))
                .characteristicChange(h.bushidoSpeed(0))
                .characteristicChange(h.bushidoSpeed(0))
                .characteristicChange(h.bushidoSpeed(0))
                .characteristicChange(h.bushidoSpeed(10))

                .addEvent(LeEventType.characteristicSetValue, C_ANT_IN, new String[]{"0"})
                .mockCharacteristicChanges(BT_BUSHIDO_SMART, C_ANT_OUT)
                .characteristicChange(h.bushidoCalibrationStatus(BushidoCalibrationStatus.WCAL_ACCELERATE))
                .characteristicChange(h.bushidoSpeed(100))

                .characteristicChange(h.bushidoCalibrationStatus(BushidoCalibrationStatus.WCAL_ACCELERATE))
                .characteristicChange(h.bushidoSpeed(150))


                .characteristicChange(h.bushidoCalibrationStatus(BushidoCalibrationStatus.WCAL_ACCELERATE))
                .characteristicChange(h.bushidoSpeed(200))

                .characteristicChange(h.bushidoCalibrationStatus(BushidoCalibrationStatus.WCAL_ACCELERATE))
                .characteristicChange(h.bushidoSpeed(300))

                .characteristicChange(h.bushidoCalibrationStatus(BushidoCalibrationStatus.WCAL_ACCELERATE))
                .characteristicChange(h.bushidoSpeed(400))


                .characteristicChange(h.bushidoCalibrationStatus(BushidoCalibrationStatus.WCAL_ACCELERATE))
                .characteristicChange(h.bushidoSpeed(401))

                .characteristicChange(h.bushidoCalibrationStatus(BushidoCalibrationStatus.WCAL_WAIT_DECELLERATE))
                .characteristicChange(h.bushidoSpeed(200))
                .characteristicChange(h.bushidoCalibrationStatus(BushidoCalibrationStatus.WCAL_DECELLERATING))
                .characteristicChange(h.bushidoSpeed(100))
                .characteristicChange(h.bushidoSpeed(0))
                .characteristicChange(h.bushidoCalibrationStatus(BushidoCalibrationStatus.WCAL_FINISHED))
                .characteristicChange(h.bushidoCalibrationStatus(BushidoCalibrationStatus.WCAL_OFF))

                .characteristicChange(h.bushidoSpeed(0))
                .characteristicChange(h.bushidoSpeed(10))


                .addEvent(LeEventType.characteristicSetValue, C_ANT_IN, new String[]{"0"})
                .characteristicChange(h.bushidoCalibrationStatus(BushidoCalibrationStatus.WCAL_FRICTION_VALUE, value))
                ;

    }


    /**
     * In the Genius run the set-value event comes first, before any C_ANT_OUT block is opened, and
     * value appears only in the CALIBRATED frame; every earlier frame passes 0.
     */
    EventSinkFiller calibrateGenius(SessionObject s, AntBytesHelper h, String name, int value) {
        // STARTED is followed by four identical RUNNING frames, so CALIBRATED is the sixth brake
        // frame after the set-value event.
        return s.withNamedEventSourceFiller(name).hasDefaultDelay(500)

                .addEvent(LeEventType.characteristicSetValue, C_ANT_IN, new String[]{"0"})
                .mockCharacteristicChanges(BT_GENIUS, C_ANT_OUT)
                .characteristicChange(h.geniusCalibration(BrakeDataCalibration.CalibrationStatus.STARTED, 0))
                .characteristicChange(h.geniusCalibration(BrakeDataCalibration.CalibrationStatus.RUNNING, 0))
                .characteristicChange(h.geniusCalibration(BrakeDataCalibration.CalibrationStatus.RUNNING, 0))
                .characteristicChange(h.geniusCalibration(BrakeDataCalibration.CalibrationStatus.RUNNING, 0))
                .characteristicChange(h.geniusCalibration(BrakeDataCalibration.CalibrationStatus.RUNNING, 0))
                .characteristicChange(h.geniusCalibration(BrakeDataCalibration.CalibrationStatus.CALIBRATED, value))
                ;
    }

    /**
     * Vortex and Flow share this method: brake is the device constant passed to each
     * mockCharacteristicChanges call, so BT_VORTEX and BT_FLOW get identical scripts. Unlike the
     * other builders, brake comes first in the parameter list.
     */
    EventSinkFiller CalibrateVortexAndFlow(int brake, SessionObject s, AntBytesHelper h,  String name, int value) {
        // The script opens with a calibration value of 0. After one set-value event it reports
        // NO_CAL while speed climbs 0, 10, 50, 130, 140, 150, 200, 250, 290. A second set-value
        // event switches the status to CAL_RUN, held six times at 290, then once at 310 and three
        // times at 300. CAL_NEW at 300 follows, then the calibration value frame that carries
        // value. Both calibration value frames pass 1 as their second argument.
        return s.withNamedEventSourceFiller(name).hasDefaultDelay(500)
                .mockCharacteristicChanges(brake, C_ANT_OUT)
                .characteristicChange(h.vortexCalibrationValue(0, 1))
                .addEvent(LeEventType.characteristicSetValue, C_ANT_IN, new String[]{"0"})
                .mockCharacteristicChanges(brake, C_ANT_OUT)
                .characteristicChange(h.vortexSpeedCalibration(0, Instantaneous.CalibrationStatus.NO_CAL))
                .characteristicChange(h.vortexSpeedCalibration(10, Instantaneous.CalibrationStatus.NO_CAL))

                .characteristicChange(h.vortexSpeedCalibration(50, Instantaneous.CalibrationStatus.NO_CAL))
                .characteristicChange(h.vortexSpeedCalibration(130, Instantaneous.CalibrationStatus.NO_CAL))

                .characteristicChange(h.vortexSpeedCalibration(140, Instantaneous.CalibrationStatus.NO_CAL))
                .characteristicChange(h.vortexSpeedCalibration(150, Instantaneous.CalibrationStatus.NO_CAL))
                .characteristicChange(h.vortexSpeedCalibration(200, Instantaneous.CalibrationStatus.NO_CAL))
                .characteristicChange(h.vortexSpeedCalibration(250, Instantaneous.CalibrationStatus.NO_CAL))
                .characteristicChange(h.vortexSpeedCalibration(290, Instantaneous.CalibrationStatus.NO_CAL))

                .addEvent(LeEventType.characteristicSetValue, C_ANT_IN, new String[]{"0"})
                .mockCharacteristicChanges(brake, C_ANT_OUT)
                .characteristicChange(h.vortexSpeedCalibration(290, Instantaneous.CalibrationStatus.CAL_RUN))
                .characteristicChange(h.vortexSpeedCalibration(290, Instantaneous.CalibrationStatus.CAL_RUN))
                .characteristicChange(h.vortexSpeedCalibration(290, Instantaneous.CalibrationStatus.CAL_RUN))
                .characteristicChange(h.vortexSpeedCalibration(290, Instantaneous.CalibrationStatus.CAL_RUN))
                .characteristicChange(h.vortexSpeedCalibration(290, Instantaneous.CalibrationStatus.CAL_RUN))
                .characteristicChange(h.vortexSpeedCalibration(290, Instantaneous.CalibrationStatus.CAL_RUN))

                .characteristicChange(h.vortexSpeedCalibration(310, Instantaneous.CalibrationStatus.CAL_RUN))
                .characteristicChange(h.vortexSpeedCalibration(300, Instantaneous.CalibrationStatus.CAL_RUN))
                .characteristicChange(h.vortexSpeedCalibration(300, Instantaneous.CalibrationStatus.CAL_RUN))
                .characteristicChange(h.vortexSpeedCalibration(300, Instantaneous.CalibrationStatus.CAL_RUN))


                .characteristicChange(h.vortexSpeedCalibration(300, Instantaneous.CalibrationStatus.CAL_NEW))

                .characteristicChange(h.vortexCalibrationValue(value, 1))

                .mockCharacteristicChanges(brake, C_ANT_OUT);
    }


    /**
     * Each call's result is assigned back to s, so every filler is added to the session that
     * already holds the earlier ones, and call order is the order the runs are added.
     */
    public Session getSession(SessionObject s, AntBytesHelper h) {

        // withEndEvent is applied once, before any filler is added.
        s = s.withEndEvent();
        // The Bushido runs differ only in name and friction value: 120, 1 and 200. The first two
        // are closed with .and and the third with end(), yet each result is assigned to s and
        // built on in the same way.
        s = calibrateBushido(s, h, "Calibrate bushido good", 120).and;
        s = calibrateBushido(s, h, "Calibrate bushido too loose", 1).and;
        s = calibrateBushido(s, h, "Calibrate bushido too tight", 200).end();
        // Genius, Vortex and Flow all report 80 as their calibration result.
        s = calibrateGenius(s, h, "Calibrate Genius", 80).end();
        s = CalibrateVortexAndFlow(BT_VORTEX, s, h, "Calibrate Vortex", 80).end();

        // The Flow run is added last, and its end() result is returned as the Session.
        return CalibrateVortexAndFlow(BT_FLOW, s, h, "Calibrate flow", 80).end();
    }
}
