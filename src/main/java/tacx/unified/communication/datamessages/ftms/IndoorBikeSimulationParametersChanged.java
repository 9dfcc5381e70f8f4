/*
 * Maps only the op code byte of this status.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.Page;

/**
 * Fitness machine status op code 0x12: the indoor bike simulation parameters changed.
 */
public class IndoorBikeSimulationParametersChanged {
    @Page(0x12)
    int page;
}
