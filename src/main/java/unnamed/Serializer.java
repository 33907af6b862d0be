/*
 * Converts sessions and events to and from byte arrays with Java object serialization, so the
 * SQLite store can keep them as blobs in a single column. Every method catches all exceptions and
 * returns null instead of throwing, and the store's readers treat that null as nothing stored.
 * Serialized classes must stay compatible with blobs already written, because stored values are
 * read back later.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class Serializer {

	public static byte[] serializeSession(SessionInfo session) {
		ObjectOutputStream os = null;
    	ByteArrayOutputStream bos = null;
		try {
	    	bos = new ByteArrayOutputStream();
	    	os = new ObjectOutputStream(bos);
			os.writeObject(session);
			// Closing the object stream flushes its buffered data into bos; calling toByteArray
			// before that could return an incomplete stream.
			os.close();
	    	bos.close();
            return bos.toByteArray();
		} catch (Exception e) {
            // Any failure, such as a field that cannot be serialized, returns null, and the store
            // then writes that null as the value.
            return null;
		}
	}
	public static byte[] serializeSessions(HashMap<String, SessionInfo> sessions) {
		ObjectOutputStream os = null;
    	ByteArrayOutputStream bos = null;
		try {
	    	bos = new ByteArrayOutputStream();
	    	os = new ObjectOutputStream(bos);
			os.writeObject(sessions);
			os.close();
	    	bos.close();
            return bos.toByteArray();
		} catch (Exception e) {
            return null;
		}
	}
	
	/**
	 * A null or corrupt blob, or one holding another type, makes the stream constructor,
	 * readObject or the cast throw, and the method then returns null.
	 */
	public static SessionInfo deserializeSession(byte[] blob) {
		ByteArrayInputStream bis = null;
		ObjectInputStream is = null;
		SessionInfo value = null;
		try {
		   	bis = new ByteArrayInputStream(blob);
	    	is = new ObjectInputStream(bis);
			value = (SessionInfo) is.readObject();
			is.close();
	    	bis.close();
		} catch(Exception e) {
			return null;
		}
		return value;
	}
	
	public static byte[] serializeEvents(HashMap<String, Event> events) {
		ObjectOutputStream os = null;
    	ByteArrayOutputStream bos = null;
		try {
	    	bos = new ByteArrayOutputStream();
	    	os = new ObjectOutputStream(bos);
			os.writeObject(events);
			os.close();
	    	bos.close();
            return bos.toByteArray();
		} catch (Exception e) {
			return null;
		}
	}
	
	public static HashMap<String, SessionInfo> deserializeSessions(byte[] blob) {
		ByteArrayInputStream bis = null;
		ObjectInputStream is = null;
		HashMap<String, SessionInfo> value = null;
		try {
		   	bis = new ByteArrayInputStream(blob);
	    	is = new ObjectInputStream(bis);
			Object obj = is.readObject();
			// The cast only checks that the object is a HashMap. Element types are not verified,
			// so a wrong element type fails later, where a value is used.
			value = (HashMap<String, SessionInfo>) obj;
			is.close();
	    	bis.close();
		} catch(Exception e) {
			return null;
		}
		return value;
	}
	
	public static HashMap<String, Event> deserializeEvents(byte[] blob) {
		ByteArrayInputStream bis = null;
		ObjectInputStream is = null;
		HashMap<String, Event> value = null;
		try {
		   	bis = new ByteArrayInputStream(blob);
	    	is = new ObjectInputStream(bis);
			Object obj = is.readObject();
			value = (HashMap<String, Event>) obj;
			is.close();
	    	bis.close();
		} catch(Exception e) {
			return null;
		}
		return value;
	}

}
