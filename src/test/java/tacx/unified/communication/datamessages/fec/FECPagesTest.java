/*
 * Encodes and decodes ANT FE-C pages with AntBytesImpl: the trainer data page, three command
 * pages, and the capabilities and identification pages. Each page is eight bytes led by its page
 * number. Registered pages are decoded through fromAntBytes, and command pages are compared with
 * exact byte arrays, reserved bytes included.
 */
package tacx.unified.communication.datamessages.fec;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import lormetra.rs.antbytes.AntBytes;
import lormetra.rs.antbytes.AntBytesImpl;

import org.junit.Test;

public class FECPagesTest {

    private final AntBytes antBytes = new AntBytesImpl();

    @Test
    public void trainerDataPageRoundTrip() {
        // page 25: event 5, cadence 90, accumulated power 10000, power 300 W (0x12C over byte 5 and
        // the low nibble of byte 6), bicycle power calibration and user configuration required,
        // FE state 3
        byte[] page = {0x19, 0x05, 0x5A, 0x10, 0x27, 0x2C, 0x51, 0x30};

        antBytes.register(TrainerData.class);
        TrainerData trainerData = (TrainerData) antBytes.fromAntBytes(page);

        assertEquals(90, trainerData.cadence);
        // 300 is 0x12C: 0x2C from byte 5 plus the low nibble 0x1 of byte 6, shifted up eight bits.
        assertEquals(300, trainerData.instantaneousPower);
        // The flags come from the high nibble of byte 6; resistance calibration reads 0 and user
        // configuration reads 1.
        assertEquals(0, trainerData.bicycleResistanceCalibrationRequired);
        assertEquals(1, trainerData.userConfigurationRequired);
        // The re-encoded page has zeros for event, accumulated power and FE state, and 0x41 in
        // byte 6. Only the fields shown decoded above are carried over.
        assertArrayEquals(new byte[]{0x19, 0, 0x5A, 0, 0, 0x2C, 0x41, 0}, antBytes.toAntBytes(trainerData));
    }

    @Test
    public void commandPagesKeepReservedBytesAndTheSpecUnits() {
        // 50 W in 0.25 W steps, 37.5 % in 0.5 % steps, both calibrations requested
        assertArrayEquals(new byte[]{0x31, -1, -1, -1, -1, -1, (byte) 0xC8, 0x00},
                antBytes.toAntBytes(new TargetPower(200)));
        assertArrayEquals(new byte[]{0x30, -1, -1, -1, -1, -1, -1, 75},
                antBytes.toAntBytes(new BasicResistance(75)));
        CalibrationRequest request = new CalibrationRequest();
        request.zeroOffsetCalibration = 1;
        request.spinDownCalibration = 1;
        // Both requests set the top two bits of byte 1, which gives 0xC0; all other bytes stay 0.
        assertArrayEquals(new byte[]{0x01, (byte) 0xC0, 0, 0, 0, 0, 0, 0}, antBytes.toAntBytes(request));
    }

    @Test
    public void capabilitiesAndIdentificationPages() {
        antBytes.register(FECapabilities.class);
        antBytes.register(ManufacturerInformation.class);
        antBytes.register(ProductInformation.class);

        // 2000 N, target power and simulation mode but no basic resistance
        FECapabilities capabilities = (FECapabilities) antBytes.fromAntBytes(
                new byte[]{0x36, -1, -1, -1, -1, (byte) 0xD0, 0x07, 0x06});
        // 0xD0, 0x07 read low byte first give 0x07D0 = 2000. The three mode flags come from the
        // last byte, 0x06.
        assertEquals(2000, capabilities.maximumResistance);
        assertEquals(0, capabilities.basicResistanceMode);
        assertEquals(1, capabilities.targetPowerMode);
        assertEquals(1, capabilities.simulationMode);

        byte[] manufacturer = antBytes.toAntBytes(new ManufacturerInformation(89, 2875));
        // Manufacturer 89 goes in byte 4, and model 2875 = 0x0B3B is written low byte first in
        // bytes 6 and 7.
        assertArrayEquals(new byte[]{0x50, -1, -1, 0, 89, 0, 0x3B, 0x0B}, manufacturer);
        assertEquals(2875, ((ManufacturerInformation) antBytes.fromAntBytes(manufacturer)).modelNumber);

        ProductInformation product = (ProductInformation) antBytes.fromAntBytes(
                new byte[]{0x51, -1, -1, 0x0A, 0x78, 0x56, 0x34, 0x12});
        // The serial is read from the last four bytes, low byte first: 0x78, 0x56, 0x34, 0x12.
        assertEquals(0x12345678, product.serialNumber);
    }
}
