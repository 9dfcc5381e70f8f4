/*
 * Builds the ANT assign-channel message (ID 66) from a channel number, a channel type, a
 * background flag and a network number; the annotation indices on the fields follow the byte order
 * of the payload. The convenience constructors choose a receive type from the background flag and
 * all pass through the four-argument constructor, and getChannelType turns the stored type byte
 * back into the enum.
 */
package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * ANT data structure:
 * |message length|Message ID |  Channel  |  Channel  | Extended  |
 * |  (1 Byte)    | (1 Byte)  |  Number   |   Type    | Assignment|
 * |              |           | (1 Byte)  | (1 Byte)  | (1 Byte)  |
 * ____________________________|___________|___________|___________|__
 */
public class AssignChannel {

    @Page(value = 66) int messageID = 66;
    @U8BIT(1) int      channelNumber;
    @U8BIT(2) int      channelType      = 0;
    @U8BIT(3) int      networkNumber    = 0;
    @U8BIT(4) int      extendedAssignment = 0;
    /**
     * Payload byte count: channel number, channel type, network number and extended assignment.
     */
    public int length = 4;

    public AssignChannel(){
    }

    public AssignChannel(int channelNumber, ChannelType ct, boolean Background){
        this(channelNumber,ct,Background,0);
    }
    public AssignChannel(int channelNumber, ChannelType ct, boolean Background, int networkNumber){
        this.networkNumber  = networkNumber;
        this.channelNumber  = channelNumber;
        this.channelType    = ct.intValue();

        // Background only sets bit 0 of the extended assignment byte, so a background channel
        // sends 0x01 here and any other channel sends 0.
        if (Background) {
            this.extendedAssignment |= 1;
        }
    }

    /**
     * Background channels get RECEIVE_UNIDIRECTIONAL_CHANNEL (0x40) and others
     * RECEIVE_BIDIRECTIONAL_CHANNEL (0x00); the network number is 0.
     */
    public AssignChannel(int channelNumber, boolean Background) {
        this(channelNumber,
                Background ? ChannelType.RECEIVE_UNIDIRECTIONAL_CHANNEL : ChannelType.RECEIVE_BIDIRECTIONAL_CHANNEL
                , Background
                , 0);
    }

    public AssignChannel(int channelNumber, boolean Background, int networkNumber) {
        this(channelNumber,
                Background ? ChannelType.RECEIVE_UNIDIRECTIONAL_CHANNEL : ChannelType.RECEIVE_BIDIRECTIONAL_CHANNEL
                , Background
                , networkNumber);
    }

    public ChannelType getChannelType() {
        return ChannelType.getChannelType(channelType);
    }

    public enum ChannelType
    {
        RECEIVE_BIDIRECTIONAL_CHANNEL(0x00),
        TRANSMIT_BIDIRECTIONAL_CHANNEL(0x10),
        RECEIVE_UNIDIRECTIONAL_CHANNEL(0x40),
        TRANSMIT_UNIDIRECTIONAL_CHANNEL(0x50),
        RECEIVE_SHARED_CHANNEL(0x20),
        TRANSMIT_SHARED_CHANNEL(0x30);

        private int value;

        ChannelType(int value) {this.value = value;};

        public int intValue() {return value;}

        /**
         * Checks each constant in turn; a value matching none of them, such as 0x60, returns null,
         * so callers must check for it.
         */
        public static ChannelType getChannelType(int value) {
            for(ChannelType t : values()) {
                if(t.value == value){
                    return t;
                }
            }
            return null;
        }
    }
}
