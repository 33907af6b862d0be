/*
 * Cache contract: store records under a key with a TTL, or clear everything.
 */
package com.zendavia.dnshook;

import com.zendavia.dnshook.dao.NSInfoNode;

import java.util.ArrayList;

public interface IDNSNSCacheAble {

    public void setEntity(String key, ArrayList<NSInfoNode> records, long ttl);

    public void clearAll();
}
