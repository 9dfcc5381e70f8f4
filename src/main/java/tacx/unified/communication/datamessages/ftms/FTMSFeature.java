/*
 * Decodes the feature flags by absolute bit number across both 32-bit fields.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.Flag;

/**
 * Fitness machine feature characteristic: 32 bits of machine features, then 32 bits of target
 * setting features from bit 32 on, both least significant byte first.
 */
public class FTMSFeature {

    // fitness machine features
    @Flag(1) public boolean cadenceSupported;
    @Flag(14) public boolean powerMeasurementSupported;

    // target setting features
    @Flag(34) public boolean resistanceTargetSettingSupported;
    @Flag(35) public boolean powerTargetSettingSupported;
    @Flag(45) public boolean indoorBikeSimulationParametersSupported;
    @Flag(46) public boolean wheelCircumferenceConfigurationSupported;
    @Flag(47) public boolean spinDownControlSupported;
}
