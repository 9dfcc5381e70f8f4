/*
 * Maps a 12-byte record through the antbytes field annotations: eight name bytes at offsets 0–7,
 * build at offset 8 read with LSBU16BIT, then minor at 10 and major at 11.
 */
package tacx.unified.communication.firmware;

import lormetra.rs.antbytes.LSBU16BIT;
import lormetra.rs.antbytes.U8BIT;

public class PackFile {

    @U8BIT(0) public int target_name1;
    @U8BIT(1) public int target_name2;
    @U8BIT(2) public int target_name3;
    @U8BIT(3) public int target_name4;
    @U8BIT(4) public int target_name5;
    @U8BIT(5) public int target_name6;
    @U8BIT(6) public int target_name7;
    @U8BIT(7) public int target_name8;
    @LSBU16BIT(8) public int build;
    @U8BIT(10) public int minor;
    @U8BIT(11) public int major;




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
