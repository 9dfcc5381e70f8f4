/*
 * The four numbers tune the transfer; e.g. a packet size of 20 bytes with an interval of 10 means
 * a receipt notification every 200 bytes.
 */
package tacx.unified.communication.firmware;

import tacx.unified.communication.peripherals.Peripheral;

/**
 * A peripheral whose firmware is updated through a Nordic DFU boot loader.
 */
public interface DFUPeripheral extends Peripheral {
    /** seconds */
    int getDFUTimeout();

    /** bytes in one firmware packet */
    int getDFUPacketSize();

    /** number of packets between two packet receipt notifications */
    int getDFUPacketInterval();

    /** ms to wait for the device to restart */
    int getRebootTimer();

    boolean inDFUMode();
}
