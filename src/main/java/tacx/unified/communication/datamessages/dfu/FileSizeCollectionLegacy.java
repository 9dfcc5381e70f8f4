/*
 * Holds the single 32-bit image size sent for a legacy DFU start, at offset 0, least significant
 * byte first.
 */
package tacx.unified.communication.datamessages.dfu;

import lormetra.rs.antbytes.LSBU32BIT;

/**
 * The image size of the legacy DFU start, which only takes an application: 4 bytes against 12 for
 * FileSizeCollection.
 */
public class FileSizeCollectionLegacy {

    /**
     * A long keeps sizes up to 0xFFFFFFFF positive, beyond the int maximum.
     */
    @LSBU32BIT(0) public long size;

    public FileSizeCollectionLegacy() {
    }

    public FileSizeCollectionLegacy(long size) {
        this.size = size;
    }
}
