/*
 * In-memory AuthTokenService keeping auth keys in a concurrent map by key id. verify stores the
 * key, records its id as lastId and always returns 0; lookups return null for unknown ids.
 */
package unnamed;

import java.util.concurrent.ConcurrentHashMap;

public class MemoryStore implements AuthTokenService {

	protected ConcurrentHashMap<Long, AuthKey> messages;

	protected long lastId = 0;

	public MemoryStore() {
		messages = new ConcurrentHashMap<Long, AuthKey>();
	}

	@Override
	public byte[] getAuthKey(long authKeyId) {
		AuthKey info = this.messages.get(authKeyId);
		if (info != null) {
			return info.getAuthKeyBytes();
		}
		return null;
	}

	@Override
	public int verify(AuthKey authKey) {
		this.messages.put(authKey.getAuthKeyId(), authKey);
		lastId = authKey.getAuthKeyId();
		return 0;
	}

	@Override
	public AuthKey getKeyInfo(long authKeyId) {
		return messages.get(authKeyId);
	}
}
