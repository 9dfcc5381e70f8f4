/*
 * Gives the two byte values, 0 for start and 1 for complete, that mark the init packet's progress.
 */
package tacx.unified.communication.datamessages.dfu;

/**
 * Second byte of the DFU_INITIALIZE_PARAMETERS_REQUEST: the init packet starts, or it is complete.
 */
public enum InitializeParameter {
    DFU_INIT_START(0),
    DFU_INIT_COMPLETE(1);

    private int value;

    InitializeParameter(int value) {
        this.value = value;
    }

    public byte byteValue() {
        return (byte) value;
    }
}
