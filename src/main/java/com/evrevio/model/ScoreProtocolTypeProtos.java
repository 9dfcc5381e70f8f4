package com.evrevio.model;

public final class ScoreProtocolTypeProtos {
    private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

    static {
        java.lang.String[] descriptorData = {"\n\u0019score_protocol_type.proto\u0012\u0011Tacx.Model.Scores*\u009e\u0007\n\u0011ScoreProtocolType\u0012\u001f\n\u001bSCORE_PROTOCOL_TYPE_UNKNOWN\u0010\0\u0012\u001f\n\u001bSCORE_PROTOCOL_TYPE_BUSHIDO\u0010\u0001\u0012\u001e\n\u001aSCORE_PROTOCOL_TYPE_VORTEX\u0010\u0002\u0012\u001e\n\u001aSCORE_PROTOCOL_TYPE_GENIUS\u0010\u0003\u0012\u001e\n\u001aSCORE_PROTOCOL_TYPE_SATORI\u0010\u0004\u0012.\n*SCORE_PROTOCOL_TYPE_FEC_COMPATIBLE_TRAINER\u0010\u0005\u0012\u001b\n\u0017SCORE_PROTOCOL_TYPE_NEO\u0010\u0006\u0012\u001c\n\u0018SCORE_PROTOCOL_TYPE_FLOW\u0010\u0007\u0012(\n$SCORE_PROTOCOL_TYPE_HEARTRATE_SENSOR\u0010\b\u0012$\n SCORE_PROTOCOL_TYPE_POWER_SENSOR\u0010\t\u0012#\n\u001fSCORE_PROTOCOL_TYPE_BLACK_TRACK\u0010\n\u0012&\n\"SCORE_PROTOCOL_TYPE_CADENCE_SENSOR\u0010\u000b\u0012,\n(SCORE_PROTOCOL_TYPE_SPEED_CADENCE_SENSOR\u0010\f\u0012&\n\"SCORE_PROTOCOL_TYPE_CURSOR_CONTROL\u0010\r\u00121\n-SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_MOTION\u0010\u000e\u00120\n,SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_MATIC\u0010\u000f\u0012\u001c\n\u0018SCORE_PROTOCOL_TYPE_FLUX\u0010\u0010\u0012\u001e\n\u001aSCORE_PROTOCOL_TYPE_MAGNUM\u0010\u0011\u0012-\n)SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BOOSTER\u0010\u0012\u00120\n,SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_TWIST\u0010\u0013\u0012\u001e\n\u001aSCORE_PROTOCOL_TYPE_FLUX_2\u0010\u0014\u0012\u001d\n\u0019SCORE_PROTOCOL_TYPE_NEO_2\u0010\u0015\u0012&\n\"SCORE_PROTOCOL_TYPE_NEO_SMART_BIKE\u0010\u0016\u0012\u001e\n\u001aSCORE_PROTOCOL_TYPE_NEO_2T\u0010\u0017B)\n\u000ecom.tacx.modelB\u0017ScoreProtocolTypeProtos"};
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public com.google.protobuf.ExtensionRegistry assignDescriptors(
                            com.google.protobuf.Descriptors.FileDescriptor root) {
                        descriptor = root;
                        return null;
                    }
                };
        com.google.protobuf.Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new com.google.protobuf.Descriptors.FileDescriptor[0],
                        assigner);
    }

    private ScoreProtocolTypeProtos() {}

    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistry registry) {
        registerAllExtensions(
                (com.google.protobuf.ExtensionRegistryLite) registry);
    }

    public static com.google.protobuf.Descriptors.FileDescriptor
    getDescriptor() {
        return descriptor;
    }

    /**
     * Protobuf enum {@code Tacx.Model.Scores.ScoreProtocolType}
     */
    public enum ScoreProtocolType
            implements com.google.protobuf.ProtocolMessageEnum {
        /**
         * <code>SCORE_PROTOCOL_TYPE_UNKNOWN = 0;</code>
         */
        SCORE_PROTOCOL_TYPE_UNKNOWN(0),
        /**
         * <code>SCORE_PROTOCOL_TYPE_BUSHIDO = 1;</code>
         */
        SCORE_PROTOCOL_TYPE_BUSHIDO(1),
        /**
         * <code>SCORE_PROTOCOL_TYPE_VORTEX = 2;</code>
         */
        SCORE_PROTOCOL_TYPE_VORTEX(2),
        /**
         * <code>SCORE_PROTOCOL_TYPE_GENIUS = 3;</code>
         */
        SCORE_PROTOCOL_TYPE_GENIUS(3),
        /**
         * <code>SCORE_PROTOCOL_TYPE_SATORI = 4;</code>
         */
        SCORE_PROTOCOL_TYPE_SATORI(4),
        /**
         * <code>SCORE_PROTOCOL_TYPE_FEC_COMPATIBLE_TRAINER = 5;</code>
         */
        SCORE_PROTOCOL_TYPE_FEC_COMPATIBLE_TRAINER(5),
        /**
         * <code>SCORE_PROTOCOL_TYPE_NEO = 6;</code>
         */
        SCORE_PROTOCOL_TYPE_NEO(6),
        /**
         * <code>SCORE_PROTOCOL_TYPE_FLOW = 7;</code>
         */
        SCORE_PROTOCOL_TYPE_FLOW(7),
        /**
         * <code>SCORE_PROTOCOL_TYPE_HEARTRATE_SENSOR = 8;</code>
         */
        SCORE_PROTOCOL_TYPE_HEARTRATE_SENSOR(8),
        /**
         * <code>SCORE_PROTOCOL_TYPE_POWER_SENSOR = 9;</code>
         */
        SCORE_PROTOCOL_TYPE_POWER_SENSOR(9),
        /**
         * <code>SCORE_PROTOCOL_TYPE_BLACK_TRACK = 10;</code>
         */
        SCORE_PROTOCOL_TYPE_BLACK_TRACK(10),
        /**
         * <code>SCORE_PROTOCOL_TYPE_CADENCE_SENSOR = 11;</code>
         */
        SCORE_PROTOCOL_TYPE_CADENCE_SENSOR(11),
        /**
         * <code>SCORE_PROTOCOL_TYPE_SPEED_CADENCE_SENSOR = 12;</code>
         */
        SCORE_PROTOCOL_TYPE_SPEED_CADENCE_SENSOR(12),
        /**
         * <code>SCORE_PROTOCOL_TYPE_CURSOR_CONTROL = 13;</code>
         */
        SCORE_PROTOCOL_TYPE_CURSOR_CONTROL(13),
        /**
         * <code>SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_MOTION = 14;</code>
         */
        SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_MOTION(14),
        /**
         * <code>SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_MATIC = 15;</code>
         */
        SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_MATIC(15),
        /**
         * <code>SCORE_PROTOCOL_TYPE_FLUX = 16;</code>
         */
        SCORE_PROTOCOL_TYPE_FLUX(16),
        /**
         * <code>SCORE_PROTOCOL_TYPE_MAGNUM = 17;</code>
         */
        SCORE_PROTOCOL_TYPE_MAGNUM(17),
        /**
         * <code>SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BOOSTER = 18;</code>
         */
        SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BOOSTER(18),
        /**
         * <code>SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_TWIST = 19;</code>
         */
        SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_TWIST(19),
        /**
         * <code>SCORE_PROTOCOL_TYPE_FLUX_2 = 20;</code>
         */
        SCORE_PROTOCOL_TYPE_FLUX_2(20),
        /**
         * <code>SCORE_PROTOCOL_TYPE_NEO_2 = 21;</code>
         */
        SCORE_PROTOCOL_TYPE_NEO_2(21),
        /**
         * <code>SCORE_PROTOCOL_TYPE_NEO_SMART_BIKE = 22;</code>
         */
        SCORE_PROTOCOL_TYPE_NEO_SMART_BIKE(22),
        /**
         * <code>SCORE_PROTOCOL_TYPE_NEO_2T = 23;</code>
         */
        SCORE_PROTOCOL_TYPE_NEO_2T(23),
        ;

        /**
         * <code>SCORE_PROTOCOL_TYPE_UNKNOWN = 0;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_UNKNOWN_VALUE = 0;
        /**
         * <code>SCORE_PROTOCOL_TYPE_BUSHIDO = 1;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_BUSHIDO_VALUE = 1;
        /**
         * <code>SCORE_PROTOCOL_TYPE_VORTEX = 2;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_VORTEX_VALUE = 2;
        /**
         * <code>SCORE_PROTOCOL_TYPE_GENIUS = 3;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_GENIUS_VALUE = 3;
        /**
         * <code>SCORE_PROTOCOL_TYPE_SATORI = 4;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_SATORI_VALUE = 4;
        /**
         * <code>SCORE_PROTOCOL_TYPE_FEC_COMPATIBLE_TRAINER = 5;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_FEC_COMPATIBLE_TRAINER_VALUE = 5;
        /**
         * <code>SCORE_PROTOCOL_TYPE_NEO = 6;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_NEO_VALUE = 6;
        /**
         * <code>SCORE_PROTOCOL_TYPE_FLOW = 7;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_FLOW_VALUE = 7;
        /**
         * <code>SCORE_PROTOCOL_TYPE_HEARTRATE_SENSOR = 8;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_HEARTRATE_SENSOR_VALUE = 8;
        /**
         * <code>SCORE_PROTOCOL_TYPE_POWER_SENSOR = 9;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_POWER_SENSOR_VALUE = 9;
        /**
         * <code>SCORE_PROTOCOL_TYPE_BLACK_TRACK = 10;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_BLACK_TRACK_VALUE = 10;
        /**
         * <code>SCORE_PROTOCOL_TYPE_CADENCE_SENSOR = 11;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_CADENCE_SENSOR_VALUE = 11;
        /**
         * <code>SCORE_PROTOCOL_TYPE_SPEED_CADENCE_SENSOR = 12;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_SPEED_CADENCE_SENSOR_VALUE = 12;
        /**
         * <code>SCORE_PROTOCOL_TYPE_CURSOR_CONTROL = 13;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_CURSOR_CONTROL_VALUE = 13;
        /**
         * <code>SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_MOTION = 14;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_MOTION_VALUE = 14;
        /**
         * <code>SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_MATIC = 15;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_MATIC_VALUE = 15;
        /**
         * <code>SCORE_PROTOCOL_TYPE_FLUX = 16;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_FLUX_VALUE = 16;
        /**
         * <code>SCORE_PROTOCOL_TYPE_MAGNUM = 17;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_MAGNUM_VALUE = 17;
        /**
         * <code>SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BOOSTER = 18;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BOOSTER_VALUE = 18;
        /**
         * <code>SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_TWIST = 19;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_TWIST_VALUE = 19;
        /**
         * <code>SCORE_PROTOCOL_TYPE_FLUX_2 = 20;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_FLUX_2_VALUE = 20;
        /**
         * <code>SCORE_PROTOCOL_TYPE_NEO_2 = 21;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_NEO_2_VALUE = 21;
        /**
         * <code>SCORE_PROTOCOL_TYPE_NEO_SMART_BIKE = 22;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_NEO_SMART_BIKE_VALUE = 22;
        /**
         * <code>SCORE_PROTOCOL_TYPE_NEO_2T = 23;</code>
         */
        public static final int SCORE_PROTOCOL_TYPE_NEO_2T_VALUE = 23;


        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static ScoreProtocolType valueOf(int value) {
            return forNumber(value);
        }

        public static ScoreProtocolType forNumber(int value) {
            switch (value) {
                case 0:
                    return SCORE_PROTOCOL_TYPE_UNKNOWN;
                case 1:
                    return SCORE_PROTOCOL_TYPE_BUSHIDO;
                case 2:
                    return SCORE_PROTOCOL_TYPE_VORTEX;
                case 3:
                    return SCORE_PROTOCOL_TYPE_GENIUS;
                case 4:
                    return SCORE_PROTOCOL_TYPE_SATORI;
                case 5:
                    return SCORE_PROTOCOL_TYPE_FEC_COMPATIBLE_TRAINER;
                case 6:
                    return SCORE_PROTOCOL_TYPE_NEO;
                case 7:
                    return SCORE_PROTOCOL_TYPE_FLOW;
                case 8:
                    return SCORE_PROTOCOL_TYPE_HEARTRATE_SENSOR;
                case 9:
                    return SCORE_PROTOCOL_TYPE_POWER_SENSOR;
                case 10:
                    return SCORE_PROTOCOL_TYPE_BLACK_TRACK;
                case 11:
                    return SCORE_PROTOCOL_TYPE_CADENCE_SENSOR;
                case 12:
                    return SCORE_PROTOCOL_TYPE_SPEED_CADENCE_SENSOR;
                case 13:
                    return SCORE_PROTOCOL_TYPE_CURSOR_CONTROL;
                case 14:
                    return SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_MOTION;
                case 15:
                    return SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_MATIC;
                case 16:
                    return SCORE_PROTOCOL_TYPE_FLUX;
                case 17:
                    return SCORE_PROTOCOL_TYPE_MAGNUM;
                case 18:
                    return SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BOOSTER;
                case 19:
                    return SCORE_PROTOCOL_TYPE_VIRTUAL_POWER_BLUE_TWIST;
                case 20:
                    return SCORE_PROTOCOL_TYPE_FLUX_2;
                case 21:
                    return SCORE_PROTOCOL_TYPE_NEO_2;
                case 22:
                    return SCORE_PROTOCOL_TYPE_NEO_SMART_BIKE;
                case 23:
                    return SCORE_PROTOCOL_TYPE_NEO_2T;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ScoreProtocolType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final com.google.protobuf.Internal.EnumLiteMap<
                ScoreProtocolType> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<ScoreProtocolType>() {
                    public ScoreProtocolType findValueByNumber(int number) {
                        return ScoreProtocolType.forNumber(number);
                    }
                };

        public final com.google.protobuf.Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            return getDescriptor().getValues().get(ordinal());
        }

        public final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptorForType() {
            return getDescriptor();
        }

        public static final com.google.protobuf.Descriptors.EnumDescriptor
        getDescriptor() {
            return ScoreProtocolTypeProtos.getDescriptor().getEnumTypes().get(0);
        }

        private static final ScoreProtocolType[] VALUES = values();

        public static ScoreProtocolType valueOf(
                com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        private final int value;

        private ScoreProtocolType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:Tacx.Model.Scores.ScoreProtocolType)
    }
}
