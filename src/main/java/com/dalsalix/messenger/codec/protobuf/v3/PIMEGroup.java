/*
 * Defines the protocol buffer messages, two enums and an RPC service for group data. GroupUser is
 * a flat record. Group holds two repeated GroupUser lists. GroupList holds Groups. GroupActionReq
 * and GroupActionRsp are the request and reply of GroupListService. Each message is immutable and
 * is made through its nested Builder, which tracks set fields in a bitmask, keeps string fields as
 * either String or UTF-8 ByteString, and is filled by setters or by a tag-switch parser. The
 * static block at the end builds the file descriptor and fills the static descriptor and accessor
 * fields, so descriptor lookups in every type here depend on that block having run.
 */
package com.dalsalix.messenger.codec.protobuf.v3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.protobuf.BlockingRpcChannel;
import com.google.protobuf.BlockingService;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcChannel;
import com.google.protobuf.RpcController;
import com.google.protobuf.RpcUtil;
import com.google.protobuf.Service;
import com.google.protobuf.ServiceException;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

/**
 * Serves only as a namespace for the nested types and the shared static descriptor state; the
 * private constructor below keeps it from being instantiated.
 */
public final class PIMEGroup {
  private PIMEGroup() {}
  /**
   * The body is empty, so calling this leaves the given registry unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }
  /**
   * Each constant carries two ints: its position in the descriptor's value list (index) and its
   * number on the wire (value). Here the two match, running 0 through 2.
   */
  public enum GroupType
      implements ProtocolMessageEnum {
    EGroupType_Common(0, 0),
    EGroupType_System(1, 1),
    EGroupType_Class(2, 2),
    ;
    
    public static final int EGroupType_Common_VALUE = 0;
    public static final int EGroupType_System_VALUE = 1;
    public static final int EGroupType_Class_VALUE = 2;
    
    
    public final int getNumber() { return value; }
    
    /**
     * Maps a wire number back to a constant. Any number outside 0..2 yields null rather than
     * throwing, so code decoding input must handle a null result.
     */
    public static GroupType valueOf(int value) {
      switch (value) {
        case 0: return EGroupType_Common;
        case 1: return EGroupType_System;
        case 2: return EGroupType_Class;
        default: return null;
      }
    }
    
    public static Internal.EnumLiteMap<GroupType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Lookup object handed to the protobuf runtime. It delegates to valueOf(int), so unknown
     * numbers come back as null here too.
     */
    private static Internal.EnumLiteMap<GroupType>
        internalValueMap =
          new Internal.EnumLiteMap<GroupType>() {
            public GroupType findValueByNumber(int number) {
              return GroupType.valueOf(number);
            }
          };
    
    private final int index;
    private final int value;
    private GroupType(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
    /**
     * Ordered by descriptor index so that valueOf(EnumValueDescriptor) can index straight into it.
     * Reordering the constants or this array would misalign that lookup.
     */
    private static final GroupType[] VALUES = {
      EGroupType_Common, EGroupType_System, EGroupType_Class, 
    };
    
    public static GroupType valueOf(
        Descriptors.EnumValueDescriptor desc) {
      // Rejects value descriptors from any other enum, because their index would select an
      // unrelated constant from VALUES.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      return VALUES[desc.getIndex()];
    }
    
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      // Looks up by index, not by wire number. For GroupType the two coincide, so EGroupType_Class
      // resolves to position 2.
      return getDescriptor().getValues().get(index);
    }
    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor getDescriptor() {
      // GroupType is the first enum of the file descriptor (position 0). GroupActionOp below is
      // read from position 1, so changing the enum order in the descriptor would swap them.
      return PIMEGroup.getDescriptor().getEnumTypes().get(0);
    }
    
    
    
  }
  /**
   * Unlike GroupType, index and wire number differ by one here. EGroupActionType_GetGroupInfo sits
   * at index 0 but is number 1 on the wire, so number 0 maps to no constant.
   */
  public enum GroupActionOp
      implements ProtocolMessageEnum {
    EGroupActionType_GetGroupInfo(0, 1),
    EGroupActionType_GetGroupList(1, 2),
    EGroupActionType_GetAdminList(2, 3),
    ;
    
    public static final int EGroupActionType_GetGroupInfo_VALUE = 1;
    public static final int EGroupActionType_GetGroupList_VALUE = 2;
    public static final int EGroupActionType_GetAdminList_VALUE = 3;
    
    
    public final int getNumber() { return value; }
    
    /**
     * valueOf(0) returns null, as does any number above 3. GroupActionReq's parser relies on that
     * null to route an unrecognised number into its unknown fields instead of the type field.
     */
    public static GroupActionOp valueOf(int value) {
      switch (value) {
        case 1: return EGroupActionType_GetGroupInfo;
        case 2: return EGroupActionType_GetGroupList;
        case 3: return EGroupActionType_GetAdminList;
        default: return null;
      }
    }
    
    public static Internal.EnumLiteMap<GroupActionOp>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * Same delegation as in GroupType: findValueByNumber(0) yields null because numbering starts
     * at 1.
     */
    private static Internal.EnumLiteMap<GroupActionOp>
        internalValueMap =
          new Internal.EnumLiteMap<GroupActionOp>() {
            public GroupActionOp findValueByNumber(int number) {
              return GroupActionOp.valueOf(number);
            }
          };
    
    private final int index;
    private final int value;
    private GroupActionOp(int index, int value) {
      this.index = index;
      this.value = value;
    }
    
    private static final GroupActionOp[] VALUES = {
      EGroupActionType_GetGroupInfo, EGroupActionType_GetGroupList, EGroupActionType_GetAdminList, 
    };
    
    public static GroupActionOp valueOf(
        Descriptors.EnumValueDescriptor desc) {
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // Uses the 0-based descriptor index, not the wire number. The descriptor for number 2 has
      // index 1 and so yields EGroupActionType_GetGroupList.
      return VALUES[desc.getIndex()];
    }
    
    public final Descriptors.EnumValueDescriptor getValueDescriptor() {
      // Resolves by index, so EGroupActionType_GetAdminList (wire number 3, index 2) maps to the
      // third value descriptor.
      return getDescriptor().getValues().get(index);
    }
    public final Descriptors.EnumDescriptor getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor getDescriptor() {
      // Position 1 in the file's enum list, right after GroupType.
      return PIMEGroup.getDescriptor().getEnumTypes().get(1);
    }
    
    
    
  }
  /**
   * Read-only view shared by GroupUser and its Builder, so code that only reads fields can accept
   * either. Each has* method reports whether the field was explicitly set. The matching getter
   * returns the default (empty string or zero) when it was not.
   */
  public interface GroupUserOrBuilder extends MessageOrBuilder {
    
    
    boolean hasJid();
    String getJid();
    
    
    boolean hasNickName();
    String getNickName();
    
    
    boolean hasAdmin();
    int getAdmin();
    
    
    boolean hasRole();
    String getRole();
    
    
    boolean hasStatus();
    int getStatus();
    
    
    boolean hasPermanent();
    int getPermanent();
    
    
    boolean hasCts();
    long getCts();
    
    
    boolean hasUts();
    long getUts();
    
    
    boolean hasMeta();
    String getMeta();
    
    
    boolean hasUserName();
    String getUserName();
    
    
    boolean hasAvatar();
    String getAvatar();
  }
  /**
   * Immutable message with eleven optional scalar fields. bitField0_ holds one presence bit per
   * field: bit n-1 for field number n, so jid is 0x1, admin 0x4, cts 0x40 and avatar 0x400.
   */
  public static class GroupUser extends
      GeneratedMessage implements GroupUserOrBuilder {
    
    /**
     * Used by buildPartial. The super call takes the builder's unknown fields, and buildPartial
     * then assigns each field and the presence bits directly.
     */
    protected GroupUser(Builder builder) { super(builder); }
    /**
     * Used here only to create defaultInstance. That instance's fields stay unset until the
     * class's static block calls initFields.
     */
    protected GroupUser(boolean noInit) {}
    
    /**
     * Shared empty message returned by getDefaultInstance. Builders compare against it by identity
     * to skip merging, and the clear* methods read their string defaults from it.
     */
    protected static GroupUser defaultInstance = new GroupUser(true);
    public static GroupUser getDefaultInstance() { return defaultInstance; }
    public GroupUser getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupUser_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupUser_fieldAccessorTable;
    }
    
    /**
     * Presence bits for the eleven fields. A getter still returns a value when its bit is clear,
     * so only has* tells set-to-default apart from unset.
     */
    private int bitField0_;
    
    public static final int JID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString. Parsing stores raw bytes, and getJid/getJidBytes
     * convert and cache in whichever form was last asked for.
     */
    private Object jid_;
    
    public boolean hasJid() { return((bitField0_ & 0x00000001) == 0x00000001); }
    
    /**
     * Decodes UTF-8 on demand. The String is cached back into jid_ only when the bytes are valid
     * UTF-8, so invalid bytes stay in place for re-serialisation and are decoded again on each
     * call.
     */
    public String getJid() {
      Object ref = jid_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) jid_ = s;
      return s;
    }
    /**
     * Inverse of getJid, used by writeTo and getSerializedSize. It encodes a String once and
     * caches the ByteString in jid_, replacing the String form.
     */
    private ByteString getJidBytes() {
      Object ref = jid_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        jid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int NICKNAME_FIELD_NUMBER = 2;
    /**
     * Same String-or-ByteString storage as jid_. The two private conversions below keep whichever
     * form was used last.
     */
    private Object nickName_;
    
    public boolean hasNickName() { return((bitField0_ & 0x00000002) == 0x00000002); }
    
    public String getNickName() {
      Object ref = nickName_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) nickName_ = s;
      return s;
    }
    private ByteString getNickNameBytes() {
      Object ref = nickName_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        nickName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int ADMIN_FIELD_NUMBER = 3;
    /**
     * Written with writeUInt32 and read with readUInt32 but held in a Java int, so wire values
     * above 2147483647 show up here as negative numbers.
     */
    private int admin_;
    
    public boolean hasAdmin() { return((bitField0_ & 0x00000004) == 0x00000004); }
    
    public int getAdmin() { return admin_; }
    
    public static final int ROLE_FIELD_NUMBER = 4;
    /**
     * Field 4. It follows the same lazy String/ByteString conversion as jid_ and nickName_.
     */
    private Object role_;
    
    public boolean hasRole() { return((bitField0_ & 0x00000008) == 0x00000008); }
    
    public String getRole() {
      Object ref = role_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) role_ = s;
      return s;
    }
    private ByteString getRoleBytes() {
      Object ref = role_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        role_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int STATUS_FIELD_NUMBER = 5;
    /**
     * uint32 on the wire like admin_. It is emitted only when bit 0x10 is set, even if its value
     * is 0.
     */
    private int status_;
    
    public boolean hasStatus() { return((bitField0_ & 0x00000010) == 0x00000010); }
    
    public int getStatus() { return status_; }
    
    public static final int PERMANENT_FIELD_NUMBER = 6;
    private int permanent_;
    
    public boolean hasPermanent() { return((bitField0_ & 0x00000020) == 0x00000020); }
    
    public int getPermanent() { return permanent_; }
    
    public static final int CTS_FIELD_NUMBER = 7;
    /**
     * Encoded as int64 (see writeTo). Negative values are legal but take the longest varint form.
     */
    private long cts_;
    
    public boolean hasCts() { return((bitField0_ & 0x00000040) == 0x00000040); }
    
    public long getCts() { return cts_; }
    
    public static final int UTS_FIELD_NUMBER = 8;
    /**
     * Paired with cts_ as the second int64 field, bit 0x80. Both are plain longs with no range
     * checks anywhere in this class.
     */
    private long uts_;
    
    public boolean hasUts() { return((bitField0_ & 0x00000080) == 0x00000080); }
    
    public long getUts() { return uts_; }
    
    public static final int META_FIELD_NUMBER = 9;
    /**
     * Field 9 and bit 0x100. Like the other text fields it may hold bytes that are not valid UTF-8
     * when it came from parsing.
     */
    private Object meta_;
    
    public boolean hasMeta() { return((bitField0_ & 0x00000100) == 0x00000100); }
    
    public String getMeta() {
      Object ref = meta_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) meta_ = s;
      return s;
    }
    private ByteString getMetaBytes() {
      Object ref = meta_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        meta_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int USERNAME_FIELD_NUMBER = 10;
    /**
     * Field 10. When it was parsed, getUserName decodes it lazily from the stored bytes.
     */
    private Object userName_;
    
    public boolean hasUserName() { return((bitField0_ & 0x00000200) == 0x00000200); }
    
    public String getUserName() {
      Object ref = userName_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) userName_ = s;
      return s;
    }
    private ByteString getUserNameBytes() {
      Object ref = userName_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        userName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int AVATAR_FIELD_NUMBER = 11;
    /**
     * Field 11 and the highest presence bit used by GroupUser (0x400).
     */
    private Object avatar_;
    
    public boolean hasAvatar() { return((bitField0_ & 0x00000400) == 0x00000400); }
    
    public String getAvatar() {
      Object ref = avatar_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) avatar_ = s;
      return s;
    }
    private ByteString getAvatarBytes() {
      Object ref = avatar_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        avatar_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    /**
     * Sets the values that getters of the default instance return. Built messages do not use it,
     * because buildPartial copies every field from the builder, set or not.
     */
    private void initFields() {
      jid_ = "";
      nickName_ = "";
      admin_ = 0;
      role_ = "";
      status_ = 0;
      permanent_ = 0;
      cts_ = 0L;
      uts_ = 0L;
      meta_ = "";
      userName_ = "";
      avatar_ = "";
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 false and 1 true. GroupUser has no
     * required fields, so the check settles on true.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes only the fields whose presence bit is set, in field-number order, then any unknown
     * fields kept from parsing, so unrecognised data survives a parse-and-write round trip.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Called for its side effects before any byte is written. It caches the total size and,
      // through the get*Bytes calls, turns String fields into cached ByteStrings that the writes
      // below reuse.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // A string field goes out as length-delimited bytes, tag 10 for field 1. No UTF-8 check is
        // made at this point.
        output.writeBytes(1, getJidBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getNickNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Varint encoding. Value 5 becomes tag byte 24 followed by one byte, two bytes in total.
        output.writeUInt32(3, admin_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getRoleBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeUInt32(5, status_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeUInt32(6, permanent_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // Signed 64-bit varint. A negative cts_ takes ten bytes after the tag.
        output.writeInt64(7, cts_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt64(8, uts_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(9, getMetaBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBytes(10, getUserNameBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(11, getAvatarBytes());
      }
      // Unknown fields from parsing come last, after every known field.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * -1 means not yet computed. Caching is valid because the message's fields do not change after
     * build.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // For a jid of 5 ASCII characters this adds 1 tag byte, 1 length byte and 5 data bytes, 7
        // in total.
        size += CodedOutputStream
          .computeBytesSize(1, getJidBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getNickNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Unset fields add nothing even when their value is zero. A set admin_ of 0 adds 2 bytes:
        // tag plus a one-byte varint.
        size += CodedOutputStream
          .computeUInt32Size(3, admin_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getRoleBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeUInt32Size(5, status_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeUInt32Size(6, permanent_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // A negative cts_ costs 11 bytes: one tag byte and a ten-byte varint. A value of 1000
        // costs 3 (tag plus two varint bytes).
        size += CodedOutputStream
          .computeInt64Size(7, cts_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeInt64Size(8, uts_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeBytesSize(9, getMetaBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream
          .computeBytesSize(10, getUserNameBytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
          .computeBytesSize(11, getAvatarBytes());
      }
      // Adds the bytes of the retained unknown fields so that the cached size matches what writeTo
      // emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Hands Java serialisation of this message to GeneratedMessage's own handling.
     */
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * The parseFrom overloads that follow share one path: a fresh Builder merges the input, then
     * buildParsed turns a failed required-field check into InvalidProtocolBufferException. For
     * GroupUser that check cannot fail.
     */
    public static GroupUser parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static GroupUser parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static GroupUser parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static GroupUser parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream up to its end as one message. Use parseDelimitedFrom to read several
     * messages from one stream.
     */
    public static GroupUser parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static GroupUser parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then that many bytes. It returns null when the stream is
     * already at its end before a prefix, which mergeDelimitedFrom reports as false.
     */
    public static GroupUser parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static GroupUser parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Reads from an already open CodedInputStream until a 0 tag or the end of input.
     */
    public static GroupUser parseFrom(CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static GroupUser parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call returns a new, independent Builder. Nothing is shared between builders except
     * immutable field values.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from a copy of prototype's set fields and unknown fields. Merging the default
     * instance is skipped by the identity check in mergeFrom.
     */
    public static Builder newBuilder(GroupUser prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Equivalent to newBuilder(this). The returned builder can be changed without affecting this
     * message.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Creates a builder attached to a parent builder, so that edits notify the parent. This path
     * is used when a GroupUser is edited in place inside an enclosing builder.
     */
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of GroupUser. It keeps its own copies of the fields and of bitField0_
     * with the same bit layout, and buildPartial snapshots them into a new message.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements GroupUserOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupUser_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupUser_fieldAccessorTable;
      }
      
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * GroupUser has no message-typed fields, so even when alwaysUseFieldBuilders is set there is
       * no nested builder to create.
       */
      private void maybeForceBuilderInitialization() {
        if (GroupUser.alwaysUseFieldBuilders) {
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets each field to its default and clears its presence bit, so every has* returns false
       * afterwards. super.clear() also drops the unknown fields.
       */
      public Builder clear() {
        super.clear();
        jid_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        nickName_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        admin_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        role_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        status_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        permanent_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        cts_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000040);
        uts_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000080);
        meta_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        userName_ = "";
        bitField0_ = (bitField0_ & ~0x00000200);
        avatar_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        return this;
      }
      
      /**
       * Copies through buildPartial, so no required-field check runs. The clone starts with the
       * same immutable String or ByteString values.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return GroupUser.getDescriptor();
      }
      
      public GroupUser getDefaultInstanceForType() {
        return GroupUser.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException when isInitialized is false. For GroupUser it returns
       * true, so build and buildPartial give the same result here.
       */
      public GroupUser build() {
        GroupUser result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      /**
       * Parsing variant of build: a failed check is rethrown as InvalidProtocolBufferException, so
       * parseFrom callers see a parse error.
       */
      private GroupUser buildParsed()
          throws InvalidProtocolBufferException {
        GroupUser result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      /**
       * Copies every field value, set or not, but carries over only the presence bits that are
       * set. The new message's bits then decide what is written and what has* reports.
       */
      public GroupUser buildPartial() {
        GroupUser result = new GroupUser(this);
        // Snapshot of the builder's bits. In GroupUser builder and message use the same layout, so
        // each bit copies one-for-one.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.jid_ = jid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.nickName_ = nickName_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.admin_ = admin_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.role_ = role_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.status_ = status_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.permanent_ = permanent_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.cts_ = cts_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.uts_ = uts_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.meta_ = meta_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.userName_ = userName_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.avatar_ = avatar_;
        // The message now owns its presence state. Later builder edits do not reach it, because
        // every field here holds an immutable value.
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * Dispatches to the typed overload for GroupUser. Any other Message goes through the
       * reflective merge in the base class.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof GroupUser) {
          return mergeFrom((GroupUser)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Overwrites only the fields that other has set and leaves the rest. For example, merging
       * {nickName:"b"} into {jid:"a", nickName:"x"} gives {jid:"a", nickName:"b"}.
       */
      public Builder mergeFrom(GroupUser other) {
        // The default instance has no set fields or unknown fields, so merging it would change
        // nothing.
        if (other == GroupUser.getDefaultInstance()) return this;
        if (other.hasJid()) {
          setJid(other.getJid());
        }
        if (other.hasNickName()) {
          setNickName(other.getNickName());
        }
        if (other.hasAdmin()) {
          setAdmin(other.getAdmin());
        }
        if (other.hasRole()) {
          setRole(other.getRole());
        }
        if (other.hasStatus()) {
          setStatus(other.getStatus());
        }
        if (other.hasPermanent()) {
          setPermanent(other.getPermanent());
        }
        if (other.hasCts()) {
          setCts(other.getCts());
        }
        if (other.hasUts()) {
          setUts(other.getUts());
        }
        if (other.hasMeta()) {
          setMeta(other.getMeta());
        }
        if (other.hasUserName()) {
          setUserName(other.getUserName());
        }
        if (other.hasAvatar()) {
          setAvatar(other.getAvatar());
        }
        // Unknown fields are combined with the ones this builder already holds, not replaced.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Reads tags until the end of input. Each tag is (fieldNumber << 3) | wireType, so field 1
       * as length-delimited is 10, field 3 as varint is 24 and field 11 as length-delimited is 90.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the existing unknown fields so that repeated merges accumulate them instead
        // of discarding earlier ones.
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of the input or at the end of an enclosing
            // length-limited message, which finishes this merge.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              // Any other tag is stored as an unknown field. parseUnknownField returns false on an
              // end-group tag, which also ends this message.
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            case 10: {
              // If field 1 occurs twice, the later value overwrites the earlier one, so the last
              // occurrence wins.
              bitField0_ |= 0x00000001;
              // The raw bytes are kept. Decoding to String waits until getJid is first called.
              jid_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              nickName_ = input.readBytes();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              // Read as unsigned 32-bit and stored in an int, matching how writeTo emits it.
              admin_ = input.readUInt32();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              role_ = input.readBytes();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              status_ = input.readUInt32();
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              permanent_ = input.readUInt32();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              // A signed 64-bit varint. Ten-byte encodings of negative values are read back to the
              // same long.
              cts_ = input.readInt64();
              break;
            }
            case 64: {
              bitField0_ |= 0x00000080;
              uts_ = input.readInt64();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              meta_ = input.readBytes();
              break;
            }
            case 82: {
              bitField0_ |= 0x00000200;
              userName_ = input.readBytes();
              break;
            }
            case 90: {
              bitField0_ |= 0x00000400;
              avatar_ = input.readBytes();
              break;
            }
          }
        }
      }
      
      
      /**
       * Same bit layout as the message's bitField0_. Setters OR in a bit and clear* methods mask
       * it out.
       */
      private int bitField0_;
      
      
      /**
       * Starts as "", which is also the value returned while the field is unset.
       */
      private Object jid_ = "";
      
      public boolean hasJid() { return((bitField0_ & 0x00000001) == 0x00000001); }
      
      /**
       * Decodes and caches the String without the UTF-8 validity check that the message getter
       * makes.
       */
      public String getJid() {
        Object ref = jid_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          jid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * A null argument is ignored: the builder is returned unchanged, no exception is thrown and
       * the presence bit is left as it was.
       */
      public Builder setJid(String value) {
        if (value != null) {
          bitField0_ |= 0x00000001;
          jid_ = value;
          onChanged();
        }
        return this;
      }
      
      /**
       * Package-private raw setter. It takes bytes as given, with no null or UTF-8 check, and
       * marks the field present.
       */
      void setJid(ByteString value) {
        bitField0_ |= 0x00000001;
        jid_ = value;
        onChanged();
      }
      
      /**
       * Takes the default from the default instance, which is "" after initFields, and clears bit
       * 0x1 so hasJid becomes false.
       */
      public Builder clearJid() {
        bitField0_ = (bitField0_ & ~0x00000001);
        jid_ = getDefaultInstance().getJid();
        onChanged();
        return this;
      }
      
      
      private Object nickName_ = "";
      
      public boolean hasNickName() { return((bitField0_ & 0x00000002) == 0x00000002); }
      
      public String getNickName() {
        Object ref = nickName_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          nickName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Same null rule as setJid: a null nickname leaves the field and its presence bit unchanged.
       */
      public Builder setNickName(String value) {
        if (value != null) {
          bitField0_ |= 0x00000002;
          nickName_ = value;
          onChanged();
        }
        return this;
      }
      
      void setNickName(ByteString value) {
        bitField0_ |= 0x00000002;
        nickName_ = value;
        onChanged();
      }
      
      public Builder clearNickName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        nickName_ = getDefaultInstance().getNickName();
        onChanged();
        return this;
      }
      
      
      private int admin_ ;
      
      public boolean hasAdmin() { return((bitField0_ & 0x00000004) == 0x00000004); }
      
      public int getAdmin() { return admin_; }
      
      /**
       * Accepts any int with no range check. A negative value is written as a large uint32 by
       * writeTo.
       */
      public Builder setAdmin(int value) {
        bitField0_ |= 0x00000004;
        admin_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearAdmin() {
        bitField0_ = (bitField0_ & ~0x00000004);
        admin_ = 0;
        onChanged();
        return this;
      }
      
      
      private Object role_ = "";
      
      public boolean hasRole() { return((bitField0_ & 0x00000008) == 0x00000008); }
      
      public String getRole() {
        Object ref = role_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          role_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public Builder setRole(String value) {
        if (value != null) {
          bitField0_ |= 0x00000008;
          role_ = value;
          onChanged();
        }
        return this;
      }
      
      void setRole(ByteString value) {
        bitField0_ |= 0x00000008;
        role_ = value;
        onChanged();
      }
      
      public Builder clearRole() {
        bitField0_ = (bitField0_ & ~0x00000008);
        role_ = getDefaultInstance().getRole();
        onChanged();
        return this;
      }
      
      
      private int status_ ;
      
      public boolean hasStatus() { return((bitField0_ & 0x00000010) == 0x00000010); }
      
      public int getStatus() { return status_; }
      
      /**
       * Stores the value and sets bit 0x10. Setting 0 still marks the field present, so 0 is then
       * written out.
       */
      public Builder setStatus(int value) {
        bitField0_ |= 0x00000010;
        status_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearStatus() {
        bitField0_ = (bitField0_ & ~0x00000010);
        status_ = 0;
        onChanged();
        return this;
      }
      
      
      private int permanent_ ;
      
      public boolean hasPermanent() { return((bitField0_ & 0x00000020) == 0x00000020); }
      
      public int getPermanent() { return permanent_; }
      
      public Builder setPermanent(int value) {
        bitField0_ |= 0x00000020;
        permanent_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearPermanent() {
        bitField0_ = (bitField0_ & ~0x00000020);
        permanent_ = 0;
        onChanged();
        return this;
      }
      
      
      private long cts_ ;
      
      public boolean hasCts() { return((bitField0_ & 0x00000040) == 0x00000040); }
      
      public long getCts() { return cts_; }
      
      /**
       * Sets bit 0x40. The value goes out as int64, so any long is accepted.
       */
      public Builder setCts(long value) {
        bitField0_ |= 0x00000040;
        cts_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearCts() {
        bitField0_ = (bitField0_ & ~0x00000040);
        cts_ = 0L;
        onChanged();
        return this;
      }
      
      
      private long uts_ ;
      
      public boolean hasUts() { return((bitField0_ & 0x00000080) == 0x00000080); }
      
      public long getUts() { return uts_; }
      
      public Builder setUts(long value) {
        bitField0_ |= 0x00000080;
        uts_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearUts() {
        bitField0_ = (bitField0_ & ~0x00000080);
        uts_ = 0L;
        onChanged();
        return this;
      }
      
      
      private Object meta_ = "";
      
      public boolean hasMeta() { return((bitField0_ & 0x00000100) == 0x00000100); }
      
      public String getMeta() {
        Object ref = meta_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          meta_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Null is ignored here as well. Clearing the field needs clearMeta.
       */
      public Builder setMeta(String value) {
        if (value != null) {
          bitField0_ |= 0x00000100;
          meta_ = value;
          onChanged();
        }
        return this;
      }
      
      void setMeta(ByteString value) {
        bitField0_ |= 0x00000100;
        meta_ = value;
        onChanged();
      }
      
      public Builder clearMeta() {
        bitField0_ = (bitField0_ & ~0x00000100);
        meta_ = getDefaultInstance().getMeta();
        onChanged();
        return this;
      }
      
      
      private Object userName_ = "";
      
      public boolean hasUserName() { return((bitField0_ & 0x00000200) == 0x00000200); }
      
      public String getUserName() {
        Object ref = userName_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          userName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public Builder setUserName(String value) {
        if (value != null) {
          bitField0_ |= 0x00000200;
          userName_ = value;
          onChanged();
        }
        return this;
      }
      
      void setUserName(ByteString value) {
        bitField0_ |= 0x00000200;
        userName_ = value;
        onChanged();
      }
      
      public Builder clearUserName() {
        bitField0_ = (bitField0_ & ~0x00000200);
        userName_ = getDefaultInstance().getUserName();
        onChanged();
        return this;
      }
      
      
      private Object avatar_ = "";
      
      public boolean hasAvatar() { return((bitField0_ & 0x00000400) == 0x00000400); }
      
      public String getAvatar() {
        Object ref = avatar_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          avatar_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Sets bit 0x400, the last GroupUser presence bit.
       */
      public Builder setAvatar(String value) {
        if (value != null) {
          bitField0_ |= 0x00000400;
          avatar_ = value;
          onChanged();
        }
        return this;
      }
      
      void setAvatar(ByteString value) {
        bitField0_ |= 0x00000400;
        avatar_ = value;
        onChanged();
      }
      
      public Builder clearAvatar() {
        bitField0_ = (bitField0_ & ~0x00000400);
        avatar_ = getDefaultInstance().getAvatar();
        onChanged();
        return this;
      }
    }
    static {
      // Runs once during class initialisation, after defaultInstance is created, so the default's
      // getters return "" and 0 instead of null.
      defaultInstance.initFields();
    }
  }
  /**
   * Read view shared by Group and its Builder. For the two repeated fields it offers the list, the
   * element count, indexed access and OrBuilder variants that can expose nested builders while
   * editing.
   */
  public interface GroupOrBuilder extends MessageOrBuilder {
    
    
    boolean hasGroupJid();
    String getGroupJid();
    
    
    boolean hasName();
    String getName();
    
    
    boolean hasDescription();
    String getDescription();
    
    
    boolean hasJoinStatus();
    int getJoinStatus();
    
    
    boolean hasCategory();
    int getCategory();
    
    
    boolean hasSmallAvatar();
    String getSmallAvatar();
    
    
    boolean hasBigAvatar();
    String getBigAvatar();
    
    
    List<GroupUser> 
        getGroupUserListList();
    GroupUser getGroupUserList(int index);
    int getGroupUserListCount();
    List<? extends GroupUserOrBuilder> 
        getGroupUserListOrBuilderList();
    GroupUserOrBuilder getGroupUserListOrBuilder(
        int index);
    
    
    List<GroupUser> 
        getGroupAdminListList();
    GroupUser getGroupAdminList(int index);
    int getGroupAdminListCount();
    List<? extends GroupUserOrBuilder> 
        getGroupAdminListOrBuilderList();
    GroupUserOrBuilder getGroupAdminListOrBuilder(
        int index);
    
    
    boolean hasIsDeleted();
    int getIsDeleted();
    
    
    boolean hasSchoolInfo();
    String getSchoolInfo();
    
    
    boolean hasEnrolTime();
    String getEnrolTime();
  }
  /**
   * Message with ten optional singular fields and two repeated GroupUser lists (fields 8 and 9).
   * Presence bits cover only the singular fields, so isDeleted (field 10) uses 0x80, schoolInfo
   * 0x100 and enrolTime 0x200 rather than bits matching their field numbers.
   */
  public static class Group extends
      GeneratedMessage implements GroupOrBuilder {
    
    protected Group(Builder builder) { super(builder); }
    protected Group(boolean noInit) {}
    
    /**
     * Shared empty Group. GroupActionReq and GroupActionRsp use it as the value of their group
     * field while that field is unset.
     */
    protected static Group defaultInstance = new Group(true);
    public static Group getDefaultInstance() { return defaultInstance; }
    public Group getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_Group_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_Group_fieldAccessorTable;
    }
    
    /**
     * Ten bits in use, 0x1 through 0x200. The lists have no presence bit: an empty list is their
     * unset state.
     */
    private int bitField0_;
    
    public static final int GROUPJID_FIELD_NUMBER = 1;
    private Object groupJid_;
    
    public boolean hasGroupJid() { return((bitField0_ & 0x00000001) == 0x00000001); }
    
    /**
     * Same lazy decode as the GroupUser getters. The String is cached only when the stored bytes
     * are valid UTF-8.
     */
    public String getGroupJid() {
      Object ref = groupJid_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) groupJid_ = s;
      return s;
    }
    /**
     * Used by writeTo and getSerializedSize. It encodes once and keeps the ByteString for later
     * writes.
     */
    private ByteString getGroupJidBytes() {
      Object ref = groupJid_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        groupJid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int NAME_FIELD_NUMBER = 2;
    private Object name_;
    
    public boolean hasName() { return((bitField0_ & 0x00000002) == 0x00000002); }
    
    public String getName() {
      Object ref = name_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) name_ = s;
      return s;
    }
    private ByteString getNameBytes() {
      Object ref = name_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        name_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int DESCRIPTION_FIELD_NUMBER = 3;
    private Object description_;
    
    public boolean hasDescription() { return((bitField0_ & 0x00000004) == 0x00000004); }
    
    public String getDescription() {
      Object ref = description_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) description_ = s;
      return s;
    }
    private ByteString getDescriptionBytes() {
      Object ref = description_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        description_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int JOINSTATUS_FIELD_NUMBER = 4;
    /**
     * Signed int32 on the wire. A negative join status is sign-extended and takes ten bytes after
     * the tag.
     */
    private int joinStatus_;
    
    public boolean hasJoinStatus() { return((bitField0_ & 0x00000008) == 0x00000008); }
    
    public int getJoinStatus() { return joinStatus_; }
    
    public static final int CATEGORY_FIELD_NUMBER = 5;
    /**
     * Written with writeInt32 like joinStatus_, bit 0x10.
     */
    private int category_;
    
    public boolean hasCategory() { return((bitField0_ & 0x00000010) == 0x00000010); }
    
    public int getCategory() { return category_; }
    
    public static final int SMALLAVATAR_FIELD_NUMBER = 6;
    private Object smallAvatar_;
    
    public boolean hasSmallAvatar() { return((bitField0_ & 0x00000020) == 0x00000020); }
    
    public String getSmallAvatar() {
      Object ref = smallAvatar_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) smallAvatar_ = s;
      return s;
    }
    private ByteString getSmallAvatarBytes() {
      Object ref = smallAvatar_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        smallAvatar_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int BIGAVATAR_FIELD_NUMBER = 7;
    private Object bigAvatar_;
    
    public boolean hasBigAvatar() { return((bitField0_ & 0x00000040) == 0x00000040); }
    
    public String getBigAvatar() {
      Object ref = bigAvatar_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) bigAvatar_ = s;
      return s;
    }
    private ByteString getBigAvatarBytes() {
      Object ref = bigAvatar_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        bigAvatar_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int GROUPUSERLIST_FIELD_NUMBER = 8;
    /**
     * After build this is the shared empty list, a list wrapped unmodifiable by buildPartial, or a
     * list produced by a RepeatedFieldBuilder. The getters return it directly without copying.
     */
    private List<GroupUser> groupUserList_;
    
    public List<GroupUser> getGroupUserListList() {
      return groupUserList_;
    }
    
    public List<? extends GroupUserOrBuilder> 
        getGroupUserListOrBuilderList() {
      return groupUserList_;
    }
    
    /**
     * Size of the list. 0 means the field is absent, since repeated fields have no presence bit.
     */
    public int getGroupUserListCount() { return groupUserList_.size(); }
    
    /**
     * Delegates to List.get, so an index outside 0..count-1 throws IndexOutOfBoundsException.
     */
    public GroupUser getGroupUserList(int index) {
      return groupUserList_.get(index);
    }
    
    public GroupUserOrBuilder getGroupUserListOrBuilder(
        int index) {
      return groupUserList_.get(index);
    }
    
    public static final int GROUPADMINLIST_FIELD_NUMBER = 9;
    /**
     * Second repeated field of the same element type. It is kept, written and sized apart from
     * groupUserList_.
     */
    private List<GroupUser> groupAdminList_;
    
    public List<GroupUser> getGroupAdminListList() {
      return groupAdminList_;
    }
    
    public List<? extends GroupUserOrBuilder> 
        getGroupAdminListOrBuilderList() {
      return groupAdminList_;
    }
    
    public int getGroupAdminListCount() { return groupAdminList_.size(); }
    
    public GroupUser getGroupAdminList(int index) {
      return groupAdminList_.get(index);
    }
    
    public GroupUserOrBuilder getGroupAdminListOrBuilder(
        int index) {
      return groupAdminList_.get(index);
    }
    
    public static final int ISDELETED_FIELD_NUMBER = 10;
    /**
     * Message bit 0x80, although the builder tracks it with 0x200. buildPartial maps one to the
     * other.
     */
    private int isDeleted_;
    
    public boolean hasIsDeleted() { return((bitField0_ & 0x00000080) == 0x00000080); }
    
    public int getIsDeleted() { return isDeleted_; }
    
    public static final int SCHOOLINFO_FIELD_NUMBER = 11;
    /**
     * Message bit 0x100, builder bit 0x400.
     */
    private Object schoolInfo_;
    
    public boolean hasSchoolInfo() { return((bitField0_ & 0x00000100) == 0x00000100); }
    
    public String getSchoolInfo() {
      Object ref = schoolInfo_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) schoolInfo_ = s;
      return s;
    }
    private ByteString getSchoolInfoBytes() {
      Object ref = schoolInfo_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        schoolInfo_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int ENROLTIME_FIELD_NUMBER = 12;
    /**
     * Message bit 0x200, builder bit 0x800.
     */
    private Object enrolTime_;
    
    public boolean hasEnrolTime() { return((bitField0_ & 0x00000200) == 0x00000200); }
    
    public String getEnrolTime() {
      Object ref = enrolTime_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) enrolTime_ = s;
      return s;
    }
    private ByteString getEnrolTimeBytes() {
      Object ref = enrolTime_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        enrolTime_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    /**
     * Gives the default instance empty strings, zeros and immutable empty lists, so its list
     * getters return size 0 rather than failing on null.
     */
    private void initFields() {
      groupJid_ = "";
      name_ = "";
      description_ = "";
      joinStatus_ = 0;
      category_ = 0;
      smallAvatar_ = "";
      bigAvatar_ = "";
      groupUserList_ = Collections.emptyList();
      groupAdminList_ = Collections.emptyList();
      isDeleted_ = 0;
      schoolInfo_ = "";
      enrolTime_ = "";
    }
    private byte memoizedIsInitialized = -1;
    /**
     * Group has no required fields and the check does not look into the GroupUser elements, so
     * this settles on true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Emits fields in field-number order. The two lists (8 and 9) fall between bigAvatar (7) and
     * isDeleted (10), and each element becomes its own length-delimited entry.
     */
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      // Caches this message's size before writing and turns String fields into cached ByteStrings.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getGroupJidBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getDescriptionBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        // int32 varint. A value of -1 becomes ten 0xFF-style bytes after the tag, not one byte.
        output.writeInt32(4, joinStatus_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt32(5, category_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getSmallAvatarBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getBigAvatarBytes());
      }
      // Each GroupUser goes out as tag 66 (field 8, wire type 2) followed by its length and bytes.
      // An empty list writes nothing.
      for (int i = 0; i < groupUserList_.size(); i++) {
        output.writeMessage(8, groupUserList_.get(i));
      }
      // Same form for admins with tag 74 (field 9). An element listed in both lists is written
      // twice.
      for (int i = 0; i < groupAdminList_.size(); i++) {
        output.writeMessage(9, groupAdminList_.get(i));
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeInt32(10, isDeleted_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(11, getSchoolInfoBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBytes(12, getEnrolTimeBytes());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached total once computed. This is valid because the lists and fields stay
      // fixed after build.
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getGroupJidBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getNameBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getDescriptionBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeInt32Size(4, joinStatus_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeInt32Size(5, category_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(6, getSmallAvatarBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeBytesSize(7, getBigAvatarBytes());
      }
      // A GroupUser whose serialised size is 7 adds 1 tag byte, 1 length byte and 7 data bytes, 9
      // in total. Two such users add 18.
      for (int i = 0; i < groupUserList_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(8, groupUserList_.get(i));
      }
      // Computed in the same way as for the user list, each element with its own tag and length.
      for (int i = 0; i < groupAdminList_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(9, groupAdminList_.get(i));
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeInt32Size(10, isDeleted_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeBytesSize(11, getSchoolInfoBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream
          .computeBytesSize(12, getEnrolTimeBytes());
      }
      // Adds the retained unknown fields so the size matches writeTo's output.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * The same Builder path as GroupUser's parsers. Each nested GroupUser is parsed by readMessage
     * in the builder's merge loop.
     */
    public static Group parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Group parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Group parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Group parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static Group parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Group parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Returns null at a clean end of stream, before any length prefix is read.
     */
    public static Group parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static Group parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static Group parseFrom(CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Group parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(Group prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Copies set fields and adopts this message's lists without copying them. The builder copies a
     * list before its first change to it.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Each list has two possible states: a plain List, or, once a nested builder is asked for, a
     * RepeatedFieldBuilder in groupUserListBuilder_ / groupAdminListBuilder_ with the plain field
     * set to null. Each list method branches on which one is live. In this builder's own
     * bitField0_, 0x80 and 0x100 mark the plain lists as private mutable copies, which moves
     * isDeleted, schoolInfo and enrolTime up to 0x200, 0x400 and 0x800.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements GroupOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_Group_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_Group_fieldAccessorTable;
      }
      
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the runtime's alwaysUseFieldBuilders flag is set, both list field builders are
       * created at once, so the plain-list branches are skipped from then on.
       */
      private void maybeForceBuilderInitialization() {
        if (Group.alwaysUseFieldBuilders) {
          getGroupUserListFieldBuilder();
          getGroupAdminListFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      public Builder clear() {
        super.clear();
        groupJid_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        name_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        description_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        joinStatus_ = 0;
        bitField0_ = (bitField0_ & ~0x00000008);
        category_ = 0;
        bitField0_ = (bitField0_ & ~0x00000010);
        smallAvatar_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        bigAvatar_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        // In plain-list mode the list is replaced by the immutable empty list and its mutable bit
        // cleared. In builder mode the RepeatedFieldBuilder is emptied but kept.
        if (groupUserListBuilder_ == null) {
          groupUserList_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000080);
        } else {
          groupUserListBuilder_.clear();
        }
        if (groupAdminListBuilder_ == null) {
          groupAdminList_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000100);
        } else {
          groupAdminListBuilder_.clear();
        }
        // Bit 0x200 in the builder is isDeleted. 0x80 and 0x100 were reserved above for list
        // mutability.
        isDeleted_ = 0;
        bitField0_ = (bitField0_ & ~0x00000200);
        schoolInfo_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        enrolTime_ = "";
        bitField0_ = (bitField0_ & ~0x00000800);
        return this;
      }
      
      /**
       * Built through buildPartial, so the clone and this builder may share list instances. Each
       * side copies before its own next change, so neither sees the other's changes.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return Group.getDescriptor();
      }
      
      public Group getDefaultInstanceForType() {
        return Group.getDefaultInstance();
      }
      
      /**
       * Group's isInitialized yields true, so build never throws here. It still goes through the
       * shared check.
       */
      public Group build() {
        Group result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      private Group buildParsed()
          throws InvalidProtocolBufferException {
        Group result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      /**
       * Copies the seven leading singular fields bit-for-bit, freezes or builds the two lists,
       * then maps the three trailing builder bits down to the message's layout.
       */
      public Group buildPartial() {
        Group result = new Group(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.groupJid_ = groupJid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.name_ = name_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.description_ = description_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.joinStatus_ = joinStatus_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.category_ = category_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.smallAvatar_ = smallAvatar_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.bigAvatar_ = bigAvatar_;
        // Freezing the list and clearing the mutable bit lets the message share it. A later add on
        // this builder finds the bit clear and copies first through ensureGroupUserListIsMutable,
        // so the message's list is left unchanged.
        if (groupUserListBuilder_ == null) {
          if (((bitField0_ & 0x00000080) == 0x00000080)) {
            groupUserList_ = Collections.unmodifiableList(groupUserList_);
            bitField0_ = (bitField0_ & ~0x00000080);
          }
          result.groupUserList_ = groupUserList_;
        } else {
          // In builder mode the RepeatedFieldBuilder assembles the element messages, including
          // those edited through nested builders.
          result.groupUserList_ = groupUserListBuilder_.build();
        }
        if (groupAdminListBuilder_ == null) {
          if (((bitField0_ & 0x00000100) == 0x00000100)) {
            groupAdminList_ = Collections.unmodifiableList(groupAdminList_);
            bitField0_ = (bitField0_ & ~0x00000100);
          }
          result.groupAdminList_ = groupAdminList_;
        } else {
          result.groupAdminList_ = groupAdminListBuilder_.build();
        }
        // Builder bit 0x200 (isDeleted) becomes message bit 0x80. Likewise 0x400 becomes 0x100 and
        // 0x800 becomes 0x200 below, because the message keeps no mutability bits for its lists.
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000080;
        }
        result.isDeleted_ = isDeleted_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000100;
        }
        result.schoolInfo_ = schoolInfo_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000200;
        }
        result.enrolTime_ = enrolTime_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      /**
       * A Group is merged through the typed overload. Other Message types use the reflective merge
       * of the base class.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof Group) {
          return mergeFrom((Group)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Set singular fields in other overwrite the ones here. Both lists are appended, so merging
       * a Group with 2 users into a builder holding 3 gives 5, in that order.
       */
      public Builder mergeFrom(Group other) {
        if (other == Group.getDefaultInstance()) return this;
        if (other.hasGroupJid()) {
          setGroupJid(other.getGroupJid());
        }
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasDescription()) {
          setDescription(other.getDescription());
        }
        if (other.hasJoinStatus()) {
          setJoinStatus(other.getJoinStatus());
        }
        if (other.hasCategory()) {
          setCategory(other.getCategory());
        }
        if (other.hasSmallAvatar()) {
          setSmallAvatar(other.getSmallAvatar());
        }
        if (other.hasBigAvatar()) {
          setBigAvatar(other.getBigAvatar());
        }
        if (groupUserListBuilder_ == null) {
          if (!other.groupUserList_.isEmpty()) {
            // When this list is empty, other's list is adopted directly and the mutable bit
            // cleared, so nothing is copied until this builder next changes it.
            if (groupUserList_.isEmpty()) {
              groupUserList_ = other.groupUserList_;
              bitField0_ = (bitField0_ & ~0x00000080);
            } else {
              // Otherwise copy-on-write: a private ArrayList is made if needed, then other's
              // elements are appended after the existing ones.
              ensureGroupUserListIsMutable();
              groupUserList_.addAll(other.groupUserList_);
            }
            onChanged();
          }
        } else {
          if (!other.groupUserList_.isEmpty()) {
            // An empty field builder is discarded and replaced by other's list. It is recreated
            // only when alwaysUseFieldBuilders is set, otherwise plain-list mode resumes.
            if (groupUserListBuilder_.isEmpty()) {
              groupUserListBuilder_.dispose();
              groupUserListBuilder_ = null;
              groupUserList_ = other.groupUserList_;
              bitField0_ = (bitField0_ & ~0x00000080);
              groupUserListBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getGroupUserListFieldBuilder() : null;
            } else {
              // A non-empty field builder keeps its entries and appends other's elements after
              // them.
              groupUserListBuilder_.addAllMessages(other.groupUserList_);
            }
          }
        }
        if (groupAdminListBuilder_ == null) {
          if (!other.groupAdminList_.isEmpty()) {
            if (groupAdminList_.isEmpty()) {
              groupAdminList_ = other.groupAdminList_;
              bitField0_ = (bitField0_ & ~0x00000100);
            } else {
              ensureGroupAdminListIsMutable();
              groupAdminList_.addAll(other.groupAdminList_);
            }
            onChanged();
          }
        } else {
          if (!other.groupAdminList_.isEmpty()) {
            if (groupAdminListBuilder_.isEmpty()) {
              groupAdminListBuilder_.dispose();
              groupAdminListBuilder_ = null;
              groupAdminList_ = other.groupAdminList_;
              bitField0_ = (bitField0_ & ~0x00000100);
              groupAdminListBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getGroupAdminListFieldBuilder() : null;
            } else {
              groupAdminListBuilder_.addAllMessages(other.groupAdminList_);
            }
          }
        }
        if (other.hasIsDeleted()) {
          setIsDeleted(other.getIsDeleted());
        }
        if (other.hasSchoolInfo()) {
          setSchoolInfo(other.getSchoolInfo());
        }
        if (other.hasEnrolTime()) {
          setEnrolTime(other.getEnrolTime());
        }
        // Unknown fields from other are combined with those already held.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Reads tags until 0 or the end of input. Singular fields keep the last occurrence, while
       * list fields append each occurrence.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              groupJid_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              name_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              description_ = input.readBytes();
              break;
            }
            case 32: {
              bitField0_ |= 0x00000008;
              // int32 varint. A ten-byte negative value reads back to the same int.
              joinStatus_ = input.readInt32();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              category_ = input.readInt32();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              smallAvatar_ = input.readBytes();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000040;
              bigAvatar_ = input.readBytes();
              break;
            }
            // Each occurrence of tag 66 (field 8, length-delimited) parses one GroupUser and
            // appends it, so list order follows input order. buildPartial keeps the element
            // without a required-field check.
            case 66: {
              GroupUser.Builder subBuilder = GroupUser.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addGroupUserList(subBuilder.buildPartial());
              break;
            }
            // Tag 74 is field 9 with wire type 2 and feeds the admin list in the same way.
            case 74: {
              GroupUser.Builder subBuilder = GroupUser.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addGroupAdminList(subBuilder.buildPartial());
              break;
            }
            // Tag 80 is field 10 as a varint. It sets builder bit 0x200, not 0x80 as in the
            // message.
            case 80: {
              bitField0_ |= 0x00000200;
              isDeleted_ = input.readInt32();
              break;
            }
            // Tag 90 is field 11 as length-delimited, stored under builder bit 0x400.
            case 90: {
              bitField0_ |= 0x00000400;
              schoolInfo_ = input.readBytes();
              break;
            }
            // Tag 98 is field 12 as length-delimited, stored under builder bit 0x800.
            case 98: {
              bitField0_ |= 0x00000800;
              enrolTime_ = input.readBytes();
              break;
            }
          }
        }
      }
      
      
      /**
       * Bits 0x1–0x40 are presence for fields 1–7, 0x80/0x100 mark mutable list copies, and
       * 0x200–0x800 are presence for fields 10–12.
       */
      private int bitField0_;
      
      
      private Object groupJid_ = "";
      
      public boolean hasGroupJid() { return((bitField0_ & 0x00000001) == 0x00000001); }
      
      public String getGroupJid() {
        Object ref = groupJid_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          groupJid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Null is ignored, as in the GroupUser builder. The group jid and its bit stay unchanged.
       */
      public Builder setGroupJid(String value) {
        if (value != null) {
          bitField0_ |= 0x00000001;
          groupJid_ = value;
          onChanged();
        }
        return this;
      }
      
      void setGroupJid(ByteString value) {
        bitField0_ |= 0x00000001;
        groupJid_ = value;
        onChanged();
      }
      
      public Builder clearGroupJid() {
        bitField0_ = (bitField0_ & ~0x00000001);
        groupJid_ = getDefaultInstance().getGroupJid();
        onChanged();
        return this;
      }
      
      
      private Object name_ = "";
      
      public boolean hasName() { return((bitField0_ & 0x00000002) == 0x00000002); }
      
      public String getName() {
        Object ref = name_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          name_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public Builder setName(String value) {
        if (value != null) {
          bitField0_ |= 0x00000002;
          name_ = value;
          onChanged();
        }
        return this;
      }
      
      void setName(ByteString value) {
        bitField0_ |= 0x00000002;
        name_ = value;
        onChanged();
      }
      
      public Builder clearName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        name_ = getDefaultInstance().getName();
        onChanged();
        return this;
      }
      
      
      private Object description_ = "";
      
      public boolean hasDescription() { return((bitField0_ & 0x00000004) == 0x00000004); }
      
      public String getDescription() {
        Object ref = description_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          description_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public Builder setDescription(String value) {
        if (value != null) {
          bitField0_ |= 0x00000004;
          description_ = value;
          onChanged();
        }
        return this;
      }
      
      void setDescription(ByteString value) {
        bitField0_ |= 0x00000004;
        description_ = value;
        onChanged();
      }
      
      public Builder clearDescription() {
        bitField0_ = (bitField0_ & ~0x00000004);
        description_ = getDefaultInstance().getDescription();
        onChanged();
        return this;
      }
      
      
      private int joinStatus_ ;
      
      public boolean hasJoinStatus() { return((bitField0_ & 0x00000008) == 0x00000008); }
      
      public int getJoinStatus() { return joinStatus_; }
      
      /**
       * Any int is accepted and stored with bit 0x8. Negative values are written as ten-byte
       * varints.
       */
      public Builder setJoinStatus(int value) {
        bitField0_ |= 0x00000008;
        joinStatus_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearJoinStatus() {
        bitField0_ = (bitField0_ & ~0x00000008);
        joinStatus_ = 0;
        onChanged();
        return this;
      }
      
      
      private int category_ ;
      
      public boolean hasCategory() { return((bitField0_ & 0x00000010) == 0x00000010); }
      
      public int getCategory() { return category_; }
      
      /**
       * Stores category_ with bit 0x10. No check ties it to GroupType's numbers.
       */
      public Builder setCategory(int value) {
        bitField0_ |= 0x00000010;
        category_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearCategory() {
        bitField0_ = (bitField0_ & ~0x00000010);
        category_ = 0;
        onChanged();
        return this;
      }
      
      
      private Object smallAvatar_ = "";
      
      public boolean hasSmallAvatar() { return((bitField0_ & 0x00000020) == 0x00000020); }
      
      public String getSmallAvatar() {
        Object ref = smallAvatar_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          smallAvatar_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public Builder setSmallAvatar(String value) {
        if (value != null) {
          bitField0_ |= 0x00000020;
          smallAvatar_ = value;
          onChanged();
        }
        return this;
      }
      
      void setSmallAvatar(ByteString value) {
        bitField0_ |= 0x00000020;
        smallAvatar_ = value;
        onChanged();
      }
      
      public Builder clearSmallAvatar() {
        bitField0_ = (bitField0_ & ~0x00000020);
        smallAvatar_ = getDefaultInstance().getSmallAvatar();
        onChanged();
        return this;
      }
      
      
      private Object bigAvatar_ = "";
      
      public boolean hasBigAvatar() { return((bitField0_ & 0x00000040) == 0x00000040); }
      
      public String getBigAvatar() {
        Object ref = bigAvatar_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          bigAvatar_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public Builder setBigAvatar(String value) {
        if (value != null) {
          bitField0_ |= 0x00000040;
          bigAvatar_ = value;
          onChanged();
        }
        return this;
      }
      
      void setBigAvatar(ByteString value) {
        bitField0_ |= 0x00000040;
        bigAvatar_ = value;
        onChanged();
      }
      
      public Builder clearBigAvatar() {
        bitField0_ = (bitField0_ & ~0x00000040);
        bigAvatar_ = getDefaultInstance().getBigAvatar();
        onChanged();
        return this;
      }
      
      
      /**
       * Starts as the shared immutable empty list with bit 0x80 clear, so the first change copies
       * it into an ArrayList.
       */
      private List<GroupUser> groupUserList_ =
        Collections.emptyList();
      /**
       * Copy-on-write guard. The list may be the shared empty list, another message's list or one
       * already handed to a built message, so it is copied once and marked with 0x80 before any
       * in-place change.
       */
      private void ensureGroupUserListIsMutable() {
        if (!((bitField0_ & 0x00000080) == 0x00000080)) {
          groupUserList_ = new ArrayList<GroupUser>(groupUserList_);
          bitField0_ |= 0x00000080;
         }
      }
      
      private RepeatedFieldBuilder<
          GroupUser, GroupUser.Builder, GroupUserOrBuilder> groupUserListBuilder_;
      
      /**
       * Wraps the current plain list read-only, so callers cannot add to it through the returned
       * view. In builder mode the field builder supplies the list.
       */
      public List<GroupUser> getGroupUserListList() {
        if (groupUserListBuilder_ == null) {
          return Collections.unmodifiableList(groupUserList_);
        } else {
          return groupUserListBuilder_.getMessageList();
        }
      }
      
      public int getGroupUserListCount() {
        if (groupUserListBuilder_ == null) {
          return groupUserList_.size();
        } else {
          return groupUserListBuilder_.getCount();
        }
      }
      
      public GroupUser getGroupUserList(int index) {
        if (groupUserListBuilder_ == null) {
          return groupUserList_.get(index);
        } else {
          return groupUserListBuilder_.getMessage(index);
        }
      }
      
      /**
       * In plain-list mode a null value is ignored. In builder mode the value goes to
       * RepeatedFieldBuilder.setMessage unchanged. An index outside the list throws from the
       * underlying set.
       */
      public Builder setGroupUserList(
          int index, GroupUser value) {
        if (groupUserListBuilder_ == null) {
          if (value != null) {
            ensureGroupUserListIsMutable();
            groupUserList_.set(index, value);
            onChanged();
          }
        } else {
          groupUserListBuilder_.setMessage(index, value);
        }
        return this;
      }
      
      /**
       * builderForValue.build() runs first, so this stores a snapshot. Later edits to that builder
       * do not reach this list.
       */
      public Builder setGroupUserList(
          int index, GroupUser.Builder builderForValue) {
        if (groupUserListBuilder_ == null) {
          ensureGroupUserListIsMutable();
          groupUserList_.set(index, builderForValue.build());
          onChanged();
        } else {
          groupUserListBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      
      /**
       * Appends at the end. A null value is dropped silently in plain-list mode.
       */
      public Builder addGroupUserList(GroupUser value) {
        if (groupUserListBuilder_ == null) {
          if (value != null) {
            ensureGroupUserListIsMutable();
            groupUserList_.add(value);
            onChanged();
          }
        } else {
          groupUserListBuilder_.addMessage(value);
        }
        return this;
      }
      
      /**
       * Inserts at index and shifts later users right. Index count appends, and a larger index
       * throws.
       */
      public Builder addGroupUserList(
          int index, GroupUser value) {
        if (groupUserListBuilder_ == null) {
          if (value != null) {
            ensureGroupUserListIsMutable();
            groupUserList_.add(index, value);
            onChanged();
          }
        } else {
          groupUserListBuilder_.addMessage(index, value);
        }
        return this;
      }
      
      public Builder addGroupUserList(
          GroupUser.Builder builderForValue) {
        if (groupUserListBuilder_ == null) {
          ensureGroupUserListIsMutable();
          groupUserList_.add(builderForValue.build());
          onChanged();
        } else {
          groupUserListBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      
      public Builder addGroupUserList(
          int index, GroupUser.Builder builderForValue) {
        if (groupUserListBuilder_ == null) {
          ensureGroupUserListIsMutable();
          groupUserList_.add(index, builderForValue.build());
          onChanged();
        } else {
          groupUserListBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      
      /**
       * Makes the private copy, then appends the values through the base class helper in iteration
       * order.
       */
      public Builder addAllGroupUserList(
          Iterable<? extends GroupUser> values) {
        if (groupUserListBuilder_ == null) {
          ensureGroupUserListIsMutable();
          super.addAll(values, groupUserList_);
          onChanged();
        } else {
          groupUserListBuilder_.addAllMessages(values);
        }
        return this;
      }
      
      /**
       * Switches back to the shared empty list and clears the mutable bit, so the next add copies
       * again.
       */
      public Builder clearGroupUserList() {
        if (groupUserListBuilder_ == null) {
          groupUserList_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000080);
          onChanged();
        } else {
          groupUserListBuilder_.clear();
        }
        return this;
      }
      
      /**
       * Removes through the private copy. A list shared with a built message is not changed,
       * because the copy is made first.
       */
      public Builder removeGroupUserList(int index) {
        if (groupUserListBuilder_ == null) {
          ensureGroupUserListIsMutable();
          groupUserList_.remove(index);
          onChanged();
        } else {
          groupUserListBuilder_.remove(index);
        }
        return this;
      }
      
      /**
       * Switches this list to field-builder mode for the rest of the builder's life. The returned
       * builder edits the element in place.
       */
      public GroupUser.Builder getGroupUserListBuilder(
          int index) {
        return getGroupUserListFieldBuilder().getBuilder(index);
      }
      
      public GroupUserOrBuilder getGroupUserListOrBuilder(
          int index) {
        if (groupUserListBuilder_ == null) {
          // In plain-list mode elements are stored as built GroupUser messages, which also serve
          // as the OrBuilder.
          return groupUserList_.get(index);  } else {
          return groupUserListBuilder_.getMessageOrBuilder(index);
        }
      }
      
      public List<? extends GroupUserOrBuilder> 
           getGroupUserListOrBuilderList() {
        if (groupUserListBuilder_ != null) {
          return groupUserListBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(groupUserList_);
        }
      }
      
      /**
       * Appends a default GroupUser and returns its builder. Edits made through it appear in the
       * next build of this Group.
       */
      public GroupUser.Builder addGroupUserListBuilder() {
        return getGroupUserListFieldBuilder().addBuilder(
            GroupUser.getDefaultInstance());
      }
      
      public GroupUser.Builder addGroupUserListBuilder(
          int index) {
        return getGroupUserListFieldBuilder().addBuilder(
            index, GroupUser.getDefaultInstance());
      }
      
      public List<GroupUser.Builder> 
           getGroupUserListBuilderList() {
        return getGroupUserListFieldBuilder().getBuilderList();
      }
      
      /**
       * Creates the RepeatedFieldBuilder from the current list, passing whether that list is
       * already a private mutable copy so it knows whether it must copy before changing it.
       * getParentForChildren links it so that nested edits mark this builder changed.
       */
      private RepeatedFieldBuilder<
          GroupUser, GroupUser.Builder, GroupUserOrBuilder> 
          getGroupUserListFieldBuilder() {
        if (groupUserListBuilder_ == null) {
          groupUserListBuilder_ = new RepeatedFieldBuilder<
              GroupUser, GroupUser.Builder, GroupUserOrBuilder>(
                  groupUserList_,
                  ((bitField0_ & 0x00000080) == 0x00000080),
                  getParentForChildren(),
                  isClean());
          // From here on only the field builder holds the elements. A null plain list is what the
          // other list methods test for.
          groupUserList_ = null;
        }
        return groupUserListBuilder_;
      }
      
      /**
       * Admin list with its own mutability bit 0x100, kept apart from the user list.
       */
      private List<GroupUser> groupAdminList_ =
        Collections.emptyList();
      /**
       * Same copy-on-write guard as for the user list, using bit 0x100.
       */
      private void ensureGroupAdminListIsMutable() {
        if (!((bitField0_ & 0x00000100) == 0x00000100)) {
          groupAdminList_ = new ArrayList<GroupUser>(groupAdminList_);
          bitField0_ |= 0x00000100;
         }
      }
      
      private RepeatedFieldBuilder<
          GroupUser, GroupUser.Builder, GroupUserOrBuilder> groupAdminListBuilder_;
      
      public List<GroupUser> getGroupAdminListList() {
        if (groupAdminListBuilder_ == null) {
          return Collections.unmodifiableList(groupAdminList_);
        } else {
          return groupAdminListBuilder_.getMessageList();
        }
      }
      
      public int getGroupAdminListCount() {
        if (groupAdminListBuilder_ == null) {
          return groupAdminList_.size();
        } else {
          return groupAdminListBuilder_.getCount();
        }
      }
      
      public GroupUser getGroupAdminList(int index) {
        if (groupAdminListBuilder_ == null) {
          return groupAdminList_.get(index);
        } else {
          return groupAdminListBuilder_.getMessage(index);
        }
      }
      
      public Builder setGroupAdminList(
          int index, GroupUser value) {
        if (groupAdminListBuilder_ == null) {
          if (value != null) {
            ensureGroupAdminListIsMutable();
            groupAdminList_.set(index, value);
            onChanged();
          }
        } else {
          groupAdminListBuilder_.setMessage(index, value);
        }
        return this;
      }
      
      public Builder setGroupAdminList(
          int index, GroupUser.Builder builderForValue) {
        if (groupAdminListBuilder_ == null) {
          ensureGroupAdminListIsMutable();
          groupAdminList_.set(index, builderForValue.build());
          onChanged();
        } else {
          groupAdminListBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      
      public Builder addGroupAdminList(GroupUser value) {
        if (groupAdminListBuilder_ == null) {
          if (value != null) {
            ensureGroupAdminListIsMutable();
            groupAdminList_.add(value);
            onChanged();
          }
        } else {
          groupAdminListBuilder_.addMessage(value);
        }
        return this;
      }
      
      public Builder addGroupAdminList(
          int index, GroupUser value) {
        if (groupAdminListBuilder_ == null) {
          if (value != null) {
            ensureGroupAdminListIsMutable();
            groupAdminList_.add(index, value);
            onChanged();
          }
        } else {
          groupAdminListBuilder_.addMessage(index, value);
        }
        return this;
      }
      
      public Builder addGroupAdminList(
          GroupUser.Builder builderForValue) {
        if (groupAdminListBuilder_ == null) {
          ensureGroupAdminListIsMutable();
          groupAdminList_.add(builderForValue.build());
          onChanged();
        } else {
          groupAdminListBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      
      public Builder addGroupAdminList(
          int index, GroupUser.Builder builderForValue) {
        if (groupAdminListBuilder_ == null) {
          ensureGroupAdminListIsMutable();
          groupAdminList_.add(index, builderForValue.build());
          onChanged();
        } else {
          groupAdminListBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      
      public Builder addAllGroupAdminList(
          Iterable<? extends GroupUser> values) {
        if (groupAdminListBuilder_ == null) {
          ensureGroupAdminListIsMutable();
          // Appends into the private admin copy in iteration order.
          super.addAll(values, groupAdminList_);
          onChanged();
        } else {
          groupAdminListBuilder_.addAllMessages(values);
        }
        return this;
      }
      
      /**
       * Resets to the shared empty list and clears 0x100, so the next change copies again.
       */
      public Builder clearGroupAdminList() {
        if (groupAdminListBuilder_ == null) {
          groupAdminList_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000100);
          onChanged();
        } else {
          groupAdminListBuilder_.clear();
        }
        return this;
      }
      
      public Builder removeGroupAdminList(int index) {
        if (groupAdminListBuilder_ == null) {
          ensureGroupAdminListIsMutable();
          groupAdminList_.remove(index);
          onChanged();
        } else {
          groupAdminListBuilder_.remove(index);
        }
        return this;
      }
      
      public GroupUser.Builder getGroupAdminListBuilder(
          int index) {
        // Moves the admin list into field-builder mode for good and returns the element's builder.
        return getGroupAdminListFieldBuilder().getBuilder(index);
      }
      
      public GroupUserOrBuilder getGroupAdminListOrBuilder(
          int index) {
        if (groupAdminListBuilder_ == null) {
          return groupAdminList_.get(index);  } else {
          return groupAdminListBuilder_.getMessageOrBuilder(index);
        }
      }
      
      public List<? extends GroupUserOrBuilder> 
           getGroupAdminListOrBuilderList() {
        if (groupAdminListBuilder_ != null) {
          return groupAdminListBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(groupAdminList_);
        }
      }
      
      public GroupUser.Builder addGroupAdminListBuilder() {
        return getGroupAdminListFieldBuilder().addBuilder(
            GroupUser.getDefaultInstance());
      }
      
      public GroupUser.Builder addGroupAdminListBuilder(
          int index) {
        return getGroupAdminListFieldBuilder().addBuilder(
            index, GroupUser.getDefaultInstance());
      }
      
      public List<GroupUser.Builder> 
           getGroupAdminListBuilderList() {
        return getGroupAdminListFieldBuilder().getBuilderList();
      }
      
      /**
       * Builds the admin list's RepeatedFieldBuilder from the current list and its 0x100
       * mutability state, then hands it the elements.
       */
      private RepeatedFieldBuilder<
          GroupUser, GroupUser.Builder, GroupUserOrBuilder> 
          getGroupAdminListFieldBuilder() {
        if (groupAdminListBuilder_ == null) {
          groupAdminListBuilder_ = new RepeatedFieldBuilder<
              GroupUser, GroupUser.Builder, GroupUserOrBuilder>(
                  groupAdminList_,
                  ((bitField0_ & 0x00000100) == 0x00000100),
                  getParentForChildren(),
                  isClean());
          groupAdminList_ = null;
        }
        return groupAdminListBuilder_;
      }
      
      
      private int isDeleted_ ;
      
      public boolean hasIsDeleted() { return((bitField0_ & 0x00000200) == 0x00000200); }
      
      public int getIsDeleted() { return isDeleted_; }
      
      /**
       * Stores the value under builder bit 0x200, which buildPartial turns into message bit 0x80.
       */
      public Builder setIsDeleted(int value) {
        bitField0_ |= 0x00000200;
        isDeleted_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearIsDeleted() {
        bitField0_ = (bitField0_ & ~0x00000200);
        isDeleted_ = 0;
        onChanged();
        return this;
      }
      
      
      private Object schoolInfo_ = "";
      
      public boolean hasSchoolInfo() { return((bitField0_ & 0x00000400) == 0x00000400); }
      
      public String getSchoolInfo() {
        Object ref = schoolInfo_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          schoolInfo_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * A null value is ignored. Otherwise it sets bit 0x400, which becomes message bit 0x100.
       */
      public Builder setSchoolInfo(String value) {
        if (value != null) {
          bitField0_ |= 0x00000400;
          schoolInfo_ = value;
          onChanged();
        }
        return this;
      }
      
      void setSchoolInfo(ByteString value) {
        bitField0_ |= 0x00000400;
        schoolInfo_ = value;
        onChanged();
      }
      
      public Builder clearSchoolInfo() {
        bitField0_ = (bitField0_ & ~0x00000400);
        schoolInfo_ = getDefaultInstance().getSchoolInfo();
        onChanged();
        return this;
      }
      
      
      private Object enrolTime_ = "";
      
      public boolean hasEnrolTime() { return((bitField0_ & 0x00000800) == 0x00000800); }
      
      public String getEnrolTime() {
        Object ref = enrolTime_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          enrolTime_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * A null value is ignored. Otherwise it sets bit 0x800, which becomes message bit 0x200.
       */
      public Builder setEnrolTime(String value) {
        if (value != null) {
          bitField0_ |= 0x00000800;
          enrolTime_ = value;
          onChanged();
        }
        return this;
      }
      
      void setEnrolTime(ByteString value) {
        bitField0_ |= 0x00000800;
        enrolTime_ = value;
        onChanged();
      }
      
      public Builder clearEnrolTime() {
        bitField0_ = (bitField0_ & ~0x00000800);
        enrolTime_ = getDefaultInstance().getEnrolTime();
        onChanged();
        return this;
      }
    }
    static {
      // Fills the default Group's fields, including the empty lists that the list getters rely on.
      defaultInstance.initFields();
    }
  }
  /**
   * Read view of the request. The group field is offered as a Group and as a GroupOrBuilder, which
   * can reflect a nested builder while editing.
   */
  public interface GroupActionReqOrBuilder extends MessageOrBuilder {
    
    
    boolean hasXsid();
    String getXsid();
    
    
    boolean hasType();
    GroupActionOp getType();
    
    
    boolean hasGroup();
    Group getGroup();
    GroupOrBuilder getGroupOrBuilder();
    
    
    boolean hasJid();
    String getJid();
  }
  /**
   * Request message in which xsid and type are required. isInitialized fails without them, so
   * build throws UninitializedMessageException and parseFrom throws
   * InvalidProtocolBufferException.
   */
  public static class GroupActionReq extends
      GeneratedMessage implements GroupActionReqOrBuilder {
    
    protected GroupActionReq(Builder builder) { super(builder); }
    protected GroupActionReq(boolean noInit) {}
    
    protected static GroupActionReq defaultInstance = new GroupActionReq(true);
    public static GroupActionReq getDefaultInstance() { return defaultInstance; }
    public GroupActionReq getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionReq_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionReq_fieldAccessorTable;
    }
    
    private int bitField0_;
    
    public static final int XSID_FIELD_NUMBER = 1;
    private Object xsid_;
    
    public boolean hasXsid() { return((bitField0_ & 0x00000001) == 0x00000001); }
    
    public String getXsid() {
      Object ref = xsid_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) xsid_ = s;
      return s;
    }
    private ByteString getXsidBytes() {
      Object ref = xsid_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        xsid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    public static final int TYPE_FIELD_NUMBER = 2;
    /**
     * Holds a GroupActionOp constant and defaults to EGroupActionType_GetGroupInfo, because 0 is
     * not a valid number for that enum.
     */
    private GroupActionOp type_;
    
    public boolean hasType() { return((bitField0_ & 0x00000002) == 0x00000002); }
    
    public GroupActionOp getType() { return type_; }
    
    public static final int GROUP_FIELD_NUMBER = 3;
    /**
     * Nested Group. While the field is unset it holds Group.getDefaultInstance() rather than null,
     * so getGroup can be called without a has check.
     */
    private Group group_;
    
    public boolean hasGroup() { return((bitField0_ & 0x00000004) == 0x00000004); }
    
    public Group getGroup() { return group_; }
    
    public GroupOrBuilder getGroupOrBuilder() { return group_; }
    
    public static final int JID_FIELD_NUMBER = 4;
    private Object jid_;
    
    public boolean hasJid() { return((bitField0_ & 0x00000008) == 0x00000008); }
    
    public String getJid() {
      Object ref = jid_;
      if (ref instanceof String) return (String)ref;
      ByteString bs = (ByteString)ref;
      String s = bs.toStringUtf8();
      if(Internal.isValidUtf8(bs)) jid_ = s;
      return s;
    }
    private ByteString getJidBytes() {
      Object ref = jid_;
      if (ref instanceof String) {
        ByteString b = ByteString.copyFromUtf8((String)ref);
        jid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    /**
     * Sets the default instance's type to GetGroupInfo (number 1) and its group to the empty
     * Group.
     */
    private void initFields() {
      xsid_ = "";
      type_ = GroupActionOp.EGroupActionType_GetGroupInfo;
      group_ = Group.getDefaultInstance();
      jid_ = "";
    }
    /**
     * Cache for the required-field check: -1 not computed, 0 missing field, 1 complete.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // A missing xsid makes the request incomplete. The 0 result is cached so later calls skip
      // the check.
      if (!hasXsid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getXsidBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Writes the wire number, not the index. GetGroupList goes out as value 2.
        output.writeEnum(2, type_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // The nested group is written length-delimited under tag 26. A set but empty Group costs 2
        // bytes: tag and a zero length.
        output.writeMessage(3, group_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getJidBytes());
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getXsidBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // For numbers 1 to 3 this adds 2 bytes: one tag byte and one varint byte.
        size += CodedOutputStream
          .computeEnumSize(2, type_.getNumber());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Uses the Group's own cached size plus tag and length bytes.
        size += CodedOutputStream
          .computeMessageSize(3, group_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getJidBytes());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * A request that lacks xsid or type fails buildParsed, and the parse throws instead of
     * returning a partial request.
     */
    public static GroupActionReq parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static GroupActionReq parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static GroupActionReq parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static GroupActionReq parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static GroupActionReq parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static GroupActionReq parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static GroupActionReq parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static GroupActionReq parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static GroupActionReq parseFrom(CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static GroupActionReq parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GroupActionReq prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Holds the group either as a plain Group in group_ or, once getGroupBuilder is called, in a
     * SingleFieldBuilder. groupBuilder_ being non-null marks the second mode.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements GroupActionReqOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionReq_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionReq_fieldAccessorTable;
      }
      
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Creates the group field builder at once when the runtime flag asks for it.
       */
      private void maybeForceBuilderInitialization() {
        if (GroupActionReq.alwaysUseFieldBuilders) {
          getGroupFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * The group presence bit is cleared in both branches. In builder mode the nested builder is
       * reset rather than replaced.
       */
      public Builder clear() {
        super.clear();
        xsid_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        type_ = GroupActionOp.EGroupActionType_GetGroupInfo;
        bitField0_ = (bitField0_ & ~0x00000002);
        if (groupBuilder_ == null) {
          group_ = Group.getDefaultInstance();
        } else {
          groupBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        jid_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return GroupActionReq.getDescriptor();
      }
      
      public GroupActionReq getDefaultInstanceForType() {
        return GroupActionReq.getDefaultInstance();
      }
      
      /**
       * Throws UninitializedMessageException when xsid or type has not been set. Use buildPartial
       * to get an incomplete request.
       */
      public GroupActionReq build() {
        GroupActionReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      private GroupActionReq buildParsed()
          throws InvalidProtocolBufferException {
        GroupActionReq result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      /**
       * When a nested Group builder is live it is built here, so edits made through
       * getGroupBuilder appear in the result.
       */
      public GroupActionReq buildPartial() {
        GroupActionReq result = new GroupActionReq(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.xsid_ = xsid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        if (groupBuilder_ == null) {
          result.group_ = group_;
        } else {
          result.group_ = groupBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.jid_ = jid_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof GroupActionReq) {
          return mergeFrom((GroupActionReq)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * The group is merged field by field through mergeGroup, not replaced, so groups set on both
       * sides combine.
       */
      public Builder mergeFrom(GroupActionReq other) {
        if (other == GroupActionReq.getDefaultInstance()) return this;
        if (other.hasXsid()) {
          setXsid(other.getXsid());
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasGroup()) {
          mergeGroup(other.getGroup());
        }
        if (other.hasJid()) {
          setJid(other.getJid());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Not cached, because the builder can still change. It mirrors the message check on xsid and
       * type.
       */
      public final boolean isInitialized() {
        if (!hasXsid()) {
          
          return false;
        }
        if (!hasType()) {
          
          return false;
        }
        return true;
      }
      
      /**
       * Unknown tags and unrecognised enum numbers go to unknownFields, which are installed when
       * the loop ends.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              xsid_ = input.readBytes();
              break;
            }
            // Field 2 as a varint. A number that GroupActionOp does not know, such as 0 or 4, is
            // kept as unknown varint field 2 and the presence bit stays clear, so a request with
            // only such a type fails the required check in buildParsed.
            case 16: {
              int rawValue = input.readEnum();
              GroupActionOp value = GroupActionOp.valueOf(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(2, rawValue);
              } else {
                bitField0_ |= 0x00000002;
                type_ = value;
              }
              break;
            }
            // A repeated occurrence of field 3 is merged into the group read so far instead of
            // replacing it, so lists from both occurrences are appended.
            case 26: {
              Group.Builder subBuilder = Group.newBuilder();
              if (hasGroup()) {
                subBuilder.mergeFrom(getGroup());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setGroup(subBuilder.buildPartial());
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              jid_ = input.readBytes();
              break;
            }
          }
        }
      }
      
      
      private int bitField0_;
      
      
      private Object xsid_ = "";
      
      public boolean hasXsid() { return((bitField0_ & 0x00000001) == 0x00000001); }
      
      public String getXsid() {
        Object ref = xsid_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          xsid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      public Builder setXsid(String value) {
        if (value != null) {
          bitField0_ |= 0x00000001;
          xsid_ = value;
          onChanged();
        }
        return this;
      }
      
      void setXsid(ByteString value) {
        bitField0_ |= 0x00000001;
        xsid_ = value;
        onChanged();
      }
      
      public Builder clearXsid() {
        bitField0_ = (bitField0_ & ~0x00000001);
        xsid_ = getDefaultInstance().getXsid();
        onChanged();
        return this;
      }
      
      
      /**
       * Same default as the message, so a cleared builder and the default request agree on
       * getType.
       */
      private GroupActionOp type_ = GroupActionOp.EGroupActionType_GetGroupInfo;
      
      public boolean hasType() { return((bitField0_ & 0x00000002) == 0x00000002); }
      
      public GroupActionOp getType() { return type_; }
      
      /**
       * A null value is ignored. There is no way to set the type to null.
       */
      public Builder setType(GroupActionOp value) {
        if (value != null) {
          bitField0_ |= 0x00000002;
          type_ = value;
          onChanged();
        }
        return this;
      }
      
      /**
       * Restores GetGroupInfo and clears bit 0x2, so the builder then fails isInitialized until
       * the type is set again.
       */
      public Builder clearType() {
        bitField0_ = (bitField0_ & ~0x00000002);
        type_ = GroupActionOp.EGroupActionType_GetGroupInfo;
        onChanged();
        return this;
      }
      
      
      /**
       * Plain-mode storage. After getGroupFieldBuilder runs it is set to null and the
       * SingleFieldBuilder holds the value.
       */
      private Group group_ = Group.getDefaultInstance();
      private SingleFieldBuilder<
          Group, Group.Builder, GroupOrBuilder> groupBuilder_;
      
      public boolean hasGroup() { return((bitField0_ & 0x00000004) == 0x00000004); }
      
      public Group getGroup() {
        if (groupBuilder_ == null) {
          return group_;
        } else {
          return groupBuilder_.getMessage();
        }
      }
      
      /**
       * In plain mode a null value returns early with the bit unchanged. In builder mode the value
       * goes to the SingleFieldBuilder and the bit is set.
       */
      public Builder setGroup(Group value) {
        if (groupBuilder_ == null) {
          if (value == null) {
            return this;
          }
          group_ = value;
          onChanged();
        } else {
          groupBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      
      /**
       * Stores a snapshot built from builderForValue. Later changes to that builder are not seen
       * here.
       */
      public Builder setGroup(
          Group.Builder builderForValue) {
        if (groupBuilder_ == null) {
          group_ = builderForValue.build();
          onChanged();
        } else {
          groupBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      
      /**
       * Merges only when a non-default group is already set, otherwise value is stored as it is.
       * The merge appends lists and overwrites set singular fields, as Group.Builder.mergeFrom
       * does.
       */
      public Builder mergeGroup(Group value) {
        if (groupBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004) &&
              group_ != Group.getDefaultInstance()) {
            group_ =
              Group.newBuilder(group_).mergeFrom(value).buildPartial();
          } else {
            group_ = value;
          }
          onChanged();
        } else {
          groupBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      
      /**
       * Restores the default Group or resets the nested builder, then clears bit 0x4 so hasGroup
       * is false.
       */
      public Builder clearGroup() {
        if (groupBuilder_ == null) {
          group_ = Group.getDefaultInstance();
          onChanged();
        } else {
          groupBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      /**
       * Marks the field present even if nothing is edited afterwards, so the built request then
       * writes an empty group (tag 26, length 0).
       */
      public Group.Builder getGroupBuilder() {
        bitField0_ |= 0x00000004;
        onChanged();
        return getGroupFieldBuilder().getBuilder();
      }
      
      /**
       * Returns the live nested builder in builder mode, so readers see edits not yet built.
       */
      public GroupOrBuilder getGroupOrBuilder() {
        if (groupBuilder_ != null) {
          return groupBuilder_.getMessageOrBuilder();
        } else {
          return group_;
        }
      }
      
      /**
       * Moves group_ into a SingleFieldBuilder linked to this builder's parent chain, then nulls
       * group_ so only the field builder is used.
       */
      private SingleFieldBuilder<
          Group, Group.Builder, GroupOrBuilder> 
          getGroupFieldBuilder() {
        if (groupBuilder_ == null) {
          groupBuilder_ = new SingleFieldBuilder<
              Group, Group.Builder, GroupOrBuilder>(
                  group_,
                  getParentForChildren(),
                  isClean());
          group_ = null;
        }
        return groupBuilder_;
      }
      
      
      private Object jid_ = "";
      
      public boolean hasJid() { return((bitField0_ & 0x00000008) == 0x00000008); }
      
      public String getJid() {
        Object ref = jid_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          jid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Null is ignored. This jid is field 4 of the request and is independent of the jid fields
       * inside nested GroupUser messages.
       */
      public Builder setJid(String value) {
        if (value != null) {
          bitField0_ |= 0x00000008;
          jid_ = value;
          onChanged();
        }
        return this;
      }
      
      void setJid(ByteString value) {
        bitField0_ |= 0x00000008;
        jid_ = value;
        onChanged();
      }
      
      public Builder clearJid() {
        bitField0_ = (bitField0_ & ~0x00000008);
        jid_ = getDefaultInstance().getJid();
        onChanged();
        return this;
      }
    }
    static {
      // Gives the default request its empty strings, GetGroupInfo type and empty Group.
      defaultInstance.initFields();
    }
  }
  /**
   * Read view of the response. It has a return code and two nested results, one Group and one
   * GroupList.
   */
  public interface GroupActionRspOrBuilder extends MessageOrBuilder {
    
    
    boolean hasRet();
    int getRet();
    
    
    boolean hasGroup();
    Group getGroup();
    GroupOrBuilder getGroupOrBuilder();
    
    
    boolean hasGroupList();
    GroupList getGroupList();
    GroupListOrBuilder getGroupListOrBuilder();
  }
  /**
   * Response message in which ret is the only required field. group and groupList are optional and
   * read as their default instances when unset.
   */
  public static class GroupActionRsp extends
      GeneratedMessage implements GroupActionRspOrBuilder {
    
    protected GroupActionRsp(Builder builder) { super(builder); }
    protected GroupActionRsp(boolean noInit) {}
    
    protected static GroupActionRsp defaultInstance = new GroupActionRsp(true);
    public static GroupActionRsp getDefaultInstance() { return defaultInstance; }
    public GroupActionRsp getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionRsp_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionRsp_fieldAccessorTable;
    }
    
    private int bitField0_;
    
    public static final int RET_FIELD_NUMBER = 1;
    /**
     * int32 code. Its meaning is not set by this class, only its presence is required.
     */
    private int ret_;
    
    public boolean hasRet() { return((bitField0_ & 0x00000001) == 0x00000001); }
    
    public int getRet() { return ret_; }
    
    public static final int GROUP_FIELD_NUMBER = 2;
    private Group group_;
    
    public boolean hasGroup() { return((bitField0_ & 0x00000002) == 0x00000002); }
    
    public Group getGroup() { return group_; }
    
    public GroupOrBuilder getGroupOrBuilder() { return group_; }
    
    public static final int GROUPLIST_FIELD_NUMBER = 3;
    private GroupList groupList_;
    
    public boolean hasGroupList() { return((bitField0_ & 0x00000004) == 0x00000004); }
    
    public GroupList getGroupList() { return groupList_; }
    
    public GroupListOrBuilder getGroupListOrBuilder() { return groupList_; }
    
    /**
     * Sets ret to 0 and both nested fields to their shared default instances.
     */
    private void initFields() {
      ret_ = 0;
      group_ = Group.getDefaultInstance();
      groupList_ = GroupList.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // A response without ret fails here. The result is cached as 0 and parsing such bytes
      // throws.
      if (!hasRet()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Written first under tag 8. A negative ret costs 11 bytes in total.
        output.writeInt32(1, ret_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(2, group_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Written under tag 26 as a length-delimited GroupList. An empty but set list costs 2
        // bytes.
        output.writeMessage(3, groupList_);
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeInt32Size(1, ret_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        // Adds the nested Group's size plus tag and length prefix.
        size += CodedOutputStream
          .computeMessageSize(2, group_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeMessageSize(3, groupList_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Bytes lacking field 1 make this throw InvalidProtocolBufferException, because buildParsed
     * checks ret.
     */
    public static GroupActionRsp parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static GroupActionRsp parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static GroupActionRsp parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static GroupActionRsp parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static GroupActionRsp parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static GroupActionRsp parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static GroupActionRsp parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static GroupActionRsp parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static GroupActionRsp parseFrom(CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static GroupActionRsp parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GroupActionRsp prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Keeps group and groupList each either as a plain message or, after get*Builder, in a
     * SingleFieldBuilder. Bits 0x1, 0x2 and 0x4 match the message's layout.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements GroupActionRspOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionRsp_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionRsp_fieldAccessorTable;
      }
      
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the runtime flag is set, both nested field builders are created at construction.
       */
      private void maybeForceBuilderInitialization() {
        if (GroupActionRsp.alwaysUseFieldBuilders) {
          getGroupFieldBuilder();
          getGroupListFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Clears ret and both nested fields along with their bits, keeping any nested builders but
       * resetting them.
       */
      public Builder clear() {
        super.clear();
        ret_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        if (groupBuilder_ == null) {
          group_ = Group.getDefaultInstance();
        } else {
          groupBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        if (groupListBuilder_ == null) {
          groupList_ = GroupList.getDefaultInstance();
        } else {
          groupListBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return GroupActionRsp.getDescriptor();
      }
      
      public GroupActionRsp getDefaultInstanceForType() {
        return GroupActionRsp.getDefaultInstance();
      }
      
      public GroupActionRsp build() {
        GroupActionRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      private GroupActionRsp buildParsed()
          throws InvalidProtocolBufferException {
        GroupActionRsp result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      /**
       * Builds any live nested builders so their edits land in the response, then copies the three
       * presence bits.
       */
      public GroupActionRsp buildPartial() {
        GroupActionRsp result = new GroupActionRsp(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.ret_ = ret_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        if (groupBuilder_ == null) {
          result.group_ = group_;
        } else {
          result.group_ = groupBuilder_.build();
        }
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        if (groupListBuilder_ == null) {
          result.groupList_ = groupList_;
        } else {
          result.groupList_ = groupListBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof GroupActionRsp) {
          return mergeFrom((GroupActionRsp)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Sets ret if present, and merges group and groupList into existing values instead of
       * replacing them.
       */
      public Builder mergeFrom(GroupActionRsp other) {
        if (other == GroupActionRsp.getDefaultInstance()) return this;
        if (other.hasRet()) {
          setRet(other.getRet());
        }
        if (other.hasGroup()) {
          mergeGroup(other.getGroup());
        }
        if (other.hasGroupList()) {
          mergeGroupList(other.getGroupList());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * Not cached, because builder state can change. Only ret is checked.
       */
      public final boolean isInitialized() {
        if (!hasRet()) {
          
          return false;
        }
        return true;
      }
      
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // Tag 8 is field 1 as a varint. A later occurrence overwrites the earlier ret.
            case 8: {
              bitField0_ |= 0x00000001;
              ret_ = input.readInt32();
              break;
            }
            // Tag 18 is field 2 as length-delimited. It merges into any group parsed so far.
            case 18: {
              Group.Builder subBuilder = Group.newBuilder();
              if (hasGroup()) {
                subBuilder.mergeFrom(getGroup());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setGroup(subBuilder.buildPartial());
              break;
            }
            // Tag 26 is field 3. A second occurrence appends its groups to the list read so far
            // through GroupList merge.
            case 26: {
              GroupList.Builder subBuilder = GroupList.newBuilder();
              if (hasGroupList()) {
                subBuilder.mergeFrom(getGroupList());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setGroupList(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      private int bitField0_;
      
      
      private int ret_ ;
      
      public boolean hasRet() { return((bitField0_ & 0x00000001) == 0x00000001); }
      
      public int getRet() { return ret_; }
      
      /**
       * Any int is accepted. Setting ret is what satisfies isInitialized.
       */
      public Builder setRet(int value) {
        bitField0_ |= 0x00000001;
        ret_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearRet() {
        bitField0_ = (bitField0_ & ~0x00000001);
        ret_ = 0;
        onChanged();
        return this;
      }
      
      
      private Group group_ = Group.getDefaultInstance();
      private SingleFieldBuilder<
          Group, Group.Builder, GroupOrBuilder> groupBuilder_;
      
      public boolean hasGroup() { return((bitField0_ & 0x00000002) == 0x00000002); }
      
      public Group getGroup() {
        if (groupBuilder_ == null) {
          return group_;
        } else {
          return groupBuilder_.getMessage();
        }
      }
      
      /**
       * Null is ignored in plain mode. In builder mode the value goes to the field builder and bit
       * 0x2 is set.
       */
      public Builder setGroup(Group value) {
        if (groupBuilder_ == null) {
          if (value == null) {
            return this;
          }
          group_ = value;
          onChanged();
        } else {
          groupBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      
      public Builder setGroup(
          Group.Builder builderForValue) {
        if (groupBuilder_ == null) {
          group_ = builderForValue.build();
          onChanged();
        } else {
          groupBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      
      /**
       * Same merge rule as the request's mergeGroup, using bit 0x2 for presence.
       */
      public Builder mergeGroup(Group value) {
        if (groupBuilder_ == null) {
          if (((bitField0_ & 0x00000002) == 0x00000002) &&
              group_ != Group.getDefaultInstance()) {
            group_ =
              Group.newBuilder(group_).mergeFrom(value).buildPartial();
          } else {
            group_ = value;
          }
          onChanged();
        } else {
          groupBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000002;
        return this;
      }
      
      public Builder clearGroup() {
        if (groupBuilder_ == null) {
          group_ = Group.getDefaultInstance();
          onChanged();
        } else {
          groupBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }
      
      /**
       * Marks group present and switches to builder mode, so an untouched result still writes an
       * empty group.
       */
      public Group.Builder getGroupBuilder() {
        bitField0_ |= 0x00000002;
        onChanged();
        return getGroupFieldBuilder().getBuilder();
      }
      
      public GroupOrBuilder getGroupOrBuilder() {
        if (groupBuilder_ != null) {
          return groupBuilder_.getMessageOrBuilder();
        } else {
          return group_;
        }
      }
      
      private SingleFieldBuilder<
          Group, Group.Builder, GroupOrBuilder> 
          getGroupFieldBuilder() {
        if (groupBuilder_ == null) {
          groupBuilder_ = new SingleFieldBuilder<
              Group, Group.Builder, GroupOrBuilder>(
                  group_,
                  getParentForChildren(),
                  isClean());
          group_ = null;
        }
        return groupBuilder_;
      }
      
      
      /**
       * Starts as the shared empty GroupList, so getGroupList is non-null while unset.
       */
      private GroupList groupList_ = GroupList.getDefaultInstance();
      private SingleFieldBuilder<
          GroupList, GroupList.Builder, GroupListOrBuilder> groupListBuilder_;
      
      public boolean hasGroupList() { return((bitField0_ & 0x00000004) == 0x00000004); }
      
      public GroupList getGroupList() {
        if (groupListBuilder_ == null) {
          return groupList_;
        } else {
          return groupListBuilder_.getMessage();
        }
      }
      
      /**
       * Null is ignored in plain mode. Otherwise this replaces the list wholesale and sets bit
       * 0x4.
       */
      public Builder setGroupList(GroupList value) {
        if (groupListBuilder_ == null) {
          if (value == null) {
            return this;
          }
          groupList_ = value;
          onChanged();
        } else {
          groupListBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      
      public Builder setGroupList(
          GroupList.Builder builderForValue) {
        if (groupListBuilder_ == null) {
          groupList_ = builderForValue.build();
          onChanged();
        } else {
          groupListBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      
      /**
       * Merges into an existing non-default list by appending value's groups. Merging 2 groups
       * into a list of 3 gives 5.
       */
      public Builder mergeGroupList(GroupList value) {
        if (groupListBuilder_ == null) {
          if (((bitField0_ & 0x00000004) == 0x00000004) &&
              groupList_ != GroupList.getDefaultInstance()) {
            groupList_ =
              GroupList.newBuilder(groupList_).mergeFrom(value).buildPartial();
          } else {
            groupList_ = value;
          }
          onChanged();
        } else {
          groupListBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      
      /**
       * Restores the empty default or resets the nested builder, then clears bit 0x4.
       */
      public Builder clearGroupList() {
        if (groupListBuilder_ == null) {
          groupList_ = GroupList.getDefaultInstance();
          onChanged();
        } else {
          groupListBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      /**
       * Sets bit 0x4 and hands back a builder that edits the nested GroupList in place.
       */
      public GroupList.Builder getGroupListBuilder() {
        bitField0_ |= 0x00000004;
        onChanged();
        return getGroupListFieldBuilder().getBuilder();
      }
      
      public GroupListOrBuilder getGroupListOrBuilder() {
        if (groupListBuilder_ != null) {
          return groupListBuilder_.getMessageOrBuilder();
        } else {
          return groupList_;
        }
      }
      
      /**
       * Moves groupList_ into a SingleFieldBuilder and nulls the plain field for the rest of the
       * builder's life.
       */
      private SingleFieldBuilder<
          GroupList, GroupList.Builder, GroupListOrBuilder> 
          getGroupListFieldBuilder() {
        if (groupListBuilder_ == null) {
          groupListBuilder_ = new SingleFieldBuilder<
              GroupList, GroupList.Builder, GroupListOrBuilder>(
                  groupList_,
                  getParentForChildren(),
                  isClean());
          groupList_ = null;
        }
        return groupListBuilder_;
      }
    }
    static {
      // Fills the default response: ret 0, empty Group and empty GroupList.
      defaultInstance.initFields();
    }
  }
  /**
   * Read view of a list of Groups. It offers whole-list, indexed and OrBuilder access.
   */
  public interface GroupListOrBuilder extends MessageOrBuilder {
    
    
    List<Group> 
        getGroupList();
    Group getGroup(int index);
    int getGroupCount();
    List<? extends GroupOrBuilder> 
        getGroupOrBuilderList();
    GroupOrBuilder getGroupOrBuilder(
        int index);
  }
  /**
   * Message with a single repeated field of Groups and no presence bits. An empty list is its
   * unset state.
   */
  public static class GroupList extends
      GeneratedMessage implements GroupListOrBuilder {
    
    protected GroupList(Builder builder) { super(builder); }
    protected GroupList(boolean noInit) {}
    
    protected static GroupList defaultInstance = new GroupList(true);
    public static GroupList getDefaultInstance() { return defaultInstance; }
    public GroupList getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final Descriptors.Descriptor
        getDescriptor() {
      return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupList_descriptor;
    }
    
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupList_fieldAccessorTable;
    }
    
    
    public static final int GROUP_FIELD_NUMBER = 1;
    /**
     * Shared empty list, a list wrapped unmodifiable by buildPartial or one built by the field
     * builder. The getters return it directly.
     */
    private List<Group> group_;
    
    public List<Group> getGroupList() {
      return group_;
    }
    
    public List<? extends GroupOrBuilder> 
        getGroupOrBuilderList() {
      return group_;
    }
    
    public int getGroupCount() { return group_.size(); }
    
    /**
     * Delegates to List.get, so an out-of-range index throws IndexOutOfBoundsException.
     */
    public Group getGroup(int index) {
      return group_.get(index);
    }
    
    public GroupOrBuilder getGroupOrBuilder(
        int index) {
      return group_.get(index);
    }
    
    private void initFields() {
      group_ = Collections.emptyList();
    }
    private byte memoizedIsInitialized = -1;
    /**
     * No required fields and no check of the nested Groups, so this settles on true.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws java.io.IOException {
      getSerializedSize();
      // Each Group is written under tag 10 (field 1, length-delimited). An empty list writes only
      // the unknown fields.
      for (int i = 0; i < group_.size(); i++) {
        output.writeMessage(1, group_.get(i));
      }
      getUnknownFields().writeTo(output);
    }
    
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      // A Group of serialised size 20 adds 22 bytes: one tag byte, one length byte and 20 data
      // bytes.
      for (int i = 0; i < group_.size(); i++) {
        size += CodedOutputStream
          .computeMessageSize(1, group_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Nested Groups are parsed by the builder's loop, one appended per field-1 occurrence.
     */
    public static GroupList parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static GroupList parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static GroupList parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static GroupList parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static GroupList parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static GroupList parseFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    public static GroupList parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static GroupList parseDelimitedFrom(
        java.io.InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static GroupList parseFrom(CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static GroupList parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(GroupList prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * In this builder bit 0x1 only marks the group list as a private mutable copy. The message has
     * no bits at all.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements GroupListOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupList_descriptor;
      }
      
      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PIMEGroup.internal_static_com_dalsalix_messenger_codec_protobuf_GroupList_fieldAccessorTable;
      }
      
      
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Creates the repeated field builder at once when the runtime flag asks for it.
       */
      private void maybeForceBuilderInitialization() {
        if (GroupList.alwaysUseFieldBuilders) {
          getGroupFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Returns to the shared empty list and clears the mutable bit, or empties the field builder
       * if one exists.
       */
      public Builder clear() {
        super.clear();
        if (groupBuilder_ == null) {
          group_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          groupBuilder_.clear();
        }
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public Descriptors.Descriptor
          getDescriptorForType() {
        return GroupList.getDescriptor();
      }
      
      public GroupList getDefaultInstanceForType() {
        return GroupList.getDefaultInstance();
      }
      
      public GroupList build() {
        GroupList result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      private GroupList buildParsed()
          throws InvalidProtocolBufferException {
        GroupList result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      /**
       * Freezes the plain list and clears its mutable bit so the message can share it. A later
       * change on this builder copies first.
       */
      public GroupList buildPartial() {
        GroupList result = new GroupList(this);
        int from_bitField0_ = bitField0_;
        if (groupBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            group_ = Collections.unmodifiableList(group_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.group_ = group_;
        } else {
          result.group_ = groupBuilder_.build();
        }
        onBuilt();
        return result;
      }
      
      public Builder mergeFrom(Message other) {
        if (other instanceof GroupList) {
          return mergeFrom((GroupList)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      /**
       * Appends other's groups after the existing ones, or adopts other's list without copying
       * when this list is empty.
       */
      public Builder mergeFrom(GroupList other) {
        if (other == GroupList.getDefaultInstance()) return this;
        if (groupBuilder_ == null) {
          if (!other.group_.isEmpty()) {
            if (group_.isEmpty()) {
              group_ = other.group_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureGroupIsMutable();
              group_.addAll(other.group_);
            }
            onChanged();
          }
        } else {
          if (!other.group_.isEmpty()) {
            if (groupBuilder_.isEmpty()) {
              // An empty field builder is discarded so other's list can be adopted directly. It is
              // recreated only under the runtime flag.
              groupBuilder_.dispose();
              groupBuilder_ = null;
              group_ = other.group_;
              bitField0_ = (bitField0_ & ~0x00000001);
              groupBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getGroupFieldBuilder() : null;
            } else {
              groupBuilder_.addAllMessages(other.group_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      public final boolean isInitialized() {
        return true;
      }
      
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // Tag 10 is field 1 with wire type 2. Each occurrence parses one Group and appends it
            // in input order.
            case 10: {
              Group.Builder subBuilder = Group.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addGroup(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      private int bitField0_;
      
      
      private List<Group> group_ =
        Collections.emptyList();
      /**
       * Copy-on-write guard for the group list, marked by bit 0x1 once a private ArrayList exists.
       */
      private void ensureGroupIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          group_ = new ArrayList<Group>(group_);
          bitField0_ |= 0x00000001;
         }
      }
      
      private RepeatedFieldBuilder<
          Group, Group.Builder, GroupOrBuilder> groupBuilder_;
      
      public List<Group> getGroupList() {
        if (groupBuilder_ == null) {
          return Collections.unmodifiableList(group_);
        } else {
          return groupBuilder_.getMessageList();
        }
      }
      
      public int getGroupCount() {
        if (groupBuilder_ == null) {
          return group_.size();
        } else {
          return groupBuilder_.getCount();
        }
      }
      
      public Group getGroup(int index) {
        if (groupBuilder_ == null) {
          return group_.get(index);
        } else {
          return groupBuilder_.getMessage(index);
        }
      }
      
      /**
       * Null values are ignored in plain mode. An index outside the list throws from List.set.
       */
      public Builder setGroup(
          int index, Group value) {
        if (groupBuilder_ == null) {
          if (value != null) {
            ensureGroupIsMutable();
            group_.set(index, value);
            onChanged();
          }
        } else {
          groupBuilder_.setMessage(index, value);
        }
        return this;
      }
      
      public Builder setGroup(
          int index, Group.Builder builderForValue) {
        if (groupBuilder_ == null) {
          ensureGroupIsMutable();
          group_.set(index, builderForValue.build());
          onChanged();
        } else {
          groupBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      
      /**
       * Appends at the end. A null value is dropped in plain mode.
       */
      public Builder addGroup(Group value) {
        if (groupBuilder_ == null) {
          if (value != null) {
            ensureGroupIsMutable();
            group_.add(value);
            onChanged();
          }
        } else {
          groupBuilder_.addMessage(value);
        }
        return this;
      }
      
      public Builder addGroup(
          int index, Group value) {
        if (groupBuilder_ == null) {
          if (value != null) {
            ensureGroupIsMutable();
            group_.add(index, value);
            onChanged();
          }
        } else {
          groupBuilder_.addMessage(index, value);
        }
        return this;
      }
      
      public Builder addGroup(
          Group.Builder builderForValue) {
        if (groupBuilder_ == null) {
          ensureGroupIsMutable();
          group_.add(builderForValue.build());
          onChanged();
        } else {
          groupBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      
      public Builder addGroup(
          int index, Group.Builder builderForValue) {
        if (groupBuilder_ == null) {
          ensureGroupIsMutable();
          group_.add(index, builderForValue.build());
          onChanged();
        } else {
          groupBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      
      /**
       * Appends values in iteration order into the private copy.
       */
      public Builder addAllGroup(
          Iterable<? extends Group> values) {
        if (groupBuilder_ == null) {
          ensureGroupIsMutable();
          super.addAll(values, group_);
          onChanged();
        } else {
          groupBuilder_.addAllMessages(values);
        }
        return this;
      }
      
      public Builder clearGroup() {
        if (groupBuilder_ == null) {
          group_ = Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          groupBuilder_.clear();
        }
        return this;
      }
      
      /**
       * Copies the list if shared, then removes. Built messages keep their own list.
       */
      public Builder removeGroup(int index) {
        if (groupBuilder_ == null) {
          ensureGroupIsMutable();
          group_.remove(index);
          onChanged();
        } else {
          groupBuilder_.remove(index);
        }
        return this;
      }
      
      /**
       * Switches to field-builder mode for good and returns the nested Group's builder at index.
       */
      public Group.Builder getGroupBuilder(
          int index) {
        return getGroupFieldBuilder().getBuilder(index);
      }
      
      public GroupOrBuilder getGroupOrBuilder(
          int index) {
        if (groupBuilder_ == null) {
          return group_.get(index);  } else {
          return groupBuilder_.getMessageOrBuilder(index);
        }
      }
      
      public List<? extends GroupOrBuilder> 
           getGroupOrBuilderList() {
        if (groupBuilder_ != null) {
          return groupBuilder_.getMessageOrBuilderList();
        } else {
          return Collections.unmodifiableList(group_);
        }
      }
      
      /**
       * Appends an empty Group and returns its builder. Edits to it appear in the next build.
       */
      public Group.Builder addGroupBuilder() {
        return getGroupFieldBuilder().addBuilder(
            Group.getDefaultInstance());
      }
      
      public Group.Builder addGroupBuilder(
          int index) {
        return getGroupFieldBuilder().addBuilder(
            index, Group.getDefaultInstance());
      }
      
      public List<Group.Builder> 
           getGroupBuilderList() {
        return getGroupFieldBuilder().getBuilderList();
      }
      
      /**
       * Builds the RepeatedFieldBuilder from the current list and its mutability bit, then nulls
       * the plain list.
       */
      private RepeatedFieldBuilder<
          Group, Group.Builder, GroupOrBuilder> 
          getGroupFieldBuilder() {
        if (groupBuilder_ == null) {
          groupBuilder_ = new RepeatedFieldBuilder<
              Group, Group.Builder, GroupOrBuilder>(
                  group_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          group_ = null;
        }
        return groupBuilder_;
      }
    }
    static {
      // Fills the default GroupList with the immutable empty list.
      defaultInstance.initFields();
    }
  }
  /**
   * Set by the assigner in the static block at the end. The descriptor getters read them and would
   * see null if called before that block.
   */
  static Descriptors.Descriptor
    internal_static_com_dalsalix_messenger_codec_protobuf_GroupUser_descriptor;
    static
      GeneratedMessage.FieldAccessorTable
        internal_static_com_dalsalix_messenger_codec_protobuf_GroupUser_fieldAccessorTable;
  /**
   * Position 1 among the file's message types. Its accessor table maps the twelve Group property
   * names to reflective accessors.
   */
  static Descriptors.Descriptor
    internal_static_com_dalsalix_messenger_codec_protobuf_Group_descriptor;
    static
      GeneratedMessage.FieldAccessorTable
        internal_static_com_dalsalix_messenger_codec_protobuf_Group_fieldAccessorTable;
  /**
   * Position 2. The accessor table lists the four request properties.
   */
  static Descriptors.Descriptor
    internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionReq_descriptor;
    static
      GeneratedMessage.FieldAccessorTable
        internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionReq_fieldAccessorTable;
  /**
   * Position 3, the response.
   */
  static Descriptors.Descriptor
    internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionRsp_descriptor;
    static
      GeneratedMessage.FieldAccessorTable
        internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionRsp_fieldAccessorTable;
  /**
   * Position 4, the list of groups.
   */
  static Descriptors.Descriptor
    internal_static_com_dalsalix_messenger_codec_protobuf_GroupList_descriptor;
    static
      GeneratedMessage.FieldAccessorTable
        internal_static_com_dalsalix_messenger_codec_protobuf_GroupList_fieldAccessorTable;
  
  
    
    /**
     * Asynchronous RPC service with six methods, each taking a GroupActionReq and answering with a
     * GroupActionRsp through a callback. Servers subclass it or wrap an Interface with
     * newReflectiveService, and clients use Stub over an RpcChannel or BlockingStub over a
     * BlockingRpcChannel. Method indexes 0–5 follow the order list, info, adminsInGroup,
     * groupsOfAdmin, groupsOfCreate, basicInfo, and every dispatch switch below depends on that
     * order.
     */
    public static abstract class GroupListService
        implements Service {
      protected GroupListService() {}
      
      /**
       * Callback-style contract: an implementation answers by calling done.run with a response
       * rather than by returning one.
       */
      public interface Interface {
        public abstract void list(
            RpcController controller,
            GroupActionReq request,
            RpcCallback<GroupActionRsp> done);
        
        
        public abstract void info(
            RpcController controller,
            GroupActionReq request,
            RpcCallback<GroupActionRsp> done);
        
        
        public abstract void adminsInGroup(
            RpcController controller,
            GroupActionReq request,
            RpcCallback<GroupActionRsp> done);
        
        
        public abstract void groupsOfAdmin(
            RpcController controller,
            GroupActionReq request,
            RpcCallback<GroupActionRsp> done);
        
        
        public abstract void groupsOfCreate(
            RpcController controller,
            GroupActionReq request,
            RpcCallback<GroupActionRsp> done);
        
        
        public abstract void basicInfo(
            RpcController controller,
            GroupActionReq request,
            RpcCallback<GroupActionRsp> done);
      }
      
      /**
       * Synchronous contract: each method returns the response or throws ServiceException.
       */
      public interface BlockingInterface {
        public abstract GroupActionRsp list(
            RpcController controller,
            GroupActionReq request)
            throws ServiceException;
        
        
        public abstract GroupActionRsp info(
            RpcController controller,
            GroupActionReq request)
            throws ServiceException;
        
        
        public abstract GroupActionRsp adminsInGroup(
            RpcController controller,
            GroupActionReq request)
            throws ServiceException;
        
        
        public abstract GroupActionRsp groupsOfAdmin(
            RpcController controller,
            GroupActionReq request)
            throws ServiceException;
        
        
        public abstract GroupActionRsp groupsOfCreate(
            RpcController controller,
            GroupActionReq request)
            throws ServiceException;
        
        
        public abstract GroupActionRsp basicInfo(
            RpcController controller,
            GroupActionReq request)
            throws ServiceException;
      }
    
      /**
       * Wraps impl in an anonymous subclass that forwards each call unchanged, so the Service
       * machinery (callMethod, prototypes) works over an Interface implementation.
       */
      public static Service newReflectiveService(
            final Interface impl) {
        return new GroupListService() {
          @Override
          public  void list(
              RpcController controller,
              GroupActionReq request,
              RpcCallback<GroupActionRsp> done) {
            impl.list(controller, request, done);
          }
          
          @Override
          public  void info(
              RpcController controller,
              GroupActionReq request,
              RpcCallback<GroupActionRsp> done) {
            impl.info(controller, request, done);
          }
          
          @Override
          public  void adminsInGroup(
              RpcController controller,
              GroupActionReq request,
              RpcCallback<GroupActionRsp> done) {
            impl.adminsInGroup(controller, request, done);
          }
          
          @Override
          public  void groupsOfAdmin(
              RpcController controller,
              GroupActionReq request,
              RpcCallback<GroupActionRsp> done) {
            impl.groupsOfAdmin(controller, request, done);
          }
          
          @Override
          public  void groupsOfCreate(
              RpcController controller,
              GroupActionReq request,
              RpcCallback<GroupActionRsp> done) {
            impl.groupsOfCreate(controller, request, done);
          }
          
          @Override
          public  void basicInfo(
              RpcController controller,
              GroupActionReq request,
              RpcCallback<GroupActionRsp> done) {
            impl.basicInfo(controller, request, done);
          }
          
        };
      }
      
      /**
       * Adapts a BlockingInterface to the runtime's BlockingService, dispatching on the method
       * descriptor's index.
       */
      public static BlockingService
          newReflectiveBlockingService(final BlockingInterface impl) {
        return new BlockingService() {
          public final Descriptors.ServiceDescriptor
              getDescriptorForType() {
            return getDescriptor();
          }
          
          public final Message callBlockingMethod(
              Descriptors.MethodDescriptor method,
              RpcController controller,
              Message request)
              throws ServiceException {
            // Rejects a method descriptor from another service, because its index would select the
            // wrong method here.
            if (method.getService() != getDescriptor()) {
              throw new IllegalArgumentException(
                "Service.callBlockingMethod() given method descriptor for " +
                "wrong service type.");
            }
            
            Message returnValue = null;
            // Index 0 is list and 5 is basicInfo. The request is cast to GroupActionReq, so
            // passing another message type throws ClassCastException.
            switch(method.getIndex()) {
              case 0:
                returnValue = impl.list(controller, (GroupActionReq)request);
                break;
              case 1:
                returnValue = impl.info(controller, (GroupActionReq)request);
                break;
              case 2:
                returnValue = impl.adminsInGroup(controller, (GroupActionReq)request);
                break;
              case 3:
                returnValue = impl.groupsOfAdmin(controller, (GroupActionReq)request);
                break;
              case 4:
                returnValue = impl.groupsOfCreate(controller, (GroupActionReq)request);
                break;
              case 5:
                returnValue = impl.basicInfo(controller, (GroupActionReq)request);
                break;
              // Reached only for an index above 5, which a descriptor of this service cannot have.
              default:
                throw new java.lang.AssertionError("Can't get here.");
            }
            return returnValue;
          }
          
          // Returns GroupActionReq's default for all six methods, giving callers a prototype to
          // parse incoming request bytes into.
          public final Message getRequestPrototype(
              Descriptors.MethodDescriptor method) {
            if (method.getService() != getDescriptor()) {
              throw new IllegalArgumentException(
                "Service.getRequestPrototype() given method " +
                "descriptor for wrong service type.");
            }
            Message request = null;
            switch(method.getIndex()) {
              case 0:
                request = GroupActionReq.getDefaultInstance();
                break;
              case 1:
                request = GroupActionReq.getDefaultInstance();
                break;
              case 2:
                request = GroupActionReq.getDefaultInstance();
                break;
              case 3:
                request = GroupActionReq.getDefaultInstance();
                break;
              case 4:
                request = GroupActionReq.getDefaultInstance();
                break;
              case 5:
                request = GroupActionReq.getDefaultInstance();
                break;
              default:
                throw new java.lang.AssertionError("Can't get here.");
            }
            return request;
          }
          
          // Returns GroupActionRsp's default for all six methods, used to parse replies.
          public final Message getResponsePrototype(
              Descriptors.MethodDescriptor method) {
            if (method.getService() != getDescriptor()) {
              throw new IllegalArgumentException(
                "Service.getResponsePrototype() given method " +
                "descriptor for wrong service type.");
            }
            Message response = null;
            switch(method.getIndex()) {
              case 0:
                response = GroupActionRsp.getDefaultInstance();
                break;
              case 1:
                response = GroupActionRsp.getDefaultInstance();
                break;
              case 2:
                response = GroupActionRsp.getDefaultInstance();
                break;
              case 3:
                response = GroupActionRsp.getDefaultInstance();
                break;
              case 4:
                response = GroupActionRsp.getDefaultInstance();
                break;
              case 5:
                response = GroupActionRsp.getDefaultInstance();
                break;
              default:
                throw new java.lang.AssertionError("Can't get here.");
            }
            return response;
          }
          
        };
      }
      
      
      /**
       * The abstract methods below are what a server subclass implements. callMethod routes to
       * them by index.
       */
      public abstract void list(
          RpcController controller,
          GroupActionReq request,
          RpcCallback<GroupActionRsp> done);
      
      
      public abstract void info(
          RpcController controller,
          GroupActionReq request,
          RpcCallback<GroupActionRsp> done);
      
      
      public abstract void adminsInGroup(
          RpcController controller,
          GroupActionReq request,
          RpcCallback<GroupActionRsp> done);
      
      
      public abstract void groupsOfAdmin(
          RpcController controller,
          GroupActionReq request,
          RpcCallback<GroupActionRsp> done);
      
      
      public abstract void groupsOfCreate(
          RpcController controller,
          GroupActionReq request,
          RpcCallback<GroupActionRsp> done);
      
      
      public abstract void basicInfo(
          RpcController controller,
          GroupActionReq request,
          RpcCallback<GroupActionRsp> done);
      
      /**
       * The service is the first (and here only referenced) service of the file descriptor,
       * position 0.
       */
      public static final
          Descriptors.ServiceDescriptor
          getDescriptor() {
        return PIMEGroup.getDescriptor().getServices().get(0);
      }
      public final Descriptors.ServiceDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      
      /**
       * Dispatches a generic call to the typed method. specializeCallback turns the Message
       * callback into a GroupActionRsp callback through a cast.
       */
      public final void callMethod(
          Descriptors.MethodDescriptor method,
          RpcController controller,
          Message request,
          RpcCallback<
            Message> done) {
        // Guards against a method descriptor from another service before its index is trusted.
        if (method.getService() != getDescriptor()) {
          throw new IllegalArgumentException(
            "Service.callMethod() given method descriptor for wrong " +
            "service type.");
        }
        // Index order must match the descriptor: 0 list, 1 info, 2 adminsInGroup, 3 groupsOfAdmin,
        // 4 groupsOfCreate, 5 basicInfo.
        switch(method.getIndex()) {
          case 0:
            this.list(controller, (GroupActionReq)request,
              RpcUtil.specializeCallback(done));
            break;
          case 1:
            this.info(controller, (GroupActionReq)request,
              RpcUtil.specializeCallback(done));
            break;
          case 2:
            this.adminsInGroup(controller, (GroupActionReq)request,
              RpcUtil.specializeCallback(done));
            break;
          case 3:
            this.groupsOfAdmin(controller, (GroupActionReq)request,
              RpcUtil.specializeCallback(done));
            break;
          case 4:
            this.groupsOfCreate(controller, (GroupActionReq)request,
              RpcUtil.specializeCallback(done));
            break;
          case 5:
            this.basicInfo(controller, (GroupActionReq)request,
              RpcUtil.specializeCallback(done));
            break;
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
      }
      
      /**
       * Request prototype per method. All six share GroupActionReq, so every case gives the same
       * instance.
       */
      public final Message
          getRequestPrototype(
          Descriptors.MethodDescriptor method) {
        if (method.getService() != getDescriptor()) {
          throw new IllegalArgumentException(
            "Service.getRequestPrototype() given method " +
            "descriptor for wrong service type.");
        }
        Message request = null;
        switch(method.getIndex()) {
          case 0:
            request = GroupActionReq.getDefaultInstance();
            break;
          case 1:
            request = GroupActionReq.getDefaultInstance();
            break;
          case 2:
            request = GroupActionReq.getDefaultInstance();
            break;
          case 3:
            request = GroupActionReq.getDefaultInstance();
            break;
          case 4:
            request = GroupActionReq.getDefaultInstance();
            break;
          case 5:
            request = GroupActionReq.getDefaultInstance();
            break;
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
        return request;
      }
      
      /**
       * Response prototype per method. All six share GroupActionRsp.
       */
      public final Message
          getResponsePrototype(
          Descriptors.MethodDescriptor method) {
        if (method.getService() != getDescriptor()) {
          throw new IllegalArgumentException(
            "Service.getResponsePrototype() given method " +
            "descriptor for wrong service type.");
        }
        Message response = null;
        switch(method.getIndex()) {
          case 0:
            response = GroupActionRsp.getDefaultInstance();
            break;
          case 1:
            response = GroupActionRsp.getDefaultInstance();
            break;
          case 2:
            response = GroupActionRsp.getDefaultInstance();
            break;
          case 3:
            response = GroupActionRsp.getDefaultInstance();
            break;
          case 4:
            response = GroupActionRsp.getDefaultInstance();
            break;
          case 5:
            response = GroupActionRsp.getDefaultInstance();
            break;
          default:
            throw new java.lang.AssertionError("Can't get here.");
        }
        return response;
      }
      
      /**
       * Returns a client stub that sends each call over the given channel.
       */
      public static Stub newStub(
          RpcChannel channel) {
        return new Stub(channel);
      }
      
      /**
       * Client side of the service. Each method passes the channel the method descriptor at its
       * index and GroupActionRsp's default as the response prototype.
       */
      public static final class Stub extends PIMEGroup.GroupListService implements Interface {
        private Stub(RpcChannel channel) {
          this.channel = channel;
        }
        
        private final RpcChannel channel;
        
        /**
         * Exposes the channel given at construction, so callers can reuse it.
         */
        public RpcChannel getChannel() {
          return channel;
        }
        
        
        public  void list(
            RpcController controller,
            GroupActionReq request,
            RpcCallback<GroupActionRsp> done) {
          // generalizeCallback adapts the typed callback to the channel's Message callback.
          // RpcUtil converts a response of another class into GroupActionRsp using the supplied
          // prototype.
          channel.callMethod(
            getDescriptor().getMethods().get(0),
            controller,
            request,
            GroupActionRsp.getDefaultInstance(),
            RpcUtil.generalizeCallback(
              done,
              GroupActionRsp.class,
              GroupActionRsp.getDefaultInstance()));
        }
        
        
        public  void info(
            RpcController controller,
            GroupActionReq request,
            RpcCallback<GroupActionRsp> done) {
          // Same call shape as list, using method index 1 (info).
          channel.callMethod(
            getDescriptor().getMethods().get(1),
            controller,
            request,
            GroupActionRsp.getDefaultInstance(),
            RpcUtil.generalizeCallback(
              done,
              GroupActionRsp.class,
              GroupActionRsp.getDefaultInstance()));
        }
        
        
        public  void adminsInGroup(
            RpcController controller,
            GroupActionReq request,
            RpcCallback<GroupActionRsp> done) {
          // Method index 2 (adminsInGroup). The same request type is used, and the request's
          // fields select the details.
          channel.callMethod(
            getDescriptor().getMethods().get(2),
            controller,
            request,
            GroupActionRsp.getDefaultInstance(),
            RpcUtil.generalizeCallback(
              done,
              GroupActionRsp.class,
              GroupActionRsp.getDefaultInstance()));
        }
        
        
        public  void groupsOfAdmin(
            RpcController controller,
            GroupActionReq request,
            RpcCallback<GroupActionRsp> done) {
          // Method index 3 (groupsOfAdmin).
          channel.callMethod(
            getDescriptor().getMethods().get(3),
            controller,
            request,
            GroupActionRsp.getDefaultInstance(),
            RpcUtil.generalizeCallback(
              done,
              GroupActionRsp.class,
              GroupActionRsp.getDefaultInstance()));
        }
        
        
        public  void groupsOfCreate(
            RpcController controller,
            GroupActionReq request,
            RpcCallback<GroupActionRsp> done) {
          // Method index 4 (groupsOfCreate).
          channel.callMethod(
            getDescriptor().getMethods().get(4),
            controller,
            request,
            GroupActionRsp.getDefaultInstance(),
            RpcUtil.generalizeCallback(
              done,
              GroupActionRsp.class,
              GroupActionRsp.getDefaultInstance()));
        }
        
        
        public  void basicInfo(
            RpcController controller,
            GroupActionReq request,
            RpcCallback<GroupActionRsp> done) {
          // Method index 5 (basicInfo), the last descriptor method.
          channel.callMethod(
            getDescriptor().getMethods().get(5),
            controller,
            request,
            GroupActionRsp.getDefaultInstance(),
            RpcUtil.generalizeCallback(
              done,
              GroupActionRsp.class,
              GroupActionRsp.getDefaultInstance()));
        }
        
      }
      
      /**
       * Returns a synchronous stub over the channel. Each call blocks until the channel returns or
       * throws.
       */
      public static BlockingInterface newBlockingStub(
          final BlockingRpcChannel channel) {
        return new BlockingStub(channel);
      }
      
      /**
       * Synchronous client. Each method forwards to callBlockingMethod with its descriptor index
       * and casts the reply.
       */
      private static final class BlockingStub implements BlockingInterface {
        private BlockingStub(BlockingRpcChannel channel) {
          this.channel = channel;
        }
        
        private final BlockingRpcChannel channel;
        
        public GroupActionRsp list(
            RpcController controller,
            GroupActionReq request)
            throws ServiceException {
          // The cast assumes the channel returns a GroupActionRsp, which it is asked for through
          // the prototype argument.
          return (GroupActionRsp) channel.callBlockingMethod(
            getDescriptor().getMethods().get(0),
            controller,
            request,
            GroupActionRsp.getDefaultInstance());
        }
        
        
        public GroupActionRsp info(
            RpcController controller,
            GroupActionReq request)
            throws ServiceException {
          // Index 1, info.
          return (GroupActionRsp) channel.callBlockingMethod(
            getDescriptor().getMethods().get(1),
            controller,
            request,
            GroupActionRsp.getDefaultInstance());
        }
        
        
        public GroupActionRsp adminsInGroup(
            RpcController controller,
            GroupActionReq request)
            throws ServiceException {
          // Index 2, adminsInGroup.
          return (GroupActionRsp) channel.callBlockingMethod(
            getDescriptor().getMethods().get(2),
            controller,
            request,
            GroupActionRsp.getDefaultInstance());
        }
        
        
        public GroupActionRsp groupsOfAdmin(
            RpcController controller,
            GroupActionReq request)
            throws ServiceException {
          // Index 3, groupsOfAdmin.
          return (GroupActionRsp) channel.callBlockingMethod(
            getDescriptor().getMethods().get(3),
            controller,
            request,
            GroupActionRsp.getDefaultInstance());
        }
        
        
        public GroupActionRsp groupsOfCreate(
            RpcController controller,
            GroupActionReq request)
            throws ServiceException {
          // Index 4, groupsOfCreate.
          return (GroupActionRsp) channel.callBlockingMethod(
            getDescriptor().getMethods().get(4),
            controller,
            request,
            GroupActionRsp.getDefaultInstance());
        }
        
        
        public GroupActionRsp basicInfo(
            RpcController controller,
            GroupActionReq request)
            throws ServiceException {
          // Index 5, basicInfo.
          return (GroupActionRsp) channel.callBlockingMethod(
            getDescriptor().getMethods().get(5),
            controller,
            request,
            GroupActionRsp.getDefaultInstance());
        }
        
      }
    }
    
  /**
   * The file descriptor that every nested getDescriptor method starts from. It is null until the
   * static block below has run.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned only by the assigner below, during class initialisation.
   */
  static Descriptors.FileDescriptor
      descriptor;
  static {
    
    // Serialized form of the file descriptor, parsed by internalBuildGeneratedFileFrom. Message
    // order, field numbers and types here must stay in step with the classes and the
    // position-based lookups in this file.
    String[] descriptorData = {
      "\n\017PIMEGroup.proto\022%com.dalsalix.messenge" +
      "r.codec.protobuf\032\017PIMEBasic.proto\032\016PIMEU" +
      "ser.proto\"\264\001\n\tGroupUser\022\013\n\003jid\030\001 \001(\t\022\020\n\010" +
      "nickName\030\002 \001(\t\022\r\n\005admin\030\003 \001(\r\022\014\n\004role\030\004 " +
      "\001(\t\022\016\n\006status\030\005 \001(\r\022\021\n\tpermanent\030\006 \001(\r\022\013" +
      "\n\003cts\030\007 \001(\003\022\013\n\003uts\030\010 \001(\003\022\014\n\004meta\030\t \001(\t\022\020" +
      "\n\010userName\030\n \001(\t\022\016\n\006avatar\030\013 \001(\t\"\327\002\n\005Gro" +
      "up\022\020\n\010groupJid\030\001 \001(\t\022\014\n\004name\030\002 \001(\t\022\023\n\013de" +
      "scription\030\003 \001(\t\022\022\n\njoinStatus\030\004 \001(\005\022\020\n\010c" +
      "ategory\030\005 \001(\005\022\023\n\013smallAvatar\030\006 \001(\t\022\021\n\tbi",
      "gAvatar\030\007 \001(\t\022G\n\rgroupUserList\030\010 \003(\01320.c" +
      "om.dalsalix.messenger.codec.protobuf.Gro" +
      "upUser\022H\n\016groupAdminList\030\t \003(\01320.com.dal" +
      "salix.messenger.codec.protobuf.GroupUser" +
      "\022\021\n\tisDeleted\030\n \001(\005\022\022\n\nschoolInfo\030\013 \001(\t\022" +
      "\021\n\tenrolTime\030\014 \001(\t\"\254\001\n\016GroupActionReq\022\014\n" +
      "\004xsid\030\001 \002(\t\022B\n\004type\030\002 \002(\01624.com.dalsalix" +
      ".messenger.codec.protobuf.GroupActionOp\022" +
      ";\n\005group\030\003 \001(\0132,.com.dalsalix.messenger." +
      "codec.protobuf.Group\022\013\n\003jid\030\004 \001(\t\"\237\001\n\016Gr",
      "oupActionRsp\022\013\n\003ret\030\001 \002(\005\022;\n\005group\030\002 \001(\013" +
      "2,.com.dalsalix.messenger.codec.protobuf" +
      ".Group\022C\n\tgroupList\030\003 \001(\01320.com.dalsalix" +
      ".messenger.codec.protobuf.GroupList\"H\n\tG" +
      "roupList\022;\n\005group\030\001 \003(\0132,.com.dalsalix.m" +
      "essenger.codec.protobuf.Group*O\n\tGroupTy" +
      "pe\022\025\n\021EGroupType_Common\020\000\022\025\n\021EGroupType_" +
      "System\020\001\022\024\n\020EGroupType_Class\020\002*x\n\rGroupA" +
      "ctionOp\022!\n\035EGroupActionType_GetGroupInfo" +
      "\020\001\022!\n\035EGroupActionType_GetGroupList\020\002\022!\n",
      "\035EGroupActionType_GetAdminList\020\0032\367\005\n\020Gro" +
      "upListService\022t\n\004list\0225.com.dalsalix.mes" +
      "senger.codec.protobuf.GroupActionReq\0325.c" +
      "om.dalsalix.messenger.codec.protobuf.Gro" +
      "upActionRsp\022t\n\004info\0225.com.dalsalix.messe" +
      "nger.codec.protobuf.GroupActionReq\0325.com" +
      ".dalsalix.messenger.codec.protobuf.Group" +
      "ActionRsp\022}\n\radminsInGroup\0225.com.dalsali" +
      "x.messenger.codec.protobuf.GroupActionRe" +
      "q\0325.com.dalsalix.messenger.codec.protobu",
      "f.GroupActionRsp\022}\n\rgroupsOfAdmin\0225.com." +
      "dalsalix.messenger.codec.protobuf.GroupA" +
      "ctionReq\0325.com.dalsalix.messenger.codec." +
      "protobuf.GroupActionRsp\022~\n\016groupsOfCreat" +
      "e\0225.com.dalsalix.messenger.codec.protobu" +
      "f.GroupActionReq\0325.com.dalsalix.messenge" +
      "r.codec.protobuf.GroupActionRsp\022y\n\tbasic" +
      "Info\0225.com.dalsalix.messenger.codec.prot" +
      "obuf.GroupActionReq\0325.com.dalsalix.messe" +
      "nger.codec.protobuf.GroupActionRspB*\n(co",
      "m.dalsalix.messenger.codec.protobuf.v3"
    };
    // Runs once the descriptor is built. It stores the root, then resolves the message descriptors
    // by position 0–4, which must match the order GroupUser, Group, GroupActionReq,
    // GroupActionRsp, GroupList that the classes above expect.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            descriptor = root;
            internal_static_com_dalsalix_messenger_codec_protobuf_GroupUser_descriptor =
              getDescriptor().getMessageTypes().get(0);
            // The names pick reflective accessors such as getJid, hasJid and setJid on the message
            // and builder. Renaming a Java accessor without updating this array breaks
            // reflection-based field access.
            internal_static_com_dalsalix_messenger_codec_protobuf_GroupUser_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_dalsalix_messenger_codec_protobuf_GroupUser_descriptor,
                new String[] { "Jid", "NickName", "Admin", "Role", "Status", "Permanent", "Cts", "Uts", "Meta", "UserName", "Avatar", },
                GroupUser.class, GroupUser.Builder.class);
            internal_static_com_dalsalix_messenger_codec_protobuf_Group_descriptor =
              getDescriptor().getMessageTypes().get(1);
            // Twelve names, matching Group's twelve fields in field-number order, including the
            // two list properties.
            internal_static_com_dalsalix_messenger_codec_protobuf_Group_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_dalsalix_messenger_codec_protobuf_Group_descriptor,
                new String[] { "GroupJid", "Name", "Description", "JoinStatus", "Category", "SmallAvatar", "BigAvatar", "GroupUserList", "GroupAdminList", "IsDeleted", "SchoolInfo", "EnrolTime", },
                Group.class, Group.Builder.class);
            internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionReq_descriptor =
              getDescriptor().getMessageTypes().get(2);
            // Four names for the request's four fields.
            internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionReq_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionReq_descriptor,
                new String[] { "Xsid", "Type", "Group", "Jid", },
                GroupActionReq.class, GroupActionReq.Builder.class);
            internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionRsp_descriptor =
              getDescriptor().getMessageTypes().get(3);
            // Three names: Ret, Group and GroupList.
            internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionRsp_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_dalsalix_messenger_codec_protobuf_GroupActionRsp_descriptor,
                new String[] { "Ret", "Group", "GroupList", },
                GroupActionRsp.class, GroupActionRsp.Builder.class);
            internal_static_com_dalsalix_messenger_codec_protobuf_GroupList_descriptor =
              getDescriptor().getMessageTypes().get(4);
            // A single name, for the repeated group field.
            internal_static_com_dalsalix_messenger_codec_protobuf_GroupList_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_dalsalix_messenger_codec_protobuf_GroupList_descriptor,
                new String[] { "Group", },
                GroupList.class, GroupList.Builder.class);
            // No extension registry is handed back for this file.
            return null;
          }
        };
    // Builds the descriptor against the PIMEBasic and PIMEUser file descriptors, so both classes
    // are loaded first. Their descriptors must be available for the build to succeed.
    Descriptors.FileDescriptor
     .internalBuildGeneratedFileFrom(descriptorData,
      new Descriptors.FileDescriptor[] {
        PIMEBasic.getDescriptor(), PIMEUser.getDescriptor(),
      },
      assigner);
  }
}
