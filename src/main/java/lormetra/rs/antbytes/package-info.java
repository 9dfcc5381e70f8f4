/**
 * Byte-field message mapper: a message is a plain class whose fields say where they lie.
 * <ul>
 * <li>{@link lormetra.rs.antbytes.Page} is byte 0, {@code value} = byte offset for the whole-byte
 * annotations; the plain ones are big-endian (MSB first), the LSB ones little-endian.</li>
 * <li>{@link lormetra.rs.antbytes.UXBIT} numbers bits from the MSB of its byte, as the ANT channel
 * status (type in the top nibble), the FE-C calibration pages (spin-down pending is bit 0 = bit 7 of
 * the spec, temperature and speed conditions in the top four bits) and acknowledge request (top bit of
 * byte 5 of page 70) and the Vortex messages all need. FE-C page 16 ({@code GeneralData}) numbers its
 * UXBIT fields from the LSB, as the spec puts them (type in bits 0-4, FE state in bits 4-6 of byte
 * 7): it needs {@link lormetra.rs.antbytes.LSBUXBIT} to read them right.</li>
 * <li>{@link lormetra.rs.antbytes.LSBUXBIT} and {@link lormetra.rs.antbytes.Flag} number bits from the
 * LSB (Bluetooth FTMS flags: bit n of the little-endian flags field).</li>
 * </ul>
 * Fields may be {@code int} (32-bit values wrap), {@code long}, {@code boolean} or, with
 * {@link lormetra.rs.antbytes.ValuesArray}, {@code int[]}.
 */
package lormetra.rs.antbytes;
