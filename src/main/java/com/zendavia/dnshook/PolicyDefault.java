/*
 * Balance policy singleton that returns the first entry of the array, so {a, b} yields a; a null
 * or empty array yields null.
 */
package com.zendavia.dnshook;

public class PolicyDefault implements IDNSBalancePolicy {
    private static volatile PolicyDefault INSTANCE = new PolicyDefault();
    private PolicyDefault(){}

    public static PolicyDefault getInstance() {
        return INSTANCE;
    }


    @Override
    public String getOne(String[] ips) {
        if(ips != null && ips.length > 0){
            return ips[0];
        }
        return null;
    }
}
