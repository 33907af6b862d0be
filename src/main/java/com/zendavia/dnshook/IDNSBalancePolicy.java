package com.zendavia.dnshook;

/**
 * Picks one address from a list of addresses; each implementation decides which one.
 */
public interface IDNSBalancePolicy {
    /***
     * In fact, this is a simple version of load balancing
     * ips: re-balance ips
     */
    String getOne(String[] ips);
}
