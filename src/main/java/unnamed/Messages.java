/*
 * Defines protobuf-lite message types, each an immutable message class paired with a nested
 * mutable builder. A builder fills from setters, from mergeFrom of another message, or from tags
 * read off a CodedInputStream, and each singular write sets a presence bit in the builder's
 * bitField0. buildPartial copies values and translates those bits into the message's bitField0;
 * buildChecked, and buildParsed behind parseFrom, reject messages missing required fields.
 * Messages write fields in field-number order and cache isInitialized and their serialized size.
 * ContainerMessage embeds PackedMessage, and repeated fields share lists between builder and
 * message copy-on-write.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Holds no state or methods of its own; it only groups the static nested message types and their
 * marker interfaces under one outer name.
 */
public final class Messages {

    /**
     * Declares nothing beyond MessageLiteOrBuilder. BytesValue and BytesValueBuilder both
     * implement it, so code can accept either as one type, but field accessors have to be called
     * on the concrete class.
     */
    public interface BytesValueOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with one length-delimited bytes field, number 1, which isInitialized treats as
     * required. Instances come only from the builder's buildPartial or from the static default
     * instance, and their fields are not assigned anywhere else, which is what lets the two memo
     * fields below keep their cached answers.
     */
    public static final class BytesValue extends GeneratedMessageLite implements BytesValueOrBuilder {

        /**
         * Used by buildPartial, which assigns value and bitField0 directly after this constructor
         * returns.
         */
        private BytesValue(BytesValueBuilder builder) {
            super(builder);
        }

        /**
         * Builds the default instance without a builder. Its value stays null until the static
         * block below calls initFields, and bitField0 stays zero, so hasValue is false on it.
         */
        private BytesValue(boolean noInit) {
        }

        /**
         * Shared by getDefaultInstance, both getDefaultInstanceForType methods and the identity
         * check in the builder's mergeFrom, which returns early when handed exactly this object.
         */
        private static final BytesValue defaultInstance = new BytesValue(true);

        static {
            // Has to run after the field initializer above; without it getValue on the default
            // instance would return null instead of ByteString.EMPTY.
            defaultInstance.initFields();
        }

        public static BytesValue getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public BytesValue getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Bit 0x1 records whether value was set. An unset value holds ByteString.EMPTY, not null.
         */
        private int bitField0;

        /**
         * Reads bit 0x1, which buildPartial copies from the builder's bit 0x1; that builder bit is
         * set by setValue, by mergeFrom when the source had it, and by parsing tag 10.
         */
        public boolean hasValue() {
            return (bitField0 & 0x00000001) == 0x00000001;
        }

        private ByteString value;

        /**
         * Returns the stored reference without copying. ByteString is immutable and setters on the
         * builder replace the reference instead of changing it, so later builder changes do not
         * reach this message.
         */
        public ByteString getValue() {
            return value;
        }

        private void initFields() {
            value = ByteString.EMPTY;
        }

        /**
         * -1 means not yet computed, 0 means cached false, 1 means cached true. Caching holds
         * because this message's fields are only assigned in buildPartial and initFields, both
         * before the message is handed out.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // Presence decides, not content: a value set to ByteString.EMPTY still counts.
            if (!hasValue()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int ignore = getSerializedSize();
            if ((bitField0 & 0x00000001) == 0x00000001) {
                // Writes tag 10 (field 1, wire type 2), the length as a varint, then the bytes; a
                // 3-byte value takes 1 + 1 + 3 = 5 bytes, and a value explicitly set to
                // ByteString.EMPTY still takes 2.
                output.writeBytes(1, value);
            }
        }

        /**
         * -1 marks the size as not yet computed; a computed size is never negative, so the
         * sentinel cannot clash with a real result.
         */
        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Only present fields count. An unset field costs nothing even though it holds
            // ByteString.EMPTY.
            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001) {
                // Tag byte plus varint length plus content: a 200-byte value gives 1 + 2 + 200 =
                // 203, the length needing two varint bytes because 200 is at least 128.
                size += CodedOutputStream.computeBytesSize(1, value);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Each call returns a fresh builder whose value is ByteString.EMPTY and whose presence bit
         * is clear, so building it unchanged fails buildChecked.
         */
        public static BytesValueBuilder newBuilder() {
            return BytesValueBuilder.create();
        }

        @Override
        public BytesValueBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Goes through newBuilderFrom, so the builder starts with this message's value and
         * presence bit, and later setters on it leave this message untouched.
         */
        public BytesValueBuilder copyToBuilder() {
            return newBuilderFrom(this);
        }

        /**
         * The new builder copies only the fields this message has set. Unset fields stay unset
         * rather than being copied as ByteString.EMPTY.
         */
        public static BytesValueBuilder newBuilderFrom(BytesValue message) {
            return newBuilder().mergeFrom(message);
        }

        /**
         * Returns the same builder as copyToBuilder, under the MessageLite.Builder type that the
         * MessageLite interface declares.
         */
        @Override
        public MessageLite.Builder toBuilder() {
            return copyToBuilder();
        }

        /**
         * Mutable counterpart of BytesValue with its own value and bitField0, kept apart from the
         * message's fields, so the builder can keep changing and build again after a message has
         * been produced.
         */
        public static final class BytesValueBuilder extends GeneratedMessageLite.Builder<BytesValue, BytesValueBuilder> implements BytesValueOrBuilder {
            /**
             * Gives value ByteString.EMPTY so an unset field reads as empty rather than null.
             */
            private BytesValueBuilder() {
                initBuilder();
            }

            /**
             * Sole caller of the private constructor; newBuilder and copyBuilder both obtain
             * builders through it.
             */
            private static BytesValueBuilder create() {
                return new BytesValueBuilder();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            @Override
            public BytesValueBuilder clone() {
                return copyBuilder();
            }

            @Override
            public BytesValue getDefaultInstanceForType() {
                return BytesValue.getDefaultInstance();
            }

            /**
             * Works even when the value is unset, because buildPartial skips the required-field
             * check; mergeFrom then copies only what that snapshot marks as present.
             */
            public BytesValueBuilder copyBuilder() {
                return create().mergeFrom(buildPartial());
            }

            /**
             * Checks isInitialized on the built message, not on the builder, so the message also
             * caches the answer in its memo field.
             */
            public BytesValue buildChecked() {
                BytesValue message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message);
                }
                return message;
            }

            /**
             * Presence bits are rebuilt bit by bit. This layout matches the message, so builder
             * 0x1 gives message 0x1. The value is copied even when unset, keeping ByteString.EMPTY.
             */
            public BytesValue buildPartial() {
                BytesValue message = new BytesValue(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 0x00000001) {
                    to_bitField0 |= 0x00000001;
                }
                message.value = value;
                message.bitField0 = to_bitField0;
                return message;
            }

            /**
             * Returns early for the default instance since its presence bit is clear and nothing
             * would be copied. Otherwise a present value in other replaces this builder's value,
             * and an absent one leaves it as it is.
             */
            public BytesValueBuilder mergeFrom(BytesValue other) {
                if (other == BytesValue.getDefaultInstance()) {
                    return this;
                }
                if (other.hasValue()) {
                    setValue(other.getValue());
                }
                return this;
            }

            /**
             * Recomputed on every call instead of cached, since each setter or merge can change
             * the answer.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasValue()) {
                    return false;
                }
                return true;
            }

            /**
             * Reads tags until readTag returns 0 at the end of input or an unknown field reports
             * the end of an enclosing group. A tag is the field number shifted left three bits OR
             * the wire type, so 10 is field 1 with wire type 2, a length-delimited value.
             */
            @Override
            public BytesValueBuilder mergeFrom(CodedInputStream input,
                                               ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            return this;
                        }
                        default: {
                            // parseUnknownField handles the tag's value and returns true to go on;
                            // it returns false on an end-group tag, which ends this message's part
                            // of the stream.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            // If field 1 appears twice in the input, the later occurrence
                            // overwrites the earlier one.
                            bitField0 |= 0x00000001;
                            value = input.readBytes();
                            break;
                        }
                    }
                }
            }

            public boolean hasValue() {
                return (bitField0 & 0x00000001) == 0x00000001;
            }

            /**
             * Rejects null before touching state, so a failed call leaves both the bit and the old
             * value as they were. Setting ByteString.EMPTY still sets the bit and makes
             * isInitialized true.
             */
            public BytesValueBuilder setValue(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000001;
                this.value = value;
                return this;
            }

            private ByteString value;

            /**
             * Builder-side presence bits; bit 0x1 lines up with the message's bit 0x1, which
             * buildPartial relies on when it copies the bit across.
             */
            private int bitField0;

            private void initBuilder() {
                this.value = ByteString.EMPTY;
            }

        }

    }

    public interface RecordMessageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with six fields: bytes first, second and third as fields 1 to 3, int32 count and
     * flags as fields 4 and 5, and int64 timestamp as field 6. Presence bits 0x1 to 0x20 follow
     * the same order in both message and builder, and only the three bytes fields are required.
     */
    public static final class RecordMessage extends GeneratedMessageLite implements RecordMessageOrBuilder {

        private RecordMessage(RecordMessageBuilder builder) {
            super(builder);
        }

        /**
         * Default-instance constructor; fields stay unset until the static block runs initFields.
         */
        private RecordMessage(boolean noInit) {
        }

        private static final RecordMessage defaultInstance = new RecordMessage(true);

        static {
            defaultInstance.initFields();
        }

        public static RecordMessage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public RecordMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Bits 0x1, 0x2 and 0x4 mark first, second and third; 0x8, 0x10 and 0x20 mark count, flags
         * and timestamp.
         */
        private int bitField0;

        public boolean hasFirst() {
            return (bitField0 & 0x00000001) == 0x00000001;
        }

        private ByteString first;

        public ByteString getFirst() {
            return first;
        }

        public boolean hasSecond() {
            return (bitField0 & 0x00000002) == 0x00000002;
        }

        private ByteString second;

        public ByteString getSecond() {
            return second;
        }

        public boolean hasThird() {
            return (bitField0 & 0x00000004) == 0x00000004;
        }

        private ByteString third;

        public ByteString getThird() {
            return third;
        }

        public boolean hasCount() {
            return (bitField0 & 0x00000008) == 0x00000008;
        }

        private int count;

        /**
         * Returns 0 when unset, the same as an explicit zero; only hasCount tells the two apart.
         */
        public int getCount() {
            return count;
        }

        public boolean hasFlags() {
            return (bitField0 & 0x00000010) == 0x00000010;
        }

        private int flags;

        public int getFlags() {
            return flags;
        }

        public boolean hasTimestamp() {
            return (bitField0 & 0x00000020) == 0x00000020;
        }

        private long timestamp;

        /**
         * Returns 0L when unset; hasTimestamp distinguishes that from a stored zero.
         */
        public long getTimestamp() {
            return timestamp;
        }

        /**
         * Only the default instance needs this; messages from buildPartial receive every field
         * from the builder.
         */
        private void initFields() {
            first = ByteString.EMPTY;
            second = ByteString.EMPTY;
            third = ByteString.EMPTY;
            count = 0;
            flags = 0;
            timestamp = 0L;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Checks first, second and third in that order and caches the first failure. count, flags
         * and timestamp are optional, so a message with only the three bytes fields set passes.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (!hasFirst()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSecond()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasThird()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int ignore = getSerializedSize();
            if ((bitField0 & 0x00000001) == 0x00000001) {
                output.writeBytes(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                output.writeBytes(2, second);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                output.writeBytes(3, third);
            }
            if ((bitField0 & 0x00000008) == 0x00000008) {
                // int32 is written as a varint; a negative count is sign-extended to 64 bits and
                // takes ten varint bytes, so count -1 costs 1 + 10 = 11 bytes in all.
                output.writeInt32(4, count);
            }
            if ((bitField0 & 0x00000010) == 0x00000010) {
                // flags uses the same varint encoding as count, under tag 40.
                output.writeInt32(5, flags);
            }
            if ((bitField0 & 0x00000020) == 0x00000020) {
                // timestamp as an int64 varint under tag 48; when unset nothing is written at all,
                // not a zero.
                output.writeInt64(6, timestamp);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            // Starts at zero and adds only fields whose presence bit is set, in the same order
            // writeTo writes them, so the cached size matches the written length.
            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeBytesSize(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeBytesSize(2, second);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeBytesSize(3, third);
            }
            if ((bitField0 & 0x00000008) == 0x00000008) {
                // Tag byte plus varint: count 300 needs two varint bytes, so this adds 3; count
                // 100 adds 2.
                size += CodedOutputStream.computeInt32Size(4, count);
            }
            if ((bitField0 & 0x00000010) == 0x00000010) {
                size += CodedOutputStream.computeInt32Size(5, flags);
            }
            if ((bitField0 & 0x00000020) == 0x00000020) {
                // A timestamp of 1,000,000 fits in three varint bytes, being below 2^21, so this
                // adds 4; a negative timestamp adds 11.
                size += CodedOutputStream.computeInt64Size(6, timestamp);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses the whole array, then checks required fields. A missing first, second or third
         * raises InvalidProtocolBufferException.
         */
        public static RecordMessage parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            // Malformed wire data fails inside the inherited mergeFrom(byte[]) with
            // InvalidProtocolBufferException before buildParsed runs, so the required-field check
            // only ever sees input that parsed.
            return ((RecordMessageBuilder) newBuilder().mergeFrom(bytes)).buildParsed();
        }

        public static RecordMessageBuilder newBuilder() {
            return RecordMessageBuilder.create();
        }

        @Override
        public RecordMessageBuilder newBuilderForType() {
            return newBuilder();
        }

        public RecordMessageBuilder copyToBuilder() {
            return newBuilderFrom(this);
        }

        /**
         * Fields unset in message stay unset in the new builder, because mergeFrom copies by
         * presence bit rather than by value.
         */
        public static RecordMessageBuilder newBuilderFrom(RecordMessage message) {
            return newBuilder().mergeFrom(message);
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyToBuilder();
        }

        /**
         * Builder for RecordMessage; its bitField0 uses the same six bits as the message, so
         * buildPartial translates each bit to itself.
         */
        public static final class RecordMessageBuilder extends GeneratedMessageLite.Builder<RecordMessage, RecordMessageBuilder> implements RecordMessageOrBuilder {
            private RecordMessageBuilder() {
                initBuilder();
            }

            private static RecordMessageBuilder create() {
                return new RecordMessageBuilder();
            }

            /**
             * Delegates to buildChecked; a missing first, second or third raises the unchecked
             * UninitializedMessageException, unlike parseFrom's checked
             * InvalidProtocolBufferException.
             */
            @Override
            public MessageLite build() {
                return buildChecked();
            }

            @Override
            public RecordMessageBuilder clone() {
                return copyBuilder();
            }

            @Override
            public RecordMessage getDefaultInstanceForType() {
                return RecordMessage.getDefaultInstance();
            }

            /**
             * Snapshots via buildPartial, then merges into a fresh builder; the copy holds exactly
             * the fields marked present.
             */
            public RecordMessageBuilder copyBuilder() {
                return create().mergeFrom(buildPartial());
            }

            public RecordMessage buildChecked() {
                RecordMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message);
                }
                return message;
            }

            /**
             * Same test as buildChecked, but reported as InvalidProtocolBufferException for parseFrom.
             */
            private RecordMessage buildParsed() throws InvalidProtocolBufferException {
                RecordMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message).asInvalidProtocolBufferException();
                }
                return message;
            }

            /**
             * Copies all six values regardless of presence and sets each message bit only if the
             * matching builder bit is set. Example: a builder with first and count set has bits
             * 0x1 | 0x8 = 0x9, the message gets 0x9, and isInitialized on it is false because
             * second is missing.
             */
            public RecordMessage buildPartial() {
                RecordMessage message = new RecordMessage(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 0x00000001) {
                    to_bitField0 |= 0x00000001;
                }
                message.first = first;
                if ((from_bitField0 & 0x00000002) == 0x00000002) {
                    to_bitField0 |= 0x00000002;
                }
                message.second = second;
                if ((from_bitField0 & 0x00000004) == 0x00000004) {
                    to_bitField0 |= 0x00000004;
                }
                message.third = third;
                if ((from_bitField0 & 0x00000008) == 0x00000008) {
                    to_bitField0 |= 0x00000008;
                }
                message.count = count;
                if ((from_bitField0 & 0x00000010) == 0x00000010) {
                    to_bitField0 |= 0x00000010;
                }
                message.flags = flags;
                if ((from_bitField0 & 0x00000020) == 0x00000020) {
                    to_bitField0 |= 0x00000020;
                }
                message.timestamp = timestamp;
                message.bitField0 = to_bitField0;
                return message;
            }

            /**
             * Field by field, values present in other overwrite this builder's and absent ones
             * leave it unchanged. Example: this builder holds count 5 and flags 2, other holds
             * count 7 and timestamp 9; the result holds count 7, flags 2 and timestamp 9.
             */
            public RecordMessageBuilder mergeFrom(RecordMessage other) {
                if (other == RecordMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasFirst()) {
                    setFirst(other.getFirst());
                }
                if (other.hasSecond()) {
                    setSecond(other.getSecond());
                }
                if (other.hasThird()) {
                    setThird(other.getThird());
                }
                if (other.hasCount()) {
                    setCount(other.getCount());
                }
                if (other.hasFlags()) {
                    setFlags(other.getFlags());
                }
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasFirst()) {
                    return false;
                }
                if (!hasSecond()) {
                    return false;
                }
                if (!hasThird()) {
                    return false;
                }
                return true;
            }

            /**
             * Tags 10, 18 and 26 carry fields 1 to 3 as length-delimited bytes; 32, 40 and 48
             * carry fields 4 to 6 as varints, each being field number times 8 plus wire type 0, so
             * 5 × 8 = 40.
             */
            @Override
            public RecordMessageBuilder mergeFrom(CodedInputStream input,
                                                  ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            return this;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            bitField0 |= 0x00000001;
                            first = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0 |= 0x00000002;
                            second = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0 |= 0x00000004;
                            third = input.readBytes();
                            break;
                        }
                        // Only varint-encoded field 4 matches here; a field-4 entry sent with
                        // another wire type arrives under a different tag and goes to the default
                        // branch.
                        case 32: {
                            bitField0 |= 0x00000008;
                            count = input.readInt32();
                            break;
                        }
                        case 40: {
                            bitField0 |= 0x00000010;
                            flags = input.readInt32();
                            break;
                        }
                        case 48: {
                            bitField0 |= 0x00000020;
                            timestamp = input.readInt64();
                            break;
                        }
                    }
                }
            }

            public boolean hasFirst() {
                return (bitField0 & 0x00000001) == 0x00000001;
            }

            /**
             * Null is rejected before the bit is set, so a failed call changes nothing.
             */
            public RecordMessageBuilder setFirst(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000001;
                first = value;
                return this;
            }

            public boolean hasSecond() {
                return (bitField0 & 0x00000002) == 0x00000002;
            }

            public RecordMessageBuilder setSecond(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000002;
                second = value;
                return this;
            }

            public boolean hasThird() {
                return (bitField0 & 0x00000004) == 0x00000004;
            }

            public RecordMessageBuilder setThird(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000004;
                third = value;
                return this;
            }

            /**
             * A primitive needs no null check; setting 0 still marks count present, and it will
             * then be written.
             */
            public RecordMessageBuilder setCount(int value) {
                bitField0 |= 0x00000008;
                count = value;
                return this;
            }

            public RecordMessageBuilder setFlags(int value) {
                bitField0 |= 0x00000010;
                flags = value;
                return this;
            }

            public RecordMessageBuilder setTimestamp(long value) {
                bitField0 |= 0x00000020;
                timestamp = value;
                return this;
            }

            /**
             * Builder copies of the six fields. initBuilder sets the three ByteStrings to EMPTY;
             * the numeric ones start at Java's zero default.
             */
            private ByteString first;
            private ByteString second;
            private ByteString third;
            private int count;
            private int flags;
            private long timestamp;

            private int bitField0;

            private void initBuilder() {
                first = ByteString.EMPTY;
                second = ByteString.EMPTY;
                third = ByteString.EMPTY;
            }

        }

    }

    public interface HeaderMessageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with four required fields: bytes first and second as fields 1 and 2, int32 count as
     * field 3, and bytes third as field 4. Bits follow field numbers, not names: count holds bit
     * 0x4 and third holds bit 0x8.
     */
    public static final class HeaderMessage extends GeneratedMessageLite implements HeaderMessageOrBuilder {

        private HeaderMessage(HeaderMessageBuilder builder) {
            super(builder);
        }

        private HeaderMessage(boolean noInit) {
        }

        private static final HeaderMessage defaultInstance = new HeaderMessage(true);

        static {
            defaultInstance.initFields();
        }

        public static HeaderMessage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public HeaderMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        private int bitField0;

        public boolean hasFirst() {
            return (bitField0 & 0x00000001) == 0x00000001;
        }

        private ByteString first;

        public ByteString getFirst() {
            return first;
        }

        public boolean hasSecond() {
            return (bitField0 & 0x00000002) == 0x00000002;
        }

        private ByteString second;

        public ByteString getSecond() {
            return second;
        }

        public boolean hasCount() {
            return (bitField0 & 0x00000004) == 0x00000004;
        }

        private int count;

        public int getCount() {
            return count;
        }

        /**
         * Bit 0x8 pairs with field 4, so third is written and sized after count.
         */
        public boolean hasThird() {
            return (bitField0 & 0x00000008) == 0x00000008;
        }

        private ByteString third;

        public ByteString getThird() {
            return third;
        }

        private void initFields() {
            first = ByteString.EMPTY;
            second = ByteString.EMPTY;
            count = 0;
            third = ByteString.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Unlike RecordMessage, count is required here: a count explicitly set to 0 passes, while
         * an unset one fails even though getCount would also read 0.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (!hasFirst()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSecond()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCount()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasThird()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int ignore = getSerializedSize();
            if ((bitField0 & 0x00000001) == 0x00000001) {
                output.writeBytes(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                output.writeBytes(2, second);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                // Tag 24, field 3 as a varint; written before third because writeTo follows field
                // numbers.
                output.writeInt32(3, count);
            }
            if ((bitField0 & 0x00000008) == 0x00000008) {
                // Tag 34, field 4 as length-delimited bytes.
                output.writeBytes(4, third);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeBytesSize(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeBytesSize(2, second);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeInt32Size(3, count);
            }
            if ((bitField0 & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeBytesSize(4, third);
            }
            // Example total: first and second of 4 bytes each, count 1 and a 10-byte third give 6
            // + 6 + 2 + 12 = 26.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parsing this type goes through a builder: mergeFrom on the input, then buildChecked to
         * enforce the four required fields.
         */
        public static HeaderMessageBuilder newBuilder() {
            return HeaderMessageBuilder.create();
        }

        @Override
        public HeaderMessageBuilder newBuilderForType() {
            return newBuilder();
        }

        public HeaderMessageBuilder copyToBuilder() {
            return newBuilderFrom(this);
        }

        public static HeaderMessageBuilder newBuilderFrom(HeaderMessage message) {
            return newBuilder().mergeFrom(message);
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyToBuilder();
        }

        /**
         * Builder for HeaderMessage with bits in the same layout as the message.
         */
        public static final class HeaderMessageBuilder extends GeneratedMessageLite.Builder<HeaderMessage, HeaderMessageBuilder> implements HeaderMessageOrBuilder {
            private HeaderMessageBuilder() {
                initBuilder();
            }

            private static HeaderMessageBuilder create() {
                return new HeaderMessageBuilder();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            @Override
            public HeaderMessageBuilder clone() {
                return copyBuilder();
            }

            @Override
            public HeaderMessage getDefaultInstanceForType() {
                return HeaderMessage.getDefaultInstance();
            }

            public HeaderMessageBuilder copyBuilder() {
                return create().mergeFrom(buildPartial());
            }

            public HeaderMessage buildChecked() {
                HeaderMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message);
                }
                return message;
            }

            /**
             * Bit n maps to bit n; with all four fields set the builder's 0xF becomes the
             * message's 0xF.
             */
            public HeaderMessage buildPartial() {
                HeaderMessage message = new HeaderMessage(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 0x00000001) {
                    to_bitField0 |= 0x00000001;
                }
                message.first = first;
                if ((from_bitField0 & 0x00000002) == 0x00000002) {
                    to_bitField0 |= 0x00000002;
                }
                message.second = second;
                if ((from_bitField0 & 0x00000004) == 0x00000004) {
                    to_bitField0 |= 0x00000004;
                }
                message.count = count;
                if ((from_bitField0 & 0x00000008) == 0x00000008) {
                    to_bitField0 |= 0x00000008;
                }
                message.third = third;
                message.bitField0 = to_bitField0;
                return message;
            }

            /**
             * Copies count only when other has it, so an unset count in other, which reads as 0,
             * never overwrites a count set here.
             */
            public HeaderMessageBuilder mergeFrom(HeaderMessage other) {
                if (other == HeaderMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasFirst()) {
                    setFirst(other.getFirst());
                }
                if (other.hasSecond()) {
                    setSecond(other.getSecond());
                }
                if (other.hasCount()) {
                    setCount(other.getCount());
                }
                if (other.hasThird()) {
                    setThird(other.getThird());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasFirst()) {
                    return false;
                }
                if (!hasSecond()) {
                    return false;
                }
                if (!hasCount()) {
                    return false;
                }
                if (!hasThird()) {
                    return false;
                }
                return true;
            }

            /**
             * Recognises tags 10, 18, 24 and 34; 24 is field 3 as a varint and 34 is field 4 as
             * length-delimited bytes.
             */
            @Override
            public HeaderMessageBuilder mergeFrom(CodedInputStream input,
                                                  ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            return this;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            bitField0 |= 0x00000001;
                            first = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0 |= 0x00000002;
                            second = input.readBytes();
                            break;
                        }
                        case 24: {
                            bitField0 |= 0x00000004;
                            count = input.readInt32();
                            break;
                        }
                        case 34: {
                            bitField0 |= 0x00000008;
                            third = input.readBytes();
                            break;
                        }
                    }
                }
            }

            public boolean hasFirst() {
                return (bitField0 & 0x00000001) == 0x00000001;
            }

            public HeaderMessageBuilder setFirst(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000001;
                first = value;
                return this;
            }

            public boolean hasSecond() {
                return (bitField0 & 0x00000002) == 0x00000002;
            }

            public HeaderMessageBuilder setSecond(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000002;
                second = value;
                return this;
            }

            public boolean hasCount() {
                return (bitField0 & 0x00000004) == 0x00000004;
            }

            /**
             * Marks bit 0x4 even for 0, which isInitialized needs since count is required.
             */
            public HeaderMessageBuilder setCount(int value) {
                bitField0 |= 0x00000004;
                count = value;
                return this;
            }

            public boolean hasThird() {
                return (bitField0 & 0x00000008) == 0x00000008;
            }

            public HeaderMessageBuilder setThird(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000008;
                third = value;
                return this;
            }

            /**
             * initBuilder covers the ByteStrings; count starts at Java's zero.
             */
            private ByteString first;
            private ByteString second;
            private int count;
            private ByteString third;

            private int bitField0;

            private void initBuilder() {
                first = ByteString.EMPTY;
                second = ByteString.EMPTY;
                third = ByteString.EMPTY;
            }

        }

    }

    public interface ThreeBytesMessageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with three required bytes fields, numbers 1 to 3, at bits 0x1, 0x2 and 0x4. A built
     * instance writes at most three length-delimited records.
     */
    public static final class ThreeBytesMessage extends GeneratedMessageLite implements ThreeBytesMessageOrBuilder {

        private ThreeBytesMessage(ThreeBytesMessageBuilder builder) {
            super(builder);
        }

        private ThreeBytesMessage(boolean noInit) {
        }

        private static final ThreeBytesMessage defaultInstance = new ThreeBytesMessage(true);

        static {
            defaultInstance.initFields();
        }

        public static ThreeBytesMessage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ThreeBytesMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        private int bitField0;

        public boolean hasFirst() {
            return (bitField0 & 0x00000001) == 0x00000001;
        }

        private ByteString first;

        public ByteString getFirst() {
            return first;
        }

        public boolean hasSecond() {
            return (bitField0 & 0x00000002) == 0x00000002;
        }

        private ByteString second;

        public ByteString getSecond() {
            return second;
        }

        public boolean hasThird() {
            return (bitField0 & 0x00000004) == 0x00000004;
        }

        private ByteString third;

        public ByteString getThird() {
            return third;
        }

        private void initFields() {
            first = ByteString.EMPTY;
            second = ByteString.EMPTY;
            third = ByteString.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Fails on the first missing field in the order first, second, third and caches that
         * result.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (!hasFirst()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSecond()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasThird()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int ignore = getSerializedSize();
            if ((bitField0 & 0x00000001) == 0x00000001) {
                output.writeBytes(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                output.writeBytes(2, second);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                // Tag 26, field 3 with wire type 2.
                output.writeBytes(3, third);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeBytesSize(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeBytesSize(2, second);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                // With each field holding 2 bytes the total is 3 × (1 + 1 + 2) = 12.
                size += CodedOutputStream.computeBytesSize(3, third);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parsing goes through this builder's mergeFrom followed by buildChecked.
         */
        public static ThreeBytesMessageBuilder newBuilder() {
            return ThreeBytesMessageBuilder.create();
        }

        @Override
        public ThreeBytesMessageBuilder newBuilderForType() {
            return newBuilder();
        }

        public ThreeBytesMessageBuilder copyToBuilder() {
            return newBuilderFrom(this);
        }

        public static ThreeBytesMessageBuilder newBuilderFrom(ThreeBytesMessage message) {
            return newBuilder().mergeFrom(message);
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyToBuilder();
        }

        public static final class ThreeBytesMessageBuilder extends GeneratedMessageLite.Builder<ThreeBytesMessage, ThreeBytesMessageBuilder> implements ThreeBytesMessageOrBuilder {
            private ThreeBytesMessageBuilder() {
                initBuilder();
            }

            private static ThreeBytesMessageBuilder create() {
                return new ThreeBytesMessageBuilder();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            @Override
            public ThreeBytesMessageBuilder clone() {
                return copyBuilder();
            }

            @Override
            public ThreeBytesMessage getDefaultInstanceForType() {
                return ThreeBytesMessage.getDefaultInstance();
            }

            /**
             * Snapshot then merge: only fields marked present in the partial build are copied into
             * the new builder.
             */
            public ThreeBytesMessageBuilder copyBuilder() {
                return create().mergeFrom(buildPartial());
            }

            public ThreeBytesMessage buildChecked() {
                ThreeBytesMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message);
                }
                return message;
            }

            /**
             * Copies the three values even when unset, keeping their ByteString.EMPTY, while only
             * set bits reach the message.
             */
            public ThreeBytesMessage buildPartial() {
                ThreeBytesMessage message = new ThreeBytesMessage(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 0x00000001) {
                    to_bitField0 |= 0x00000001;
                }
                message.first = first;
                if ((from_bitField0 & 0x00000002) == 0x00000002) {
                    to_bitField0 |= 0x00000002;
                }
                message.second = second;
                if ((from_bitField0 & 0x00000004) == 0x00000004) {
                    to_bitField0 |= 0x00000004;
                }
                message.third = third;
                message.bitField0 = to_bitField0;
                return message;
            }

            /**
             * An empty ByteString set on other is still copied, because the test is the presence
             * bit and not the content.
             */
            public ThreeBytesMessageBuilder mergeFrom(ThreeBytesMessage other) {
                if (other == ThreeBytesMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasFirst()) {
                    setFirst(other.getFirst());
                }
                if (other.hasSecond()) {
                    setSecond(other.getSecond());
                }
                if (other.hasThird()) {
                    setThird(other.getThird());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasFirst()) {
                    return false;
                }
                if (!hasSecond()) {
                    return false;
                }
                if (!hasThird()) {
                    return false;
                }
                return true;
            }

            /**
             * Tags 10, 18 and 26 are fields 1 to 3, each length-delimited; any other tag is passed
             * to parseUnknownField.
             */
            @Override
            public ThreeBytesMessageBuilder mergeFrom(CodedInputStream input,
                                                      ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            return this;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            bitField0 |= 0x00000001;
                            first = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0 |= 0x00000002;
                            second = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0 |= 0x00000004;
                            third = input.readBytes();
                            break;
                        }
                    }
                }
            }

            public boolean hasFirst() {
                return (bitField0 & 0x00000001) == 0x00000001;
            }

            /**
             * Null is refused before the bit is set; an empty ByteString is accepted and counts as
             * set.
             */
            public ThreeBytesMessageBuilder setFirst(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000001;
                first = value;
                return this;
            }

            public boolean hasSecond() {
                return (bitField0 & 0x00000002) == 0x00000002;
            }

            public ThreeBytesMessageBuilder setSecond(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000002;
                second = value;
                return this;
            }

            public boolean hasThird() {
                return (bitField0 & 0x00000004) == 0x00000004;
            }

            public ThreeBytesMessageBuilder setThird(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000004;
                third = value;
                return this;
            }

            private ByteString first;
            private ByteString second;
            private ByteString third;

            private int bitField0;

            private void initBuilder() {
                first = ByteString.EMPTY;
                second = ByteString.EMPTY;
                third = ByteString.EMPTY;
            }

        }

    }

    public interface CompositeMessageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with six fields, all required: bytes first and second (1, 2), int32 count (3), bytes
     * third and fourth (4, 5) and int64 timestamp (6), at bits 0x1 to 0x20 in field order.
     */
    public static final class CompositeMessage extends GeneratedMessageLite implements CompositeMessageOrBuilder {

        private CompositeMessage(CompositeMessageBuilder builder) {
            super(builder);
        }

        private CompositeMessage(boolean noInit) {
        }

        private static final CompositeMessage defaultInstance = new CompositeMessage(true);

        static {
            defaultInstance.initFields();
        }

        public static CompositeMessage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public CompositeMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        private int bitField0;

        public boolean hasFirst() {
            return (bitField0 & 0x00000001) == 0x00000001;
        }

        private ByteString first;

        public ByteString getFirst() {
            return first;
        }

        public boolean hasSecond() {
            return (bitField0 & 0x00000002) == 0x00000002;
        }

        private ByteString second;

        public ByteString getSecond() {
            return second;
        }

        public boolean hasCount() {
            return (bitField0 & 0x00000004) == 0x00000004;
        }

        private int count;

        public int getCount() {
            return count;
        }

        public boolean hasThird() {
            return (bitField0 & 0x00000008) == 0x00000008;
        }

        private ByteString third;

        public ByteString getThird() {
            return third;
        }

        public boolean hasFourth() {
            return (bitField0 & 0x00000010) == 0x00000010;
        }

        private ByteString fourth;

        public ByteString getFourth() {
            return fourth;
        }

        public boolean hasTimestamp() {
            return (bitField0 & 0x00000020) == 0x00000020;
        }

        private long timestamp;

        public long getTimestamp() {
            return timestamp;
        }

        private void initFields() {
            first = ByteString.EMPTY;
            second = ByteString.EMPTY;
            count = 0;
            third = ByteString.EMPTY;
            fourth = ByteString.EMPTY;
            timestamp = 0L;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * All six must be present, numeric ones included, so a message built without a timestamp
         * fails even though getTimestamp would read 0.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (!hasFirst()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSecond()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCount()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasThird()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasFourth()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasTimestamp()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int ignore = getSerializedSize();
            if ((bitField0 & 0x00000001) == 0x00000001) {
                output.writeBytes(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                output.writeBytes(2, second);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                // Tag 24, the varint form of field 3.
                output.writeInt32(3, count);
            }
            if ((bitField0 & 0x00000008) == 0x00000008) {
                output.writeBytes(4, third);
            }
            if ((bitField0 & 0x00000010) == 0x00000010) {
                output.writeBytes(5, fourth);
            }
            if ((bitField0 & 0x00000020) == 0x00000020) {
                // Tag 48, field 6 as a varint.
                output.writeInt64(6, timestamp);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeBytesSize(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeBytesSize(2, second);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeInt32Size(3, count);
            }
            if ((bitField0 & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeBytesSize(4, third);
            }
            if ((bitField0 & 0x00000010) == 0x00000010) {
                size += CodedOutputStream.computeBytesSize(5, fourth);
            }
            if ((bitField0 & 0x00000020) == 0x00000020) {
                size += CodedOutputStream.computeInt64Size(6, timestamp);
            }
            // Example: 1-byte first, second, third and fourth, count 1 and timestamp 1 total 4 × 3
            // + 2 + 2 = 16.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses, then fails with InvalidProtocolBufferException if any of the six fields is missing.
         */
        public static CompositeMessage parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            // Malformed bytes fail inside mergeFrom itself; only well-formed input reaches the
            // field check in buildParsed.
            return ((CompositeMessageBuilder) newBuilder().mergeFrom(bytes)).buildParsed();
        }

        public static CompositeMessageBuilder newBuilder() {
            return CompositeMessageBuilder.create();
        }

        @Override
        public CompositeMessageBuilder newBuilderForType() {
            return newBuilder();
        }

        public CompositeMessageBuilder copyToBuilder() {
            return newBuilderFrom(this);
        }

        public static CompositeMessageBuilder newBuilderFrom(CompositeMessage message) {
            return newBuilder().mergeFrom(message);
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyToBuilder();
        }

        /**
         * Builder for CompositeMessage; bits 0x1 to 0x20 match the message one to one.
         */
        public static final class CompositeMessageBuilder extends GeneratedMessageLite.Builder<CompositeMessage, CompositeMessageBuilder> implements CompositeMessageOrBuilder {
            private CompositeMessageBuilder() {
                initBuilder();
            }

            private static CompositeMessageBuilder create() {
                return new CompositeMessageBuilder();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            @Override
            public CompositeMessageBuilder clone() {
                return copyBuilder();
            }

            @Override
            public CompositeMessage getDefaultInstanceForType() {
                return CompositeMessage.getDefaultInstance();
            }

            public CompositeMessageBuilder copyBuilder() {
                return create().mergeFrom(buildPartial());
            }

            public CompositeMessage buildChecked() {
                CompositeMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message);
                }
                return message;
            }

            /**
             * Used by parseFrom; the same check as buildChecked, but the unchecked
             * UninitializedMessageException is converted so parseFrom can declare
             * InvalidProtocolBufferException.
             */
            private CompositeMessage buildParsed() throws InvalidProtocolBufferException {
                CompositeMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message).asInvalidProtocolBufferException();
                }
                return message;
            }

            /**
             * All six values are copied unconditionally; a builder with every field set has bits
             * 0x3F and the message gets 0x3F.
             */
            public CompositeMessage buildPartial() {
                CompositeMessage message = new CompositeMessage(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 0x00000001) {
                    to_bitField0 |= 0x00000001;
                }
                message.first = first;
                if ((from_bitField0 & 0x00000002) == 0x00000002) {
                    to_bitField0 |= 0x00000002;
                }
                message.second = second;
                if ((from_bitField0 & 0x00000004) == 0x00000004) {
                    to_bitField0 |= 0x00000004;
                }
                message.count = count;
                if ((from_bitField0 & 0x00000008) == 0x00000008) {
                    to_bitField0 |= 0x00000008;
                }
                message.third = third;
                if ((from_bitField0 & 0x00000010) == 0x00000010) {
                    to_bitField0 |= 0x00000010;
                }
                message.fourth = fourth;
                if ((from_bitField0 & 0x00000020) == 0x00000020) {
                    to_bitField0 |= 0x00000020;
                }
                message.timestamp = timestamp;
                message.bitField0 = to_bitField0;
                return message;
            }

            /**
             * Each field present in other overwrites this builder's value, including numeric
             * fields explicitly set to 0.
             */
            public CompositeMessageBuilder mergeFrom(CompositeMessage other) {
                if (other == CompositeMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasFirst()) {
                    setFirst(other.getFirst());
                }
                if (other.hasSecond()) {
                    setSecond(other.getSecond());
                }
                if (other.hasCount()) {
                    setCount(other.getCount());
                }
                if (other.hasThird()) {
                    setThird(other.getThird());
                }
                if (other.hasFourth()) {
                    setFourth(other.getFourth());
                }
                if (other.hasTimestamp()) {
                    setTimestamp(other.getTimestamp());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasFirst()) {
                    return false;
                }
                if (!hasSecond()) {
                    return false;
                }
                if (!hasCount()) {
                    return false;
                }
                if (!hasThird()) {
                    return false;
                }
                if (!hasFourth()) {
                    return false;
                }
                if (!hasTimestamp()) {
                    return false;
                }
                return true;
            }

            /**
             * Tags 10, 18, 24, 34, 42 and 48 map to fields 1 to 6; 42 is field 5 (5 × 8 + 2) and
             * 48 is field 6 as a varint.
             */
            @Override
            public CompositeMessageBuilder mergeFrom(CodedInputStream input,
                                                     ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            return this;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            bitField0 |= 0x00000001;
                            first = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0 |= 0x00000002;
                            second = input.readBytes();
                            break;
                        }
                        case 24: {
                            bitField0 |= 0x00000004;
                            count = input.readInt32();
                            break;
                        }
                        case 34: {
                            bitField0 |= 0x00000008;
                            third = input.readBytes();
                            break;
                        }
                        case 42: {
                            bitField0 |= 0x00000010;
                            fourth = input.readBytes();
                            break;
                        }
                        case 48: {
                            bitField0 |= 0x00000020;
                            timestamp = input.readInt64();
                            break;
                        }
                    }
                }
            }

            public boolean hasFirst() {
                return (bitField0 & 0x00000001) == 0x00000001;
            }

            public CompositeMessageBuilder setFirst(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000001;
                first = value;
                return this;
            }

            public boolean hasSecond() {
                return (bitField0 & 0x00000002) == 0x00000002;
            }

            public CompositeMessageBuilder setSecond(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000002;
                second = value;
                return this;
            }

            public boolean hasCount() {
                return (bitField0 & 0x00000004) == 0x00000004;
            }

            public CompositeMessageBuilder setCount(int value) {
                bitField0 |= 0x00000004;
                count = value;
                return this;
            }

            public boolean hasThird() {
                return (bitField0 & 0x00000008) == 0x00000008;
            }

            public CompositeMessageBuilder setThird(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000008;
                third = value;
                return this;
            }

            public boolean hasFourth() {
                return (bitField0 & 0x00000010) == 0x00000010;
            }

            public CompositeMessageBuilder setFourth(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000010;
                fourth = value;
                return this;
            }

            public boolean hasTimestamp() {
                return (bitField0 & 0x00000020) == 0x00000020;
            }

            /**
             * Marks bit 0x20 even for 0L, which the required-field check needs.
             */
            public CompositeMessageBuilder setTimestamp(long value) {
                bitField0 |= 0x00000020;
                timestamp = value;
                return this;
            }

            /**
             * Builder copies of the six fields; initBuilder sets the four ByteStrings, while count
             * and timestamp start at zero.
             */
            private ByteString first;
            private ByteString second;
            private int count;
            private ByteString third;
            private ByteString fourth;
            private long timestamp;

            private int bitField0;

            private void initBuilder() {
                first = ByteString.EMPTY;
                second = ByteString.EMPTY;
                third = ByteString.EMPTY;
                fourth = ByteString.EMPTY;
            }

        }

    }

    public interface TaggedMessageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Same layout as ThreeBytesMessage: three required bytes fields 1 to 3 at bits 0x1, 0x2 and
     * 0x4, plus a static parseFrom.
     */
    public static final class TaggedMessage extends GeneratedMessageLite implements TaggedMessageOrBuilder {

        private TaggedMessage(TaggedMessageBuilder builder) {
            super(builder);
        }

        private TaggedMessage(boolean noInit) {
        }

        private static final TaggedMessage defaultInstance = new TaggedMessage(true);

        static {
            defaultInstance.initFields();
        }

        public static TaggedMessage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public TaggedMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        private int bitField0;

        public boolean hasFirst() {
            return (bitField0 & 0x00000001) == 0x00000001;
        }

        private ByteString first;

        public ByteString getFirst() {
            return first;
        }

        public boolean hasSecond() {
            return (bitField0 & 0x00000002) == 0x00000002;
        }

        private ByteString second;

        public ByteString getSecond() {
            return second;
        }

        public boolean hasThird() {
            return (bitField0 & 0x00000004) == 0x00000004;
        }

        private ByteString third;

        public ByteString getThird() {
            return third;
        }

        private void initFields() {
            first = ByteString.EMPTY;
            second = ByteString.EMPTY;
            third = ByteString.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Checks first, second, third in order; the first miss is cached as 0 and later calls
         * return it at once.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (!hasFirst()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSecond()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasThird()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int ignore = getSerializedSize();
            if ((bitField0 & 0x00000001) == 0x00000001) {
                output.writeBytes(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                output.writeBytes(2, second);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                output.writeBytes(3, third);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeBytesSize(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeBytesSize(2, second);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeBytesSize(3, third);
            }
            memoizedSerializedSize = size;
            // Example: three 5-byte fields give 3 × (1 + 1 + 5) = 21.
            return size;
        }

        /**
         * Parses, then fails with InvalidProtocolBufferException if any field is missing.
         */
        public static TaggedMessage parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            // Fields 1 to 3 are the only ones read into this type; any other tag in the input goes
            // to parseUnknownField.
            return ((TaggedMessageBuilder) newBuilder().mergeFrom(bytes)).buildParsed();
        }

        public static TaggedMessageBuilder newBuilder() {
            return TaggedMessageBuilder.create();
        }

        @Override
        public TaggedMessageBuilder newBuilderForType() {
            return newBuilder();
        }

        public TaggedMessageBuilder copyToBuilder() {
            return newBuilderFrom(this);
        }

        public static TaggedMessageBuilder newBuilderFrom(TaggedMessage message) {
            return newBuilder().mergeFrom(message);
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyToBuilder();
        }

        /**
         * Builder for TaggedMessage; bits 0x1, 0x2 and 0x4 match the message's.
         */
        public static final class TaggedMessageBuilder extends GeneratedMessageLite.Builder<TaggedMessage, TaggedMessageBuilder> implements TaggedMessageOrBuilder {
            private TaggedMessageBuilder() {
                initBuilder();
            }

            private static TaggedMessageBuilder create() {
                return new TaggedMessageBuilder();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            @Override
            public TaggedMessageBuilder clone() {
                return copyBuilder();
            }

            @Override
            public TaggedMessage getDefaultInstanceForType() {
                return TaggedMessage.getDefaultInstance();
            }

            public TaggedMessageBuilder copyBuilder() {
                return create().mergeFrom(buildPartial());
            }

            public TaggedMessage buildChecked() {
                TaggedMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message);
                }
                return message;
            }

            /**
             * Reached through parseFrom; converts a missing-field failure into the checked type
             * parseFrom declares.
             */
            private TaggedMessage buildParsed() throws InvalidProtocolBufferException {
                TaggedMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message).asInvalidProtocolBufferException();
                }
                return message;
            }

            /**
             * Presence bits copy straight across; values are copied whether set or not.
             */
            public TaggedMessage buildPartial() {
                TaggedMessage message = new TaggedMessage(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 0x00000001) {
                    to_bitField0 |= 0x00000001;
                }
                message.first = first;
                if ((from_bitField0 & 0x00000002) == 0x00000002) {
                    to_bitField0 |= 0x00000002;
                }
                message.second = second;
                if ((from_bitField0 & 0x00000004) == 0x00000004) {
                    to_bitField0 |= 0x00000004;
                }
                message.third = third;
                message.bitField0 = to_bitField0;
                return message;
            }

            public TaggedMessageBuilder mergeFrom(TaggedMessage other) {
                if (other == TaggedMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasFirst()) {
                    setFirst(other.getFirst());
                }
                if (other.hasSecond()) {
                    setSecond(other.getSecond());
                }
                if (other.hasThird()) {
                    setThird(other.getThird());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasFirst()) {
                    return false;
                }
                if (!hasSecond()) {
                    return false;
                }
                if (!hasThird()) {
                    return false;
                }
                return true;
            }

            /**
             * Tags 10, 18 and 26 fill fields 1 to 3; a repeated tag overwrites the earlier value.
             */
            @Override
            public TaggedMessageBuilder mergeFrom(CodedInputStream input,
                                                  ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            return this;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            bitField0 |= 0x00000001;
                            first = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0 |= 0x00000002;
                            second = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0 |= 0x00000004;
                            third = input.readBytes();
                            break;
                        }
                    }
                }
            }

            public boolean hasFirst() {
                return (bitField0 & 0x00000001) == 0x00000001;
            }

            public TaggedMessageBuilder setFirst(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000001;
                first = value;
                return this;
            }

            public boolean hasSecond() {
                return (bitField0 & 0x00000002) == 0x00000002;
            }

            public TaggedMessageBuilder setSecond(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000002;
                second = value;
                return this;
            }

            public boolean hasThird() {
                return (bitField0 & 0x00000004) == 0x00000004;
            }

            /**
             * Null is refused before the bit changes, so a failed call leaves the builder as it
             * was.
             */
            public TaggedMessageBuilder setThird(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000004;
                third = value;
                return this;
            }

            private ByteString first;
            private ByteString second;
            private ByteString third;

            private int bitField0;

            private void initBuilder() {
                first = ByteString.EMPTY;
                second = ByteString.EMPTY;
                third = ByteString.EMPTY;
            }

        }

    }

    public interface ChainMessageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Same three-required-bytes layout as TaggedMessage, with fields 1 to 3 at bits 0x1, 0x2 and
     * 0x4 and a static parseFrom.
     */
    public static final class ChainMessage extends GeneratedMessageLite implements ChainMessageOrBuilder {

        private ChainMessage(ChainMessageBuilder builder) {
            super(builder);
        }

        private ChainMessage(boolean noInit) {
        }

        private static final ChainMessage defaultInstance = new ChainMessage(true);

        static {
            defaultInstance.initFields();
        }

        public static ChainMessage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ChainMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        private int bitField0;

        public boolean hasFirst() {
            return (bitField0 & 0x00000001) == 0x00000001;
        }

        private ByteString first;

        public ByteString getFirst() {
            return first;
        }

        public boolean hasSecond() {
            return (bitField0 & 0x00000002) == 0x00000002;
        }

        private ByteString second;

        public ByteString getSecond() {
            return second;
        }

        public boolean hasThird() {
            return (bitField0 & 0x00000004) == 0x00000004;
        }

        private ByteString third;

        public ByteString getThird() {
            return third;
        }

        private void initFields() {
            first = ByteString.EMPTY;
            second = ByteString.EMPTY;
            third = ByteString.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * first, second and third are checked in order and the result is cached after the first
         * call.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (!hasFirst()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSecond()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasThird()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int ignore = getSerializedSize();
            if ((bitField0 & 0x00000001) == 0x00000001) {
                output.writeBytes(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                output.writeBytes(2, second);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                output.writeBytes(3, third);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeBytesSize(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeBytesSize(2, second);
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                // Example: first of 10 bytes, second of 130 bytes and an empty third give 12 + 133
                // + 2 = 147, the 130-byte length taking two varint bytes.
                size += CodedOutputStream.computeBytesSize(3, third);
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses, then fails with InvalidProtocolBufferException if any field is missing.
         */
        public static ChainMessage parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            // Malformed input fails during mergeFrom; a well-formed array missing a field fails in
            // buildParsed.
            return ((ChainMessageBuilder) newBuilder().mergeFrom(bytes)).buildParsed();
        }

        public static ChainMessageBuilder newBuilder() {
            return ChainMessageBuilder.create();
        }

        @Override
        public ChainMessageBuilder newBuilderForType() {
            return newBuilder();
        }

        public ChainMessageBuilder copyToBuilder() {
            return newBuilderFrom(this);
        }

        public static ChainMessageBuilder newBuilderFrom(ChainMessage message) {
            return newBuilder().mergeFrom(message);
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyToBuilder();
        }

        public static final class ChainMessageBuilder extends GeneratedMessageLite.Builder<ChainMessage, ChainMessageBuilder> implements ChainMessageOrBuilder {
            private ChainMessageBuilder() {
                initBuilder();
            }

            private static ChainMessageBuilder create() {
                return new ChainMessageBuilder();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            @Override
            public ChainMessageBuilder clone() {
                return copyBuilder();
            }

            @Override
            public ChainMessage getDefaultInstanceForType() {
                return ChainMessage.getDefaultInstance();
            }

            public ChainMessageBuilder copyBuilder() {
                return create().mergeFrom(buildPartial());
            }

            public ChainMessage buildChecked() {
                ChainMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message);
                }
                return message;
            }

            /**
             * Same test as buildChecked, reported as the checked InvalidProtocolBufferException
             * for parseFrom.
             */
            private ChainMessage buildParsed() throws InvalidProtocolBufferException {
                ChainMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message).asInvalidProtocolBufferException();
                }
                return message;
            }

            /**
             * Bits 0x1, 0x2 and 0x4 copy across unchanged; the three values are copied even when
             * unset.
             */
            public ChainMessage buildPartial() {
                ChainMessage message = new ChainMessage(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 0x00000001) {
                    to_bitField0 |= 0x00000001;
                }
                message.first = first;
                if ((from_bitField0 & 0x00000002) == 0x00000002) {
                    to_bitField0 |= 0x00000002;
                }
                message.second = second;
                if ((from_bitField0 & 0x00000004) == 0x00000004) {
                    to_bitField0 |= 0x00000004;
                }
                message.third = third;
                message.bitField0 = to_bitField0;
                return message;
            }

            /**
             * The identity test with the default instance skips a merge that would copy nothing.
             */
            public ChainMessageBuilder mergeFrom(ChainMessage other) {
                if (other == ChainMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasFirst()) {
                    setFirst(other.getFirst());
                }
                if (other.hasSecond()) {
                    setSecond(other.getSecond());
                }
                if (other.hasThird()) {
                    setThird(other.getThird());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasFirst()) {
                    return false;
                }
                if (!hasSecond()) {
                    return false;
                }
                if (!hasThird()) {
                    return false;
                }
                return true;
            }

            /**
             * Only tags 10, 18 and 26 are recognised; everything else goes to parseUnknownField.
             */
            @Override
            public ChainMessageBuilder mergeFrom(CodedInputStream input,
                                                 ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            return this;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            bitField0 |= 0x00000001;
                            first = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0 |= 0x00000002;
                            second = input.readBytes();
                            break;
                        }
                        case 26: {
                            bitField0 |= 0x00000004;
                            third = input.readBytes();
                            break;
                        }
                    }
                }
            }

            public boolean hasFirst() {
                return (bitField0 & 0x00000001) == 0x00000001;
            }

            public ChainMessageBuilder setFirst(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000001;
                first = value;
                return this;
            }

            public boolean hasSecond() {
                return (bitField0 & 0x00000002) == 0x00000002;
            }

            public ChainMessageBuilder setSecond(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000002;
                second = value;
                return this;
            }

            public boolean hasThird() {
                return (bitField0 & 0x00000004) == 0x00000004;
            }

            public ChainMessageBuilder setThird(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000004;
                third = value;
                return this;
            }

            /**
             * initBuilder sets all three to ByteString.EMPTY, so getters on a message built from
             * an untouched builder never return null.
             */
            private ByteString first;
            private ByteString second;
            private ByteString third;

            private int bitField0;

            private void initBuilder() {
                first = ByteString.EMPTY;
                second = ByteString.EMPTY;
                third = ByteString.EMPTY;
            }

        }

    }

    public interface ListMessageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with bytes first and second (fields 1, 2), repeated bytes items and extras (3, 4),
     * int64 sequenceNumber (5) and bytes payload (6). Presence bits exist only for the four
     * singular fields: 0x1 first, 0x2 second, 0x4 sequenceNumber, 0x8 payload; the lists carry no
     * bit, and an empty list means no entries.
     */
    public static final class ListMessage extends GeneratedMessageLite implements ListMessageOrBuilder {

        private ListMessage(ListMessageBuilder builder) {
            super(builder);
        }

        private ListMessage(boolean noInit) {
        }

        private static final ListMessage defaultInstance = new ListMessage(true);

        static {
            defaultInstance.initFields();
        }

        public static ListMessage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ListMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        private int bitField0;

        public boolean hasFirst() {
            return (bitField0 & 0x00000001) == 0x00000001;
        }

        private ByteString first;

        public ByteString getFirst() {
            return first;
        }

        public boolean hasSecond() {
            return (bitField0 & 0x00000002) == 0x00000002;
        }

        private ByteString second;

        public ByteString getSecond() {
            return second;
        }

        /**
         * In a built message this is the shared empty list, an unmodifiable wrapper from
         * buildPartial, or a list adopted by mergeFrom from another message, so callers of
         * getItems cannot add to it and the builder copies before changing it.
         */
        private java.util.List<ByteString> items;

        public java.util.List<ByteString> getItems() {
            return items;
        }

        private java.util.List<ByteString> extras;

        public java.util.List<ByteString> getExtras() {
            return extras;
        }

        /**
         * Message bit 0x4, which buildPartial sets from builder bit 0x10.
         */
        public boolean hasSequenceNumber() {
            return (bitField0 & 0x00000004) == 0x00000004;
        }

        private long sequenceNumber;

        public long getSequenceNumber() {
            return sequenceNumber;
        }

        /**
         * Message bit 0x8, set from builder bit 0x20.
         */
        public boolean hasPayload() {
            return (bitField0 & 0x00000008) == 0x00000008;
        }

        private ByteString payload;

        public ByteString getPayload() {
            return payload;
        }

        private void initFields() {
            first = ByteString.EMPTY;
            second = ByteString.EMPTY;
            items = Collections.<ByteString>emptyList();
            extras = Collections.<ByteString>emptyList();
            sequenceNumber = 0L;
            payload = ByteString.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        /**
         * Lists are not checked, so empty items and extras pass; first, second, sequenceNumber and
         * payload must all be present.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (!hasFirst()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSecond()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasSequenceNumber()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasPayload()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int ignore = getSerializedSize();
            if ((bitField0 & 0x00000001) == 0x00000001) {
                output.writeBytes(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                output.writeBytes(2, second);
            }
            // One tag-26 record per element, in list order; an empty list writes nothing.
            for (int i = 0; i < items.size(); i++) {
                output.writeBytes(3, items.get(i));
            }
            // The same for extras under tag 34.
            for (int i = 0; i < extras.size(); i++) {
                output.writeBytes(4, extras.get(i));
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                output.writeInt64(5, sequenceNumber);
            }
            if ((bitField0 & 0x00000008) == 0x00000008) {
                output.writeBytes(6, payload);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeBytesSize(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeBytesSize(2, second);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < items.size(); i++) {
                    dataSize += CodedOutputStream.computeBytesSizeNoTag(items.get(i));
                }
                size += dataSize;
                // Each element adds one tag byte because tag 26 is below 128 and fits in one
                // varint byte. Example: items of 2 and 3 bytes give (1 + 2) + (1 + 3) = 7 data
                // bytes plus 2 tag bytes, 9 in all.
                size += 1 * getItems().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < extras.size(); i++) {
                    dataSize += CodedOutputStream.computeBytesSizeNoTag(extras.get(i));
                }
                size += dataSize;
                // Tag 34 also fits in one byte, so extras adds one byte per element on top of its
                // data size.
                size += 1 * getExtras().size();
            }
            if ((bitField0 & 0x00000004) == 0x00000004) {
                size += CodedOutputStream.computeInt64Size(5, sequenceNumber);
            }
            if ((bitField0 & 0x00000008) == 0x00000008) {
                size += CodedOutputStream.computeBytesSize(6, payload);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static ListMessageBuilder newBuilder() {
            return ListMessageBuilder.create();
        }

        @Override
        public ListMessageBuilder newBuilderForType() {
            return newBuilder();
        }

        public ListMessageBuilder copyToBuilder() {
            return newBuilderFrom(this);
        }

        public static ListMessageBuilder newBuilderFrom(ListMessage message) {
            return newBuilder().mergeFrom(message);
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyToBuilder();
        }

        /**
         * Builder bits differ from the message's: 0x1 first, 0x2 second, 0x4 items owned and
         * mutable, 0x8 extras owned and mutable, 0x10 sequenceNumber, 0x20 payload. buildPartial
         * translates them.
         */
        public static final class ListMessageBuilder extends GeneratedMessageLite.Builder<ListMessage, ListMessageBuilder> implements ListMessageOrBuilder {
            private ListMessageBuilder() {
                initBuilder();
            }

            private static ListMessageBuilder create() {
                return new ListMessageBuilder();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            @Override
            public ListMessageBuilder clone() {
                return copyBuilder();
            }

            @Override
            public ListMessage getDefaultInstanceForType() {
                return ListMessage.getDefaultInstance();
            }

            public ListMessageBuilder copyBuilder() {
                return create().mergeFrom(buildPartial());
            }

            public ListMessage buildChecked() {
                ListMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message);
                }
                return message;
            }

            public ListMessage buildPartial() {
                ListMessage message = new ListMessage(this);
                // Captured before the list steps below clear bits 0x4 and 0x8, though only bits
                // 0x1, 0x2, 0x10 and 0x20 are read from it.
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 0x00000001) {
                    to_bitField0 |= 0x00000001;
                }
                message.first = first;
                if ((from_bitField0 & 0x00000002) == 0x00000002) {
                    to_bitField0 |= 0x00000002;
                }
                message.second = second;
                // Wraps the builder's own ArrayList and clears bit 0x4, so the message keeps a
                // read-only view and the next add on the builder copies into a fresh ArrayList
                // instead of changing the list the message now shares.
                if ((bitField0 & 0x00000004) == 0x00000004) {
                    items = Collections.unmodifiableList(items);
                    bitField0 = (bitField0 & ~0x00000004);
                }
                message.items = items;
                // The same step for extras with bit 0x8.
                if ((bitField0 & 0x00000008) == 0x00000008) {
                    extras = Collections.unmodifiableList(extras);
                    bitField0 = (bitField0 & ~0x00000008);
                }
                message.extras = extras;
                // builder bits 0x10/0x20 map to message bits 0x4/0x8
                if ((from_bitField0 & 0x00000010) == 0x00000010) {
                    // Example: builder bits 0x33 (first, second, sequenceNumber, payload) become
                    // message bits 0x0F, which passes isInitialized.
                    to_bitField0 |= 0x00000004;
                }
                message.sequenceNumber = sequenceNumber;
                if ((from_bitField0 & 0x00000020) == 0x00000020) {
                    to_bitField0 |= 0x00000008;
                }
                message.payload = payload;
                message.bitField0 = to_bitField0;
                return message;
            }

            public ListMessageBuilder mergeFrom(ListMessage other) {
                if (other == ListMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasFirst()) {
                    setFirst(other.getFirst());
                }
                if (other.hasSecond()) {
                    setSecond(other.getSecond());
                }
                // Lists append rather than replace. When this builder's list is empty it takes
                // other's list object directly and clears the mutable bit, so the next add copies
                // it; otherwise it makes its own list mutable and appends. Example: [a] merged
                // with [b, c] gives [a, b, c].
                if (!other.items.isEmpty()) {
                    if (items.isEmpty()) {
                        items = other.items;
                        bitField0 = (bitField0 & ~0x00000004);
                    } else {
                        ensureItemsIsMutable();
                        items.addAll(other.items);
                    }
                }
                // The same rule for extras, with bit 0x8.
                if (!other.extras.isEmpty()) {
                    if (extras.isEmpty()) {
                        extras = other.extras;
                        bitField0 = (bitField0 & ~0x00000008);
                    } else {
                        ensureExtrasIsMutable();
                        extras.addAll(other.extras);
                    }
                }
                if (other.hasSequenceNumber()) {
                    setSequenceNumber(other.getSequenceNumber());
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasFirst()) {
                    return false;
                }
                if (!hasSecond()) {
                    return false;
                }
                if (!hasSequenceNumber()) {
                    return false;
                }
                if (!hasPayload()) {
                    return false;
                }
                return true;
            }

            /**
             * Tags 26 and 34 append one element each, so n occurrences give n entries in arrival
             * order; 40 is field 5 as a varint and 50 is field 6 as length-delimited bytes.
             */
            @Override
            public ListMessageBuilder mergeFrom(CodedInputStream input,
                                                ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            return this;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            bitField0 |= 0x00000001;
                            first = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0 |= 0x00000002;
                            second = input.readBytes();
                            break;
                        }
                        case 26: {
                            // Copies into a mutable list first when the current one came from a
                            // build, a merge or the shared empty list.
                            ensureItemsIsMutable();
                            items.add(input.readBytes());
                            break;
                        }
                        case 34: {
                            ensureExtrasIsMutable();
                            extras.add(input.readBytes());
                            break;
                        }
                        case 40: {
                            bitField0 |= 0x00000010;
                            sequenceNumber = input.readInt64();
                            break;
                        }
                        case 50: {
                            bitField0 |= 0x00000020;
                            payload = input.readBytes();
                            break;
                        }
                    }
                }
            }

            public boolean hasFirst() {
                return (bitField0 & 0x00000001) == 0x00000001;
            }

            public ListMessageBuilder setFirst(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000001;
                first = value;
                return this;
            }

            public boolean hasSecond() {
                return (bitField0 & 0x00000002) == 0x00000002;
            }

            public ListMessageBuilder setSecond(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000002;
                second = value;
                return this;
            }

            private java.util.List<ByteString> items = Collections.<ByteString>emptyList();

            /**
             * Copy-on-write: while bit 0x4 is clear the list may be shared with a message or be
             * the empty list, so it is copied into a new ArrayList before the first change; once
             * the bit is set, later adds go straight in.
             */
            private void ensureItemsIsMutable() {
                if ((bitField0 & 0x00000004) != 0x00000004) {
                    items = new ArrayList<ByteString>(items);
                    bitField0 |= 0x00000004;
                }
            }

            /**
             * Appends in iteration order after making the list mutable; entries already present
             * are kept.
             */
            public ListMessageBuilder addAllItems(Iterable<? extends ByteString> values) {
                ensureItemsIsMutable();
                GeneratedMessageLite.Builder.addAll(values, items);
                return this;
            }

            private java.util.List<ByteString> extras = Collections.<ByteString>emptyList();

            /**
             * The same copy-on-write rule for extras under bit 0x8.
             */
            private void ensureExtrasIsMutable() {
                if ((bitField0 & 0x00000008) != 0x00000008) {
                    extras = new ArrayList<ByteString>(extras);
                    bitField0 |= 0x00000008;
                }
            }

            public ListMessageBuilder addAllExtras(Iterable<? extends ByteString> values) {
                ensureExtrasIsMutable();
                GeneratedMessageLite.Builder.addAll(values, extras);
                return this;
            }

            public boolean hasSequenceNumber() {
                return (bitField0 & 0x00000010) == 0x00000010;
            }

            /**
             * Bit 0x10 here becomes message bit 0x4 in buildPartial.
             */
            public ListMessageBuilder setSequenceNumber(long value) {
                bitField0 |= 0x00000010;
                sequenceNumber = value;
                return this;
            }

            public boolean hasPayload() {
                return (bitField0 & 0x00000020) == 0x00000020;
            }

            /**
             * Bit 0x20 here becomes message bit 0x8 in buildPartial.
             */
            public ListMessageBuilder setPayload(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000020;
                payload = value;
                return this;
            }

            /**
             * sequenceNumber starts at 0L; initBuilder sets only the ByteStrings, and both lists
             * start from their declarations.
             */
            private ByteString first;
            private ByteString second;
            private long sequenceNumber;
            private ByteString payload;

            private int bitField0;

            private void initBuilder() {
                first = ByteString.EMPTY;
                second = ByteString.EMPTY;
                payload = ByteString.EMPTY;
            }

        }

    }

    public interface ContainerMessageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message holding a PackedMessage header as embedded field 1, repeated bytes items and extras
     * as fields 2 and 3, and bytes payload as field 4. Message bits are 0x1 header and 0x2
     * payload. It is initialized only when the header is present and the header's own first and
     * second fields are set.
     */
    public static final class ContainerMessage extends GeneratedMessageLite implements ContainerMessageOrBuilder {

        private ContainerMessage(ContainerMessageBuilder builder) {
            super(builder);
        }

        private ContainerMessage(boolean noInit) {
        }

        private static final ContainerMessage defaultInstance = new ContainerMessage(true);

        static {
            defaultInstance.initFields();
        }

        public static ContainerMessage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public ContainerMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        private int bitField0;

        public boolean hasHeader() {
            return (bitField0 & 0x00000001) == 0x00000001;
        }

        private PackedMessage header;

        /**
         * Returns PackedMessage's default instance, not null, when no header was set.
         */
        public PackedMessage getHeader() {
            return header;
        }

        private java.util.List<ByteString> items;

        public java.util.List<ByteString> getItems() {
            return items;
        }

        private java.util.List<ByteString> extras;

        public java.util.List<ByteString> getExtras() {
            return extras;
        }

        public boolean hasPayload() {
            return (bitField0 & 0x00000002) == 0x00000002;
        }

        private ByteString payload;

        public ByteString getPayload() {
            return payload;
        }

        private void initFields() {
            header = PackedMessage.getDefaultInstance();
            items = Collections.<ByteString>emptyList();
            extras = Collections.<ByteString>emptyList();
            payload = ByteString.EMPTY;
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (!hasHeader()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Delegates to the header's own isInitialized, which caches its result on that header;
            // the outer cache then records the combined answer.
            if (!getHeader().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int ignore = getSerializedSize();
            if ((bitField0 & 0x00000001) == 0x00000001) {
                // Writes tag 10, then the header's size as a varint, then the header's own fields;
                // writeMessage takes that size from the header's getSerializedSize.
                output.writeMessage(1, header);
            }
            for (int i = 0; i < items.size(); i++) {
                output.writeBytes(2, items.get(i));
            }
            for (int i = 0; i < extras.size(); i++) {
                output.writeBytes(3, extras.get(i));
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                output.writeBytes(4, payload);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001) {
                // Tag byte plus varint length plus the header's size; a 20-byte header adds 1 + 1
                // + 20 = 22.
                size += CodedOutputStream.computeMessageSize(1, header);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < items.size(); i++) {
                    dataSize += CodedOutputStream.computeBytesSizeNoTag(items.get(i));
                }
                size += dataSize;
                // Tag 18 fits in one byte, so each item adds 1 on top of its data size.
                size += 1 * getItems().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < extras.size(); i++) {
                    dataSize += CodedOutputStream.computeBytesSizeNoTag(extras.get(i));
                }
                size += dataSize;
                // Tag 26, one byte per extra.
                size += 1 * getExtras().size();
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeBytesSize(4, payload);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static ContainerMessageBuilder newBuilder() {
            return ContainerMessageBuilder.create();
        }

        @Override
        public ContainerMessageBuilder newBuilderForType() {
            return newBuilder();
        }

        public ContainerMessageBuilder copyToBuilder() {
            return newBuilderFrom(this);
        }

        public static ContainerMessageBuilder newBuilderFrom(ContainerMessage message) {
            return newBuilder().mergeFrom(message);
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyToBuilder();
        }

        /**
         * Builder bits: 0x1 header, 0x2 items mutable, 0x4 extras mutable, 0x8 payload;
         * buildPartial maps 0x8 to message bit 0x2.
         */
        public static final class ContainerMessageBuilder extends GeneratedMessageLite.Builder<ContainerMessage, ContainerMessageBuilder> implements ContainerMessageOrBuilder {
            private ContainerMessageBuilder() {
                initBuilder();
            }

            private static ContainerMessageBuilder create() {
                return new ContainerMessageBuilder();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            @Override
            public ContainerMessageBuilder clone() {
                return copyBuilder();
            }

            @Override
            public ContainerMessage getDefaultInstanceForType() {
                return ContainerMessage.getDefaultInstance();
            }

            public ContainerMessageBuilder copyBuilder() {
                return create().mergeFrom(buildPartial());
            }

            public ContainerMessage buildChecked() {
                ContainerMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message);
                }
                return message;
            }

            public ContainerMessage buildPartial() {
                ContainerMessage message = new ContainerMessage(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 0x00000001) {
                    to_bitField0 |= 0x00000001;
                }
                message.header = header;
                // Freezes items and clears bit 0x2 so the builder copies before any later add.
                if ((bitField0 & 0x00000002) == 0x00000002) {
                    items = Collections.unmodifiableList(items);
                    bitField0 = (bitField0 & ~0x00000002);
                }
                message.items = items;
                if ((bitField0 & 0x00000004) == 0x00000004) {
                    extras = Collections.unmodifiableList(extras);
                    bitField0 = (bitField0 & ~0x00000004);
                }
                message.extras = extras;
                // Example: builder bits 0x9 (header and payload) give message bits 0x3.
                if ((from_bitField0 & 0x00000008) == 0x00000008) {
                    to_bitField0 |= 0x00000002;
                }
                message.payload = payload;
                message.bitField0 = to_bitField0;
                return message;
            }

            public ContainerMessageBuilder mergeFrom(ContainerMessage other) {
                if (other == ContainerMessage.getDefaultInstance()) {
                    return this;
                }
                // Merges into the existing header field by field instead of replacing it.
                if (other.hasHeader()) {
                    mergeHeader(other.getHeader());
                }
                if (!other.items.isEmpty()) {
                    if (items.isEmpty()) {
                        items = other.items;
                        bitField0 = (bitField0 & ~0x00000002);
                    } else {
                        ensureItemsIsMutable();
                        items.addAll(other.items);
                    }
                }
                if (!other.extras.isEmpty()) {
                    if (extras.isEmpty()) {
                        extras = other.extras;
                        bitField0 = (bitField0 & ~0x00000004);
                    } else {
                        ensureExtrasIsMutable();
                        extras.addAll(other.extras);
                    }
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasHeader()) {
                    return false;
                }
                // The builder's header is an already built PackedMessage, so its isInitialized may
                // answer from its own cache.
                if (!getHeader().isInitialized()) {
                    return false;
                }
                return true;
            }

            @Override
            public ContainerMessageBuilder mergeFrom(CodedInputStream input,
                                                     ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            return this;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // A repeated field 1 merges with the header read so far, because the
                        // current header seeds the sub-builder before reading. buildPartial keeps
                        // a header missing first or second from throwing here; that gap is caught
                        // later by isInitialized.
                        case 10: {
                            PackedMessage.PackedMessageBuilder subBuilder = PackedMessage.newBuilder();
                            if (hasHeader()) {
                                subBuilder.mergeFrom(getHeader());
                            }
                            // readMessage reads a varint length and limits the sub-builder's
                            // mergeFrom to that many bytes.
                            input.readMessage(subBuilder, extensionRegistry);
                            setHeader(subBuilder.buildPartial());
                            break;
                        }
                        case 18: {
                            // Each tag 18 appends one item after making the list mutable.
                            ensureItemsIsMutable();
                            items.add(input.readBytes());
                            break;
                        }
                        case 26: {
                            ensureExtrasIsMutable();
                            extras.add(input.readBytes());
                            break;
                        }
                        case 34: {
                            bitField0 |= 0x00000008;
                            payload = input.readBytes();
                            break;
                        }
                    }
                }
            }

            public boolean hasHeader() {
                return (bitField0 & 0x00000001) == 0x00000001;
            }

            public PackedMessage getHeader() {
                return header;
            }

            /**
             * Replaces the whole header and marks bit 0x1; mergeHeader combines fields instead.
             */
            public ContainerMessageBuilder setHeader(PackedMessage value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                header = value;
                bitField0 |= 0x00000001;
                return this;
            }

            /**
             * If a non-default header is already set, copies it into a PackedMessage builder,
             * merges value over it and takes a partial build; otherwise value is stored as given.
             * Example: current header has first A, value has second B; the result has first A and
             * second B. If both set first, value's wins.
             */
            public ContainerMessageBuilder mergeHeader(PackedMessage value) {
                if ((bitField0 & 0x00000001) == 0x00000001 && header != PackedMessage.getDefaultInstance()) {
                    header = PackedMessage.newBuilderFrom(header).mergeFrom(value).buildPartial();
                } else {
                    header = value;
                }
                bitField0 |= 0x00000001;
                return this;
            }

            private java.util.List<ByteString> items = Collections.<ByteString>emptyList();

            /**
             * Copy-on-write under bit 0x2, as in the other list-bearing builders.
             */
            private void ensureItemsIsMutable() {
                if ((bitField0 & 0x00000002) != 0x00000002) {
                    items = new ArrayList<ByteString>(items);
                    bitField0 |= 0x00000002;
                }
            }

            public ContainerMessageBuilder addAllItems(Iterable<? extends ByteString> values) {
                ensureItemsIsMutable();
                GeneratedMessageLite.Builder.addAll(values, items);
                return this;
            }

            private java.util.List<ByteString> extras = Collections.<ByteString>emptyList();

            /**
             * Copy-on-write for extras under bit 0x4.
             */
            private void ensureExtrasIsMutable() {
                if ((bitField0 & 0x00000004) != 0x00000004) {
                    extras = new ArrayList<ByteString>(extras);
                    bitField0 |= 0x00000004;
                }
            }

            public ContainerMessageBuilder addAllExtras(Iterable<? extends ByteString> values) {
                ensureExtrasIsMutable();
                GeneratedMessageLite.Builder.addAll(values, extras);
                return this;
            }

            /**
             * Builder bit 0x8, translated to message bit 0x2 in buildPartial.
             */
            public ContainerMessageBuilder setPayload(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000008;
                payload = value;
                return this;
            }

            private PackedMessage header;
            private ByteString payload;

            private int bitField0;

            /**
             * header starts as the default PackedMessage, which mergeHeader treats the same as no
             * header.
             */
            private void initBuilder() {
                header = PackedMessage.getDefaultInstance();
                payload = ByteString.EMPTY;
            }

        }

    }

    public interface PackedMessageOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Message with required bytes first and second (fields 1, 2), repeated bytes items (field 3)
     * and repeated int64 values (field 4). Parsing accepts field 4 both as one varint per tag and
     * as a packed length-delimited block, while writing uses one tag per value. Presence bits
     * exist only for first (0x1) and second (0x2).
     */
    public static final class PackedMessage extends GeneratedMessageLite implements PackedMessageOrBuilder {

        private PackedMessage(PackedMessageBuilder builder) {
            super(builder);
        }

        private PackedMessage(boolean noInit) {
        }

        private static final PackedMessage defaultInstance = new PackedMessage(true);

        static {
            defaultInstance.initFields();
        }

        public static PackedMessage getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public PackedMessage getDefaultInstanceForType() {
            return defaultInstance;
        }

        private int bitField0;

        public boolean hasFirst() {
            return (bitField0 & 0x00000001) == 0x00000001;
        }

        private ByteString first;

        public ByteString getFirst() {
            return first;
        }

        public boolean hasSecond() {
            return (bitField0 & 0x00000002) == 0x00000002;
        }

        private ByteString second;

        public ByteString getSecond() {
            return second;
        }

        private java.util.List<ByteString> items;

        public java.util.List<ByteString> getItems() {
            return items;
        }

        /**
         * Boxed Long elements; writing and sizing unbox each one.
         */
        private java.util.List<Long> values;

        public java.util.List<Long> getValues() {
            return values;
        }

        private void initFields() {
            first = ByteString.EMPTY;
            second = ByteString.EMPTY;
            items = Collections.<ByteString>emptyList();
            values = Collections.<Long>emptyList();
        }

        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            if (!hasFirst()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Lists are not checked; only first and second decide.
            if (!hasSecond()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int ignore = getSerializedSize();
            if ((bitField0 & 0x00000001) == 0x00000001) {
                output.writeBytes(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                output.writeBytes(2, second);
            }
            for (int i = 0; i < items.size(); i++) {
                output.writeBytes(3, items.get(i));
            }
            for (int i = 0; i < values.size(); i++) {
                // Tag 32 per value, not the packed block form, so values parsed from a packed
                // block are written back unpacked.
                output.writeInt64(4, values.get(i));
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001) {
                size += CodedOutputStream.computeBytesSize(1, first);
            }
            if ((bitField0 & 0x00000002) == 0x00000002) {
                size += CodedOutputStream.computeBytesSize(2, second);
            }
            {
                int dataSize = 0;
                for (int i = 0; i < items.size(); i++) {
                    dataSize += CodedOutputStream.computeBytesSizeNoTag(items.get(i));
                }
                size += dataSize;
                size += 1 * getItems().size();
            }
            {
                int dataSize = 0;
                for (int i = 0; i < values.size(); i++) {
                    // Varint size per value: 1 takes 1 byte, 300 takes 2, and a negative value
                    // takes 10.
                    dataSize += CodedOutputStream.computeInt64SizeNoTag(values.get(i));
                }
                size += dataSize;
                // Tag 32 adds one byte per value. Example: values [1, 300] give 1 + 2 data bytes
                // plus 2 tag bytes, 5 in all.
                size += 1 * getValues().size();
            }
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses the whole array, then checks first and second. A missing one is reported as
         * InvalidProtocolBufferException rather than returning a partial message.
         */
        public static PackedMessage parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            // ContainerMessage reads its header with readMessage and buildPartial instead, so this
            // required check does not run for an embedded header.
            return ((PackedMessageBuilder) newBuilder().mergeFrom(bytes)).buildParsed();
        }

        public static PackedMessageBuilder newBuilder() {
            return PackedMessageBuilder.create();
        }

        @Override
        public PackedMessageBuilder newBuilderForType() {
            return newBuilder();
        }

        public PackedMessageBuilder copyToBuilder() {
            return newBuilderFrom(this);
        }

        public static PackedMessageBuilder newBuilderFrom(PackedMessage message) {
            return newBuilder().mergeFrom(message);
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyToBuilder();
        }

        /**
         * Builder bits: 0x1 first, 0x2 second, 0x4 items mutable, 0x8 values mutable; only the
         * first two become message bits.
         */
        public static final class PackedMessageBuilder extends GeneratedMessageLite.Builder<PackedMessage, PackedMessageBuilder> implements PackedMessageOrBuilder {
            private PackedMessageBuilder() {
                initBuilder();
            }

            private static PackedMessageBuilder create() {
                return new PackedMessageBuilder();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            @Override
            public PackedMessageBuilder clone() {
                return copyBuilder();
            }

            @Override
            public PackedMessage getDefaultInstanceForType() {
                return PackedMessage.getDefaultInstance();
            }

            public PackedMessageBuilder copyBuilder() {
                return create().mergeFrom(buildPartial());
            }

            public PackedMessage buildChecked() {
                PackedMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message);
                }
                return message;
            }

            /**
             * Same check as buildChecked, but the failure is converted to InvalidProtocolBufferException
             * so parseFrom can declare it.
             */
            private PackedMessage buildParsed() throws InvalidProtocolBufferException {
                PackedMessage message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message).asInvalidProtocolBufferException();
                }
                return message;
            }

            /**
             * Only bits 0x1 and 0x2 reach the message; bits 0x4 and 0x8 are ownership flags that
             * this method clears after freezing each list.
             */
            public PackedMessage buildPartial() {
                PackedMessage message = new PackedMessage(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 0x00000001) {
                    to_bitField0 |= 0x00000001;
                }
                message.first = first;
                if ((from_bitField0 & 0x00000002) == 0x00000002) {
                    to_bitField0 |= 0x00000002;
                }
                message.second = second;
                if ((bitField0 & 0x00000004) == 0x00000004) {
                    items = Collections.unmodifiableList(items);
                    bitField0 = (bitField0 & ~0x00000004);
                }
                message.items = items;
                if ((bitField0 & 0x00000008) == 0x00000008) {
                    values = Collections.unmodifiableList(values);
                    bitField0 = (bitField0 & ~0x00000008);
                }
                message.values = values;
                message.bitField0 = to_bitField0;
                return message;
            }

            /**
             * first and second overwrite when present in other; items and values append, taking
             * other's list outright when this one is empty.
             */
            public PackedMessageBuilder mergeFrom(PackedMessage other) {
                if (other == PackedMessage.getDefaultInstance()) {
                    return this;
                }
                if (other.hasFirst()) {
                    setFirst(other.getFirst());
                }
                if (other.hasSecond()) {
                    setSecond(other.getSecond());
                }
                if (!other.items.isEmpty()) {
                    if (items.isEmpty()) {
                        items = other.items;
                        bitField0 = (bitField0 & ~0x00000004);
                    } else {
                        ensureItemsIsMutable();
                        items.addAll(other.items);
                    }
                }
                if (!other.values.isEmpty()) {
                    if (values.isEmpty()) {
                        values = other.values;
                        bitField0 = (bitField0 & ~0x00000008);
                    } else {
                        ensureValuesIsMutable();
                        values.addAll(other.values);
                    }
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasFirst()) {
                    return false;
                }
                if (!hasSecond()) {
                    return false;
                }
                return true;
            }

            @Override
            public PackedMessageBuilder mergeFrom(CodedInputStream input,
                                                  ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            return this;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            bitField0 |= 0x00000001;
                            first = input.readBytes();
                            break;
                        }
                        case 18: {
                            bitField0 |= 0x00000002;
                            second = input.readBytes();
                            break;
                        }
                        case 26: {
                            ensureItemsIsMutable();
                            items.add(input.readBytes());
                            break;
                        }
                        // One unpacked int64 under tag 32, appended to values.
                        case 32: {
                            ensureValuesIsMutable();
                            values.add(input.readInt64());
                            break;
                        }
                        case 34: {
                            // length-delimited block holding several values of field 4
                            int length = input.readRawVarint32();
                            // pushLimit makes the stream report its end after length bytes and
                            // returns the previous limit for popLimit. Example: a block of length
                            // 3 holding 01 AC 02 yields values 1 and 300.
                            int limit = input.pushLimit(length);
                            // Reads values until the block is used up; each is appended after
                            // values already present, so packed and unpacked entries mix in
                            // arrival order.
                            while (input.getBytesUntilLimit() > 0) {
                                addValue(input.readInt64());
                            }
                            // Restores the outer limit so the tags after the block are read
                            // normally.
                            input.popLimit(limit);
                            break;
                        }
                    }
                }
            }

            public boolean hasFirst() {
                return (bitField0 & 0x00000001) == 0x00000001;
            }

            public PackedMessageBuilder setFirst(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000001;
                first = value;
                return this;
            }

            public boolean hasSecond() {
                return (bitField0 & 0x00000002) == 0x00000002;
            }

            public PackedMessageBuilder setSecond(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000002;
                second = value;
                return this;
            }

            private java.util.List<ByteString> items = Collections.<ByteString>emptyList();

            private void ensureItemsIsMutable() {
                if ((bitField0 & 0x00000004) != 0x00000004) {
                    items = new ArrayList<ByteString>(items);
                    bitField0 |= 0x00000004;
                }
            }

            private java.util.List<Long> values = Collections.<Long>emptyList();

            /**
             * Copy-on-write for values under bit 0x8.
             */
            private void ensureValuesIsMutable() {
                if ((bitField0 & 0x00000008) != 0x00000008) {
                    values = new ArrayList<Long>(values);
                    bitField0 |= 0x00000008;
                }
            }

            /**
             * Autoboxes value into a Long; the packed branch of mergeFrom adds each value through
             * here.
             */
            public PackedMessageBuilder addValue(long value) {
                ensureValuesIsMutable();
                values.add(value);
                return this;
            }

            private ByteString first;
            private ByteString second;

            private int bitField0;

            /**
             * Both lists start as the shared empty list from their declarations. Only the ByteString
             * fields need setting here.
             */
            private void initBuilder() {
                first = ByteString.EMPTY;
                second = ByteString.EMPTY;
            }

        }

    }

    public interface WrappedBytesOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Same shape as BytesValue: one required bytes field, number 1, at bit 0x1.
     */
    public static final class WrappedBytes extends GeneratedMessageLite implements WrappedBytesOrBuilder {

        private WrappedBytes(WrappedBytesBuilder builder) {
            super(builder);
        }

        private WrappedBytes(boolean noInit) {
        }

        private static final WrappedBytes defaultInstance = new WrappedBytes(true);

        static {
            defaultInstance.initFields();
        }

        public static WrappedBytes getDefaultInstance() {
            return defaultInstance;
        }

        @Override
        public WrappedBytes getDefaultInstanceForType() {
            return defaultInstance;
        }

        private int bitField0;

        /**
         * Bit 0x1, copied from the builder's bit 0x1 in buildPartial.
         */
        public boolean hasValue() {
            return (bitField0 & 0x00000001) == 0x00000001;
        }

        private ByteString value;

        /**
         * Returns ByteString.EMPTY when unset; hasValue tells that apart from an explicitly empty
         * value.
         */
        public ByteString getValue() {
            return value;
        }

        private void initFields() {
            value = ByteString.EMPTY;
        }

        /**
         * -1 not computed, 0 false, 1 true; fields are only assigned before the message is handed
         * out, so the cache stays valid.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }
            // Presence decides. A value set to ByteString.EMPTY still counts.
            if (!hasValue()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            int ignore = getSerializedSize();
            if ((bitField0 & 0x00000001) == 0x00000001) {
                // Tag 10, the varint length, then the bytes.
                output.writeBytes(1, value);
            }
        }

        private int memoizedSerializedSize = -1;

        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((bitField0 & 0x00000001) == 0x00000001) {
                // A set empty value still costs 2 bytes, the tag and a zero length; an unset value
                // costs nothing.
                size += CodedOutputStream.computeBytesSize(1, value);
            }
            memoizedSerializedSize = size;
            return size;
        }

        public static WrappedBytesBuilder newBuilder() {
            return WrappedBytesBuilder.create();
        }

        @Override
        public WrappedBytesBuilder newBuilderForType() {
            return newBuilder();
        }

        public WrappedBytesBuilder copyToBuilder() {
            return newBuilderFrom(this);
        }

        public static WrappedBytesBuilder newBuilderFrom(WrappedBytes message) {
            // Copies by presence bit, so an unset value stays unset in the new builder.
            return newBuilder().mergeFrom(message);
        }

        @Override
        public MessageLite.Builder toBuilder() {
            return copyToBuilder();
        }

        public static final class WrappedBytesBuilder extends GeneratedMessageLite.Builder<WrappedBytes, WrappedBytesBuilder> implements WrappedBytesOrBuilder {
            private WrappedBytesBuilder() {
                initBuilder();
            }

            private static WrappedBytesBuilder create() {
                return new WrappedBytesBuilder();
            }

            @Override
            public MessageLite build() {
                return buildChecked();
            }

            @Override
            public WrappedBytesBuilder clone() {
                return copyBuilder();
            }

            @Override
            public WrappedBytes getDefaultInstanceForType() {
                return WrappedBytes.getDefaultInstance();
            }

            public WrappedBytesBuilder copyBuilder() {
                // Snapshot via buildPartial, then merge into a fresh builder.
                return create().mergeFrom(buildPartial());
            }

            public WrappedBytes buildChecked() {
                WrappedBytes message = buildPartial();
                if (!message.isInitialized()) {
                    throw newUninitializedMessageException(message);
                }
                return message;
            }

            /**
             * Bit 0x1 maps to bit 0x1; the value is copied whether set or not.
             */
            public WrappedBytes buildPartial() {
                WrappedBytes message = new WrappedBytes(this);
                int from_bitField0 = bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 0x00000001) {
                    to_bitField0 |= 0x00000001;
                }
                message.value = value;
                message.bitField0 = to_bitField0;
                return message;
            }

            /**
             * Default-instance identity skips the merge; otherwise a present value replaces this
             * builder's.
             */
            public WrappedBytesBuilder mergeFrom(WrappedBytes other) {
                if (other == WrappedBytes.getDefaultInstance()) {
                    return this;
                }
                if (other.hasValue()) {
                    setValue(other.getValue());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasValue()) {
                    return false;
                }
                return true;
            }

            /**
             * Tag 10 is the only recognised one; a later occurrence replaces an earlier value, and
             * other tags go to parseUnknownField.
             */
            @Override
            public WrappedBytesBuilder mergeFrom(CodedInputStream input,
                                                 ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0: {
                            return this;
                        }
                        default: {
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            bitField0 |= 0x00000001;
                            value = input.readBytes();
                            break;
                        }
                    }
                }
            }

            public boolean hasValue() {
                return (bitField0 & 0x00000001) == 0x00000001;
            }

            /**
             * Null is refused before the bit is set; ByteString.EMPTY is accepted and makes the
             * builder initialized.
             */
            public WrappedBytesBuilder setValue(ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0 |= 0x00000001;
                this.value = value;
                return this;
            }

            private ByteString value;

            private int bitField0;

            /**
             * Sets value to ByteString.EMPTY so getValue on an untouched builder, and on messages
             * built from it, never returns null.
             */
            private void initBuilder() {
                this.value = ByteString.EMPTY;
            }

        }

    }


}
