package com.evrevio.model;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;
import com.evrevio.model.VideoPointProtos.VideoPoint;
import com.evrevio.model.VideoPointProtos.VideoPointOrBuilder;
import com.evrevio.model.VideoTypeProtos.VideoType;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class VideoDataProtos {
    private static final Descriptors.Descriptor internal_static_Tacx_Model_Trainings_VideoData_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_Tacx_Model_Trainings_VideoData_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n" + "\u0010video_data.proto\u0012" + "\u0014Tacx.Model.Trainings\u001a\u0011video_point" + ".proto\u001a\u0010video_type.proto\"\u00bf\u0001\n\tVideo" +
                "Data\u0012." + "\n" + "\u0004item\u0018\u0001 \u0003(\u000b2 .Tacx" +
                ".Model.Trainings.VideoPoint\u0012\u0012\n" + "\n" + "video_name\u0018\u0002 \u0001(\t\u0012\u0012\n\n" + "product_id\u0018\u0003 \u0001(\t\u00123\n" + "\n" + "video_type\u0018" +
                "\u0004 \u0001(\u000e2\u001f.Tacx.Model.Trainings.VideoType\u0012\u0011\n" + "\thas_audio\u0018\u0005 \u0001(\b\u0012\u0012\n" + "\n" +
                "frame_rate\u0018\u0006 \u0001(\u0002B!\n" + "\u000ecom.tacx.modelB\u000fVideoDataProtos"};

        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{VideoPointProtos.getDescriptor(), VideoTypeProtos.getDescriptor()}, new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                descriptor = root;
                return null;
            }
        });
        internal_static_Tacx_Model_Trainings_VideoData_descriptor = VideoDataProtos.getDescriptor().getMessageTypes().get(0);
        String[] fieldNames = new String[]{"Item", "VideoName", "ProductId", "VideoType", "HasAudio", "FrameRate"};
        internal_static_Tacx_Model_Trainings_VideoData_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_Tacx_Model_Trainings_VideoData_descriptor, fieldNames);
        VideoPointProtos.getDescriptor();
        VideoTypeProtos.getDescriptor();
    }

    private VideoDataProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface VideoDataOrBuilder extends MessageOrBuilder {
        List<VideoPoint> getItemList();

        VideoPoint getItem(int index);

        int getItemCount();

        List<? extends VideoPointOrBuilder> getItemOrBuilderList();

        VideoPointOrBuilder getItemOrBuilder(int index);

        boolean hasVideoName();

        String getVideoName();

        ByteString getVideoNameBytes();

        boolean hasProductId();

        String getProductId();

        ByteString getProductIdBytes();

        boolean hasVideoType();

        VideoType getVideoType();

        boolean hasHasAudio();

        boolean getHasAudio();

        boolean hasFrameRate();

        float getFrameRate();
    }

    public static final class VideoData extends GeneratedMessageV3 implements VideoDataOrBuilder {
        private static final VideoData DEFAULT_INSTANCE = new VideoData();
        @Deprecated
        public static final Parser<VideoData> PARSER = new AbstractParser<VideoData>() {
            public VideoData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new VideoData(input, extensionRegistry);
            }
        };
        public static final int ITEM_FIELD_NUMBER = 1;
        public static final int VIDEO_NAME_FIELD_NUMBER = 2;
        public static final int PRODUCT_ID_FIELD_NUMBER = 3;
        public static final int VIDEO_TYPE_FIELD_NUMBER = 4;
        public static final int HAS_AUDIO_FIELD_NUMBER = 5;
        public static final int FRAME_RATE_FIELD_NUMBER = 6;
        private static final long serialVersionUID = 0L;
        private byte memoizedIsInitialized = -1;
        private List<VideoPoint> item_;
        private volatile Object videoName_;
        private volatile Object productId_;
        private int videoType_;
        private boolean hasAudio_;
        private float frameRate_;
        private int bitField0_;

        private VideoData(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private VideoData() {
            this.item_ = Collections.emptyList();
            this.videoName_ = "";
            this.productId_ = "";
            this.videoType_ = 0;
            this.hasAudio_ = false;
            this.frameRate_ = 0.0F;
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private VideoData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            if (extensionRegistry == null) {
                throw null;
            } else {
                int mutable_bitField0_ = 0;
                UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();

                try {
                    boolean done = false;

                    while (!done) {
                        int tag = input.readTag();
                        VideoType value;
                        ByteString bs;
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                if ((mutable_bitField0_ & 1) != 1) {
                                    this.item_ = new ArrayList<VideoPoint>();
                                    mutable_bitField0_ |= 1;
                                }

                                this.item_.add(input.readMessage(VideoPoint.PARSER, extensionRegistry));
                                break;
                            case 18:
                                bs = input.readBytes();
                                this.bitField0_ |= 1;
                                this.videoName_ = bs;
                                break;
                            case 26:
                                bs = input.readBytes();
                                this.bitField0_ |= 2;
                                this.productId_ = bs;
                                break;
                            case 32:
                                int rawValue = input.readEnum();
                                value = VideoType.valueOf(rawValue);
                                if (value == null) {
                                    unknownFields.mergeVarintField(4, rawValue);
                                } else {
                                    this.bitField0_ |= 4;
                                    this.videoType_ = rawValue;
                                }
                                break;
                            case 40:
                                this.bitField0_ |= 8;
                                this.hasAudio_ = input.readBool();
                                break;
                            case 53:
                                this.bitField0_ |= 16;
                                this.frameRate_ = input.readFloat();
                                break;
                            default:
                                if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                    done = true;
                                }
                        }
                    }
                } catch (InvalidProtocolBufferException e) {
                    throw e.setUnfinishedMessage(this);
                } catch (IOException e) {
                    throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
                } finally {
                    if ((mutable_bitField0_ & 1) == 1) {
                        this.item_ = Collections.unmodifiableList(this.item_);
                    }

                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return VideoDataProtos.internal_static_Tacx_Model_Trainings_VideoData_descriptor;
        }

        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return VideoDataProtos.internal_static_Tacx_Model_Trainings_VideoData_fieldAccessorTable.ensureFieldAccessorsInitialized(VideoData.class, VideoData.Builder.class);
        }

        public List<VideoPoint> getItemList() {
            return this.item_;
        }

        public List<? extends VideoPointOrBuilder> getItemOrBuilderList() {
            return this.item_;
        }

        public int getItemCount() {
            return this.item_.size();
        }

        public VideoPoint getItem(int index) {
            return this.item_.get(index);
        }

        public VideoPointOrBuilder getItemOrBuilder(int index) {
            return this.item_.get(index);
        }

        public boolean hasVideoName() {
            return (this.bitField0_ & 1) == 1;
        }

        public String getVideoName() {
            Object ref = this.videoName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.videoName_ = s;
                }

                return s;
            }
        }

        public ByteString getVideoNameBytes() {
            Object ref = this.videoName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.videoName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasProductId() {
            return (this.bitField0_ & 2) == 2;
        }

        public String getProductId() {
            Object ref = this.productId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                if (bs.isValidUtf8()) {
                    this.productId_ = s;
                }

                return s;
            }
        }

        public ByteString getProductIdBytes() {
            Object ref = this.productId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.productId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public boolean hasVideoType() {
            return (this.bitField0_ & 4) == 4;
        }

        public VideoType getVideoType() {
            VideoType result = VideoType.valueOf(this.videoType_);
            return result == null ? VideoType.NORMAL : result;
        }

        public boolean hasHasAudio() {
            return (this.bitField0_ & 8) == 8;
        }

        public boolean getHasAudio() {
            return this.hasAudio_;
        }

        public boolean hasFrameRate() {
            return (this.bitField0_ & 16) == 16;
        }

        public float getFrameRate() {
            return this.frameRate_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.item_.size(); ++i) {
                output.writeMessage(1, this.item_.get(i));
            }

            if ((this.bitField0_ & 1) == 1) {
                GeneratedMessageV3.writeString(output, 2, this.videoName_);
            }

            if ((this.bitField0_ & 2) == 2) {
                GeneratedMessageV3.writeString(output, 3, this.productId_);
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeEnum(4, this.videoType_);
            }

            if ((this.bitField0_ & 8) == 8) {
                output.writeBool(5, this.hasAudio_);
            }

            if ((this.bitField0_ & 16) == 16) {
                output.writeFloat(6, this.frameRate_);
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;

                int i;
                for (i = 0; i < this.item_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(1, this.item_.get(i));
                }

                if ((this.bitField0_ & 1) == 1) {
                    size += GeneratedMessageV3.computeStringSize(2, this.videoName_);
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += GeneratedMessageV3.computeStringSize(3, this.productId_);
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeEnumSize(4, this.videoType_);
                }

                if ((this.bitField0_ & 8) == 8) {
                    size += CodedOutputStream.computeBoolSize(5, this.hasAudio_);
                }

                if ((this.bitField0_ & 16) == 16) {
                    size += CodedOutputStream.computeFloatSize(6, this.frameRate_);
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof VideoData)) {
                return super.equals(obj);
            } else {
                VideoData other = (VideoData) obj;

                boolean result = true;
                result = result && this.getItemList().equals(other.getItemList());
                result = result && this.hasVideoName() == other.hasVideoName();
                if (this.hasVideoName()) {
                    result = result && this.getVideoName().equals(other.getVideoName());
                }

                result = result && this.hasProductId() == other.hasProductId();
                if (this.hasProductId()) {
                    result = result && this.getProductId().equals(other.getProductId());
                }

                result = result && this.hasVideoType() == other.hasVideoType();
                if (this.hasVideoType()) {
                    result = result && this.videoType_ == other.videoType_;
                }

                result = result && this.hasHasAudio() == other.hasHasAudio();
                if (this.hasHasAudio()) {
                    result = result && this.getHasAudio() == other.getHasAudio();
                }

                result = result && this.hasFrameRate() == other.hasFrameRate();
                if (this.hasFrameRate()) {
                    result = result && Float.floatToIntBits(this.getFrameRate()) == Float.floatToIntBits(other.getFrameRate());
                }

                result = result && this.unknownFields.equals(other.unknownFields);
                return result;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 41;
                hash = 19 * hash + getDescriptor().hashCode();
                if (this.getItemCount() > 0) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getItemList().hashCode();
                }

                if (this.hasVideoName()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getVideoName().hashCode();
                }

                if (this.hasProductId()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + this.getProductId().hashCode();
                }

                if (this.hasVideoType()) {
                    hash = 37 * hash + 4;
                    hash = 53 * hash + this.videoType_;
                }

                if (this.hasHasAudio()) {
                    hash = 37 * hash + 5;
                    hash = 53 * hash + Internal.hashBoolean(this.getHasAudio());
                }

                if (this.hasFrameRate()) {
                    hash = 37 * hash + 6;
                    hash = 53 * hash + Float.floatToIntBits(this.getFrameRate());
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static VideoData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VideoData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static VideoData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VideoData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static VideoData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static VideoData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static VideoData parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static VideoData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static VideoData parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static VideoData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static VideoData parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static VideoData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(VideoData prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : (new Builder()).mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static VideoData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<VideoData> parser() {
            return PARSER;
        }

        public Parser<VideoData> getParserForType() {
            return PARSER;
        }

        public VideoData getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements VideoDataOrBuilder {
            private int bitField0_;
            private List<VideoPoint> item_;
            private RepeatedFieldBuilderV3<VideoPoint, VideoPoint.Builder, VideoPointOrBuilder> itemBuilder_;
            private Object videoName_;
            private Object productId_;
            private int videoType_;
            private boolean hasAudio_;
            private float frameRate_;

            public static final Descriptors.Descriptor getDescriptor() {
                return VideoDataProtos.internal_static_Tacx_Model_Trainings_VideoData_descriptor;
            }

            protected FieldAccessorTable internalGetFieldAccessorTable() {
                return VideoDataProtos.internal_static_Tacx_Model_Trainings_VideoData_fieldAccessorTable.ensureFieldAccessorsInitialized(VideoData.class, Builder.class);
            }

            private Builder() {
                this.item_ = Collections.emptyList();
                this.videoName_ = "";
                this.productId_ = "";
                this.videoType_ = 0;
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.item_ = Collections.emptyList();
                this.videoName_ = "";
                this.productId_ = "";
                this.videoType_ = 0;
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (VideoData.alwaysUseFieldBuilders) {
                    this.getItemFieldBuilder();
                }

            }

            public Builder clear() {
                super.clear();
                if (this.itemBuilder_ == null) {
                    this.item_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                } else {
                    this.itemBuilder_.clear();
                }

                this.videoName_ = "";
                this.bitField0_ &= -3;
                this.productId_ = "";
                this.bitField0_ &= -5;
                this.videoType_ = 0;
                this.bitField0_ &= -9;
                this.hasAudio_ = false;
                this.bitField0_ &= -17;
                this.frameRate_ = 0.0F;
                this.bitField0_ &= -33;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return VideoDataProtos.internal_static_Tacx_Model_Trainings_VideoData_descriptor;
            }

            public VideoData getDefaultInstanceForType() {
                return VideoData.getDefaultInstance();
            }

            public VideoData build() {
                VideoData result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public VideoData buildPartial() {
                VideoData result = new VideoData(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if (this.itemBuilder_ == null) {
                    if ((this.bitField0_ & 1) == 1) {
                        this.item_ = Collections.unmodifiableList(this.item_);
                        this.bitField0_ &= -2;
                    }

                    result.item_ = this.item_;
                } else {
                    result.item_ = this.itemBuilder_.build();
                }

                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 1;
                }

                result.videoName_ = this.videoName_;
                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 2;
                }

                result.productId_ = this.productId_;
                if ((from_bitField0_ & 8) == 8) {
                    to_bitField0_ |= 4;
                }

                result.videoType_ = this.videoType_;
                if ((from_bitField0_ & 16) == 16) {
                    to_bitField0_ |= 8;
                }

                result.hasAudio_ = this.hasAudio_;
                if ((from_bitField0_ & 32) == 32) {
                    to_bitField0_ |= 16;
                }

                result.frameRate_ = this.frameRate_;
                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public Builder clone() {
                return (Builder) super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return (Builder) super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (Builder) super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (Builder) super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (Builder) super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof VideoData) {
                    return this.mergeFrom((VideoData) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(VideoData other) {
                if (other == VideoData.getDefaultInstance()) {
                    return this;
                } else {
                    if (this.itemBuilder_ == null) {
                        if (!other.item_.isEmpty()) {
                            if (this.item_.isEmpty()) {
                                this.item_ = other.item_;
                                this.bitField0_ &= -2;
                            } else {
                                this.ensureItemIsMutable();
                                this.item_.addAll(other.item_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.item_.isEmpty()) {
                        if (this.itemBuilder_.isEmpty()) {
                            this.itemBuilder_.dispose();
                            this.itemBuilder_ = null;
                            this.item_ = other.item_;
                            this.bitField0_ &= -2;
                            this.itemBuilder_ = VideoData.alwaysUseFieldBuilders ? this.getItemFieldBuilder() : null;
                        } else {
                            this.itemBuilder_.addAllMessages(other.item_);
                        }
                    }

                    if (other.hasVideoName()) {
                        this.bitField0_ |= 2;
                        this.videoName_ = other.videoName_;
                        this.onChanged();
                    }

                    if (other.hasProductId()) {
                        this.bitField0_ |= 4;
                        this.productId_ = other.productId_;
                        this.onChanged();
                    }

                    if (other.hasVideoType()) {
                        this.setVideoType(other.getVideoType());
                    }

                    if (other.hasHasAudio()) {
                        this.setHasAudio(other.getHasAudio());
                    }

                    if (other.hasFrameRate()) {
                        this.setFrameRate(other.getFrameRate());
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                VideoData parsedMessage = null;

                try {
                    parsedMessage = (VideoData) VideoData.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (VideoData) e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            private void ensureItemIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.item_ = new ArrayList<VideoPoint>(this.item_);
                    this.bitField0_ |= 1;
                }

            }

            public List<VideoPoint> getItemList() {
                return this.itemBuilder_ == null ? Collections.unmodifiableList(this.item_) : this.itemBuilder_.getMessageList();
            }

            public int getItemCount() {
                return this.itemBuilder_ == null ? this.item_.size() : this.itemBuilder_.getCount();
            }

            public VideoPoint getItem(int index) {
                return this.itemBuilder_ == null ? this.item_.get(index) : this.itemBuilder_.getMessage(index);
            }

            public Builder setItem(int index, VideoPoint value) {
                if (this.itemBuilder_ == null) {
                    if (value == null) {
                        throw null;
                    }

                    this.ensureItemIsMutable();
                    this.item_.set(index, value);
                    this.onChanged();
                } else {
                    this.itemBuilder_.setMessage(index, value);
                }

                return this;
            }

            public Builder setItem(int index, VideoPoint.Builder builderForValue) {
                if (this.itemBuilder_ == null) {
                    this.ensureItemIsMutable();
                    this.item_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.itemBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addItem(VideoPoint value) {
                if (this.itemBuilder_ == null) {
                    if (value == null) {
                        throw null;
                    }

                    this.ensureItemIsMutable();
                    this.item_.add(value);
                    this.onChanged();
                } else {
                    this.itemBuilder_.addMessage(value);
                }

                return this;
            }

            public Builder addItem(int index, VideoPoint value) {
                if (this.itemBuilder_ == null) {
                    if (value == null) {
                        throw null;
                    }

                    this.ensureItemIsMutable();
                    this.item_.add(index, value);
                    this.onChanged();
                } else {
                    this.itemBuilder_.addMessage(index, value);
                }

                return this;
            }

            public Builder addItem(VideoPoint.Builder builderForValue) {
                if (this.itemBuilder_ == null) {
                    this.ensureItemIsMutable();
                    this.item_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.itemBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public Builder addItem(int index, VideoPoint.Builder builderForValue) {
                if (this.itemBuilder_ == null) {
                    this.ensureItemIsMutable();
                    this.item_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.itemBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public Builder addAllItem(Iterable<? extends VideoPoint> values) {
                if (this.itemBuilder_ == null) {
                    this.ensureItemIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.item_);
                    this.onChanged();
                } else {
                    this.itemBuilder_.addAllMessages(values);
                }

                return this;
            }

            public Builder clearItem() {
                if (this.itemBuilder_ == null) {
                    this.item_ = Collections.emptyList();
                    this.bitField0_ &= -2;
                    this.onChanged();
                } else {
                    this.itemBuilder_.clear();
                }

                return this;
            }

            public Builder removeItem(int index) {
                if (this.itemBuilder_ == null) {
                    this.ensureItemIsMutable();
                    this.item_.remove(index);
                    this.onChanged();
                } else {
                    this.itemBuilder_.remove(index);
                }

                return this;
            }

            public VideoPoint.Builder getItemBuilder(int index) {
                return (VideoPoint.Builder) this.getItemFieldBuilder().getBuilder(index);
            }

            public VideoPointOrBuilder getItemOrBuilder(int index) {
                return this.itemBuilder_ == null ? this.item_.get(index) : this.itemBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends VideoPointOrBuilder> getItemOrBuilderList() {
                return this.itemBuilder_ != null ? this.itemBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.item_);
            }

            public VideoPoint.Builder addItemBuilder() {
                return (VideoPoint.Builder) this.getItemFieldBuilder().addBuilder(VideoPoint.getDefaultInstance());
            }

            public VideoPoint.Builder addItemBuilder(int index) {
                return (VideoPoint.Builder) this.getItemFieldBuilder().addBuilder(index, VideoPoint.getDefaultInstance());
            }

            public List<VideoPoint.Builder> getItemBuilderList() {
                return this.getItemFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<VideoPoint, VideoPoint.Builder, VideoPointOrBuilder> getItemFieldBuilder() {
                if (this.itemBuilder_ == null) {
                    this.itemBuilder_ = new RepeatedFieldBuilderV3<VideoPoint, VideoPoint.Builder, VideoPointOrBuilder>(this.item_, (this.bitField0_ & 1) == 1, this.getParentForChildren(), this.isClean());
                    this.item_ = null;
                }

                return this.itemBuilder_;
            }

            public boolean hasVideoName() {
                return (this.bitField0_ & 2) == 2;
            }

            public String getVideoName() {
                Object ref = this.videoName_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.videoName_ = s;
                    }

                    return s;
                }
            }

            public ByteString getVideoNameBytes() {
                Object ref = this.videoName_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.videoName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setVideoName(String value) {
                if (value == null) {
                    throw null;
                } else {
                    this.bitField0_ |= 2;
                    this.videoName_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearVideoName() {
                this.bitField0_ &= -3;
                this.videoName_ = VideoData.getDefaultInstance().getVideoName();
                this.onChanged();
                return this;
            }

            public Builder setVideoNameBytes(ByteString value) {
                if (value == null) {
                    throw null;
                } else {
                    this.bitField0_ |= 2;
                    this.videoName_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasProductId() {
                return (this.bitField0_ & 4) == 4;
            }

            public String getProductId() {
                Object ref = this.productId_;
                if (ref instanceof String) {
                    return (String) ref;
                } else {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    if (bs.isValidUtf8()) {
                        this.productId_ = s;
                    }

                    return s;
                }
            }

            public ByteString getProductIdBytes() {
                Object ref = this.productId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    this.productId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            public Builder setProductId(String value) {
                if (value == null) {
                    throw null;
                } else {
                    this.bitField0_ |= 4;
                    this.productId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearProductId() {
                this.bitField0_ &= -5;
                this.productId_ = VideoData.getDefaultInstance().getProductId();
                this.onChanged();
                return this;
            }

            public Builder setProductIdBytes(ByteString value) {
                if (value == null) {
                    throw null;
                } else {
                    this.bitField0_ |= 4;
                    this.productId_ = value;
                    this.onChanged();
                    return this;
                }
            }

            public boolean hasVideoType() {
                return (this.bitField0_ & 8) == 8;
            }

            public VideoType getVideoType() {
                VideoType result = VideoType.valueOf(this.videoType_);
                return result == null ? VideoType.NORMAL : result;
            }

            public Builder setVideoType(VideoType value) {
                if (value == null) {
                    throw null;
                } else {
                    this.bitField0_ |= 8;
                    this.videoType_ = value.getNumber();
                    this.onChanged();
                    return this;
                }
            }

            public Builder clearVideoType() {
                this.bitField0_ &= -9;
                this.videoType_ = 0;
                this.onChanged();
                return this;
            }

            public boolean hasHasAudio() {
                return (this.bitField0_ & 16) == 16;
            }

            public boolean getHasAudio() {
                return this.hasAudio_;
            }

            public Builder setHasAudio(boolean value) {
                this.bitField0_ |= 16;
                this.hasAudio_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearHasAudio() {
                this.bitField0_ &= -17;
                this.hasAudio_ = false;
                this.onChanged();
                return this;
            }

            public boolean hasFrameRate() {
                return (this.bitField0_ & 32) == 32;
            }

            public float getFrameRate() {
                return this.frameRate_;
            }

            public Builder setFrameRate(float value) {
                this.bitField0_ |= 32;
                this.frameRate_ = value;
                this.onChanged();
                return this;
            }

            public Builder clearFrameRate() {
                this.bitField0_ &= -33;
                this.frameRate_ = 0.0F;
                this.onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.setUnknownFields(unknownFields);
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return (Builder) super.mergeUnknownFields(unknownFields);
            }
        }
    }
}
