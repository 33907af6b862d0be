/*
 * Resolves a name by asking an ordered list of wrapped services in turn and taking the first
 * non-empty answer. Services earlier in the list that came up empty and can cache are then given
 * that answer, so a cache placed ahead of a network service is filled on the way back.
 */
package com.zendavia.dnshook.impl;

import com.zendavia.dnshook.IDNSNSCacheAble;
import com.zendavia.dnshook.IDNSNameService;
import com.zendavia.dnshook.dao.NSInfoNode;
import com.zendavia.dnshook.dao.WrapNSNode;

import java.util.ArrayList;

/**
 * can easily chain together many name services
 */
public class DNSChainedNS implements IDNSNameService {
    /**
     * Order matters: index 0 is asked first, so caches belong before slower sources.
     */
    protected ArrayList<WrapNSNode> services = new ArrayList<WrapNSNode>();

    /**
     * Returns the first non-empty result, or an empty list (not null) when every enabled service
     * returns null or nothing.
     */
    @Override
    public ArrayList<NSInfoNode> getAllByName(NSInfoNode node) {
        ArrayList<NSInfoNode> ret = new ArrayList<NSInfoNode>();

        // i counts the queried services that had no records
        int i = 0, breakIdx = 0;
        // Disabled entries and entries with a null service are skipped and do not advance i, so
        // breakIdx counts only services actually queried.
        for (WrapNSNode enServ : services) {
            if (!enServ.enable)
                continue;

            if (enServ.service != null) {
                ArrayList<NSInfoNode> found = enServ.service.getAllByName(node);
                if (found != null && found.size() > 0) {
                    ret = found;
                    breakIdx = i;
                    break;
                }
                i++;
            }
        }

        // fill services that before breakIdx
        // because, we need just fill those don't have ret service, like DNSCacheNS/DNSSharedPrefCacheNS
        if (ret.size() > 0) {
            i = 0;
            for (WrapNSNode enServ : services) {
                // Example: cache, shared-pref, http all enabled; the first two return nothing,
                // http answers at breakIdx 2, so only the first two are visited and given the
                // answer with the querying node's TTL.
                if (i >= breakIdx) {
                    break;
                }
                if (!enServ.enable)
                    continue;

                if (enServ.service != null) {
                    if (enServ.service instanceof IDNSNSCacheAble) {
                        ((IDNSNSCacheAble) enServ.service).setEntity(node.host, ret, node.ttl);
                    }
                    i++;
                }
            }
        }

        return ret;
    }

    public ArrayList<WrapNSNode> getServices() {
        return services;
    }
}
