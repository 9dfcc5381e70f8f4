/*
 * Parses advertising data as length-prefixed structures, reading out the local name and the 16-bit
 * and 128-bit service lists. hasServices takes a list of groups and holds when every UUID of at
 * least one group is advertised, as the two checks in the first test show. Parsing stops at a
 * structure whose declared length runs past the end of the data.
 */
package lormetra.rs.le;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;

public class LeScanRecordTest {

    @Test
    public void parsesNameAndServiceListsOfAnAdvertisement() {
        // flags, shortened name "Tacx", 16-bit list (180D, 1816), complete name "Neo 1", 128-bit list, zero padding
        LeScanRecord record = new LeScanRecord(LeUtil.stringToBytes(
                "2,1,6, 5,8,84,97,99,120, 5,3,13,24,22,24, 6,9,78,101,111,32,49,"
                        + "17,7,95,103,98,80,173,134,17,226,158,150,8,12,5,164,154,102, 0,0,0"));
        // The 128-bit structure holds these 16 bytes least-significant first, so its first byte 95
        // (0x5F) is the last byte of the string.
        UUID brake = UUID.fromString("669aa405-0c08-969e-e211-86ad5062675f");

        // Both a shortened and a complete name are present, and the complete one is returned.
        assertEquals("Neo 1", record.getLocalName());
        assertTrue(record.hasService(LeDefinedUUIDs.Service.HEART_RATE));
        assertTrue(record.hasService(LeDefinedUUIDs.Service.CYCLING_SPEED_AND_CADENCE));
        assertTrue(record.hasService(brake));
        assertFalse(record.hasService(LeDefinedUUIDs.Service.CYCLING_POWER));
        assertTrue(record.hasServices(Arrays.asList(
                Collections.singletonList(LeDefinedUUIDs.Service.CYCLING_POWER),
                Arrays.asList(LeDefinedUUIDs.Service.HEART_RATE, brake))));
        assertFalse(record.hasServices(Collections.singletonList(
                Arrays.asList(LeDefinedUUIDs.Service.HEART_RATE, LeDefinedUUIDs.Service.CYCLING_POWER))));
    }

    @Test
    public void stopsAtAStructureThatRunsPastTheEnd() {
        // The second structure declares 9 bytes but only 2 follow, so it is dropped and no name is
        // read, while the service list before it is kept.
        LeScanRecord record = new LeScanRecord(LeUtil.stringToBytes("3,3,13,24,9,9,84,97"));

        assertTrue(record.hasService(LeDefinedUUIDs.Service.HEART_RATE));
        assertEquals(null, record.getLocalName());
    }
}
