/*
 * Holds a command-status page of single-byte fields. CommandStatus converts the raw status byte to
 * a named result, and the second constructor goes the other way for building a reply.
 */
package tacx.unified.communication.datamessages.fec;

import lormetra.rs.antbytes.Page;
import lormetra.rs.antbytes.U8BIT;

public class CommandStatusData {
    @Page(71)
    int page;
    @U8BIT(1) public int lastReceivedCommandID;
    @U8BIT(2) public int sequence;
    @U8BIT(3) public int commandStatus;
    @U8BIT(4) public int data1;
    @U8BIT(5) public int data2;
    @U8BIT(6) public int data3;
    @U8BIT(7) public int data4;

    public enum CommandStatus {
        PASS(0),
        FAIL(1),
        NOT_SUPPORTED(2),
        REJECTED(3),
        PENDING(4);

        final int cs;

        int intValue() {
            return cs;
        }

        CommandStatus(int cs) {
            this.cs = cs;
        }

        /**
         * Returns null for any status number outside 0 to 4, so callers of getCommandStatus must
         * handle null.
         */
        static CommandStatus fromInt(int cs) {
            for (CommandStatus s: CommandStatus.values()) {
                if (s.cs == cs) {
                    return s;
                }
            }
            return null;
        }
    }

    public CommandStatus getCommandStatus() {
        return CommandStatus.fromInt(commandStatus);
    }

    public CommandStatusData() {

    }

    /**
     * Sets only the command id and status; sequence and the four data bytes stay 0. commandStatus
     * must be non-null, since intValue is called on it.
     */
    public CommandStatusData(int lastReceivedCommandID, CommandStatus commandStatus) {
        this.lastReceivedCommandID = lastReceivedCommandID;
        this.commandStatus = commandStatus.intValue();
    }

}
