/*
 * Lets a sender read the op code of any control point message, to pair the message with its
 * FTMSResponse.
 */
package tacx.unified.communication.datamessages.ftms;

/**
 * A message written to the fitness machine control point. Its op code is the first byte, and the
 * machine's response names it as the request code.
 */
public interface FitnessMachineControlPointProcedure {
    /**
     * Each implementation shown returns its preset page field.
     */
    int getOperation();
}
