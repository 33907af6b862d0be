/*
 * Caches host-to-address lists in Android SharedPreferences so they survive restarts, storing a
 * set of address strings under the host key and an absolute expiry time in milliseconds under
 * "#TTL-" plus the host. setContext must be called before anything is stored or read; until then
 * writes are ignored and lookups return null. It serves both as a name service in a chain and as
 * the cache that the chain or the HTTP service fills.
 */
package com.zendavia.dnshook.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.zendavia.dnshook.IDNSNSCacheAble;
import com.zendavia.dnshook.IDNSNameService;
import com.zendavia.dnshook.dao.NSInfoNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public class DNSSharedPrefCacheNS implements IDNSNSCacheAble, IDNSNameService {
    public static final String SHARED_PREF_KEY = "#DNS-SHARE-PREF";
    public static final String KEY_TTL_PREFIX = "#TTL-";
    public static final String name = "DNS-SHARE-PREF";
    /**
     * Milliseconds; the floor applied to every stored TTL.
     */
    public static long MINI_TTL = 45 * 1000;

    private Random rnd = new Random(System.currentTimeMillis());
    SharedPreferences sharedPref;
    private static volatile DNSSharedPrefCacheNS INSTANCE = new DNSSharedPrefCacheNS();
    private Context context;

    public static DNSSharedPrefCacheNS getInstance() {
        return INSTANCE;
    }

    /**
     * Removes only the address set; the matching expiry entry stays.
     */
    public void clearEntity(String host) {
        getSharedPref().edit().remove(host).apply();
    }

    public void clearAll() {

    }


    public Context getContext() {
        return context;
    }

    private DNSSharedPrefCacheNS() {
    }


    /**
     * Returns null while no context has been set, which turns setEntity into a no-op and
     * getAllByName into null.
     */
    protected SharedPreferences getSharedPref() {
        if (sharedPref == null) {
            synchronized (this) {
                // double check
                if (sharedPref == null && context != null) {
                    sharedPref = context.getSharedPreferences(
                            SHARED_PREF_KEY, Context.MODE_PRIVATE);
                }
            }
        }

        return sharedPref;
    }


    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public void setEntity(String host, ArrayList<NSInfoNode> records, long ttl) {
        SharedPreferences pref = getSharedPref();
        ttl *= 1000;
        if (pref != null) {
            if (ttl < MINI_TTL) {
                ttl = MINI_TTL;
            }

            // add up to half the ttl at random
            ttl += rnd.nextInt((int) (ttl / 2));
            SharedPreferences.Editor editor = pref.edit();
            String[] ret = NSInfoNode.getALLhostFromNode(records);
            // Only host strings are kept, duplicates collapse in the set, and per-record TTLs are
            // lost.
            editor.putStringSet(host, new HashSet(Arrays.asList(ret)));
            long cur_tm = System.currentTimeMillis();
            editor.putLong(KEY_TTL_PREFIX + host, cur_tm + ttl);// absolute expiry time
            editor.apply();
        }
    }


    @Override
    public ArrayList<NSInfoNode> getAllByName(NSInfoNode host) {
        ArrayList<NSInfoNode> ret = null;
        SharedPreferences pref = getSharedPref();
        if (pref != null) {
            long startTs = pref.getLong(KEY_TTL_PREFIX + host.host, -1);
            if (startTs >= 0 && (System.currentTimeMillis() > startTs)) {// expired
                // A null set removes the key in SharedPreferences, and this call returns null even
                // if addresses were stored.
                pref.edit().putStringSet(host.host, null).apply();// remove from cache
            } else {
                Set<String> defaultValue = null;
                Set<String> tmp_ret = pref.getStringSet(host.host, defaultValue);
                if (tmp_ret != null && tmp_ret.size() > 0) {
                    ret = new ArrayList();
                    for (String str : tmp_ret) {
                        ret.add(new NSInfoNode(str));
                    }

                }
            }
        }
        return ret;
    }
}
