/*
 * Entry in a service chain: a name service, a flag that lets the chain skip it, and a label.
 */
package com.zendavia.dnshook.dao;

import com.zendavia.dnshook.IDNSNameService;

public class WrapNSNode {
    public boolean enable;
    public String name;
    public IDNSNameService service;

    public WrapNSNode(IDNSNameService s, boolean enable, String serviceName) {
        this.service = s;
        this.enable = enable;
        this.name = serviceName;

    }
}
