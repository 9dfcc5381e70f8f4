/*
 * Maps only the op code byte; 0x13 is also the control point op code of SpinDownControl.
 */
package tacx.unified.communication.datamessages.ftms;

import lormetra.rs.antbytes.Page;

/**
 * Fitness machine status op code 0x13: the wheel circumference changed.
 */
public class WheelCircumferenceChanged {
    @Page(0x13)
    int page;
}
