/*
 * Turns a stored account into its current six-digit code. getNextCode reads the type and Base32
 * secret from AccountDb, then picks the moving value. For TOTP that is the TotpCounter step at the
 * TotpClock's corrected time; any other type uses the account's HOTP counter after incrementing
 * it. computePin decodes the secret, runs HMAC-SHA1 over that value and truncates the hash to the
 * code.
 */
package com.google.android.apps.authenticator;

import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Computes the codes of the stored accounts: time-based (TOTP) or counter-based (HOTP), HMAC-SHA1,
 * six digits.
 */
public class OtpSource {

    private static final int PIN_LENGTH = 6;
    /**
     * Powers of ten by index; index PIN_LENGTH gives the modulus 1000000.
     */
    private static final int[] DIGITS_POWER = {1, 10, 100, 1000, 10000, 100000, 1000000};

    private final AccountDb accountDb;
    private final TotpCounter totpCounter;
    private final TotpClock totpClock;

    public OtpSource(AccountDb accountDb, TotpClock totpClock) {
        // Time steps of 30 s counted from the epoch.
        this(accountDb, new TotpCounter(30), totpClock);
    }

    public OtpSource(AccountDb accountDb, TotpCounter totpCounter, TotpClock totpClock) {
        this.accountDb = accountDb;
        this.totpCounter = totpCounter;
        this.totpClock = totpClock;
    }

    public TotpCounter getTotpCounter() {
        return totpCounter;
    }

    public TotpClock getTotpClock() {
        return totpClock;
    }

    /**
     * The current code of the account. For an HOTP account the stored counter moves on by one.
     */
    public String getNextCode(String accountName) throws OtpSourceException {
        if (accountName == null) {
            throw new OtpSourceException("No account name");
        }
        AccountDb.OtpType type = accountDb.getType(accountName);
        String secret = accountDb.getSecret(accountName);
        if (secret == null) {
            throw new OtpSourceException("No secret for " + accountName);
        }
        long state;
        // A null or HOTP type takes the counter branch.
        if (type == AccountDb.OtpType.TOTP) {
            state = totpCounter.getValueAtTime(Utilities.millisToSeconds(totpClock.currentTimeMillis()));
        } else {
            // The counter moves before the code is made, so a stored 0 yields the code for 1, and
            // each call uses up one value.
            accountDb.incrementCounter(accountName);
            state = accountDb.getCounter(accountName);
        }
        return computePin(secret, state);
    }

    private String computePin(String secret, long state) throws OtpSourceException {
        byte[] key = AccountDb.decodeKey(secret);
        if (key == null) {
            throw new OtpSourceException("Invalid secret");
        }
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, ""));
            byte[] value = new byte[8];
            // Writes the state as 8 big-endian bytes for the HMAC input.
            for (int i = 7; i >= 0; i--) {
                value[i] = (byte) (state & 0xff);
                state >>= 8;
            }
            byte[] hash = mac.doFinal(value);
            // The low 4 bits of the last byte give an offset of 0 to 15; with SHA-1's 20-byte
            // hash, offset + 3 stays in bounds.
            int offset = hash[hash.length - 1] & 0xf;
            // Masking with 0x7f clears the top bit, so truncated is never negative.
            int truncated = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            String pin = Integer.toString(truncated % DIGITS_POWER[PIN_LENGTH]);
            // Left-pads with zeros: a remainder of 1234 becomes "001234".
            while (pin.length() < PIN_LENGTH) {
                pin = "0" + pin;
            }
            return pin;
        } catch (GeneralSecurityException e) {
            throw new OtpSourceException("Crypto failure", e);
        }
    }
}
