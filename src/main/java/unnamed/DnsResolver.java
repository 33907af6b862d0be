/*
 * Resolves a host name to one textual IP address, picked at random among the candidates. Lookups
 * that succeed are cached per host for the life of the process and never refreshed. When the
 * system resolver throws, a static host table is used, and as a last resort the name itself is
 * returned.
 */
package unnamed;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class DnsResolver {

    /**
     * Filled only after a lookup that did not throw; the fallbacks taken on an exception are not
     * cached, so the next call tries DNS again.
     */
    private static ConcurrentHashMap<String, List<String>> resolvedCache = new ConcurrentHashMap<String, List<String>>();

    private static Random rand = new Random(System.currentTimeMillis());

    /**
     * Public and mutable, so entries can be added at runtime before a host is first resolved.
     */
    public static ConcurrentHashMap<String, List<String>> staticHosts = new ConcurrentHashMap<String, List<String>>();

    static {
        staticHosts.put("s.rpc.example", Arrays.asList("127.0.0.1"));
        staticHosts.put("l.rpc.example", Arrays.asList("127.0.0.1"));
        staticHosts.put("sec.rpc.example", Arrays.asList("127.0.0.1"));
    }

    public static String resolve(String host) {

        if (host == null)
            return null;

        List<String> src = resolvedCache.get(host);
        if (src != null && !src.isEmpty())
            return pickRandom(src);

        try {
            InetAddress[] ias = InetAddress.getAllByName(host);
            List<String> strIas = new ArrayList<String>();
            for (InetAddress ia : ias) {
                strIas.add(ia.getHostAddress());
            }
            src = strIas;
            if (src.size() == 0) {
                // fall back to static hosts
                src = lookupStaticHosts(host);
            }
            resolvedCache.put(host, src);
            return pickRandom(src);
        } catch (UnknownHostException e) {
            src = lookupStaticHosts(host);
            if (src != null && !src.isEmpty())
                return pickRandom(src);
            return host;
        } catch (Exception e) {
            src = lookupStaticHosts(host);
            if (src != null && !src.isEmpty())
                return pickRandom(src);
            return host;
        }
    }

    /**
     * Uniform pick among the entries; returns null for a null or empty list.
     */
    private static String pickRandom(List<String> src) {
        if (src != null && !src.isEmpty()) {
            int size = src.size();
            return src.get(rand.nextInt(size));
        }
        return null;
    }

    private static List<String> lookupStaticHosts(String host) {
        return staticHosts.get(host);
    }
}
