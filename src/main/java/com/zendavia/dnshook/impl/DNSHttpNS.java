/*
 * Resolves host names through an HTTP(S) lookup service and returns the addresses as NSInfoNode
 * lists. A single eagerly built instance holds a pooled HTTP executor, a random host prefix and an
 * RSA public key, all set up once in the constructor. Each lookup first consults a built-in static
 * entry, then recognises its own prefixed request hosts to avoid resolving itself recursively,
 * then fetches, RSA-verifies and parses a nested JSON reply. A reply naming a different host than
 * was asked is handed to the factory listener instead of being trusted.
 */
package com.zendavia.dnshook.impl;

import com.zendavia.dnshook.DNSHookFactory;
import com.zendavia.dnshook.IDNSNameService;
import com.zendavia.dnshook.dao.NSInfoNode;
import com.zendavia.dnshook.util.RandomStringUtils;
import com.zendavia.dnshook.util.RsaUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.apache.http.client.fluent.Executor;
import org.apache.http.client.fluent.Request;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLContexts;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * using simple http for this communication.
 */
public class DNSHttpNS implements IDNSNameService {
    public static final String name = "httpNS";
    public String server = "dns.resolver.example";
    public int serverPort = 443;
    public String LOOKUP_PATH = "/h";
    public boolean useSSL = true;
    /**
     * Seconds; multiplied by 1000 when set as the connect timeout.
     */
    public int httpTimeout = 30;
    private String HTTP_PREFIX = "http://";
    private String HTTPS_PREFIX = "https://";
    private boolean persistent = false;
    private Executor executor;
    /**
     * Eight random letters plus "-", prepended to the server name when the hook is active so
     * lookups of the server's own name can be told apart.
     */
    private String randPrefix;
    private long DEFAULT_TTL = 24 * 60 * 60L;// one day
    private long DEFAULT_MIN_TTL = 60L;// 60秒
    private PublicKey rsaPublicKey;


    /**
     * Built at class load, so the executor, prefix and key exist before the first getInstance
     * call.
     */
    private static volatile DNSHttpNS INSTANCE = new DNSHttpNS();

    public static DNSHttpNS getInstance() {
        return INSTANCE;
    }

    /**
     * Any failure is only printed; if the executor was not created, getAllByName then always
     * returns null.
     */
    private DNSHttpNS() {
        try {
            executor = Executor.newInstance(create());
            randPrefix = RandomStringUtils.randomAlphabetic(8) + "-";

            rsaPublicKey = RsaUtil.loadPublicKeyPem(Thread.currentThread().getContextClassLoader().getResourceAsStream("rsa_public_key.pem"));

        } catch (Exception e) {
            System.err.println("DNSHttpNS init error: " + e);
        }
    }


    public void cleanStaticCache() {
    }


    /**
     * Answers from codeMap; the first time it yields a result, that result is also written to the
     * shared-preference cache with a one-day TTL, and the persistent flag stops later writes.
     */
    public ArrayList<NSInfoNode> getAllByNameFromStaticCache(NSInfoNode rhs) {
        ArrayList<NSInfoNode> ret = codeMap(rhs);
        if (!persistent && ret != null) {
            DNSSharedPrefCacheNS.getInstance().setEntity(rhs.host, ret, DEFAULT_TTL);
            persistent = true;
        }
        return ret;
    }


    /**
     * Only the default server name is mapped, to one fixed address, so the lookup server can be
     * reached without a DNS query; every other host gets null.
     */
    protected ArrayList<NSInfoNode> codeMap(NSInfoNode name) {
        ArrayList<NSInfoNode> ret = null;
        if ("dns.resolver.example".equals(name.host)) {
            ret = new ArrayList<NSInfoNode>();
            ret.add(new NSInfoNode("203.0.113.77", DEFAULT_TTL));
        }
        return ret;
    }


    public String getLookUpUrl(String host) {
        String ret = HTTP_PREFIX;
        if (useSSL) {
            ret = HTTPS_PREFIX;
        }

        ret = DNSHookFactory.isHooked() ? (ret + randPrefix) : ret ;
        ret += server + ":" + serverPort + LOOKUP_PATH + "/" + host;
        return ret;
    }

    private ArrayList<NSInfoNode> notifyDNSSniffing(NSInfoNode rhs) {
        ArrayList<NSInfoNode> ret = null;
        if (DNSHookFactory.getListener() != null) {
            ret = DNSHookFactory.getListener().recordsWhenDNSSniffDetect(rhs);
        } else {
            // default value
            ret = new ArrayList<NSInfoNode>();
            ret.add(new NSInfoNode("127.0.0.1", DEFAULT_MIN_TTL));
        }
        return ret;
    }


    /**
     * Trust comes from a JKS keystore loaded from the classpath; the stream is closed even when
     * loading fails. The pool allows 500 connections in total and 50 per route.
     */
    protected CloseableHttpClient create() throws CertificateException, NoSuchAlgorithmException, KeyStoreException, IOException, KeyManagementException {
        KeyStore keyStore = KeyStore.getInstance("JKS");
        InputStream instream = Thread.currentThread().getContextClassLoader().getResourceAsStream("ime-cacerts.keystore");
        char[] password = "changeit".toCharArray();
        try {
            keyStore.load(instream, password);
        } finally {
            if (instream != null) {
                instream.close();
            }
        }

        SSLContext sslContext = SSLContexts.custom()
                .loadTrustMaterial(keyStore)
                .build();
        SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
                sslContext,
                null,
                null,
                SSLConnectionSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);


        PlainConnectionSocketFactory sf = PlainConnectionSocketFactory.getSocketFactory();
        Registry<ConnectionSocketFactory> socketFactoryRegistry =
                RegistryBuilder.<ConnectionSocketFactory>create()
                        .register("http", sf)
                        .register("https", sslsf)
                        .build();
        PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(socketFactoryRegistry);
        cm.setMaxTotal(500);
        cm.setDefaultMaxPerRoute(50);
        final CloseableHttpClient httpclient = HttpClients.custom()
                .setConnectionManager(cm)
                .build();

        return httpclient;
    }


    /**
     * Mutates the node: the prefix is stripped from its host so later steps see the real server
     * name.
     */
    public boolean detectLoopByHost(NSInfoNode name) {
        boolean ret = false;
        if (name.host.startsWith(randPrefix)) {
            name.host = name.host.replaceFirst(randPrefix, "");
            ret = true;
        }
        return ret;
    }

    /**
     * Returns null when no client exists, the request fails or the reply fails verification;
     * otherwise the parsed records or the listener's answer.
     */
    public ArrayList<NSInfoNode> getAllByName(NSInfoNode name) {
        ArrayList<NSInfoNode> ret = null;
        if (executor == null) {
            return ret;
        }
        // detect a lookup of our own prefixed request host
        boolean loop = detectLoopByHost(name);

        // Checked before the loop test so a prefixed lookup of the server name still gets its
        // built-in address.
        ret = getAllByNameFromStaticCache(name);
        if (ret != null && ret.size() > 0) {
            return ret;
        }

        // A prefixed host is the lookup server itself; going to the network here would trigger
        // another lookup of the same name.
        if (loop) {
            return ret;
        }


        try {
            String url = getLookUpUrl(name.host);
            Request req = Request.Get(url)
                    .addHeader("token", DNSHookFactory.getToken())
                    .addHeader("bundle", DNSHookFactory.getBundleId())
                    .connectTimeout(httpTimeout * 1000);
            // The fluent API throws when the status is 300 or above; the catch below then returns
            // the earlier cache result.
            String response = executor.execute(req).returnContent().toString();

            // verify the valid of the response
            if (!RsaUtil.verify(response, rsaPublicKey)) {
                return ret;
            }

            // Expected shape: an object with errorCode and data.payload, where payload is itself a
            // JSON string holding name and records.
            JSONTokener jt = new JSONTokener(response);
            JSONObject js = new JSONObject(jt);

            // check errCode - must be 0
            int errCode = js.getInt("errorCode");
            // A missing errorCode throws inside the try, ending the same way as a non-zero code.
            if (errCode != 0) {
                return ret;
            }

            // extract response array
            String ret_str = js.getJSONObject("data").getString("payload");
            jt = new JSONTokener(ret_str);
            js = new JSONObject(jt);

            JSONArray r = js.getJSONArray("records");
            String rootHost = js.getString("name");

            // Case-insensitive compare against the name inside the signed payload.
            if (!name.host.equalsIgnoreCase(rootHost)) {// DNS hijack!
                ret = notifyDNSSniffing(name);
            } else {
                ArrayList<NSInfoNode> tmp = new ArrayList<NSInfoNode>(r.length());
                for (int i = 0; i < r.length(); i++) {
                    JSONObject jj = r.getJSONObject(i);
                    String host = jj.getString("host");
                    int ttl = jj.getInt("ttl");
                    // Records with an empty host are dropped; a null host would already have
                    // thrown in getString.
                    if (host != null && host.length() > 0) {
                        tmp.add(new NSInfoNode(host, ttl));
                    }
                }
                ret = tmp;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }
}
