package com.dalsalix.messenger.codec.protobuf.v3;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;

import org.ngf4j.common.mailer.MailHub;
import org.ngf4j.common.mailer.SimpleDeferred;

import unnamed.cu;
import unnamed.cv;
import unnamed.cw;
import unnamed.cx;
import unnamed.cy;
import unnamed.df;
import unnamed.dh;
import unnamed.di;
import unnamed.dk;
import unnamed.dn;
import unnamed.do_;
import unnamed.dp;
import unnamed.dq;
import unnamed.dr;
import unnamed.ds;
import unnamed.du;
import unnamed.dv;
import unnamed.dx;
import unnamed.dy;
import unnamed.dz;
import unnamed.ea;
import unnamed.ec;
import unnamed.ed;
import unnamed.ee;
import unnamed.el;
import unnamed.em;

public final class PNotification {
    private PNotification() {
    }

    public static void registerAllExtensions(dh registry) {
    }

    public enum EUpdateCategory implements dv {
        EConversation(0, 1),
        EProfile(1, 2),
        ;

        public static final int EConversation_VALUE = 1;
        public static final int EProfile_VALUE = 2;

        private final int index;
        private final int value;

        private EUpdateCategory(int index, int value) {
            this.index = index;
            this.value = value;
        }

        public final int getNumber() {
            return value;
        }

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

        public static dn.b<EUpdateCategory> internalGetValueMap() {
            return internalValueMap;
        }

        private static dn.b<EUpdateCategory> internalValueMap =
                new dn.b<EUpdateCategory>() {
                    public EUpdateCategory findValueByNumber(int number) {
                        return EUpdateCategory.valueOf(number);
                    }
                };

        public final df.e getValueDescriptor() {
            return (df.e) getDescriptor().e().get(index);
        }

        public final df.d getDescriptorForType() {
            return getDescriptor();
        }

        public static final df.d getDescriptor() {
            return (df.d) PNotification.getDescriptor().e().get(0);
        }

        private static final EUpdateCategory[] VALUES = {EConversation, EProfile,};

        public static EUpdateCategory valueOf(df.e desc) {
            if (desc.f() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            return VALUES[desc.a()];
        }
    }

    public interface DirectNotificationOrBuilder extends
            du {

        boolean hasAction();

        String getAction();

        boolean hasPayload();

        String getPayload();
    }

    public static class DirectNotification extends
            dk implements
            DirectNotificationOrBuilder {
        // Use DirectNotification.newBuilder() to construct.
        protected DirectNotification(Builder builder) {
            super(builder);
        }

        protected DirectNotification(boolean noInit) {
        }

        private static final long serialVersionUID = 0L;
        protected static DirectNotification defaultInstance;

        public static DirectNotification getDefaultInstance() {
            return defaultInstance;
        }

        public DirectNotification getDefaultInstanceForType() {
            return defaultInstance;
        }

        public ds getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        public static final df.a
        getDescriptor() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_descriptor;
        }

        protected dk.g
        internalGetFieldAccessorTable() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_fieldAccessorTable;
        }

        private int bitField0_;
        // required string action = 1;
        public static final int ACTION_FIELD_NUMBER = 1;
        private Object action_;

        public boolean hasAction() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public String getAction() {
            Object ref = action_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                cw bs =
                        (cw) ref;
                String s = bs.c();
                if (dn.a(bs)) {
                    action_ = s;
                }
                return s;
            }
        }

        private cw getActionBytes() {
            Object ref = action_;
            if (ref instanceof String) {
                cw b =
                        cw.a((String) ref);
                action_ = b;
                return b;
            } else {
                return (cw) ref;
            }
        }

        // optional string payload = 2;
        public static final int PAYLOAD_FIELD_NUMBER = 2;
        private Object payload_;

        public boolean hasPayload() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public String getPayload() {
            Object ref = payload_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                cw bs =
                        (cw) ref;
                String s = bs.c();
                if (dn.a(bs)) {
                    payload_ = s;
                }
                return s;
            }
        }

        private cw getPayloadBytes() {
            Object ref = payload_;
            if (ref instanceof String) {
                cw b =
                        cw.a((String) ref);
                payload_ = b;
                return b;
            } else {
                return (cw) ref;
            }
        }

        private void initFields() {
            action_ = "";
            payload_ = "";
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            if (!hasAction()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(cy output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.a(1, getActionBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.a(2, getPayloadBytes());
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += cy
                        .c(1, getActionBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += cy
                        .c(2, getPayloadBytes());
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

        public static DirectNotification parseFrom(
                cw data)
                throws do_ {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static DirectNotification parseFrom(
                cw data,
                di extensionRegistry)
                throws do_ {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static DirectNotification parseFrom(byte[] data)
                throws do_ {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static DirectNotification parseFrom(
                byte[] data,
                di extensionRegistry)
                throws do_ {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static DirectNotification parseFrom(InputStream input)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input))
                    .buildParsed();
        }

        public static DirectNotification parseFrom(
                InputStream input,
                di extensionRegistry)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input, extensionRegistry))
                    .buildParsed();
        }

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
                di extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static DirectNotification parseFrom(cx input)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input))
                    .buildParsed();
        }

        public static DirectNotification parseFrom(
                cx input,
                di extensionRegistry)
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

        public ds.a newBuilderForType_2() {
            return newBuilderForType();
        }

        public static Builder newBuilder(DirectNotification prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public dr.a toBuilder_2() {
            return toBuilder();
        }

        @Override
        protected Builder newBuilderForType(
                dk.b parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final class Builder extends
                dk.a<Builder>
                implements
                DirectNotificationOrBuilder {
            public static final df.a
            getDescriptor() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_descriptor;
            }

            protected dk.g
            internalGetFieldAccessorTable() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_fieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(dk.b parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (DirectNotification.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                action_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                payload_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            @Override
            public dr.a clear_2() {
                return clear();
            }

            @Override
            public ds.a clear_3() {
                return clear();
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public dr.a clone_3() {
                return clone();
            }

            @Override
            public ds.a clone_2() {
                return clone();
            }

            public df.a
            getDescriptorForType() {
                return DirectNotification.getDescriptor();
            }

            public DirectNotification getDefaultInstanceForType() {
                return DirectNotification.getDefaultInstance();
            }

            public ds getDefaultInstanceForType_2() {
                return getDefaultInstanceForType();
            }

            public DirectNotification build() {
                DirectNotification result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            private DirectNotification buildParsed()
                    throws do_ {
                DirectNotification result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).a();
                }
                return result;
            }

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

            public ds buildPartial_2() {
                return buildPartial();
            }

            public Builder mergeFrom(dr other) {
                if (other instanceof DirectNotification) {
                    return mergeFrom((DirectNotification) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public Builder mergeFrom(DirectNotification other) {
                if (other == DirectNotification.getDefaultInstance())
                    return this;
                if (other.hasAction()) {
                    setAction(other.getAction());
                }
                if (other.hasPayload()) {
                    setPayload(other.getPayload());
                }
                this.mergeUnknownFields(other.getUnknownFields());
                return this;
            }

            public final boolean isInitialized() {
                if (!hasAction()) {

                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    cx input,
                    di extensionRegistry)
                    throws java.io.IOException {
                el.a unknownFields =
                        el.a(
                                this.getUnknownFields());
                while (true) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.a());
                            this.onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.a());
                                this.onChanged();
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            bitField0_ |= 0x00000001;
                            action_ = input.l();
                            break;
                        }
                        case 18: {
                            bitField0_ |= 0x00000002;
                            payload_ = input.l();
                            break;
                        }
                    }
                }
            }

            @Override
            public dr.a mergeFrom_13(cx input, di extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            private int bitField0_;

            // required string action = 1;
            private Object action_ = "";

            public boolean hasAction() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public String getAction() {
                Object ref = action_;
                if (!(ref instanceof String)) {
                    String s = ((cw) ref).c();
                    action_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setAction(String value) {
                if (value != null) {
                    bitField0_ |= 0x00000001;
                    action_ = value;
                    onChanged();
                }
                return this;
            }

            void setAction(cw value) {
                bitField0_ |= 0x00000001;
                action_ = value;
                onChanged();
            }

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

            public String getPayload() {
                Object ref = payload_;
                if (!(ref instanceof String)) {
                    String s = ((cw) ref).c();
                    payload_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setPayload(String value) {
                if (value != null) {
                    bitField0_ |= 0x00000002;
                    payload_ = value;
                    onChanged();
                }
                return this;
            }

            void setPayload(cw value) {
                bitField0_ |= 0x00000002;
                payload_ = value;
                onChanged();
            }

            public Builder clearPayload() {
                bitField0_ = (bitField0_ & ~0x00000002);
                payload_ = getDefaultInstance().getPayload();
                onChanged();
                return this;
            }
        }

        static {
            defaultInstance = new DirectNotification(true);
            defaultInstance.initFields();
        }
    }

    public interface DirectPushReqOrBuilder extends
            du {

        // repeated string jids = 1;
        java.util.List<String> getJidsList();

        int getJidsCount();

        String getJids(int index);

        // required .com.dalsalix.messenger.codec.protobuf.DirectNotification notification = 2;
        boolean hasNotification();

        DirectNotification getNotification();

        DirectNotificationOrBuilder getNotificationOrBuilder();
    }

    public static class DirectPushReq extends
            dk implements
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

        public ds getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        public static final df.a
        getDescriptor() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_descriptor;
        }

        protected dk.g
        internalGetFieldAccessorTable() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_fieldAccessorTable;
        }

        private int bitField0_;
        // repeated string jids = 1;
        public static final int JIDS_FIELD_NUMBER = 1;
        private dq jids_;

        public java.util.List<String> getJidsList() {
            return jids_;
        }

        public int getJidsCount() {
            return jids_.size();
        }

        public String getJids(int index) {
            return jids_.get(index);
        }

        // required .com.dalsalix.messenger.codec.protobuf.DirectNotification notification = 2;
        public static final int NOTIFICATION_FIELD_NUMBER = 2;
        private DirectNotification notification_;

        public boolean hasNotification() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public DirectNotification getNotification() {
            return notification_;
        }

        public DirectNotificationOrBuilder getNotificationOrBuilder() {
            return notification_;
        }

        private void initFields() {
            jids_ = dp.a;
            notification_ = DirectNotification.getDefaultInstance();
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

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

        public void writeTo(cy output)
                throws java.io.IOException {
            getSerializedSize();
            for (int i = 0; i < jids_.size(); i++) {
                output.a(1, jids_.c(i));
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.b(2, notification_);
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            {
                int dataSize = 0;
                for (int i = 0; i < jids_.size(); i++) {
                    dataSize += cy
                            .b(jids_.c(i));
                }
                size += dataSize;
                size += 1 * getJidsList().size();
            }
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += cy
                        .e(2, notification_);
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

        public static DirectPushReq parseFrom(
                cw data)
                throws do_ {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static DirectPushReq parseFrom(
                cw data,
                di extensionRegistry)
                throws do_ {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static DirectPushReq parseFrom(byte[] data)
                throws do_ {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static DirectPushReq parseFrom(
                byte[] data,
                di extensionRegistry)
                throws do_ {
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
                di extensionRegistry)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input, extensionRegistry))
                    .buildParsed();
        }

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
                di extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static DirectPushReq parseFrom(cx input)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input))
                    .buildParsed();
        }

        public static DirectPushReq parseFrom(
                cx input,
                di extensionRegistry)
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

        public ds.a newBuilderForType_2() {
            return newBuilderForType();
        }

        public static Builder newBuilder(DirectPushReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public dr.a toBuilder_2() {
            return toBuilder();
        }

        @Override
        protected Builder newBuilderForType(
                dk.b parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final class Builder extends
                dk.a<Builder>
                implements
                DirectPushReqOrBuilder {
            public static final df.a
            getDescriptor() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_descriptor;
            }

            protected dk.g
            internalGetFieldAccessorTable() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_fieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(dk.b parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (DirectPushReq.alwaysUseFieldBuilders) {
                    getNotificationFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                jids_ = dp.a;
                bitField0_ = (bitField0_ & ~0x00000001);
                if (notificationBuilder_ == null) {
                    notification_ = DirectNotification.getDefaultInstance();
                } else {
                    notificationBuilder_.g();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            @Override
            public dr.a clear_2() {
                return clear();
            }

            @Override
            public ds.a clear_3() {
                return clear();
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public dr.a clone_3() {
                return clone();
            }

            @Override
            public ds.a clone_2() {
                return clone();
            }

            public df.a
            getDescriptorForType() {
                return DirectPushReq.getDescriptor();
            }

            public DirectPushReq getDefaultInstanceForType() {
                return DirectPushReq.getDefaultInstance();
            }

            public ds getDefaultInstanceForType_2() {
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
                    throws do_ {
                DirectPushReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).a();
                }
                return result;
            }

            public DirectPushReq buildPartial() {
                DirectPushReq result = new DirectPushReq(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((bitField0_ & 0x00000001) == 0x00000001)) {
                    jids_ = new em(jids_);
                    bitField0_ = (bitField0_ & ~0x00000001);
                }
                result.jids_ = jids_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000001;
                }
                if (notificationBuilder_ == null) {
                    result.notification_ = notification_;
                } else {
                    result.notification_ = notificationBuilder_.d();
                }
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public ds buildPartial_2() {
                return buildPartial();
            }

            public Builder mergeFrom(dr other) {
                if (other instanceof DirectPushReq) {
                    return mergeFrom((DirectPushReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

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

            public final boolean isInitialized() {
                if (!hasNotification()) {

                    return false;
                }
                if (!getNotification().isInitialized()) {

                    return false;
                }
                return true;
            }

            public Builder mergeFrom(
                    cx input,
                    di extensionRegistry)
                    throws java.io.IOException {
                el.a unknownFields =
                        el.a(
                                this.getUnknownFields());
                while (true) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.a());
                            this.onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.a());
                                this.onChanged();
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            ensureJidsIsMutable();
                            jids_.a(input.l());
                            break;
                        }
                        case 18: {
                            DirectNotification.Builder subBuilder = DirectNotification.newBuilder();
                            if (hasNotification()) {
                                subBuilder.mergeFrom(getNotification());
                            }
                            input.a(subBuilder, extensionRegistry);
                            setNotification(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            @Override
            public dr.a mergeFrom_13(cx input, di extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            private int bitField0_;

            // repeated string jids = 1;
            private dq jids_ = dp.a;

            private void ensureJidsIsMutable() {
                if (!((bitField0_ & 0x00000001) == 0x00000001)) {
                    jids_ = new dp(jids_);
                    bitField0_ |= 0x00000001;
                }
            }

            public java.util.List<String> getJidsList() {
                return java.util.Collections.unmodifiableList(jids_);
            }

            public int getJidsCount() {
                return jids_.size();
            }

            public String getJids(int index) {
                return jids_.get(index);
            }

            public Builder setJids(
                    int index, String value) {
                if (value != null) {
                    ensureJidsIsMutable();
                    jids_.set(index, value);
                    onChanged();
                }
                return this;
            }

            public Builder addJids(String value) {
                if (value != null) {
                    ensureJidsIsMutable();
                    jids_.add(value);
                    onChanged();
                }
                return this;
            }

            public Builder addAllJids(
                    Iterable<String> values) {
                ensureJidsIsMutable();
                dk.a.addAll(
                        values, jids_);
                onChanged();
                return this;
            }

            void addJids(cw value) {
                ensureJidsIsMutable();
                jids_.a(value);
                onChanged();
            }

            public Builder clearJids() {
                jids_ = dp.a;
                bitField0_ = (bitField0_ & ~0x00000001);
                onChanged();
                return this;
            }

            // required .com.dalsalix.messenger.codec.protobuf.DirectNotification notification = 2;
            private DirectNotification notification_ = DirectNotification.getDefaultInstance();
            private ee<
                    DirectNotification, DirectNotification.Builder, DirectNotificationOrBuilder> notificationBuilder_;

            public boolean hasNotification() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public DirectNotification getNotification() {
                if (notificationBuilder_ == null) {
                    return notification_;
                } else {
                    return notificationBuilder_.c();
                }
            }

            public Builder setNotification(DirectNotification value) {
                if (notificationBuilder_ == null) {
                    if (value == null) {
                        return this;
                    }
                    notification_ = value;
                    onChanged();
                } else {
                    notificationBuilder_.a(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            public Builder setNotification(
                    DirectNotification.Builder builderForValue) {
                if (notificationBuilder_ == null) {
                    notification_ = builderForValue.build();
                    onChanged();
                } else {
                    notificationBuilder_.a(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }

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
                    notificationBuilder_.b(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            public Builder clearNotification() {
                if (notificationBuilder_ == null) {
                    notification_ = DirectNotification.getDefaultInstance();
                    onChanged();
                } else {
                    notificationBuilder_.g();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public DirectNotification.Builder getNotificationBuilder() {
                bitField0_ |= 0x00000002;
                onChanged();
                return (DirectNotification.Builder) getNotificationFieldBuilder().e();
            }

            public DirectNotificationOrBuilder getNotificationOrBuilder() {
                if (notificationBuilder_ != null) {
                    return notificationBuilder_.f();
                } else {
                    return notification_;
                }
            }

            private ee<
                    DirectNotification, DirectNotification.Builder, DirectNotificationOrBuilder>
            getNotificationFieldBuilder() {
                if (notificationBuilder_ == null) {
                    notificationBuilder_ = new ee<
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
            defaultInstance = new DirectPushReq(true);
            defaultInstance.initFields();
        }
    }

    public static abstract class DirectPushNotifyService
            implements ec {
        protected DirectPushNotifyService() {
        }

        public interface Interface {
            public abstract void directNotify(
                    dz controller,
                    DirectNotification request,
                    dx<PIMEBasic.ClientRspBase> done);

            public abstract void notifyUpdate(
                    dz controller,
                    NotifyUpdateReq request,
                    dx<PIMEBasic.ClientRspBase> done);
        }

        public static ec newReflectiveService(
                final Interface impl) {
            return new DirectPushNotifyService() {
                @Override
                public void directNotify(
                        dz controller,
                        DirectNotification request,
                        dx<PIMEBasic.ClientRspBase> done) {
                    impl.directNotify(controller, request, done);
                }

                @Override
                public void notifyUpdate(
                        dz controller,
                        NotifyUpdateReq request,
                        dx<PIMEBasic.ClientRspBase> done) {
                    impl.notifyUpdate(controller, request, done);
                }

            };
        }

        public static cv
        newReflectiveBlockingService(final BlockingInterface impl) {
            return new cv() {
                public final df.j
                getDescriptorForType() {
                    return getDescriptor();
                }

                public final dr callBlockingMethod(
                        df.i method,
                        dz controller,
                        dr request)
                        throws ed {
                    if (method.f() != getDescriptor()) {
                        throw new IllegalArgumentException(
                                "Service.callBlockingMethod() given method descriptor for " +
                                        "wrong service type.");
                    }
                    switch (method.a()) {
                        case 0:
                            return impl.directNotify(controller, (DirectNotification) request);
                        case 1:
                            return impl.notifyUpdate(controller, (NotifyUpdateReq) request);
                        default:
                            throw new AssertionError("Can't get here.");
                    }
                }

                public final dk
                getRequestPrototype(
                        df.i method) {
                    if (method.f() != getDescriptor()) {
                        throw new IllegalArgumentException(
                                "Service.getRequestPrototype() given method " +
                                        "descriptor for wrong service type.");
                    }
                    switch (method.a()) {
                        case 0:
                            return DirectNotification.getDefaultInstance();
                        case 1:
                            return NotifyUpdateReq.getDefaultInstance();
                        default:
                            throw new AssertionError("Can't get here.");
                    }
                }

                public final dk
                getResponsePrototype(
                        df.i method) {
                    if (method.f() != getDescriptor()) {
                        throw new IllegalArgumentException(
                                "Service.getResponsePrototype() given method " +
                                        "descriptor for wrong service type.");
                    }
                    switch (method.a()) {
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

        public interface BlockingInterface {
            public PIMEBasic.ClientRspBase directNotify(
                    dz controller,
                    DirectNotification request)
                    throws ed;

            public PIMEBasic.ClientRspBase notifyUpdate(
                    dz controller,
                    NotifyUpdateReq request)
                    throws ed;
        }

        public static BlockingInterface newBlockingStub(
                final cu channel) {
            return new BlockingStub(channel);
        }

        private static final class BlockingStub implements BlockingInterface {
            private BlockingStub(cu channel) {
                this.channel = channel;
            }

            private final cu channel;

            public PIMEBasic.ClientRspBase directNotify(
                    dz controller,
                    DirectNotification request)
                    throws ed {
                return (PIMEBasic.ClientRspBase) channel.a(
                        (df.i) getDescriptor().e().get(0),
                        controller,
                        request,
                        PIMEBasic.ClientRspBase.getDefaultInstance());
            }

            public PIMEBasic.ClientRspBase notifyUpdate(
                    dz controller,
                    NotifyUpdateReq request)
                    throws ed {
                return (PIMEBasic.ClientRspBase) channel.a(
                        (df.i) getDescriptor().e().get(1),
                        controller,
                        request,
                        PIMEBasic.ClientRspBase.getDefaultInstance());
            }

        }

        public static final df.j
        getDescriptor() {
            return (df.j) PNotification.getDescriptor().f().get(0);
        }

        public final df.j getDescriptorForType() {
            return getDescriptor();
        }

        public final void callMethod(
                df.i method,
                dz controller,
                dr request,
                dx<dr> done) {
            if (method.f() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "Service.callMethod() given method descriptor for wrong " +
                                "service type.");
            }
            switch (method.a()) {
                case 0:
                    this.directNotify(controller, (DirectNotification) request,
                            ea.a(
                                    done));
                    return;
                case 1:
                    this.notifyUpdate(controller, (NotifyUpdateReq) request,
                            ea.a(
                                    done));
                    return;
                default:
                    throw new AssertionError("Can't get here.");
            }
        }

        public final dr
        getRequestPrototype(
                df.i method) {
            if (method.f() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "Service.getRequestPrototype() given method " +
                                "descriptor for wrong service type.");
            }
            switch (method.a()) {
                case 0:
                    return DirectNotification.getDefaultInstance();
                case 1:
                    return NotifyUpdateReq.getDefaultInstance();
                default:
                    throw new AssertionError("Can't get here.");
            }
        }

        public final dr
        getResponsePrototype(
                df.i method) {
            if (method.f() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "Service.getResponsePrototype() given method " +
                                "descriptor for wrong service type.");
            }
            switch (method.a()) {
                case 0:
                    return PIMEBasic.ClientRspBase.getDefaultInstance();
                case 1:
                    return PIMEBasic.ClientRspBase.getDefaultInstance();
                default:
                    throw new AssertionError("Can't get here.");
            }
        }

        public abstract void directNotify(
                dz controller,
                DirectNotification request,
                dx<PIMEBasic.ClientRspBase> done);

        public abstract void notifyUpdate(
                dz controller,
                NotifyUpdateReq request,
                dx<PIMEBasic.ClientRspBase> done);

        public static Stub newStub(
                dy channel) {
            return new Stub(channel);
        }

        public static final class Stub extends DirectPushNotifyService implements Interface {
            private Stub(dy channel) {
                this.channel = channel;
            }

            private final dy channel;

            public dy getChannel() {
                return channel;
            }

            public void directNotify(
                    dz controller,
                    DirectNotification request,
                    dx<PIMEBasic.ClientRspBase> done) {
                channel.a(
                        (df.i) getDescriptor().e().get(0),
                        controller,
                        request,
                        PIMEBasic.ClientRspBase.getDefaultInstance(),
                        ea.a(
                                done,
                                PIMEBasic.ClientRspBase.class,
                                PIMEBasic.ClientRspBase.getDefaultInstance()));
            }

            public void notifyUpdate(
                    dz controller,
                    NotifyUpdateReq request,
                    dx<PIMEBasic.ClientRspBase> done) {
                channel.a(
                        (df.i) getDescriptor().e().get(1),
                        controller,
                        request,
                        PIMEBasic.ClientRspBase.getDefaultInstance(),
                        ea.a(
                                done,
                                PIMEBasic.ClientRspBase.class,
                                PIMEBasic.ClientRspBase.getDefaultInstance()));
            }
        }

        public interface RpcAsyncInterface {

            public void directNotify(
                    MailHub controller,
                    SimpleDeferred<PIMEBasic.ClientRspBase> done,
                    DirectNotification request)
                    throws Exception;

            public void notifyUpdate(
                    MailHub controller,
                    SimpleDeferred<PIMEBasic.ClientRspBase> done,
                    NotifyUpdateReq request)
                    throws Exception;

        }
    }

    public interface NotifyUpdateOrBuilder extends
            du {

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

    public static class NotifyUpdate extends
            dk implements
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

        public ds getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        public static final df.a
        getDescriptor() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_descriptor;
        }

        protected dk.g
        internalGetFieldAccessorTable() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_fieldAccessorTable;
        }

        private int bitField0_;
        // required .com.dalsalix.messenger.codec.protobuf.EUpdateCategory cat = 1;
        public static final int CAT_FIELD_NUMBER = 1;
        private EUpdateCategory cat_;

        public boolean hasCat() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        public EUpdateCategory getCat() {
            return cat_;
        }

        // optional int32 key = 2;
        public static final int KEY_FIELD_NUMBER = 2;
        private int key_;

        public boolean hasKey() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        public int getKey() {
            return key_;
        }

        // optional uint64 uts = 3;
        public static final int UTS_FIELD_NUMBER = 3;
        private long uts_;

        public boolean hasUts() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        public long getUts() {
            return uts_;
        }

        // optional uint64 ival = 4;
        public static final int IVAL_FIELD_NUMBER = 4;
        private long ival_;

        public boolean hasIval() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        public long getIval() {
            return ival_;
        }

        // optional string sval = 5;
        public static final int SVAL_FIELD_NUMBER = 5;
        private Object sval_;

        public boolean hasSval() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        public String getSval() {
            Object ref = sval_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                cw bs =
                        (cw) ref;
                String s = bs.c();
                if (dn.a(bs)) {
                    sval_ = s;
                }
                return s;
            }
        }

        private cw getSvalBytes() {
            Object ref = sval_;
            if (ref instanceof String) {
                cw b =
                        cw.a((String) ref);
                sval_ = b;
                return b;
            } else {
                return (cw) ref;
            }
        }

        // optional bool bval = 6;
        public static final int BVAL_FIELD_NUMBER = 6;
        private boolean bval_;

        public boolean hasBval() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        public boolean getBval() {
            return bval_;
        }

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

            if (!hasCat()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(cy output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.d(1, cat_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.a(2, key_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.a(3, uts_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.a(4, ival_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.a(5, getSvalBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.a(6, bval_);
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += cy
                        .h(1, cat_.getNumber());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += cy
                        .e(2, key_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += cy
                        .d(3, uts_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += cy
                        .d(4, ival_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += cy
                        .c(5, getSvalBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += cy
                        .b(6, bval_);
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

        public static NotifyUpdate parseFrom(
                cw data)
                throws do_ {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static NotifyUpdate parseFrom(
                cw data,
                di extensionRegistry)
                throws do_ {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static NotifyUpdate parseFrom(byte[] data)
                throws do_ {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static NotifyUpdate parseFrom(
                byte[] data,
                di extensionRegistry)
                throws do_ {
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
                di extensionRegistry)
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
                di extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static NotifyUpdate parseFrom(cx input)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input))
                    .buildParsed();
        }

        public static NotifyUpdate parseFrom(
                cx input,
                di extensionRegistry)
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

        public ds.a newBuilderForType_2() {
            return newBuilderForType();
        }

        public static Builder newBuilder(NotifyUpdate prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public dr.a toBuilder_2() {
            return toBuilder();
        }

        @Override
        protected Builder newBuilderForType(
                dk.b parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final class Builder extends
                dk.a<Builder>
                implements
                NotifyUpdateOrBuilder {
            public static final df.a
            getDescriptor() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_descriptor;
            }

            protected dk.g
            internalGetFieldAccessorTable() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_fieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(dk.b parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (NotifyUpdate.alwaysUseFieldBuilders) {
                }
            }

            private static Builder create() {
                return new Builder();
            }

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

            @Override
            public dr.a clear_2() {
                return clear();
            }

            @Override
            public ds.a clear_3() {
                return clear();
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public dr.a clone_3() {
                return clone();
            }

            @Override
            public ds.a clone_2() {
                return clone();
            }

            public df.a
            getDescriptorForType() {
                return NotifyUpdate.getDescriptor();
            }

            public NotifyUpdate getDefaultInstanceForType() {
                return NotifyUpdate.getDefaultInstance();
            }

            public ds getDefaultInstanceForType_2() {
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
                    throws do_ {
                NotifyUpdate result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).a();
                }
                return result;
            }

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

            public ds buildPartial_2() {
                return buildPartial();
            }

            public Builder mergeFrom(dr other) {
                if (other instanceof NotifyUpdate) {
                    return mergeFrom((NotifyUpdate) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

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

            public Builder mergeFrom(
                    cx input,
                    di extensionRegistry)
                    throws java.io.IOException {
                el.a unknownFields =
                        el.a(
                                this.getUnknownFields());
                while (true) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.a());
                            this.onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.a());
                                this.onChanged();
                                return this;
                            }
                            break;
                        }
                        case 8: {
                            int rawValue = input.n();
                            EUpdateCategory value = EUpdateCategory.valueOf(rawValue);
                            if (value == null) {
                                unknownFields.a(1, rawValue);
                            } else {
                                bitField0_ |= 0x00000001;
                                cat_ = value;
                            }
                            break;
                        }
                        case 16: {
                            bitField0_ |= 0x00000002;
                            key_ = input.g();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            uts_ = input.e();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            ival_ = input.e();
                            break;
                        }
                        case 42: {
                            bitField0_ |= 0x00000010;
                            sval_ = input.l();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            bval_ = input.j();
                            break;
                        }
                    }
                }
            }

            @Override
            public dr.a mergeFrom_13(cx input, di extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            private int bitField0_;

            // required .com.dalsalix.messenger.codec.protobuf.EUpdateCategory cat = 1;
            private EUpdateCategory cat_ = EUpdateCategory.EConversation;

            public boolean hasCat() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public EUpdateCategory getCat() {
                return cat_;
            }

            public Builder setCat(EUpdateCategory value) {
                if (value != null) {
                    bitField0_ |= 0x00000001;
                    cat_ = value;
                    onChanged();
                }
                return this;
            }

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

            public String getSval() {
                Object ref = sval_;
                if (!(ref instanceof String)) {
                    String s = ((cw) ref).c();
                    sval_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setSval(String value) {
                if (value != null) {
                    bitField0_ |= 0x00000010;
                    sval_ = value;
                    onChanged();
                }
                return this;
            }

            void setSval(cw value) {
                bitField0_ |= 0x00000010;
                sval_ = value;
                onChanged();
            }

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
            defaultInstance = new NotifyUpdate(true);
            defaultInstance.initFields();
        }
    }

    public interface NotifyUpdateReqOrBuilder extends
            du {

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

    public static class NotifyUpdateReq extends
            dk implements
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

        public ds getDefaultInstanceForType_2() {
            return getDefaultInstanceForType();
        }

        public static final df.a
        getDescriptor() {
            return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_descriptor;
        }

        protected dk.g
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

        public String getJid() {
            Object ref = jid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                cw bs =
                        (cw) ref;
                String s = bs.c();
                if (dn.a(bs)) {
                    jid_ = s;
                }
                return s;
            }
        }

        private cw getJidBytes() {
            Object ref = jid_;
            if (ref instanceof String) {
                cw b =
                        cw.a((String) ref);
                jid_ = b;
                return b;
            } else {
                return (cw) ref;
            }
        }

        // required .com.dalsalix.messenger.codec.protobuf.NotifyUpdate update = 2;
        public static final int UPDATE_FIELD_NUMBER = 2;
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

        public String getDevuuid() {
            Object ref = devuuid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                cw bs =
                        (cw) ref;
                String s = bs.c();
                if (dn.a(bs)) {
                    devuuid_ = s;
                }
                return s;
            }
        }

        private cw getDevuuidBytes() {
            Object ref = devuuid_;
            if (ref instanceof String) {
                cw b =
                        cw.a((String) ref);
                devuuid_ = b;
                return b;
            } else {
                return (cw) ref;
            }
        }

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

        public void writeTo(cy output)
                throws java.io.IOException {
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.a(1, getJidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                output.b(2, update_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.a(3, getDevuuidBytes());
            }
            getUnknownFields().writeTo(output);
        }

        private int memoizedSerializedSize = -1;

        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += cy
                        .c(1, getJidBytes());
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                size += cy
                        .e(2, update_);
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += cy
                        .c(3, getDevuuidBytes());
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

        public static NotifyUpdateReq parseFrom(
                cw data)
                throws do_ {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static NotifyUpdateReq parseFrom(
                cw data,
                di extensionRegistry)
                throws do_ {
            return ((Builder) newBuilder().mergeFrom(data, extensionRegistry))
                    .buildParsed();
        }

        public static NotifyUpdateReq parseFrom(byte[] data)
                throws do_ {
            return ((Builder) newBuilder().mergeFrom(data)).buildParsed();
        }

        public static NotifyUpdateReq parseFrom(
                byte[] data,
                di extensionRegistry)
                throws do_ {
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
                di extensionRegistry)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input, extensionRegistry))
                    .buildParsed();
        }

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
                di extensionRegistry)
                throws IOException {
            Builder builder = newBuilder();
            if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
                return builder.buildParsed();
            } else {
                return null;
            }
        }

        public static NotifyUpdateReq parseFrom(cx input)
                throws IOException {
            return ((Builder) newBuilder().mergeFrom(input))
                    .buildParsed();
        }

        public static NotifyUpdateReq parseFrom(
                cx input,
                di extensionRegistry)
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

        public ds.a newBuilderForType_2() {
            return newBuilderForType();
        }

        public static Builder newBuilder(NotifyUpdateReq prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return newBuilder(this);
        }

        public dr.a toBuilder_2() {
            return toBuilder();
        }

        @Override
        protected Builder newBuilderForType(
                dk.b parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        public static final class Builder extends
                dk.a<Builder>
                implements
                NotifyUpdateReqOrBuilder {
            public static final df.a
            getDescriptor() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_descriptor;
            }

            protected dk.g
            internalGetFieldAccessorTable() {
                return PNotification.internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_fieldAccessorTable;
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(dk.b parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (NotifyUpdateReq.alwaysUseFieldBuilders) {
                    getUpdateFieldBuilder();
                }
            }

            private static Builder create() {
                return new Builder();
            }

            public Builder clear() {
                super.clear();
                jid_ = "";
                bitField0_ = (bitField0_ & ~0x00000001);
                if (updateBuilder_ == null) {
                    update_ = NotifyUpdate.getDefaultInstance();
                } else {
                    updateBuilder_.g();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                devuuid_ = "";
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            @Override
            public dr.a clear_2() {
                return clear();
            }

            @Override
            public ds.a clear_3() {
                return clear();
            }

            public Builder clone() {
                return create().mergeFrom(buildPartial());
            }

            @Override
            public dr.a clone_3() {
                return clone();
            }

            @Override
            public ds.a clone_2() {
                return clone();
            }

            public df.a
            getDescriptorForType() {
                return NotifyUpdateReq.getDescriptor();
            }

            public NotifyUpdateReq getDefaultInstanceForType() {
                return NotifyUpdateReq.getDefaultInstance();
            }

            public ds getDefaultInstanceForType_2() {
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
                    throws do_ {
                NotifyUpdateReq result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).a();
                }
                return result;
            }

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
                    result.update_ = updateBuilder_.d();
                }
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.devuuid_ = devuuid_;
                result.bitField0_ = to_bitField0_;
                onBuilt();
                return result;
            }

            public ds buildPartial_2() {
                return buildPartial();
            }

            public Builder mergeFrom(dr other) {
                if (other instanceof NotifyUpdateReq) {
                    return mergeFrom((NotifyUpdateReq) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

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

            public Builder mergeFrom(
                    cx input,
                    di extensionRegistry)
                    throws java.io.IOException {
                el.a unknownFields =
                        el.a(
                                this.getUnknownFields());
                while (true) {
                    int tag = input.a();
                    switch (tag) {
                        case 0:
                            this.setUnknownFields(unknownFields.a());
                            this.onChanged();
                            return this;
                        default: {
                            if (!parseUnknownField(input, unknownFields,
                                    extensionRegistry, tag)) {
                                this.setUnknownFields(unknownFields.a());
                                this.onChanged();
                                return this;
                            }
                            break;
                        }
                        case 10: {
                            bitField0_ |= 0x00000001;
                            jid_ = input.l();
                            break;
                        }
                        case 18: {
                            NotifyUpdate.Builder subBuilder = NotifyUpdate.newBuilder();
                            if (hasUpdate()) {
                                subBuilder.mergeFrom(getUpdate());
                            }
                            input.a(subBuilder, extensionRegistry);
                            setUpdate(subBuilder.buildPartial());
                            break;
                        }
                        case 26: {
                            bitField0_ |= 0x00000004;
                            devuuid_ = input.l();
                            break;
                        }
                    }
                }
            }

            @Override
            public dr.a mergeFrom_13(cx input, di extensionRegistry) throws IOException {
                return mergeFrom(input, extensionRegistry);
            }

            private int bitField0_;

            // required string jid = 1;
            private Object jid_ = "";

            public boolean hasJid() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            public String getJid() {
                Object ref = jid_;
                if (!(ref instanceof String)) {
                    String s = ((cw) ref).c();
                    jid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setJid(String value) {
                if (value != null) {
                    bitField0_ |= 0x00000001;
                    jid_ = value;
                    onChanged();
                }
                return this;
            }

            void setJid(cw value) {
                bitField0_ |= 0x00000001;
                jid_ = value;
                onChanged();
            }

            public Builder clearJid() {
                bitField0_ = (bitField0_ & ~0x00000001);
                jid_ = getDefaultInstance().getJid();
                onChanged();
                return this;
            }

            // required .com.dalsalix.messenger.codec.protobuf.NotifyUpdate update = 2;
            private NotifyUpdate update_ = NotifyUpdate.getDefaultInstance();
            private ee<
                    NotifyUpdate, NotifyUpdate.Builder, NotifyUpdateOrBuilder> updateBuilder_;

            public boolean hasUpdate() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            public NotifyUpdate getUpdate() {
                if (updateBuilder_ == null) {
                    return update_;
                } else {
                    return updateBuilder_.c();
                }
            }

            public Builder setUpdate(NotifyUpdate value) {
                if (updateBuilder_ == null) {
                    if (value == null) {
                        return this;
                    }
                    update_ = value;
                    onChanged();
                } else {
                    updateBuilder_.a(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            public Builder setUpdate(
                    NotifyUpdate.Builder builderForValue) {
                if (updateBuilder_ == null) {
                    update_ = builderForValue.build();
                    onChanged();
                } else {
                    updateBuilder_.a(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }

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
                    updateBuilder_.b(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            public Builder clearUpdate() {
                if (updateBuilder_ == null) {
                    update_ = NotifyUpdate.getDefaultInstance();
                    onChanged();
                } else {
                    updateBuilder_.g();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            public NotifyUpdate.Builder getUpdateBuilder() {
                bitField0_ |= 0x00000002;
                onChanged();
                return (NotifyUpdate.Builder) getUpdateFieldBuilder().e();
            }

            public NotifyUpdateOrBuilder getUpdateOrBuilder() {
                if (updateBuilder_ != null) {
                    return updateBuilder_.f();
                } else {
                    return update_;
                }
            }

            private ee<
                    NotifyUpdate, NotifyUpdate.Builder, NotifyUpdateOrBuilder>
            getUpdateFieldBuilder() {
                if (updateBuilder_ == null) {
                    updateBuilder_ = new ee<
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
                    String s = ((cw) ref).c();
                    devuuid_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            public Builder setDevuuid(String value) {
                if (value != null) {
                    bitField0_ |= 0x00000004;
                    devuuid_ = value;
                    onChanged();
                }
                return this;
            }

            void setDevuuid(cw value) {
                bitField0_ |= 0x00000004;
                devuuid_ = value;
                onChanged();
            }

            public Builder clearDevuuid() {
                bitField0_ = (bitField0_ & ~0x00000004);
                devuuid_ = getDefaultInstance().getDevuuid();
                onChanged();
                return this;
            }
        }

        static {
            defaultInstance = new NotifyUpdateReq(true);
            defaultInstance.initFields();
        }
    }

    static df.a
            internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_descriptor;
    static
    dk.g
            internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_fieldAccessorTable;
    static df.a
            internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_descriptor;
    static
    dk.g
            internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_fieldAccessorTable;
    static df.a
            internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_descriptor;
    static
    dk.g
            internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_fieldAccessorTable;
    static df.a
            internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_descriptor;
    static
    dk.g
            internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_fieldAccessorTable;
    static df.g descriptor;

    public static df.g getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = {
                "",
                "",
                ""
        };
        df.g.a assigner =
                new df.g.a() {
                    public di assignDescriptors(
                            df.g root) {
                        descriptor = root;
                        internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_descriptor =
                                (df.a) getDescriptor().g().get(0);
                        internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_fieldAccessorTable = new
                                dk.g(
                                internal_static_com_dalsalix_messenger_codec_protobuf_DirectPushReq_descriptor,
                                new String[]{"Jids", "Notification",},
                                DirectPushReq.class,
                                DirectPushReq.Builder.class);
                        internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_descriptor =
                                (df.a) getDescriptor().g().get(1);
                        internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_fieldAccessorTable = new
                                dk.g(
                                internal_static_com_dalsalix_messenger_codec_protobuf_DirectNotification_descriptor,
                                new String[]{"Action", "Payload",},
                                DirectNotification.class,
                                DirectNotification.Builder.class);
                        internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_descriptor =
                                (df.a) getDescriptor().g().get(2);
                        internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_fieldAccessorTable = new
                                dk.g(
                                internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdate_descriptor,
                                new String[]{"Cat", "Key", "Uts", "Ival", "Sval", "Bval",},
                                NotifyUpdate.class,
                                NotifyUpdate.Builder.class);
                        internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_descriptor =
                                (df.a) getDescriptor().g().get(3);
                        internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_fieldAccessorTable = new
                                dk.g(
                                internal_static_com_dalsalix_messenger_codec_protobuf_NotifyUpdateReq_descriptor,
                                new String[]{"Jid", "Update", "Devuuid",},
                                NotifyUpdateReq.class,
                                NotifyUpdateReq.Builder.class);
                        return null;
                    }
                };
        df.g.a(
                descriptorData, new df.g[]{
                        com.dalsalix.messenger.codec.protobuf.v3.PIMEBasic.getDescriptor(),
                        com.dalsalix.messenger.codec.protobuf.v3.PIMEConversation.getDescriptor(),},
                assigner);
    }
}
