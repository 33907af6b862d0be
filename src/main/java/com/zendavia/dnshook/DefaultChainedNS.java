/*
 * Builds the single shared name service by adding five wrapped lookup services, in a fixed order,
 * to the list held by the chained base class: the in-memory map, the shared-preference cache,
 * HTTP, the in-memory map again, and UDP port 53.
 */
package com.zendavia.dnshook;

import com.zendavia.dnshook.dao.WrapNSNode;
import com.zendavia.dnshook.impl.DNSChainedNS;
import com.zendavia.dnshook.impl.DNSHttpNS;
import com.zendavia.dnshook.impl.DNSMemMapNS;
import com.zendavia.dnshook.impl.DNSSharedPrefCacheNS;
import com.zendavia.dnshook.impl.DNSUdp53NS;

public class DefaultChainedNS extends DNSChainedNS implements IDNSNameService {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and the service list
     * is filled only once.
     */
    private static DefaultChainedNS INSTANCE = new DefaultChainedNS();
    private DefaultChainedNS(){
        super();
        services.add(
                new WrapNSNode(DNSMemMapNS.getInstance(), true, "memNS"));//自带
        services.add(new WrapNSNode(DNSSharedPrefCacheNS.getInstance(), true, "DNS-SHARE-PREF"));
        services.add(
                new WrapNSNode(DNSHttpNS.getInstance(), true, "httpNS"));//HTTP对DNS的解析
        services.add(
                new WrapNSNode(DNSMemMapNS.getInstance(), true, "memNS"));//自带
        services.add(
                new WrapNSNode(DNSUdp53NS.getInstance(), true, "udp53NS"));//udp对DNS的解析
    }

    public static DefaultChainedNS getInstance() {
        return INSTANCE;
    }
}
