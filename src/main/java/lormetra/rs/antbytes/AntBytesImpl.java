/*
 * Encodes and decodes messages by reflection. Each annotated field becomes a Slot giving its start
 * bit, width, bit order and sign, and layout lists the Slots for one object as it stands. Encoding
 * writes every Slot into a zeroed array. Decoding builds the object with its no-argument
 * constructor and reads the fixed fields before the optional ones. fromAntBytes tries the
 * registered classes in the order they were registered.
 */
package lormetra.rs.antbytes;

import java.lang.annotation.Annotation;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Encodes and decodes objects field by field through their annotations (see package-info). Fields
 * that do not fit into the data are skipped: decoding leaves them at their defaults.
 */
public class AntBytesImpl implements AntBytes {

    private static final int ANT_PAGE_LENGTH = 8;

    /**
     * Searched in the order of registration; the first class that matches wins, and registering a
     * class twice adds it twice.
     */
    private final List<Class<?>> registered = new ArrayList<>();

    @Override
    public byte[] toAntBytes(Object message) {
        // Finds the highest end bit of the present Slots. With @Dynamic fields the length rounds
        // this up to whole bytes, so a last field ending at bit 44 gives 6 bytes; otherwise the
        // length is always 8.
        int bits = 0;
        for (Slot slot : layout(message)) bits = Math.max(bits, slot.start + slot.bits);
        return toAntBytes(message, isPacked(message.getClass()) ? (bits + 7) / 8 : ANT_PAGE_LENGTH);
    }

    @Override
    public byte[] toAntBytes(Object message, int length) {
        byte[] data = new byte[length];
        for (Slot slot : layout(message)) {
            // Elements take the field's width in turn, so 16-bit elements from bit 16 go to bits
            // 16, 32 and 48; write drops the elements past the end, and a null array writes
            // nothing.
            if (slot.field.getType() == int[].class) {
                int[] values = (int[]) get(slot.field, message);
                for (int i = 0; values != null && i < values.length; i++) {
                    slot.write(data, slot.start + i * slot.bits, values[i]);
                }
            } else {
                // A @Page field writes its annotated number, not the field's value. write keeps
                // only the low bits, so 300 in an 8-bit field comes out as 44.
                slot.write(data, slot.start, slot.page != null ? slot.page.value() : value(slot.field, message));
            }
        }
        return data;
    }

    @Override
    public Object fromAntBytes(byte[] data) {
        for (Class<?> type : registered) {
            Page page = pageOf(type);
            // A class matches only if it has a @Page field whose number equals the unsigned first
            // byte and its @Required values hold; empty data matches nothing and gives null.
            if (page != null && data.length > 0 && page.value() == (data[0] & 0xff) && requiredMatch(type, data)) {
                return instanceFromAntBytes(type, data);
            }
        }
        return null;
    }

    @Override
    public <T> T instanceFromAntBytes(Class<T> type, byte[] data) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            // The class needs a no-argument constructor, which may have any access; without one,
            // the failure surfaces as IllegalArgumentException.
            T message = constructor.newInstance();
            // flags first: they decide where the @Dynamic fields lie
            for (boolean dynamic : new boolean[]{false, true}) {
                // layout runs again in each pass, so the second pass places the @Dynamic fields by
                // the flags the first pass just decoded; absent @Dynamic fields keep their
                // defaults.
                for (Slot slot : layout(message)) {
                    if (slot.dynamic == dynamic) slot.read(message, data);
                }
            }
            return message;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("cannot decode " + type.getName(), e);
        }
    }

    @Override
    public void register(Class<?> type) {
        registered.add(type);
    }

    private static boolean isPacked(Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Dynamic.class)) return true;
        }
        return false;
    }

    private static Page pageOf(Class<?> type) {
        for (Field field : type.getDeclaredFields()) {
            if (field.isAnnotationPresent(Page.class)) return field.getAnnotation(Page.class);
        }
        return null;
    }

    private static boolean requiredMatch(Class<?> type, byte[] data) {
        for (Field field : type.getDeclaredFields()) {
            Required required = field.getAnnotation(Required.class);
            Slot slot = required == null ? null : slot(field);
            // Each @Required value is checked at the field's annotated position, with no @Dynamic
            // shift, and the field must fit the data; a @Required field without a size annotation
            // is ignored.
            if (slot != null && (!slot.fits(data, slot.start) || slot.input(data, slot.start) != required.value())) {
                return false;
            }
        }
        return true;
    }

    /** The fields' places in the message; @Dynamic fields are packed by the flags the message holds now. */
    private static List<Slot> layout(Object message) {
        List<Slot> slots = new ArrayList<>();
        Map<Integer, Field> flags = new TreeMap<>();
        List<Slot> dynamic = new ArrayList<>();
        for (Field field : message.getClass().getDeclaredFields()) {
            // Static fields and fields without a size annotation get no Slot, so they are never
            // read or written.
            Slot slot = Modifier.isStatic(field.getModifiers()) ? null : slot(field);
            if (slot == null) continue;
            field.setAccessible(true);
            // Flags are keyed by bit number, and each @Dynamic value names one of them; that flag
            // must be a boolean field declared on this class.
            if (field.isAnnotationPresent(Flag.class)) flags.put(field.getAnnotation(Flag.class).value(), field);
            (slot.dynamic ? dynamic : slots).add(slot);
        }
        dynamic.sort(Comparator.comparingInt(slot -> slot.field.getAnnotation(Dynamic.class).order()));
        int shift = 0;
        for (Slot slot : dynamic) {
            Dynamic d = slot.field.getAnnotation(Dynamic.class);
            if ((boolean) get(flags.get(d.value()), message) != d.inverse()) {
                // A field is present when its flag is set, or when the flag is clear and inverse
                // is true. Each present field moves on by the widths of the present ones packed
                // before it: two 16-bit fields both annotated at byte 2 land at bits 16 and 32,
                // and the second moves to 16 when the first is absent. Fresh Slots on each call
                // keep this shift from carrying into another call.
                slot.start += shift;
                shift += slot.bits;
                slots.add(slot);
            }
        }
        return slots;
    }

    private static Slot slot(Field field) {
        for (Annotation a : field.getAnnotations()) {
            if (a instanceof Page) return new Slot(field, 0, 8, false, false);
            if (a instanceof U8BIT) return new Slot(field, ((U8BIT) a).value() * 8, 8, false, false);
            if (a instanceof S8BIT) return new Slot(field, ((S8BIT) a).value() * 8, 8, false, true);
            if (a instanceof U16BIT) return new Slot(field, ((U16BIT) a).value() * 8, 16, false, false);
            if (a instanceof S16BIT) return new Slot(field, ((S16BIT) a).value() * 8, 16, false, true);
            if (a instanceof U32BIT) return new Slot(field, ((U32BIT) a).value() * 8, 32, false, false);
            if (a instanceof LSBU16BIT) return new Slot(field, ((LSBU16BIT) a).value() * 8, 16, true, false);
            if (a instanceof LSBS16BIT) return new Slot(field, ((LSBS16BIT) a).value() * 8, 16, true, true);
            if (a instanceof LSBU24BIT) return new Slot(field, ((LSBU24BIT) a).value() * 8, 24, true, false);
            if (a instanceof LSBU32BIT) return new Slot(field, ((LSBU32BIT) a).value() * 8, 32, true, false);
            if (a instanceof Flag) return new Slot(field, ((Flag) a).value(), 1, true, false);
            if (a instanceof UXBIT) {
                UXBIT x = (UXBIT) a;
                return new Slot(field, x.value() * 8 + x.startBit(), x.bitLength(), false, false);
            }
            if (a instanceof LSBUXBIT) {
                LSBUXBIT x = (LSBUXBIT) a;
                return new Slot(field, x.value() * 8 + x.startBit(), x.bitLength(), true, false);
            }
        }
        return null;
    }

    private static Object get(Field field, Object message) {
        try {
            return field.get(message);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Booleans become 1 or 0; any other value must be a Number.
     */
    private static long value(Field field, Object message) {
        Object value = get(field, message);
        return value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).longValue();
    }

    /** A field's place: {@code bits} bits from absolute bit {@code start}. */
    private static class Slot {
        final Field field;
        final int bits;
        final boolean lsb, signed, dynamic;
        final Page page;
        int start;

        Slot(Field field, int start, int bits, boolean lsb, boolean signed) {
            this.field = field;
            this.start = start;
            this.bits = bits;
            this.lsb = lsb;
            this.signed = signed;
            this.dynamic = field.isAnnotationPresent(Dynamic.class);
            this.page = field.getAnnotation(Page.class);
        }

        /**
         * For example, 16 bits from bit 56 end at 72, past the 64 bits of 8 bytes, so the field
         * does not fit.
         */
        boolean fits(byte[] data, int bit) {
            return bit + bits <= data.length * 8;
        }

        long input(byte[] data, int bit) {
            return lsb ? BitBytes.inputLSB(data, bit, bits, signed) : BitBytes.input(data, 0, bit, bits, signed);
        }

        void write(byte[] data, int bit, long value) {
            // Fields out of range are skipped silently, which lets a short length drop the
            // trailing fields.
            if (!fits(data, bit)) return;
            if (lsb) BitBytes.outputLSB(data, bit, value, bits);
            else BitBytes.output(data, 0, bit, value, bits);
        }

        void read(Object message, byte[] data) throws IllegalAccessException {
            Class<?> type = field.getType();
            if (type == int[].class) {
                // The count is the number of whole widths left after start, so 8 bytes with 16-bit
                // elements from bit 16 give 3 and every element fits; a count of 0 leaves the
                // field unchanged.
                int[] values = new int[Math.max(0, (data.length * 8 - start) / bits)];
                for (int i = 0; i < values.length; i++) values[i] = (int) input(data, start + i * bits);
                if (values.length > 0) field.set(message, values);
            } else if (fits(data, start)) {
                // long fields get the full value and boolean fields true for any nonzero value;
                // other fields get the low 32 bits, so an unsigned 32-bit 4294967295 reads as -1.
                long value = input(data, start);
                if (type == long.class) field.setLong(message, value);
                else if (type == boolean.class) field.setBoolean(message, value != 0);
                else field.setInt(message, (int) value);
            }
        }
    }
}
