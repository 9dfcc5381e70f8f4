/*
 * Holds a channel response or event message (ID 64): a channel number, a second message ID byte
 * and a code byte, which the getters decode into MessageID and MessageCode and toString prints.
 * Decoding never fails, because unmatched bytes become UNKNOWN in both enums.
 */
package tacx.unified.communication.ant.antmessages;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

/**
 * ANT data structure:
 * |message length|Message ID |  Channel  |Message ID | Message   |
 * |  (1 Byte)    | (1 Byte)  |  Number   |  Code     |  Code     |
 * |              |           | (1 Byte)  | (1 Byte)  | (1 Byte)  |
 * ____________________________|___________|___________|___________|
 */
public class ChannelResponse {

    @Page(value = 64) int messageID = 64;
    @U8BIT(1) int      channelNumber;
    @U8BIT(2) int      messageID2;
    @U8BIT(3) int      messageCode;
    public int length = 3;


    public ChannelResponse(){
    }

    public ChannelResponse(int channelNumber, int mID, int mCode) {

        this.channelNumber = channelNumber;
        this.messageID2 = mID;
        this.messageCode = mCode;

    }

    public int getChannelNumber() {
        return channelNumber;
    }

    public MessageID getmessageID() {
        return MessageID.getMessageID(messageID);
    }

    /**
     * Decodes the second ID byte; for example 0x42 gives ASSIGN_CHANNEL, and a byte with no
     * matching constant gives UNKNOWN.
     */
    public MessageID getmessageID2() {
        return MessageID.getMessageID(messageID2);
    }

    public MessageCode getMessageCode() {
        return MessageCode.getMessageCode(messageCode);
    }

    @Override
    public String toString() {
        return "ChannelResponse channelNumber: " + channelNumber + " messageID2: " + getmessageID2() + " MessageCode: " + getMessageCode();
    }


    public enum MessageCode
    {

        RESPONSE_NO_ERROR(0x00),
        EVENT_RX_SEARCH_TIMEOUT(0x01),
        EVENT_RX_FAIL(0x02),
        EVENT_TX(0x03),
        EVENT_TRANSFER_RX_FAILED(0x04),
        EVENT_TRANSFER_TX_COMPLETED(0x05),
        EVENT_TRANSFER_TX_FAILED(0x06),
        EVENT_CHANNEL_CLOSED(0x07),
        EVENT_RX_FAIL_GO_TO_SEARCH(0x08),
        EVENT_CHANNEL_COLLISION(0x09),
        CHANNEL_IN_WRONG_STATE(0x15),
        CHANNEL_NOT_OPENED(0x16),
        CHANNEL_ID_NOT_SET(0x18),
        CLOSE_ALL_CHANNELS(0x19),
        MESSAGE_SIZE_EXCEEDS_LIMIT(0x27),
        INVALID_MESSAGE(0x28),
        INVALID_NETWORK_NUMBER(0x29),
        INVALID_LIST_ID(0x30),
        INVALID_SCAN_TX_CHANNEL(0x31),
        INVALID_PARAMETER_PROVIDED(0x33),
        /**
         * 999 lies outside the byte range, so no received code can match it; it serves only as the
         * fallback of getMessageCode.
         */
        UNKNOWN(999);

        private int value;
        MessageCode(int value) {this.value = value;};
        public int intValue() {return value;}
        /**
         * Unlike the ChannelType and State lookups, this returns UNKNOWN rather than null: 0x28
         * gives INVALID_MESSAGE while 0x17 gives UNKNOWN, so toString never prints null for the
         * code.
         */
        public static MessageCode getMessageCode(int value) {
            for(MessageCode id : values()) {
                if (id.value == value) {
                    return id;
                }
            }
            return UNKNOWN;
        }
    }
}
