/*
 * Defines how a raw string property value is checked and converted. Callers use normalize, or
 * validate, which discards the result. Null or empty input yields Empty.EMPTY, and a format built
 * with allowed values rejects anything outside them. Any other value goes to normalizeNonEmpty,
 * which a constant may override to parse it into a Double, Integer, UUID, Boolean or Date, with
 * failures raised as IllegalPropertyException.
 */
package tacx.api.model;

import java.util.Collections;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.LocalDate;

import tacx.api.model.exception.IllegalPropertyException;

public enum PropertyFormat {
    
    /** Default model properties (String's basically) */
    DEFAULT,
    
    /** Double property */
    DOUBLE {
        @Override
        public Object normalizeNonEmpty(String value) throws IllegalPropertyException {
            try {
                Double d = Double.parseDouble(value);
                // A negative number is thrown as NumberFormatException so that the one catch block
                // reports it with the same message as unparseable text; zero passes.
                if (d < 0) {
                    throw new NumberFormatException();
                }

                return d;
            } catch (NumberFormatException e) {
                throw new IllegalPropertyException("'" + value + "' should be a positive double!");
            }
        }
    },
    
    /** Integer property */
    INTEGER {
        @Override
        public Object normalizeNonEmpty(String value) throws IllegalPropertyException {
            try {
                // Values beyond the int range also fail parseInt and end up as
                // IllegalPropertyException, e.g. "3000000000".
                Integer i = Integer.parseInt(value);
                if (i < 0) {
                    throw new NumberFormatException();
                }

                return i;
            } catch (NumberFormatException e) {
                throw new IllegalPropertyException("'" + value + "' should be a positive integer!");
            }
        }
    },
    
    /** Email property */
    EMAIL {
        @Override
        protected Object normalizeNonEmpty(String value) throws IllegalPropertyException {
            return value;
        }
    },
    
    /** Link property */
    LINK {
        @Override
        protected Object normalizeNonEmpty(String value) throws IllegalPropertyException {
            return value;
        }
    },
    
    /** Phone number property */
    PHONE_NUMBER {
        @Override
        protected Object normalizeNonEmpty(String value) throws IllegalPropertyException {
            return value;
        }
    },
    
    /** Text property */
    TEXT,
    
    /** UUID property */
    UUID {
        @Override
        public Object normalizeNonEmpty(String value) throws IllegalPropertyException {
            // The lower-case check runs first, so an upper-case but otherwise valid UUID is
            // rejected here.
            if (!value.toLowerCase(Locale.ENGLISH).equals(value)) {
                throw new IllegalPropertyException("'" + value + "' should be in lower case!");
            }

            try {
                // Fully qualified because inside this enum the simple name UUID refers to the
                // constant.
                return java.util.UUID.fromString(value);
            } catch (IllegalArgumentException e) {
                throw new IllegalPropertyException("'" + value + "' is not a valid UUID!");
            }
        }
    },
    
    /** Boolean property */
    BOOLEAN("true", "false") {
        @Override
        public Object normalizeNonEmpty(String value) throws IllegalPropertyException {
            // normalize has already limited input to exactly "true" or "false", so "TRUE" throws
            // before reaching parseBoolean.
            return Boolean.parseBoolean(value);
        }
    },
    
    /** Units property ('metric' or 'imperial') */
    UNITS("metric", "imperial"),
    
    /** File status property ('downloadable', 'uploading', 'deleted' or 'unknown') */
    FILE_STATUS("downloadable", "uploading", "deleted", "unknown"),
    
    /** Date and time */
    DATE_TIME {
        @Override
        public Object normalizeNonEmpty(String value) throws IllegalPropertyException {
            try {
                // Joda parses the string as an ISO date-time, applying UTC when the string carries
                // no offset, and converts the result to java.util.Date.
                return new DateTime(value, DateTimeZone.UTC).toDate();
            } catch (IllegalArgumentException e) {
                throw new IllegalPropertyException("'" + value + "' must be in RFC 3339 format!");
            }
        }
    },
    
    /** Date only (date with 0's for time) */
    DATE_ONLY {
        @Override
        public Object normalizeNonEmpty(String value) throws IllegalPropertyException {
            try {
                // We use LocalDate just for the purpose of validation
                new LocalDate(value, DateTimeZone.UTC);
                // The LocalDate result is dropped; this second parse gives that date at midnight
                // UTC as a java.util.Date.
                return new DateTime(value, DateTimeZone.UTC).toDate();
            } catch (IllegalArgumentException e) {
                throw new IllegalPropertyException(
                        "'" + value + "' must be in '" + "YYYY-MM-DD" + "' (subset of RFC 3339) date format!");
            }
        }
    };
    
    /**
     * Allowed values for this format, or null when any value may pass.
     */
    final Set<String> possibleValuesSet;
    
    public void validate(String value) throws IllegalPropertyException {
        normalize(value);
    }

    public Object normalize(String value) throws IllegalPropertyException {
        // Empty input returns before the allowed-values check, so even UNITS or BOOLEAN accept an
        // empty string.
        if (value == null || value.length() < 1) {
            return Empty.EMPTY;
        }
        Set<String> possibleValuesSet = this.possibleValuesSet;
        // For example, UNITS with "metric" passes on to normalizeNonEmpty, while "Metric" throws
        // here because the set match is exact.
        if (possibleValuesSet != null && !possibleValuesSet.contains(value)) {
            throw new IllegalPropertyException("Value '" + value + "' should be one of " + this.possibleValuesSet);
        }
        return normalizeNonEmpty(value);
    }

    protected Object normalizeNonEmpty(String value) throws IllegalPropertyException {
        // Used by DEFAULT, TEXT, UNITS and FILE_STATUS: the string is returned as given.
        return value;
    }
    
    private PropertyFormat(String... possibleValues) {
        // A constant declared without arguments receives an empty array, not null, so the length
        // test is what leaves the set null.
        if (possibleValues != null && possibleValues.length > 0) {
            possibleValuesSet = new HashSet<>();
            Collections.addAll(possibleValuesSet, possibleValues);
        } else {
            possibleValuesSet = null;
        }
    }
}
