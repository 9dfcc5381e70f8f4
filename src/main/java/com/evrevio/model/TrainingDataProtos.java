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
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TrainingDataProtos {
    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_Tacx_Model_Trainings_TrainingData_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_Tacx_Model_Trainings_TrainingData_fieldAccessorTable;

    static {
        String[] descriptorData = new String[]{"\n\u0013training_data.proto\u0012\u0014Tacx.Model.Trainings\u001a\u0010video_data.proto\u001a\u000egps_data.proto\u001a\u0012segment_data.proto\u001a\u0010data_track.proto\"\u00e3\u0001\n\fTrainingData\u00123\n\nvideo_data\u0018\u0001 \u0001(\u000b2\u001f.Tacx.Model.Trainings.VideoData\u0012/\n\bgps_data\u0018\u0002 \u0001(\u000b2\u001d.Tacx.Model.Trainings.GpsData\u00127\n\fsegment_data\u0018\u0003 \u0001(\u000b2!.Tacx.Model.Trainings.SegmentData\u00124\n\u000bdata_tracks\u0018d \u0003(\u000b2\u001f.Tacx.Model.Trainings.DataTrackB$\n\u000ecom.tacx.modelB\u0012TrainingDataProtos"};
        com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            @Override
            public ExtensionRegistry assignDescriptors(com.google.protobuf.Descriptors.FileDescriptor root) {
                TrainingDataProtos.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[]{VideoDataProtos.getDescriptor(), GpsDataProtos.getDescriptor(), SegmentDataProtos.getDescriptor(), DataTrackProtos.getDescriptor()}, assigner);
        internal_static_Tacx_Model_Trainings_TrainingData_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
        internal_static_Tacx_Model_Trainings_TrainingData_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_Tacx_Model_Trainings_TrainingData_descriptor, new String[]{"VideoData", "GpsData", "SegmentData", "DataTracks"});
        VideoDataProtos.getDescriptor();
        GpsDataProtos.getDescriptor();
        SegmentDataProtos.getDescriptor();
        DataTrackProtos.getDescriptor();
    }

    private TrainingDataProtos() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface TrainingDataOrBuilder extends MessageOrBuilder {
        List<DataTrackProtos.DataTrack> getDataTracksList();

        DataTrackProtos.DataTrack getDataTracks(int index);

        int getDataTracksCount();

        List<? extends DataTrackProtos.DataTrackOrBuilder> getDataTracksOrBuilderList();

        DataTrackProtos.DataTrackOrBuilder getDataTracksOrBuilder(int index);

        boolean hasGpsData();

        GpsDataProtos.GpsData getGpsData();

        GpsDataProtos.GpsDataOrBuilder getGpsDataOrBuilder();

        boolean hasSegmentData();

        SegmentDataProtos.SegmentData getSegmentData();

        SegmentDataProtos.SegmentDataOrBuilder getSegmentDataOrBuilder();

        boolean hasVideoData();

        VideoDataProtos.VideoData getVideoData();

        VideoDataProtos.VideoDataOrBuilder getVideoDataOrBuilder();
    }

    public static final class TrainingData extends GeneratedMessageV3 implements TrainingDataProtos.TrainingDataOrBuilder {
        private int bitField0_;
        public static final int VIDEO_DATA_FIELD_NUMBER = 1;
        private VideoDataProtos.VideoData videoData_;
        public static final int GPS_DATA_FIELD_NUMBER = 2;
        private GpsDataProtos.GpsData gpsData_;
        public static final int SEGMENT_DATA_FIELD_NUMBER = 3;
        private SegmentDataProtos.SegmentData segmentData_;
        public static final int DATA_TRACKS_FIELD_NUMBER = 100;
        private List<DataTrackProtos.DataTrack> dataTracks_;
        private byte memoizedIsInitialized;
        private static final long serialVersionUID = 0L;
        private static final TrainingDataProtos.TrainingData DEFAULT_INSTANCE = new TrainingDataProtos.TrainingData();
        @Deprecated
        public static final Parser<TrainingData> PARSER = new AbstractParser<TrainingData>() {
            public TrainingDataProtos.TrainingData parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new TrainingDataProtos.TrainingData(input, extensionRegistry);
            }
        };

        private TrainingData(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private TrainingData() {
            this.memoizedIsInitialized = -1;
            this.dataTracks_ = Collections.emptyList();
        }

        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        private TrainingData(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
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
                        switch(tag) {
                            case 0:
                                done = true;
                                break;
                            case 10: {
                                VideoDataProtos.VideoData.Builder subBuilder = null;
                                if ((this.bitField0_ & 1) == 1) {
                                    subBuilder = this.videoData_.toBuilder();
                                }

                                this.videoData_ = input.readMessage(VideoDataProtos.VideoData.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.videoData_);
                                    this.videoData_ = subBuilder.buildPartial();
                                }

                                this.bitField0_ |= 1;
                                break;
                            }
                            case 18: {
                                GpsDataProtos.GpsData.Builder subBuilder = null;
                                if ((this.bitField0_ & 2) == 2) {
                                    subBuilder = this.gpsData_.toBuilder();
                                }

                                this.gpsData_ = input.readMessage(GpsDataProtos.GpsData.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.gpsData_);
                                    this.gpsData_ = subBuilder.buildPartial();
                                }

                                this.bitField0_ |= 2;
                                break;
                            }
                            case 26: {
                                SegmentDataProtos.SegmentData.Builder subBuilder = null;
                                if ((this.bitField0_ & 4) == 4) {
                                    subBuilder = this.segmentData_.toBuilder();
                                }

                                this.segmentData_ = input.readMessage(SegmentDataProtos.SegmentData.PARSER, extensionRegistry);
                                if (subBuilder != null) {
                                    subBuilder.mergeFrom(this.segmentData_);
                                    this.segmentData_ = subBuilder.buildPartial();
                                }

                                this.bitField0_ |= 4;
                                break;
                            }
                            case 802:
                                if ((mutable_bitField0_ & 8) != 8) {
                                    this.dataTracks_ = new ArrayList<>();
                                    mutable_bitField0_ |= 8;
                                }

                                this.dataTracks_.add(input.readMessage(DataTrackProtos.DataTrack.PARSER, extensionRegistry));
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
                    if ((mutable_bitField0_ & 8) == 8) {
                        this.dataTracks_ = Collections.unmodifiableList(this.dataTracks_);
                    }

                    this.unknownFields = unknownFields.build();
                    this.makeExtensionsImmutable();
                }

            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return TrainingDataProtos.internal_static_Tacx_Model_Trainings_TrainingData_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return TrainingDataProtos.internal_static_Tacx_Model_Trainings_TrainingData_fieldAccessorTable.ensureFieldAccessorsInitialized(TrainingDataProtos.TrainingData.class, TrainingDataProtos.TrainingData.Builder.class);
        }

        public boolean hasVideoData() {
            return (this.bitField0_ & 1) == 1;
        }

        public VideoDataProtos.VideoData getVideoData() {
            return this.videoData_ == null ? VideoDataProtos.VideoData.getDefaultInstance() : this.videoData_;
        }

        public VideoDataProtos.VideoDataOrBuilder getVideoDataOrBuilder() {
            return this.videoData_ == null ? VideoDataProtos.VideoData.getDefaultInstance() : this.videoData_;
        }

        public boolean hasGpsData() {
            return (this.bitField0_ & 2) == 2;
        }

        public GpsDataProtos.GpsData getGpsData() {
            return this.gpsData_ == null ? GpsDataProtos.GpsData.getDefaultInstance() : this.gpsData_;
        }

        public GpsDataProtos.GpsDataOrBuilder getGpsDataOrBuilder() {
            return this.gpsData_ == null ? GpsDataProtos.GpsData.getDefaultInstance() : this.gpsData_;
        }

        public boolean hasSegmentData() {
            return (this.bitField0_ & 4) == 4;
        }

        public SegmentDataProtos.SegmentData getSegmentData() {
            return this.segmentData_ == null ? SegmentDataProtos.SegmentData.getDefaultInstance() : this.segmentData_;
        }

        public SegmentDataProtos.SegmentDataOrBuilder getSegmentDataOrBuilder() {
            return this.segmentData_ == null ? SegmentDataProtos.SegmentData.getDefaultInstance() : this.segmentData_;
        }

        public List<DataTrackProtos.DataTrack> getDataTracksList() {
            return this.dataTracks_;
        }

        public List<? extends DataTrackProtos.DataTrackOrBuilder> getDataTracksOrBuilderList() {
            return this.dataTracks_;
        }

        public int getDataTracksCount() {
            return this.dataTracks_.size();
        }

        public DataTrackProtos.DataTrack getDataTracks(int index) {
            return this.dataTracks_.get(index);
        }

        public DataTrackProtos.DataTrackOrBuilder getDataTracksOrBuilder(int index) {
            return this.dataTracks_.get(index);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                for(int i = 0; i < this.getDataTracksCount(); ++i) {
                    if (!this.getDataTracks(i).isInitialized()) {
                        this.memoizedIsInitialized = 0;
                        return false;
                    }
                }

                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if ((this.bitField0_ & 1) == 1) {
                output.writeMessage(1, this.getVideoData());
            }

            if ((this.bitField0_ & 2) == 2) {
                output.writeMessage(2, this.getGpsData());
            }

            if ((this.bitField0_ & 4) == 4) {
                output.writeMessage(3, this.getSegmentData());
            }

            for(int i = 0; i < this.dataTracks_.size(); ++i) {
                output.writeMessage(100, this.dataTracks_.get(i));
            }

            this.unknownFields.writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if ((this.bitField0_ & 1) == 1) {
                    size += CodedOutputStream.computeMessageSize(1, this.getVideoData());
                }

                if ((this.bitField0_ & 2) == 2) {
                    size += CodedOutputStream.computeMessageSize(2, this.getGpsData());
                }

                if ((this.bitField0_ & 4) == 4) {
                    size += CodedOutputStream.computeMessageSize(3, this.getSegmentData());
                }

                for(int i = 0; i < this.dataTracks_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(100, this.dataTracks_.get(i));
                }

                size += this.unknownFields.getSerializedSize();
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof TrainingDataProtos.TrainingData)) {
                return super.equals(obj);
            } else {
                TrainingDataProtos.TrainingData other = (TrainingDataProtos.TrainingData)obj;
                boolean result = true;
                result = result && this.hasVideoData() == other.hasVideoData();
                if (this.hasVideoData()) {
                    result = result && this.getVideoData().equals(other.getVideoData());
                }

                result = result && this.hasGpsData() == other.hasGpsData();
                if (this.hasGpsData()) {
                    result = result && this.getGpsData().equals(other.getGpsData());
                }

                result = result && this.hasSegmentData() == other.hasSegmentData();
                if (this.hasSegmentData()) {
                    result = result && this.getSegmentData().equals(other.getSegmentData());
                }

                result = result && this.getDataTracksList().equals(other.getDataTracksList());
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
                if (this.hasVideoData()) {
                    hash = 37 * hash + 1;
                    hash = 53 * hash + this.getVideoData().hashCode();
                }

                if (this.hasGpsData()) {
                    hash = 37 * hash + 2;
                    hash = 53 * hash + this.getGpsData().hashCode();
                }

                if (this.hasSegmentData()) {
                    hash = 37 * hash + 3;
                    hash = 53 * hash + this.getSegmentData().hashCode();
                }

                if (this.getDataTracksCount() > 0) {
                    hash = 37 * hash + 100;
                    hash = 53 * hash + this.getDataTracksList().hashCode();
                }

                hash = 29 * hash + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static TrainingDataProtos.TrainingData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TrainingDataProtos.TrainingData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TrainingDataProtos.TrainingData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TrainingDataProtos.TrainingData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TrainingDataProtos.TrainingData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static TrainingDataProtos.TrainingData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static TrainingDataProtos.TrainingData parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TrainingDataProtos.TrainingData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static TrainingDataProtos.TrainingData parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static TrainingDataProtos.TrainingData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static TrainingDataProtos.TrainingData parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static TrainingDataProtos.TrainingData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public TrainingDataProtos.TrainingData.Builder newBuilderForType() {
            return newBuilder();
        }

        public static TrainingDataProtos.TrainingData.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static TrainingDataProtos.TrainingData.Builder newBuilder(TrainingDataProtos.TrainingData prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public TrainingDataProtos.TrainingData.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new TrainingDataProtos.TrainingData.Builder() : (new TrainingDataProtos.TrainingData.Builder()).mergeFrom(this);
        }

        protected TrainingDataProtos.TrainingData.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            TrainingDataProtos.TrainingData.Builder builder = new TrainingDataProtos.TrainingData.Builder(parent);
            return builder;
        }

        public static TrainingDataProtos.TrainingData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<TrainingData> parser() {
            return PARSER;
        }

        public Parser<TrainingDataProtos.TrainingData> getParserForType() {
            return PARSER;
        }

        public TrainingDataProtos.TrainingData getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<TrainingDataProtos.TrainingData.Builder> implements TrainingDataProtos.TrainingDataOrBuilder {
            private int bitField0_;
            private VideoDataProtos.VideoData videoData_ = null;
            private SingleFieldBuilderV3<VideoDataProtos.VideoData, VideoDataProtos.VideoData.Builder, VideoDataProtos.VideoDataOrBuilder> videoDataBuilder_;
            private GpsDataProtos.GpsData gpsData_ = null;
            private SingleFieldBuilderV3<GpsDataProtos.GpsData, GpsDataProtos.GpsData.Builder, GpsDataProtos.GpsDataOrBuilder> gpsDataBuilder_;
            private SegmentDataProtos.SegmentData segmentData_ = null;
            private SingleFieldBuilderV3<SegmentDataProtos.SegmentData, SegmentDataProtos.SegmentData.Builder, SegmentDataProtos.SegmentDataOrBuilder> segmentDataBuilder_;
            private List<DataTrackProtos.DataTrack> dataTracks_ = Collections.emptyList();
            private RepeatedFieldBuilderV3<DataTrackProtos.DataTrack, DataTrackProtos.DataTrack.Builder, DataTrackProtos.DataTrackOrBuilder> dataTracksBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return TrainingDataProtos.internal_static_Tacx_Model_Trainings_TrainingData_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return TrainingDataProtos.internal_static_Tacx_Model_Trainings_TrainingData_fieldAccessorTable.ensureFieldAccessorsInitialized(TrainingDataProtos.TrainingData.class, TrainingDataProtos.TrainingData.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (TrainingData.alwaysUseFieldBuilders) {
                    this.getVideoDataFieldBuilder();
                    this.getGpsDataFieldBuilder();
                    this.getSegmentDataFieldBuilder();
                    this.getDataTracksFieldBuilder();
                }

            }

            public TrainingDataProtos.TrainingData.Builder clear() {
                super.clear();
                if (this.videoDataBuilder_ == null) {
                    this.videoData_ = null;
                } else {
                    this.videoDataBuilder_.clear();
                }

                this.bitField0_ &= -2;
                if (this.gpsDataBuilder_ == null) {
                    this.gpsData_ = null;
                } else {
                    this.gpsDataBuilder_.clear();
                }

                this.bitField0_ &= -3;
                if (this.segmentDataBuilder_ == null) {
                    this.segmentData_ = null;
                } else {
                    this.segmentDataBuilder_.clear();
                }

                this.bitField0_ &= -5;
                if (this.dataTracksBuilder_ == null) {
                    this.dataTracks_ = Collections.emptyList();
                    this.bitField0_ &= -9;
                } else {
                    this.dataTracksBuilder_.clear();
                }

                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return TrainingDataProtos.internal_static_Tacx_Model_Trainings_TrainingData_descriptor;
            }

            public TrainingDataProtos.TrainingData getDefaultInstanceForType() {
                return TrainingDataProtos.TrainingData.getDefaultInstance();
            }

            public TrainingDataProtos.TrainingData build() {
                TrainingDataProtos.TrainingData result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public TrainingDataProtos.TrainingData buildPartial() {
                TrainingDataProtos.TrainingData result = new TrainingDataProtos.TrainingData(this);
                int from_bitField0_ = this.bitField0_;
                int to_bitField0_ = 0;
                if ((from_bitField0_ & 1) == 1) {
                    to_bitField0_ |= 1;
                }

                if (this.videoDataBuilder_ == null) {
                    result.videoData_ = this.videoData_;
                } else {
                    result.videoData_ = this.videoDataBuilder_.build();
                }

                if ((from_bitField0_ & 2) == 2) {
                    to_bitField0_ |= 2;
                }

                if (this.gpsDataBuilder_ == null) {
                    result.gpsData_ = this.gpsData_;
                } else {
                    result.gpsData_ = this.gpsDataBuilder_.build();
                }

                if ((from_bitField0_ & 4) == 4) {
                    to_bitField0_ |= 4;
                }

                if (this.segmentDataBuilder_ == null) {
                    result.segmentData_ = this.segmentData_;
                } else {
                    result.segmentData_ = this.segmentDataBuilder_.build();
                }

                if (this.dataTracksBuilder_ == null) {
                    if ((this.bitField0_ & 8) == 8) {
                        this.dataTracks_ = Collections.unmodifiableList(this.dataTracks_);
                        this.bitField0_ &= -9;
                    }

                    result.dataTracks_ = this.dataTracks_;
                } else {
                    result.dataTracks_ = this.dataTracksBuilder_.build();
                }

                result.bitField0_ = to_bitField0_;
                this.onBuilt();
                return result;
            }

            public TrainingDataProtos.TrainingData.Builder clone() {
                return super.clone();
            }

            public TrainingDataProtos.TrainingData.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public TrainingDataProtos.TrainingData.Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public TrainingDataProtos.TrainingData.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public TrainingDataProtos.TrainingData.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public TrainingDataProtos.TrainingData.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public TrainingDataProtos.TrainingData.Builder mergeFrom(Message other) {
                if (other instanceof TrainingDataProtos.TrainingData) {
                    return this.mergeFrom((TrainingDataProtos.TrainingData)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public TrainingDataProtos.TrainingData.Builder mergeFrom(TrainingDataProtos.TrainingData other) {
                if (other == TrainingDataProtos.TrainingData.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.hasVideoData()) {
                        this.mergeVideoData(other.getVideoData());
                    }

                    if (other.hasGpsData()) {
                        this.mergeGpsData(other.getGpsData());
                    }

                    if (other.hasSegmentData()) {
                        this.mergeSegmentData(other.getSegmentData());
                    }

                    if (this.dataTracksBuilder_ == null) {
                        if (!other.dataTracks_.isEmpty()) {
                            if (this.dataTracks_.isEmpty()) {
                                this.dataTracks_ = other.dataTracks_;
                                this.bitField0_ &= -9;
                            } else {
                                this.ensureDataTracksIsMutable();
                                this.dataTracks_.addAll(other.dataTracks_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.dataTracks_.isEmpty()) {
                        if (this.dataTracksBuilder_.isEmpty()) {
                            this.dataTracksBuilder_.dispose();
                            this.dataTracksBuilder_ = null;
                            this.dataTracks_ = other.dataTracks_;
                            this.bitField0_ &= -9;
                            this.dataTracksBuilder_ = TrainingData.alwaysUseFieldBuilders ? this.getDataTracksFieldBuilder() : null;
                        } else {
                            this.dataTracksBuilder_.addAllMessages(other.dataTracks_);
                        }
                    }

                    this.mergeUnknownFields(other.unknownFields);
                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                for(int i = 0; i < this.getDataTracksCount(); ++i) {
                    if (!this.getDataTracks(i).isInitialized()) {
                        return false;
                    }
                }

                return true;
            }

            public TrainingDataProtos.TrainingData.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                TrainingDataProtos.TrainingData parsedMessage = null;

                try {
                    parsedMessage = TrainingDataProtos.TrainingData.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (TrainingDataProtos.TrainingData)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public boolean hasVideoData() {
                return (this.bitField0_ & 1) == 1;
            }

            public VideoDataProtos.VideoData getVideoData() {
                return this.videoDataBuilder_ == null ? (this.videoData_ == null ? VideoDataProtos.VideoData.getDefaultInstance() : this.videoData_) : this.videoDataBuilder_.getMessage();
            }

            public TrainingDataProtos.TrainingData.Builder setVideoData(VideoDataProtos.VideoData value) {
                if (this.videoDataBuilder_ == null) {
                    if (value == null) {
                        throw null;
                    }

                    this.videoData_ = value;
                    this.onChanged();
                } else {
                    this.videoDataBuilder_.setMessage(value);
                }

                this.bitField0_ |= 1;
                return this;
            }

            public TrainingDataProtos.TrainingData.Builder setVideoData(VideoDataProtos.VideoData.Builder builderForValue) {
                if (this.videoDataBuilder_ == null) {
                    this.videoData_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.videoDataBuilder_.setMessage(builderForValue.build());
                }

                this.bitField0_ |= 1;
                return this;
            }

            public TrainingDataProtos.TrainingData.Builder mergeVideoData(VideoDataProtos.VideoData value) {
                if (this.videoDataBuilder_ == null) {
                    if ((this.bitField0_ & 1) == 1 && this.videoData_ != null && this.videoData_ != VideoDataProtos.VideoData.getDefaultInstance()) {
                        this.videoData_ = VideoDataProtos.VideoData.newBuilder(this.videoData_).mergeFrom(value).buildPartial();
                    } else {
                        this.videoData_ = value;
                    }

                    this.onChanged();
                } else {
                    this.videoDataBuilder_.mergeFrom(value);
                }

                this.bitField0_ |= 1;
                return this;
            }

            public TrainingDataProtos.TrainingData.Builder clearVideoData() {
                if (this.videoDataBuilder_ == null) {
                    this.videoData_ = null;
                    this.onChanged();
                } else {
                    this.videoDataBuilder_.clear();
                }

                this.bitField0_ &= -2;
                return this;
            }

            public VideoDataProtos.VideoData.Builder getVideoDataBuilder() {
                this.bitField0_ |= 1;
                this.onChanged();
                return this.getVideoDataFieldBuilder().getBuilder();
            }

            public VideoDataProtos.VideoDataOrBuilder getVideoDataOrBuilder() {
                if (this.videoDataBuilder_ != null) {
                    return this.videoDataBuilder_.getMessageOrBuilder();
                } else {
                    return this.videoData_ == null ? VideoDataProtos.VideoData.getDefaultInstance() : this.videoData_;
                }
            }

            private SingleFieldBuilderV3<VideoDataProtos.VideoData, VideoDataProtos.VideoData.Builder, VideoDataProtos.VideoDataOrBuilder> getVideoDataFieldBuilder() {
                if (this.videoDataBuilder_ == null) {
                    this.videoDataBuilder_ = new SingleFieldBuilderV3<>(this.getVideoData(), this.getParentForChildren(), this.isClean());
                    this.videoData_ = null;
                }

                return this.videoDataBuilder_;
            }

            public boolean hasGpsData() {
                return (this.bitField0_ & 2) == 2;
            }

            public GpsDataProtos.GpsData getGpsData() {
                return this.gpsDataBuilder_ == null ? (this.gpsData_ == null ? GpsDataProtos.GpsData.getDefaultInstance() : this.gpsData_) : this.gpsDataBuilder_.getMessage();
            }

            public TrainingDataProtos.TrainingData.Builder setGpsData(GpsDataProtos.GpsData value) {
                if (this.gpsDataBuilder_ == null) {
                    if (value == null) {
                        throw null;
                    }

                    this.gpsData_ = value;
                    this.onChanged();
                } else {
                    this.gpsDataBuilder_.setMessage(value);
                }

                this.bitField0_ |= 2;
                return this;
            }

            public TrainingDataProtos.TrainingData.Builder setGpsData(GpsDataProtos.GpsData.Builder builderForValue) {
                if (this.gpsDataBuilder_ == null) {
                    this.gpsData_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.gpsDataBuilder_.setMessage(builderForValue.build());
                }

                this.bitField0_ |= 2;
                return this;
            }

            public TrainingDataProtos.TrainingData.Builder mergeGpsData(GpsDataProtos.GpsData value) {
                if (this.gpsDataBuilder_ == null) {
                    if ((this.bitField0_ & 2) == 2 && this.gpsData_ != null && this.gpsData_ != GpsDataProtos.GpsData.getDefaultInstance()) {
                        this.gpsData_ = GpsDataProtos.GpsData.newBuilder(this.gpsData_).mergeFrom(value).buildPartial();
                    } else {
                        this.gpsData_ = value;
                    }

                    this.onChanged();
                } else {
                    this.gpsDataBuilder_.mergeFrom(value);
                }

                this.bitField0_ |= 2;
                return this;
            }

            public TrainingDataProtos.TrainingData.Builder clearGpsData() {
                if (this.gpsDataBuilder_ == null) {
                    this.gpsData_ = null;
                    this.onChanged();
                } else {
                    this.gpsDataBuilder_.clear();
                }

                this.bitField0_ &= -3;
                return this;
            }

            public GpsDataProtos.GpsData.Builder getGpsDataBuilder() {
                this.bitField0_ |= 2;
                this.onChanged();
                return this.getGpsDataFieldBuilder().getBuilder();
            }

            public GpsDataProtos.GpsDataOrBuilder getGpsDataOrBuilder() {
                if (this.gpsDataBuilder_ != null) {
                    return this.gpsDataBuilder_.getMessageOrBuilder();
                } else {
                    return this.gpsData_ == null ? GpsDataProtos.GpsData.getDefaultInstance() : this.gpsData_;
                }
            }

            private SingleFieldBuilderV3<GpsDataProtos.GpsData, GpsDataProtos.GpsData.Builder, GpsDataProtos.GpsDataOrBuilder> getGpsDataFieldBuilder() {
                if (this.gpsDataBuilder_ == null) {
                    this.gpsDataBuilder_ = new SingleFieldBuilderV3<>(this.getGpsData(), this.getParentForChildren(), this.isClean());
                    this.gpsData_ = null;
                }

                return this.gpsDataBuilder_;
            }

            public boolean hasSegmentData() {
                return (this.bitField0_ & 4) == 4;
            }

            public SegmentDataProtos.SegmentData getSegmentData() {
                return this.segmentDataBuilder_ == null ? (this.segmentData_ == null ? SegmentDataProtos.SegmentData.getDefaultInstance() : this.segmentData_) : this.segmentDataBuilder_.getMessage();
            }

            public TrainingDataProtos.TrainingData.Builder setSegmentData(SegmentDataProtos.SegmentData value) {
                if (this.segmentDataBuilder_ == null) {
                    if (value == null) {
                        throw null;
                    }

                    this.segmentData_ = value;
                    this.onChanged();
                } else {
                    this.segmentDataBuilder_.setMessage(value);
                }

                this.bitField0_ |= 4;
                return this;
            }

            public TrainingDataProtos.TrainingData.Builder setSegmentData(SegmentDataProtos.SegmentData.Builder builderForValue) {
                if (this.segmentDataBuilder_ == null) {
                    this.segmentData_ = builderForValue.build();
                    this.onChanged();
                } else {
                    this.segmentDataBuilder_.setMessage(builderForValue.build());
                }

                this.bitField0_ |= 4;
                return this;
            }

            public TrainingDataProtos.TrainingData.Builder mergeSegmentData(SegmentDataProtos.SegmentData value) {
                if (this.segmentDataBuilder_ == null) {
                    if ((this.bitField0_ & 4) == 4 && this.segmentData_ != null && this.segmentData_ != SegmentDataProtos.SegmentData.getDefaultInstance()) {
                        this.segmentData_ = SegmentDataProtos.SegmentData.newBuilder(this.segmentData_).mergeFrom(value).buildPartial();
                    } else {
                        this.segmentData_ = value;
                    }

                    this.onChanged();
                } else {
                    this.segmentDataBuilder_.mergeFrom(value);
                }

                this.bitField0_ |= 4;
                return this;
            }

            public TrainingDataProtos.TrainingData.Builder clearSegmentData() {
                if (this.segmentDataBuilder_ == null) {
                    this.segmentData_ = null;
                    this.onChanged();
                } else {
                    this.segmentDataBuilder_.clear();
                }

                this.bitField0_ &= -5;
                return this;
            }

            public SegmentDataProtos.SegmentData.Builder getSegmentDataBuilder() {
                this.bitField0_ |= 4;
                this.onChanged();
                return this.getSegmentDataFieldBuilder().getBuilder();
            }

            public SegmentDataProtos.SegmentDataOrBuilder getSegmentDataOrBuilder() {
                if (this.segmentDataBuilder_ != null) {
                    return this.segmentDataBuilder_.getMessageOrBuilder();
                } else {
                    return this.segmentData_ == null ? SegmentDataProtos.SegmentData.getDefaultInstance() : this.segmentData_;
                }
            }

            private SingleFieldBuilderV3<SegmentDataProtos.SegmentData, SegmentDataProtos.SegmentData.Builder, SegmentDataProtos.SegmentDataOrBuilder> getSegmentDataFieldBuilder() {
                if (this.segmentDataBuilder_ == null) {
                    this.segmentDataBuilder_ = new SingleFieldBuilderV3<>(this.getSegmentData(), this.getParentForChildren(), this.isClean());
                    this.segmentData_ = null;
                }

                return this.segmentDataBuilder_;
            }

            private void ensureDataTracksIsMutable() {
                if ((this.bitField0_ & 8) != 8) {
                    this.dataTracks_ = new ArrayList<>(this.dataTracks_);
                    this.bitField0_ |= 8;
                }

            }

            public List<DataTrackProtos.DataTrack> getDataTracksList() {
                return this.dataTracksBuilder_ == null ? Collections.unmodifiableList(this.dataTracks_) : this.dataTracksBuilder_.getMessageList();
            }

            public int getDataTracksCount() {
                return this.dataTracksBuilder_ == null ? this.dataTracks_.size() : this.dataTracksBuilder_.getCount();
            }

            public DataTrackProtos.DataTrack getDataTracks(int index) {
                return this.dataTracksBuilder_ == null ? this.dataTracks_.get(index) : this.dataTracksBuilder_.getMessage(index);
            }

            public TrainingDataProtos.TrainingData.Builder setDataTracks(int index, DataTrackProtos.DataTrack value) {
                if (this.dataTracksBuilder_ == null) {
                    if (value == null) {
                        throw null;
                    }

                    this.ensureDataTracksIsMutable();
                    this.dataTracks_.set(index, value);
                    this.onChanged();
                } else {
                    this.dataTracksBuilder_.setMessage(index, value);
                }

                return this;
            }

            public TrainingDataProtos.TrainingData.Builder setDataTracks(int index, DataTrackProtos.DataTrack.Builder builderForValue) {
                if (this.dataTracksBuilder_ == null) {
                    this.ensureDataTracksIsMutable();
                    this.dataTracks_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.dataTracksBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public TrainingDataProtos.TrainingData.Builder addDataTracks(DataTrackProtos.DataTrack value) {
                if (this.dataTracksBuilder_ == null) {
                    if (value == null) {
                        throw null;
                    }

                    this.ensureDataTracksIsMutable();
                    this.dataTracks_.add(value);
                    this.onChanged();
                } else {
                    this.dataTracksBuilder_.addMessage(value);
                }

                return this;
            }

            public TrainingDataProtos.TrainingData.Builder addDataTracks(int index, DataTrackProtos.DataTrack value) {
                if (this.dataTracksBuilder_ == null) {
                    if (value == null) {
                        throw null;
                    }

                    this.ensureDataTracksIsMutable();
                    this.dataTracks_.add(index, value);
                    this.onChanged();
                } else {
                    this.dataTracksBuilder_.addMessage(index, value);
                }

                return this;
            }

            public TrainingDataProtos.TrainingData.Builder addDataTracks(DataTrackProtos.DataTrack.Builder builderForValue) {
                if (this.dataTracksBuilder_ == null) {
                    this.ensureDataTracksIsMutable();
                    this.dataTracks_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.dataTracksBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public TrainingDataProtos.TrainingData.Builder addDataTracks(int index, DataTrackProtos.DataTrack.Builder builderForValue) {
                if (this.dataTracksBuilder_ == null) {
                    this.ensureDataTracksIsMutable();
                    this.dataTracks_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.dataTracksBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public TrainingDataProtos.TrainingData.Builder addAllDataTracks(Iterable<? extends DataTrackProtos.DataTrack> values) {
                if (this.dataTracksBuilder_ == null) {
                    this.ensureDataTracksIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.dataTracks_);
                    this.onChanged();
                } else {
                    this.dataTracksBuilder_.addAllMessages(values);
                }

                return this;
            }

            public TrainingDataProtos.TrainingData.Builder clearDataTracks() {
                if (this.dataTracksBuilder_ == null) {
                    this.dataTracks_ = Collections.emptyList();
                    this.bitField0_ &= -9;
                    this.onChanged();
                } else {
                    this.dataTracksBuilder_.clear();
                }

                return this;
            }

            public TrainingDataProtos.TrainingData.Builder removeDataTracks(int index) {
                if (this.dataTracksBuilder_ == null) {
                    this.ensureDataTracksIsMutable();
                    this.dataTracks_.remove(index);
                    this.onChanged();
                } else {
                    this.dataTracksBuilder_.remove(index);
                }

                return this;
            }

            public DataTrackProtos.DataTrack.Builder getDataTracksBuilder(int index) {
                return this.getDataTracksFieldBuilder().getBuilder(index);
            }

            public DataTrackProtos.DataTrackOrBuilder getDataTracksOrBuilder(int index) {
                return this.dataTracksBuilder_ == null ? this.dataTracks_.get(index) : this.dataTracksBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends DataTrackProtos.DataTrackOrBuilder> getDataTracksOrBuilderList() {
                return this.dataTracksBuilder_ != null ? this.dataTracksBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.dataTracks_);
            }

            public DataTrackProtos.DataTrack.Builder addDataTracksBuilder() {
                return this.getDataTracksFieldBuilder().addBuilder(DataTrackProtos.DataTrack.getDefaultInstance());
            }

            public DataTrackProtos.DataTrack.Builder addDataTracksBuilder(int index) {
                return this.getDataTracksFieldBuilder().addBuilder(index, DataTrackProtos.DataTrack.getDefaultInstance());
            }

            public List<DataTrackProtos.DataTrack.Builder> getDataTracksBuilderList() {
                return this.getDataTracksFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<DataTrackProtos.DataTrack, DataTrackProtos.DataTrack.Builder, DataTrackProtos.DataTrackOrBuilder> getDataTracksFieldBuilder() {
                if (this.dataTracksBuilder_ == null) {
                    this.dataTracksBuilder_ = new RepeatedFieldBuilderV3<>(this.dataTracks_, (this.bitField0_ & 8) == 8, this.getParentForChildren(), this.isClean());
                    this.dataTracks_ = null;
                }

                return this.dataTracksBuilder_;
            }

            public final TrainingDataProtos.TrainingData.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return super.setUnknownFields(unknownFields);
            }

            public final TrainingDataProtos.TrainingData.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return super.mergeUnknownFields(unknownFields);
            }
        }
    }
}
