/*
 * Defines the wire messages and the RPC service used to push notifications. DirectNotification
 * carries a required action and an optional payload. DirectPushReq pairs one notification with a
 * repeated list of jids. NotifyUpdateReq sends a NotifyUpdate, which is a required category plus
 * optional typed values, to one jid, with an optional devuuid. Each message is read-only once
 * built and is made through its nested Builder, which records field presence in bitField0_ and
 * checks required fields in build, or in buildParsed when parsing. The outer static block builds
 * the file descriptor and fills the descriptor and accessor-table fields that every message,
 * EUpdateCategory and DirectPushNotifyService read.
 */
package com.dalsalix.messenger.codec.protobuf.v3;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

import com.google.protobuf.BlockingRpcChannel;
import com.google.protobuf.BlockingService;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RpcCallback;
import com.google.protobuf.RpcChannel;
import com.google.protobuf.RpcController;
import com.google.protobuf.RpcUtil;
import com.google.protobuf.Service;
import com.google.protobuf.ServiceException;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UnknownFieldSet;
import com.google.protobuf.UnmodifiableLazyStringList;

/**
 * Serves as a static namespace. Its static block assigns the descriptor fields that the nested
 * messages, the enum and the service read, so the first call to any nested type's getDescriptor
 * depends on that block having run.
 */
public final class PNotification {
    private PNotification() {
    }

    /**
     * Leaves the registry unchanged, because none of the types here declares an extension.
     */
    public static void registerAllExtensions(ExtensionRegistry registry) {
    }

    /**
     * Each constant carries two numbers: index, its position in the enum descriptor's value list,
     * and value, the number sent on the wire. For example, EProfile has index 1 and wire number 2,
     * so getValueDescriptor reads descriptor entry 1, while NotifyUpdate.writeTo emits 2.
     */
    public enum EUpdateCategory implements ProtocolMessageEnum {
        EConversation(0, 1),
        EProfile(1, 2),
        ;

        /**
         * Wire numbers as compile-time constants, so they can be used as switch labels. Each one
         * matches the value argument of its constant.
         */
        public static final int EConversation_VALUE = 1;
        public static final int EProfile_VALUE = 2;

        /**
         * Position in getDescriptor().getValues(). Only getValueDescriptor reads it; all wire
         * handling uses value.
         */
        private final int index;
        private final int value;

        private EUpdateCategory(int index, int value) {
            this.index = index;
            this.value = value;
        }

        /**
         * Returns the wire number, not the ordinal or index. For example, EConversation returns 1
         * even though its index is 0.
         */
        public final int getNumber() {
            return value;
        }

        /**
         * Maps a wire number back to a constant. Any number other than 1 or 2, such as 0 or 3,
         * gives null rather than an exception, and NotifyUpdate's parser relies on that null to
         * keep unrecognised numbers as unknown-field data.
         */
        public static EUpdateCategory valueOf(int value) {
            switch (value) {
                case 1:
                    return EConversation;

                case 2:
                    return EProfile;

                default:
                    return null;

            }
        }

        /**
         * Exposes the number-to-constant lookup in the form the protobuf runtime uses for enum
         * fields.
         */
        public static Internal.EnumLiteMap<EUpdateCategory> internalGetValueMap() {
            return internalValueMap;
        }

        /**
         * Delegates to valueOf(int), so it returns the same null for unknown numbers.
         */
        private static Internal.EnumLiteMap<EUpdateCategory> internalValueMap =
                new Internal.EnumLiteMap<EUpdateCategory>() {
                    public EUpdateCategory findValueByNumber(int number) {
                        return EUpdateCategory.valueOf(number);
                    }
                };

        /**
         * Looks up by index, not by wire number. EConversation (index 0, number 1) resolves to
         * entry 0 of the descriptor's values.
         */
        public final Descriptors.EnumValueDescriptor getValueDescriptor() {
            return (Descriptors.EnumValueDescriptor) getDescriptor().getValues().get(index);
        }

        public final Descriptors.EnumDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * Takes the first enum declared in the file descriptor. This relies on EUpdateCategory
         * being enum 0 there and on PNotification's static block having assigned the descriptor.
         */
        public static final Descriptors.EnumDescriptor getDescriptor() {
            return (Descriptors.EnumDescriptor) PNotification.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * Ordered by index, so VALUES[i] matches descriptor value i. valueOf(EnumValueDescriptor)
         * depends on this order.
         */
        private static final EUpdateCategory[] VALUES = {EConversation, EProfile,};

        /**
         * Rejects a descriptor from any other enum type with IllegalArgumentException. Otherwise
         * it indexes VALUES by the descriptor's position, so a descriptor with index 1 returns
         * EProfile.
         */
        public static EUpdateCategory valueOf(Descriptors.EnumValueDescriptor desc) {
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.getIndex()];
        }
    }

    /**
     * Read-side view shared by DirectNotification and its Builder, so callers can read action and
     * payload from either one without building.
     */
    public interface DirectNotificationOrBuilder extends
            MessageOrBuilder {

        boolean hasAction();

        String getAction();

        boolean hasPayload();

        String getPayload();
    }

    /**
     * Message with two string fields whose presence is tracked by bits in bitField0_: 0x1 for
     * action and 0x2 for payload. Only action must be present for isInitialized to pass.
     */
    public static class DirectNotification extends
            GeneratedMessage implements
            DirectNotificationOrBuilder {
        // Use DirectNotification.newBuilder() to construct.
        protected DirectNotification(Builder builder) {
            super(builder);
        }

        /**
         * Used only by the static block to create the default instance without a Builder. Its
         * fields stay null until initFields runs.
         */
        protected DirectNotification(boolean noInit) {
        }

        private static final long serialVersionUID = 0L;
        /**
         * Shared default instance: no presence bits are set and the fields hold initFields
         * defaults. Builder.mergeFrom compares against it by identity.
         */
        protected static DirectNotification defaultInstance;

        public static DirectNotification getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Every call returns the same shared default instance as getDefaultInstance.
         */
        public DirectNotification getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Returns the same default instance, typed as MessageLite.
         */
        public MessageLite getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        /**
         * Returns the descriptor that the outer static block took from message-type position 1 of
         * the file descriptor.
         */
        public static final Descriptors.Descriptor
        getDescriptor() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_descriptor;
        }

        /**
         * Table built in the outer static block from the names Action and Payload.
         * GeneratedMessage uses it for reflective field access on this type.
         */
        protected GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_fieldAccessorTable;
        }

        /**
         * Presence bits: 0x1 for action, 0x2 for payload. Only Builder.buildPartial sets them, and
         * the default instance keeps them at zero.
         */
        private int bitField0_;
        // required string action = 1;
        public static final int ACTION_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString. Parsing stores the raw ByteString, and the two
         * getters below switch it to whichever form was requested last.
         */
        private Object action_;

        public boolean hasAction() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Decodes a ByteString as UTF-8 on first access, but caches the String only when the bytes
         * are valid UTF-8. Invalid input is therefore decoded again on every call, while the
         * original bytes stay available for writeTo unchanged.
         */
        public String getAction() {
            Object ref = action_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    action_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a String as UTF-8 and keeps the ByteString form. writeTo and getSerializedSize
         * both call this, so the text is encoded once; a later getAction decodes it back.
         */
        private ByteString getActionBytes() {
            Object ref = action_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                action_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string payload = 2;
        public static final int PAYLOAD_FIELD_NUMBER = 2;
        /**
         * Uses the same String-or-ByteString representation and conversions as action_.
         */
        private Object payload_;

        public boolean hasPayload() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * When payload was never set, this returns the initFields default while hasPayload stays
         * false. Only hasPayload tells an absent payload from one explicitly set to that same
         * value.
         */
        public String getPayload() {
            Object ref = payload_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    payload_ = s;
                }
                return s;
            }
        }

        /**
         * Caches the encoded form, just as getActionBytes does for action.
         */
        private ByteString getPayloadBytes() {
            Object ref = payload_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                payload_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Gives the default instance its field values. Only the static block calls it, because
         * Builder.buildPartial assigns every field directly.
         */
        private void initFields() {
            action_ = "";
            payload_ = "";
        }

        /**
         * Caches the result of isInitialized: -1 means not yet computed, 0 means false, 1 means
         * true. The cache stays valid because no method of a built message changes bitField0_.
         */
        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            // Only action is required, and payload may be absent. A message built with only
            // payload set returns false here and stores 0.
            if (!hasAction()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Called only to fill the size cache before any bytes are written; the returned size
            // is not used.
            getSerializedSize();
            // Only fields whose presence bit is set are written. An unset payload produces no
            // bytes at all, not an empty length-delimited field.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getActionBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeBytes(2, getPayloadBytes());
            }
            // Unknown fields kept from parsing are written after the known ones, so a parse
            // followed by a write keeps data this class does not recognise.
            getUnknownFields().writeTo(output);
        }

        /**
         * Cached byte count of the serialized message; -1 means not yet computed.
         */
        private int memoizedSerializedSize = -1;

        /**
         * For action "ab" alone, computeBytesSize(1, ...) gives 1 tag byte, 1 length byte and 2
         * data bytes, which is 4. With no unknown fields the total is 4, and that value is cached
         * and returned on later calls.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeBytesSize(1, getActionBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeBytesSize(2, getPayloadBytes());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            // Java serialization goes through the superclass's replacement object rather than
            // writing these fields directly.
            return super.writeReplace();
        }

        /**
         * Each parseFrom overload merges the input into a fresh Builder and finishes with
         * buildParsed. Input that lacks action therefore fails with InvalidProtocolBufferException
         * instead of producing a message.
         */
        public static DirectNotification parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static DirectNotification parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static DirectNotification parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static DirectNotification parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        /**
         * Reads the whole stream as one message. Use parseDelimitedFrom to read several
         * length-prefixed messages from one stream.
         */
        public static DirectNotification parseFrom(InputStream input)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input))
                    .buildParsed();
        }

        public static DirectNotification parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input, extensionRegistry))
                    .buildParsed();
        }

        /**
         * Returns null, not an exception, when mergeDelimitedFrom reports that no message was
         * read, which happens at end of stream. A message that is read must still pass
         * buildParsed.
         */
        public static DirectNotification parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static DirectNotification parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static DirectNotification parseFrom(CodedInputStream input)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input))
                    .buildParsed();
        }

        public static DirectNotification parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            // No cast is needed here, because Builder declares this mergeFrom overload with a
            // Builder return type.
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public MessageLite.Builder newBuilderForType_2() {
            return newBuilderForType();
        }

        /**
         * Starts from a copy of the prototype's set fields and unknown fields. Passing the default
         * instance gives an empty builder, because mergeFrom returns early on it.
         */
        public static Builder newBuilder(DirectNotification prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Edits go to the new builder; this message is never changed by them.
         */
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public Message.Builder toBuilder_2() {
            return toBuilder();
        }

        /**
         * Creates a builder with a parent, so edits to it are reported through onChanged to the
         * containing builder.
         */
        @Override
        protected Builder newBuilderForType(
                GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Mutable counterpart of DirectNotification, with its own bitField0_ and fields.
         * buildPartial copies them into a new message, so the builder can keep being edited and
         * built again.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements
                DirectNotificationOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_fieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Has nothing to create eagerly, because this message has no message-typed fields.
             */
            private void maybeForceBuilderInitialization() {
                if (DirectNotification.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Clears superclass state, such as unknown fields, then resets both fields to their
             * defaults and clears their presence bits.
             */
            public Builder clear() {
                super.clear();
                action_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                payload_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Copies by building a partial message from the current state and merging it into a
             * new builder. Required-field checks are skipped, so a builder without action can
             * still be cloned.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return DirectNotification.getDescriptor();
            }

            public DirectNotification getDefaultInstanceForType() {
                return DirectNotification.getDefaultInstance();
            }

            public MessageLite getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            /**
             * Throws the unchecked UninitializedMessageException when action is unset. Otherwise
             * each call returns a new message object.
             */
            public DirectNotification build() {
                DirectNotification result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Runs the same check as build, but converts the failure to the checked
             * InvalidProtocolBufferException, so parse methods report a missing action as
             * malformed input.
             */
            private DirectNotification buildParsed()
                    throws InvalidProtocolBufferException {
                DirectNotification result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Copies values unconditionally but presence bits only where they are set, so an unset
             * field carries its default value with its bit clear. For example, builder bits 0x2
             * with payload "p" give a message where hasPayload is true and hasAction is false.
             */
            public DirectNotification buildPartial() {
                DirectNotification result =
                        new DirectNotification(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.action_ = action_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.payload_ = payload_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public MessageLite buildPartial_2() {
                return buildPartial();
            }

            /**
             * Takes the typed path for a DirectNotification. Any other Message is merged by the
             * superclass through descriptors and reflection.
             */
            public Builder mergeFrom(Message other) {
                if (other instanceof DirectNotification) {
                    return mergeFrom((DirectNotification) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Fields present in other overwrite this builder's values, and fields absent in other
             * leave them as they are. Merging an other with only payload "x" into a builder with
             * action "a" keeps action "a" and sets payload "x".
             */
            public Builder mergeFrom(DirectNotification other) {
                // The identity check on the shared default instance skips the work, since that
                // instance has no set fields or unknown fields to add.
                if (other == DirectNotification.getDefaultInstance())
                    return this;
                if (other.hasAction()) {
                    setAction(other.getAction());
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }
                // Unknown fields from other are combined with this builder's own, not substituted
                // for them.
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Evaluated afresh on each call rather than cached, because a builder's fields can
             * still change.
             */
            public final boolean isInitialized() {
                if (!hasAction()) {

                    return false;
                }
                return true;
            }

            /**
             * Reads tags until end of input (tag 0) or until parseUnknownField returns false, as
             * it does for an end-group tag. Tag 10 is field 1 with wire type 2 (1 << 3 | 2), and
             * tag 18 is field 2. Any other tag, including a known field number with an unexpected
             * wire type, goes to unknownFields.
             */
            public Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                // Starts from the unknown fields already held, so merging a second input keeps
                // those collected from the first.
                UnknownFieldSet.Builder unknownFields =
                        UnknownFieldSet.newBuilder(
                                this.getUnknownFields());
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.build());
                            this.onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                this.onChanged();
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            bitField0_ |= 0x00000001;
                            // Stores the raw bytes without UTF-8 validation; getAction decodes
                            // them later. If field 1 occurs again in the input, the later value
                            // overwrites the earlier one.
                            action_ = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            // Payload follows the same rule as action: raw bytes are kept, and the
                            // last occurrence wins.
                            payload_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            /**
             * Same bit layout as the message's bitField0_ (0x1 action, 0x2 payload), which is why
             * buildPartial can copy it bit for bit.
             */
            private int bitField0_;

            // required string action = 1;
            private Object action_ = "";

            public boolean hasAction() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Unlike the message getter, this caches the decoded String even when the bytes are
             * not valid UTF-8. After this call the builder holds the decoded text, and later
             * builds serialize that text rather than the original bytes.
             */
            public String getAction() {
                Object ref = action_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    action_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * A null value is ignored. The builder comes back with action and its presence bit
             * unchanged, and the caller gets no error.
             */
            public Builder setAction(String value) {
                if (value != null) {
                    bitField0_ |= 0x00000001;
                    action_ = value;
                    onChanged();
                }
                return this;
            }

            /**
             * Package-private byte form with no null check, for callers that already hold encoded
             * bytes.
             */
            void setAction(ByteString value) {
                bitField0_ |= 0x00000001;
                action_ = value;
                onChanged();
            }

            /**
             * Takes the default from the default instance, which initFields set. Clearing also
             * drops the presence bit, so build fails until action is set again.
             */
            public Builder clearAction() {
                bitField0_ = (bitField0_ & ~0x00000001);
                action_ = getDefaultInstance().getAction();
                onChanged();
                return this;
            }

            // optional string payload = 2;
            private Object payload_ = "";

            public boolean hasPayload() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Applies the same decode-and-cache rule as the builder's getAction.
             */
            public String getPayload() {
                Object ref = payload_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    payload_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * Handles null as setAction does: payload and its presence bit stay unchanged.
             */
            public Builder setPayload(String value) {
                if (value != null) {
                    bitField0_ |= 0x00000002;
                    payload_ = value;
                    onChanged();
                }
                return this;
            }

            void setPayload(ByteString value) {
                bitField0_ |= 0x00000002;
                payload_ = value;
                onChanged();
            }

            /**
             * After clearing, buildPartial copies payload with its bit clear, so writeTo omits it.
             */
            public Builder clearPayload() {
                bitField0_ = (bitField0_ & ~0x00000002);
                payload_ = getDefaultInstance().getPayload();
                onChanged();
                return this;
            }
        }

        static {
            // Creates the shared default instance once, at class initialization. initFields must
            // follow, because the noInit constructor leaves the fields null.
            defaultInstance = new DirectNotification(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of a request that carries several jids and one notification.
     */
    public interface DirectPushReqOrBuilder extends
            MessageOrBuilder {

        // repeated string jids = 1;
        java.util.List<String> getJidsList();

        int getJidsCount();

        String getJids(int index);

        // required .com.dalsalix.messenger.codec.protobuf.DirectNotification notification = 2;
        boolean hasNotification();

        DirectNotification getNotification();

        DirectNotificationOrBuilder getNotificationOrBuilder();
    }

    /**
     * Message with a repeated jids list and a required nested DirectNotification. Its only
     * presence bit is 0x1, for notification, because a repeated field has no presence bit; an
     * empty list stands for absence.
     */
    public static class DirectPushReq extends
            GeneratedMessage implements
            DirectPushReqOrBuilder {
        // Use DirectPushReq.newBuilder() to construct.
        protected DirectPushReq(Builder builder) {
            super(builder);
        }

        protected DirectPushReq(boolean noInit) {
        }

        private static final long serialVersionUID = 0L;
        protected static DirectPushReq defaultInstance;

        public static DirectPushReq getDefaultInstance() {
            return defaultInstance;
        }

        public DirectPushReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        public MessageLite getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_fieldAccessorTable;
        }

        private int bitField0_;
        // repeated string jids = 1;
        public static final int JIDS_FIELD_NUMBER = 1;
        /**
         * LazyStringList that holds each jid as a String or a ByteString. In a built message it is
         * the shared empty list, a list wrapped unmodifiable by buildPartial, or a list taken over
         * from another message through Builder.mergeFrom.
         */
        private LazyStringList jids_;

        /**
         * Returns the stored list itself, without copying it.
         */
        public java.util.List<String> getJidsList() {
            return jids_;
        }

        public int getJidsCount() {
            return jids_.size();
        }

        /**
         * The index must lie between 0 and getJidsCount() - 1. The list's get handles anything
         * outside that range.
         */
        public String getJids(int index) {
            return jids_.get(index);
        }

        // required .com.dalsalix.messenger.codec.protobuf.DirectNotification notification = 2;
        public static final int NOTIFICATION_FIELD_NUMBER = 2;
        private DirectNotification notification_;

        /**
         * The message checks bit 0x1 here, while the builder tracks notification in bit 0x2;
         * buildPartial moves the bit.
         */
        public boolean hasNotification() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public DirectNotification getNotification() {
            return notification_;
        }

        public DirectNotificationOrBuilder getNotificationOrBuilder() {
            return notification_;
        }

        /**
         * jids starts as the shared empty list and notification as the DirectNotification default
         * instance, so the default request has no jids and no notification bit.
         */
        private void initFields() {
            jids_ = LazyStringArrayList.EMPTY;
            notification_ = DirectNotification.getDefaultInstance();
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            // Requires notification to be present and itself initialized. A request whose
            // notification lacks action fails here even if jids is set. An empty jids list is
            // accepted.
            if (!hasNotification()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getNotification().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fills this message's size cache and, through computeMessageSize, the notification's
            // size cache, which writeMessage needs for its length prefix.
            getSerializedSize();
            // Writes each jid as its own field 1 entry, in list order, followed by the
            // notification as field 2 when present.
            for (int i = 0; i < jids_.size(); i++) {
                output.writeBytes(1, jids_.getByteString(i));
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeMessage(2, notification_);
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            {
                // Sums the length-prefixed size of every jid without tags, then adds one tag byte
                // per element, because field 1 with wire type 2 encodes as the single byte 10. For
                // jids "ab" and "c": (1+2) + (1+1) = 5 data bytes plus 2 tag bytes, giving 7.
                int dataSize = 0;
                for (int i = 0; i < jids_.size(); i++) {
                    dataSize += CodedOutputStream
                            .computeBytesSizeNoTag(jids_.getByteString(i));
                }
                size += dataSize;
                size += 1 * getJidsList().size();
            }
            // computeMessageSize counts the tag, the length prefix and the notification's own
            // getSerializedSize, which also caches the nested size.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeMessageSize(2, notification_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Input is rejected unless both notification and the notification's action are present,
         * because buildParsed runs the full isInitialized check, including the nested message.
         */
        public static DirectPushReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static DirectPushReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static DirectPushReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static DirectPushReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static DirectPushReq parseFrom(InputStream input)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input))
                    .buildParsed();
        }

        public static DirectPushReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input, extensionRegistry))
                    .buildParsed();
        }

        /**
         * Returns null at end of stream, just as DirectNotification.parseDelimitedFrom does.
         */
        public static DirectPushReq parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static DirectPushReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static DirectPushReq parseFrom(CodedInputStream input)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input))
                    .buildParsed();
        }

        public static DirectPushReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public MessageLite.Builder newBuilderForType_2() {
            return newBuilderForType();
        }

        /**
         * The new builder shares the prototype's jids list until its first edit, when
         * ensureJidsIsMutable copies it.
         */
        public static Builder newBuilder(DirectPushReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public Message.Builder toBuilder_2() {
            return toBuilder();
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Bit 0x1 records whether jids_ is a private, mutable list, and bit 0x2 records
         * notification presence. The notification lives either in notification_ or, once
         * getNotificationFieldBuilder has run, in notificationBuilder_.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements
                DirectPushReqOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_fieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * When the runtime flag alwaysUseFieldBuilders is set, the nested field builder is
             * created up front, which moves notification_ into notificationBuilder_.
             */
            private void maybeForceBuilderInitialization() {
                if (DirectPushReq.alwaysUseFieldBuilders) {
                    getNotificationFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Drops the list back to the shared empty one and clears the mutable bit, so the next
             * add makes a copy. The notification is reset in whichever holder is active, and its
             * presence bit is cleared.
             */
            public Builder clear() {
                super.clear();
                jids_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                if (notificationBuilder_ == null) {
                    notification_ = DirectNotification.getDefaultInstance();
                } else {
                    notificationBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * buildPartial freezes this builder's jids_ as a side effect, so after cloning both
             * builders copy the list on their next edit.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return DirectPushReq.getDescriptor();
            }

            public DirectPushReq getDefaultInstanceForType() {
                return DirectPushReq.getDefaultInstance();
            }

            public MessageLite getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            public DirectPushReq build() {
                DirectPushReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private DirectPushReq buildParsed()
                    throws InvalidProtocolBufferException {
                DirectPushReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * If this builder owns a mutable jids list (bit 0x1), the list is wrapped unmodifiable
             * and the bit is cleared, handing it to the message without a copy. Notification
             * presence moves from builder bit 0x2 to message bit 0x1, so builder bits 0x3 give
             * message bits 0x1.
             */
            public DirectPushReq buildPartial() {
                DirectPushReq result = new DirectPushReq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    // The message and the builder now hold the same wrapped list. Since the
                    // builder's bit is cleared, its next edit copies the list first, so the
                    // message's jids never change.
                    jids_ = new UnmodifiableLazyStringList(jids_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.jids_ = jids_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000001;
                }
                if (notificationBuilder_ == null) {
                    result.notification_ = notification_;
                } else {
                    // When a nested field builder exists, its build result becomes the
                    // notification. Whether that notification has action is left to isInitialized,
                    // through build or buildParsed.
                    result.notification_ = notificationBuilder_.build();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public MessageLite buildPartial_2() {
                return buildPartial();
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof DirectPushReq) {
                    return mergeFrom((DirectPushReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Appends other's jids after this builder's own, so merging ["b"] into a builder
             * holding ["a"] gives ["a", "b"]. If this builder's list is empty, it adopts other's
             * list object and clears the mutable bit, deferring the copy until an edit. The
             * notification is merged field by field, not replaced.
             */
            public Builder mergeFrom(DirectPushReq other) {
                if (other == DirectPushReq.getDefaultInstance())
                    return this;
                if (!other.jids_.isEmpty()) {
                    if (jids_.isEmpty()) {
                        jids_ = other.jids_;
                        bitField0_ = (bitField0_ & ~0x00000001);
                    } else {
                        ensureJidsIsMutable();
                        jids_.addAll(other.jids_);
                    }
                    onChanged();
                }
                if (other.hasNotification()) {
                    mergeNotification(other.getNotification());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Checks the notification through getNotification, which returns the nested builder's
             * current message when one exists.
             */
            public final boolean isInitialized() {
                if (!hasNotification()) {

                    return false;
                }
                if (!getNotification().isInitialized()) {

                    return false;
                }
                return true;
            }

            /**
             * Tag 10 appends one jid per occurrence, so repeated entries accumulate in input
             * order. Tag 18 merges into any notification already read, so two notification entries
             * combine, with later fields winning.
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
                            this.onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                this.onChanged();
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            ensureJidsIsMutable();
                            // ensureJidsIsMutable must run first. Otherwise add would be called on
                            // the shared empty list or on a list shared with a built message.
                            jids_.add(input.readBytes());
                            break;
                        }
                        case 18: {
                            DirectNotification.Builder subBuilder = DirectNotification.newBuilder();
                            if (hasNotification()) {
                                subBuilder.mergeFrom(getNotification());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial keeps an incomplete notification, so the required-field
                            // check is left to buildParsed.
                            setNotification(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            /**
             * Bit 0x1 here means that jids_ is a mutable list owned by this builder; it is not a
             * presence bit. Bit 0x2 is notification presence.
             */
            private int bitField0_;

            // repeated string jids = 1;
            private LazyStringList jids_ = LazyStringArrayList.EMPTY;

            /**
             * Copies jids_ into a new LazyStringArrayList the first time a mutation needs it and
             * sets bit 0x1. Later mutations reuse that copy until buildPartial or clearJids clears
             * the bit.
             */
            private void ensureJidsIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    jids_ = new LazyStringArrayList(jids_);
                    bitField0_ |= 0x00000001;
                }
            }

            /**
             * Returns a read-only view, so changes must go through setJids, addJids or addAllJids.
             */
            public java.util.List<String> getJidsList() {
                return java.util.Collections.unmodifiableList(jids_);
            }

            public int getJidsCount() {
                return jids_.size();
            }

            public String getJids(int index) {
                return jids_.get(index);
            }

            /**
             * A null value is ignored without error. A non-null value replaces the entry at index,
             * which must already exist.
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
             * A null value is ignored without error. Otherwise the list is made mutable if needed
             * and the value is appended.
             */
            public Builder addJids(String value) {
                if (value != null) {
                    ensureJidsIsMutable();
                    jids_.add(value);
                    onChanged();
                }
                return this;
            }

            /**
             * Makes the list mutable even when values is empty, then appends the elements of
             * values in iteration order.
             */
            public Builder addAllJids(
                    Iterable<String> values) {
                ensureJidsIsMutable();
                GeneratedMessage.Builder.addAll(
                        values, jids_);
                onChanged();
                return this;
            }

            /**
             * Package-private byte form with no null check, matching the raw bytes the parser
             * stores.
             */
            void addJids(ByteString value) {
                ensureJidsIsMutable();
                jids_.add(value);
                onChanged();
            }

            /**
             * Goes back to the shared empty list instead of clearing in place, so a list shared
             * with a built message is never modified.
             */
            public Builder clearJids() {
                jids_ = LazyStringArrayList.EMPTY;
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
                return this;
            }

            // required .com.dalsalix.messenger.codec.protobuf.DirectNotification notification = 2;
            private DirectNotification notification_ = DirectNotification.getDefaultInstance();
            /**
             * Null until getNotificationFieldBuilder creates it. After that it holds the
             * notification and notification_ is null, which is why every accessor below checks
             * this field first.
             */
            private SingleFieldBuilder<
                    DirectNotification, DirectNotification.Builder, DirectNotificationOrBuilder> notificationBuilder_;

            public boolean hasNotification() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Returns the held message in plain mode, or the field builder's current message once
             * one exists.
             */
            public DirectNotification getNotification() {
                if (notificationBuilder_ == null) {
                    return notification_;
                } else {
                    return notificationBuilder_.getMessage();
                }
            }

            /**
             * In plain mode a null value is ignored and the presence bit keeps its old state. With
             * a field builder active, the value goes to setMessage without a check here, and the
             * bit is set.
             */
            public Builder setNotification(DirectNotification value) {
                if (notificationBuilder_ == null) {
                    if (value == null) {
                        return this;
                    }
                    notification_ = value;
                    onChanged();
                } else {
                    notificationBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Calls build() on the given builder, so a nested builder lacking action throws
             * UninitializedMessageException before anything here changes.
             */
            public Builder setNotification(
                    DirectNotification.Builder builderForValue) {
                if (notificationBuilder_ == null) {
                    notification_ = builderForValue.build();
                    onChanged();
                } else {
                    notificationBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * When notification is already present and not the default instance, the two are
             * combined, with fields present in value winning. For example, held action "a" with
             * payload "p", merged with value action "b", gives action "b" and payload "p".
             * Otherwise value replaces the held notification.
             */
            public Builder mergeNotification(DirectNotification value) {
                if (notificationBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002) &&
                            notification_ != DirectNotification.getDefaultInstance()) {
                        notification_ =
                                DirectNotification.newBuilder(notification_).mergeFrom(value).buildPartial();
                    } else {
                        notification_ = value;
                    }
                    onChanged();
                } else {
                    notificationBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Resets whichever holder is active and clears presence bit 0x2, so isInitialized
             * fails until a notification is set again.
             */
            public Builder clearNotification() {
                if (notificationBuilder_ == null) {
                    notification_ = DirectNotification.getDefaultInstance();
                    onChanged();
                } else {
                    notificationBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Marks notification present before any field is edited and switches this builder to
             * field-builder mode for good. Edits to the returned nested builder show up in the
             * next buildPartial.
             */
            public DirectNotification.Builder getNotificationBuilder() {
                bitField0_ |= 0x00000002;
                onChanged();
                return (DirectNotification.Builder) getNotificationFieldBuilder().getBuilder();
            }

            /**
             * Returns the nested builder itself when one exists, so the caller can read fields
             * that have not been built yet.
             */
            public DirectNotificationOrBuilder getNotificationOrBuilder() {
                if (notificationBuilder_ != null) {
                    return notificationBuilder_.getMessageOrBuilder();
                } else {
                    return notification_;
                }
            }

            /**
             * Creates the field builder from the current notification_ and links it to this
             * builder as parent, so nested edits call back onChanged; then it nulls notification_.
             * The order matters: the constructor must receive the value before it is cleared.
             */
            private SingleFieldBuilder<
                    DirectNotification, DirectNotification.Builder, DirectNotificationOrBuilder>
            getNotificationFieldBuilder() {
                if (notificationBuilder_ == null) {
                    notificationBuilder_ = new SingleFieldBuilder<
                            DirectNotification, DirectNotification.Builder, DirectNotificationOrBuilder>(
                            notification_,
                            getParentForChildren(),
                            isClean());
                    notification_ = null;
                }
                return notificationBuilder_;
            }
        }

        static {
            // Creates the shared default request once. initFields must follow, because the noInit
            // constructor leaves jids_ and notification_ null.
            defaultInstance = new DirectPushReq(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Asynchronous service base. Subclasses implement the two abstract methods, and callMethod
     * routes a descriptor-based call to them by method index. Stub and BlockingStub work in the
     * other direction, turning typed calls into channel calls with the matching method descriptor.
     */
    public static abstract class DirectPushNotifyService
            implements Service {
        protected DirectPushNotifyService() {
        }

        /**
         * The two calls without the Service machinery; newReflectiveService adapts an
         * implementation of this interface.
         */
        public interface Interface {
            public abstract void directNotify(
                    RpcController controller,
                    DirectNotification request,
                    RpcCallback<PIMEBasic.ClientRspBase> done);

            public abstract void notifyUpdate(
                    RpcController controller,
                    NotifyUpdateReq request,
                    RpcCallback<PIMEBasic.ClientRspBase> done);
        }

        /**
         * Wraps impl in an anonymous subclass, which gains callMethod and the prototype lookups.
         * Each call is forwarded unchanged, including the callback.
         */
        public static Service newReflectiveService(
                final Interface impl) {
            return new DirectPushNotifyService() {
                @Override
                public void directNotify(
                        RpcController controller,
                        DirectNotification request,
                        RpcCallback<PIMEBasic.ClientRspBase> done) {
                    impl.directNotify(controller, request, done);
                }

                @Override
                public void notifyUpdate(
                        RpcController controller,
                        NotifyUpdateReq request,
                        RpcCallback<PIMEBasic.ClientRspBase> done) {
                    impl.notifyUpdate(controller, request, done);
                }

            };
        }

        /**
         * Builds a BlockingService whose callBlockingMethod returns impl's response directly. The
         * switch indices must match the method order in the service descriptor: 0 for directNotify
         * and 1 for notifyUpdate, the same indices the stubs use.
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
                    // Rejects method descriptors from any other service by identity comparison
                    // before the index is used.
                    if (method.getService() != getDescriptor()) {
                        throw new IllegalArgumentException(
                                "Service.callBlockingMethod() given method descriptor for " +
                                        "wrong service type.");
                    }
                    switch (method.getIndex()) {
                        case 0:
                            // The request is cast without a check, so a message of another type
                            // fails with ClassCastException.
                            return impl.directNotify(controller, (DirectNotification) request);
                        case 1:
                            return impl.notifyUpdate(controller, (NotifyUpdateReq) request);
                        default:
                            // Reached only for a method index other than 0 or 1.
                            throw new AssertionError("Can't get here.");
                    }
                }

                // Gives the caller an empty message of the right request type for each method, so
                // request bytes can be parsed before dispatch.
                public final GeneratedMessage
                getRequestPrototype(
                        Descriptors.MethodDescriptor method) {
                    if (method.getService() != getDescriptor()) {
                        throw new IllegalArgumentException(
                                "Service.getRequestPrototype() given method " +
                                        "descriptor for wrong service type.");
                    }
                    switch (method.getIndex()) {
                        case 0:
                            return DirectNotification.getDefaultInstance();
                        case 1:
                            return NotifyUpdateReq.getDefaultInstance();
                        default:
                            throw new AssertionError("Can't get here.");
                    }
                }

                // Both methods answer with PIMEBasic.ClientRspBase, so both indices return its
                // default instance.
                public final GeneratedMessage
                getResponsePrototype(
                        Descriptors.MethodDescriptor method) {
                    if (method.getService() != getDescriptor()) {
                        throw new IllegalArgumentException(
                                "Service.getResponsePrototype() given method " +
                                        "descriptor for wrong service type.");
                    }
                    switch (method.getIndex()) {
                        case 0:
                            return PIMEBasic.ClientRspBase.getDefaultInstance();
                        case 1:
                            return PIMEBasic.ClientRspBase.getDefaultInstance();
                        default:
                            throw new AssertionError("Can't get here.");
                    }
                }

            };
        }

        /**
         * Synchronous form of the two calls. Implementations return the response or throw
         * ServiceException.
         */
        public interface BlockingInterface {
            public PIMEBasic.ClientRspBase directNotify(
                    RpcController controller,
                    DirectNotification request)
                    throws ServiceException;

            public PIMEBasic.ClientRspBase notifyUpdate(
                    RpcController controller,
                    NotifyUpdateReq request)
                    throws ServiceException;
        }

        /**
         * The returned stub keeps the channel and uses it for every call.
         */
        public static BlockingInterface newBlockingStub(
                final BlockingRpcChannel channel) {
            return new BlockingStub(channel);
        }

        /**
         * Client-side implementation that forwards each call to the channel. It passes the method
         * descriptor at the matching index and the ClientRspBase default instance as the response
         * prototype, then casts the returned Message.
         */
        private static final class BlockingStub implements BlockingInterface {
            private BlockingStub(BlockingRpcChannel channel) {
                this.channel = channel;
            }

            private final BlockingRpcChannel channel;

            public PIMEBasic.ClientRspBase directNotify(
                    RpcController controller,
                    DirectNotification request)
                    throws ServiceException {
                // The cast relies on the channel returning a message of the prototype's type; any
                // other type throws ClassCastException.
                return (PIMEBasic.ClientRspBase) channel.callBlockingMethod(
                        (Descriptors.MethodDescriptor) getDescriptor().getMethods().get(0),
                        controller,
                        request,
                        PIMEBasic.ClientRspBase.getDefaultInstance());
            }

            public PIMEBasic.ClientRspBase notifyUpdate(
                    RpcController controller,
                    NotifyUpdateReq request)
                    throws ServiceException {
                // Method index 1 selects the second method in the service descriptor, which
                // matches case 1 in callBlockingMethod.
                return (PIMEBasic.ClientRspBase) channel.callBlockingMethod(
                        (Descriptors.MethodDescriptor) getDescriptor().getMethods().get(1),
                        controller,
                        request,
                        PIMEBasic.ClientRspBase.getDefaultInstance());
            }

        }

        /**
         * First service in the file descriptor. The method indices used throughout this class
         * refer to its method list.
         */
        public static final Descriptors.ServiceDescriptor
        getDescriptor() {
            return (Descriptors.ServiceDescriptor) PNotification.getDescriptor().getServices().get(0);
        }

        public final Descriptors.ServiceDescriptor getDescriptorForType() {
            return getDescriptor();
        }

        /**
         * Routes by index to the abstract methods. RpcUtil.specializeCallback narrows the generic
         * Message callback, so implementations receive a callback typed for ClientRspBase.
         */
        public final void callMethod(
                Descriptors.MethodDescriptor method,
                RpcController controller,
                Message request,
                RpcCallback<Message> done) {
            if (method.getService() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "Service.callMethod() given method descriptor for wrong " +
                                "service type.");
            }
            switch (method.getIndex()) {
                case 0:
                    this.directNotify(controller, (DirectNotification) request,
                            RpcUtil.specializeCallback(
                                    done));
                    return;
                case 1:
                    this.notifyUpdate(controller, (NotifyUpdateReq) request,
                            RpcUtil.specializeCallback(
                                    done));
                    return;
                default:
                    throw new AssertionError("Can't get here.");
            }
        }

        /**
         * Same mapping as the reflective blocking service: index 0 takes a DirectNotification and
         * index 1 takes a NotifyUpdateReq.
         */
        public final Message
        getRequestPrototype(
                Descriptors.MethodDescriptor method) {
            if (method.getService() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "Service.getRequestPrototype() given method " +
                                "descriptor for wrong service type.");
            }
            switch (method.getIndex()) {
                case 0:
                    return DirectNotification.getDefaultInstance();
                case 1:
                    return NotifyUpdateReq.getDefaultInstance();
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
            switch (method.getIndex()) {
                case 0:
                    return PIMEBasic.ClientRspBase.getDefaultInstance();
                case 1:
                    return PIMEBasic.ClientRspBase.getDefaultInstance();
                default:
                    throw new AssertionError("Can't get here.");
            }
        }

        /**
         * Implement this to handle a DirectNotification; the response is delivered through done.
         */
        public abstract void directNotify(
                RpcController controller,
                DirectNotification request,
                RpcCallback<PIMEBasic.ClientRspBase> done);

        /**
         * Implement this to handle a NotifyUpdateReq; the response is delivered through done.
         */
        public abstract void notifyUpdate(
                RpcController controller,
                NotifyUpdateReq request,
                RpcCallback<PIMEBasic.ClientRspBase> done);

        public static Stub newStub(
                RpcChannel channel) {
            return new Stub(channel);
        }

        /**
         * Asynchronous client. Because it extends the service class, it can be passed wherever a
         * Service is expected, and its inherited callMethod routes back into these
         * channel-forwarding overrides.
         */
        public static final class Stub extends DirectPushNotifyService implements Interface {
            private Stub(RpcChannel channel) {
                this.channel = channel;
            }

            private final RpcChannel channel;

            public RpcChannel getChannel() {
                return channel;
            }

            public void directNotify(
                    RpcController controller,
                    DirectNotification request,
                    RpcCallback<PIMEBasic.ClientRspBase> done) {
                // generalizeCallback adapts the typed callback to the channel's Message callback,
                // turning the response into a ClientRspBase with the class and default instance
                // given.
                channel.callMethod(
                        (Descriptors.MethodDescriptor) getDescriptor().getMethods().get(0),
                        controller,
                        request,
                        PIMEBasic.ClientRspBase.getDefaultInstance(),
                        RpcUtil.generalizeCallback(
                                done,
                                PIMEBasic.ClientRspBase.class,
                                PIMEBasic.ClientRspBase.getDefaultInstance()));
            }

            public void notifyUpdate(
                    RpcController controller,
                    NotifyUpdateReq request,
                    RpcCallback<PIMEBasic.ClientRspBase> done) {
                channel.callMethod(
                        (Descriptors.MethodDescriptor) getDescriptor().getMethods().get(1),
                        controller,
                        request,
                        PIMEBasic.ClientRspBase.getDefaultInstance(),
                        RpcUtil.generalizeCallback(
                                done,
                                PIMEBasic.ClientRspBase.class,
                                PIMEBasic.ClientRspBase.getDefaultInstance()));
            }
        }
    }

    /**
     * Read view of an update: a required category plus optional key, uts, ival, sval and bval
     * values.
     */
    public interface NotifyUpdateOrBuilder extends
            MessageOrBuilder {

        // required .com.dalsalix.messenger.codec.protobuf.EUpdateCategory cat = 1;
        boolean hasCat();

        EUpdateCategory getCat();

        // optional int32 key = 2;
        boolean hasKey();

        int getKey();

        // optional uint64 uts = 3;
        boolean hasUts();

        long getUts();

        // optional uint64 ival = 4;
        boolean hasIval();

        long getIval();

        // optional string sval = 5;
        boolean hasSval();

        String getSval();

        // optional bool bval = 6;
        boolean hasBval();

        boolean getBval();
    }

    /**
     * Six fields with presence bits 0x1 to 0x20 in field-number order: cat 0x1, key 0x2, uts 0x4,
     * ival 0x8, sval 0x10, bval 0x20. Only cat is required.
     */
    public static class NotifyUpdate extends
            GeneratedMessage implements
            NotifyUpdateOrBuilder {
        // Use NotifyUpdate.newBuilder() to construct.
        protected NotifyUpdate(Builder builder) {
            super(builder);
        }

        protected NotifyUpdate(boolean noInit) {
        }

        private static final long serialVersionUID = 0L;
        protected static NotifyUpdate defaultInstance;

        public static NotifyUpdate getDefaultInstance() {
            return defaultInstance;
        }

        public NotifyUpdate getDefaultInstanceForType() {
            return defaultInstance;
        }

        public MessageLite getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_fieldAccessorTable;
        }

        private int bitField0_;
        // required .com.dalsalix.messenger.codec.protobuf.EUpdateCategory cat = 1;
        public static final int CAT_FIELD_NUMBER = 1;
        /**
         * Never holds an unrecognised number, because the parser stores unknown category numbers
         * as unknown fields instead.
         */
        private EUpdateCategory cat_;

        public boolean hasCat() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public EUpdateCategory getCat() {
            return cat_;
        }

        // optional int32 key = 2;
        public static final int KEY_FIELD_NUMBER = 2;
        /**
         * Sent as int32. writeInt32 sign-extends negative values, so -1 takes ten value bytes plus
         * one tag byte.
         */
        private int key_;

        public boolean hasKey() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getKey() {
            return key_;
        }

        // optional uint64 uts = 3;
        public static final int UTS_FIELD_NUMBER = 3;
        /**
         * A uint64 held in a signed long. Wire values above Long.MAX_VALUE read back as negative
         * numbers with the same 64 bits.
         */
        private long uts_;

        public boolean hasUts() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public long getUts() {
            return uts_;
        }

        // optional uint64 ival = 4;
        public static final int IVAL_FIELD_NUMBER = 4;
        /**
         * Same unsigned-in-long rule as uts_: the bits are kept exactly, and only the Java sign
         * reading differs.
         */
        private long ival_;

        public boolean hasIval() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public long getIval() {
            return ival_;
        }

        // optional string sval = 5;
        public static final int SVAL_FIELD_NUMBER = 5;
        /**
         * String-or-ByteString holder with the same lazy conversions as DirectNotification's
         * action_.
         */
        private Object sval_;

        public boolean hasSval() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * Decodes once and caches only valid UTF-8, so invalid bytes are decoded on each call and
         * written back unchanged.
         */
        public String getSval() {
            Object ref = sval_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    sval_ = s;
                }
                return s;
            }
        }

        private ByteString getSvalBytes() {
            Object ref = sval_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                sval_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional bool bval = 6;
        public static final int BVAL_FIELD_NUMBER = 6;
        /**
         * Encoded as a one-byte varint when present.
         */
        private boolean bval_;

        public boolean hasBval() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public boolean getBval() {
            return bval_;
        }

        /**
         * cat defaults to EConversation, the first declared constant, so getCat returns it when
         * hasCat is false. Check hasCat to tell an absent cat from an explicit EConversation.
         */
        private void initFields() {
            cat_ = EUpdateCategory.EConversation;
            key_ = 0;
            uts_ = 0L;
            ival_ = 0L;
            sval_ = "";
            bval_ = false;
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            // Only cat is checked, and every other field may be absent. A message holding only key
            // 5 returns false and stores 0.
            if (!hasCat()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fills the size cache before writing, as in the other messages; the return value is
            // not used.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Writes the enum's wire number, for example 2 for EProfile, not its index.
                output.writeEnum(1, cat_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeInt32(2, key_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                // uts and ival are written as unsigned varints, so a negative long takes the full
                // ten value bytes.
                output.writeUInt64(3, uts_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeUInt64(4, ival_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getSvalBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeBool(6, bval_);
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        /**
         * For cat EProfile and bval true only: computeEnumSize(1, 2) is 1 tag byte plus 1 value
         * byte, which is 2, and computeBoolSize(6, true) is also 2, giving 4 in total.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += CodedOutputStream
                        .computeEnumSize(1, cat_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += CodedOutputStream
                        .computeInt32Size(2, key_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeUInt64Size(3, uts_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += CodedOutputStream
                        .computeUInt64Size(4, ival_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += CodedOutputStream
                        .computeBytesSize(5, getSvalBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += CodedOutputStream
                        .computeBoolSize(6, bval_);
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Fails with InvalidProtocolBufferException when cat is missing. That includes input whose
         * only cat entry carries a number EUpdateCategory.valueOf does not know.
         */
        public static NotifyUpdate parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static NotifyUpdate parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static NotifyUpdate parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static NotifyUpdate parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static NotifyUpdate parseFrom(InputStream input)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input))
                    .buildParsed();
        }

        public static NotifyUpdate parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input, extensionRegistry))
                    .buildParsed();
        }

        public static NotifyUpdate parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static NotifyUpdate parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static NotifyUpdate parseFrom(CodedInputStream input)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input))
                    .buildParsed();
        }

        public static NotifyUpdate parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public MessageLite.Builder newBuilderForType_2() {
            return newBuilderForType();
        }

        public static Builder newBuilder(NotifyUpdate prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public Message.Builder toBuilder_2() {
            return toBuilder();
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Builder with the same six-bit presence layout as the message. buildPartial copies bits
         * one to one.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements
                NotifyUpdateOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_fieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Has nothing to create eagerly, because this message has no message-typed fields.
             */
            private void maybeForceBuilderInitialization() {
                if (NotifyUpdate.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets all six fields to the defaults initFields uses and clears every presence bit,
             * leaving bitField0_ at zero.
             */
            public Builder clear() {
                super.clear();
                cat_ = EUpdateCategory.EConversation;
                bitField0_ = (bitField0_ & ~0x00000001);
                key_ = 0;
                bitField0_ = (bitField0_ & ~0x00000002);
                uts_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000004);
                ival_ = 0L;
                bitField0_ = (bitField0_ & ~0x00000008);
                sval_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                bval_ = false;
                bitField0_ = (bitField0_ & ~0x00000020);
                return this;
            }

            /**
             * Makes a partial copy, so a builder without cat can still be cloned.
             */
            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return NotifyUpdate.getDescriptor();
            }

            public NotifyUpdate getDefaultInstanceForType() {
                return NotifyUpdate.getDefaultInstance();
            }

            public MessageLite getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            public NotifyUpdate build() {
                NotifyUpdate result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private NotifyUpdate buildParsed()
                    throws InvalidProtocolBufferException {
                NotifyUpdate result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Presence bits map one to one from builder to message. For example, builder bits 0x21
             * give message bits 0x21, meaning cat and bval are present.
             */
            public NotifyUpdate buildPartial() {
                NotifyUpdate result = new NotifyUpdate(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.cat_ = cat_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.key_ = key_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.uts_ = uts_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.ival_ = ival_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.sval_ = sval_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.bval_ = bval_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public MessageLite buildPartial_2() {
                return buildPartial();
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof NotifyUpdate) {
                    return mergeFrom((NotifyUpdate) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Each field present in other overwrites this builder's value. A scalar that other set
             * to its default, such as key 0, still overwrites the value here and sets this
             * builder's bit.
             */
            public Builder mergeFrom(NotifyUpdate other) {
                if (other == NotifyUpdate.getDefaultInstance())
                    return this;
                if (other.hasCat()) {
                    setCat(other.getCat());
                }
                if (other.hasKey()) {
                    setKey(other.getKey());
                }
                if (other.hasUts()) {
                    setUts(other.getUts());
                }
                if (other.hasIval()) {
                    setIval(other.getIval());
                }
                if (other.hasSval()) {
                    setSval(other.getSval());
                }
                if (other.hasBval()) {
                    setBval(other.getBval());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                if (!hasCat()) {

                    return false;
                }
                return true;
            }

            /**
             * Tags follow field number << 3 | wire type: 8, 16, 24, 32 and 48 are the varint
             * fields 1, 2, 3, 4 and 6, and 42 is the length-delimited field 5.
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
                            this.onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                this.onChanged();
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            // An enum number with no constant, for example 5, is kept as varint
                            // field 1 in unknownFields, so it survives re-serialization. cat and
                            // its bit stay unchanged, and buildParsed then rejects the message
                            // unless an earlier or later entry supplies a known category.
                            int rawValue = input.readEnum();
                            EUpdateCategory value = EUpdateCategory.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.mergeVarintField(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                cat_ = value;
                            }
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            // A repeated occurrence overwrites the earlier value, as it does for
                            // every scalar field in this message.
                            key_ = input.readInt32();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            uts_ = input.readUInt64();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            ival_ = input.readUInt64();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            // Stores the raw bytes; getSval decodes them when asked.
                            sval_ = input.readBytes();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            bval_ = input.readBool();
                            break;
                        }
                    }
                }
            }

            /**
             * Presence bits with the same layout as the message: cat 0x1 through bval 0x20.
             */
            private int bitField0_;

            // required .com.dalsalix.messenger.codec.protobuf.EUpdateCategory cat = 1;
            private EUpdateCategory cat_ = EUpdateCategory.EConversation;

            public boolean hasCat() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public EUpdateCategory getCat() {
                return cat_;
            }

            /**
             * A null category is ignored, leaving cat and its bit unchanged.
             */
            public Builder setCat(EUpdateCategory value) {
                if (value != null) {
                    bitField0_ |= 0x00000001;
                    cat_ = value;
                    onChanged();
                }
                return this;
            }

            /**
             * Restores EConversation and clears the bit, so build fails until a category is set
             * again.
             */
            public Builder clearCat() {
                bitField0_ = (bitField0_ & ~0x00000001);
                cat_ = EUpdateCategory.EConversation;
                onChanged();
                return this;
            }

            // optional int32 key = 2;
            private int key_;

            public boolean hasKey() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public int getKey() {
                return key_;
            }

            /**
             * Accepts any int, including 0. The bit is set regardless, so the value is serialized
             * even when it equals the default.
             */
            public Builder setKey(int value) {
                bitField0_ |= 0x00000002;
                key_ = value;
                onChanged();
                return this;
            }

            public Builder clearKey() {
                bitField0_ = (bitField0_ & ~0x00000002);
                key_ = 0;
                onChanged();
                return this;
            }

            // optional uint64 uts = 3;
            private long uts_;

            public boolean hasUts() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public long getUts() {
                return uts_;
            }

            /**
             * Accepts the full long range. A negative value is written as the matching large
             * unsigned number.
             */
            public Builder setUts(long value) {
                bitField0_ |= 0x00000004;
                uts_ = value;
                onChanged();
                return this;
            }

            public Builder clearUts() {
                bitField0_ = (bitField0_ & ~0x00000004);
                uts_ = 0L;
                onChanged();
                return this;
            }

            // optional uint64 ival = 4;
            private long ival_;

            public boolean hasIval() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            public long getIval() {
                return ival_;
            }

            /**
             * Behaves like setUts: the value is stored as given and marked present.
             */
            public Builder setIval(long value) {
                bitField0_ |= 0x00000008;
                ival_ = value;
                onChanged();
                return this;
            }

            public Builder clearIval() {
                bitField0_ = (bitField0_ & ~0x00000008);
                ival_ = 0L;
                onChanged();
                return this;
            }

            // optional string sval = 5;
            private Object sval_ = "";

            public boolean hasSval() {
                return ((bitField0_ & 0x00000010) == 0x00000010);
            }

            /**
             * Caches the decoded String even for invalid UTF-8, so later builds write the decoded
             * text, not the original bytes.
             */
            public String getSval() {
                Object ref = sval_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    sval_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * A null value is ignored without error, leaving sval and its bit unchanged.
             */
            public Builder setSval(String value) {
                if (value != null) {
                    bitField0_ |= 0x00000010;
                    sval_ = value;
                    onChanged();
                }
                return this;
            }

            void setSval(ByteString value) {
                bitField0_ |= 0x00000010;
                sval_ = value;
                onChanged();
            }

            /**
             * Takes the default from the default instance and clears bit 0x10, so writeTo omits
             * sval.
             */
            public Builder clearSval() {
                bitField0_ = (bitField0_ & ~0x00000010);
                sval_ = getDefaultInstance().getSval();
                onChanged();
                return this;
            }

            // optional bool bval = 6;
            private boolean bval_;

            public boolean hasBval() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            public boolean getBval() {
                return bval_;
            }

            /**
             * Sets the bit even for false, so an explicit false is still written as field 6.
             */
            public Builder setBval(boolean value) {
                bitField0_ |= 0x00000020;
                bval_ = value;
                onChanged();
                return this;
            }

            public Builder clearBval() {
                bitField0_ = (bitField0_ & ~0x00000020);
                bval_ = false;
                onChanged();
                return this;
            }
        }

        static {
            // Creates the shared default update once. initFields must follow, because the noInit
            // constructor leaves sval_ and cat_ null.
            defaultInstance = new NotifyUpdate(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Read view of a request that sends one NotifyUpdate to one jid, optionally naming a devuuid.
     */
    public interface NotifyUpdateReqOrBuilder extends
            MessageOrBuilder {

        // required string jid = 1;
        boolean hasJid();

        String getJid();

        // required .com.dalsalix.messenger.codec.protobuf.NotifyUpdate update = 2;
        boolean hasUpdate();

        NotifyUpdate getUpdate();

        NotifyUpdateOrBuilder getUpdateOrBuilder();

        // optional string devuuid = 3;
        boolean hasDevuuid();

        String getDevuuid();
    }

    /**
     * Presence bits: jid 0x1, update 0x2, devuuid 0x4, with the same layout in message and
     * builder. jid and update are required, and the nested update must itself have cat.
     */
    public static class NotifyUpdateReq extends
            GeneratedMessage implements
            NotifyUpdateReqOrBuilder {
        // Use NotifyUpdateReq.newBuilder() to construct.
        protected NotifyUpdateReq(Builder builder) {
            super(builder);
        }

        protected NotifyUpdateReq(boolean noInit) {
        }

        private static final long serialVersionUID = 0L;
        protected static NotifyUpdateReq defaultInstance;

        public static NotifyUpdateReq getDefaultInstance() {
            return defaultInstance;
        }

        public NotifyUpdateReq getDefaultInstanceForType() {
            return defaultInstance;
        }

        public MessageLite getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        public static final Descriptors.Descriptor
        getDescriptor() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_descriptor;
        }

        protected GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_fieldAccessorTable;
        }

        private int bitField0_;
        // required string jid = 1;
        public static final int JID_FIELD_NUMBER = 1;
        private Object jid_;

        public boolean hasJid() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Caches the decoded String only for valid UTF-8, just as DirectNotification.getAction
         * does.
         */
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

        /**
         * Keeps the encoded form, so sizing and writing encode jid once.
         */
        private ByteString getJidBytes() {
            Object ref = jid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                jid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // required .com.dalsalix.messenger.codec.protobuf.NotifyUpdate update = 2;
        public static final int UPDATE_FIELD_NUMBER = 2;
        /**
         * Nested update, copied by buildPartial from the builder's value or from its field
         * builder's result.
         */
        private NotifyUpdate update_;

        public boolean hasUpdate() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public NotifyUpdate getUpdate() {
            return update_;
        }

        public NotifyUpdateOrBuilder getUpdateOrBuilder() {
            return update_;
        }

        // optional string devuuid = 3;
        public static final int DEVUUID_FIELD_NUMBER = 3;
        private Object devuuid_;

        public boolean hasDevuuid() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * devuuid follows the same String-or-ByteString caching rule as jid.
         */
        public String getDevuuid() {
            Object ref = devuuid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs =
                        (ByteString) ref;
                String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    devuuid_ = s;
                }
                return s;
            }
        }

        private ByteString getDevuuidBytes() {
            Object ref = devuuid_;
            if (ref instanceof String) {
                ByteString b =
                        ByteString.copyFromUtf8((String) ref);
                devuuid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        /**
         * Defaults leave jid and devuuid at initFields values and update at the NotifyUpdate
         * default instance, with no bits set.
         */
        private void initFields() {
            jid_ = "";
            update_ = NotifyUpdate.getDefaultInstance();
            devuuid_ = "";
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            // Checks jid, then update presence, then update's own fields; the first failure stores
            // 0. A request with jid and an update lacking cat fails at the third check.
            if (!hasJid()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasUpdate()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!getUpdate().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output)
                throws java.io.IOException {
            // Fills this message's size cache and the nested update's, which writeMessage needs
            // for the length prefix.
            getSerializedSize();
            // Writes jid, update and devuuid in field-number order, each only when its bit is set.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeBytes(1, getJidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.writeMessage(2, update_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeBytes(3, getDevuuidBytes());
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        /**
         * For jid "u1" alone: 1 tag byte, 1 length byte and 2 data bytes, giving 4. Adding an
         * update that holds only cat EProfile adds 1 tag byte, 1 length byte and 2 nested bytes,
         * for 8 in total.
         */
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
                        .computeMessageSize(2, update_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += CodedOutputStream
                        .computeBytesSize(3, getDevuuidBytes());
            }
            size += getUnknownFields().getSerializedSize();
            memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace()
                throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Fails with InvalidProtocolBufferException unless jid, update and update's cat are all
         * present.
         */
        public static NotifyUpdateReq parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static NotifyUpdateReq parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static NotifyUpdateReq parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static NotifyUpdateReq parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static NotifyUpdateReq parseFrom(InputStream input)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input))
                    .buildParsed();
        }

        public static NotifyUpdateReq parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input, extensionRegistry))
                    .buildParsed();
        }

        /**
         * Returns null at end of stream; a message that is read must still pass buildParsed.
         */
        public static NotifyUpdateReq parseDelimitedFrom(InputStream input)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static NotifyUpdateReq parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static NotifyUpdateReq parseFrom(CodedInputStream input)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input))
                    .buildParsed();
        }

        public static NotifyUpdateReq parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return newBuilder().mergeFrom(input, extensionRegistry)
                    .buildParsed();
        }

        public static Builder newBuilder() {
            return Builder.create();
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public MessageLite.Builder newBuilderForType_2() {
            return newBuilderForType();
        }

        /**
         * Copies the prototype's set fields; update is taken over through mergeUpdate rather than
         * copied field by field.
         */
        public static Builder newBuilder(NotifyUpdateReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public Message.Builder toBuilder_2() {
            return toBuilder();
        }

        @Override
        protected Builder newBuilderForType(
                GeneratedMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        /**
         * Builder whose update lives in update_ until getUpdateFieldBuilder moves it into
         * updateBuilder_; after that, update_ is null.
         */
        public static final class Builder extends
                GeneratedMessage.Builder<Builder>
                implements
                NotifyUpdateReqOrBuilder {
            public static final Descriptors.Descriptor
            getDescriptor() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_descriptor;
            }

            protected GeneratedMessage.FieldAccessorTable
            internalGetFieldAccessorTable() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_fieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessage.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            /**
             * Creates the update field builder up front when the runtime flag
             * alwaysUseFieldBuilders is set.
             */
            private void maybeForceBuilderInitialization() {
                if (NotifyUpdateReq.alwaysUseFieldBuilders) {
                    getUpdateFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets jid and devuuid, resets update in whichever holder is active, and clears all
             * three presence bits.
             */
            public Builder clear() {
                super.clear();
                jid_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                if (updateBuilder_ == null) {
                    update_ = NotifyUpdate.getDefaultInstance();
                } else {
                    updateBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                devuuid_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            public Descriptors.Descriptor
            getDescriptorForType() {
                return NotifyUpdateReq.getDescriptor();
            }

            public NotifyUpdateReq getDefaultInstanceForType() {
                return NotifyUpdateReq.getDefaultInstance();
            }

            public MessageLite getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            public NotifyUpdateReq build() {
                NotifyUpdateReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private NotifyUpdateReq buildParsed()
                    throws InvalidProtocolBufferException {
                NotifyUpdateReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }

            /**
             * Unlike DirectPushReq, the bits keep their positions. update comes from
             * updateBuilder_ when one exists, otherwise from update_.
             */
            public NotifyUpdateReq buildPartial() {
                NotifyUpdateReq result = new NotifyUpdateReq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.jid_ = jid_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                if (updateBuilder_ == null) {
                    result.update_ = update_;
                } else {
                    result.update_ = updateBuilder_.build();
                }
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.devuuid_ = devuuid_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public MessageLite buildPartial_2() {
                return buildPartial();
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof NotifyUpdateReq) {
                    return mergeFrom((NotifyUpdateReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * jid and devuuid are replaced when present in other, but update is merged field by
             * field through mergeUpdate.
             */
            public Builder mergeFrom(NotifyUpdateReq other) {
                if (other == NotifyUpdateReq.getDefaultInstance())
                    return this;
                if (other.hasJid()) {
                    setJid(other.getJid());
                }
                if (other.hasUpdate()) {
                    mergeUpdate(other.getUpdate());
                }
                if (other.hasDevuuid()) {
                    setDevuuid(other.getDevuuid());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            /**
             * Re-evaluated on each call. The nested update is checked through getUpdate, which
             * reads the field builder's current message when one exists.
             */
            public final boolean isInitialized() {
                if (!hasJid()) {

                    return false;
                }
                if (!hasUpdate()) {

                    return false;
                }
                if (!getUpdate().isInitialized()) {

                    return false;
                }
                return true;
            }

            /**
             * Tag 10 is jid and tag 26 is field 3 (devuuid), both length-delimited. Tag 18 merges
             * a nested NotifyUpdate into any update already read.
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
                            this.onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.build());
                                this.onChanged();
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            bitField0_ |= 0x00000001;
                            jid_ = input.readBytes();
                            break;
                        }
                        case 18: {
                            NotifyUpdate.Builder subBuilder = NotifyUpdate.newBuilder();
                            if (hasUpdate()) {
                                subBuilder.mergeFrom(getUpdate());
                            }
                            // readMessage reads a length prefix and parses exactly that many bytes
                            // into subBuilder, applying NotifyUpdate's own handling of unknown
                            // category numbers.
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial keeps an update lacking cat, so buildParsed reports it
                            // afterwards.
                            setUpdate(subBuilder.buildPartial());
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            devuuid_ = input.readBytes();
                            break;
                        }
                    }
                }
            }

            /**
             * Presence bits for jid 0x1, update 0x2 and devuuid 0x4, copied unchanged by
             * buildPartial.
             */
            private int bitField0_;

            // required string jid = 1;
            private Object jid_ = "";

            public boolean hasJid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Caches the decoded String whether or not the bytes were valid UTF-8.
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
             * A null value is ignored, leaving jid and its bit unchanged.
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

            /**
             * Clears bit 0x1, so build fails until jid is set again.
             */
            public Builder clearJid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                jid_ = getDefaultInstance().getJid();
                onChanged();
                return this;
            }

            // required .com.dalsalix.messenger.codec.protobuf.NotifyUpdate update = 2;
            private NotifyUpdate update_ = NotifyUpdate.getDefaultInstance();
            /**
             * Null until getUpdateFieldBuilder creates it. After that it owns the update and
             * update_ is null.
             */
            private SingleFieldBuilder<
                    NotifyUpdate, NotifyUpdate.Builder, NotifyUpdateOrBuilder> updateBuilder_;

            public boolean hasUpdate() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public NotifyUpdate getUpdate() {
                if (updateBuilder_ == null) {
                    return update_;
                } else {
                    return updateBuilder_.getMessage();
                }
            }

            /**
             * In plain mode a null value is ignored; with a field builder active, the value goes
             * straight to setMessage. Either way, the bit is set only on the paths that reach the
             * last lines.
             */
            public Builder setUpdate(NotifyUpdate value) {
                if (updateBuilder_ == null) {
                    if (value == null) {
                        return this;
                    }
                    update_ = value;
                    onChanged();
                } else {
                    updateBuilder_.setMessage(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Calls build() on the given builder, so an update builder without cat throws before
             * anything here changes.
             */
            public Builder setUpdate(
                    NotifyUpdate.Builder builderForValue) {
                if (updateBuilder_ == null) {
                    update_ = builderForValue.build();
                    onChanged();
                } else {
                    updateBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * With update already present and not the default instance, the two are combined. For
             * example, held cat EProfile and key 3, merged with value cat EConversation and uts
             * 10, gives cat EConversation, key 3 and uts 10. Otherwise value replaces the held
             * update.
             */
            public Builder mergeUpdate(NotifyUpdate value) {
                if (updateBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) == 0x00000002) &&
                            update_ != NotifyUpdate.getDefaultInstance()) {
                        update_ =
                                NotifyUpdate.newBuilder(update_).mergeFrom(value).buildPartial();
                    } else {
                        update_ = value;
                    }
                    onChanged();
                } else {
                    updateBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * Resets whichever holder is active and clears bit 0x2, so isInitialized fails until
             * an update is set again.
             */
            public Builder clearUpdate() {
                if (updateBuilder_ == null) {
                    update_ = NotifyUpdate.getDefaultInstance();
                    onChanged();
                } else {
                    updateBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * Marks update present before any edit and moves this builder to field-builder mode
             * permanently.
             */
            public NotifyUpdate.Builder getUpdateBuilder() {
                bitField0_ |= 0x00000002;
                onChanged();
                return (NotifyUpdate.Builder) getUpdateFieldBuilder().getBuilder();
            }

            /**
             * Returns the nested builder itself when one exists, letting callers read fields that
             * have not been built yet.
             */
            public NotifyUpdateOrBuilder getUpdateOrBuilder() {
                if (updateBuilder_ != null) {
                    return updateBuilder_.getMessageOrBuilder();
                } else {
                    return update_;
                }
            }

            /**
             * Hands the current update_ to a new SingleFieldBuilder, with this builder as parent
             * for change callbacks, before nulling update_; the value must be passed before it is
             * cleared.
             */
            private SingleFieldBuilder<
                    NotifyUpdate, NotifyUpdate.Builder, NotifyUpdateOrBuilder>
            getUpdateFieldBuilder() {
                if (updateBuilder_ == null) {
                    updateBuilder_ = new SingleFieldBuilder<
                            NotifyUpdate, NotifyUpdate.Builder, NotifyUpdateOrBuilder>(
                            update_,
                            getParentForChildren(),
                            isClean());
                    update_ = null;
                }
                return updateBuilder_;
            }

            // optional string devuuid = 3;
            private Object devuuid_ = "";

            public boolean hasDevuuid() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            public String getDevuuid() {
                Object ref = devuuid_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    devuuid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * A null value is ignored, leaving devuuid and its bit unchanged.
             */
            public Builder setDevuuid(String value) {
                if (value != null) {
                    bitField0_ |= 0x00000004;
                    devuuid_ = value;
                    onChanged();
                }
                return this;
            }

            void setDevuuid(ByteString value) {
                bitField0_ |= 0x00000004;
                devuuid_ = value;
                onChanged();
            }

            /**
             * devuuid is optional, so clearing it does not affect isInitialized.
             */
            public Builder clearDevuuid() {
                bitField0_ = (bitField0_ & ~0x00000004);
                devuuid_ = getDefaultInstance().getDevuuid();
                onChanged();
                return this;
            }
        }

        static {
            // Creates the shared default request once. initFields must follow, because the noInit
            // constructor leaves its fields null.
            defaultInstance = new NotifyUpdateReq(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Descriptor and accessor table for each message, assigned once by the static block's assigner
     * and read by each nested class's getDescriptor and internalGetFieldAccessorTable. They stay
     * null until that block has run.
     */
    static Descriptors.Descriptor
            internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_descriptor;
    static
    GeneratedMessage.FieldAccessorTable
            internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_fieldAccessorTable;
    static Descriptors.Descriptor
            internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_descriptor;
    static
    GeneratedMessage.FieldAccessorTable
            internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_fieldAccessorTable;
    static Descriptors.Descriptor
            internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_descriptor;
    static
    GeneratedMessage.FieldAccessorTable
            internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_fieldAccessorTable;
    static Descriptors.Descriptor
            internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_descriptor;
    static
    GeneratedMessage.FieldAccessorTable
            internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_fieldAccessorTable;
    /**
     * Root file descriptor, set first inside the assigner so the lookups that follow can call
     * getDescriptor.
     */
    static Descriptors.FileDescriptor descriptor;

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        // Pieces of one serialized file descriptor. internalBuildGeneratedFileFrom concatenates
        // and parses them, and every descriptor, accessor table, enum and service lookup below
        // depends on their content.
        String[] descriptorData = {
                "\n\023PNotification.proto\022%com.dalsalix.mess" +
                "enger.codec.protobuf\032\017PIMEBasic.proto\032\026P" +
                "IMEConversation.proto\"n\n\rDirectPushReq\022\014" +
                "\n\004jids\030\001 \003(\t\022O\n\014notification\030\002 \002(\01329.com" +
                ".dalsalix.messenger.codec.protobuf.Direc" +
                "tNotification\"5\n\022DirectNotification\022\016\n\006a" +
                "ction\030\001 \002(\t\022\017\n\007payload\030\002 \001(\t\"\227\001\n\014NotifyU" +
                "pdate\022C\n\003cat\030\001 \002(\01626.com.dalsalix.messen" +
                "ger.codec.protobuf.EUpdateCategory\022\013\n\003ke" +
                "y\030\002 \001(\005\022\013\n\003uts\030\003 \001(\004\022\014\n\004ival\030\004 \001(\004\022\014\n\004sv",
                "al\030\005 \001(\t\022\014\n\004bval\030\006 \001(\010\"t\n\017NotifyUpdateRe" +
                "q\022\013\n\003jid\030\001 \002(\t\022C\n\006update\030\002 \002(\01323.com.dal" +
                "salix.messenger.codec.protobuf.NotifyUpd" +
                "ate\022\017\n\007devuuid\030\003 \001(\t*2\n\017EUpdateCategory\022" +
                "\021\n\rEConversation\020\001\022\014\n\010EProfile\020\0022\230\002\n\027Dir" +
                "ectPushNotifyService\022\177\n\014DirectNotify\0229.c" +
                "om.dalsalix.messenger.codec.protobuf.Dir" +
                "ectNotification\0324.com.dalsalix.messenger" +
                ".codec.protobuf.ClientRspBase\022|\n\014NotifyU" +
                "pdate\0226.com.dalsalix.messenger.codec.pro",
                "tobuf.NotifyUpdateReq\0324.com.dalsalix.mes" +
                "senger.codec.protobuf.ClientRspBaseB<\n(c" +
                "om.dalsalix.messenger.codec.protobuf.v3B" +
                "\rPNotification\210\001\001"
        };
        // Runs once the file descriptor is built: it stores the descriptor, then finds each
        // message by its position in getMessageTypes(). Those positions differ from the order of
        // the classes above: DirectPushReq is 0, DirectNotification 1, NotifyUpdate 2 and
        // NotifyUpdateReq 3.
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
                new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
                    public ExtensionRegistry assignDescriptors(
                            Descriptors.FileDescriptor root) {
                        descriptor = root;
                        internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_descriptor =
                                (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
                        // The field name lists follow field-number order. The accessor table uses
                        // them to find methods such as getJidsList and hasNotification by
                        // reflection, so a renamed accessor would break reflective access.
                        internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_descriptor,
                                new String[]{"Jids", "Notification",},
                                DirectPushReq.class,
                                DirectPushReq.Builder.class);
                        internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_descriptor =
                                (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
                        internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_descriptor,
                                new String[]{"Action", "Payload",},
                                DirectNotification.class,
                                DirectNotification.Builder.class);
                        internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_descriptor =
                                (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(2);
                        internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_descriptor,
                                new String[]{"Cat", "Key", "Uts", "Ival", "Sval", "Bval",},
                                NotifyUpdate.class,
                                NotifyUpdate.Builder.class);
                        internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_descriptor =
                                (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(3);
                        internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_fieldAccessorTable = new
                                GeneratedMessage.FieldAccessorTable(
                                internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_descriptor,
                                new String[]{"Jid", "Update", "Devuuid",},
                                NotifyUpdateReq.class,
                                NotifyUpdateReq.Builder.class);
                        // Returns null, so no extension registry is supplied; none of these types
                        // declares extensions.
                        return null;
                    }
                };
        // The dependency descriptors come from PIMEBasic and PIMEConversation, so those classes
        // are initialised first. PIMEBasic also supplies the ClientRspBase type used by the
        // service.
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                descriptorData, new Descriptors.FileDescriptor[]{
                        com.dalsalix.messenger.codec.protobuf.v3.PIMEBasic.getDescriptor(),
                        com.dalsalix.messenger.codec.protobuf.v3.PIMEConversation.getDescriptor(),},
                assigner);
    }
}
