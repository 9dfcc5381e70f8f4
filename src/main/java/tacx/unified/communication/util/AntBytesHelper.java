/*
 * Builds outgoing trainer message bytes by filling a new message object per call and encoding it
 * with the AntBytes instance given at construction, the only state kept. The bushido speed and
 * cadence helpers all delegate to bushidoSpeedCadenceBalance, sending 0 for every value they do
 * not take. The vortex, genius and bushido power and calibration helpers return the encoder's
 * output unchanged. The two FE-C helpers also pass the encoded payload through
 * FECUtil.wrapDataMessage with the arguments 79 and 5.
 */
package tacx.unified.communication.util;

import lormetra.rs.antbytes.AntBytes;

import tacx.unified.communication.datamessages.bushido.BrakeStatus;
import tacx.unified.communication.datamessages.bushido.BushidoCalibrationStatus;
import tacx.unified.communication.datamessages.bushido.PowerAndForce;
import tacx.unified.communication.datamessages.bushido.SpeedAndCadence;
import tacx.unified.communication.datamessages.fec.FECUtil;
import tacx.unified.communication.datamessages.fec.GeneralData;
import tacx.unified.communication.datamessages.fec.TrainerData;
import tacx.unified.communication.datamessages.genius.BrakeData1;
import tacx.unified.communication.datamessages.genius.BrakeDataCalibration;
import tacx.unified.communication.datamessages.vortex.CalibrationValueVSCSerial;
import tacx.unified.communication.datamessages.vortex.Instantaneous;

public class AntBytesHelper
{
    /**
     * Encoder shared by every method here; it is set once in the constructor and never replaced.
     */
    AntBytes antBytes;

    public AntBytesHelper(AntBytes antBytes)
    {
        this.antBytes = antBytes;
    }

    /**
     * Sends the speed with cadence and balance both 0. For example, bushidoSpeed(25) encodes speed
     * 25, cadence 0 and balance 0.
     */
    public byte[] bushidoSpeed(int speed)
    {
        return bushidoSpeedCadenceBalance(speed, 0, 0);
    }

    public byte[] bushidoPower(int power)
    {
        PowerAndForce paf = new PowerAndForce();
        paf.power = power;
        return antBytes.toAntBytes(paf);
    }

    public byte[] bushidoRpm(int rpm)
    {
        return bushidoSpeedCadenceBalance(0, rpm, 0);
    }

    public byte[] bushidoSpeedRpm(int speed, int rpm)
    {
        return bushidoSpeedCadenceBalance(speed, rpm, 0);
    }

    /**
     * Common path for the speed, rpm and speed-plus-rpm helpers above, so a change to the
     * SpeedAndCadence fields here affects all four.
     */
    public byte[] bushidoSpeedCadenceBalance(int speed, int cadence, int balance)
    {
        SpeedAndCadence sac = new SpeedAndCadence();
        sac.speed = speed;
        sac.cadence = cadence;
        sac.balance = balance;
        return antBytes.toAntBytes(sac);
    }

    public byte[] bushidoCalibrationStatus(BushidoCalibrationStatus status)
    {
        // Calibration value defaults to 0 when only a status is given.
        return bushidoCalibrationStatus(status, 0);
    }

    public byte[] bushidoCalibrationStatus(BushidoCalibrationStatus status, int calibrationValue)
    {
        BrakeStatus brakeStatus = new BrakeStatus();
        // The enum is stored as its intValue(), so the encoded number depends on that mapping, not
        // on the enum's ordinal.
        brakeStatus.calibrationStatus = status.intValue();
        brakeStatus.calibrationValue = calibrationValue;
        return antBytes.toAntBytes(brakeStatus);
    }

    public byte[] vortexSpeedCadencePower(int speed, int cadence, int power)
    {
        Instantaneous instantaneous = new Instantaneous();
        instantaneous.speed = speed;
        instantaneous.cadence = cadence;
        instantaneous.power = power;

        return antBytes.toAntBytes(instantaneous);
    }

    public byte[] geniusSpeedCadencePower(int speed, int cadence, int power)
    {
        BrakeData1 brakeData1 = new BrakeData1();
        brakeData1.speed = speed;
        brakeData1.cadence = cadence;
        brakeData1.power = power;

        return antBytes.toAntBytes(brakeData1);
    }

    public byte[] vortexSpeedCalibration(int speed, Instantaneous.CalibrationStatus calibrationStatus)
    {
        Instantaneous instantaneous = new Instantaneous();
        instantaneous.speed = speed;
        // Only speed and calibration status are set here; cadence and power stay at whatever a new
        // Instantaneous holds.
        instantaneous.setCalibrationStatus(calibrationStatus);

        return antBytes.toAntBytes(instantaneous);
    }

    public byte[] vortexCalibrationValue(int value, int serial)
    {
        CalibrationValueVSCSerial cv = new CalibrationValueVSCSerial();
        cv.vscSerial = serial;
        cv.setCalibrationValue(value);

        return antBytes.toAntBytes(cv);
    }

    public byte[] geniusCalibration(BrakeDataCalibration.CalibrationStatus calibrationStatus, int value)
    {
        BrakeDataCalibration brakeDataCalibration = new BrakeDataCalibration();
        brakeDataCalibration.setCalibrationStatus(calibrationStatus);
        brakeDataCalibration.calibrationValue = value;
        return antBytes.toAntBytes(brakeDataCalibration);
    }



    public byte[] fecSpeed(int speed)
    {
        GeneralData generalData = new GeneralData();
        // The argument is scaled by 1000 before encoding, so fecSpeed(5) stores 5000; callers pass
        // the value in units 1000 times coarser than the field.
        generalData.speed = 1000 * speed;
        // The encoded GeneralData is wrapped with the same arguments, 79 and 5, that
        // fecCadencePower uses.
        return FECUtil.wrapDataMessage(antBytes.toAntBytes(generalData), 79, 5);
    }

    public byte[] fecCadencePower(int cadence, int power)
    {
        TrainerData trainerData = new TrainerData();
        trainerData.cadence = cadence;
        trainerData.instantaneousPower = power;
        return FECUtil.wrapDataMessage(antBytes.toAntBytes(trainerData), 79, 5);
    }
}
