/*
 * Builds, parses and writes a score record made of three ordered lists: pauses, score samples and
 * power mode change events. Bytes come in through the static parseFrom overloads or
 * Builder.mergeFrom, and all of them reach the private streaming constructor through PARSER. A
 * message goes out through writeTo, and getSerializedSize caches its length. A Builder keeps each
 * list either as a plain list, with one bit in bitField0_ saying whether it owns a private copy,
 * or inside a RepeatedFieldBuilderV3 once nested builders are requested. The static block at the
 * end links this file's descriptor to those of the Pause, ScoreSample and PowerModeChange types
 * before any reflective access.
 */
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
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only a holder for the ScoreData types and the file-level descriptor. The private constructor
 * means it is never instantiated, so every member is reached statically.
 */
public final class ScoreDataProtos {
  private ScoreDataProtos() {}
  /**
   * The body is empty, so registering adds nothing to the given registry. Callers can still pass a
   * registry uniformly for every file.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // ExtensionRegistry is a subtype of ExtensionRegistryLite. The cast picks the other overload;
    // without it this call would resolve to this same method and recurse until the stack
    // overflows.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only contract shared by ScoreData and ScoreData.Builder, so reading code can take either
   * a finished message or one still being built. Each of the three lists offers a whole-list
   * getter, an indexed getter, a count and OrBuilder views of the same elements.
   */
  public interface ScoreDataOrBuilder extends
      // @@protoc_insertion_point(interface_extends:Tacx.Model.Scores.ScoreData)
      MessageOrBuilder {

    /**
     * <pre>
     * Array of pauses
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
     */
    List<PauseProtos.Pause> 
        getPauseList();
    /**
     * <pre>
     * Array of pauses
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
     */
    PauseProtos.Pause getPause(int index);
    /**
     * <pre>
     * Array of pauses
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
     */
    int getPauseCount();
    /**
     * <pre>
     * Array of pauses
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
     */
    List<? extends PauseProtos.PauseOrBuilder> 
        getPauseOrBuilderList();
    /**
     * <pre>
     * Array of pauses
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
     */
    PauseProtos.PauseOrBuilder getPauseOrBuilder(
        int index);

    /**
     * <pre>
     * Array of samples points
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
     */
    List<ScoreSampleProtos.ScoreSample> 
        getSampleList();
    /**
     * <pre>
     * Array of samples points
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
     */
    ScoreSampleProtos.ScoreSample getSample(int index);
    /**
     * <pre>
     * Array of samples points
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
     */
    int getSampleCount();
    /**
     * <pre>
     * Array of samples points
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
     */
    List<? extends ScoreSampleProtos.ScoreSampleOrBuilder> 
        getSampleOrBuilderList();
    /**
     * <pre>
     * Array of samples points
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
     */
    ScoreSampleProtos.ScoreSampleOrBuilder getSampleOrBuilder(
        int index);

    /**
     * <pre>
     * Array of power mode change events
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
     */
    List<PowerModeChangeProtos.PowerModeChange> 
        getPowerModeChangeList();
    /**
     * <pre>
     * Array of power mode change events
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
     */
    PowerModeChangeProtos.PowerModeChange getPowerModeChange(int index);
    /**
     * <pre>
     * Array of power mode change events
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
     */
    int getPowerModeChangeCount();
    /**
     * <pre>
     * Array of power mode change events
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
     */
    List<? extends PowerModeChangeProtos.PowerModeChangeOrBuilder> 
        getPowerModeChangeOrBuilderList();
    /**
     * <pre>
     * Array of power mode change events
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
     */
    PowerModeChangeProtos.PowerModeChangeOrBuilder getPowerModeChangeOrBuilder(
        int index);
  }
  /**
   * <pre>
   * Score Data
   * </pre>
   *
   * <code>message ScoreData</code>
   */
  public  static final class ScoreData extends
      GeneratedMessageV3 implements
      // @@protoc_insertion_point(message_implements:Tacx.Model.Scores.ScoreData)
      ScoreDataOrBuilder {
  /**
   * Fixed serial version shared by every instance; Java serialization of a message goes through
   * the library's own replacement form.
   */
  private static final long serialVersionUID = 0L;
    // Use ScoreData.newBuilder() to construct.
    private ScoreData(GeneratedMessageV3.Builder<?> builder) {
      // The base constructor takes the builder's unknown fields. buildPartial then assigns the
      // three list fields directly, so the result is complete only after buildPartial returns.
      super(builder);
    }
    private ScoreData() {
      // All three lists start as the shared immutable empty list. DEFAULT_INSTANCE relies on this,
      // and so does the parsing constructor through this(), so a field missing from the input
      // reads as empty rather than null.
      pause_ = Collections.emptyList();
      sample_ = Collections.emptyList();
      powerModeChange_ = Collections.emptyList();
    }

    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      // Holds every field whose number is not 1, 2 or 3, kept from parsing. writeTo writes them
      // back, so data this class does not know survives a parse and write round trip.
      return this.unknownFields;
    }
    private ScoreData(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Runs the no-argument constructor first so all three lists are non-null before any tag is
      // read.
      this();
      // A null registry is rejected before any byte is consumed, so a bad call leaves the input
      // stream where it was.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // Bit 0x1 records that pause_ has been replaced by a fresh ArrayList, 0x2 does the same for
      // sample_ and 0x4 for powerModeChange_. The finally block freezes only the lists whose bit
      // is set.
      int mutable_bitField0_ = 0;
      UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder();
      try {
        boolean done = false;
        while (!done) {
          // readTag returns 0 at the end of the input, which reaches case 0 and ends the loop.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              done = true;
              break;
            // Any tag not listed below is kept in unknownFields. parseUnknownField returns false
            // on an end-group tag, which also stops the loop. Placing default first does not
            // change which case a tag matches.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                done = true;
              }
              break;
            }
            // A tag is (field number << 3) | wire type. Field 1 with wire type 2,
            // length-delimited, gives 8 + 2 = 10. Each occurrence adds one Pause, so three such
            // records in the stream produce a three-element list in stream order.
            case 10: {
              // The first Pause replaces the shared empty list with a private ArrayList. Adding to
              // the empty list would throw UnsupportedOperationException.
              if (!((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
                pause_ = new ArrayList<PauseProtos.Pause>();
                mutable_bitField0_ |= 0x00000001;
              }
              pause_.add(
                  input.readMessage(PauseProtos.Pause.PARSER, extensionRegistry));
              break;
            }
            // Field 2 with wire type 2 gives (2 << 3) | 2 = 18. Each occurrence appends one
            // ScoreSample in stream order.
            case 18: {
              if (!((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
                sample_ = new ArrayList<ScoreSampleProtos.ScoreSample>();
                mutable_bitField0_ |= 0x00000002;
              }
              sample_.add(
                  input.readMessage(ScoreSampleProtos.ScoreSample.PARSER, extensionRegistry));
              break;
            }
            // Field 3 with wire type 2 gives (3 << 3) | 2 = 26. Each occurrence appends one
            // PowerModeChange in stream order.
            case 26: {
              if (!((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
                powerModeChange_ = new ArrayList<PowerModeChangeProtos.PowerModeChange>();
                mutable_bitField0_ |= 0x00000004;
              }
              powerModeChange_.add(
                  input.readMessage(PowerModeChangeProtos.PowerModeChange.PARSER, extensionRegistry));
              break;
            }
          }
        }
      } catch (InvalidProtocolBufferException e) {
        throw e.setUnfinishedMessage(this);
      } catch (IOException e) {
        throw new InvalidProtocolBufferException(
            e).setUnfinishedMessage(this);
      } finally {
        // The finally block runs on success and on failure, so even a partial message ends up with
        // unmodifiable lists. A list whose bit was never set is still the immutable empty list and
        // needs no wrapping.
        if (((mutable_bitField0_ & 0x00000001) == 0x00000001)) {
          pause_ = Collections.unmodifiableList(pause_);
        }
        if (((mutable_bitField0_ & 0x00000002) == 0x00000002)) {
          sample_ = Collections.unmodifiableList(sample_);
        }
        if (((mutable_bitField0_ & 0x00000004) == 0x00000004)) {
          powerModeChange_ = Collections.unmodifiableList(powerModeChange_);
        }
        // Unknown fields are fixed only here, after the loop, so every unrecognised tag read up to
        // this point is included.
        this.unknownFields = unknownFields.build();
        makeExtensionsImmutable();
      }
    }
    /**
     * Returns the descriptor set up by the static block at the bottom. That block must have run
     * first, which class loading of the outer class guarantees.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return ScoreDataProtos.internal_static_Tacx_Model_Scores_ScoreData_descriptor;
    }

    /**
     * Reflection over this message, for example through setField, uses this table.
     * ensureFieldAccessorsInitialized binds the names "Pause", "Sample" and "PowerModeChange" to
     * accessor methods of ScoreData and Builder on first use.
     */
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return ScoreDataProtos.internal_static_Tacx_Model_Scores_ScoreData_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ScoreData.class, ScoreData.Builder.class);
    }

    /**
     * Field numbers feed the wire tags (1 gives tag 10) and the hashCode mixing below. Changing
     * one breaks compatibility with bytes already written.
     */
    public static final int PAUSE_FIELD_NUMBER = 1;
    /**
     * Pauses in the order they were read or added. In a parsed or default message this is either
     * the immutable empty list or an unmodifiable wrapper.
     */
    private List<PauseProtos.Pause> pause_;
    /**
     * <pre>
     * Array of pauses
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
     */
    public List<PauseProtos.Pause> getPauseList() {
      // Returns the stored list itself, without a copy. Callers receive the same object on every
      // call.
      return pause_;
    }
    /**
     * <pre>
     * Array of pauses
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
     */
    public List<? extends PauseProtos.PauseOrBuilder> 
        getPauseOrBuilderList() {
      // The same list, typed as OrBuilder views. A finished message has no nested builders, so
      // each element is simply the Pause itself.
      return pause_;
    }
    /**
     * <pre>
     * Array of pauses
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
     */
    public int getPauseCount() {
      // The count of list elements; 0 when no pause field was present.
      return pause_.size();
    }
    /**
     * <pre>
     * Array of pauses
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
     */
    public PauseProtos.Pause getPause(int index) {
      // Plain list access, so an index outside 0 to getPauseCount() - 1 throws
      // IndexOutOfBoundsException.
      return pause_.get(index);
    }
    /**
     * <pre>
     * Array of pauses
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
     */
    public PauseProtos.PauseOrBuilder getPauseOrBuilder(
        int index) {
      return pause_.get(index);
    }

    public static final int SAMPLE_FIELD_NUMBER = 2;
    /**
     * Samples in stream or insertion order. Like pause_, it is never null once the constructor has
     * run.
     */
    private List<ScoreSampleProtos.ScoreSample> sample_;
    /**
     * <pre>
     * Array of samples points
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
     */
    public List<ScoreSampleProtos.ScoreSample> getSampleList() {
      return sample_;
    }
    /**
     * <pre>
     * Array of samples points
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
     */
    public List<? extends ScoreSampleProtos.ScoreSampleOrBuilder> 
        getSampleOrBuilderList() {
      // Returns the stored sample list unchanged, just typed as OrBuilder views.
      return sample_;
    }
    /**
     * <pre>
     * Array of samples points
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
     */
    public int getSampleCount() {
      return sample_.size();
    }
    /**
     * <pre>
     * Array of samples points
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
     */
    public ScoreSampleProtos.ScoreSample getSample(int index) {
      // Plain list access, so an index outside 0 to getSampleCount() - 1 throws
      // IndexOutOfBoundsException.
      return sample_.get(index);
    }
    /**
     * <pre>
     * Array of samples points
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
     */
    public ScoreSampleProtos.ScoreSampleOrBuilder getSampleOrBuilder(
        int index) {
      return sample_.get(index);
    }

    public static final int POWER_MODE_CHANGE_FIELD_NUMBER = 3;
    /**
     * Power mode change events in stream or insertion order. It starts as the immutable empty
     * list.
     */
    private List<PowerModeChangeProtos.PowerModeChange> powerModeChange_;
    /**
     * <pre>
     * Array of power mode change events
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
     */
    public List<PowerModeChangeProtos.PowerModeChange> getPowerModeChangeList() {
      return powerModeChange_;
    }
    /**
     * <pre>
     * Array of power mode change events
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
     */
    public List<? extends PowerModeChangeProtos.PowerModeChangeOrBuilder> 
        getPowerModeChangeOrBuilderList() {
      // Returns the same list object as getPowerModeChangeList.
      return powerModeChange_;
    }
    /**
     * <pre>
     * Array of power mode change events
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
     */
    public int getPowerModeChangeCount() {
      return powerModeChange_.size();
    }
    /**
     * <pre>
     * Array of power mode change events
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
     */
    public PowerModeChangeProtos.PowerModeChange getPowerModeChange(int index) {
      // An index outside 0 to getPowerModeChangeCount() - 1 throws IndexOutOfBoundsException from
      // the list.
      return powerModeChange_.get(index);
    }
    /**
     * <pre>
     * Array of power mode change events
     * </pre>
     *
     * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
     */
    public PowerModeChangeProtos.PowerModeChangeOrBuilder getPowerModeChangeOrBuilder(
        int index) {
      return powerModeChange_.get(index);
    }

    /**
     * Cache with three states: -1 not yet checked, 0 known false, 1 known true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // There are no required fields to check, so the first call stores 1 and every later call
      // returns true from the cache.
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Writes every pause as field 1, then every sample as field 2, then every power mode change
      // as field 3. Each element is length-prefixed, so a parser rebuilds the same three lists in
      // the same order.
      for (int i = 0; i < pause_.size(); i++) {
        output.writeMessage(1, pause_.get(i));
      }
      for (int i = 0; i < sample_.size(); i++) {
        output.writeMessage(2, sample_.get(i));
      }
      for (int i = 0; i < powerModeChange_.size(); i++) {
        output.writeMessage(3, powerModeChange_.get(i));
      }
      // Unknown fields are written last. Their position relative to the known fields in the
      // original input is not kept, but their content is.
      unknownFields.writeTo(output);
    }

    public int getSerializedSize() {
      // memoizedSize is -1 until computed. The message is immutable, so the first result stays
      // valid for later calls.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < pause_.size(); i++) {
        // computeMessageSize counts the tag, the varint length and the body. A 5-byte Pause under
        // field 1 adds 1 + 1 + 5 = 7 bytes.
        size += CodedOutputStream
          .computeMessageSize(1, pause_.get(i));
      }
      for (int i = 0; i < sample_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(2, sample_.get(i));
      }
      for (int i = 0; i < powerModeChange_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(3, powerModeChange_.get(i));
      }
      // Unknown fields are included so the total matches exactly what writeTo emits.
      size += unknownFields.getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      // The identity check skips comparing every list element when an object is compared with
      // itself.
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof ScoreData)) {
        // A non-ScoreData argument goes to the base equals, which compares the descriptor and
        // field values reflectively.
        return super.equals(obj);
      }
      ScoreData other = (ScoreData) obj;

      boolean result = true;
      // List equality depends on order and on element equality. Pauses [a, b] and [b, a] make two
      // messages unequal.
      result = result && getPauseList()
          .equals(other.getPauseList());
      result = result && getSampleList()
          .equals(other.getSampleList());
      result = result && getPowerModeChangeList()
          .equals(other.getPowerModeChangeList());
      // Two messages with the same lists but different unknown fields are not equal.
      result = result && unknownFields.equals(other.unknownFields);
      return result;
    }

    @Override
    public int hashCode() {
      // 0 means not yet computed. A hash that really works out to 0 is simply recomputed on each
      // call; the result is the same.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts at 41 and mixes in the descriptor, then for each non-empty list adds its field
      // number and its list hash. With only pauses present and descriptor hash d: h = 53 * (37 *
      // (19 * 41 + d) + 1) + pauseList.hashCode(), then 29 * h + unknownFields.hashCode().
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      // Empty lists are skipped entirely. Messages that differ only in which lists are empty, all
      // of them empty, still hash alike, which matches equals.
      if (getPauseCount() > 0) {
        hash = (37 * hash) + PAUSE_FIELD_NUMBER;
        hash = (53 * hash) + getPauseList().hashCode();
      }
      if (getSampleCount() > 0) {
        hash = (37 * hash) + SAMPLE_FIELD_NUMBER;
        hash = (53 * hash) + getSampleList().hashCode();
      }
      if (getPowerModeChangeCount() > 0) {
        hash = (37 * hash) + POWER_MODE_CHANGE_FIELD_NUMBER;
        hash = (53 * hash) + getPowerModeChangeList().hashCode();
      }
      hash = (29 * hash) + unknownFields.hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * The parseFrom overloads for ByteBuffer, ByteString and byte[] all use PARSER. Malformed
     * input surfaces as InvalidProtocolBufferException.
     */
    public static ScoreData parseFrom(
        java.nio.ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ScoreData parseFrom(
        java.nio.ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ScoreData parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ScoreData parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ScoreData parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static ScoreData parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static ScoreData parseFrom(java.io.InputStream input)
        throws IOException {
      // Reads the rest of the stream as one message. Unlike the byte-based overloads, this one
      // rethrows plain I/O failures as IOException instead of wrapping them.
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ScoreData parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }
    public static ScoreData parseDelimitedFrom(java.io.InputStream input)
        throws IOException {
      // Reads a varint length prefix first and then exactly that many bytes, so several messages
      // can sit back to back in one stream. A stream already at its end yields null.
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input);
    }
    public static ScoreData parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static ScoreData parseFrom(
        CodedInputStream input)
        throws IOException {
      // For a CodedInputStream the caller keeps control of its position and limits; parsing reads
      // until tag 0 or an end-group tag.
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input);
    }
    public static ScoreData parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageV3
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Lets reflective code get a fresh builder from any instance; it does not copy this instance's
     * contents.
     */
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Goes through toBuilder on the default instance, which takes the shortcut and skips any
      // merge.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(ScoreData prototype) {
      // The new builder starts by sharing the prototype's immutable lists and copies one only when
      // it is first edited.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() {
      // The default instance has nothing to copy, so it gets an empty Builder. Any other instance
      // is merged into a new one.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      // Used when this message is a field inside another builder. The parent is told of changes so
      // that its own cached state is invalidated.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * <pre>
     * Score Data
     * </pre>
     *
     * <code>message ScoreData</code>
     */
    public static final class Builder extends
        GeneratedMessageV3.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:Tacx.Model.Scores.ScoreData)
        ScoreDataOrBuilder {
      /**
       * The Builder shares the same static descriptor as the message, so reflection sees the same
       * fields on both.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return ScoreDataProtos.internal_static_Tacx_Model_Scores_ScoreData_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return ScoreDataProtos.internal_static_Tacx_Model_Scores_ScoreData_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                ScoreData.class, ScoreData.Builder.class);
      }

      // Construct using ScoreData.newBuilder()
      private Builder() {
        // Normally the lists stay in plain-list mode; see maybeForceBuilderInitialization for the
        // one exception.
        maybeForceBuilderInitialization();
      }

      private Builder(
          BuilderParent parent) {
        // Links this builder to its parent before any field builder is created.
        // getParentForChildren then passes change notices upward.
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        // alwaysUseFieldBuilders is a static library flag. When set, all three lists go straight
        // into RepeatedFieldBuilderV3 form and the plain-list branches below are not used.
        if (ScoreData.alwaysUseFieldBuilders) {
          getPauseFieldBuilder();
          getSampleFieldBuilder();
          getPowerModeChangeFieldBuilder();
        }
      }
      public Builder clear() {
        // The base clear resets unknown fields. Each list then returns to empty in whichever mode
        // it is in.
        super.clear();
        if (pauseBuilder_ == null) {
          // Sharing the immutable empty list is safe because the cleared bit forces
          // ensurePauseIsMutable to copy before the next edit.
          pause_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          pauseBuilder_.clear();
        }
        if (sampleBuilder_ == null) {
          sample_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
        } else {
          sampleBuilder_.clear();
        }
        if (powerModeChangeBuilder_ == null) {
          powerModeChange_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
        } else {
          powerModeChangeBuilder_.clear();
        }
        return this;
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return ScoreDataProtos.internal_static_Tacx_Model_Scores_ScoreData_descriptor;
      }

      public ScoreData getDefaultInstanceForType() {
        return ScoreData.getDefaultInstance();
      }

      public ScoreData build() {
        // Validates the result of buildPartial. isInitialized is always true here, so build never
        // throws the uninitialized-message exception.
        ScoreData result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      public ScoreData buildPartial() {
        // The message takes its unknown fields from the builder in the constructor; the lists are
        // filled in below.
        ScoreData result = new ScoreData(this);
        int from_bitField0_ = bitField0_;
        if (pauseBuilder_ == null) {
          // If the builder owns a mutable list, the list is wrapped and the bit is cleared before
          // being shared. Later edits to the builder copy it first, so the built message never
          // changes. For example, build, then addPause: the new pause lands in a fresh ArrayList
          // and the message still holds the old contents.
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            pause_ = Collections.unmodifiableList(pause_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.pause_ = pause_;
        } else {
          // In field-builder mode the builder produces a list of freshly built elements.
          result.pause_ = pauseBuilder_.build();
        }
        if (sampleBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002)) {
            sample_ = Collections.unmodifiableList(sample_);
            bitField0_ = (bitField0_ & ~0x00000002);
          }
          result.sample_ = sample_;
        } else {
          result.sample_ = sampleBuilder_.build();
        }
        if (powerModeChangeBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004)) {
            powerModeChange_ = Collections.unmodifiableList(powerModeChange_);
            bitField0_ = (bitField0_ & ~0x00000004);
          }
          result.powerModeChange_ = powerModeChange_;
        } else {
          result.powerModeChange_ = powerModeChangeBuilder_.build();
        }
        // Tells the base class a message was built, so later changes can notify the parent again.
        onBuilt();
        return result;
      }

      public Builder clone() {
        // Clones through the base class, which rebuilds the builder from the current content; the
        // cast only narrows the return type.
        return (Builder) super.clone();
      }
      /**
       * The reflective setters use the field accessor table and add nothing of their own; the
       * casts keep chained calls typed as this Builder.
       */
      public Builder setField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.setField(field, value);
      }
      public Builder clearField(
          Descriptors.FieldDescriptor field) {
        return (Builder) super.clearField(field);
      }
      public Builder clearOneof(
          Descriptors.OneofDescriptor oneof) {
        return (Builder) super.clearOneof(oneof);
      }
      public Builder setRepeatedField(
          Descriptors.FieldDescriptor field,
          int index, Object value) {
        return (Builder) super.setRepeatedField(field, index, value);
      }
      public Builder addRepeatedField(
          Descriptors.FieldDescriptor field,
          Object value) {
        return (Builder) super.addRepeatedField(field, value);
      }
      public Builder mergeFrom(Message other) {
        // A ScoreData takes the typed path below. Any other message goes through the base class's
        // reflective merge, which requires a matching descriptor.
        if (other instanceof ScoreData) {
          return mergeFrom((ScoreData)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(ScoreData other) {
        // Merging the default instance changes nothing, so the method returns at once without
        // notifying.
        if (other == ScoreData.getDefaultInstance()) return this;
        if (pauseBuilder_ == null) {
          // Repeated fields merge by appending. Merging [c] into [a, b] gives [a, b, c]; nothing
          // is replaced or deduplicated.
          if (!other.pause_.isEmpty()) {
            if (pause_.isEmpty()) {
              // When this list is empty, the other message's immutable list is adopted without
              // copying. Clearing the bit makes the next edit copy it first.
              pause_ = other.pause_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensurePauseIsMutable();
              pause_.addAll(other.pause_);
            }
            onChanged();
          }
        } else {
          if (!other.pause_.isEmpty()) {
            // An empty field builder is dropped and the other list is adopted directly. A new
            // field builder is made only when the global flag forces builder mode.
            if (pauseBuilder_.isEmpty()) {
              pauseBuilder_.dispose();
              pauseBuilder_ = null;
              pause_ = other.pause_;
              bitField0_ = (bitField0_ & ~0x00000001);
              pauseBuilder_ = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getPauseFieldBuilder() : null;
            } else {
              // A non-empty field builder appends each incoming message in order.
              pauseBuilder_.addAllMessages(other.pause_);
            }
          }
        }
        if (sampleBuilder_ == null) {
          if (!other.sample_.isEmpty()) {
            if (sample_.isEmpty()) {
              sample_ = other.sample_;
              bitField0_ = (bitField0_ & ~0x00000002);
            } else {
              ensureSampleIsMutable();
              sample_.addAll(other.sample_);
            }
            onChanged();
          }
        } else {
          if (!other.sample_.isEmpty()) {
            if (sampleBuilder_.isEmpty()) {
              sampleBuilder_.dispose();
              sampleBuilder_ = null;
              sample_ = other.sample_;
              bitField0_ = (bitField0_ & ~0x00000002);
              sampleBuilder_ = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getSampleFieldBuilder() : null;
            } else {
              sampleBuilder_.addAllMessages(other.sample_);
            }
          }
        }
        if (powerModeChangeBuilder_ == null) {
          if (!other.powerModeChange_.isEmpty()) {
            if (powerModeChange_.isEmpty()) {
              powerModeChange_ = other.powerModeChange_;
              bitField0_ = (bitField0_ & ~0x00000004);
            } else {
              ensurePowerModeChangeIsMutable();
              powerModeChange_.addAll(other.powerModeChange_);
            }
            onChanged();
          }
        } else {
          if (!other.powerModeChange_.isEmpty()) {
            if (powerModeChangeBuilder_.isEmpty()) {
              powerModeChangeBuilder_.dispose();
              powerModeChangeBuilder_ = null;
              powerModeChange_ = other.powerModeChange_;
              bitField0_ = (bitField0_ & ~0x00000004);
              powerModeChangeBuilder_ = 
                GeneratedMessageV3.alwaysUseFieldBuilders ?
                   getPowerModeChangeFieldBuilder() : null;
            } else {
              powerModeChangeBuilder_.addAllMessages(other.powerModeChange_);
            }
          }
        }
        // Unknown fields from the other message are merged last. The final onChanged also covers
        // merges that touched only unknown fields.
        this.mergeUnknownFields(other.unknownFields);
        onChanged();
        return this;
      }

      /**
       * With no required fields, a builder can always be built.
       */
      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        ScoreData parsedMessage = null;
        try {
          // parsePartialFrom skips the initialization check and runs the parsing constructor.
          parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // On a parse error, the fields read before the failure are recovered. unwrapIOException
          // rethrows the underlying IOException when the error wrapped one.
          parsedMessage = (ScoreData) e.getUnfinishedMessage();
          throw e.unwrapIOException();
        } finally {
          // Runs before the exception leaves, so the builder keeps all data that was parsed
          // successfully even when the call throws.
          if (parsedMessage != null) {
            mergeFrom(parsedMessage);
          }
        }
        return this;
      }
      /**
       * Bit 0x1, 0x2 and 0x4 say that pause_, sample_ and powerModeChange_ are ArrayLists owned by
       * this builder and may be changed in place. A clear bit means the list may be shared and
       * must be copied before any edit.
       */
      private int bitField0_;

      /**
       * Starts empty and shared; it becomes null once getPauseFieldBuilder hands the elements over
       * to pauseBuilder_.
       */
      private List<PauseProtos.Pause> pause_ =
        Collections.emptyList();
      private void ensurePauseIsMutable() {
        // Copy on write: the first edit after a share copies the list once and sets the bit. Later
        // edits change that copy directly, until buildPartial or a share clears the bit again.
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          pause_ = new ArrayList<PauseProtos.Pause>(pause_);
          bitField0_ |= 0x00000001;
         }
      }

      /**
       * Null while pauses are kept as a plain list. Once created, all pause access goes through
       * it, until mergeFrom drops an empty one.
       */
      private RepeatedFieldBuilderV3<
          PauseProtos.Pause, PauseProtos.Pause.Builder, PauseProtos.PauseOrBuilder> pauseBuilder_;

      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public List<PauseProtos.Pause> getPauseList() {
        if (pauseBuilder_ == null) {
          // A read-only view, not a copy, so callers cannot change the builder through it.
          return Collections.unmodifiableList(pause_);
        } else {
          return pauseBuilder_.getMessageList();
        }
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public int getPauseCount() {
        if (pauseBuilder_ == null) {
          // Each accessor checks the mode first, because pause_ is null whenever pauseBuilder_ is
          // active.
          return pause_.size();
        } else {
          return pauseBuilder_.getCount();
        }
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public PauseProtos.Pause getPause(int index) {
        if (pauseBuilder_ == null) {
          return pause_.get(index);
        } else {
          return pauseBuilder_.getMessage(index);
        }
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public Builder setPause(
          int index, PauseProtos.Pause value) {
        if (pauseBuilder_ == null) {
          // In list mode a null is rejected before the list is copied, so the failed call leaves
          // the builder unchanged.
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePauseIsMutable();
          pause_.set(index, value);
          onChanged();
        } else {
          pauseBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public Builder setPause(
          int index, PauseProtos.Pause.Builder builderForValue) {
        if (pauseBuilder_ == null) {
          ensurePauseIsMutable();
          // builderForValue is built at call time. Later edits to that builder do not reach the
          // stored element.
          pause_.set(index, builderForValue.build());
          onChanged();
        } else {
          pauseBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public Builder addPause(PauseProtos.Pause value) {
        if (pauseBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          // Appends at the end; onChanged notifies any parent builder and invalidates its cached
          // state.
          ensurePauseIsMutable();
          pause_.add(value);
          onChanged();
        } else {
          pauseBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public Builder addPause(
          int index, PauseProtos.Pause value) {
        if (pauseBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePauseIsMutable();
          // Valid insertion indexes run from 0 to getPauseCount(). Index 0 puts the new pause
          // first, and existing elements shift right.
          pause_.add(index, value);
          onChanged();
        } else {
          pauseBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public Builder addPause(
          PauseProtos.Pause.Builder builderForValue) {
        if (pauseBuilder_ == null) {
          ensurePauseIsMutable();
          pause_.add(builderForValue.build());
          onChanged();
        } else {
          pauseBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public Builder addPause(
          int index, PauseProtos.Pause.Builder builderForValue) {
        if (pauseBuilder_ == null) {
          ensurePauseIsMutable();
          pause_.add(index, builderForValue.build());
          onChanged();
        } else {
          pauseBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public Builder addAllPause(
          Iterable<? extends PauseProtos.Pause> values) {
        if (pauseBuilder_ == null) {
          ensurePauseIsMutable();
          // Appends each element of values in iteration order to the private copy ensured just
          // above.
          AbstractMessageLite.Builder.addAll(
              values, pause_);
          onChanged();
        } else {
          pauseBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public Builder clearPause() {
        if (pauseBuilder_ == null) {
          // Shares the empty list instead of clearing in place. Clearing the bit makes the next
          // add allocate a fresh list.
          pause_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          pauseBuilder_.clear();
        }
        return this;
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public Builder removePause(int index) {
        if (pauseBuilder_ == null) {
          ensurePauseIsMutable();
          // Removes by position; elements after the index shift left by one.
          pause_.remove(index);
          onChanged();
        } else {
          pauseBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public PauseProtos.Pause.Builder getPauseBuilder(
          int index) {
        // Asking for an element builder switches this list to field-builder mode for good. Edits
        // through the returned builder appear in the next build.
        return getPauseFieldBuilder().getBuilder(index);
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public PauseProtos.PauseOrBuilder getPauseOrBuilder(
          int index) {
        if (pauseBuilder_ == null) {
          return pause_.get(index);
        } else {
          return pauseBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public List<? extends PauseProtos.PauseOrBuilder> 
           getPauseOrBuilderList() {
        if (pauseBuilder_ != null) {
          return pauseBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(pause_);
        }
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public PauseProtos.Pause.Builder addPauseBuilder() {
        // Appends a default Pause and returns its live builder. Setting values on it fills in that
        // new last element.
        return getPauseFieldBuilder().addBuilder(
            PauseProtos.Pause.getDefaultInstance());
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public PauseProtos.Pause.Builder addPauseBuilder(
          int index) {
        return getPauseFieldBuilder().addBuilder(
            index, PauseProtos.Pause.getDefaultInstance());
      }
      /**
       * <pre>
       * Array of pauses
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.Pause pause = 1;</code>
       */
      public List<PauseProtos.Pause.Builder> 
           getPauseBuilderList() {
        // Returns the live builders of every element, creating them as needed; this also forces
        // field-builder mode.
        return getPauseFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          PauseProtos.Pause, PauseProtos.Pause.Builder, PauseProtos.PauseOrBuilder> 
          getPauseFieldBuilder() {
        if (pauseBuilder_ == null) {
          // The field builder takes over the current list. The bit tells it whether it may change
          // that list in place or must copy it first.
          pauseBuilder_ = new RepeatedFieldBuilderV3<
              PauseProtos.Pause, PauseProtos.Pause.Builder, PauseProtos.PauseOrBuilder>(
                  pause_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          // From now on pause_ is unused. Every accessor sees a non-null pauseBuilder_ and
          // delegates to it.
          pause_ = null;
        }
        return pauseBuilder_;
      }

      /**
       * Sample list in plain-list mode, shared and empty at first, and handled exactly like pause_
       * but tracked by bit 0x2.
       */
      private List<ScoreSampleProtos.ScoreSample> sample_ =
        Collections.emptyList();
      private void ensureSampleIsMutable() {
        // Copy on write for samples: a shared or frozen list is copied into a fresh ArrayList once
        // before the first edit.
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          sample_ = new ArrayList<ScoreSampleProtos.ScoreSample>(sample_);
          bitField0_ |= 0x00000002;
         }
      }

      /**
       * Null until a sample builder is requested; while non-null it holds every sample and sample_
       * is null.
       */
      private RepeatedFieldBuilderV3<
          ScoreSampleProtos.ScoreSample, ScoreSampleProtos.ScoreSample.Builder, ScoreSampleProtos.ScoreSampleOrBuilder> sampleBuilder_;

      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public List<ScoreSampleProtos.ScoreSample> getSampleList() {
        if (sampleBuilder_ == null) {
          // Read-only view of the current sample list; editing happens only through the Builder
          // methods.
          return Collections.unmodifiableList(sample_);
        } else {
          return sampleBuilder_.getMessageList();
        }
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public int getSampleCount() {
        if (sampleBuilder_ == null) {
          return sample_.size();
        } else {
          return sampleBuilder_.getCount();
        }
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public ScoreSampleProtos.ScoreSample getSample(int index) {
        if (sampleBuilder_ == null) {
          return sample_.get(index);
        } else {
          return sampleBuilder_.getMessage(index);
        }
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public Builder setSample(
          int index, ScoreSampleProtos.ScoreSample value) {
        if (sampleBuilder_ == null) {
          // Null is checked before the copy, so a rejected call neither copies nor changes the
          // sample list.
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSampleIsMutable();
          sample_.set(index, value);
          onChanged();
        } else {
          sampleBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public Builder setSample(
          int index, ScoreSampleProtos.ScoreSample.Builder builderForValue) {
        if (sampleBuilder_ == null) {
          ensureSampleIsMutable();
          // The sample builder is built once, here; it is not linked to the stored element
          // afterwards.
          sample_.set(index, builderForValue.build());
          onChanged();
        } else {
          sampleBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public Builder addSample(ScoreSampleProtos.ScoreSample value) {
        if (sampleBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSampleIsMutable();
          // Appends one sample; order of addition is the order writeTo later emits.
          sample_.add(value);
          onChanged();
        } else {
          sampleBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public Builder addSample(
          int index, ScoreSampleProtos.ScoreSample value) {
        if (sampleBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureSampleIsMutable();
          // Valid indexes run from 0 to getSampleCount(); any other index throws from the list.
          sample_.add(index, value);
          onChanged();
        } else {
          sampleBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public Builder addSample(
          ScoreSampleProtos.ScoreSample.Builder builderForValue) {
        if (sampleBuilder_ == null) {
          ensureSampleIsMutable();
          sample_.add(builderForValue.build());
          onChanged();
        } else {
          sampleBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public Builder addSample(
          int index, ScoreSampleProtos.ScoreSample.Builder builderForValue) {
        if (sampleBuilder_ == null) {
          ensureSampleIsMutable();
          sample_.add(index, builderForValue.build());
          onChanged();
        } else {
          sampleBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public Builder addAllSample(
          Iterable<? extends ScoreSampleProtos.ScoreSample> values) {
        if (sampleBuilder_ == null) {
          ensureSampleIsMutable();
          // Samples from values are appended in their iteration order after the current ones.
          AbstractMessageLite.Builder.addAll(
              values, sample_);
          onChanged();
        } else {
          sampleBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public Builder clearSample() {
        if (sampleBuilder_ == null) {
          // Resets to the shared empty list and clears bit 0x2, so the next add starts a new
          // private list.
          sample_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000002);
          onChanged();
        } else {
          sampleBuilder_.clear();
        }
        return this;
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public Builder removeSample(int index) {
        if (sampleBuilder_ == null) {
          ensureSampleIsMutable();
          sample_.remove(index);
          onChanged();
        } else {
          sampleBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public ScoreSampleProtos.ScoreSample.Builder getSampleBuilder(
          int index) {
        // Switches samples to field-builder mode for good and returns the live builder of the
        // element at index.
        return getSampleFieldBuilder().getBuilder(index);
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public ScoreSampleProtos.ScoreSampleOrBuilder getSampleOrBuilder(
          int index) {
        if (sampleBuilder_ == null) {
          return sample_.get(index);
        } else {
          return sampleBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public List<? extends ScoreSampleProtos.ScoreSampleOrBuilder> 
           getSampleOrBuilderList() {
        if (sampleBuilder_ != null) {
          return sampleBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(sample_);
        }
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public ScoreSampleProtos.ScoreSample.Builder addSampleBuilder() {
        // Appends a default ScoreSample and hands back its builder for in-place editing.
        return getSampleFieldBuilder().addBuilder(
            ScoreSampleProtos.ScoreSample.getDefaultInstance());
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public ScoreSampleProtos.ScoreSample.Builder addSampleBuilder(
          int index) {
        return getSampleFieldBuilder().addBuilder(
            index, ScoreSampleProtos.ScoreSample.getDefaultInstance());
      }
      /**
       * <pre>
       * Array of samples points
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.ScoreSample sample = 2;</code>
       */
      public List<ScoreSampleProtos.ScoreSample.Builder> 
           getSampleBuilderList() {
        return getSampleFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          ScoreSampleProtos.ScoreSample, ScoreSampleProtos.ScoreSample.Builder, ScoreSampleProtos.ScoreSampleOrBuilder> 
          getSampleFieldBuilder() {
        if (sampleBuilder_ == null) {
          // Hands sample_ over to the new field builder, passing bit 0x2 so it knows whether the
          // list is its own to change.
          sampleBuilder_ = new RepeatedFieldBuilderV3<
              ScoreSampleProtos.ScoreSample, ScoreSampleProtos.ScoreSample.Builder, ScoreSampleProtos.ScoreSampleOrBuilder>(
                  sample_,
                  ((bitField0_ & 0x00000002) == 0x00000002),
                  getParentForChildren(),
                  isClean());
          // sample_ must stay null afterwards, since every accessor chooses its path by whether
          // sampleBuilder_ is null.
          sample_ = null;
        }
        return sampleBuilder_;
      }

      /**
       * Power mode change list in plain-list mode, tracked by bit 0x4 with the same copy-on-write
       * rules as the other two lists.
       */
      private List<PowerModeChangeProtos.PowerModeChange> powerModeChange_ =
        Collections.emptyList();
      private void ensurePowerModeChangeIsMutable() {
        // The first edit after a share copies the list and sets bit 0x4; later edits reuse that
        // copy.
        if (!((bitField0_ & 0x00000004) == 0x00000004)) {
          powerModeChange_ = new ArrayList<PowerModeChangeProtos.PowerModeChange>(powerModeChange_);
          bitField0_ |= 0x00000004;
         }
      }

      /**
       * Null until a nested builder is requested for a power mode change; once set, it owns every
       * element.
       */
      private RepeatedFieldBuilderV3<
          PowerModeChangeProtos.PowerModeChange, PowerModeChangeProtos.PowerModeChange.Builder, PowerModeChangeProtos.PowerModeChangeOrBuilder> powerModeChangeBuilder_;

      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public List<PowerModeChangeProtos.PowerModeChange> getPowerModeChangeList() {
        if (powerModeChangeBuilder_ == null) {
          // Read-only view of the current power mode change list.
          return Collections.unmodifiableList(powerModeChange_);
        } else {
          return powerModeChangeBuilder_.getMessageList();
        }
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public int getPowerModeChangeCount() {
        if (powerModeChangeBuilder_ == null) {
          return powerModeChange_.size();
        } else {
          return powerModeChangeBuilder_.getCount();
        }
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public PowerModeChangeProtos.PowerModeChange getPowerModeChange(int index) {
        if (powerModeChangeBuilder_ == null) {
          return powerModeChange_.get(index);
        } else {
          return powerModeChangeBuilder_.getMessage(index);
        }
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public Builder setPowerModeChange(
          int index, PowerModeChangeProtos.PowerModeChange value) {
        if (powerModeChangeBuilder_ == null) {
          // Null is rejected before any copy, leaving the list unchanged on failure.
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePowerModeChangeIsMutable();
          powerModeChange_.set(index, value);
          onChanged();
        } else {
          powerModeChangeBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public Builder setPowerModeChange(
          int index, PowerModeChangeProtos.PowerModeChange.Builder builderForValue) {
        if (powerModeChangeBuilder_ == null) {
          ensurePowerModeChangeIsMutable();
          // The passed builder is built once; later edits to it do not affect this list.
          powerModeChange_.set(index, builderForValue.build());
          onChanged();
        } else {
          powerModeChangeBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public Builder addPowerModeChange(PowerModeChangeProtos.PowerModeChange value) {
        if (powerModeChangeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePowerModeChangeIsMutable();
          // Appends one event; writeTo emits events in this same order as field 3.
          powerModeChange_.add(value);
          onChanged();
        } else {
          powerModeChangeBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public Builder addPowerModeChange(
          int index, PowerModeChangeProtos.PowerModeChange value) {
        if (powerModeChangeBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensurePowerModeChangeIsMutable();
          // Valid indexes run from 0 to getPowerModeChangeCount(); later events shift right.
          powerModeChange_.add(index, value);
          onChanged();
        } else {
          powerModeChangeBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public Builder addPowerModeChange(
          PowerModeChangeProtos.PowerModeChange.Builder builderForValue) {
        if (powerModeChangeBuilder_ == null) {
          ensurePowerModeChangeIsMutable();
          powerModeChange_.add(builderForValue.build());
          onChanged();
        } else {
          powerModeChangeBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public Builder addPowerModeChange(
          int index, PowerModeChangeProtos.PowerModeChange.Builder builderForValue) {
        if (powerModeChangeBuilder_ == null) {
          ensurePowerModeChangeIsMutable();
          powerModeChange_.add(index, builderForValue.build());
          onChanged();
        } else {
          powerModeChangeBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public Builder addAllPowerModeChange(
          Iterable<? extends PowerModeChangeProtos.PowerModeChange> values) {
        if (powerModeChangeBuilder_ == null) {
          ensurePowerModeChangeIsMutable();
          // Appends each event from values in iteration order.
          AbstractMessageLite.Builder.addAll(
              values, powerModeChange_);
          onChanged();
        } else {
          powerModeChangeBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public Builder clearPowerModeChange() {
        if (powerModeChangeBuilder_ == null) {
          // Returns to the shared empty list and clears bit 0x4, so the next add allocates a new
          // list.
          powerModeChange_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000004);
          onChanged();
        } else {
          powerModeChangeBuilder_.clear();
        }
        return this;
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public Builder removePowerModeChange(int index) {
        if (powerModeChangeBuilder_ == null) {
          ensurePowerModeChangeIsMutable();
          // Removes by position; events after the index shift left by one.
          powerModeChange_.remove(index);
          onChanged();
        } else {
          powerModeChangeBuilder_.remove(index);
        }
        return this;
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public PowerModeChangeProtos.PowerModeChange.Builder getPowerModeChangeBuilder(
          int index) {
        // Forces field-builder mode for power mode changes and returns the live builder at index.
        return getPowerModeChangeFieldBuilder().getBuilder(index);
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public PowerModeChangeProtos.PowerModeChangeOrBuilder getPowerModeChangeOrBuilder(
          int index) {
        if (powerModeChangeBuilder_ == null) {
          // Reads directly from the plain list when no field builder exists.
          return powerModeChange_.get(index);  } else {
          return powerModeChangeBuilder_.getMessageOrBuilder(index);
        }
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public List<? extends PowerModeChangeProtos.PowerModeChangeOrBuilder> 
           getPowerModeChangeOrBuilderList() {
        if (powerModeChangeBuilder_ != null) {
          return powerModeChangeBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(powerModeChange_);
        }
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public PowerModeChangeProtos.PowerModeChange.Builder addPowerModeChangeBuilder() {
        // Appends a default PowerModeChange and returns its builder for in-place editing.
        return getPowerModeChangeFieldBuilder().addBuilder(
            PowerModeChangeProtos.PowerModeChange.getDefaultInstance());
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public PowerModeChangeProtos.PowerModeChange.Builder addPowerModeChangeBuilder(
          int index) {
        return getPowerModeChangeFieldBuilder().addBuilder(
            index, PowerModeChangeProtos.PowerModeChange.getDefaultInstance());
      }
      /**
       * <pre>
       * Array of power mode change events
       * </pre>
       *
       * <code>repeated .Tacx.Model.Scores.PowerModeChange power_mode_change = 3;</code>
       */
      public List<PowerModeChangeProtos.PowerModeChange.Builder> 
           getPowerModeChangeBuilderList() {
        return getPowerModeChangeFieldBuilder().getBuilderList();
      }
      private RepeatedFieldBuilderV3<
          PowerModeChangeProtos.PowerModeChange, PowerModeChangeProtos.PowerModeChange.Builder, PowerModeChangeProtos.PowerModeChangeOrBuilder> 
          getPowerModeChangeFieldBuilder() {
        if (powerModeChangeBuilder_ == null) {
          // Gives powerModeChange_ to the field builder, passing bit 0x4 as ownership of the list.
          powerModeChangeBuilder_ = new RepeatedFieldBuilderV3<
              PowerModeChangeProtos.PowerModeChange, PowerModeChangeProtos.PowerModeChange.Builder, PowerModeChangeProtos.PowerModeChangeOrBuilder>(
                  powerModeChange_,
                  ((bitField0_ & 0x00000004) == 0x00000004),
                  getParentForChildren(),
                  isClean());
          // Setting the list to null makes every later access go through powerModeChangeBuilder_.
          powerModeChange_ = null;
        }
        return powerModeChangeBuilder_;
      }
      public final Builder setUnknownFields(
          final UnknownFieldSet unknownFields) {
        // setUnknownFields replaces all unknown fields; mergeUnknownFields below adds to them.
        // Both only narrow the base return type.
        return super.setUnknownFields(unknownFields);
      }

      public final Builder mergeUnknownFields(
          final UnknownFieldSet unknownFields) {
        return super.mergeUnknownFields(unknownFields);
      }


      // @@protoc_insertion_point(builder_scope:Tacx.Model.Scores.ScoreData)
    }

    // @@protoc_insertion_point(class_scope:Tacx.Model.Scores.ScoreData)
    private static final ScoreData DEFAULT_INSTANCE;
    static {
      // The shared empty message: all lists are empty immutable lists. newBuilder and mergeFrom
      // compare against it by identity.
      DEFAULT_INSTANCE = new ScoreData();
    }

    public static ScoreData getDefaultInstance() {
      // Every call returns the same object, so an identity check against it is reliable.
      return DEFAULT_INSTANCE;
    }

    @Deprecated public static final Parser<ScoreData>
        PARSER = new AbstractParser<ScoreData>() {
      public ScoreData parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // Builds the message from the stream. A failure carries the partial result inside the
        // thrown exception.
        return new ScoreData(input, extensionRegistry);
      }
    };

    public static Parser<ScoreData> parser() {
      return PARSER;
    }

    @Override
    public Parser<ScoreData> getParserForType() {
      return PARSER;
    }

    public ScoreData getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Set once by the static block and then read by getDescriptor and the field accessor table.
   */
  private static final Descriptors.Descriptor
    internal_static_Tacx_Model_Scores_ScoreData_descriptor;
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_Tacx_Model_Scores_ScoreData_fieldAccessorTable;

  public static Descriptors.FileDescriptor
      getDescriptor() {
    // Returns the file descriptor stored by the assigner during class initialization.
    return descriptor;
  }
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized description of this file's message type that internalBuildGeneratedFileFrom
    // parses. It must agree with the field numbers and accessor names used in this file, or
    // reflection and parsing will disagree.
    String[] descriptorData = {
      "\n\020score_data.proto\022\021Tacx.Model.Scores\032\013p" +
      "ause.proto\032\022score_sample.proto\032\027power_mo" +
      "de_change.proto\"\243\001\n\tScoreData\022\'\n\005pause\030\001" +
      " \003(\0132\030.Tacx.Model.Scores.Pause\022.\n\006sample" +
      "\030\002 \003(\0132\036.Tacx.Model.Scores.ScoreSample\022=" +
      "\n\021power_mode_change\030\003 \003(\0132\".Tacx.Model.S" +
      "cores.PowerModeChangeB!\n\016com.tacx.modelB\017" +
      "ScoreDataProtos"
    };
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.    InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // Builds the file descriptor with the three dependency descriptors passed in, so field types
    // that refer to Pause, ScoreSample and PowerModeChange resolve.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
          PauseProtos.getDescriptor(),
          ScoreSampleProtos.getDescriptor(),
          PowerModeChangeProtos.getDescriptor(),
        }, assigner);
    // The message type at index 0 of this file is ScoreData, so this is the descriptor both the
    // message and the Builder report.
    internal_static_Tacx_Model_Scores_ScoreData_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // The names are the CamelCase forms of the three fields. Reflection turns "Pause" into calls
    // such as getPauseList, so renaming an accessor breaks reflective access.
    internal_static_Tacx_Model_Scores_ScoreData_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_Tacx_Model_Scores_ScoreData_descriptor,
        new String[] { "Pause", "Sample", "PowerModeChange", });
    // Touches each dependency's descriptor so that their static setup has surely completed before
    // this class is used.
    PauseProtos.getDescriptor();
    ScoreSampleProtos.getDescriptor();
    PowerModeChangeProtos.getDescriptor();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
