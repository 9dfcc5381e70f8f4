/*
 * Defines a float-only settings message for heart rate with ten optional fields: minimum, maximum,
 * threshold, lower and higher limits, and five zones, each remembered as present or absent. A
 * static block builds the file descriptor from serialized bytes and binds the message descriptor
 * and a reflection accessor table that the message and its Builder read. Code builds instances
 * through Builder setters and buildPartial. It reads them from bytes through PARSER, which runs
 * the private parsing constructor. A message writes itself back with writeTo, and
 * getSerializedSize gives the matching byte count. Presence bits in bitField0_ decide which fields
 * get written, compared, hashed and merged.
 */
package com.evrevio.model;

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
import com.google.protobuf.UnknownFieldSet;

import java.nio.ByteBuffer;

/**
 * Holder of the descriptor for {@code score_heartrate_settings.proto}
 * and its {@code Tacx.Model.Scores.ScoreHeartrateSettings} message.
 */
public final class ScoreHeartrateSettingsProtos {
  /**
   * The holder has only static members, so the private constructor stops anyone from creating an
   * instance.
   */
  private ScoreHeartrateSettingsProtos() {}
  /**
   * The message declares no extensions, so this leaves the registry unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * ExtensionRegistry is a subtype of ExtensionRegistryLite, so this overload only forwards to the
   * lite one and also adds nothing.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Both the immutable message and its Builder implement this interface, so read-only code can
   * take either. Every getter returns 0 for an absent field, so callers that need to tell "absent"
   * from "set to 0" must check the matching has method first.
   */
  public interface ScoreHeartrateSettingsOrBuilder extends
      MessageOrBuilder {

    /**
     * <code>optional float minimum = 1;</code>
     */
    boolean hasMinimum();
    /**
     * <code>optional float minimum = 1;</code>
     */
    float getMinimum();

    /**
     * <code>optional float maximum = 2;</code>
     */
    boolean hasMaximum();
    /**
     * <code>optional float maximum = 2;</code>
     */
    float getMaximum();

    /**
     * <code>optional float threshold = 3;</code>
     */
    boolean hasThreshold();
    /**
     * <code>optional float threshold = 3;</code>
     */
    float getThreshold();

    /**
     * <code>optional float lower_limit = 4;</code>
     */
    boolean hasLowerLimit();
    /**
     * <code>optional float lower_limit = 4;</code>
     */
    float getLowerLimit();

    /**
     * <code>optional float higher_limit = 5;</code>
     */
    boolean hasHigherLimit();
    /**
     * <code>optional float higher_limit = 5;</code>
     */
    float getHigherLimit();

    /**
     * <code>optional float zone_1 = 6;</code>
     */
    boolean hasZone1();
    /**
     * <code>optional float zone_1 = 6;</code>
     */
    float getZone1();

    /**
     * <code>optional float zone_2 = 7;</code>
     */
    boolean hasZone2();
    /**
     * <code>optional float zone_2 = 7;</code>
     */
    float getZone2();

    /**
     * <code>optional float zone_3 = 8;</code>
     */
    boolean hasZone3();
    /**
     * <code>optional float zone_3 = 8;</code>
     */
    float getZone3();

    /**
     * <code>optional float zone_4 = 9;</code>
     */
    boolean hasZone4();
    /**
     * <code>optional float zone_4 = 9;</code>
     */
    float getZone4();

    /**
     * <code>optional float zone_5 = 10;</code>
     */
    boolean hasZone5();
    /**
     * <code>optional float zone_5 = 10;</code>
     */
    float getZone5();
  }
  /**
   * <pre>
   * A heartrate settings message
   * </pre>
   *
   * Protobuf type {@code Tacx.Model.Scores.ScoreHeartrateSettings}
   */
  public  static final class ScoreHeartrateSettings extends
      GeneratedMessageV3 implements
      ScoreHeartrateSettingsOrBuilder {
  /**
   * A fixed serial version keeps Java serialization of the message class stable across rebuilds.
   */
  private static final long serialVersionUID = 0L;
    // Use ScoreHeartrateSettings.newBuilder() to construct.
    private ScoreHeartrateSettings(GeneratedMessageV3.Builder<?> builder) {
      // Only buildPartial calls this. It copies field values and presence bits into the new object
      // after this returns.
      super(builder);
    }
    /**
     * This starts every float at 0 and leaves bitField0_ at 0, so nothing is marked present. The
     * default instance and the parsing constructor both begin from this state.
     */
    private ScoreHeartrateSettings() {
      minimum_ = 0F;
      maximum_ = 0F;
      threshold_ = 0F;
      lowerLimit_ = 0F;
      higherLimit_ = 0F;
      zone1_ = 0F;
      zone2_ = 0F;
      zone3_ = 0F;
      zone4_ = 0F;
      zone5_ = 0F;
    }

    /**
     * These are the fields read from the wire whose tags matched no known case. writeTo writes
     * them back out, and equals and hashCode take them into account.
     */
    @Override
    public final UnknownFieldSet
    getUnknownFields() {
      return this.unknownFields;
    }
    /**
     * This reads one message from the stream, tag by tag, until the input ends. Known tags fill
     * fields and set presence bits, and any other tag goes to the unknown-field set.
     */
    private ScoreHeartrateSettings(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // Calling this() first means any field missing from the input keeps the value 0 and stays
      // marked absent.
      this();
      // A null registry is rejected up front, even though no extensions are read from it.
      if (extensionRegistry == null) {
        throw new NullPointerException();
      }
      // This collects fields with unlisted numbers so that writing the message again keeps them.
      UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
      boolean done = false;
      try {
      while (!done) {
        // readTag returns 0 at the end of the input, which ends the loop through case 0.
        int tag = input.readTag();
        switch (tag) {
          case 0:
            done = true;
            break;
          // The default branch sits before the numbered cases, but Java still picks it only when
          // no case matches. parseUnknownField returns false on an end-group tag, which also stops
          // the loop.
          default: {
            if (!parseUnknownField(input, unknownFields,
                                   extensionRegistry, tag)) {
              done = true;
            }
            break;
          }
          // A tag is the field number shifted left by three, ORed with the wire type, and wire
          // type 5 is a 32-bit value: 1<<3|5 = 13 for minimum. If the tag repeats in the input,
          // the later value overwrites the earlier one.
          case 13: {
            bitField0_ |= 0x00000001;
            minimum_ = input.readFloat();
            break;
          }
          // 2<<3|5 = 21 for maximum, whose presence bit is 0x2 (1<<1).
          case 21: {
            bitField0_ |= 0x00000002;
            maximum_ = input.readFloat();
            break;
          }
          // 3<<3|5 = 29 for threshold, presence bit 0x4.
          case 29: {
            bitField0_ |= 0x00000004;
            threshold_ = input.readFloat();
            break;
          }
          // 4<<3|5 = 37 for lower_limit, presence bit 0x8.
          case 37: {
            bitField0_ |= 0x00000008;
            lowerLimit_ = input.readFloat();
            break;
          }
          // 5<<3|5 = 45 for higher_limit, presence bit 0x10.
          case 45: {
            bitField0_ |= 0x00000010;
            higherLimit_ = input.readFloat();
            break;
          }
          // 6<<3|5 = 53 for zone_1, presence bit 0x20 (1<<5).
          case 53: {
            bitField0_ |= 0x00000020;
            zone1_ = input.readFloat();
            break;
          }
          // 7<<3|5 = 61 for zone_2, presence bit 0x40.
          case 61: {
            bitField0_ |= 0x00000040;
            zone2_ = input.readFloat();
            break;
          }
          // 8<<3|5 = 69 for zone_3, presence bit 0x80.
          case 69: {
            bitField0_ |= 0x00000080;
            zone3_ = input.readFloat();
            break;
          }
          // 9<<3|5 = 77 for zone_4, presence bit 0x100.
          case 77: {
            bitField0_ |= 0x00000100;
            zone4_ = input.readFloat();
            break;
          }
          // 10<<3|5 = 85 for zone_5, presence bit 0x200 (1<<9). If field 10 arrives with another
          // wire type, for example as a varint with tag 80, no case matches it and it goes to the
          // unknown fields instead.
          case 85: {
            bitField0_ |= 0x00000200;
            zone5_ = input.readFloat();
            break;
          }
        }
      }
    } catch (InvalidProtocolBufferException e) {
      // The partly filled message goes along with the error, so a Builder's stream mergeFrom can
      // still merge what was read.
      throw e.setUnfinishedMessage(this);
    } catch (java.io.IOException e) {
      // Any other I/O failure is wrapped the same way, so callers see one exception type that
      // carries the unfinished message.
      throw new InvalidProtocolBufferException(
          e).setUnfinishedMessage(this);
    } finally {
      // This runs on both success and failure, so even an unfinished message holds the unknown
      // fields gathered so far.
      this.unknownFields = unknownFields.build();
      makeExtensionsImmutable();
    }
  }
  /**
   * The static initializer at the end of the holder sets this descriptor before any caller can
   * reach it.
   */
  public static final Descriptors.Descriptor
      getDescriptor() {
    return internal_static_Tacx_Model_Scores_ScoreHeartrateSettings_descriptor;
  }

  /**
   * The table is bound to the message and Builder classes the first time it is asked for. From
   * then on it serves reflective get and set calls by field name.
   */
  protected FieldAccessorTable
      internalGetFieldAccessorTable() {
    return internal_static_Tacx_Model_Scores_ScoreHeartrateSettings_fieldAccessorTable
        .ensureFieldAccessorsInitialized(
            ScoreHeartrateSettings.class, Builder.class);
  }

  /**
   * Field n of this message uses bit n-1, so ten fields use at most 0x3FF. A field set to 0.0 has
   * its bit on, which is how it differs from an absent field.
   */
  private int bitField0_;
  /**
   * The field-number constants feed into hashCode and match the numbers used in writeTo.
   */
  public static final int MINIMUM_FIELD_NUMBER = 1;
  private float minimum_;
  /**
   * <code>optional float minimum = 1;</code>
   */
  public boolean hasMinimum() {
    // This tests only the presence bit. The stored value may be 0 either way.
    return ((bitField0_ & 0x00000001) == 0x00000001);
  }
  /**
   * <code>optional float minimum = 1;</code>
   */
  public float getMinimum() {
    // This returns 0 when minimum is absent, because the constructor zeroed it and parsing never
    // touched it.
    return minimum_;
  }

  public static final int MAXIMUM_FIELD_NUMBER = 2;
  private float maximum_;
  /**
   * <code>optional float maximum = 2;</code>
   */
  public boolean hasMaximum() {
    return ((bitField0_ & 0x00000002) == 0x00000002);
  }
  /**
   * <code>optional float maximum = 2;</code>
   */
  public float getMaximum() {
    return maximum_;
  }

  public static final int THRESHOLD_FIELD_NUMBER = 3;
  private float threshold_;
  /**
   * <code>optional float threshold = 3;</code>
   */
  public boolean hasThreshold() {
    return ((bitField0_ & 0x00000004) == 0x00000004);
  }
  /**
   * <code>optional float threshold = 3;</code>
   */
  public float getThreshold() {
    return threshold_;
  }

  public static final int LOWER_LIMIT_FIELD_NUMBER = 4;
  private float lowerLimit_;
  /**
   * <code>optional float lower_limit = 4;</code>
   */
  public boolean hasLowerLimit() {
    return ((bitField0_ & 0x00000008) == 0x00000008);
  }
  /**
   * <code>optional float lower_limit = 4;</code>
   */
  public float getLowerLimit() {
    return lowerLimit_;
  }

  public static final int HIGHER_LIMIT_FIELD_NUMBER = 5;
  private float higherLimit_;
  /**
   * <code>optional float higher_limit = 5;</code>
   */
  public boolean hasHigherLimit() {
    return ((bitField0_ & 0x00000010) == 0x00000010);
  }
  /**
   * <code>optional float higher_limit = 5;</code>
   */
  public float getHigherLimit() {
    return higherLimit_;
  }

  public static final int ZONE_1_FIELD_NUMBER = 6;
  private float zone1_;
  /**
   * <code>optional float zone_1 = 6;</code>
   */
  public boolean hasZone1() {
    return ((bitField0_ & 0x00000020) == 0x00000020);
  }
  /**
   * <code>optional float zone_1 = 6;</code>
   */
  public float getZone1() {
    return zone1_;
  }

  public static final int ZONE_2_FIELD_NUMBER = 7;
  private float zone2_;
  /**
   * <code>optional float zone_2 = 7;</code>
   */
  public boolean hasZone2() {
    return ((bitField0_ & 0x00000040) == 0x00000040);
  }
  /**
   * <code>optional float zone_2 = 7;</code>
   */
  public float getZone2() {
    return zone2_;
  }

  public static final int ZONE_3_FIELD_NUMBER = 8;
  private float zone3_;
  /**
   * <code>optional float zone_3 = 8;</code>
   */
  public boolean hasZone3() {
    return ((bitField0_ & 0x00000080) == 0x00000080);
  }
  /**
   * <code>optional float zone_3 = 8;</code>
   */
  public float getZone3() {
    return zone3_;
  }

  public static final int ZONE_4_FIELD_NUMBER = 9;
  private float zone4_;
  /**
   * <code>optional float zone_4 = 9;</code>
   */
  public boolean hasZone4() {
    return ((bitField0_ & 0x00000100) == 0x00000100);
  }
  /**
   * <code>optional float zone_4 = 9;</code>
   */
  public float getZone4() {
    return zone4_;
  }

  public static final int ZONE_5_FIELD_NUMBER = 10;
  private float zone5_;
  /**
   * <code>optional float zone_5 = 10;</code>
   */
  public boolean hasZone5() {
    // Zone_5 holds the highest bit in use, 0x200 = 512.
    return ((bitField0_ & 0x00000200) == 0x00000200);
  }
  /**
   * <code>optional float zone_5 = 10;</code>
   */
  public float getZone5() {
    return zone5_;
  }

  /**
   * The value -1 means "not yet checked", 1 means initialized and 0 means not initialized.
   */
  private byte memoizedIsInitialized = -1;
  public final boolean isInitialized() {
    byte isInitialized = memoizedIsInitialized;
    if (isInitialized == 1) return true;
    if (isInitialized == 0) return false;

    // The message has no required fields, so the first check records 1 and every later call
    // returns true from the cache.
    memoizedIsInitialized = 1;
    return true;
  }

  /**
   * Present fields are written in field-number order, followed by the unknown fields. Unknown
   * fields therefore always come after the known ones, wherever they appeared in the original
   * input.
   */
  public void writeTo(CodedOutputStream output)
                      throws java.io.IOException {
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // writeFloat writes tag 13 and then the float's four bytes in little-endian order.
      output.writeFloat(1, minimum_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      output.writeFloat(2, maximum_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      output.writeFloat(3, threshold_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      output.writeFloat(4, lowerLimit_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      output.writeFloat(5, higherLimit_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      output.writeFloat(6, zone1_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      output.writeFloat(7, zone2_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      output.writeFloat(8, zone3_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      output.writeFloat(9, zone4_);
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      output.writeFloat(10, zone5_);
    }
    // Fields kept from parsing are written back unchanged, so data with unlisted numbers passes
    // through intact.
    unknownFields.writeTo(output);
  }

  /**
   * A memoizedSize of -1 means not yet computed. After the first call the total is cached and
   * returned directly.
   */
  public int getSerializedSize() {
    int size = memoizedSize;
    if (size != -1) return size;

    size = 0;
    if (((bitField0_ & 0x00000001) == 0x00000001)) {
      // Each float field costs a one-byte tag, because field numbers below 16 fit in one varint
      // byte, plus four value bytes, so 5 bytes. With only minimum and zone_5 set and no unknown
      // fields, the total is 10.
      size += CodedOutputStream
        .computeFloatSize(1, minimum_);
    }
    if (((bitField0_ & 0x00000002) == 0x00000002)) {
      size += CodedOutputStream
        .computeFloatSize(2, maximum_);
    }
    if (((bitField0_ & 0x00000004) == 0x00000004)) {
      size += CodedOutputStream
        .computeFloatSize(3, threshold_);
    }
    if (((bitField0_ & 0x00000008) == 0x00000008)) {
      size += CodedOutputStream
        .computeFloatSize(4, lowerLimit_);
    }
    if (((bitField0_ & 0x00000010) == 0x00000010)) {
      size += CodedOutputStream
        .computeFloatSize(5, higherLimit_);
    }
    if (((bitField0_ & 0x00000020) == 0x00000020)) {
      size += CodedOutputStream
        .computeFloatSize(6, zone1_);
    }
    if (((bitField0_ & 0x00000040) == 0x00000040)) {
      size += CodedOutputStream
        .computeFloatSize(7, zone2_);
    }
    if (((bitField0_ & 0x00000080) == 0x00000080)) {
      size += CodedOutputStream
        .computeFloatSize(8, zone3_);
    }
    if (((bitField0_ & 0x00000100) == 0x00000100)) {
      size += CodedOutputStream
        .computeFloatSize(9, zone4_);
    }
    if (((bitField0_ & 0x00000200) == 0x00000200)) {
      size += CodedOutputStream
        .computeFloatSize(10, zone5_);
    }
    // Unknown fields count toward the size so that it matches what writeTo actually emits.
    size += unknownFields.getSerializedSize();
    memoizedSize = size;
    return size;
  }

  /**
   * Two messages are equal when every field agrees on presence, every present field holds the same
   * bits, and the unknown fields match.
   */
  @Override
  public boolean equals(final Object obj) {
    if (obj == this) {
     return true;
    }
    // An object of another type is handed to the superclass comparison rather than returning false
    // here.
    if (!(obj instanceof ScoreHeartrateSettings)) {
      return super.equals(obj);
    }
    ScoreHeartrateSettings other = (ScoreHeartrateSettings) obj;

    boolean result = true;
    // Presence must match before values are compared. A field set to 0 therefore never equals the
    // same field left absent.
    result = result && (hasMinimum() == other.hasMinimum());
    if (hasMinimum()) {
      // Comparing floatToIntBits values instead of floats makes NaN equal to NaN and makes 0.0
      // differ from -0.0, which keeps equals in line with hashCode.
      result = result && (
          Float.floatToIntBits(getMinimum())
          == Float.floatToIntBits(
              other.getMinimum()));
    }
    result = result && (hasMaximum() == other.hasMaximum());
    if (hasMaximum()) {
      result = result && (
          Float.floatToIntBits(getMaximum())
          == Float.floatToIntBits(
              other.getMaximum()));
    }
    result = result && (hasThreshold() == other.hasThreshold());
    if (hasThreshold()) {
      result = result && (
          Float.floatToIntBits(getThreshold())
          == Float.floatToIntBits(
              other.getThreshold()));
    }
    result = result && (hasLowerLimit() == other.hasLowerLimit());
    if (hasLowerLimit()) {
      result = result && (
          Float.floatToIntBits(getLowerLimit())
          == Float.floatToIntBits(
              other.getLowerLimit()));
    }
    result = result && (hasHigherLimit() == other.hasHigherLimit());
    if (hasHigherLimit()) {
      result = result && (
          Float.floatToIntBits(getHigherLimit())
          == Float.floatToIntBits(
              other.getHigherLimit()));
    }
    result = result && (hasZone1() == other.hasZone1());
    if (hasZone1()) {
      result = result && (
          Float.floatToIntBits(getZone1())
          == Float.floatToIntBits(
              other.getZone1()));
    }
    result = result && (hasZone2() == other.hasZone2());
    if (hasZone2()) {
      result = result && (
          Float.floatToIntBits(getZone2())
          == Float.floatToIntBits(
              other.getZone2()));
    }
    result = result && (hasZone3() == other.hasZone3());
    if (hasZone3()) {
      result = result && (
          Float.floatToIntBits(getZone3())
          == Float.floatToIntBits(
              other.getZone3()));
    }
    result = result && (hasZone4() == other.hasZone4());
    if (hasZone4()) {
      result = result && (
          Float.floatToIntBits(getZone4())
          == Float.floatToIntBits(
              other.getZone4()));
    }
    result = result && (hasZone5() == other.hasZone5());
    if (hasZone5()) {
      result = result && (
          Float.floatToIntBits(getZone5())
          == Float.floatToIntBits(
              other.getZone5()));
    }
    // Messages with the same known fields but different unknown data are not equal.
    result = result && unknownFields.equals(other.unknownFields);
    return result;
  }

  /**
   * The hash mixes in the descriptor, then each present field's number and value bits, then the
   * unknown fields, so it agrees with equals.
   */
  @Override
  public int hashCode() {
    // A memoizedHashCode of 0 means not yet computed. If the computed hash happens to be 0, it is
    // simply computed again on the next call.
    if (memoizedHashCode != 0) {
      return memoizedHashCode;
    }
    int hash = 41;
    hash = (19 * hash) + getDescriptor().hashCode();
    if (hasMinimum()) {
      // Mixing in the field number makes the same value in different fields hash differently. For
      // example, 60.0 in minimum and 60.0 in maximum give different hashes.
      hash = (37 * hash) + MINIMUM_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getMinimum());
    }
    if (hasMaximum()) {
      hash = (37 * hash) + MAXIMUM_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getMaximum());
    }
    if (hasThreshold()) {
      hash = (37 * hash) + THRESHOLD_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getThreshold());
    }
    if (hasLowerLimit()) {
      hash = (37 * hash) + LOWER_LIMIT_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getLowerLimit());
    }
    if (hasHigherLimit()) {
      hash = (37 * hash) + HIGHER_LIMIT_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getHigherLimit());
    }
    if (hasZone1()) {
      hash = (37 * hash) + ZONE_1_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getZone1());
    }
    if (hasZone2()) {
      hash = (37 * hash) + ZONE_2_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getZone2());
    }
    if (hasZone3()) {
      hash = (37 * hash) + ZONE_3_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getZone3());
    }
    if (hasZone4()) {
      hash = (37 * hash) + ZONE_4_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getZone4());
    }
    if (hasZone5()) {
      hash = (37 * hash) + ZONE_5_FIELD_NUMBER;
      hash = (53 * hash) + Float.floatToIntBits(
          getZone5());
    }
    // Unknown fields are hashed last, matching their place in equals.
    hash = (29 * hash) + unknownFields.hashCode();
    memoizedHashCode = hash;
    return hash;
  }

  /**
   * Every byte-based parseFrom overload hands the input to PARSER. Malformed data raises
   * InvalidProtocolBufferException.
   */
  public static ScoreHeartrateSettings parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ScoreHeartrateSettings parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ScoreHeartrateSettings parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ScoreHeartrateSettings parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  public static ScoreHeartrateSettings parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data);
  }
  public static ScoreHeartrateSettings parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return PARSER.parseFrom(data, extensionRegistry);
  }
  /**
   * parseWithIOException unwraps a wrapped I/O failure, so stream errors reach the caller as plain
   * IOException.
   */
  public static ScoreHeartrateSettings parseFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ScoreHeartrateSettings parseFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }
  /**
   * The delimited form first reads a varint length and then reads exactly that many bytes. This
   * lets several messages sit back to back in one stream.
   */
  public static ScoreHeartrateSettings parseDelimitedFrom(java.io.InputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input);
  }
  public static ScoreHeartrateSettings parseDelimitedFrom(
      java.io.InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
  }
  public static ScoreHeartrateSettings parseFrom(
      CodedInputStream input)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input);
  }
  public static ScoreHeartrateSettings parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws java.io.IOException {
    return GeneratedMessageV3
        .parseWithIOException(PARSER, input, extensionRegistry);
  }

  /**
   * newBuilderForType and newBuilder both hand out a fresh, empty Builder.
   */
  public Builder newBuilderForType() { return newBuilder(); }
  public static Builder newBuilder() {
    // The default instance has nothing set, so toBuilder returns a new Builder without merging
    // anything.
    return DEFAULT_INSTANCE.toBuilder();
  }
  public static Builder newBuilder(ScoreHeartrateSettings prototype) {
    // Only the prototype's present fields and its unknown fields are copied, through the typed
    // mergeFrom.
    return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
  }
  public Builder toBuilder() {
    // Comparing against the default instance skips a merge that would add nothing.
    return this == DEFAULT_INSTANCE
        ? new Builder() : new Builder().mergeFrom(this);
  }

  /**
   * A Builder that has a parent reports its changes to that parent through onChanged.
   */
  @Override
  protected Builder newBuilderForType(
      BuilderParent parent) {
    Builder builder = new Builder(parent);
    return builder;
  }
  /**
   * <pre>
   * A heartrate settings message
   * </pre>
   *
   * Protobuf type {@code Tacx.Model.Scores.ScoreHeartrateSettings}
   */
  public static final class Builder extends
      GeneratedMessageV3.Builder<Builder> implements
      ScoreHeartrateSettingsOrBuilder {
    /**
     * The Builder shares the message's descriptor, so reflection sees one type.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return internal_static_Tacx_Model_Scores_ScoreHeartrateSettings_descriptor;
    }

    /**
     * This returns the same accessor table as the message, bound to both classes.
     */
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return internal_static_Tacx_Model_Scores_ScoreHeartrateSettings_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              ScoreHeartrateSettings.class, Builder.class);
    }

    // Construct using com.evrevio.model.ScoreHeartrateSettingsProtos.ScoreHeartrateSettings.newBuilder()
    private Builder() {
      // Both constructors run this hook. The message has no message-typed fields, so the hook does
      // nothing even when the flag is set.
      maybeForceBuilderInitialization();
    }

    private Builder(
        BuilderParent parent) {
      super(parent);
      maybeForceBuilderInitialization();
    }
    private void maybeForceBuilderInitialization() {
      if (com.google.protobuf.GeneratedMessageV3
              .alwaysUseFieldBuilders) {
      }
    }
    /**
     * This resets each field to 0 and clears its presence bit, and super.clear() drops unknown
     * fields. A cleared Builder builds a message equal to the default instance.
     */
    public Builder clear() {
      super.clear();
      minimum_ = 0F;
      bitField0_ = (bitField0_ & ~0x00000001);
      maximum_ = 0F;
      bitField0_ = (bitField0_ & ~0x00000002);
      threshold_ = 0F;
      bitField0_ = (bitField0_ & ~0x00000004);
      lowerLimit_ = 0F;
      bitField0_ = (bitField0_ & ~0x00000008);
      higherLimit_ = 0F;
      bitField0_ = (bitField0_ & ~0x00000010);
      zone1_ = 0F;
      bitField0_ = (bitField0_ & ~0x00000020);
      zone2_ = 0F;
      bitField0_ = (bitField0_ & ~0x00000040);
      zone3_ = 0F;
      bitField0_ = (bitField0_ & ~0x00000080);
      zone4_ = 0F;
      bitField0_ = (bitField0_ & ~0x00000100);
      zone5_ = 0F;
      bitField0_ = (bitField0_ & ~0x00000200);
      return this;
    }

    public Descriptors.Descriptor
        getDescriptorForType() {
      return internal_static_Tacx_Model_Scores_ScoreHeartrateSettings_descriptor;
    }

    /**
     * A Builder reports the shared all-absent default instance as its default.
     */
    public ScoreHeartrateSettings getDefaultInstanceForType() {
      return ScoreHeartrateSettings.getDefaultInstance();
    }

    /**
     * isInitialized returns true for this message, so build gives the same result as buildPartial.
     * The exception path stays for the Builder contract.
     */
    public ScoreHeartrateSettings build() {
      ScoreHeartrateSettings result = buildPartial();
      if (!result.isInitialized()) {
        throw newUninitializedMessageException(result);
      }
      return result;
    }

    /**
     * Values are copied into a new message, and only the bits that are set in the Builder are set
     * in the result. The Builder can keep changing afterward without affecting the returned
     * message.
     */
    public ScoreHeartrateSettings buildPartial() {
      ScoreHeartrateSettings result = new ScoreHeartrateSettings(this);
      // Working on local copies of the bits means the result's bitField0_ is assigned once, after
      // every value is in place.
      int from_bitField0_ = bitField0_;
      int to_bitField0_ = 0;
      if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
        to_bitField0_ |= 0x00000001;
      }
      // The value is copied even when its bit is off. clear and the clear methods reset unset
      // fields to 0, so an absent field still carries 0.
      result.minimum_ = minimum_;
      if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
        to_bitField0_ |= 0x00000002;
      }
      result.maximum_ = maximum_;
      if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
        to_bitField0_ |= 0x00000004;
      }
      result.threshold_ = threshold_;
      if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
        to_bitField0_ |= 0x00000008;
      }
      result.lowerLimit_ = lowerLimit_;
      if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
        to_bitField0_ |= 0x00000010;
      }
      result.higherLimit_ = higherLimit_;
      if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
        to_bitField0_ |= 0x00000020;
      }
      result.zone1_ = zone1_;
      if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
        to_bitField0_ |= 0x00000040;
      }
      result.zone2_ = zone2_;
      if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
        to_bitField0_ |= 0x00000080;
      }
      result.zone3_ = zone3_;
      if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
        to_bitField0_ |= 0x00000100;
      }
      result.zone4_ = zone4_;
      if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
        to_bitField0_ |= 0x00000200;
      }
      result.zone5_ = zone5_;
      // Presence is assigned after the values, so has methods on the result reflect exactly what
      // the Builder had set.
      result.bitField0_ = to_bitField0_;
      // onBuilt tells the superclass that a message was produced from this Builder.
      onBuilt();
      return result;
    }

    /**
     * The cast only narrows the superclass's return type. The copy itself is made by the
     * superclass.
     */
    public Builder clone() {
      return (Builder) super.clone();
    }
    /**
     * These reflective setters route through the accessor table and return this Builder so calls
     * can be chained.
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
    /**
     * A message of the same type takes the typed, field-by-field merge. Any other Message goes to
     * the superclass's reflective merge.
     */
    public Builder mergeFrom(Message other) {
      if (other instanceof ScoreHeartrateSettings) {
        return mergeFrom((ScoreHeartrateSettings)other);
      } else {
        super.mergeFrom(other);
        return this;
      }
    }

    /**
     * Only fields present in other overwrite this Builder. Absent ones leave current values alone,
     * so merging {minimum=50} into {minimum=40, maximum=180} gives {minimum=50, maximum=180}.
     */
    public Builder mergeFrom(ScoreHeartrateSettings other) {
      // The default instance has no fields and no unknown data, so the merge can return early.
      if (other == ScoreHeartrateSettings.getDefaultInstance()) return this;
      if (other.hasMinimum()) {
        // The setter also turns on the presence bit and calls onChanged, which keeps merged fields
        // counted as present.
        setMinimum(other.getMinimum());
      }
      if (other.hasMaximum()) {
        setMaximum(other.getMaximum());
      }
      if (other.hasThreshold()) {
        setThreshold(other.getThreshold());
      }
      if (other.hasLowerLimit()) {
        setLowerLimit(other.getLowerLimit());
      }
      if (other.hasHigherLimit()) {
        setHigherLimit(other.getHigherLimit());
      }
      if (other.hasZone1()) {
        setZone1(other.getZone1());
      }
      if (other.hasZone2()) {
        setZone2(other.getZone2());
      }
      if (other.hasZone3()) {
        setZone3(other.getZone3());
      }
      if (other.hasZone4()) {
        setZone4(other.getZone4());
      }
      if (other.hasZone5()) {
        setZone5(other.getZone5());
      }
      // Unknown fields from other are merged in, so data with unlisted numbers survives the merge.
      this.mergeUnknownFields(other.unknownFields);
      // A parent Builder, if there is one, hears about the change once after all fields are
      // copied.
      onChanged();
      return this;
    }

    /**
     * There are no required fields, so the Builder is always ready to build.
     */
    public final boolean isInitialized() {
      return true;
    }

    /**
     * This parses a message from the stream and merges it into the Builder. If parsing fails
     * partway, the fields read so far are still merged before the error is rethrown.
     */
    public Builder mergeFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      ScoreHeartrateSettings parsedMessage = null;
      try {
        // parsePartialFrom skips the initialization check. Here that changes nothing, because no
        // field is required.
        parsedMessage = PARSER.parsePartialFrom(input, extensionRegistry);
      } catch (InvalidProtocolBufferException e) {
        // The exception carries the partly parsed message from the parsing constructor. It is
        // taken before rethrowing so that the finally block can merge it.
        parsedMessage = (ScoreHeartrateSettings) e.getUnfinishedMessage();
        // unwrapIOException gives back the underlying IOException when one caused the failure.
        throw e.unwrapIOException();
      } finally {
        // The finally block runs before the exception leaves this method, so a partial read is
        // merged into the Builder first.
        if (parsedMessage != null) {
          mergeFrom(parsedMessage);
        }
      }
      return this;
    }
    /**
     * The Builder has its own presence bits, using the same bit layout as the message.
     * buildPartial copies them over.
     */
    private int bitField0_;

    /**
     * Each Builder field starts at 0 and stays 0 until it is set, which buildPartial depends on
     * when copying unset fields.
     */
    private float minimum_ ;
    /**
     * <code>optional float minimum = 1;</code>
     */
    public boolean hasMinimum() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * <code>optional float minimum = 1;</code>
     */
    public float getMinimum() {
      return minimum_;
    }
    /**
     * <code>optional float minimum = 1;</code>
     */
    public Builder setMinimum(float value) {
      // Setting a field marks it present even when the value is 0, so writeTo will emit it.
      bitField0_ |= 0x00000001;
      minimum_ = value;
      // onChanged tells a parent Builder, if there is one, that this Builder changed.
      onChanged();
      return this;
    }
    /**
     * <code>optional float minimum = 1;</code>
     */
    public Builder clearMinimum() {
      // Clearing turns the bit off and resets the value to 0, so the field looks as if it had
      // never been set.
      bitField0_ = (bitField0_ & ~0x00000001);
      minimum_ = 0F;
      onChanged();
      return this;
    }

    private float maximum_ ;
    /**
     * <code>optional float maximum = 2;</code>
     */
    public boolean hasMaximum() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    /**
     * <code>optional float maximum = 2;</code>
     */
    public float getMaximum() {
      return maximum_;
    }
    /**
     * <code>optional float maximum = 2;</code>
     */
    public Builder setMaximum(float value) {
      bitField0_ |= 0x00000002;
      maximum_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional float maximum = 2;</code>
     */
    public Builder clearMaximum() {
      bitField0_ = (bitField0_ & ~0x00000002);
      maximum_ = 0F;
      onChanged();
      return this;
    }

    private float threshold_ ;
    /**
     * <code>optional float threshold = 3;</code>
     */
    public boolean hasThreshold() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * <code>optional float threshold = 3;</code>
     */
    public float getThreshold() {
      return threshold_;
    }
    /**
     * <code>optional float threshold = 3;</code>
     */
    public Builder setThreshold(float value) {
      bitField0_ |= 0x00000004;
      threshold_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional float threshold = 3;</code>
     */
    public Builder clearThreshold() {
      bitField0_ = (bitField0_ & ~0x00000004);
      threshold_ = 0F;
      onChanged();
      return this;
    }

    private float lowerLimit_ ;
    /**
     * <code>optional float lower_limit = 4;</code>
     */
    public boolean hasLowerLimit() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * <code>optional float lower_limit = 4;</code>
     */
    public float getLowerLimit() {
      return lowerLimit_;
    }
    /**
     * <code>optional float lower_limit = 4;</code>
     */
    public Builder setLowerLimit(float value) {
      bitField0_ |= 0x00000008;
      lowerLimit_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional float lower_limit = 4;</code>
     */
    public Builder clearLowerLimit() {
      bitField0_ = (bitField0_ & ~0x00000008);
      lowerLimit_ = 0F;
      onChanged();
      return this;
    }

    private float higherLimit_ ;
    /**
     * <code>optional float higher_limit = 5;</code>
     */
    public boolean hasHigherLimit() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * <code>optional float higher_limit = 5;</code>
     */
    public float getHigherLimit() {
      return higherLimit_;
    }
    /**
     * <code>optional float higher_limit = 5;</code>
     */
    public Builder setHigherLimit(float value) {
      bitField0_ |= 0x00000010;
      higherLimit_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional float higher_limit = 5;</code>
     */
    public Builder clearHigherLimit() {
      bitField0_ = (bitField0_ & ~0x00000010);
      higherLimit_ = 0F;
      onChanged();
      return this;
    }

    private float zone1_ ;
    /**
     * <code>optional float zone_1 = 6;</code>
     */
    public boolean hasZone1() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * <code>optional float zone_1 = 6;</code>
     */
    public float getZone1() {
      return zone1_;
    }
    /**
     * <code>optional float zone_1 = 6;</code>
     */
    public Builder setZone1(float value) {
      // After setZone1(0) the zone_1 bit is on, so the built message writes a zero value.
      // clearZone1 is the way to drop the field.
      bitField0_ |= 0x00000020;
      zone1_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional float zone_1 = 6;</code>
     */
    public Builder clearZone1() {
      bitField0_ = (bitField0_ & ~0x00000020);
      zone1_ = 0F;
      onChanged();
      return this;
    }

    private float zone2_ ;
    /**
     * <code>optional float zone_2 = 7;</code>
     */
    public boolean hasZone2() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * <code>optional float zone_2 = 7;</code>
     */
    public float getZone2() {
      return zone2_;
    }
    /**
     * <code>optional float zone_2 = 7;</code>
     */
    public Builder setZone2(float value) {
      bitField0_ |= 0x00000040;
      zone2_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional float zone_2 = 7;</code>
     */
    public Builder clearZone2() {
      bitField0_ = (bitField0_ & ~0x00000040);
      zone2_ = 0F;
      onChanged();
      return this;
    }

    private float zone3_ ;
    /**
     * <code>optional float zone_3 = 8;</code>
     */
    public boolean hasZone3() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    /**
     * <code>optional float zone_3 = 8;</code>
     */
    public float getZone3() {
      return zone3_;
    }
    /**
     * <code>optional float zone_3 = 8;</code>
     */
    public Builder setZone3(float value) {
      bitField0_ |= 0x00000080;
      zone3_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional float zone_3 = 8;</code>
     */
    public Builder clearZone3() {
      bitField0_ = (bitField0_ & ~0x00000080);
      zone3_ = 0F;
      onChanged();
      return this;
    }

    private float zone4_ ;
    /**
     * <code>optional float zone_4 = 9;</code>
     */
    public boolean hasZone4() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * <code>optional float zone_4 = 9;</code>
     */
    public float getZone4() {
      return zone4_;
    }
    /**
     * <code>optional float zone_4 = 9;</code>
     */
    public Builder setZone4(float value) {
      bitField0_ |= 0x00000100;
      zone4_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional float zone_4 = 9;</code>
     */
    public Builder clearZone4() {
      bitField0_ = (bitField0_ & ~0x00000100);
      zone4_ = 0F;
      onChanged();
      return this;
    }

    private float zone5_ ;
    /**
     * <code>optional float zone_5 = 10;</code>
     */
    public boolean hasZone5() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    /**
     * <code>optional float zone_5 = 10;</code>
     */
    public float getZone5() {
      return zone5_;
    }
    /**
     * <code>optional float zone_5 = 10;</code>
     */
    public Builder setZone5(float value) {
      bitField0_ |= 0x00000200;
      zone5_ = value;
      onChanged();
      return this;
    }
    /**
     * <code>optional float zone_5 = 10;</code>
     */
    public Builder clearZone5() {
      bitField0_ = (bitField0_ & ~0x00000200);
      zone5_ = 0F;
      onChanged();
      return this;
    }
    /**
     * These overrides only fix the return type to this Builder. The superclass does the storing
     * and merging.
     */
    public final Builder setUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.setUnknownFields(unknownFields);
    }

    public final Builder mergeUnknownFields(
        final UnknownFieldSet unknownFields) {
      return super.mergeUnknownFields(unknownFields);
    }
  }

  /**
   * The shared all-absent instance is created once when the class loads. getDefaultInstance and
   * newBuilder both use it.
   */
  private static final ScoreHeartrateSettings DEFAULT_INSTANCE;
  static {
    // The no-argument constructor leaves every field at 0 and every presence bit off.
    DEFAULT_INSTANCE = new ScoreHeartrateSettings();
  }

  public static ScoreHeartrateSettings getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  /**
   * A single stateless parser serves every parse call. Each parse creates a new message through
   * the parsing constructor.
   */
  @Deprecated public static final Parser<ScoreHeartrateSettings>
      PARSER = new AbstractParser<ScoreHeartrateSettings>() {
    public ScoreHeartrateSettings parsePartialFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      // The whole read happens in the constructor, and errors there carry the unfinished message.
      return new ScoreHeartrateSettings(input, extensionRegistry);
    }
  };

  /**
   * parser() and getParserForType return the same object as the PARSER field.
   */
  public static Parser<ScoreHeartrateSettings> parser() {
    return PARSER;
  }

  @Override
  public Parser<ScoreHeartrateSettings> getParserForType() {
    return PARSER;
  }

  /**
   * Every message instance reports the same shared default.
   */
  public ScoreHeartrateSettings getDefaultInstanceForType() {
    return DEFAULT_INSTANCE;
  }

  }

  /**
   * The static block below assigns this descriptor. It is the first message type in the file
   * descriptor.
   */
  private static final Descriptors.Descriptor
    internal_static_Tacx_Model_Scores_ScoreHeartrateSettings_descriptor;
  /**
   * The accessor table links field names to the message's and Builder's methods for reflective
   * access.
   */
  private static final 
    GeneratedMessageV3.FieldAccessorTable
      internal_static_Tacx_Model_Scores_ScoreHeartrateSettings_fieldAccessorTable;

  /**
   * The assigner callback sets this during static initialization. It is not final because it is
   * assigned from inside that callback.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // These strings are the file's serialized descriptor bytes, split into pieces and joined. They
    // are handed to the library as they are.
    String[] descriptorData = {
      "\n\036score_heartrate_settings.proto\022\021Tacx." +
      "Model.Scores\"\310\001\n\026ScoreHeartrateSettings" +
      "\022\017\n\007minimum\030\001 \001(\002\022\017\n\007maximum\030\002 \001(\002\022\021\n\tt" +
      "hreshold\030\003 \001(\002\022\023\n\013lower_limit\030\004 \001(\002\022\024\n\f" +
      "higher_limit\030\005 \001(\002\022\016\n\006zone_1\030\006 \001(\002\022\016\n\006zo" +
      "ne_2\030\007 \001(\002\022\016\n\006zone_3\030\010 \001(\002\022\016\n\006zone_4\030\t " +
      "\001(\002\022\016\n\006zone_5\030\n \001(\002B.\n\016com.tacx.modelB\034S" +
      "coreHeartrateSettingsProtos"
    };
    // The library calls this with the built root descriptor. Returning null means no extension
    // registry is supplied.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            return null;
          }
        };
    // This builds the file descriptor from the bytes with no dependency files. The callback runs
    // during this call, so descriptor is already set on the next line.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        }, assigner);
    // The file defines a single message type, so index 0 is the heart-rate settings message.
    internal_static_Tacx_Model_Scores_ScoreHeartrateSettings_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Each name is paired with that field's has, get and set methods, in the same order as the
    // field numbers. Renaming a method without updating this list breaks reflective access.
    internal_static_Tacx_Model_Scores_ScoreHeartrateSettings_fieldAccessorTable = new
      GeneratedMessageV3.FieldAccessorTable(
        internal_static_Tacx_Model_Scores_ScoreHeartrateSettings_descriptor,
        new String[] { "Minimum", "Maximum", "Threshold", "LowerLimit", "HigherLimit", "Zone1", "Zone2", "Zone3", "Zone4", "Zone5", });
  }

  /**
   * This stays null until the static block above has run. Any use of the holder class triggers
   * that block first.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
}
