/*
 * Negotiates a shared authorization key with a server in three request steps over a short-lived
 * RPC endpoint, then sends a closing request. authorize drives up to five attempts, opening an
 * endpoint each time and calling negotiateKey, which calls requestPq, requestDhParams and
 * sendClientDhParams in that order. requestPq must run first because it stores the server nonce
 * that every later request and the AES key derivation read. All requests share the client nonce
 * and the connection field. The result reaches the caller both as the return value and through the
 * optional AuthCallback.
 */
package unnamed;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Random;

/**
 * auth key generator
 */
public class AuthKeyNegotiator {
    private String host;
    private Logger log = LoggerFactory.getLogger(AuthKeyNegotiator.class);

    /**
     * Set by requestPq from the step-one reply and read by the later steps and by key derivation,
     * so it is null until step one succeeds.
     */
    private ByteString serverNonce;
    private long pqSolveTime;
    /**
     * Round-trip time of the step-two request; half of it is used to estimate when the server
     * stamped its reply.
     */
    private long dhRequestTime;

    /**
     * Passed as the timeout of every request; while it is negative, the waits in authorize use the
     * configured default timeout instead.
     */
    private long timeout = -1;

    /**
     * Endpoint for the current attempt, replaced on each iteration of authorize and read by the
     * three request methods.
     */
    private ShortRpcEndpoint connection;

    // request
    private final String version = "6";
    /**
     * Generated once per instance, so every attempt and every request step sends the same 16-byte
     * client nonce.
     */
    private ByteString clientNonce = ByteString.copyFrom(Randomness.randomBytes(16));

    public AuthKeyNegotiator() {
    }

    /**
     * Builds the RPC method path from the configured prefix, the version string and the step name:
     * prefix P with name "2" gives P6.2.
     */
    private String methodUrl(String methodName){
        return SessionManager2.getInstance().getPrefix() + version + "." + methodName;
    }

    /**
     * Returns the key, or null when five client exponents in a row are skipped or rejected; server
     * errors and failed checks end it early with an AuthException.
     */
    private AuthKey negotiateKey() throws Exception {
        // step1 PQ
        Messages.PackedMessage req1 = requestPq();
        log.info("req1 finished");
        if (req1 == null) {
            throw new AuthException(0, "PQ Returned Null");
        }

        // A fingerprint of zero doubles as the not-found marker, so a key whose fingerprint is
        // zero is also rejected.
        ServerPublicKeys.Key currentKey = null;
        long pubKeyFingerprint = 0;
        // the first offered fingerprint that matches a known key is used
        search:
        for (long fingerprint : req1.getValues()) {
            for (ServerPublicKeys.Key k : ServerPublicKeys.KEYS) {
                if (fingerprint == k.getFingerprint()) {
                    currentKey = k;
                    pubKeyFingerprint = fingerprint;
                    break search;
                }
            }
        }
        if (pubKeyFingerprint == 0) {
            throw new AuthException(0, "Unknown public keys");
        }

        // Do pq factoring
        long solvePqTime = TimeSync.getInstance().getServerTimeMs();
        ArrayList<ByteString> ps = new ArrayList<>(req1.getItems().size());
        ArrayList<ByteString> qs = new ArrayList<>(req1.getItems().size());
        // Each item is a product of two factors. FactorUtil works through a long, so each product
        // must fit in 64 bits, and q is what remains after dividing by p.
        for (ByteString c : req1.getItems()) {
            BigInteger pBig = CryptoUtil.toPositiveBigInteger(c.toByteArray());
            BigInteger p, q;
            try {
                p = FactorUtil.findFactor(pBig);
            } catch (Exception e) {
                throw new AuthException(0, "Solve PQ Problem error");
            }
            q = pBig.divide(p);

            // Factors are sent as unsigned big-endian bytes, without the sign byte BigInteger may
            // add.
            ps.add(ByteString.copyFrom(CryptoUtil.toUnsignedBytes(p)));
            qs.add(ByteString.copyFrom(CryptoUtil.toUnsignedBytes(q)));
        }
        pqSolveTime = System.currentTimeMillis() - solvePqTime;
        log.info("client solve pq spend:{} ms", pqSolveTime);

        // req2 dh chain messages

        // dh params messages
        byte[] new_nonce = Randomness.randomBytes(32);

        // The inner payload holds the step-one reply, the fresh 32-byte new nonce and both factor
        // lists; it is RSA-encrypted below, so the new nonce is sent only inside that block.
        Messages.ContainerMessage.ContainerMessageBuilder p_q_inner_data_dc = Messages.ContainerMessage.newBuilder();
        p_q_inner_data_dc.setHeader(req1);
        p_q_inner_data_dc.setPayload(ByteString.copyFrom(new_nonce));
        p_q_inner_data_dc.addAllItems(ps);
        p_q_inner_data_dc.addAllExtras(qs);
        byte[] data = p_q_inner_data_dc.buildChecked().toByteArray();

        // sha1 + data + padding
        Digest sha1 = new Digest();
        // At this point it holds only the digest of data; the length field, the data and the
        // padding are appended after it below.
        byte[] dataWithHash = sha1.update(data).digest();

        // Writes data.length into the 4-byte tmp array, which becomes the length field of the
        // block.
        ByteBuffer buffer = new ByteBuffer();
        byte[] tmp = new byte[4];
        buffer.wrap(tmp);
        buffer.writeInt(data.length);
        // Random bytes fill the block to exactly 255 bytes. With a 20-byte digest and 200 bytes of
        // data, 20+4+200 = 224, so 31 random bytes follow; a larger block is sent unpadded.
        if (dataWithHash.length + tmp.length + data.length < 255) {
            byte[] random = Randomness.randomBytes(255 - dataWithHash.length - data.length - tmp.length);
            dataWithHash = CryptoUtil.concat(dataWithHash, tmp, data, random);
        } else {
            dataWithHash = CryptoUtil.concat(dataWithHash, tmp, data);
        }

        // currentKey is non-null here, because the only way to reach this line without a match was
        // a zero fingerprint, which threw above.
        dataWithHash = CryptoUtil.rsaEncrypt(dataWithHash, currentKey.getModulus(), currentKey.getExponent());

        long requestTime = System.currentTimeMillis();
        Messages.ChainMessage dhResponse = requestDhParams(ps, qs, pubKeyFingerprint, dataWithHash, new_nonce);
        long responseTime = System.currentTimeMillis();
        dhRequestTime = responseTime - requestTime;
        // Estimates the server clock at reply time as the midpoint of the round trip: sent at 1000
        // and answered at 1200 gives 200 and 1100.
        long serverTime = responseTime - dhRequestTime / 2;
        log.info("req2 finished");
        if (dhResponse == null) {
            throw new AuthException(0, "get resDhOK error,dhOk is null");
        }

        // The third field holds the encrypted inner answer, decrypted below with AES in IGE mode.
        data = dhResponse.getThird().toByteArray();

        // IV
        sha1.reset();
        byte[] server_nonce_bytes = serverNonce.toByteArray();
        // The 32-byte AES key is the digest over the new nonce then the server nonce, plus the
        // first 12 bytes of the digest over the server nonce then the new nonce. The 32-byte IV is
        // bytes 12 to 19 of that second digest, the digest over the new nonce twice, and the first
        // 4 bytes of the new nonce.
        byte[] tmpAesKey = sha1.reset().update(new byte[][]{new_nonce, server_nonce_bytes}).digest();
        byte[] tmpAesIv = sha1.reset().update(new byte[][]{server_nonce_bytes, new_nonce}).digest();
        byte[] key = CryptoUtil.concat(tmpAesKey, CryptoUtil.copyRange(tmpAesIv, 0, 12));
        byte[] iv = CryptoUtil.concat(CryptoUtil.concat(CryptoUtil.copyRange(tmpAesIv, 12, 8), sha1.reset().update(new byte[][]{new_nonce, new_nonce}).digest()), CryptoUtil.copyRange(new_nonce, 0, 4));

        // The decrypted layout is a 20-byte digest followed by the serialized inner message.
        buffer.wrap(CryptoUtil.aesIgeDecrypt(data, iv, key));

        // SHA-1 of the inner data, checked below
        byte[] hashSum = buffer.readBytes(20);

        // Parse inner data
        Messages.CompositeMessage dhResponseInner = Messages.CompositeMessage.parseFrom(buffer.readBytes(buffer.remaining()));

        // Hashes the re-serialized message, so the check passes only if that encoding reproduces
        // the bytes the server hashed.
        byte[] answerHash = sha1.reset().update(dhResponseInner.toByteArray()).digest();

        if (!CryptoUtil.bytesEqual(hashSum, answerHash)) {
            throw new AuthException(0, "Security error,SHA1 not equal");
        }

        // Offset is the server timestamp minus the local estimate: a server time of 1500 against
        // the estimate of 1100 sets 400.
        TimeSync.getInstance().setOffset(dhResponseInner.getTimestamp() - serverTime);

        // Rejects the server's generator, prime or g_b before any exponent is computed from them.
        checkDhParams(new BigInteger("" + dhResponseInner.getCount()),
                CryptoUtil.toPositiveBigInteger(dhResponseInner.getThird().toByteArray()),
                CryptoUtil.toPositiveBigInteger(dhResponseInner.getFourth().toByteArray()));

        // Up to five client exponents are tried, and i is sent as the retry counter. A skipped
        // exponent, a reply with a positive count or a hash mismatch moves on to the next
        // exponent.
        for (int i = 0; i < 5; i++) {
            // 256 random bytes, read as an unsigned integer, form the private exponent.
            byte[] clientPrime = Randomness.randomBytes(256);
            // step3,client generate mod_exp
            BigInteger ga = CryptoUtil.toPositiveBigInteger(clientPrime);
            BigInteger DhG = new BigInteger("" + dhResponseInner.getCount());
            BigInteger DhPrime = CryptoUtil.toPositiveBigInteger(dhResponseInner.getThird().toByteArray());
            BigInteger gbBig = CryptoUtil.toPositiveBigInteger(dhResponseInner.getFourth().toByteArray());
            BigInteger gaBig = DhG.modPow(ga, DhPrime);
            // g^a must lie strictly between 1 and prime-1; otherwise this exponent is dropped
            // without contacting the server.
            if (gaBig.compareTo(BigInteger.ONE) <= 0 || gaBig.compareTo(DhPrime.subtract(BigInteger.ONE)) >= 0) {
                continue;
            }
            BigInteger gab = gbBig.modPow(ga, DhPrime);

            // The shared secret g_b^a, cut or zero-filled to 256 bytes by fitLength.
            byte[] authKey = CryptoUtil.fitLength(CryptoUtil.toUnsignedBytes(gab), 256);

            // The first 8 bytes of the key's digest feed the confirmation hash checked below.
            byte[] authKeyHash = CryptoUtil.copyRange(sha1.reset().update(authKey).digest(), 0, 8);

            Messages.HeaderMessage.HeaderMessageBuilder client_dh = Messages.HeaderMessage.newBuilder();
            client_dh.setFirst(clientNonce);
            client_dh.setSecond(serverNonce);
            client_dh.setCount(i);
            byte[] mod_exp = CryptoUtil.toUnsignedBytes(gaBig);
            client_dh.setThird(ByteString.copyFrom(mod_exp));

            // Encode req3 DH
            data = client_dh.buildChecked().toByteArray();
            tmp = new byte[4];
            buffer.wrap(tmp);
            buffer.writeInt(data.length);
            byte[] payload = CryptoUtil.concat(sha1.reset().update(data).digest(), tmp, data);
            payload = CryptoUtil.padTo(payload, 16);
            payload = CryptoUtil.aesIgeEncrypt(payload, iv, key);

            Messages.RecordMessage answerDh = sendClientDhParams(payload);
            log.info("req3 finished");

            // A missing or non-positive count is the only path to success. Positive flags mean the
            // server refused, and any other nonzero count or flags ends the negotiation.
            if (!answerDh.hasCount() || answerDh.getCount() <= 0) {
                if (answerDh.hasFlags() && answerDh.getFlags() > 0) {
                    throw new AuthException(0, "Failed while negotiating AES Key");
                }
                if (answerDh.getFlags() != 0 || answerDh.getCount() != 0) {
                    throw new AuthException(0, "Failed Last step");
                }
                // The expected server proof is bytes 4 to 19 of the digest over the new nonce, a
                // single 1 byte and the 8-byte key hash.
                byte[] authKeyHash8 = CryptoUtil.concat(new_nonce, new byte[]{1}, authKeyHash);
                authKeyHash8 = CryptoUtil.copyRange(sha1.reset().update(authKeyHash8).digest(), 4, 16);

                if (CryptoUtil.bytesEqual(answerDh.getThird().toByteArray(), authKeyHash8)) {
                    // The key id is the first 8 bytes of the new nonce XORed with the first 8
                    // bytes of the server nonce, read as a long.
                    long keyId = ByteUtil.readLong(CryptoUtil.xor(CryptoUtil.copyRange(new_nonce, 0, 8), CryptoUtil.copyRange(serverNonce.toByteArray(), 0, 8)), 0);
                    return new AuthKey(ByteString.copyFrom(authKey), keyId, answerDh.getTimestamp());
                }
            }
        }
        // Reached when all five exponents fail; authorize treats null as a failed attempt.
        return null;
    }

    /**
     * The prime must pass isProbablePrime with certainty 64, and so must (prime-1)/2. g and g_b
     * must lie strictly between 1 and prime-1. For example, prime 23 passes because 11 is prime,
     * and it allows values 2 to 21.
     */
    private static void checkDhParams(BigInteger g, BigInteger prime, BigInteger gb) throws AuthException {
        BigInteger primeMinusOne = prime.subtract(BigInteger.ONE);
        if (!prime.isProbablePrime(64) || !primeMinusOne.shiftRight(1).isProbablePrime(64)) {
            throw new AuthException(0, "Invalid DH prime");
        }
        if (g.compareTo(BigInteger.ONE) <= 0 || g.compareTo(primeMinusOne) >= 0) {
            throw new AuthException(0, "Invalid DH generator");
        }
        if (gb.compareTo(BigInteger.ONE) <= 0 || gb.compareTo(primeMinusOne) >= 0) {
            throw new AuthException(0, "Invalid DH g_b");
        }
    }

    /**
     * Returns the key from the first successful attempt, or null after five attempts. onSuccess
     * fires on success. onError fires only on the fifth failed attempt, with code 1 for network or
     * unexpected errors, code 0 when no key was agreed, or the negotiation's own AuthException.
     */
    public AuthKey authorize(String host, AuthCallback callback) {
        this.host = host;
        for (int i = 0; i < 5; i++) {
            // Cleared first, so a failed lookup leaves no endpoint from the previous attempt.
            connection = null;
            try{
                connection = RpcManager.getInstance().getShortEndpoint(host, 1, ClientConfig.getInstance().getShortKeepAlive()+5);
            }catch (Exception e){
                if(i==4&&callback!=null)callback.onError(new AuthException(1, "rpc network error: "+e.getMessage()));
            }
            if (connection != null) {
                AuthKey authKey;
                try {
                    authKey = negotiateKey();
                    // The closing step-4 request sends the client nonce after every negotiation
                    // that returns without throwing, even when no key was agreed; its failure is
                    // only logged.
                    try{
                        Messages.BytesValue.BytesValueBuilder finish = Messages.BytesValue.newBuilder();
                        finish.setValue(clientNonce);
                        connection.sendRequest(methodUrl("4"), finish.buildChecked().toByteArray(), timeout);
                    }catch (Exception e){
                        e.printStackTrace();
                        log.info("Auth finish error, just ignore this");
                    }


                    if(authKey!=null){
                        if(callback!=null)callback.onSuccess(authKey);
                        return authKey;
                    }
                    if(i==4&&callback!=null)callback.onError(new AuthException(0, "Failed to negotiate auth key"));
                }catch (AuthException e1){
                    if(i==4&&callback!=null)callback.onError(e1);
                }catch (Exception e1){
                    log.warn("auth attempt exception caught:", e1);
                    if(i==4&&callback!=null)callback.onError(new AuthException(1, "auth attempt error: "+e1.getMessage()));
                } finally {
                    // Copied because the field is overwritten by the next attempt before the
                    // thread runs.
                    final ShortRpcEndpoint toClose = connection;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            int wait;
                            if(timeout>=0)wait = (int)(timeout/3);
                            else wait = ClientConfig.getInstance().getDefaultTimeout();
                            try {
                                Thread.sleep(wait);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            toClose.close();
                        }
                    }).start();
                }
            }
            // Waits between attempts but not after the last: the delay plus a random extra below
            // it, so a timeout of 900 gives a sleep of 300 to 599 ms.
            if(i<4){
                try {
                    long delay = timeout/3;
                    if(timeout<0)delay = ClientConfig.getInstance().getDefaultTimeout();
                    Thread.sleep(delay + new Random(System.currentTimeMillis()).nextInt((int)delay));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Step one sends the client nonce and records the server nonce from the reply; every failure
     * becomes an AuthException with code -1.
     */
    private Messages.PackedMessage requestPq() throws AuthException {
        Messages.WrappedBytes.WrappedBytesBuilder requestPq = Messages.WrappedBytes.newBuilder();
        requestPq.setValue(clientNonce);
        try {
            Messages.PackedMessage res = Messages.PackedMessage.parseFrom(connection.sendRequest(methodUrl("1"), requestPq.buildChecked().toByteArray(), timeout).data);
            serverNonce = res.getSecond();
            return res;
        } catch (RpcException e) {
            throw new AuthException(-1, "RPC error: " + e.toString());
        } catch (InvalidProtocolBufferException e) {
            throw new AuthException(-1, "step1 res des error InvalidProtocolBufferException");
        } catch (Exception e) {
            throw new AuthException(-1, "RPC error: " + e.toString());
        }
    }

    /**
     * Step two sends both nonces, the factors, the chosen fingerprint and the RSA block. A reply
     * that does not parse as the success type is re-read as a failure message, and its third field
     * is compared with the digest of the new nonce; either way it ends with code -2.
     */
    private Messages.ChainMessage requestDhParams(ArrayList<ByteString> ps, ArrayList<ByteString> qs, long pubKeyFingerprint, byte[] dataWithHash, byte[] new_nonce) throws AuthException {
        Messages.ListMessage.ListMessageBuilder request = Messages.ListMessage.newBuilder();
        request.setFirst(clientNonce);
        request.setSecond(serverNonce);
        request.addAllItems(ps);
        request.addAllExtras(qs);
        request.setSequenceNumber(pubKeyFingerprint);
        request.setPayload(ByteString.copyFrom(dataWithHash));
        // Declared outside the try so the failure branch can re-parse the bytes that arrived.
        byte[] requestData = new byte[0];
        try {
            requestData = connection.sendRequest(methodUrl("2"), request.buildChecked().toByteArray(), timeout).data;
            return Messages.ChainMessage.parseFrom(requestData);
        } catch (RpcException e) {
            throw new AuthException(-1, "RPC error: " + e.toString());
        } catch (InvalidProtocolBufferException e) {
            try {
                Messages.TaggedMessage dhFail = Messages.TaggedMessage.parseFrom(requestData);
                byte[] serverNonceHash = CryptoUtil.sha1(new_nonce);
                if (CryptoUtil.bytesEqual(dhFail.getThird().toByteArray(), serverNonceHash)) {
                    throw new AuthException(-2, "Received server_DH_params_fail");
                } else {
                    throw new AuthException(-2, "Received server_DH_params_fail with incorrect hash");
                }
            } catch (InvalidProtocolBufferException e2) {
                throw new AuthException(-2, "Unknown response data");
            }
        } catch (Exception e) {
            throw new AuthException(-1, "RPC error: " + e.toString());
        }
    }

    /**
     * Step three sends both nonces and the encrypted client exponent; negotiateKey judges the
     * reply's count, flags and third field.
     */
    private Messages.RecordMessage sendClientDhParams(byte[] payload) throws AuthException {
        Messages.ThreeBytesMessage.ThreeBytesMessageBuilder request = Messages.ThreeBytesMessage.newBuilder();
        request.setFirst(clientNonce);
        request.setSecond(serverNonce);
        request.setThird(ByteString.copyFrom(payload));
        try {
            return Messages.RecordMessage.parseFrom(connection.sendRequest(methodUrl("3"), request.buildChecked().toByteArray(), timeout).data);
        } catch (RpcException e) {
            throw new AuthException(-1, "RPC error: " + e.toString());
        } catch (InvalidProtocolBufferException e) {
            throw new AuthException(-1, "step3 InvalidProtocolBufferException");
        } catch (Exception e) {
            throw new AuthException(-1, "RPC error: " + e.toString());
        }
    }

}
