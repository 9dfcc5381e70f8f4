/*
 * Represents a firmware version either as major.minor.build or as a single pack number, tagged
 * with a Type. Numeric fields default to -1 for "not set". Ordering switches to pack numbers alone
 * whenever either side has a positive pack; equality also requires the same type.
 */
package tacx.unified.communication.firmware;

import tacx.unified.InstanceManager;

public class Version implements Comparable<Version> {
    public int mayor = -1;
    public int minor = -1;
    public int build = -1;
    public int pack = -1;
    Type type;
    public String remainder;

    public Version(int mayor, int minor, int build, Type type) {
        this.mayor = mayor;
        this.minor = minor;
        this.build = build;
        this.type = type;
    }

    public Version(int mayor, int minor, int build,int pack, Type type) {
        this(mayor, minor, build, type);
        this.pack = pack;
    }

    /**
     * Only pack and type are set here; mayor, minor and build stay -1.
     */
    public Version(int pack, Type type) {
        this.pack = pack;
        this.type = type;
    }

    public Version(String str, Type type) {
        this(str, type, 0);
    }

    public Version(String str, Type type, int pack) {
        this.pack = pack;
        // Splits on whitespace or a hyphen: "1.2.3-beta" gives main part "1.2.3" and remainder
        // "beta", parsed as 1, 2, 3.
        String[] mainSubVersion = str.split("[\\s-]");
        if (mainSubVersion.length > 0) {
            // Dots are escaped because split takes a regex. With more than three parts, anything
            // after the third is ignored.
            String[] splits = mainSubVersion[0].split("\\.");
            if (splits.length > 2) {
                try {
                    mayor = Integer.parseInt(splits[0]);
                    minor = Integer.parseInt(splits[1]);
                    this.build = Integer.parseInt(splits[2]);
                }
                catch (Exception e)
                {
                    // A non-numeric part leaves the fields parsed before it set and the rest at
                    // -1; the error is logged and reported rather than thrown.
                    InstanceManager.crashReporterManager().log( "version:" + str );
                    InstanceManager.crashReporterManager().report( e );
                }
            }
            else if (splits.length == 2)
            {
                // Two parts mean minor.build with major forced to 0, so "4.5" becomes 0.4.5.
                mayor = 0;
                minor = Integer.parseInt( splits[0] );
                this.build = Integer.parseInt(splits[1]);
            }
        }
        // The remainder is kept only when there are exactly two parts: "1.2.3 rc 1" splits into
        // three and keeps none.
        if (mainSubVersion.length == 2) {
            remainder = mainSubVersion[1];
        }
        this.type = type;
    }

    public static Version zero(Type type) {
        return new Version(0, 0, 0, type);
    }


    public Type getType() {
        return type;
    }

    public enum Type {
        APPLICATION, DFU_NORDIC_APPLICATION, DFU_DSP_BOOTLOADER, DFU_NORDIC_BOOTLOADER, DFU_DSP_APPLICATION, MAIN_BOOTLOADER, MAIN_APPLICATION, MOTOR_BOOTLOADER, MOTOR_APPLICATION, SENSOR_BOOTLOADER, SENSOR_APPLICATION, PACK_FILE, PACK_ZIP, UI_BOOTLOADER, UI_APPLICATION, UNKNOWN;

        /**
         * Matches the enum constant name exactly, case-sensitively, and returns null when nothing
         * matches.
         */
        public static Type getType(String _type) {
            for (Type currentType : Type.values()) {
                if (currentType.toString().equals(_type)) {
                    return currentType;
                }
            }
            return null;
        }
    }

    public void setType(Type type) {
        this.type = type;
    }

    @Override
    public int compareTo(Version other) {

        // Pack numbers decide as soon as either side has one
        if (this.pack > 0 || other.pack > 0) {
            if (other.pack < this.pack) {
                return 1;
            }
            if (other.pack > this.pack) {
                return -1;
            }
            return 0;
        }
        else {
            // Example without packs: 1.4.0 against 1.3.9 has equal majors, then minor 4 > 3
            // returns 1, so build is never consulted.
            if (other.mayor < mayor) {
                return 1;
            }
            if (other.mayor > mayor) {
                return -1;
            }

            if (other.minor < minor) {
                return 1;
            }
            if (other.minor > minor) {
                return -1;
            }

            if (other.build < build) {
                return 1;
            }
            if (other.build > build) {
                return -1;
            }
            return 0;
        }
    }

    public boolean equals(Object o) {
        if (o instanceof Version) {
            Version other = (Version) o;
            // Two pack versions with equal pack numbers but different major.minor.build are equal
            // here if their types match.
            return compareTo(other) == 0 && type == other.type;
        }
        return false;
    }

    public String toString() {
        // Pack-file versions print only the pack number; all other types print major.minor.build
        // even when the fields are -1.
        if (type != null && type.equals(Type.PACK_FILE) ){
            return String.format("%d", pack );
        }

        return String.format("%d.%d.%d", this.mayor, this.minor, this.build);
    }

}
