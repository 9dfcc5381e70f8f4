/*
 * Checks that each side can tell the Vortex bootloader messages apart. The mock peripheral's
 * registry holds every command class and must decode each encoded command back to its own class.
 * The updater's registry holds only the start address answer. Because fromAntBytes depends on
 * which classes are registered, a class left unregistered reads as null.
 */
package tacx.unified.communication.datamessages.vortex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

public class VortexBootloaderMessagesTest {

    /**
     * The mock firmware peripheral registers all commands at once and must tell each one the
     * updater sends apart; the updater registers only the answer it waits for.
     */
    @Test
    public void mockTellsTheCommandsApartAndTheUpdaterReadsOnlyTheAnswerItWaitsFor() {
        AntBytes mock = new AntBytesImpl();
        mock.register(BootLoaderCommandDevice.class);
        mock.register(BootLoaderCommandHardware.class);
        mock.register(BootLoaderCommandStartAddress.class);
        mock.register(BootLoaderCommandVersion.class);
        mock.register(BootLoaderCommandWrite.class);
        mock.register(VortexEnterBootloader.class);
        Object[] commands = {new VortexEnterBootloader(), new BootLoaderCommandVersion(), new BootLoaderCommandStartAddress(),
                new BootLoaderCommandDevice(), new BootLoaderCommandHardware()};
        for (Object command : commands) {
            // Each command must decode to the class it was encoded from; two registered classes
            // with matching bytes would fail here.
            assertEquals(command.getClass(), mock.fromAntBytes(mock.toAntBytes(command)).getClass());
        }
        // The length 70000 is above 65535, so the round trip shows the length field holds more
        // than 16 bits.
        BootLoaderCommandWrite write = (BootLoaderCommandWrite) mock.fromAntBytes(mock.toAntBytes(new BootLoaderCommandWrite(0x29B1, 70000)));
        assertEquals(0x29B1, write.crc);
        assertEquals(70000, write.length);

        AntBytes updater = new AntBytesImpl();
        updater.register(BootloaderDataStartAddress.class);
        BootloaderDataStartAddress answer = new BootloaderDataStartAddress();
        answer.startAddress = 0x012345;
        byte[] data = updater.toAntBytes(answer);
        // The answer encodes to eight bytes.
        assertEquals(8, data.length);
        // Start address 0x012345 needs three bytes and survives the round trip.
        assertEquals(0x012345, ((BootloaderDataStartAddress) updater.fromAntBytes(data)).startAddress);
        // BootloaderDataVersion is not registered with the updater, so its bytes read as null.
        assertNull(updater.fromAntBytes(updater.toAntBytes(new BootloaderDataVersion())));
    }
}
