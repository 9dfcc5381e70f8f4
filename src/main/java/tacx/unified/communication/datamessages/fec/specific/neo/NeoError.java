/*
 * Decodes the NEO alert page into one boolean per bit, so a caller checks each alert by name. Bits
 * 3 to 7 of bytes 2 and 4 and bits 6 and 7 of byte 3 are not mapped. Page 240 is also the page
 * number of MagnumError, so the number alone does not tell the two layouts apart.
 */
package tacx.unified.communication.datamessages.fec.specific.neo;

import lormetra.rs.antbytes.LSBUXBIT;
import lormetra.rs.antbytes.Page;

/**
 * NEO specific message "Neo Error", page 240: one bit per alert. Byte 1 and 2 hold the system
 * errors, byte 3 the warnings and byte 4 the faults of the parts.
 */
public class NeoError {

    @Page(240) int page = 240;

    /**
     * Byte 1 holds eight errors: a byte of 0x41 sets systemAlertErrorVBusHigh (bit 0) and
     * systemAlertErrorTMotorMax (bit 6).
     */
    @LSBUXBIT( value = 1, bitLength = 1, startBit = 0 ) public boolean systemAlertErrorVBusHigh;
    @LSBUXBIT( value = 1, bitLength = 1, startBit = 1 ) public boolean systemAlertErrorVBusHighOffline;
    @LSBUXBIT( value = 1, bitLength = 1, startBit = 2 ) public boolean systemAlertErrorTHeatsinkMax;
    @LSBUXBIT( value = 1, bitLength = 1, startBit = 3 ) public boolean systemAlertErrorTHeatsinkMin;
    @LSBUXBIT( value = 1, bitLength = 1, startBit = 4 ) public boolean systemAlertErrorTLoadMax;
    @LSBUXBIT( value = 1, bitLength = 1, startBit = 5 ) public boolean systemAlertErrorTLoadMin;
    @LSBUXBIT( value = 1, bitLength = 1, startBit = 6 ) public boolean systemAlertErrorTMotorMax;
    @LSBUXBIT( value = 1, bitLength = 1, startBit = 7 ) public boolean systemAlertErrorTMotorMin;
    @LSBUXBIT( value = 2, bitLength = 1, startBit = 0 ) public boolean systemAlertErrorCtrl;
    @LSBUXBIT( value = 2, bitLength = 1, startBit = 1 ) public boolean systemAlertErrorEst;
    @LSBUXBIT( value = 2, bitLength = 1, startBit = 2 ) public boolean systemAlertErrorMaxBrakeEnergy;
    /**
     * Byte 3 = 0x05 sets systemAlertWarningTHeatsinkHigh (bit 0) and systemAlertWarningTMotorHigh
     * (bit 2).
     */
    @LSBUXBIT( value = 3, bitLength = 1, startBit = 0 ) public boolean systemAlertWarningTHeatsinkHigh;
    @LSBUXBIT( value = 3, bitLength = 1, startBit = 1 ) public boolean systemAlertWarningTLoadHigh;
    @LSBUXBIT( value = 3, bitLength = 1, startBit = 2 ) public boolean systemAlertWarningTMotorHigh;
    @LSBUXBIT( value = 3, bitLength = 1, startBit = 3 ) public boolean systemAlertWarningFanDriver;
    @LSBUXBIT( value = 3, bitLength = 1, startBit = 4 ) public boolean systemAlertWarningExtFlashRead;
    @LSBUXBIT( value = 3, bitLength = 1, startBit = 5 ) public boolean systemAlertWarningExtFlashInit;
    /**
     * Byte 4 flags version mismatches between parts and the sensor interface fault.
     */
    @LSBUXBIT( value = 4, bitLength = 1, startBit = 0 ) public boolean motorControlVersionMismatch;
    @LSBUXBIT( value = 4, bitLength = 1, startBit = 1 ) public boolean userInterfaceVersionMismatch;
    @LSBUXBIT( value = 4, bitLength = 1, startBit = 2 ) public boolean capasitiveSensorInterfaceFault;
}
