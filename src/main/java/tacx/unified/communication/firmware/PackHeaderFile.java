/*
 * Maps a header record through antbytes annotations at fixed byte offsets that run without gaps
 * from 0 to 66, so the record spans 67 bytes. Identification, header version, length and checksum
 * come first, then an eight-byte target name at 16–23, one-byte pack and fragment fields, and
 * 32-bit file and fragment descriptors (version, start address, length, CRC) from offset 32.
 */
package tacx.unified.communication.firmware;

import lormetra.rs.antbytes.U16BIT;
import lormetra.rs.antbytes.U32BIT;
import lormetra.rs.antbytes.U8BIT;

public class PackHeaderFile {

    @U32BIT(0) public int identification;
    @U32BIT(4) public int header_version;
    @U32BIT(8) public int length;
    @U32BIT(12) public int checksum;
    @U8BIT(16) public int target_name1;
    @U8BIT(17) public int target_name2;
    @U8BIT(18) public int target_name3;
    @U8BIT(19) public int target_name4;
    @U8BIT(20) public int target_name5;
    @U8BIT(21) public int target_name6;
    @U8BIT(22) public int target_name7;
    @U8BIT(23) public int target_name8;
    @U8BIT(24) public int target_object_id;
    @U8BIT(25) public int pack_number1;
    @U8BIT(26) public int fragment_number;
    @U8BIT(27) public int number_of_fragments;
    @U8BIT(28) public int file_type;
    @U8BIT(29) public int hardware_revision;
    @U16BIT(30) public int padding;
    @U32BIT(32) public int file_version;
    @U32BIT(36) public int file_start_address;
    @U32BIT(40) public int file_length;
    @U32BIT(44) public int file_crc;
    @U32BIT(48) public int fragment_length;
    @U32BIT(52) public int fragment_crc;
    @U32BIT(56) public int reserved1;
    @U32BIT(60) public int reserved2;
    @U8BIT(64) public int pack_number2;
    @U8BIT(65) public int number_of_files;
    @U8BIT(66) public int padding2;

    /**
     * Builds the same eight-char name as PackFile does, but from bytes 16–23 here; padding bytes
     * are kept, not trimmed.
     */
    public String getName() {
        char[] chars = new char[]{
                (char) target_name1,
                (char) target_name2,
                (char) target_name3,
                (char) target_name4,
                (char) target_name5,
                (char) target_name6,
                (char) target_name7,
                (char) target_name8,
        };
        String returnVal = "";
        for (int z = 0; z < chars.length; z++) {
            returnVal += chars[z];
        }
        return returnVal;
    }

}
