/*
 * Defines protocol buffers message classes for a list of blocked jids, a user profile, a per-user
 * setting that nests the blocked list, and a contact list with no fields, plus a jid type enum and
 * a contact service with no methods, all tied to one file descriptor built by the static
 * initializer at the bottom. Each message holds immutable state and a presence bit field, and its
 * nested Builder collects values that buildPartial copies into a new message along with the
 * presence bits. Parsing runs from parseFrom into Builder.mergeFrom, which reads tag by tag and
 * keeps unknown tags, and ends in buildParsed, which rejects a User without a jid. Descriptors and
 * field accessor tables are static fields set once by the descriptor assigner, and every
 * getDescriptor and internalGetFieldAccessorTable call reads them.
 */
package com.dalsalix.messenger.codec.protobuf.v3;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.Collections;
import java.util.List;

import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.ByteString;
import com.google.protobuf.BlockingRpcChannel;
import com.google.protobuf.BlockingService;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcChannel;
import com.google.protobuf.RpcController;
import com.google.protobuf.Service;
import com.google.protobuf.ServiceException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

/**
 * Outer holder for every type tied to this descriptor; it has only static members and nested
 * types, which all share its static descriptor fields, and its private constructor keeps it from
 * being instantiated.
 */
public final class PIMEUser {
  private PIMEUser() {}

  /**
   * Returns the file descriptor set by the static initializer at the end of this class; because
   * the method is static, calling it first runs that initializer, so the value returned is the one
   * assigned there.
   */
  public static Descriptors.FileDescriptor getDescriptor() {
    return descriptor;
  }

  /**
   * Leaves the registry untouched: none of the shown types declares an extension, and the
   * descriptor assigner below returns no registry either.
   */
  public static void registerAllExtensions(ExtensionRegistry extensionRegistry) { }

  /**
   * Enum whose constants each carry two numbers: index, the constant's position among the enum's
   * value descriptors, and value, the number used on the wire; for example IROBOT has index 2 and
   * wire value 3, so the two must not be swapped when constants are added.
   */
  public enum EJidType
      implements ProtocolMessageEnum {
    SYSTEM(0, 1),
    PUBLIC(1, 2),
    IROBOT(2, 3),
    VERIFY(3, 4);

    /**
     * Wire numbers as compile-time constants, equal to getNumber() of the matching constant, so
     * they can serve as case labels where a raw number is switched on.
     */
    public static final int IROBOT_VALUE = 3;
    public static final int PUBLIC_VALUE = 2;
    public static final int SYSTEM_VALUE = 1;
    public static final int VERIFY_VALUE = 4;

    /**
     * Exposes the number-to-constant lookup that the protocol buffers runtime uses when it meets
     * this enum's numbers.
     */
    public static Internal.EnumLiteMap<EJidType>
        internalGetValueMap() {
      return internalValueMap;
    }
    /**
     * The lookup delegates straight to valueOf(int), so an unrecognized number such as 0 or 5
     * comes back as null rather than throwing.
     */
    private static Internal.EnumLiteMap<EJidType>
        internalValueMap =
          new Internal.EnumLiteMap<EJidType>() {
            public EJidType findValueByNumber(int number) {
              return EJidType.valueOf(number)
                  ;
            }
          };

    public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
      // Picks the value descriptor by position, not by wire number: VERIFY has index 3 and so maps
      // to the fourth entry, although its wire value is 4.
      return getDescriptor().getValues().get(index);
    }
    public final Descriptors.EnumDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }
    public static final Descriptors.EnumDescriptor
        getDescriptor() {
      // Takes the first enum type declared in the file descriptor and treats it as this enum, so
      // the enum's position in the descriptor data must stay first.
      return com.dalsalix.messenger.codec.protobuf.v3.PIMEUser.getDescriptor().getEnumTypes().get(0);
    }


    /**
     * Maps a wire number to its constant; only 1 through 4 are known, and every other value,
     * including 0, returns null, so callers decoding input must check for null.
     */
    public static EJidType valueOf(int value) {
      switch (value) {
        case 1: return SYSTEM;
        case 2: return PUBLIC;
        case 3: return IROBOT;
        case 4: return VERIFY;
        default: return null;
      }
    }

    public static EJidType valueOf(
        Descriptors.EnumValueDescriptor desc) {
      // Descriptors are compared by identity, so a value descriptor from any other enum type, even
      // one with the same value names, is rejected with IllegalArgumentException.
      if (desc.getType() != getDescriptor()) {
        throw new IllegalArgumentException(
          "EnumValueDescriptor is not for this type.");
      }
      // Uses the descriptor's index as a position in VALUES, so VALUES must list constants in
      // descriptor order; index 1 yields PUBLIC.
      return VALUES[desc.getIndex()];
    }

    /**
     * Returns the wire value, for example 1 for SYSTEM, never the index.
     */
    public final int getNumber() { return value; }

    /**
     * Position among the enum's value descriptors, read by getValueDescriptor.
     */
    private final int index;
    /**
     * Wire number returned by getNumber and matched by valueOf(int).
     */
    private final int value;
    private EJidType(int index, int value) {
      this.index = index;
      this.value = value;
    }

    /**
     * Index-ordered table for valueOf(descriptor); entry i must be the constant whose index is i.
     */
    private static final EJidType[] VALUES = {
      SYSTEM, PUBLIC, IROBOT, VERIFY
    };
  }

  /**
   * Read-only accessors shared by BlockedUser and its Builder, so code that only reads can accept
   * either the finished message or one still being filled.
   */
  public interface BlockedUserOrBuilder extends MessageOrBuilder {

/**
 * True only when version was set or parsed, which tells an explicit 0 apart from an absent field.
 */
boolean hasVersion();
long getVersion();

/**
 * The blocked jids in insertion or wire order; duplicates are kept as separate entries.
 */
List<String> getJidsList();
int getJidsCount();
String getJids(int index);
  }
  /**
   * Immutable message pairing an optional version, written as an unsigned 64-bit varint, with a
   * repeated list of jid strings; instances come from its Builder, from parsing, or from the
   * shared default instance.
   */
  public static class BlockedUser extends GeneratedMessage implements BlockedUserOrBuilder {
    /**
     * Used by buildPartial, which fills the fields directly after this constructor returns.
     */
    protected BlockedUser(Builder builder) {
      super(builder);
    }
    /**
     * Creates the shared default instance without a builder; its fields stay null until the static
     * block at the end of the class calls initFields.
     */
    protected BlockedUser(boolean noInit) {}

    /**
     * Shared empty instance with no presence bits set, version 0 and an empty jid list;
     * Builder.mergeFrom compares against it by identity to skip merging.
     */
    protected static BlockedUser defaultInstance = new BlockedUser(true);
    public static BlockedUser getDefaultInstance() {
      return defaultInstance;
    }

    public BlockedUser getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_BlockedUser_descriptor;
    }

    /**
     * Supplies the reflection table built in the outer static initializer, which maps the Version
     * and Jids accessor names onto this class and its Builder.
     */
    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_BlockedUser_fieldAccessorTable;
    }

    /**
     * Presence bits for the message: only bit 0x1, meaning version was set, is used here; the jid
     * list has no presence bit and is simply empty or not.
     */
    private int bitField0_;
    public static final int VERSION_FIELD_NUMBER = 1;
    private long version_;
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns 0 when the field was never set, since both initFields and buildPartial leave 0 there
     * in that case.
     */
    public long getVersion() {
      return version_;
    }

    public static final int JIDS_FIELD_NUMBER = 2;
    /**
     * Either the shared empty list, a list adopted from another message by a merge, or a read-only
     * wrapper made by buildPartial; this message never adds to it.
     */
    private LazyStringList jids_;
    /**
     * Returns the stored list object directly, with no copy made on each call.
     */
    public List<String>
        getJidsList() {
      return jids_;
    }
    public int getJidsCount() {
      return jids_.size();
    }
    /**
     * An index outside 0 to getJidsCount()-1 throws IndexOutOfBoundsException from the underlying
     * list.
     */
    public String getJids(int index) {
      return jids_.get(index);
    }

    /**
     * Fills the default instance's fields; only the static block calls it, since built messages
     * get every field from buildPartial.
     */
    private void initFields() {
      version_ = 0L;
      jids_ = LazyStringArrayList.EMPTY;
    }
    /**
     * Cached answer for isInitialized: -1 means not yet computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // BlockedUser has no required fields, so the answer is always true and is cached after the
      // first call.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Serializes present fields in field-number order: version as field 1, then each jid as field
     * 2, then any unknown fields kept from parsing.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Computing the size first fills the memoized sizes before any byte is written; the return
      // value is not needed here.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeUInt64(1, version_);
      }
      // Each jid is written as its own tag, length and UTF-8 bytes entry, so three jids produce
      // three separate field-2 entries rather than one packed block.
      for (int i = 0; i < jids_.size(); i++) {
        output.writeBytes(2, jids_.getByteString(i));
      }
      // Unknown fields go last, so data under field numbers this class does not declare survives a
      // parse and re-serialize round trip.
      getUnknownFields().writeTo(output);
    }

    /**
     * Cached byte count, -1 until first computed; the message does not change after buildPartial,
     * so the cached value does not go stale.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Worked example: version 5 with jids ["ab"] gives 2 bytes for field 1 (tag 8 plus the value
      // 5), then 3 bytes of length-prefixed jid data plus 1 tag byte, 6 bytes in all.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeUInt64Size(1, version_);
      }
      {
        // computeBytesSizeNoTag counts the length prefix and the data bytes but not the tag, so
        // tags are added separately below.
        int dataSize = 0;
        for (int i = 0; i < jids_.size(); i++) {
          dataSize += CodedOutputStream
            .computeBytesSizeNoTag(jids_.getByteString(i));
        }
        size += dataSize;
        // Adds one tag byte per element: tag 18 for field 2 is below 128 and so fits in a single
        // varint byte.
        size += 1 * getJidsList().size();
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;

    /**
     * Each parseFrom overload merges the input into a fresh Builder and finishes with buildParsed;
     * malformed bytes raise InvalidProtocolBufferException, and the registry overloads pass the
     * registry down to the merge.
     */
    public static BlockedUser parseFrom(final byte[] data)
        throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data)).buildParsed();
    }

    public static BlockedUser parseFrom(
            final byte[] data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data, extensionRegistry))
            .buildParsed();
    }
    public static BlockedUser parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data)).buildParsed();
    }
    public static BlockedUser parseFrom(
            final ByteString data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data, extensionRegistry))
            .buildParsed();
    }
    /**
     * Reads the stream to its end as a single message, so it cannot split a stream holding several
     * messages back to back; parseDelimitedFrom handles that case.
     */
    public static BlockedUser parseFrom(InputStream input)
        throws IOException {
      return
          ((Builder)newBuilder().mergeFrom(input)).buildParsed();
    }
    public static BlockedUser parseFrom(
            InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return
          ((Builder)newBuilder().mergeFrom(input, extensionRegistry))
            .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes; when the stream is already at
     * its end before the prefix, mergeDelimitedFrom returns false and this returns null instead of
     * throwing.
     */
    public static BlockedUser parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Same as the overload above, but passes the extension registry through to the merge.
     */
    public static BlockedUser parseDelimitedFrom(
            InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static BlockedUser parseFrom(CodedInputStream input)
        throws IOException {
      return
          ((Builder)newBuilder().mergeFrom(input)).buildParsed();
    }
    public static BlockedUser parseFrom(
            CodedInputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
      // No cast is needed here because Builder's own mergeFrom(CodedInputStream,
      // ExtensionRegistryLite) is declared to return Builder.
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each call returns a new, independent builder in the empty state.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts a builder holding the prototype's present fields and its unknown fields; passing the
     * default instance gives an empty builder.
     */
    public static Builder newBuilder(BlockedUser prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Creates a builder attached to a parent builder, so its onChanged calls reach that parent.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Java serialization is handed to the base class's replacement object rather than writing
     * these fields directly.
     */
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }
/**
 * Mutable builder for BlockedUser; its bitField0_ holds the version presence bit 0x1 and an
 * ownership bit 0x2 meaning jids_ is a private list this builder may modify.
 */
public static final class Builder extends
        GeneratedMessage.Builder<Builder>
          implements BlockedUserOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_BlockedUser_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_BlockedUser_fieldAccessorTable;
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (BlockedUser.alwaysUseFieldBuilders) {

        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets to the empty state; jids_ goes back to the shared empty list with the ownership bit
       * cleared, so the next add copies instead of writing into that shared list.
       */
      public Builder clear() {
        super.clear();
        version_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000001);
        jids_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      /**
       * Copies through buildPartial, so afterwards this builder and the clone hold the same
       * read-only jid list until one of them adds and makes a private copy.
       */
      @Override
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return BlockedUser.getDescriptor();
      }

      public BlockedUser getDefaultInstanceForType() {
        return BlockedUser.getDefaultInstance();
      }

      /**
       * The check cannot fail for this type, because BlockedUser.isInitialized always returns
       * true.
       */
      public BlockedUser build() {
        BlockedUser result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
          result);
        }
        return result;
      }
      /**
       * Parse-path variant of build: a failed initialization check becomes an
       * InvalidProtocolBufferException, the checked exception the parse methods declare.
       */
      private BlockedUser buildParsed()
          throws InvalidProtocolBufferException {
        BlockedUser result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * Copies the builder's state into a new message without checking required fields; the
       * builder stays usable afterwards.
       */
      public BlockedUser buildPartial() {
        com.dalsalix.messenger.codec.protobuf.v3.PIMEUser.BlockedUser result = new com.dalsalix.messenger.codec.protobuf.v3.PIMEUser.BlockedUser(this);
        // Only presence bits cross over: bit 0x1 is copied, while the builder-only ownership bit
        // 0x2 never reaches the message.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // Copied even when unset, in which case the builder still holds 0.
        result.version_ = version_;
        // If this builder owns a mutable list, it is wrapped read-only and ownership is dropped,
        // so message and builder share one list that neither changes; a later add on the builder
        // copies it first.
        if (((bitField0_ & 0x00000002) == 0x00000002)) {
          jids_ = new UnmodifiableLazyStringList(
              jids_);
          bitField0_ = (bitField0_ & ~0x00000002);
        }
        result.jids_ = jids_;
        result.bitField0_ = to_bitField0_;
        // Lets the base builder record that its current state has been built.
        onBuilt();
        return result;
      }

      /**
       * Uses the typed merge when other is a BlockedUser; any other message goes to the base
       * class's descriptor-driven merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof BlockedUser) {
          return mergeFrom((BlockedUser)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Merges field by field: a present version in other overwrites this one, jids are appended,
       * and unknown fields are merged.
       */
      public Builder mergeFrom(BlockedUser other) {
        // The default instance has nothing set and no unknown fields, so merging it changes
        // nothing and is skipped by an identity check.
        if (other == BlockedUser.getDefaultInstance()) return this;
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        // Example: this holds ["a"] and other holds ["b", "c"]; the result is ["a", "b", "c"]. If
        // this list is empty it adopts other's list object and drops ownership, so a later add
        // copies it first.
        if (!other.jids_.isEmpty()) {
          if (jids_.isEmpty()) {
            jids_ = other.jids_;
            bitField0_ = (bitField0_ & ~0x00000002);
          } else {
            ensureJidsIsMutable();
            jids_.addAll(other.jids_);
          }
          // Signals a change once per merge, and only when jids were actually added.
          onChanged();
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * No required fields, so a builder is always ready to build.
       */
      public final boolean isInitialized() {

        return true;
      }

      
      /**
       * Reads tags until the end of input or an end-group tag, storing known fields and copying
       * every other field into the unknown set, which is attached to the builder before returning.
       */
      public Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Starts from the builder's current unknown fields, so merging several inputs keeps the
        // unknown data from all of them.
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // readTag returns 0 at the end of input, which the first case turns into a normal
          // return.
          int tag = input.readTag();
          switch (tag) {
            case 0:
              {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
            // Any tag not listed below is kept as an unknown field; the default label's position
            // ahead of the other cases does not affect which case Java selects.
            default:
              {
                // parseUnknownField returns false when it reads an end-group tag, which ends this
                // message inside an enclosing group.
                if (!parseUnknownField(input, unknownFields,
                                       extensionRegistry, tag)) {
                  this.setUnknownFields(unknownFields.build());
                  onChanged();
                  return this;
                }
                break;
              }
            // Tag 8 is field 1 with wire type 0 (1 << 3 | 0), the varint version; if the tag
            // repeats, the last value wins.
            case 8:
              {
                bitField0_ |= 0x00000001;
                version_ = input.readUInt64();
                break;
              }
            // Tag 18 is field 2 with wire type 2 (2 << 3 | 2); each occurrence appends one jid,
            // stored as raw bytes and decoded only when read as a String.
            case 18:
              {
                ensureJidsIsMutable();
                jids_.add(input.readBytes());
                break;
              }
          }
        }
      }

      private int bitField0_;

      private long version_ ;
      
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      
      public long getVersion() {
        return version_;
      }
      
      /**
       * Accepts any long; a negative value is written as a 64-bit unsigned varint, which takes ten
       * bytes.
       */
      public Builder setVersion(long value) {
        bitField0_ |= 0x00000001;
        version_ = value;
        onChanged();
        return this;
      }
      
      /**
       * Clears presence and restores 0, so the field is left out of the next build's output.
       */
      public Builder clearVersion() {
        bitField0_ = (bitField0_ & ~0x00000001);
        version_ = 0L;
        onChanged();
        return this;
      }
      

      /**
       * Starts as the shared empty list without ownership; nothing is ever added to it directly.
       */
      private LazyStringList jids_ = LazyStringArrayList.EMPTY;
      /**
       * Copies the current list into a new LazyStringArrayList the first time a mutation needs it
       * and marks it owned; while the bit stays set, later mutations skip the copy.
       */
      private void ensureJidsIsMutable() {
        if (!((bitField0_ & 0x00000002) == 0x00000002)) {
          jids_ = new LazyStringArrayList(jids_);
          bitField0_ |= 0x00000002;
        }
      }
      
      /**
       * Returns a read-only view of the list object held right now; if that list is not owned, a
       * later mutation replaces it with a copy and this view keeps showing the old contents.
       */
      public List<String>
          getJidsList() {
        return Collections.unmodifiableList(jids_);
      }
      
      /**
       * Counts the current list, whether owned or shared.
       */
      public int getJidsCount() {
        return jids_.size();
      }
      
      /**
       * Reads through the lazy list, which turns a parsed byte entry into a String when it is
       * first asked for.
       */
      public String getJids(int index) {
        return jids_.get(index);
      }
      
      /**
       * Replaces the jid at index, which must lie within the current size; a null value is ignored
       * and the builder is returned unchanged.
       */
      public Builder setJids(
          int index, String value) {
        if (value != null) {
          ensureJidsIsMutable();
          jids_.set(index, value);
          onChanged();
        }
        return this;
      }
      
      /**
       * Package-private raw-bytes adder: unlike the String overload it has no null check and
       * stores the bytes without checking their encoding.
       */
      void addJids(ByteString value) {
        ensureJidsIsMutable();
        jids_.add(value);
        onChanged();
      }
      
      /**
       * A null value is skipped without throwing, and no change is signalled.
       */
      public Builder addJids(
          String value) {
        if (value != null) {
          ensureJidsIsMutable();
          jids_.add(value);
          onChanged();
        }
        return this;
      }
      
      /**
       * Always takes ownership and signals a change, even when values is empty; the base class
       * addAll does the appending.
       */
      public Builder addAllJids(
          Iterable<String> values) {
        ensureJidsIsMutable();
        super.addAll(values, jids_);
        onChanged();
        return this;
      }
      
      /**
       * Swaps in the shared empty list rather than emptying the current one, because the current
       * list may also belong to a built message.
       */
      public Builder clearJids() {
        jids_ = LazyStringArrayList.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }
    }

    static {
      // Runs after defaultInstance is created, giving the shared instance empty values in place of
      // nulls.
      defaultInstance.initFields();
    }
  }

  /**
   * Read access shared by User and its Builder; each string field has a has-method that tells an
   * unset field apart from one set to the empty string.
   */
  public interface UserOrBuilder extends MessageOrBuilder {

boolean hasJid();
String getJid();

boolean hasPhotoUrl();
String getPhotoUrl();

boolean hasThumbUrl();
String getThumbUrl();

boolean hasUsername();
String getUsername();

boolean hasXsid();
String getXsid();

boolean hasNickname();
String getNickname();

boolean hasSignature();
String getSignature();

boolean hasType();
String getType();

boolean hasEmail();
String getEmail();

boolean hasMobile();
String getMobile();

boolean hasVersion();
long getVersion();
  }
  /**
   * Immutable user profile with ten string fields and a version; jid is the only field
   * isInitialized requires, so parsing input without it fails.
   */
  public static class User extends GeneratedMessage implements UserOrBuilder {
    protected User(Builder builder) {
      super(builder);
    }
    protected User(boolean noInit) {}

    /**
     * Shared empty instance with every string empty and version 0; it fails isInitialized because
     * jid is unset.
     */
    protected static User defaultInstance = new User(true);
    public static User getDefaultInstance() {
      return defaultInstance;
    }

    public User getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_User_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_User_fieldAccessorTable;
    }

    /**
     * Presence bits, one per field in field-number order: 0x1 for jid up to 0x400 for version; a
     * user with only jid and version set holds 0x401.
     */
    private int bitField0_;
    public static final int JID_FIELD_NUMBER = 1;
    /**
     * Holds either a String or the ByteString read from the wire; the getters below switch it
     * between the two forms on demand.
     */
    private Object jid_;
    public boolean hasJid() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns a String directly; parsed bytes are decoded as UTF-8 on first use.
     */
    public String getJid() {
      Object ref = jid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        // The decoded String is cached only when the bytes are valid UTF-8; otherwise the original
        // bytes stay in place, so writeTo re-emits them unchanged and each call decodes them
        // again.
        if (Internal.isValidUtf8(bs)) {
          jid_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a cached String to UTF-8 once and keeps the bytes in its place, so getSerializedSize
     * and writeTo reuse one encoding.
     */
    private ByteString getJidBytes() {
      Object ref = jid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        jid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field 2 with presence bit 0x2, stored and converted the same way as jid.
     */
    public static final int PHOTOURL_FIELD_NUMBER = 2;
    private Object photoUrl_;
    public boolean hasPhotoUrl() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public String getPhotoUrl() {
      Object ref = photoUrl_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          photoUrl_ = s;
        }
        return s;
      }
    }
    /**
     * Encoded form used by writeTo and the size computation; after this call photoUrl_ holds
     * bytes, not a String.
     */
    private ByteString getPhotoUrlBytes() {
      Object ref = photoUrl_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        photoUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field 3 with presence bit 0x4.
     */
    public static final int THUMBURL_FIELD_NUMBER = 3;
    private Object thumbUrl_;
    public boolean hasThumbUrl() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getThumbUrl() {
      Object ref = thumbUrl_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          thumbUrl_ = s;
        }
        return s;
      }
    }
    private ByteString getThumbUrlBytes() {
      Object ref = thumbUrl_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        thumbUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field 4 with presence bit 0x8.
     */
    public static final int USERNAME_FIELD_NUMBER = 4;
    private Object username_;
    public boolean hasUsername() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public String getUsername() {
      Object ref = username_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          username_ = s;
        }
        return s;
      }
    }
    /**
     * Called only from writeTo and getSerializedSize; after it runs username_ holds bytes, and the
     * next getUsername decodes them and caches a String again.
     */
    private ByteString getUsernameBytes() {
      Object ref = username_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        username_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field 5 with presence bit 0x10, decimal 16.
     */
    public static final int XSID_FIELD_NUMBER = 5;
    private Object xsid_;
    public boolean hasXsid() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public String getXsid() {
      Object ref = xsid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          xsid_ = s;
        }
        return s;
      }
    }
    private ByteString getXsidBytes() {
      Object ref = xsid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        xsid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field 6 with presence bit 0x20.
     */
    public static final int NICKNAME_FIELD_NUMBER = 6;
    private Object nickname_;
    public boolean hasNickname() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public String getNickname() {
      Object ref = nickname_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          nickname_ = s;
        }
        return s;
      }
    }
    private ByteString getNicknameBytes() {
      Object ref = nickname_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        nickname_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field 7 with presence bit 0x40.
     */
    public static final int SIGNATURE_FIELD_NUMBER = 7;
    private Object signature_;
    public boolean hasSignature() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public String getSignature() {
      Object ref = signature_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          signature_ = s;
        }
        return s;
      }
    }
    private ByteString getSignatureBytes() {
      Object ref = signature_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        signature_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field 8 with presence bit 0x80; the value is held as a free-form string, not as an EJidType
     * constant.
     */
    public static final int TYPE_FIELD_NUMBER = 8;
    private Object type_;
    public boolean hasType() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public String getType() {
      Object ref = type_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          type_ = s;
        }
        return s;
      }
    }
    private ByteString getTypeBytes() {
      Object ref = type_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        type_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field 9 with presence bit 0x100, the first bit outside the low byte.
     */
    public static final int EMAIL_FIELD_NUMBER = 9;
    private Object email_;
    public boolean hasEmail() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public String getEmail() {
      Object ref = email_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          email_ = s;
        }
        return s;
      }
    }
    private ByteString getEmailBytes() {
      Object ref = email_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        email_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field 10 with presence bit 0x200.
     */
    public static final int MOBILE_FIELD_NUMBER = 10;
    private Object mobile_;
    public boolean hasMobile() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public String getMobile() {
      Object ref = mobile_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          mobile_ = s;
        }
        return s;
      }
    }
    private ByteString getMobileBytes() {
      Object ref = mobile_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        mobile_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field 11 with presence bit 0x400, the highest bit used; unlike the string fields it is
     * stored as a plain long.
     */
    public static final int VERSION_FIELD_NUMBER = 11;
    private long version_;
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public long getVersion() {
      return version_;
    }

    /**
     * Sets every string to the empty String and version to 0 on the default instance; its presence
     * bits stay 0, so every has-method returns false.
     */
    private void initFields() {
      jid_ = "";
      photoUrl_ = "";
      thumbUrl_ = "";
      username_ = "";
      xsid_ = "";
      nickname_ = "";
      signature_ = "";
      type_ = "";
      email_ = "";
      mobile_ = "";
      version_ = 0L;
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // jid is required: a User without it answers false, and that answer is cached just as a true
      // one is.
      if (!hasJid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fills the size cache first; the getXxxBytes calls made there also turn cached Strings into
      // bytes that the writes below reuse.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Fields go out in field-number order, each only when its presence bit is set; a field set
        // to the empty string still writes its tag and a zero length.
        output.writeBytes(1, getJidBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getPhotoUrlBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getThumbUrlBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getUsernameBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getXsidBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getNicknameBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getSignatureBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getTypeBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(9, getEmailBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBytes(10, getMobileBytes());
      }
      // Version is written as an unsigned varint under field 11, with tag 88.
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeUInt64(11, version_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Worked example: jid "ab" costs 1 tag byte, 1 length byte and 2 data bytes, 4 in all; each
      // further string field adds the same kind of sum.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getJidBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getPhotoUrlBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getThumbUrlBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getUsernameBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBytesSize(5, getXsidBytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(6, getNicknameBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeBytesSize(7, getSignatureBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream
          .computeBytesSize(8, getTypeBytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream
          .computeBytesSize(9, getEmailBytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream
          .computeBytesSize(10, getMobileBytes());
      }
      // Version 300 costs 1 byte for tag 88 plus 2 varint bytes, 3 in all; version 0, if set,
      // still costs 2.
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream
          .computeUInt64Size(11, version_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;

    /**
     * Input without field 1 is read completely but then fails buildParsed with
     * InvalidProtocolBufferException, because jid is required.
     */
    public static User parseFrom(final byte[] data)
        throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data)).buildParsed();
    }

    public static User parseFrom(
            final byte[] data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data, extensionRegistry))
            .buildParsed();
    }
    public static User parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data)).buildParsed();
    }
    public static User parseFrom(
            final ByteString data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data, extensionRegistry))
            .buildParsed();
    }
    public static User parseFrom(InputStream input)
        throws IOException {
      return
          ((Builder)newBuilder().mergeFrom(input)).buildParsed();
    }
    public static User parseFrom(
            InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return
          ((Builder)newBuilder().mergeFrom(input, extensionRegistry))
            .buildParsed();
    }
    /**
     * Returns null at a clean end of stream; a delimited message lacking jid still throws.
     */
    public static User parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static User parseDelimitedFrom(
            InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static User parseFrom(CodedInputStream input)
        throws IOException {
      return
          ((Builder)newBuilder().mergeFrom(input)).buildParsed();
    }
    public static User parseFrom(
            CodedInputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each call returns a new, empty builder; jid must be set before build() succeeds.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(User prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Builder starting with a copy of this user's present fields; the message itself stays
     * unchanged.
     */
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }
/**
 * Mutable builder for User; unlike BlockedUser's builder, every bit in its bitField0_ is a plain
 * presence bit, in the same layout as the message's.
 */
public static final class Builder extends
        GeneratedMessage.Builder<Builder>
          implements UserOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_User_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_User_fieldAccessorTable;
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (User.alwaysUseFieldBuilders) {

        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets all eleven fields to their defaults and clears every presence bit, leaving
       * bitField0_ at 0.
       */
      public Builder clear() {
        super.clear();
        jid_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        photoUrl_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        thumbUrl_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        username_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        xsid_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        nickname_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        signature_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        type_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        email_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        mobile_ = "";
        bitField0_ = (bitField0_ & ~0x00000200);
        version_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000400);
        return this;
      }

      @Override
      public Builder clone() {
        // Builds a partial copy and merges it into a new builder; a missing jid does not stop the
        // copy, because buildPartial does not check it.
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return User.getDescriptor();
      }

      public User getDefaultInstanceForType() {
        return User.getDefaultInstance();
      }

      /**
       * Throws the unchecked UninitializedMessageException when jid is unset; for example, a
       * builder given only setNickname fails here.
       */
      public User build() {
        User result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
          result);
        }
        return result;
      }
      /**
       * Same check as build, reported as InvalidProtocolBufferException for the parse methods.
       */
      private User buildParsed()
          throws InvalidProtocolBufferException {
        User result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * Copies each field and its presence bit into a new message without checking that jid is
       * set, so the result may fail isInitialized.
       */
      public User buildPartial() {
        com.dalsalix.messenger.codec.protobuf.v3.PIMEUser.User result = new com.dalsalix.messenger.codec.protobuf.v3.PIMEUser.User(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // Copies the reference as it is, String or ByteString; both are immutable, and later
        // builder changes replace the reference rather than alter it, so they do not reach the
        // message.
        result.jid_ = jid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.photoUrl_ = photoUrl_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.thumbUrl_ = thumbUrl_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.username_ = username_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.xsid_ = xsid_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.nickname_ = nickname_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.signature_ = signature_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.email_ = email_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.mobile_ = mobile_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.version_ = version_;
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof User) {
          return mergeFrom((User)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Each field present in other overwrites this builder's value; fields absent in other are
       * left alone, so merging works as an overlay.
       */
      public Builder mergeFrom(User other) {
        if (other == User.getDefaultInstance()) return this;
        if (other.hasJid()) {
          // Goes through getJid, which decodes other's bytes if needed, so the builder stores a
          // String here.
          setJid(other.getJid());
        }
        if (other.hasPhotoUrl()) {
          setPhotoUrl(other.getPhotoUrl());
        }
        if (other.hasThumbUrl()) {
          setThumbUrl(other.getThumbUrl());
        }
        if (other.hasUsername()) {
          setUsername(other.getUsername());
        }
        if (other.hasXsid()) {
          setXsid(other.getXsid());
        }
        if (other.hasNickname()) {
          setNickname(other.getNickname());
        }
        if (other.hasSignature()) {
          setSignature(other.getSignature());
        }
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasEmail()) {
          setEmail(other.getEmail());
        }
        if (other.hasMobile()) {
          setMobile(other.getMobile());
        }
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Mirrors the message's check: building succeeds only once jid has been set.
       */
      public final boolean isInitialized() {
        if (!hasJid()) {

          return false;
        }
        return true;
      }

      
      /**
       * Same tag loop as BlockedUser's, with one case per declared field; every string arrives as
       * raw bytes and is decoded later.
       */
      public Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
            default:
              {
                if (!parseUnknownField(input, unknownFields,
                                       extensionRegistry, tag)) {
                  this.setUnknownFields(unknownFields.build());
                  onChanged();
                  return this;
                }
                break;
              }
            // Tag 10 is field 1 with wire type 2 (1 << 3 | 2): the jid bytes.
            case 10:
              {
                bitField0_ |= 0x00000001;
                jid_ = input.readBytes();
                break;
              }
            // Tag 18 is field 2 (2 << 3 | 2).
            case 18:
              {
                bitField0_ |= 0x00000002;
                photoUrl_ = input.readBytes();
                break;
              }
            // Tag 26 is 3 << 3 | 2.
            case 26:
              {
                bitField0_ |= 0x00000004;
                thumbUrl_ = input.readBytes();
                break;
              }
            // Tag 34 is 4 << 3 | 2.
            case 34:
              {
                bitField0_ |= 0x00000008;
                username_ = input.readBytes();
                break;
              }
            // Tag 42 is 5 << 3 | 2.
            case 42:
              {
                bitField0_ |= 0x00000010;
                xsid_ = input.readBytes();
                break;
              }
            // Tag 50 is 6 << 3 | 2.
            case 50:
              {
                bitField0_ |= 0x00000020;
                nickname_ = input.readBytes();
                break;
              }
            // Tag 58 is 7 << 3 | 2.
            case 58:
              {
                bitField0_ |= 0x00000040;
                signature_ = input.readBytes();
                break;
              }
            // Tag 66 is 8 << 3 | 2.
            case 66:
              {
                bitField0_ |= 0x00000080;
                type_ = input.readBytes();
                break;
              }
            // Tag 74 is 9 << 3 | 2.
            case 74:
              {
                bitField0_ |= 0x00000100;
                email_ = input.readBytes();
                break;
              }
            // Tag 82 is 10 << 3 | 2, the last string field.
            case 82:
              {
                bitField0_ |= 0x00000200;
                mobile_ = input.readBytes();
                break;
              }
            // Tag 88 is 11 << 3 | 0, version as a varint; as with the strings, a repeated tag
            // leaves the last value in place.
            case 88:
              {
                bitField0_ |= 0x00000400;
                version_ = input.readUInt64();
                break;
              }
          }
        }
      }

      /**
       * Builder presence bits, one per field, in the same layout as User's.
       */
      private int bitField0_;

      /**
       * Starts as the empty String with no presence bit; parsing and setJid(ByteString) may store
       * raw bytes here instead.
       */
      private Object jid_ = "";
      
      public boolean hasJid() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      
      /**
       * Decodes bytes and caches the String without checking validity, unlike the message's
       * getter; invalid sequences are replaced while decoding, so once this has run the builder
       * carries the re-encoded text, not the original bytes.
       */
      public String getJid() {
        Object ref = jid_;
        if (!(ref instanceof String)) {
          ByteString b = (ByteString) ref;
          String s = b.toStringUtf8();
          jid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Null is ignored: the field keeps its old value and presence bit.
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
       * Package-private: stores raw bytes without a null check.
       */
      void setJid(ByteString value) {
        bitField0_ |= 0x00000001;
        jid_ = value;
        onChanged();
      }
      
      /**
       * Restores the default instance's value, the empty string, and clears presence.
       */
      public Builder clearJid() {
        bitField0_ = (bitField0_ & ~0x00000001);
        jid_ = getDefaultInstance().getJid();
        onChanged();
        return this;
      }
      

      private Object photoUrl_ = "";
      
      public boolean hasPhotoUrl() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      
      public String getPhotoUrl() {
        Object ref = photoUrl_;
        if (!(ref instanceof String)) {
          ByteString b = (ByteString) ref;
          String s = b.toStringUtf8();
          photoUrl_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Sets bit 0x2; null leaves the field unchanged.
       */
      public Builder setPhotoUrl(String value) {
        if (value != null) {
          bitField0_ |= 0x00000002;
          photoUrl_ = value;
          onChanged();
        }
        return this;
      }
      
      void setPhotoUrl(ByteString value) {
        bitField0_ |= 0x00000002;
        photoUrl_ = value;
        onChanged();
      }
      
      /**
       * Clears bit 0x2 and puts back the default instance's empty string.
       */
      public Builder clearPhotoUrl() {
        bitField0_ = (bitField0_ & ~0x00000002);
        photoUrl_ = getDefaultInstance().getPhotoUrl();
        onChanged();
        return this;
      }
      

      private Object thumbUrl_ = "";
      
      public boolean hasThumbUrl() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      
      public String getThumbUrl() {
        Object ref = thumbUrl_;
        if (!(ref instanceof String)) {
          ByteString b = (ByteString) ref;
          String s = b.toStringUtf8();
          thumbUrl_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Sets bit 0x4; null is ignored.
       */
      public Builder setThumbUrl(String value) {
        if (value != null) {
          bitField0_ |= 0x00000004;
          thumbUrl_ = value;
          onChanged();
        }
        return this;
      }
      
      void setThumbUrl(ByteString value) {
        bitField0_ |= 0x00000004;
        thumbUrl_ = value;
        onChanged();
      }
      
      public Builder clearThumbUrl() {
        bitField0_ = (bitField0_ & ~0x00000004);
        thumbUrl_ = getDefaultInstance().getThumbUrl();
        onChanged();
        return this;
      }
      

      private Object username_ = "";
      
      public boolean hasUsername() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      
      public String getUsername() {
        Object ref = username_;
        if (!(ref instanceof String)) {
          ByteString b = (ByteString) ref;
          String s = b.toStringUtf8();
          username_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Sets bit 0x8; null is ignored.
       */
      public Builder setUsername(String value) {
        if (value != null) {
          bitField0_ |= 0x00000008;
          username_ = value;
          onChanged();
        }
        return this;
      }
      
      void setUsername(ByteString value) {
        bitField0_ |= 0x00000008;
        username_ = value;
        onChanged();
      }
      
      public Builder clearUsername() {
        bitField0_ = (bitField0_ & ~0x00000008);
        username_ = getDefaultInstance().getUsername();
        onChanged();
        return this;
      }
      

      private Object xsid_ = "";
      
      public boolean hasXsid() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      
      public String getXsid() {
        Object ref = xsid_;
        if (!(ref instanceof String)) {
          ByteString b = (ByteString) ref;
          String s = b.toStringUtf8();
          xsid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Sets bit 0x10; null is ignored.
       */
      public Builder setXsid(String value) {
        if (value != null) {
          bitField0_ |= 0x00000010;
          xsid_ = value;
          onChanged();
        }
        return this;
      }
      
      void setXsid(ByteString value) {
        bitField0_ |= 0x00000010;
        xsid_ = value;
        onChanged();
      }
      
      public Builder clearXsid() {
        bitField0_ = (bitField0_ & ~0x00000010);
        xsid_ = getDefaultInstance().getXsid();
        onChanged();
        return this;
      }
      

      private Object nickname_ = "";
      
      public boolean hasNickname() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      
      public String getNickname() {
        Object ref = nickname_;
        if (!(ref instanceof String)) {
          ByteString b = (ByteString) ref;
          String s = b.toStringUtf8();
          nickname_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Sets bit 0x20; null is ignored.
       */
      public Builder setNickname(String value) {
        if (value != null) {
          bitField0_ |= 0x00000020;
          nickname_ = value;
          onChanged();
        }
        return this;
      }
      
      void setNickname(ByteString value) {
        bitField0_ |= 0x00000020;
        nickname_ = value;
        onChanged();
      }
      
      public Builder clearNickname() {
        bitField0_ = (bitField0_ & ~0x00000020);
        nickname_ = getDefaultInstance().getNickname();
        onChanged();
        return this;
      }
      

      private Object signature_ = "";
      
      public boolean hasSignature() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      
      public String getSignature() {
        Object ref = signature_;
        if (!(ref instanceof String)) {
          ByteString b = (ByteString) ref;
          String s = b.toStringUtf8();
          signature_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Sets bit 0x40; null is ignored.
       */
      public Builder setSignature(String value) {
        if (value != null) {
          bitField0_ |= 0x00000040;
          signature_ = value;
          onChanged();
        }
        return this;
      }
      
      void setSignature(ByteString value) {
        bitField0_ |= 0x00000040;
        signature_ = value;
        onChanged();
      }
      
      public Builder clearSignature() {
        bitField0_ = (bitField0_ & ~0x00000040);
        signature_ = getDefaultInstance().getSignature();
        onChanged();
        return this;
      }
      

      private Object type_ = "";
      
      public boolean hasType() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      
      public String getType() {
        Object ref = type_;
        if (!(ref instanceof String)) {
          ByteString b = (ByteString) ref;
          String s = b.toStringUtf8();
          type_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Sets bit 0x80; null is ignored.
       */
      public Builder setType(String value) {
        if (value != null) {
          bitField0_ |= 0x00000080;
          type_ = value;
          onChanged();
        }
        return this;
      }
      
      void setType(ByteString value) {
        bitField0_ |= 0x00000080;
        type_ = value;
        onChanged();
      }
      
      public Builder clearType() {
        bitField0_ = (bitField0_ & ~0x00000080);
        type_ = getDefaultInstance().getType();
        onChanged();
        return this;
      }
      

      private Object email_ = "";
      
      public boolean hasEmail() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      
      public String getEmail() {
        Object ref = email_;
        if (!(ref instanceof String)) {
          ByteString b = (ByteString) ref;
          String s = b.toStringUtf8();
          email_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Sets bit 0x100; null is ignored.
       */
      public Builder setEmail(String value) {
        if (value != null) {
          bitField0_ |= 0x00000100;
          email_ = value;
          onChanged();
        }
        return this;
      }
      
      void setEmail(ByteString value) {
        bitField0_ |= 0x00000100;
        email_ = value;
        onChanged();
      }
      
      public Builder clearEmail() {
        bitField0_ = (bitField0_ & ~0x00000100);
        email_ = getDefaultInstance().getEmail();
        onChanged();
        return this;
      }
      

      private Object mobile_ = "";
      
      public boolean hasMobile() {
        return ((bitField0_ & 0x00000200) == 0x00000200);
      }
      
      public String getMobile() {
        Object ref = mobile_;
        if (!(ref instanceof String)) {
          ByteString b = (ByteString) ref;
          String s = b.toStringUtf8();
          mobile_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Sets bit 0x200; null is ignored.
       */
      public Builder setMobile(String value) {
        if (value != null) {
          bitField0_ |= 0x00000200;
          mobile_ = value;
          onChanged();
        }
        return this;
      }
      
      void setMobile(ByteString value) {
        bitField0_ |= 0x00000200;
        mobile_ = value;
        onChanged();
      }
      
      public Builder clearMobile() {
        bitField0_ = (bitField0_ & ~0x00000200);
        mobile_ = getDefaultInstance().getMobile();
        onChanged();
        return this;
      }
      

      private long version_ ;
      
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000400) == 0x00000400);
      }
      
      public long getVersion() {
        return version_;
      }
      
      /**
       * Sets bit 0x400; any long is accepted, and a negative one encodes as a ten-byte varint.
       */
      public Builder setVersion(long value) {
        bitField0_ |= 0x00000400;
        version_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearVersion() {
        bitField0_ = (bitField0_ & ~0x00000400);
        version_ = 0L;
        onChanged();
        return this;
      }
    }

    static {
      defaultInstance.initFields();
    }
  }

  /**
   * Read access shared by UserSetting and its Builder; getBlockedOrBuilder lets readers inspect
   * the nested list without forcing a built copy.
   */
  public interface UserSettingOrBuilder extends MessageOrBuilder {

boolean hasJid();
String getJid();

boolean hasVersion();
long getVersion();

boolean hasBlocked();
BlockedUser getBlocked();
BlockedUserOrBuilder getBlockedOrBuilder();
  }
  /**
   * Immutable setting for one jid: an optional jid, an optional version and an optional nested
   * BlockedUser under field 11.
   */
  public static class UserSetting extends GeneratedMessage implements UserSettingOrBuilder {
    protected UserSetting(Builder builder) {
      super(builder);
    }
    protected UserSetting(boolean noInit) {}

    protected static UserSetting defaultInstance = new UserSetting(true);
    public static UserSetting getDefaultInstance() {
      return defaultInstance;
    }

    public UserSetting getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_UserSetting_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_UserSetting_fieldAccessorTable;
    }

    /**
     * Presence bits: 0x1 jid, 0x2 version, 0x4 blocked.
     */
    private int bitField0_;
    public static final int JID_FIELD_NUMBER = 1;
    /**
     * Holds a String or a ByteString, converted lazily as in User.
     */
    private Object jid_;
    public boolean hasJid() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public String getJid() {
      Object ref = jid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          jid_ = s;
        }
        return s;
      }
    }
    private ByteString getJidBytes() {
      Object ref = jid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        jid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int VERSION_FIELD_NUMBER = 2;
    private long version_;
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public long getVersion() {
      return version_;
    }

    /**
     * Field number 11, so its tag is 90 (11 << 3 | 2), length-delimited.
     */
    public static final int BLOCKED_FIELD_NUMBER = 11;
    private BlockedUser blocked_;
    public boolean hasBlocked() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * When the field is unset this returns BlockedUser's default instance, so callers can read it
     * without a presence check.
     */
    public BlockedUser getBlocked() {
      return blocked_;
    }
    /**
     * The message itself serves as its own read-only view.
     */
    public BlockedUserOrBuilder getBlockedOrBuilder() {
      return blocked_;
    }

    
    private void initFields() {
      jid_ = "";
      version_ = 0L;
      blocked_ = BlockedUser.getDefaultInstance();
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // No required fields here, and BlockedUser has none either, so the nested message needs no
      // check.
      memoizedIsInitialized = 1;
      return true;
    }
    

    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Also memoizes the nested message's size, which writeMessage uses as the length prefix.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getJidBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeUInt64(2, version_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        // Writes tag 90, the nested message's size and then its bytes.
        output.writeMessage(11, blocked_);
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getJidBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeUInt64Size(2, version_);
      }
      // Worked example: a nested BlockedUser of 6 bytes adds 1 tag byte and 1 length byte, 8 bytes
      // in all.
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeMessageSize(11, blocked_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;

    /**
     * Every parse path ends in buildParsed, which cannot fail here because isInitialized is always
     * true; only malformed bytes throw.
     */
    public static UserSetting parseFrom(final byte[] data)
        throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data)).buildParsed();
    }

    public static UserSetting parseFrom(
            final byte[] data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data, extensionRegistry))
            .buildParsed();
    }
    public static UserSetting parseFrom(final ByteString data)
        throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data)).buildParsed();
    }
    public static UserSetting parseFrom(
            final ByteString data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data, extensionRegistry))
            .buildParsed();
    }
    public static UserSetting parseFrom(InputStream input)
        throws IOException {
      return
          ((Builder)newBuilder().mergeFrom(input)).buildParsed();
    }
    public static UserSetting parseFrom(
            InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return
          ((Builder)newBuilder().mergeFrom(input, extensionRegistry))
            .buildParsed();
    }
    public static UserSetting parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static UserSetting parseDelimitedFrom(
            InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static UserSetting parseFrom(CodedInputStream input)
        throws IOException {
      return
          ((Builder)newBuilder().mergeFrom(input)).buildParsed();
    }
    public static UserSetting parseFrom(
            CodedInputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies prototype's present fields; its blocked value is merged into the empty builder, which
     * simply stores it.
     */
    public static Builder newBuilder(UserSetting prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }
/**
 * Mutable builder for UserSetting; the nested blocked value lives either in blocked_ or, once
 * requested as a builder, in blockedBuilder_, never in both.
 */
public static final class Builder extends
        GeneratedMessage.Builder<Builder>
          implements UserSettingOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_UserSetting_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_UserSetting_fieldAccessorTable;
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the base class asks for field builders up front, the nested blocked builder is
       * created at once instead of on the first getBlockedBuilder call.
       */
      private void maybeForceBuilderInitialization() {
        if (UserSetting.alwaysUseFieldBuilders) {
          getBlockedFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        jid_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        version_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        // Without a field builder the plain reference is reset; with one, the nested builder is
        // cleared in place, so a builder already handed out by getBlockedBuilder sees the reset.
        if (blockedBuilder_ == null) {
          blocked_ = BlockedUser.getDefaultInstance();
        } else {
          blockedBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }

      @Override
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return UserSetting.getDescriptor();
      }

      public UserSetting getDefaultInstanceForType() {
        return UserSetting.getDefaultInstance();
      }

      public UserSetting build() {
        UserSetting result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
          result);
        }
        return result;
      }
      private UserSetting buildParsed()
          throws InvalidProtocolBufferException {
        UserSetting result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * Copies jid, version and presence bits, then takes blocked either as the stored message or
       * as a fresh build of the nested builder.
       */
      public UserSetting buildPartial() {
        com.dalsalix.messenger.codec.protobuf.v3.PIMEUser.UserSetting result = new com.dalsalix.messenger.codec.protobuf.v3.PIMEUser.UserSetting(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.jid_ = jid_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.version_ = version_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        if (blockedBuilder_ == null) {
          result.blocked_ = blocked_;
        } else {
          // build() on the nested builder checks BlockedUser's initialization, which always
          // succeeds.
          result.blocked_ = blockedBuilder_.build();
        }
        result.bitField0_ = to_bitField0_;
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof UserSetting) {
          return mergeFrom((UserSetting)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Overlay merge as in User, except that blocked is merged recursively rather than replaced.
       */
      public Builder mergeFrom(UserSetting other) {
        if (other == UserSetting.getDefaultInstance()) return this;
        if (other.hasJid()) {
          setJid(other.getJid());
        }
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        if (other.hasBlocked()) {
          // Example: this holds blocked jids ["a"] and other holds ["b"]; after the merge this
          // holds ["a", "b"].
          mergeBlocked(other.getBlocked());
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
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
            default:
              {
                if (!parseUnknownField(input, unknownFields,
                                       extensionRegistry, tag)) {
                  this.setUnknownFields(unknownFields.build());
                  onChanged();
                  return this;
                }
                break;
              }
            // Tag 10: field 1, the length-delimited jid bytes.
            case 10:
              {
                bitField0_ |= 0x00000001;
                jid_ = input.readBytes();
                break;
              }
            // Tag 16 is 2 << 3 | 0: version as a varint.
            case 16:
              {
                bitField0_ |= 0x00000002;
                version_ = input.readUInt64();
                break;
              }
            // Tag 90: the nested BlockedUser; a second occurrence merges into the first rather
            // than replacing it.
            case 90:
              {
                com.dalsalix.messenger.codec.protobuf.v3.PIMEUser.BlockedUser.Builder subBuilder =
                  com.dalsalix.messenger.codec.protobuf.v3.PIMEUser.BlockedUser.newBuilder();
                // Seeding the sub-builder with the current value is what makes repeated
                // occurrences merge, so jids from both end up in one list.
                if (hasBlocked()) {
                  subBuilder.mergeFrom(getBlocked());
                }
                // readMessage reads the length prefix and parses just that many bytes into
                // subBuilder.
                input.readMessage(subBuilder, extensionRegistry);
                // buildPartial skips the initialization check, which BlockedUser would pass
                // anyway.
                setBlocked(subBuilder.buildPartial());
                break;
              }
          }
        }
      }

      private int bitField0_;

      private Object jid_ = "";
      
      public boolean hasJid() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      
      /**
       * Decodes and caches without a validity check, as User's builder does.
       */
      public String getJid() {
        Object ref = jid_;
        if (!(ref instanceof String)) {
          ByteString b = (ByteString) ref;
          String s = b.toStringUtf8();
          jid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      
      /**
       * Null is ignored and presence is left unchanged.
       */
      public Builder setJid(String value) {
        if (value != null) {
          bitField0_ |= 0x00000001;
          jid_ = value;
          onChanged();
        }
        return this;
      }
      
      void setJid(ByteString value) {
        bitField0_ |= 0x00000001;
        jid_ = value;
        onChanged();
      }
      
      public Builder clearJid() {
        bitField0_ = (bitField0_ & ~0x00000001);
        jid_ = UserSetting.getDefaultInstance().getJid();
        onChanged();
        return this;
      }
      

      private long version_ ;
      
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      
      public long getVersion() {
        return version_;
      }
      
      /**
       * Sets bit 0x2; any long is accepted.
       */
      public Builder setVersion(long value) {
        bitField0_ |= 0x00000002;
        version_ = value;
        onChanged();
        return this;
      }
      
      public Builder clearVersion() {
        bitField0_ = (bitField0_ & ~0x00000002);
        version_ = 0L;
        onChanged();
        return this;
      }
      

      /**
       * While blockedBuilder_ is null, blocked_ holds the value; getBlockedFieldBuilder moves the
       * value into blockedBuilder_ and sets blocked_ to null, so every read checks blockedBuilder_
       * first.
       */
      private BlockedUser blocked_ = BlockedUser.getDefaultInstance();
      private SingleFieldBuilder<BlockedUser, BlockedUser.Builder, BlockedUserOrBuilder> blockedBuilder_;
      
      public boolean hasBlocked() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      
      public BlockedUser getBlocked() {
        if (blockedBuilder_ == null) {
          return blocked_;
        } else {
          return blockedBuilder_.getMessage();
        }
      }
      /**
       * With no nested builder, null is ignored and presence stays unchanged; otherwise the value
       * is handed to the nested builder.
       */
      public Builder setBlocked(BlockedUser value) {
        if (blockedBuilder_ == null) {
          if (value == null) {
            return this;
          }
          blocked_ = value;
          onChanged();
        } else {
          blockedBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * Builds the given builder at once, so later changes to builderForValue do not affect this
       * field.
       */
      public Builder setBlocked(
          BlockedUser.Builder builderForValue) {
        if (blockedBuilder_ == null) {
          blocked_ = builderForValue.build();
          onChanged();
        } else {
          blockedBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      /**
       * Merges into an existing non-default value, or simply stores value when blocked is unset or
       * still the default instance.
       */
      public Builder mergeBlocked(BlockedUser value) {
        if (blockedBuilder_ == null) {
          // Both checks matter: when unset there is nothing to merge into, and when the value is
          // the default instance a merge would give the same result as replacing it.
          if (((bitField0_ & 0x00000004) == 0x00000004) &&
              blocked_ != BlockedUser.getDefaultInstance()) {
            blocked_ =
              BlockedUser.newBuilder(blocked_).mergeFrom(value).buildPartial();
          } else {
            blocked_ = value;
          }
          onChanged();
        } else {
          blockedBuilder_.mergeFrom(value);
        }
        bitField0_ |= 0x00000004;
        return this;
      }
      public Builder clearBlocked() {
        if (blockedBuilder_ == null) {
          blocked_ = BlockedUser.getDefaultInstance();
          onChanged();
        } else {
          blockedBuilder_.clear();
        }
        bitField0_ = (bitField0_ & ~0x00000004);
        return this;
      }
      
      /**
       * Sets presence at once, so even an untouched nested builder makes the field present; an
       * empty BlockedUser then serializes as tag 90 with length 0, 2 bytes.
       */
      public BlockedUser.Builder getBlockedBuilder() {
        bitField0_ |= 0x00000004;
        onChanged();
        return (BlockedUser.Builder)
          getBlockedFieldBuilder().getBuilder();
      }
      
      /**
       * Returns the nested builder's view when one exists, so readers see edits that are not yet
       * built.
       */
      public BlockedUserOrBuilder getBlockedOrBuilder() {
        if (blockedBuilder_ != null) {
          return blockedBuilder_.getMessageOrBuilder();
        } else {
          return blocked_;
        }
      }
      /**
       * Creates the nested builder lazily from the current value, wiring it to this builder's
       * parent link and clean state, then nulls blocked_ so the value has a single owner.
       */
      private SingleFieldBuilder<BlockedUser, BlockedUser.Builder, BlockedUserOrBuilder> 
          getBlockedFieldBuilder() {
        if (blockedBuilder_ == null) {
          blockedBuilder_ = new SingleFieldBuilder<BlockedUser, BlockedUser.Builder, BlockedUserOrBuilder>(
                  blocked_,
                  getParentForChildren(),
                  isClean());
          blocked_ = null;
        }
        return blockedBuilder_;
      }
    }

    static {
      defaultInstance.initFields();
    }
  }

  /**
   * Declares no accessors, since ContactList has no fields of its own.
   */
  public interface ContactListOrBuilder extends MessageOrBuilder {
  }
  /**
   * Message with no declared fields: everything it reads is kept in its unknown fields and written
   * back out unchanged.
   */
  public static class ContactList extends GeneratedMessage implements ContactListOrBuilder {
    protected ContactList(Builder builder) {
      super(builder);
    }
    protected ContactList(boolean noInit) {}

    protected static ContactList defaultInstance = new ContactList(true);
    public static ContactList getDefaultInstance() {
      return defaultInstance;
    }

    public ContactList getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_ContactList_descriptor;
    }

    @Override
    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_ContactList_fieldAccessorTable;
    }

    private void initFields() {
    }
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes only the unknown fields, so parsed bytes re-serialize to the same fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      getSerializedSize();
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Size is just the unknown fields' size; an empty ContactList is 0 bytes.
      size = 0;
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;

    public static ContactList parseFrom(final byte[] data)
        throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data)).buildParsed();
    }

    public static ContactList parseFrom(
            final byte[] data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data, extensionRegistry))
            .buildParsed();
    }
    public static ContactList parseFrom(ByteString data)
        throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data)).buildParsed();
    }
    public static ContactList parseFrom(
            final ByteString data,
            final ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return
          ((Builder)newBuilder().mergeFrom(data, extensionRegistry))
            .buildParsed();
    }
    public static ContactList parseFrom(InputStream input)
        throws IOException {
      return
          ((Builder)newBuilder().mergeFrom(input)).buildParsed();
    }
    public static ContactList parseFrom(
            InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return
          ((Builder)newBuilder().mergeFrom(input, extensionRegistry))
            .buildParsed();
    }
    public static ContactList parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static ContactList parseDelimitedFrom(
            InputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static ContactList parseFrom(CodedInputStream input)
        throws IOException {
      return
          ((Builder)newBuilder().mergeFrom(input)).buildParsed();
    }
    public static ContactList parseFrom(
            CodedInputStream input,
            final ExtensionRegistryLite extensionRegistry)
            throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(ContactList prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }
public static final class Builder extends
        GeneratedMessage.Builder<Builder>
          implements ContactListOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_ContactList_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return PIMEUser.internal_static_com_dalsalix_messenger_codec_protobuf_ContactList_fieldAccessorTable;
      }

      private Builder() {
        maybeForceBuilderInitialization();
      }
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (ContactList.alwaysUseFieldBuilders) {

        }
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        return this;
      }

      @Override
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return ContactList.getDescriptor();
      }

      public ContactList getDefaultInstanceForType() {
        return ContactList.getDefaultInstance();
      }

      public ContactList build() {
        ContactList result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
          result);
        }
        return result;
      }
      private ContactList buildParsed()
          throws InvalidProtocolBufferException {
        ContactList result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * No fields to copy; the message's unknown fields come from the builder through the base
       * constructor.
       */
      public ContactList buildPartial() {
        com.dalsalix.messenger.codec.protobuf.v3.PIMEUser.ContactList result = new com.dalsalix.messenger.codec.protobuf.v3.PIMEUser.ContactList(this);
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof ContactList) {
          return mergeFrom((ContactList)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(ContactList other) {
        if (other == ContactList.getDefaultInstance()) return this;
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      
      /**
       * With no declared fields, every nonzero tag reaches the default branch and is stored as
       * unknown.
       */
      public Builder mergeFrom(
              CodedInputStream input,
              ExtensionRegistryLite extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
            default:
              {
                if (!parseUnknownField(input, unknownFields,
                                       extensionRegistry, tag)) {
                  this.setUnknownFields(unknownFields.build());
                  onChanged();
                  return this;
                }
                break;
              }
          }
        }
      }
    }

    static {
      defaultInstance.initFields();
    }
  }

/**
 * RPC service type bound to the first service in the file descriptor; it declares no methods, so
 * the dispatch methods only check the descriptor and then fail.
 */
public static abstract class ContactService
      implements Service {
    protected ContactService() {}

    /**
     * Asynchronous method set, empty because the service declares no methods.
     */
    public interface Interface {
    }

    /**
     * Returns an instance whose dispatch methods are those of ContactService; with no methods
     * declared, impl is never called.
     */
    public static Service newReflectiveService(
        final Interface impl) {
      return new ContactService() {
      };
    }

    public interface BlockingInterface {
    }

    /**
     * Blocking counterpart: each method first checks that the descriptor belongs to this service,
     * throwing IllegalArgumentException if not.
     */
    public static BlockingService newReflectiveBlockingService(
        final BlockingInterface impl) {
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
        if (method.getService() != getDescriptor()) {
          throw new IllegalArgumentException(
            "Service.callBlockingMethod() given method descriptor for " +
            "wrong service type.");
        }
        // No case labels exist, so even a descriptor that passes the check above ends in
        // AssertionError.
        switch(method.getIndex()) {
          default:
            throw new AssertionError("Can't get here.");
        }
      }

      public final Message
          getRequestPrototype(
          Descriptors.MethodDescriptor method) {
        if (method.getService() != getDescriptor()) {
          throw new IllegalArgumentException(
            "Service.getRequestPrototype() given method " +
            "descriptor for wrong service type.");
        }
        switch(method.getIndex()) {
          default:
            throw new AssertionError("Can't get here.");
        }
      }

      public final Message
          getResponsePrototype(
          Descriptors.MethodDescriptor method) {
        if (method.getService() != getDescriptor()) {
          throw new IllegalArgumentException(
            "Service.getResponsePrototype() given method " +
            "descriptor for wrong service type.");
        }
        switch(method.getIndex()) {
          default:
            throw new AssertionError("Can't get here.");
        }
      }
    };
    }

    /**
     * Takes the first service in the file descriptor and treats it as ContactService.
     */
    public static final Descriptors.ServiceDescriptor
        getDescriptor() {
      return com.dalsalix.messenger.codec.protobuf.v3.PIMEUser.getDescriptor().getServices().get(0);
    }
    public final Descriptors.ServiceDescriptor
        getDescriptorForType() {
      return getDescriptor();
    }

    /**
     * Rejects descriptors from other services with IllegalArgumentException before dispatching;
     * done is never invoked.
     */
    public final void callMethod(
        final Descriptors.MethodDescriptor method,
        final RpcController controller,
        final Message request,
        final RpcCallback<Message> done) {
      if (method.getService() != getDescriptor()) {
        throw new IllegalArgumentException(
          "Service.callMethod() given method descriptor for " +
          "wrong service type.");
      }
      // The service declares no methods, so every index is unexpected.
      switch(method.getIndex()) {
        default:
          throw new AssertionError("Can't get here.");
      }
    }

    public final Message
        getRequestPrototype(
        final Descriptors.MethodDescriptor method) {
      if (method.getService() != getDescriptor()) {
        throw new IllegalArgumentException(
          "Service.getRequestPrototype() given method " +
          "descriptor for wrong service type.");
      }
      switch(method.getIndex()) {
        default:
          throw new AssertionError("Can't get here.");
      }
    }

    public final Message
        getResponsePrototype(
        final Descriptors.MethodDescriptor method) {
      if (method.getService() != getDescriptor()) {
        throw new IllegalArgumentException(
          "Service.getResponsePrototype() given method " +
          "descriptor for wrong service type.");
      }
      switch(method.getIndex()) {
        default:
          throw new AssertionError("Can't get here.");
      }
    }

    /**
     * Wraps an asynchronous channel; with no methods, the stub only keeps the channel for
     * getChannel.
     */
    public static Stub newStub(
        RpcChannel channel) {
      return new Stub(channel);
    }

    public static final class Stub extends com.dalsalix.messenger.codec.protobuf.v3.PIMEUser.ContactService implements Interface {
      private Stub(RpcChannel channel) {
        this.channel = channel;
      }

      private final RpcChannel channel;

      public RpcChannel getChannel() {
        return channel;
      }
    }

    /**
     * Returns a blocking stub that stores the channel; the empty BlockingInterface gives it
     * nothing to call.
     */
    public static BlockingInterface newBlockingStub(
        BlockingRpcChannel channel) {
      return new BlockingStub(channel);
    }

    private static final class BlockingStub implements BlockingInterface {
      private BlockingStub(BlockingRpcChannel channel) {
        this.channel = channel;
      }

      private final BlockingRpcChannel channel;

    }

    public interface RpcAsyncInterface {
    }

  }

  /**
   * Per-message descriptors and reflection tables, null until the assigner below sets them during
   * class initialization; every getDescriptor and internalGetFieldAccessorTable method reads
   * these.
   */
  static Descriptors.Descriptor
    internal_static_com_dalsalix_messenger_codec_protobuf_BlockedUser_descriptor;
  static
    GeneratedMessage.FieldAccessorTable internal_static_com_dalsalix_messenger_codec_protobuf_BlockedUser_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_dalsalix_messenger_codec_protobuf_User_descriptor;
  static
    GeneratedMessage.FieldAccessorTable internal_static_com_dalsalix_messenger_codec_protobuf_User_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_dalsalix_messenger_codec_protobuf_UserSetting_descriptor;
  static
    GeneratedMessage.FieldAccessorTable internal_static_com_dalsalix_messenger_codec_protobuf_UserSetting_fieldAccessorTable;
  static Descriptors.Descriptor
    internal_static_com_dalsalix_messenger_codec_protobuf_ContactList_descriptor;
  static
    GeneratedMessage.FieldAccessorTable internal_static_com_dalsalix_messenger_codec_protobuf_ContactList_fieldAccessorTable;

  
  static Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor as escaped string pieces that the library joins and parses; it
    // must describe the same fields, numbers and order that the tag cases and accessor tables
    // above expect.
    String[] descriptorData = {
      "\n\016PIMEUser.proto\022%com.dalsalix.messenger" +
      ".codec.protobuf\032\017PIMEBasic.proto\",\n\013Bloc" +
      "kedUser\022\017\n\007version\030\001 \001(\004\022\014\n\004jids\030\002 \003(\t\"\272" +
      "\001\n\004User\022\013\n\003jid\030\001 \002(\t\022\020\n\010photoUrl\030\002 \001(\t\022\020" +
      "\n\010thumbUrl\030\003 \001(\t\022\020\n\010username\030\004 \001(\t\022\014\n\004xs" +
      "id\030\005 \001(\t\022\020\n\010nickname\030\006 \001(\t\022\021\n\tsignature\030" +
      "\007 \001(\t\022\014\n\004type\030\010 \001(\t\022\r\n\005email\030\t \001(\t\022\016\n\006mo" +
      "bile\030\n \001(\t\022\017\n\007version\030\013 \001(\004\"p\n\013UserSetti" +
      "ng\022\013\n\003jid\030\001 \001(\t\022\017\n\007version\030\002 \001(\004\022C\n\007bloc" +
      "ked\030\013 \001(\01322.com.dalsalix.messenger.codec",
      ".protobuf.BlockedUser\"\r\n\013ContactList*:\n\010" +
      "EJidType\022\n\n\006SYSTEM\020\001\022\n\n\006PUBLIC\020\002\022\n\n\006IROB" +
      "OT\020\003\022\n\n\006VERIFY\020\0042\020\n\016ContactServiceB*\n(co" +
      "m.dalsalix.messenger.codec.protobuf.v3"
    };
    // Called once the parsed descriptor is built and linked; it fills every static descriptor
    // field and accessor table.
    Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public ExtensionRegistry assignDescriptors(
              Descriptors.FileDescriptor root) {
            // Stored first because the getDescriptor() calls right after it read this field.
            descriptor = root;
            // Message index 0 is taken as BlockedUser, 1 as User, 2 as UserSetting and 3 as
            // ContactList, so these positions must follow the order of messages in the descriptor
            // data.
            internal_static_com_dalsalix_messenger_codec_protobuf_BlockedUser_descriptor =
              getDescriptor().getMessageTypes().get(0);
            // Each name is the accessor suffix the reflection table looks up on the message and
            // builder, so Version pairs with getVersion, hasVersion and setVersion; names must
            // follow field order.
            internal_static_com_dalsalix_messenger_codec_protobuf_BlockedUser_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_dalsalix_messenger_codec_protobuf_BlockedUser_descriptor,
                new String[] { "Version", "Jids", },
                BlockedUser.class,
                BlockedUser.Builder.class);
            internal_static_com_dalsalix_messenger_codec_protobuf_User_descriptor =
              getDescriptor().getMessageTypes().get(1);
            internal_static_com_dalsalix_messenger_codec_protobuf_User_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_dalsalix_messenger_codec_protobuf_User_descriptor,
                new String[] { "Jid", "PhotoUrl", "ThumbUrl", "Username", "Xsid", "Nickname", "Signature", "Type", "Email", "Mobile", "Version", },
                User.class,
                User.Builder.class);
            internal_static_com_dalsalix_messenger_codec_protobuf_UserSetting_descriptor =
              getDescriptor().getMessageTypes().get(2);
            internal_static_com_dalsalix_messenger_codec_protobuf_UserSetting_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_dalsalix_messenger_codec_protobuf_UserSetting_descriptor,
                new String[] { "Jid", "Version", "Blocked", },
                UserSetting.class,
                UserSetting.Builder.class);
            internal_static_com_dalsalix_messenger_codec_protobuf_ContactList_descriptor =
              getDescriptor().getMessageTypes().get(3);
            // The empty name array matches ContactList having no fields.
            internal_static_com_dalsalix_messenger_codec_protobuf_ContactList_fieldAccessorTable = new
              GeneratedMessage.FieldAccessorTable(
                internal_static_com_dalsalix_messenger_codec_protobuf_ContactList_descriptor,
                new String[] { },
                ContactList.class,
                ContactList.Builder.class);
            // No extension registry is returned, since none is built here.
            return null;
          }
        };
    // Parses the descriptor data with PIMEBasic's file descriptor as a resolved dependency, then
    // hands the result to the assigner; the getDescriptor call initializes PIMEBasic's class
    // first.
    Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
          new Descriptors.FileDescriptor[] {
            PIMEBasic.getDescriptor()
          },
          assigner);
  }
}
