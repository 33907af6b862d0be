/*
 * Value holder for one resolved address: a host string, a TTL, and an optional child list that is
 * only stored by putMap and returned by children. The static helper flattens a list of these nodes
 * into an array of host strings for the caches and balance policies.
 */
package com.zendavia.dnshook.dao;

import java.util.ArrayList;

public class NSInfoNode {
    public String host;
    /**
     * -1 means no TTL was given; the single-argument and no-argument constructors leave it there.
     */
    public long ttl = -1;
    private ArrayList<NSInfoNode> map;


    public NSInfoNode() {
    }

    public NSInfoNode(String host) {
        this.host = host;
    }

    public NSInfoNode(String host, long ttl) {
        this.host = host;
        this.ttl = ttl;
    }

    public String getHost() {
        return host;
    }

    public long getTtl() {
        return ttl;
    }

    public ArrayList<NSInfoNode> children() {
        return this.map;
    }


    public void putMap(ArrayList<NSInfoNode> m) {
        this.map = m;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public void setTtl(long ttl) {
        this.ttl = ttl;
    }


    public String toString() {
        return host + " " + ttl;
    }


    /**
     * Null or empty input yields an empty array, never null; null nodes and null hosts are
     * dropped, so the array can be shorter than the list.
     */
    public static String[] getALLhostFromNode(ArrayList<NSInfoNode> records) {
        String[] ret = new String[]{};
        if (records != null && records.size() > 0) {
            ArrayList<String> tmp = new ArrayList<String>(records.size());
            for (NSInfoNode f : records) {
                if (f != null && f.host != null) {
                    tmp.add(f.host);
                }
            }
            ret = tmp.toArray(new String[tmp.size()]);
        }
        return ret;
    }
}
