/*
 * Represents the channel status message (ID 82): after the channel number, one byte packs the
 * channel type, network number and channel state, split by the bit-field annotations. The getters
 * decode each part, the type through AssignChannel.ChannelType and the state through State, and
 * setState writes the state's int value back into the state bits.
 */
package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;
import lormetra.rs.antbytes.UXBIT;

/**
 * ANT data structure:
 * |message length|Message ID |  Channel  |   UXBit   |
 * |  (1 Byte)    | (1 Byte)  |  Number   |   Stuff   |
 * |              |           | (1 Byte)  | (1 Byte)  |
 * ____________________________|___________|___________|
 *
 * where:
 *      - UX Bit is build with different parts:
 *           BIT 0-3     Channel Type (see AssignChannel)
 *           BIT 4-5     Network Number
 *           BIT 6-7     ChannelState (see State)
 */
public class ChannelStatus {
    @Page(value = 82) int                     messageID     = 82;
    @U8BIT(1)   public int                    channelNumber;
    /**
     * The three bit fields share byte 2 and must not overlap: bits 0-3, 4-5 and 6-7 cover the byte
     * exactly once.
     */
    @UXBIT(value = 2,bitLength = 4,startBit = 0) int channelType;
    @UXBIT(value = 2,bitLength = 2,startBit = 4) int networkNumber;
    @UXBIT(value = 2,bitLength = 2,startBit = 6) int channelState;

    public int length = 2;

    public ChannelStatus(){}

    public AssignChannel.ChannelType getChannelType() {
        return AssignChannel.ChannelType.getChannelType(channelType);
    }

    public int getNetworkNumber() {
        return networkNumber;
    }

    /**
     * The state field is two bits wide, so each value from 0 to 3 maps to a constant; null comes
     * back only if the field holds something outside that range.
     */
    public State getState() {
        return State.getState(channelState);
    }
    public void setState(State state) { channelState = state.intValue();}

    @Override
    public String toString() {
        return "ChannelStatus channelNumber: " + channelNumber
                + " networkNumber: " + getNetworkNumber()
                + " channelType: " + getChannelType()
                + " state: " + getState();
    }

    public enum State
    {
        UNASSIGNED(0x00),
        ASSIGNED(0x01),
        SEARCHING(0x02),
        TRACKING(0x03);

        private int value;
        State(int value) {this.value = value;};
        public int intValue() {return value;}

        public static State getState(int value) {
            for (State s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return null;
        }
    }

}
