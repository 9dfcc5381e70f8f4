/*
 * Parses the raw advertising bytes once, in the constructor, into the local name and the list of
 * advertised service uuids that scan filters test.
 */
package lormetra.rs.le;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The advertising data of a scan result: a run of [length, type, data] structures, ended by a zero
 * length or the end of the bytes.
 */
public class LeScanRecord {

    private final byte[] bytes;
    private final List<UUID> services = new ArrayList<>();
    private String localName;

    public LeScanRecord(byte[] bytes) {
        this.bytes = bytes;
        int i = 0;
        // Parsing stops at a zero length, at the end of the bytes, or at a structure whose
        // declared length runs past the end. A length of at least 1 keeps the type byte in range.
        while (i < bytes.length && bytes[i] != 0 && i + 1 + (bytes[i] & 0xff) <= bytes.length) {
            int length = bytes[i] & 0xff;
            int type = bytes[i + 1] & 0xff;
            int start = i + 2, end = i + 1 + length;
            if (type == 0x08 || type == 0x09) {
                // a complete name (0x09) wins over a shortened one (0x08)
                if (localName == null || type == 0x09) localName = new String(bytes, start, end - start, StandardCharsets.UTF_8);
            } else if (type >= 0x02 && type <= 0x07) {
                // Types 0x02 and 0x03 carry 16-bit uuids, 0x04 and 0x05 carry 32-bit ones, and
                // 0x06 and 0x07 carry 128-bit ones. Trailing bytes too few for a whole uuid are
                // skipped.
                int size = type <= 0x03 ? 2 : type <= 0x05 ? 4 : 16;
                for (int k = start; k + size <= end; k += size) services.add(uuid(k, size));
            }
            i = end;
        }
    }

    /**
     * 16- and 32-bit uuids expand over the Bluetooth base uuid; all are stored little-endian.
     */
    private UUID uuid(int offset, int size) {
        long high = 0, low = 0;
        for (int k = size - 1; k >= 0; k--) {
            int b = bytes[offset + k] & 0xff;
            if (size == 16 && k < 8) low = (low << 8) | b;
            else high = (high << 8) | b;
        }
        // Example: the data bytes 0x0D, 0x18, read from the last byte down, give 0x180D, which
        // expands to LeDefinedUUIDs.Service.HEART_RATE.
        return size == 16 ? new UUID(high, low) : LeDefinedUUIDs.fromShort(high);
    }

    public byte[] getBytes() {
        return bytes;
    }

    public String getLocalName() {
        return localName;
    }

    public boolean hasService(UUID uuid) {
        return services.contains(uuid);
    }

    /**
     * True when the record has every service of at least one list, or when there are no lists.
     */
    public boolean hasServices(List<List<UUID>> alternatives) {
        for (List<UUID> uuids : alternatives) {
            if (services.containsAll(uuids)) return true;
        }
        // An empty list among the alternatives also matches every record, since containsAll of
        // nothing is true.
        return alternatives.isEmpty();
    }
}
