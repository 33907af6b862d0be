/*
 * Implements the balance policy by drawing an index with nextInt over the array length, so each
 * host is equally likely and no order is kept; an empty array makes nextInt throw
 * IllegalArgumentException.
 */
package com.zendavia.dnshook.impl;

import com.zendavia.dnshook.IDNSBalancePolicy;

import java.util.Random;

// picks a random host
public class PolicyRoundRobin implements IDNSBalancePolicy {
    private Random rnd = new Random(System.currentTimeMillis());

    public String getOne(String[] hosts) {
        String ret = null;
        int count = hosts.length;
        int idx = rnd.nextInt(count);
        if (idx < count) {
            ret = hosts[idx];
        } else {
            ret = hosts[0];
        }
        return ret;
    }
}
