/*
 * Combines values' hashes as result = 31 * result + hash, starting at 1 and counting null as 0.
 */
package tacx.unified.util;

public class Objects {

    /**
     * With no arguments it returns 1; a single null gives 31.
     */
    public static int hashCode(Object... objects) {
        int result = 1;
        for (Object element : objects) {
            result = 31 * result + (element != null ? element.hashCode() : 0);
        }
        return result;
    }
}
