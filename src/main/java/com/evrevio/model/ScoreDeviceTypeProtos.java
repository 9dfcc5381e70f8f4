package com.evrevio.model;

public final class ScoreDeviceTypeProtos {
    private static com.google.protobuf.Descriptors.FileDescriptor descriptor;

    static {
        java.lang.String[] descriptorData = {"\n\u0017score_device_type.proto\u0012\u0011Tacx.Model.Scores*\u00f2\u0001\n\u000fScoreDeviceType\u0012\u001d\n\u0019SCORE_DEVICE_TYPE_UNKNOWN\u0010\0\u0012\u001b\n\u0017SCORE_DEVICE_TYPE_SPEED\u0010\u0001\u0012\u001b\n\u0017SCORE_DEVICE_TYPE_POWER\u0010\u0002\u0012\u001d\n\u0019SCORE_DEVICE_TYPE_CADENCE\u0010\u0003\u0012\u001f\n\u001bSCORE_DEVICE_TYPE_HEARTRATE\u0010\u0004\u0012 \n\u001cSCORE_DEVICE_TYPE_RESISTANCE\u0010\u0005\u0012$\n SCORE_DEVICE_TYPE_REMOTE_CONTROL\u0010\u0006B'\n\u000ecom.tacx.modelB\u0015ScoreDeviceTypeProtos"};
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

    private ScoreDeviceTypeProtos() {}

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
     * Protobuf enum {@code Tacx.Model.Scores.ScoreDeviceType}
     */
    public enum ScoreDeviceType
            implements com.google.protobuf.ProtocolMessageEnum {
        /**
         * <code>SCORE_DEVICE_TYPE_UNKNOWN = 0;</code>
         */
        SCORE_DEVICE_TYPE_UNKNOWN(0),
        /**
         * <code>SCORE_DEVICE_TYPE_SPEED = 1;</code>
         */
        SCORE_DEVICE_TYPE_SPEED(1),
        /**
         * <code>SCORE_DEVICE_TYPE_POWER = 2;</code>
         */
        SCORE_DEVICE_TYPE_POWER(2),
        /**
         * <code>SCORE_DEVICE_TYPE_CADENCE = 3;</code>
         */
        SCORE_DEVICE_TYPE_CADENCE(3),
        /**
         * <code>SCORE_DEVICE_TYPE_HEARTRATE = 4;</code>
         */
        SCORE_DEVICE_TYPE_HEARTRATE(4),
        /**
         * <code>SCORE_DEVICE_TYPE_RESISTANCE = 5;</code>
         */
        SCORE_DEVICE_TYPE_RESISTANCE(5),
        /**
         * <code>SCORE_DEVICE_TYPE_REMOTE_CONTROL = 6;</code>
         */
        SCORE_DEVICE_TYPE_REMOTE_CONTROL(6),
        ;

        /**
         * <code>SCORE_DEVICE_TYPE_UNKNOWN = 0;</code>
         */
        public static final int SCORE_DEVICE_TYPE_UNKNOWN_VALUE = 0;
        /**
         * <code>SCORE_DEVICE_TYPE_SPEED = 1;</code>
         */
        public static final int SCORE_DEVICE_TYPE_SPEED_VALUE = 1;
        /**
         * <code>SCORE_DEVICE_TYPE_POWER = 2;</code>
         */
        public static final int SCORE_DEVICE_TYPE_POWER_VALUE = 2;
        /**
         * <code>SCORE_DEVICE_TYPE_CADENCE = 3;</code>
         */
        public static final int SCORE_DEVICE_TYPE_CADENCE_VALUE = 3;
        /**
         * <code>SCORE_DEVICE_TYPE_HEARTRATE = 4;</code>
         */
        public static final int SCORE_DEVICE_TYPE_HEARTRATE_VALUE = 4;
        /**
         * <code>SCORE_DEVICE_TYPE_RESISTANCE = 5;</code>
         */
        public static final int SCORE_DEVICE_TYPE_RESISTANCE_VALUE = 5;
        /**
         * <code>SCORE_DEVICE_TYPE_REMOTE_CONTROL = 6;</code>
         */
        public static final int SCORE_DEVICE_TYPE_REMOTE_CONTROL_VALUE = 6;


        public final int getNumber() {
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @java.lang.Deprecated
        public static ScoreDeviceType valueOf(int value) {
            return forNumber(value);
        }

        public static ScoreDeviceType forNumber(int value) {
            switch (value) {
                case 0:
                    return SCORE_DEVICE_TYPE_UNKNOWN;
                case 1:
                    return SCORE_DEVICE_TYPE_SPEED;
                case 2:
                    return SCORE_DEVICE_TYPE_POWER;
                case 3:
                    return SCORE_DEVICE_TYPE_CADENCE;
                case 4:
                    return SCORE_DEVICE_TYPE_HEARTRATE;
                case 5:
                    return SCORE_DEVICE_TYPE_RESISTANCE;
                case 6:
                    return SCORE_DEVICE_TYPE_REMOTE_CONTROL;
                default:
                    return null;
            }
        }

        public static com.google.protobuf.Internal.EnumLiteMap<ScoreDeviceType>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final com.google.protobuf.Internal.EnumLiteMap<
                ScoreDeviceType> internalValueMap =
                new com.google.protobuf.Internal.EnumLiteMap<ScoreDeviceType>() {
                    public ScoreDeviceType findValueByNumber(int number) {
                        return ScoreDeviceType.forNumber(number);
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
            return ScoreDeviceTypeProtos.getDescriptor().getEnumTypes().get(0);
        }

        private static final ScoreDeviceType[] VALUES = values();

        public static ScoreDeviceType valueOf(
                com.google.protobuf.Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }

        private final int value;

        private ScoreDeviceType(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:Tacx.Model.Scores.ScoreDeviceType)
    }
}
