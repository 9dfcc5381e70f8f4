/*
 * Maps bits 0 and 1 of the feature value to wheel and crank support. No other bits are read.
 */
package tacx.unified.communication.datamessages.cycling_speed_and_cadence;

import lormetra.rs.antbytes.Flag;

/**
 * Bluetooth CSC feature characteristic, 16 bits least significant byte first.
 */
public class CyclingSpeedAndCadenceFeature {
    @Flag(0) public boolean wheelRevolutionDataSupported;
    @Flag(1) public boolean crankRevolutionDataSupported;
}
