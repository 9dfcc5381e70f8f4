/*
 * Decodes NEO page 251. Bytes 1 to 3 hold mayor, minor and build of the communication application,
 * and bytes 4 to 6 hold those of the motor control application, each one byte.
 */
package tacx.unified.communication.datamessages.fec.specific.neo;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * NEO specific message "Neo Version 2": the communication (Nordic) and motor control (DSP)
 * application versions.
 */
public class NeoVersion2 {

    @Page(251) int page;

    @U8BIT(1) public int communicationMayor;
    @U8BIT(2) public int communicationMinor;
    @U8BIT(3) public int communicationBuild;
    @U8BIT(4) public int motorControlMayor;
    @U8BIT(5) public int motorControlMinor;
    @U8BIT(6) public int motorControlBuild;
}
