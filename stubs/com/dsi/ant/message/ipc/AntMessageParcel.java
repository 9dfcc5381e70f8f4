package com.dsi.ant.message.ipc;

/**
 * Stand-in for the ANT Android SDK's message parcel (see {@link com.dsi.ant.AntService}): a
 * message from the radio, its ID and its content.
 */
public class AntMessageParcel {

    private final int messageId;
    private final byte[] messageContent;

    public AntMessageParcel(int messageId, byte[] messageContent) {
        this.messageId = messageId;
        this.messageContent = messageContent;
    }

    public int getMessageId() {
        return messageId;
    }

    public byte[] getMessageContent() {
        return messageContent;
    }
}
