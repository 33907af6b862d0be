/*
 * Defines three protocol-buffer-lite message types and three enums for describing a client device,
 * a login and a registration reply, with code to build, size, write and parse them. A builder's
 * setters store values and set a bit in a field mask. buildPartial then copies both into a new
 * message, which afterwards changes only through lazy String/ByteString swaps and memoized
 * results. Each writeTo sizes the message before writing, which turns held Strings into UTF-8
 * ByteStrings that the write pass reuses. Parsing reads tags in a loop and maps enum numbers
 * through forNumber, dropping unknown ones. RegisterResponse.parseFrom also rejects input whose
 * required fields are missing, including those of an embedded LoginInfo.
 */
package unnamed;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import java.io.IOException;

/**
 * Holds no state of its own; each member is a nested enum, interface or static class, and the
 * messages refer to one another only through RegisterResponse embedding LoginInfo.
 */
@SuppressWarnings("unused")
public final class LoginProtos {

	/**
	 * Wire numbers run 0 to 4 with no gaps, so each constant's number equals its declaration
	 * position. RegisterResponse's parser maps incoming numbers back through forNumber.
	 */
	public enum RegCode implements Internal.EnumLite{
	    ERegCode_SUCCESS(0, 0),
	    ERegCode_REDIRECT(1, 1),
	    ERegCode_RETRYLATER(2, 2),
	    ERegCode_NEED_REFRESH_TOKEN(3, 3),
	    ERegCode_KICKOFF(4, 4),
	    ;
	    
	    /**
	     * The number written by writeEnum and counted by computeEnumSize; forNumber must map it
	     * back to the same constant for a value to survive a write and parse round trip.
	     */
	    private final int value;
	  
	    @Override
		public final int getNumber() { return value; }
	  
	    /**
	     * Reverse of getNumber. Any number outside 0 to 4 gives null, for example forNumber(7),
	     * and the parse loop then leaves regCode and its has-bit untouched.
	     */
	    public static RegCode forNumber(int value) {
	      switch (value) {
	        case 0: return ERegCode_SUCCESS;
	        case 1: return ERegCode_REDIRECT;
	        case 2: return ERegCode_RETRYLATER;
	        case 3: return ERegCode_NEED_REFRESH_TOKEN;
	        case 4: return ERegCode_KICKOFF;
	        default: return null;
	      }
	    }
	   
	    /**
	     * getNumber reports the second argument, so ERegCode_KICKOFF(4, 4) is written as 4.
	     */
	    RegCode(int index, int value) {
	      this.value = value;
	    }
	    /**
	     * Delegates to forNumber, so a lookup through this map and the switch always agree,
	     * including returning null for unmapped numbers.
	     */
	    private static Internal.EnumLiteMap<RegCode>
	        internalValueMap =
	          new Internal.EnumLiteMap<RegCode>() {
	            public RegCode findValueByNumber(int number) {
	              return RegCode.forNumber(number);
	            }
	          };

	  }
	    
	  
	  
	  /**
	   * Numbering starts at 1, not 0, so ELOGIN_SSO(1, 2) is written as 2. A raw 0 on the wire
	   * maps to no constant.
	   */
	  public enum LoginType implements Internal.EnumLite{
	    ELOGIN_DEFAULT(0, 1),
	    ELOGIN_SSO(1, 2),
	    ELOGIN_3RDPATY(2, 3),
	    ELOGIN_MOBILE(3, 4),
	    ;
	    
	    private final int value;
	  
	    @Override
		public final int getNumber() { return value; }
	  
	    /**
	     * Inverse of getNumber. Both 0 and anything above 4 return null, which LoginInfoBuilder's
	     * parse loop treats as "skip the field".
	     */
	    public static LoginType forNumber(int value) {
	      switch (value) {
	        case 1: return ELOGIN_DEFAULT;
	        case 2: return ELOGIN_SSO;
	        case 3: return ELOGIN_3RDPATY;
	        case 4: return ELOGIN_MOBILE;
	        default: return null;
	      }
	    }
	   
	    /**
	     * getNumber reports the second argument, so ELOGIN_DEFAULT is written as 1.
	     */
	    LoginType(int index, int value) {
	      this.value = value;
	    }
	    private static Internal.EnumLiteMap<LoginType> internalValueMap =
	          new Internal.EnumLiteMap<LoginType>() {
	            public LoginType findValueByNumber(int number) {
	              return LoginType.forNumber(number);
	            }
	          };

	  }
	    
	  
	  /**
	   * Wire numbers are not contiguous: 1 to 9, then 101 to 102, 201 to 202 and 301 to 302. Each
	   * one needs its own case in forNumber; a constant added without a matching case would be
	   * written but dropped on parse.
	   */
	  public enum ClientDevType implements Internal.EnumLite{
	    ECLIENTDEVTYPE_IPHONE(0, 1),
	    ECLIENTDEVTYPE_IPAD(1, 2),
	    ECLIENTDEVTYPE_ANDROID(2, 3),
	    ECLIENTDEVTYPE_BLACKBERRY(3, 4),
	    ECLIENTDEVTYPE_WP(4, 5),
	    ECLIENTDEVTYPE_WINPC(5, 6),
	    ECLIENTDEVTYPE_MAC(6, 7),
	    ECLIENTDEVTYPE_WEB(7, 8),
	    ECLIENTDEVTYPE_JVM(8, 9),
	    ECLIENTDEVTYPE_IPHONE_APPSTORE(9, 101),
	    ECLIENTDEVTYPE_IPHONE_ENTERPRISE(10, 102),
	    ECLIENTDEVTYPE_IPAD_APPSTORE(11, 201),
	    ECLIENTDEVTYPE_IPAD_ENTERPRISE(12, 202),
	    ECLIENTDEVTYPE_JS_NODE(13, 301),
	    ECLIENTDEVTYPE_JS_WEB(14, 302),
	    ;
	    
	    private final int value;
	  
	    @Override
		public final int getNumber() { return value; }
	  
	    /**
	     * Maps each listed number to its constant. For example 201 gives
	     * ECLIENTDEVTYPE_IPAD_APPSTORE, while 0, 10 or 150 give null, and the ClientInfo parser
	     * then ignores that devType field.
	     */
	    public static ClientDevType forNumber(int value) {
	      switch (value) {
	        case 1: return ECLIENTDEVTYPE_IPHONE;
	        case 2: return ECLIENTDEVTYPE_IPAD;
	        case 3: return ECLIENTDEVTYPE_ANDROID;
	        case 4: return ECLIENTDEVTYPE_BLACKBERRY;
	        case 5: return ECLIENTDEVTYPE_WP;
	        case 6: return ECLIENTDEVTYPE_WINPC;
	        case 7: return ECLIENTDEVTYPE_MAC;
	        case 8: return ECLIENTDEVTYPE_WEB;
	        case 9: return ECLIENTDEVTYPE_JVM;
	        case 101: return ECLIENTDEVTYPE_IPHONE_APPSTORE;
	        case 102: return ECLIENTDEVTYPE_IPHONE_ENTERPRISE;
	        case 201: return ECLIENTDEVTYPE_IPAD_APPSTORE;
	        case 202: return ECLIENTDEVTYPE_IPAD_ENTERPRISE;
	        case 301: return ECLIENTDEVTYPE_JS_NODE;
	        case 302: return ECLIENTDEVTYPE_JS_WEB;
	        default: return null;
	      }
	    }
	   
	    /**
	     * getNumber reports the second argument, so ECLIENTDEVTYPE_JS_WEB(14, 302) is written as
	     * 302, not 14.
	     */
	    ClientDevType(int index, int value) {
	      this.value = value;
	    }
	    private static Internal.EnumLiteMap<ClientDevType> internalValueMap =
	          new Internal.EnumLiteMap<ClientDevType>() {
	            public ClientDevType findValueByNumber(int number) {
	              return ClientDevType.forNumber(number);
	            }
	          };

	  }
	    
	  
	  
	  /**
	   * Declares no methods; it only ties ClientInfo and ClientInfoBuilder to a shared type.
	   */
	  public interface ClientInfoOrBuilder extends MessageLiteOrBuilder { }
	  /**
	   * Message with twelve optional-by-mask fields, of which appId, version and devType must be
	   * set for isInitialized to pass. Instances come from buildPartial or the static default
	   * instance, and their fields are assigned only there and by the lazy String/ByteString
	   * swaps.
	   */
	  public static final class ClientInfo extends GeneratedMessageLite implements ClientInfoOrBuilder {

	    /**
	     * Returns a new builder filled through mergeFrom(this). Only fields whose has-bit is set
	     * are carried over, and string fields arrive as decoded Strings.
	     */
	    @Override
			public MessageLite.Builder toBuilder() { return toBuilderCopy(); }

	    /**
	     * Field values are not taken here; buildPartial assigns them right after this constructor
	     * returns.
	     */
	    private ClientInfo(ClientInfoBuilder builder) {
	      super(builder);
	    }
	    /**
	     * Used only for the default instance. Fields stay null until the static block calls
	     * initFields.
	     */
	    private ClientInfo(boolean noInit) {}
	    
	    /**
	     * Shared empty instance: its mask is 0, so every has method returns false, and mergeFrom
	     * recognises it by identity and returns at once.
	     */
	    private static final ClientInfo defaultInstance;
	    public static ClientInfo getDefaultInstance() {
	      return defaultInstance;
	    }
	    
	    public ClientInfo getDefaultInstanceForType() {
	      return defaultInstance;
	    }
	    
	    /**
	     * One bit per field in field-number order: 0x1 is appId (field 1) and so on up to 0x800
	     * for networkType (field 12). The getters do not consult it; an unset field returns
	     * whatever buildPartial or initFields stored, such as "" or ECLIENTDEVTYPE_IPHONE.
	     */
	    private int bitField0;
	    
	    
	    public boolean hasAppId() {
	      return ((bitField0 & 0x00000001) == 0x00000001);
	    }
	    // String fields hold either a String or raw ByteString bytes; a valid UTF-8 decode is cached back as String.
	    private Object appId;
	    /**
	     * When the bytes are not valid UTF-8, the decoded text is returned but not stored. The
	     * field keeps the original bytes, so a later write sends them unchanged, and every call
	     * decodes again.
	     */
	    public String getAppId() {
	      Object ref = appId;
	      if (!(ref instanceof String)) {
	        // Any non-String value here is a ByteString. The field is assigned only Strings (setters,
	        // initFields) or the result of input.readBytes() during parsing.
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          appId = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    /**
	     * Replaces a held String with ByteString.copyFromUtf8(...) of it and keeps that, so repeated size and write
	     * calls do not convert again. getAppId afterwards decodes from the stored ByteString.
	     */
	    private ByteString getAppIdBytes() {
	      Object ref = appId;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        appId = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasVersion() {
	      return ((bitField0 & 0x00000002) == 0x00000002);
	    }
	    /**
	     * Holds a String or a ByteString, following the same rules as appId.
	     */
	    private Object version;
	    /**
	     * Decodes lazily like getAppId; a valid decode replaces the stored bytes so later calls
	     * skip the conversion.
	     */
	    public String getVersion() {
	      Object ref = version;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          version = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    /**
	     * Encodes and keeps the bytes as getAppIdBytes does. getSerializedSize and writeTo both
	     * call it, and only the first call converts.
	     */
	    private ByteString getVersionBytes() {
	      Object ref = version;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        version = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasDevType() {
	      return ((bitField0 & 0x00000004) == 0x00000004);
	    }
	    /**
	     * Stored as the enum constant, so no byte conversion is involved; sizing and writing use
	     * its getNumber value.
	     */
	    private ClientDevType devType;
	    public ClientDevType getDevType() {
	      return devType;
	    }
	    
	    
	    public boolean hasImei() {
	      return ((bitField0 & 0x00000008) == 0x00000008);
	    }
	    /**
	     * Raw bytes with no String view; they are sized and written exactly as held.
	     */
	    private ByteString imei;
	    public ByteString getImei() {
	      return imei;
	    }
	    
	    
	    public boolean hasModel() {
	      return ((bitField0 & 0x00000010) == 0x00000010);
	    }
	    /**
	     * Same String-or-ByteString holder as appId; a parsed value starts as bytes and becomes a
	     * String on the first valid decode.
	     */
	    private Object model;
	    public String getModel() {
	      Object ref = model;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          model = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    /**
	     * Converts once and stores the bytes, so size and write see identical content.
	     */
	    private ByteString getModelBytes() {
	      Object ref = model;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        model = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasBrand() {
	      return ((bitField0 & 0x00000020) == 0x00000020);
	    }
	    /**
	     * Same String-or-ByteString holder as appId.
	     */
	    private Object brand;
	    public String getBrand() {
	      Object ref = brand;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          brand = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    private ByteString getBrandBytes() {
	      Object ref = brand;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        brand = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasSystemVersion() {
	      return ((bitField0 & 0x00000040) == 0x00000040);
	    }
	    /**
	     * Same String-or-ByteString holder as appId.
	     */
	    private Object systemVersion;
	    public String getSystemVersion() {
	      Object ref = systemVersion;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          systemVersion = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    private ByteString getSystemVersionBytes() {
	      Object ref = systemVersion;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        systemVersion = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasLanguage() {
	      return ((bitField0 & 0x00000080) == 0x00000080);
	    }
	    /**
	     * Same String-or-ByteString holder as appId.
	     */
	    private Object language;
	    public String getLanguage() {
	      Object ref = language;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          language = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    private ByteString getLanguageBytes() {
	      Object ref = language;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        language = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasLocale() {
	      return ((bitField0 & 0x00000100) == 0x00000100);
	    }
	    /**
	     * Same String-or-ByteString holder as appId.
	     */
	    private Object locale;
	    public String getLocale() {
	      Object ref = locale;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          locale = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    private ByteString getLocaleBytes() {
	      Object ref = locale;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        locale = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasTimezone() {
	      return ((bitField0 & 0x00000200) == 0x00000200);
	    }
	    /**
	     * Same String-or-ByteString holder as appId.
	     */
	    private Object timezone;
	    public String getTimezone() {
	      Object ref = timezone;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          timezone = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    private ByteString getTimezoneBytes() {
	      Object ref = timezone;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        timezone = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasCarrier() {
	      return ((bitField0 & 0x00000400) == 0x00000400);
	    }
	    /**
	     * Same String-or-ByteString holder as appId.
	     */
	    private Object carrier;
	    public String getCarrier() {
	      Object ref = carrier;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          carrier = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    private ByteString getCarrierBytes() {
	      Object ref = carrier;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        carrier = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasNetworkType() {
	      return ((bitField0 & 0x00000800) == 0x00000800);
	    }
	    /**
	     * Same String-or-ByteString holder as appId; its has-bit 0x800 is the highest used in this
	     * message.
	     */
	    private Object networkType;
	    public String getNetworkType() {
	      Object ref = networkType;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          networkType = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    private ByteString getNetworkTypeBytes() {
	      Object ref = networkType;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        networkType = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    /**
	     * Runs only from the static block, on the default instance. The values match the builder's
	     * field initialisers, so an empty build and the default instance return the same getter
	     * values.
	     */
	    private void initFields() {
	      appId = "";
	      version = "";
	      devType = ClientDevType.ECLIENTDEVTYPE_IPHONE;
	      imei = ByteString.EMPTY;
	      model = "";
	      brand = "";
	      systemVersion = "";
	      language = "";
	      locale = "";
	      timezone = "";
	      carrier = "";
	      networkType = "";
	    }
	    /**
	     * -1 means not yet checked, 0 means a required field is missing and 1 means all are
	     * present. Caching holds because the mask of a built message never changes.
	     */
	    private byte memoizedIsInitialized = -1;
	    @Override
	    public final boolean isInitialized() {
	      byte isInitialized = memoizedIsInitialized;
	      if (isInitialized != -1) return isInitialized == 1;

	      if (!hasAppId()) {
	        memoizedIsInitialized = 0;
	        return false;
	      }
	      if (!hasVersion()) {
	        memoizedIsInitialized = 0;
	        return false;
	      }
	      if (!hasDevType()) {
	        memoizedIsInitialized = 0;
	        return false;
	      }
	      memoizedIsInitialized = 1;
	      return true;
	    }
	    
	    @Override
		public void writeTo(CodedOutputStream output)
	                        throws IOException {
	      getSerializedSize();
	      if (((bitField0 & 0x00000001) == 0x00000001)) {
	        output.writeBytes(1, getAppIdBytes());
	      }
	      if (((bitField0 & 0x00000002) == 0x00000002)) {
	        output.writeBytes(2, getVersionBytes());
	      }
	      if (((bitField0 & 0x00000004) == 0x00000004)) {
	        // Written by wire number, so ECLIENTDEVTYPE_WEB goes out as 8 and
	        // ECLIENTDEVTYPE_IPAD_ENTERPRISE as 202.
	        output.writeEnum(3, devType.getNumber());
	      }
	      if (((bitField0 & 0x00000008) == 0x00000008)) {
	        // imei is written directly, with no conversion step.
	        output.writeBytes(4, imei);
	      }
	      if (((bitField0 & 0x00000010) == 0x00000010)) {
	        output.writeBytes(5, getModelBytes());
	      }
	      if (((bitField0 & 0x00000020) == 0x00000020)) {
	        output.writeBytes(6, getBrandBytes());
	      }
	      if (((bitField0 & 0x00000040) == 0x00000040)) {
	        output.writeBytes(7, getSystemVersionBytes());
	      }
	      if (((bitField0 & 0x00000080) == 0x00000080)) {
	        output.writeBytes(8, getLanguageBytes());
	      }
	      if (((bitField0 & 0x00000100) == 0x00000100)) {
	        output.writeBytes(9, getLocaleBytes());
	      }
	      if (((bitField0 & 0x00000200) == 0x00000200)) {
	        output.writeBytes(10, getTimezoneBytes());
	      }
	      if (((bitField0 & 0x00000400) == 0x00000400)) {
	        output.writeBytes(11, getCarrierBytes());
	      }
	      if (((bitField0 & 0x00000800) == 0x00000800)) {
	        output.writeBytes(12, getNetworkTypeBytes());
	      }
	    }
	    
	    /**
	     * -1 marks the size as not yet computed. Computing it calls each set string field's *Bytes
	     * getter, which leaves that field holding ByteString, so writeTo reuses the same bytes.
	     */
	    private int memoizedSerializedSize = -1;
	    @Override
		public int getSerializedSize() {
	      int size = memoizedSerializedSize;
	      if (size != -1) return size;

	      size = 0;
	      if (((bitField0 & 0x00000001) == 0x00000001)) {
	        size += CodedOutputStream
	          .computeBytesSize(1, getAppIdBytes());
	      }
	      if (((bitField0 & 0x00000002) == 0x00000002)) {
	        size += CodedOutputStream
	          .computeBytesSize(2, getVersionBytes());
	      }
	      if (((bitField0 & 0x00000004) == 0x00000004)) {
	        size += CodedOutputStream
	          .computeEnumSize(3, devType.getNumber());
	      }
	      if (((bitField0 & 0x00000008) == 0x00000008)) {
	        size += CodedOutputStream
	          .computeBytesSize(4, imei);
	      }
	      if (((bitField0 & 0x00000010) == 0x00000010)) {
	        size += CodedOutputStream
	          .computeBytesSize(5, getModelBytes());
	      }
	      if (((bitField0 & 0x00000020) == 0x00000020)) {
	        size += CodedOutputStream
	          .computeBytesSize(6, getBrandBytes());
	      }
	      if (((bitField0 & 0x00000040) == 0x00000040)) {
	        size += CodedOutputStream
	          .computeBytesSize(7, getSystemVersionBytes());
	      }
	      if (((bitField0 & 0x00000080) == 0x00000080)) {
	        size += CodedOutputStream
	          .computeBytesSize(8, getLanguageBytes());
	      }
	      if (((bitField0 & 0x00000100) == 0x00000100)) {
	        size += CodedOutputStream
	          .computeBytesSize(9, getLocaleBytes());
	      }
	      if (((bitField0 & 0x00000200) == 0x00000200)) {
	        size += CodedOutputStream
	          .computeBytesSize(10, getTimezoneBytes());
	      }
	      if (((bitField0 & 0x00000400) == 0x00000400)) {
	        size += CodedOutputStream
	          .computeBytesSize(11, getCarrierBytes());
	      }
	      if (((bitField0 & 0x00000800) == 0x00000800)) {
	        size += CodedOutputStream
	          .computeBytesSize(12, getNetworkTypeBytes());
	      }
	      // The memo stays correct afterwards because a built message's values and mask do not
	      // change, and swapping a String for its UTF-8 bytes leaves the byte count the same.
	      memoizedSerializedSize = size;
	      return size;
	    }
	    
	    /**
	     * Returns a builder with default values and a zero mask, so isInitialized on it is false
	     * until appId, version and devType are set.
	     */
	    public static ClientInfoBuilder newBuilder() {
	      return ClientInfoBuilder.create();
	    }
	    public ClientInfoBuilder newBuilderForType() { return newBuilder(); }
	    /**
	     * Copies only the prototype's set fields. Passing the default instance returns an empty
	     * builder because of mergeFrom's identity check.
	     */
	    public static ClientInfoBuilder newBuilder(ClientInfo prototype) {
	      return newBuilder().mergeFrom(prototype);
	    }

	    /**
	     * Same as newBuilder(this); toBuilder returns this result.
	     */
	    public ClientInfoBuilder toBuilderCopy() { return newBuilder(this); }
	    
	    /**
	     * Mutable counterpart of ClientInfo with its own mask and fields. Setters and the parse
	     * loop fill it, and buildPartial or buildChecked snapshot it into a message.
	     */
	    public static final  class ClientInfoBuilder
	        extends GeneratedMessageLite.Builder<ClientInfo, ClientInfoBuilder>
	        implements ClientInfoOrBuilder {

	      @Override
	      public MessageLite build() {
	        return buildChecked();
	      }

	      @Override
	      public ClientInfoBuilder clone() {
	        return cloneBuilder();
	      }

	      @Override
	      public ClientInfo getDefaultInstanceForType() {
	        return ClientInfo.getDefaultInstance();
	      }

	      /**
	       * maybeForceBuilderInitialization has an empty body, so a new builder holds just the
	       * field initialisers below.
	       */
	      private ClientInfoBuilder() {
	        maybeForceBuilderInitialization();
	      }
	      
	      private static ClientInfoBuilder create() {
	        return new ClientInfoBuilder();
	      }
	      
		/**
		 * Round-trips through buildPartial, so only set fields and their has-bits reach the copy.
		 * The copy's imei is the same ByteString object as this builder's.
		 */
		public ClientInfoBuilder cloneBuilder() {
	        return create().mergeFrom(buildPartial());
	      }
	      
		/**
		 * Builds first and then checks the result, so the required-field outcome is memoized on
		 * the returned message rather than on the builder.
		 */
		public ClientInfo buildChecked() {
	        ClientInfo result = buildPartial();
	        if (!result.isInitialized()) {
	          throw newUninitializedMessageException(result);
	        }
	        return result;
	      }
	      
	      /**
	       * Skips the required-field check. Every field value is copied whether or not its bit is
	       * set, but only set bits reach the new mask, so unset fields carry the builder's
	       * defaults. The assignments share references: a parsed ByteString in the builder becomes
	       * the message's value as-is.
	       */
	      public ClientInfo buildPartial() {
	        ClientInfo result = new ClientInfo(this);
	        int from_bitField0 = bitField0;
	        int to_bitField0 = 0;
	        if (((from_bitField0 & 0x00000001) == 0x00000001)) {
	          to_bitField0 |= 0x00000001;
	        }
	        result.appId = appId;
	        if (((from_bitField0 & 0x00000002) == 0x00000002)) {
	          to_bitField0 |= 0x00000002;
	        }
	        result.version = version;
	        if (((from_bitField0 & 0x00000004) == 0x00000004)) {
	          to_bitField0 |= 0x00000004;
	        }
	        result.devType = devType;
	        if (((from_bitField0 & 0x00000008) == 0x00000008)) {
	          to_bitField0 |= 0x00000008;
	        }
	        result.imei = imei;
	        if (((from_bitField0 & 0x00000010) == 0x00000010)) {
	          to_bitField0 |= 0x00000010;
	        }
	        result.model = model;
	        if (((from_bitField0 & 0x00000020) == 0x00000020)) {
	          to_bitField0 |= 0x00000020;
	        }
	        result.brand = brand;
	        if (((from_bitField0 & 0x00000040) == 0x00000040)) {
	          to_bitField0 |= 0x00000040;
	        }
	        result.systemVersion = systemVersion;
	        if (((from_bitField0 & 0x00000080) == 0x00000080)) {
	          to_bitField0 |= 0x00000080;
	        }
	        result.language = language;
	        if (((from_bitField0 & 0x00000100) == 0x00000100)) {
	          to_bitField0 |= 0x00000100;
	        }
	        result.locale = locale;
	        if (((from_bitField0 & 0x00000200) == 0x00000200)) {
	          to_bitField0 |= 0x00000200;
	        }
	        result.timezone = timezone;
	        if (((from_bitField0 & 0x00000400) == 0x00000400)) {
	          to_bitField0 |= 0x00000400;
	        }
	        result.carrier = carrier;
	        if (((from_bitField0 & 0x00000800) == 0x00000800)) {
	          to_bitField0 |= 0x00000800;
	        }
	        result.networkType = networkType;
	        // The mask is assigned after all field values, as a single int built up from the
	        // builder's bits.
	        result.bitField0 = to_bitField0;
	        return result;
	      }
	      
	      /**
	       * Overwrites only fields set in other and leaves the rest of this builder as it is. For
	       * example, a builder with model "x" merging a message that has only appId "a" ends up
	       * with both, and both bits are set.
	       */
	      public ClientInfoBuilder mergeFrom(ClientInfo other) {
	        if (other == ClientInfo.getDefaultInstance()) return this;
	        if (other.hasAppId()) {
	          setAppId(other.getAppId());
	        }
	        if (other.hasVersion()) {
	          setVersion(other.getVersion());
	        }
	        if (other.hasDevType()) {
	          setDevType(other.getDevType());
	        }
	        if (other.hasImei()) {
	          // imei is the only bytes-typed field, so it is copied as ByteString through setImeiBytes.
	          // The string fields go through getX(), which decodes any stored bytes into a String.
	          setImeiBytes(other.getImei());
	        }
	        if (other.hasModel()) {
	          setModel(other.getModel());
	        }
	        if (other.hasBrand()) {
	          setBrand(other.getBrand());
	        }
	        if (other.hasSystemVersion()) {
	          setSystemVersion(other.getSystemVersion());
	        }
	        if (other.hasLanguage()) {
	          setLanguage(other.getLanguage());
	        }
	        if (other.hasLocale()) {
	          setLocale(other.getLocale());
	        }
	        if (other.hasTimezone()) {
	          setTimezone(other.getTimezone());
	        }
	        if (other.hasCarrier()) {
	          setCarrier(other.getCarrier());
	        }
	        if (other.hasNetworkType()) {
	          setNetworkType(other.getNetworkType());
	        }
	        return this;
	      }
	      
	      /**
	       * Same required fields as the message, but not memoized, because the builder's mask
	       * keeps changing as setters run.
	       */
	      @Override
		public final boolean isInitialized() {
	        if (!hasAppId()) {
	          
	          return false;
	        }
	        if (!hasVersion()) {
	          
	          return false;
	        }
	        if (!hasDevType()) {
	          
	          return false;
	        }
	        return true;
	      }
	      
	      @Override
		public ClientInfoBuilder mergeFrom(
	          CodedInputStream input,
	          ExtensionRegistryLite extensionRegistry)
	          throws IOException {
	        // The tags follow the field number times eight plus wire type rule. For example, 10 is
	        // appId (1 × 8 + 2), 24 is devType as a varint (3 × 8 + 0) and 98 is networkType (12 ×
	        // 8 + 2). Tag 0 or a false result from parseUnknownField(...) stops the parse.
	        while (true) {
	          int tag = input.readTag();
	          switch (tag) {
	            case 0:
	              
	              return this;
	            default: {
	              if (!parseUnknownField(input, extensionRegistry,
	                                     tag)) {
	                return this;
	              }
	              break;
	            }
	            // The raw ByteString from input.readBytes() is stored as-is and is decoded only when getAppId is
	            // called on the built message.
	            case 10: {
	              // A field that appears twice in the input keeps the last value read.
	              bitField0 |= 0x00000001;
	              appId = input.readBytes();
	              break;
	            }
	            case 18: {
	              bitField0 |= 0x00000002;
	              version = input.readBytes();
	              break;
	            }
	            // devType is read as a varint. A number with no constant, such as 50, is read and
	            // discarded, and both devType and its bit keep their earlier values.
	            case 24: {
	              int rawValue = input.readEnum();
	              ClientDevType value = ClientDevType.forNumber(rawValue);
	              if (value != null) {
	                bitField0 |= 0x00000004;
	                devType = value;
	              }
	              break;
	            }
	            // imei keeps the raw ByteString; this field has no String form.
	            case 34: {
	              bitField0 |= 0x00000008;
	              imei = input.readBytes();
	              break;
	            }
	            // Tags 42 through 98 follow the appId pattern: set the bit, then store the raw
	            // bytes for lazy decoding in the built message.
	            case 42: {
	              bitField0 |= 0x00000010;
	              model = input.readBytes();
	              break;
	            }
	            case 50: {
	              bitField0 |= 0x00000020;
	              brand = input.readBytes();
	              break;
	            }
	            case 58: {
	              bitField0 |= 0x00000040;
	              systemVersion = input.readBytes();
	              break;
	            }
	            case 66: {
	              bitField0 |= 0x00000080;
	              language = input.readBytes();
	              break;
	            }
	            case 74: {
	              bitField0 |= 0x00000100;
	              locale = input.readBytes();
	              break;
	            }
	            case 82: {
	              bitField0 |= 0x00000200;
	              timezone = input.readBytes();
	              break;
	            }
	            case 90: {
	              bitField0 |= 0x00000400;
	              carrier = input.readBytes();
	              break;
	            }
	            case 98: {
	              bitField0 |= 0x00000800;
	              networkType = input.readBytes();
	              break;
	            }
	          }
	        }
	      }
	      
	      
	      /**
	       * Same bit layout as the message's mask; buildPartial copies it bit for bit.
	       */
	      private int bitField0;
	      
	      
	      public boolean hasAppId() {
	        return ((bitField0 & 0x00000001) == 0x00000001);
	      }
	      
	      private Object appId = "";
	      
	      /**
	       * A null argument throws before the bit is set, so the builder is left unchanged. An
	       * empty string is accepted: it sets the bit and is written as a 2-byte field with zero
	       * length.
	       */
	      public ClientInfoBuilder setAppId(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000001;
	        appId = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      public boolean hasVersion() {
	        return ((bitField0 & 0x00000002) == 0x00000002);
	      }
	      
	      private Object version = "";
	      
	      /**
	       * Same null rule as setAppId; version is the second required field checked by
	       * isInitialized.
	       */
	      public ClientInfoBuilder setVersion(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000002;
	        version = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      public boolean hasDevType() {
	        return ((bitField0 & 0x00000004) == 0x00000004);
	      }
	      
	      /**
	       * Starts at ECLIENTDEVTYPE_IPHONE (wire 1), but the bit stays clear until setDevType or
	       * the parser assigns it, so the default alone does not satisfy isInitialized.
	       */
	      private ClientDevType devType = ClientDevType.ECLIENTDEVTYPE_IPHONE;
	      
	      /**
	       * Sets the third required field; null is rejected before the bit changes.
	       */
	      public ClientInfoBuilder setDevType(ClientDevType value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000004;
	        devType = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      /**
	       * Starts as ByteString.EMPTY and is changed only by setImeiBytes or the parse loop.
	       */
	      private ByteString imei = ByteString.EMPTY;
	      
	      /**
	       * Stores the given ByteString by reference and sets bit 0x8; null throws first.
	       */
	      public ClientInfoBuilder setImeiBytes(ByteString value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000008;
	        imei = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object model = "";
	      
	      /**
	       * Same pattern as setAppId, using bit 0x10.
	       */
	      public ClientInfoBuilder setModel(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000010;
	        model = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object brand = "";
	      
	      public ClientInfoBuilder setBrand(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000020;
	        brand = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object systemVersion = "";
	      
	      public ClientInfoBuilder setSystemVersion(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000040;
	        systemVersion = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object language = "";
	      
	      public ClientInfoBuilder setLanguage(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000080;
	        language = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object locale = "";
	      
	      public ClientInfoBuilder setLocale(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000100;
	        locale = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object timezone = "";
	      
	      public ClientInfoBuilder setTimezone(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000200;
	        timezone = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object carrier = "";
	      
	      public ClientInfoBuilder setCarrier(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000400;
	        carrier = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object networkType = "";
	      
	      /**
	       * Sets bit 0x800; null throws before any change.
	       */
	      public ClientInfoBuilder setNetworkType(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000800;
	        networkType = value;
	        
	        return this;
	      }

	      private void maybeForceBuilderInitialization() {}
	      
	      }
	    
	    static {
	      // Built with the no-init constructor and then filled by initFields; its mask stays 0, so
	      // every has method is false and isInitialized reports false.
	      defaultInstance = new ClientInfo(true);
	      defaultInstance.initFields();
	    }
	  }
	  
	  
	  
	  /**
	   * Declares no methods; it only ties LoginInfo and LoginInfoBuilder to a shared type.
	   */
	  public interface LoginInfoOrBuilder extends MessageLiteOrBuilder { }
	  /**
	   * Message with six fields, of which account and timestamp must be set for isInitialized.
	   * RegisterResponse embeds it as field 6 and includes its required check in its own.
	   */
	  public static final class LoginInfo extends GeneratedMessageLite implements LoginInfoOrBuilder {

	    @Override
			public MessageLite.Builder toBuilder() { return toBuilderCopy(); }

	    private LoginInfo(LoginInfoBuilder builder) {
	      super(builder);
	    }
	    private LoginInfo(boolean noInit) {}
	    
	    private static final LoginInfo defaultInstance;
	    public static LoginInfo getDefaultInstance() {
	      return defaultInstance;
	    }
	    
	    public LoginInfo getDefaultInstanceForType() {
	      return defaultInstance;
	    }
	    
	    /**
	     * 0x1 account, 0x2 timestamp, 0x4 loginType, 0x8 token, 0x10 deviceId and 0x20
	     * clientVersion, matching field numbers 1 to 6.
	     */
	    private int bitField0;
	    
	    
	    public boolean hasAccount() {
	      return ((bitField0 & 0x00000001) == 0x00000001);
	    }
	    private Object account;
	    /**
	     * Decodes lazily and stores the String only when the bytes are valid UTF-8; otherwise the
	     * original bytes stay for writing.
	     */
	    public String getAccount() {
	      Object ref = account;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          account = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    /**
	     * Converts once and keeps the bytes for the size and write passes.
	     */
	    private ByteString getAccountBytes() {
	      Object ref = account;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        account = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasTimestamp() {
	      return ((bitField0 & 0x00000002) == 0x00000002);
	    }
	    /**
	     * Written as an unsigned 64-bit varint, so a negative long costs 10 payload bytes.
	     * readUInt64 returns the same 64 bits, so any value round-trips.
	     */
	    private long timestamp;
	    public long getTimestamp() {
	      return timestamp;
	    }
	    
	    
	    public boolean hasLoginType() {
	      return ((bitField0 & 0x00000004) == 0x00000004);
	    }
	    /**
	     * Read only through getLoginType; a built message returns ELOGIN_DEFAULT when the field
	     * was never set.
	     */
	    private LoginType loginType;
	    public LoginType getLoginType() {
	      return loginType;
	    }
	    
	    
	    public boolean hasToken() {
	      return ((bitField0 & 0x00000008) == 0x00000008);
	    }
	    /**
	     * Same String-or-ByteString holder as account.
	     */
	    private Object token;
	    public String getToken() {
	      Object ref = token;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          token = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    private ByteString getTokenBytes() {
	      Object ref = token;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        token = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasDeviceId() {
	      return ((bitField0 & 0x00000010) == 0x00000010);
	    }
	    /**
	     * Same String-or-ByteString holder as account.
	     */
	    private Object deviceId;
	    public String getDeviceId() {
	      Object ref = deviceId;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          deviceId = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    private ByteString getDeviceIdBytes() {
	      Object ref = deviceId;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        deviceId = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasClientVersion() {
	      return ((bitField0 & 0x00000020) == 0x00000020);
	    }
	    /**
	     * Same String-or-ByteString holder as account.
	     */
	    private Object clientVersion;
	    public String getClientVersion() {
	      Object ref = clientVersion;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          clientVersion = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    private ByteString getClientVersionBytes() {
	      Object ref = clientVersion;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        clientVersion = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    /**
	     * Runs only for the default instance, giving getters the same defaults a fresh builder
	     * holds: "" strings, 0 for timestamp and ELOGIN_DEFAULT.
	     */
	    private void initFields() {
	      account = "";
	      timestamp = 0L;
	      loginType = LoginType.ELOGIN_DEFAULT;
	      token = "";
	      deviceId = "";
	      clientVersion = "";
	    }
	    /**
	     * -1 means not yet checked, 0 means failed and 1 means passed; a built message's mask
	     * never changes, so the cached answer stays valid.
	     */
	    private byte memoizedIsInitialized = -1;
	    @Override
	    public final boolean isInitialized() {
	      byte isInitialized = memoizedIsInitialized;
	      if (isInitialized != -1) return isInitialized == 1;

	      if (!hasAccount()) {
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
		public void writeTo(CodedOutputStream output)
	                        throws IOException {
	      getSerializedSize();
	      if (((bitField0 & 0x00000001) == 0x00000001)) {
	        output.writeBytes(1, getAccountBytes());
	      }
	      if (((bitField0 & 0x00000002) == 0x00000002)) {
	        // Uses the unsigned varint form matching computeUInt64Size below, so the declared size
	        // and written bytes agree.
	        output.writeUInt64(2, timestamp);
	      }
	      if (((bitField0 & 0x00000004) == 0x00000004)) {
	        // Written by wire number, so ELOGIN_DEFAULT goes out as 1, not 0.
	        output.writeEnum(3, loginType.getNumber());
	      }
	      if (((bitField0 & 0x00000008) == 0x00000008)) {
	        output.writeBytes(4, getTokenBytes());
	      }
	      if (((bitField0 & 0x00000010) == 0x00000010)) {
	        output.writeBytes(5, getDeviceIdBytes());
	      }
	      if (((bitField0 & 0x00000020) == 0x00000020)) {
	        output.writeBytes(6, getClientVersionBytes());
	      }
	    }
	    
	    private int memoizedSerializedSize = -1;
	    @Override
		public int getSerializedSize() {
	      int size = memoizedSerializedSize;
	      if (size != -1) return size;

	      size = 0;
	      if (((bitField0 & 0x00000001) == 0x00000001)) {
	        size += CodedOutputStream
	          .computeBytesSize(1, getAccountBytes());
	      }
	      if (((bitField0 & 0x00000002) == 0x00000002)) {
	        size += CodedOutputStream
	          .computeUInt64Size(2, timestamp);
	      }
	      if (((bitField0 & 0x00000004) == 0x00000004)) {
	        size += CodedOutputStream
	          .computeEnumSize(3, loginType.getNumber());
	      }
	      if (((bitField0 & 0x00000008) == 0x00000008)) {
	        size += CodedOutputStream
	          .computeBytesSize(4, getTokenBytes());
	      }
	      if (((bitField0 & 0x00000010) == 0x00000010)) {
	        size += CodedOutputStream
	          .computeBytesSize(5, getDeviceIdBytes());
	      }
	      if (((bitField0 & 0x00000020) == 0x00000020)) {
	        size += CodedOutputStream
	          .computeBytesSize(6, getClientVersionBytes());
	      }
	      memoizedSerializedSize = size;
	      return size;
	    }
	    
	    /**
	     * Returns an empty builder with a zero mask.
	     */
	    public static LoginInfoBuilder newBuilder() {
	      return LoginInfoBuilder.create();
	    }
	    public LoginInfoBuilder newBuilderForType() { return newBuilder(); }
	    /**
	     * Copies only the prototype's set fields, decoding string fields to Strings.
	     */
	    public static LoginInfoBuilder newBuilder(LoginInfo prototype) {
	      return newBuilder().mergeFrom(prototype);
	    }

	    public LoginInfoBuilder toBuilderCopy() { return newBuilder(this); }
	    
	    /**
	     * Mutable counterpart of LoginInfo. Besides the public API, RegisterResponseBuilder's
	     * parse loop and mergeLoginInfo drive it to build or merge the nested message.
	     */
	    public static final  class LoginInfoBuilder
	        extends GeneratedMessageLite.Builder<LoginInfo, LoginInfoBuilder>
	        implements LoginInfoOrBuilder {

	      @Override
	      public MessageLite build() {
	        // Throws an unchecked exception when account or timestamp is unset.
	        return buildChecked();
	      }

	      @Override
	      public LoginInfoBuilder clone() {
	        return cloneBuilder();
	      }

	      @Override
	      public LoginInfo getDefaultInstanceForType() {
	        return LoginInfo.getDefaultInstance();
	      }

	      private LoginInfoBuilder() {
	        maybeForceBuilderInitialization();
	      }
	      
	      private static LoginInfoBuilder create() {
	        return new LoginInfoBuilder();
	      }
	      
		/**
		 * Goes through buildPartial and mergeFrom, so only set fields reach the copy and
		 * references are shared.
		 */
		public LoginInfoBuilder cloneBuilder() {
	        return create().mergeFrom(buildPartial());
	      }
	      
		/**
		 * Checks the built message, not the builder, so the result is memoized on the message.
		 */
		public LoginInfo buildChecked() {
	        LoginInfo result = buildPartial();
	        if (!result.isInitialized()) {
	          throw newUninitializedMessageException(result);
	        }
	        return result;
	      }
	      
	      /**
	       * Copies each field value and only the set bits, with no required-field check.
	       * RegisterResponseBuilder relies on that to accept nested data that may lack account or
	       * timestamp until the outer check runs.
	       */
	      public LoginInfo buildPartial() {
	        LoginInfo result = new LoginInfo(this);
	        int from_bitField0 = bitField0;
	        int to_bitField0 = 0;
	        if (((from_bitField0 & 0x00000001) == 0x00000001)) {
	          to_bitField0 |= 0x00000001;
	        }
	        result.account = account;
	        if (((from_bitField0 & 0x00000002) == 0x00000002)) {
	          to_bitField0 |= 0x00000002;
	        }
	        result.timestamp = timestamp;
	        if (((from_bitField0 & 0x00000004) == 0x00000004)) {
	          to_bitField0 |= 0x00000004;
	        }
	        result.loginType = loginType;
	        if (((from_bitField0 & 0x00000008) == 0x00000008)) {
	          to_bitField0 |= 0x00000008;
	        }
	        result.token = token;
	        if (((from_bitField0 & 0x00000010) == 0x00000010)) {
	          to_bitField0 |= 0x00000010;
	        }
	        result.deviceId = deviceId;
	        if (((from_bitField0 & 0x00000020) == 0x00000020)) {
	          to_bitField0 |= 0x00000020;
	        }
	        result.clientVersion = clientVersion;
	        result.bitField0 = to_bitField0;
	        return result;
	      }
	      
	      /**
	       * Only fields set in other overwrite this builder. A timestamp of 0 with its bit set is
	       * still copied.
	       */
	      public LoginInfoBuilder mergeFrom(LoginInfo other) {
	        if (other == LoginInfo.getDefaultInstance()) return this;
	        if (other.hasAccount()) {
	          setAccount(other.getAccount());
	        }
	        if (other.hasTimestamp()) {
	          setTimestamp(other.getTimestamp());
	        }
	        if (other.hasLoginType()) {
	          setLoginType(other.getLoginType());
	        }
	        if (other.hasToken()) {
	          setToken(other.getToken());
	        }
	        if (other.hasDeviceId()) {
	          setDeviceId(other.getDeviceId());
	        }
	        if (other.hasClientVersion()) {
	          setClientVersion(other.getClientVersion());
	        }
	        return this;
	      }
	      
	      /**
	       * Same two required fields as the message, recomputed on each call.
	       */
	      @Override
		public final boolean isInitialized() {
	        if (!hasAccount()) {
	          
	          return false;
	        }
	        if (!hasTimestamp()) {
	          
	          return false;
	        }
	        return true;
	      }
	      
	      @Override
		public LoginInfoBuilder mergeFrom(
	          CodedInputStream input,
	          ExtensionRegistryLite extensionRegistry)
	          throws IOException {
	        while (true) {
	          int tag = input.readTag();
	          switch (tag) {
	            case 0:
	              
	              return this;
	            default: {
	              if (!parseUnknownField(input, extensionRegistry,
	                                     tag)) {
	                return this;
	              }
	              break;
	            }
	            case 10: {
	              bitField0 |= 0x00000001;
	              // Raw bytes are kept; the built message decodes them on the first getAccount.
	              account = input.readBytes();
	              break;
	            }
	            case 16: {
	              bitField0 |= 0x00000002;
	              // Read as unsigned 64-bit into a signed long; values at or above 2^63 come out
	              // negative and are written back identically.
	              timestamp = input.readUInt64();
	              break;
	            }
	            case 24: {
	              // A raw 0 or any number above 4 gives null here, so loginType and its bit keep
	              // their earlier values.
	              int rawValue = input.readEnum();
	              LoginType value = LoginType.forNumber(rawValue);
	              if (value != null) {
	                bitField0 |= 0x00000004;
	                loginType = value;
	              }
	              break;
	            }
	            case 34: {
	              bitField0 |= 0x00000008;
	              token = input.readBytes();
	              break;
	            }
	            case 42: {
	              bitField0 |= 0x00000010;
	              deviceId = input.readBytes();
	              break;
	            }
	            case 50: {
	              bitField0 |= 0x00000020;
	              clientVersion = input.readBytes();
	              break;
	            }
	          }
	        }
	      }
	      
	      
	      /**
	       * Same bit layout as LoginInfo's mask.
	       */
	      private int bitField0;
	      
	      
	      public boolean hasAccount() {
	        return ((bitField0 & 0x00000001) == 0x00000001);
	      }
	      
	      private Object account = "";
	      
	      /**
	       * Null throws before the bit is set; an empty string counts as set and passes the
	       * account check.
	       */
	      public LoginInfoBuilder setAccount(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000001;
	        account = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      public boolean hasTimestamp() {
	        return ((bitField0 & 0x00000002) == 0x00000002);
	      }
	      
	      private long timestamp;
	      
	      /**
	       * A primitive, so there is no null check; any long, including negatives and 0, sets the
	       * bit.
	       */
	      public LoginInfoBuilder setTimestamp(long value) {
	        bitField0 |= 0x00000002;
	        timestamp = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      /**
	       * Starts at ELOGIN_DEFAULT, but its bit stays clear until setLoginType or the parser
	       * assigns it.
	       */
	      private LoginType loginType = LoginType.ELOGIN_DEFAULT;
	      
	      /**
	       * Null is rejected before the bit changes; sets bit 0x4.
	       */
	      public LoginInfoBuilder setLoginType(LoginType value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000004;
	        loginType = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object token = "";
	      
	      /**
	       * Same pattern as setAccount, using bit 0x8.
	       */
	      public LoginInfoBuilder setToken(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000008;
	        token = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object deviceId = "";
	      
	      public LoginInfoBuilder setDeviceId(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000010;
	        deviceId = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object clientVersion = "";
	      
	      public LoginInfoBuilder setClientVersion(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000020;
	        clientVersion = value;
	        
	        return this;
	      }

	      private void maybeForceBuilderInitialization() {}
	      
	      }
	    
	    static {
	      defaultInstance = new LoginInfo(true);
	      defaultInstance.initFields();
	    }
	  }
	  
	  
	  /**
	   * Declares no methods; it only ties RegisterResponse and its builder to a shared type.
	   */
	  public interface RegisterResponseOrBuilder extends MessageLiteOrBuilder { }
	  /**
	   * Reply message whose only required field is regCode. It carries an optional nested
	   * LoginInfo, which must pass its own required check whenever its bit is set. parseFrom is
	   * the only byte-array entry point defined here.
	   */
	  public static final class RegisterResponse extends GeneratedMessageLite implements RegisterResponseOrBuilder {

	    @Override
			public MessageLite.Builder toBuilder() { return toBuilderCopy(); }
	  
	    private RegisterResponse(RegisterResponseBuilder builder) {
	      super(builder);
	    }
	    private RegisterResponse(boolean noInit) {}
	    
	    private static final RegisterResponse defaultInstance;
	    public static RegisterResponse getDefaultInstance() {
	      return defaultInstance;
	    }
	    
	    public RegisterResponse getDefaultInstanceForType() {
	      return defaultInstance;
	    }
	    
	    /**
	     * 0x1 regCode, 0x2 redirectUrl, 0x4 notice, 0x8 retryAfter, 0x10 message and 0x20
	     * loginInfo, matching field numbers 1 to 6.
	     */
	    private int bitField0;
	    
	    
	    public boolean hasRegCode() {
	      return ((bitField0 & 0x00000001) == 0x00000001);
	    }
	    /**
	     * Set by buildPartial; an unset field returns ERegCode_SUCCESS.
	     */
	    private RegCode regCode;
	    public RegCode getRegCode() {
	      return regCode;
	    }
	    
	    
	    public boolean hasRedirectUrl() {
	      return ((bitField0 & 0x00000002) == 0x00000002);
	    }
	    /**
	     * Same String-or-ByteString holder as the string fields in the other messages.
	     */
	    private Object redirectUrl;
	    /**
	     * Returns the decoded text and keeps the String form only when the bytes are valid UTF-8.
	     */
	    public String getRedirectUrl() {
	      Object ref = redirectUrl;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          redirectUrl = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    /**
	     * Converts once and caches the bytes for the size and write passes.
	     */
	    private ByteString getRedirectUrlBytes() {
	      Object ref = redirectUrl;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        redirectUrl = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasNotice() {
	      return ((bitField0 & 0x00000004) == 0x00000004);
	    }
	    private Object notice;
	    public String getNotice() {
	      Object ref = notice;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          notice = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    private ByteString getNoticeBytes() {
	      Object ref = notice;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        notice = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasRetryAfter() {
	      return ((bitField0 & 0x00000008) == 0x00000008);
	    }
	    /**
	     * Written as a signed 32-bit varint, so a negative value is sign-extended and costs 10
	     * payload bytes, while 0 to 127 cost 1.
	     */
	    private int retryAfter;
	    public int getRetryAfter() {
	      return retryAfter;
	    }
	    
	    
	    public boolean hasMessage() {
	      return ((bitField0 & 0x00000010) == 0x00000010);
	    }
	    /**
	     * Same String-or-ByteString holder as redirectUrl.
	     */
	    private Object message;
	    public String getMessage() {
	      Object ref = message;
	      if (!(ref instanceof String)) {
	        ByteString bs = (ByteString) ref;
	        String s = bs.toStringUtf8();
	        if (Internal.isValidUtf8(bs)) {
	          message = s;
	        }
	        return s;
	      } else {
	        return (String) ref;
	      }
	    }
	    private ByteString getMessageBytes() {
	      Object ref = message;
	      if (ref instanceof String) {
	        ByteString b = 
	            ByteString.copyFromUtf8((String) ref);
	        message = b;
	        return b;
	      } else {
	        return (ByteString) ref;
	      }
	    }
	    
	    
	    public boolean hasLoginInfo() {
	      return ((bitField0 & 0x00000020) == 0x00000020);
	    }
	    /**
	     * Holds a built LoginInfo or, when unset, LoginInfo's default instance, so the getter does
	     * not return null.
	     */
	    private LoginInfo loginInfo;
	    public LoginInfo getLoginInfo() {
	      return loginInfo;
	    }
	    
	    
	    /**
	     * Runs only for the default instance; it reads LoginInfo.getDefaultInstance(), which
	     * triggers LoginInfo's static setup first if needed.
	     */
	    private void initFields() {
	      regCode = RegCode.ERegCode_SUCCESS;
	      redirectUrl = "";
	      notice = "";
	      retryAfter = 0;
	      message = "";
	      loginInfo = LoginInfo.getDefaultInstance();
	    }
	    /**
	     * -1 means not yet checked, 0 failed and 1 passed; the nested result is covered as well
	     * because loginInfo is not replaced after build.
	     */
	    private byte memoizedIsInitialized = -1;
	    @Override
	    public final boolean isInitialized() {
	      byte isInitialized = memoizedIsInitialized;
	      if (isInitialized != -1) return isInitialized == 1;

	      if (!hasRegCode()) {
	        memoizedIsInitialized = 0;
	        return false;
	      }
	      if (hasLoginInfo()) {
	        if (!getLoginInfo().isInitialized()) {
	          memoizedIsInitialized = 0;
	          return false;
	        }
	      }
	      memoizedIsInitialized = 1;
	      return true;
	    }
	    
	    @Override
		public void writeTo(CodedOutputStream output)
	                        throws IOException {
	      getSerializedSize();
	      if (((bitField0 & 0x00000001) == 0x00000001)) {
	        // Written by wire number; ERegCode_SUCCESS goes out as 0 and still produces a tag
	        // byte, since only the bit decides.
	        output.writeEnum(1, regCode.getNumber());
	      }
	      if (((bitField0 & 0x00000002) == 0x00000002)) {
	        output.writeBytes(2, getRedirectUrlBytes());
	      }
	      if (((bitField0 & 0x00000004) == 0x00000004)) {
	        output.writeBytes(3, getNoticeBytes());
	      }
	      if (((bitField0 & 0x00000008) == 0x00000008)) {
	        output.writeInt32(4, retryAfter);
	      }
	      if (((bitField0 & 0x00000010) == 0x00000010)) {
	        output.writeBytes(5, getMessageBytes());
	      }
	      if (((bitField0 & 0x00000020) == 0x00000020)) {
	        // Written length-delimited under tag 50: tag, the nested size as a varint, then the
	        // nested fields.
	        output.writeMessage(6, loginInfo);
	      }
	    }
	    
	    private int memoizedSerializedSize = -1;
	    @Override
		public int getSerializedSize() {
	      int size = memoizedSerializedSize;
	      if (size != -1) return size;

	      size = 0;
	      if (((bitField0 & 0x00000001) == 0x00000001)) {
	        size += CodedOutputStream
	          .computeEnumSize(1, regCode.getNumber());
	      }
	      if (((bitField0 & 0x00000002) == 0x00000002)) {
	        size += CodedOutputStream
	          .computeBytesSize(2, getRedirectUrlBytes());
	      }
	      if (((bitField0 & 0x00000004) == 0x00000004)) {
	        size += CodedOutputStream
	          .computeBytesSize(3, getNoticeBytes());
	      }
	      if (((bitField0 & 0x00000008) == 0x00000008)) {
	        size += CodedOutputStream
	          .computeInt32Size(4, retryAfter);
	      }
	      if (((bitField0 & 0x00000010) == 0x00000010)) {
	        size += CodedOutputStream
	          .computeBytesSize(5, getMessageBytes());
	      }
	      if (((bitField0 & 0x00000020) == 0x00000020)) {
	        size += CodedOutputStream
	          .computeMessageSize(6, loginInfo);
	      }
	      memoizedSerializedSize = size;
	      return size;
	    }
	    

	    /**
	     * Throws InvalidProtocolBufferException when the bytes decode but regCode is absent, or when an embedded loginInfo
	     * lacks account or timestamp.
	     */
	    public static RegisterResponse parseFrom(byte[] data)
	        throws InvalidProtocolBufferException {
	      // The cast is needed because the inherited mergeFrom(byte[]) is declared with a wider
	      // return type. Malformed bytes throw from that call before buildParsed runs its
	      // required-field check.
	      return ((RegisterResponseBuilder) newBuilder().mergeFrom(data)).buildParsed();
	    }
	    
	    /**
	     * Returns an empty builder; regCode must be set before build or buildChecked succeeds.
	     */
	    public static RegisterResponseBuilder newBuilder() {
	      return RegisterResponseBuilder.create();
	    }
	    public RegisterResponseBuilder newBuilderForType() { return newBuilder(); }
	    /**
	     * Copies the prototype's set fields; loginInfo goes through mergeLoginInfo instead of a
	     * plain setter.
	     */
	    public static RegisterResponseBuilder newBuilder(RegisterResponse prototype) {
	      return newBuilder().mergeFrom(prototype);
	    }

	    public RegisterResponseBuilder toBuilderCopy() { return newBuilder(this); }
	    
	    /**
	     * Mutable counterpart of RegisterResponse. It is the parse target for parseFrom, and it
	     * merges a nested LoginInfo rather than replacing it.
	     */
	    public static final  class RegisterResponseBuilder
	        extends GeneratedMessageLite.Builder<RegisterResponse, RegisterResponseBuilder>
	        implements RegisterResponseOrBuilder {

	      @Override
	      public MessageLite build() {
	        // Throws an unchecked exception when regCode is unset or a set loginInfo lacks account
	        // or timestamp.
	        return buildChecked();
	      }

	      @Override
	      public RegisterResponseBuilder clone() {
	        return cloneBuilder();
	      }

	      @Override
	      public RegisterResponse getDefaultInstanceForType() {
	        return RegisterResponse.getDefaultInstance();
	      }

	      private RegisterResponseBuilder() {
	        maybeForceBuilderInitialization();
	      }
	      
	      private static RegisterResponseBuilder create() {
	        return new RegisterResponseBuilder();
	      }
	      
		/**
		 * The round trip through mergeFrom hands loginInfo to mergeLoginInfo, which on an empty
		 * builder just takes the reference.
		 */
		public RegisterResponseBuilder cloneBuilder() {
	        return create().mergeFrom(buildPartial());
	      }
	      
		/**
		 * Same check as buildParsed, but it leaves the exception unchecked for callers building by
		 * hand.
		 */
		public RegisterResponse buildChecked() {
	        RegisterResponse result = buildPartial();
	        if (!result.isInitialized()) {
	          throw newUninitializedMessageException(result);
	        }
	        return result;
	      }
	      
	      /**
	       * Runs the same check as buildChecked, but the exception is passed through asInvalidProtocolBufferException() to become
	       * the InvalidProtocolBufferException that parseFrom declares. A missing regCode therefore surfaces as a parse
	       * failure, not as an unchecked exception.
	       */
	      private RegisterResponse buildParsed()
	          throws InvalidProtocolBufferException {
	        RegisterResponse result = buildPartial();
	        if (!result.isInitialized()) {
	          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
	        }
	        return result;
	      }
	      
	      /**
	       * No required-field check. Every value is copied by reference and only set bits reach
	       * the mask, so an unset loginInfo stays as LoginInfo's default instance.
	       */
	      public RegisterResponse buildPartial() {
	        RegisterResponse result = new RegisterResponse(this);
	        int from_bitField0 = bitField0;
	        int to_bitField0 = 0;
	        if (((from_bitField0 & 0x00000001) == 0x00000001)) {
	          to_bitField0 |= 0x00000001;
	        }
	        result.regCode = regCode;
	        if (((from_bitField0 & 0x00000002) == 0x00000002)) {
	          to_bitField0 |= 0x00000002;
	        }
	        result.redirectUrl = redirectUrl;
	        if (((from_bitField0 & 0x00000004) == 0x00000004)) {
	          to_bitField0 |= 0x00000004;
	        }
	        result.notice = notice;
	        if (((from_bitField0 & 0x00000008) == 0x00000008)) {
	          to_bitField0 |= 0x00000008;
	        }
	        result.retryAfter = retryAfter;
	        if (((from_bitField0 & 0x00000010) == 0x00000010)) {
	          to_bitField0 |= 0x00000010;
	        }
	        result.message = message;
	        if (((from_bitField0 & 0x00000020) == 0x00000020)) {
	          to_bitField0 |= 0x00000020;
	        }
	        result.loginInfo = loginInfo;
	        result.bitField0 = to_bitField0;
	        return result;
	      }
	      
	      /**
	       * Overwrites set scalar and string fields, but merges a set loginInfo field by field
	       * into any loginInfo this builder already holds.
	       */
	      public RegisterResponseBuilder mergeFrom(RegisterResponse other) {
	        if (other == RegisterResponse.getDefaultInstance()) return this;
	        if (other.hasRegCode()) {
	          setRegCode(other.getRegCode());
	        }
	        if (other.hasRedirectUrl()) {
	          setRedirectUrl(other.getRedirectUrl());
	        }
	        if (other.hasNotice()) {
	          setNotice(other.getNotice());
	        }
	        if (other.hasRetryAfter()) {
	          setRetryAfter(other.getRetryAfter());
	        }
	        if (other.hasMessage()) {
	          setMessage(other.getMessage());
	        }
	        if (other.hasLoginInfo()) {
	          mergeLoginInfo(other.getLoginInfo());
	        }
	        return this;
	      }
	      
	      /**
	       * Recomputed on each call; it follows the message's rule, including the nested check
	       * only when loginInfo's bit is set.
	       */
	      @Override
		public final boolean isInitialized() {
	        if (!hasRegCode()) {
	          
	          return false;
	        }
	        if (hasLoginInfo()) {
	          if (!getLoginInfo().isInitialized()) {
	            
	            return false;
	          }
	        }
	        return true;
	      }
	      
	      @Override
		public RegisterResponseBuilder mergeFrom(
	          CodedInputStream input,
	          ExtensionRegistryLite extensionRegistry)
	          throws IOException {
	        // Each tag is the field number times eight plus the wire type. For example, 8 is field
	        // 1 as a varint and 18 is field 2 length-delimited (2 × 8 + 2). A tag of 0 ends the
	        // loop. Any tag without a case goes to parseUnknownField(...), and a false result from it also ends
	        // the parse.
	        while (true) {
	          int tag = input.readTag();
	          switch (tag) {
	            case 0:
	              
	              return this;
	            default: {
	              if (!parseUnknownField(input, extensionRegistry,
	                                     tag)) {
	                return this;
	              }
	              break;
	            }
	            // A number outside 0 to 4, for example 9, gives null, so regCode stays unset and
	            // parseFrom's buildParsed then throws for the missing required field.
	            case 8: {
	              int rawValue = input.readEnum();
	              RegCode value = RegCode.forNumber(rawValue);
	              if (value != null) {
	                bitField0 |= 0x00000001;
	                regCode = value;
	              }
	              break;
	            }
	            case 18: {
	              bitField0 |= 0x00000002;
	              redirectUrl = input.readBytes();
	              break;
	            }
	            case 26: {
	              bitField0 |= 0x00000004;
	              notice = input.readBytes();
	              break;
	            }
	            case 32: {
	              bitField0 |= 0x00000008;
	              // Read as a signed 32-bit varint, matching writeInt32.
	              retryAfter = input.readInt32();
	              break;
	            }
	            case 42: {
	              bitField0 |= 0x00000010;
	              message = input.readBytes();
	              break;
	            }
	            // If loginInfo was already read, a second occurrence merges on top of it instead
	            // of replacing it. buildPartial lets a nested message that lacks account or
	            // timestamp through here, and the outer required check catches it later.
	            case 50: {
	              LoginInfo.LoginInfoBuilder subBuilder = LoginInfo.newBuilder();
	              if (hasLoginInfo()) {
	                subBuilder.mergeFrom(getLoginInfo());
	              }
	              input.readMessage(subBuilder, extensionRegistry);
	              setLoginInfo(subBuilder.buildPartial());
	              break;
	            }
	          }
	        }
	      }
	      
	      
	      /**
	       * Same bit layout as RegisterResponse's mask.
	       */
	      private int bitField0;
	      
	      
	      public boolean hasRegCode() {
	        return ((bitField0 & 0x00000001) == 0x00000001);
	      }
	      
	      private RegCode regCode = RegCode.ERegCode_SUCCESS;
	      
	      /**
	       * Sets the only required field; null is rejected before the bit changes.
	       */
	      public RegisterResponseBuilder setRegCode(RegCode value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000001;
	        regCode = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object redirectUrl = "";
	      
	      public RegisterResponseBuilder setRedirectUrl(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000002;
	        redirectUrl = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object notice = "";
	      
	      public RegisterResponseBuilder setNotice(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000004;
	        notice = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private int retryAfter ;
	      
	      /**
	       * A primitive, so there is no null check; any int, including negatives, sets bit 0x8.
	       */
	      public RegisterResponseBuilder setRetryAfter(int value) {
	        bitField0 |= 0x00000008;
	        retryAfter = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      private Object message = "";
	      
	      public RegisterResponseBuilder setMessage(String value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  bitField0 |= 0x00000010;
	        message = value;
	        
	        return this;
	      }
	      
	      
	      
	      
	      
	      public boolean hasLoginInfo() {
	        return ((bitField0 & 0x00000020) == 0x00000020);
	      }
	      
	      /**
	       * Starts as LoginInfo's default instance, which mergeLoginInfo checks by identity to
	       * decide whether to merge or replace.
	       */
	      private LoginInfo loginInfo = LoginInfo.getDefaultInstance();
	      
	      /**
	       * Also used by the parse loop to seed the nested builder with what was read so far.
	       */
	      public LoginInfo getLoginInfo() {
	        return loginInfo;
	      }
	      
	      /**
	       * Replaces loginInfo wholesale with the given message; use mergeLoginInfo to combine
	       * values.
	       */
	      public RegisterResponseBuilder setLoginInfo(LoginInfo value) {
	        if (value == null) {
	    throw new NullPointerException();
	  }
	  loginInfo = value;
	        
	        bitField0 |= 0x00000020;
	        return this;
	      }
	      
	      /**
	       * Merges only when a loginInfo is already set and is not the default instance; otherwise
	       * it takes value by reference. For example, a held account "a" with timestamp 1, merged
	       * with a value holding only timestamp 2, gives account "a" with timestamp 2.
	       */
	      public RegisterResponseBuilder mergeLoginInfo(LoginInfo value) {
	        if (((bitField0 & 0x00000020) == 0x00000020) &&
	            loginInfo != LoginInfo.getDefaultInstance()) {
	          loginInfo =
	            LoginInfo.newBuilder(loginInfo).mergeFrom(value).buildPartial();
	        } else {
	          loginInfo = value;
	        }
	        
	        bitField0 |= 0x00000020;
	        return this;
	      }

	      private void maybeForceBuilderInitialization() {}
	      }
	    
	    static {
	      // The default instance has mask 0, so isInitialized on it is false and mergeFrom treats
	      // it as "nothing to copy".
	      defaultInstance = new RegisterResponse(true);
	      defaultInstance.initFields();
	    }
	  }
	  
	}
