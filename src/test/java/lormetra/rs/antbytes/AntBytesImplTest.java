/*
 * Round-trips message objects through AntBytes in four cases: an ANT page whose bit fields cross
 * byte borders, a page whose trailing array repeats to the end of the data, pages that
 * fromAntBytes picks among registered classes by page number and a required value, and FTMS data
 * whose optional fields exist only when their flag bits are set. Most tests compare exact bytes
 * and then decode them back, so encoding and decoding must agree. One AntBytesImpl serves each
 * test, and register must run before fromAntBytes can choose a class.
 */
package lormetra.rs.antbytes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tacx.unified.communication.datamessages.dfu.ObjectChecksum;
import tacx.unified.communication.datamessages.dfu.ObjectInfo;
import tacx.unified.communication.datamessages.ftms.IndoorBikeData;
import tacx.unified.communication.datamessages.ftms.SpinDownStatus;
import tacx.unified.communication.datamessages.vortex.Instantaneous;

public class AntBytesImplTest {

    private final AntBytes antBytes = new AntBytesImpl();

    @Test
    public void encodesBigEndianAndBitFieldsAcrossBytesAndDecodesThemBack() {
        Instantaneous message = new Instantaneous();
        message.setVirtualSpeedStatus(true);
        message.setCalibrationStatus(Instantaneous.CalibrationStatus.CAL_NEW);
        // The raw 2 is read back as CRITICAL_ERROR, so the enum is decoded from this number.
        message.errorStatus = 2;
        message.power = 1500;   // 11 bits from bit 13: the low 3 bits of byte 1 and all of byte 2
        message.verCount = 33;
        message.speed = 700;    // 10 bits from bit 30: bytes 3 and 4
        message.distance = 0x1234;
        message.cadence = 90;

        byte[] data = antBytes.toAntBytes(message);

        // 1500 is 0x5DC, so its top bits 101 are the low bits of 0xD5 and 0xDC fills byte 2. 33 is
        // binary 100001 in the top six bits of 0x86, and 700 is 0x2BC, which leaves 10 in the low
        // bits of byte 3 and 0xBC in byte 4. The distance sits big-endian in bytes 5 and 6, and
        // cadence 90 is 0x5A.
        assertArrayEquals(new byte[]{0x00, (byte) 0xD5, (byte) 0xDC, (byte) 0x86, (byte) 0xBC, 0x12, 0x34, 0x5A}, data);
        Instantaneous decoded = antBytes.instanceFromAntBytes(Instantaneous.class, data);
        assertTrue(decoded.getVirtualSpeedStatus());
        assertEquals(Instantaneous.CalibrationStatus.CAL_NEW, decoded.getCalibrationStatus());
        assertEquals(Instantaneous.ErrorStatus.CRITICAL_ERROR, decoded.getErrorStatus());
        assertEquals(1500, decoded.power);
        assertEquals(33, decoded.verCount);
        assertEquals(700, decoded.speed);
        assertEquals(0x1234, decoded.distance);
        assertEquals(90, decoded.cadence);
    }

    @Test
    public void repeatsAValuesArrayToTheEndOfTheData() {
        SpinDownStatus status = antBytes.instanceFromAntBytes(SpinDownStatus.class, new byte[]{0x14, 1, (byte) 0xFF, (byte) 0xFF});
        // The same bytes 0xFFFF give 65535 through getTime and -1 through getSignedTime, so one
        // reads them unsigned and the other as a signed 16-bit value.
        assertEquals(65535, status.getTime());
        assertEquals(-1, status.getSignedTime());
        // Six bytes leave four after the two header bytes, which repeat as two 16-bit values.
        assertEquals(2, antBytes.instanceFromAntBytes(SpinDownStatus.class, new byte[]{0x14, 1, 1, 0, 2, 0}).time.length);
    }

    @Test
    public void picksTheRegisteredClassByPageAndRequiredValueOrNone() {
        antBytes.register(Instantaneous.class);
        antBytes.register(ObjectInfo.class);
        antBytes.register(ObjectChecksum.class);

        // The second argument sets the length of the produced array, 11 bytes here as the expected
        // array shows.
        byte[] checksumBytes = antBytes.toAntBytes(new ObjectChecksum(0x1234, 0xCAFEBABE), 11);
        // little-endian 32-bit values after page 0x60, command 3 and status 1
        assertArrayEquals(new byte[]{0x60, 3, 1, 0x34, 0x12, 0, 0, (byte) 0xBE, (byte) 0xBA, (byte) 0xFE, (byte) 0xCA},
                checksumBytes);
        // fromAntBytes is given no class: it finds ObjectChecksum by matching page 0x60 and
        // command 3 against the registered classes.
        ObjectChecksum checksum = (ObjectChecksum) antBytes.fromAntBytes(checksumBytes);
        assertEquals(0x1234, checksum.offset);
        assertEquals(0xCAFEBABE, checksum.CRC32);

        ObjectInfo info = (ObjectInfo) antBytes.fromAntBytes(antBytes.toAntBytes(new ObjectInfo(4096, 0, 0), 15));
        assertEquals(4096, info.maxSize);

        assertNull(antBytes.fromAntBytes(new byte[]{0x60, 5, 1, 0, 0, 0, 0, 0}));  // no class has command 5
        assertNull(antBytes.fromAntBytes(new byte[]{0x10, 0, 0, 0, 0, 0, 0, 0}));  // no class has page 16
    }

    @Test
    public void packsDynamicFieldsWhoseFlagsAreSet() {
        // Only the setters run, so the flag bits follow from which values were set.
        IndoorBikeData message = new IndoorBikeData();
        message.setInstantaneousSpeed(25);
        message.setInstantaneousCadence(90);
        message.setInstantaneousPower(250);

        byte[] data = antBytes.toAntBytes(message);

        // flags 0x0044, then speed 9000, cadence 180 and power 250, each little-endian
        assertArrayEquals(new byte[]{0x44, 0x00, 0x28, 0x23, (byte) 0xB4, 0x00, (byte) 0xFA, 0x00}, data);
        IndoorBikeData decoded = antBytes.instanceFromAntBytes(IndoorBikeData.class, data);
        assertEquals(25.0, decoded.getInstantaneousSpeed(), 0);
        assertEquals(90, decoded.getInstantaneousCadence());
        assertEquals(250, decoded.getInstantaneousPower());

        // more data: no speed; power is the first field after the flags, cadence is absent
        decoded = antBytes.instanceFromAntBytes(IndoorBikeData.class, new byte[]{0x41, 0x00, (byte) 0xFA, 0x00});
        assertTrue(decoded.moreDataPresent);
        assertFalse(decoded.instantaneousCadencePresent);
        // Speed keeps its default of 0 because bit 0 being set left its field out of the data.
        assertEquals(0, decoded.instantaneousSpeed);
        assertEquals(0, decoded.getInstantaneousCadence());
        assertEquals(250, decoded.getInstantaneousPower());
    }
}
