// Stand-in for every server the app talks to (none of which can be reached here):
//  - the object store bucket com-sample-appdata.oss.example (OssClient's workers: GET, HEAD, PUT,
//    copy by PUT with x-oss-copy-source, DELETE, prefix listing), checking the OSS signature made
//    by the native signer with the key it serves in AKInfo.txt;
//  - the plain files of public.example, public-bucket.oss.example (both https, reached by CONNECT
//    and TLS), updates.example, files.example and cdn.example, served from stubs/files/<host>/<path>;
//  - the feedback gate 203.0.113.53:48011 (/dbgatequery, FeedbackSubmitTask);
//  - the time server (NetworkTime): 8 bytes of epoch millis, little-endian, then close.
// All http(s) traffic arrives through one HTTP proxy port (the JVM's http(s).proxyHost/Port); the
// stub never dials out. Run: java stubs/CloudStub.java [dataDir [keystore]]
// or in-process: CloudStub s = CloudStub.start(dataDir); s.getProxyPort(); s.getTimePort(); s.stop();

package stubs;

import java.io.*;
import java.net.*;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.*;

public class CloudStub {
    static final String BUCKET = "com-sample-appdata";
    static final String BUCKET_HOST = BUCKET + ".oss.example";
    static final String FEEDBACK_HOST = "203.0.113.53";
    static final int FEEDBACK_PORT = 48011;
    static final List<String> TLS_HOSTS = List.of("public.example", "public-bucket.oss.example");
    static final String AKINFO = "public-bucket.oss.example/product/AccountBox/android/AKInfo/AKInfo.txt";
    static final String TIME_PORT_PLACEHOLDER = "${TIMEPORT}";
    static final String PASSWORD = "changeit";
    static final Charset ISO = StandardCharsets.ISO_8859_1, UTF8 = StandardCharsets.UTF_8;

    final File objects, tmp, feedbackFile, files;
    final ServerSocket proxySocket, timeSocket;
    final SSLSocketFactory tls;
    final String keyId, keySecret;
    final Set<Socket> open = ConcurrentHashMap.newKeySet();
    volatile boolean stopped;

    /** Starts on free ports; files from -Dcloudstub.files (default stubs/files), TLS key from
     *  -Dcloudstub.keystore (default target/stub-tls.p12). */
    public static CloudStub start(File dataDir) throws IOException {
        return start(dataDir, new File(System.getProperty("cloudstub.files", "stubs/files")),
                new File(System.getProperty("cloudstub.keystore", "target/stub-tls.p12")), 0);
    }

    public static CloudStub start(File dataDir, File filesDir, File keystore, int proxyPort) throws IOException {
        return new CloudStub(dataDir, filesDir, keystore, proxyPort);
    }

    CloudStub(File dataDir, File filesDir, File keystore, int proxyPort) throws IOException {
        objects = new File(dataDir, "objects");
        tmp = new File(dataDir, "tmp");
        feedbackFile = new File(dataDir, "feedback.sql");
        files = filesDir;
        objects.mkdirs();
        tmp.mkdirs();
        List<String> ak = new ArrayList<>();     // same reading as sign.c's init: skip # lines
        for (String l : Files.readAllLines(new File(files, AKINFO).toPath(), UTF8))
            if (!l.trim().isEmpty() && !l.trim().startsWith("#")) ak.add(l.trim());
        keyId = ak.get(0);
        keySecret = ak.get(1);
        tls = keystore.isFile() ? tlsFactory(keystore) : null;
        if (tls == null)
            System.err.println("CloudStub: no keystore at " + keystore + ", CONNECT is refused");
        proxySocket = new ServerSocket(proxyPort, 50, InetAddress.getLoopbackAddress());
        timeSocket = bindTimePort();
        thread(this::acceptLoop, "CloudStub-proxy");
        thread(this::timeLoop, "CloudStub-time");
    }

    public int getProxyPort() { return proxySocket.getLocalPort(); }

    public int getTimePort() { return timeSocket.getLocalPort(); }

    /** "127.0.0.1:<time port>", the value of the app's "timeserver" setting. */
    public String getTimeServer() { return "127.0.0.1:" + getTimePort(); }

    public void stop() {
        stopped = true;
        closeQuietly(proxySocket);
        closeQuietly(timeSocket);
        for (Socket s : open)
            closeQuietly(s);
    }

    public static void main(String[] args) throws Exception {
        File data = new File(args.length > 0 ? args[0] : "target/stubdata");
        File keystore = new File(args.length > 1 ? args[1] : System.getProperty("cloudstub.keystore", "target/stub-tls.p12"));
        CloudStub s = start(data, new File(System.getProperty("cloudstub.files", "stubs/files")), keystore,
                Integer.getInteger("cloudstub.proxyPort", 0));
        System.out.println("CloudStub data " + data.getAbsolutePath() + " proxy 127.0.0.1:" + s.getProxyPort()
                + " timeserver " + s.getTimeServer());
        System.out.println("JVM: -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.getProxyPort()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.getProxyPort()
                + " -Djavax.net.ssl.trustStore=target/stub-trust.p12 -Djavax.net.ssl.trustStorePassword=" + PASSWORD
                + " -Djavax.net.ssl.trustStoreType=PKCS12");
        Thread.currentThread().join();      // the server threads are daemons
    }

    static SSLSocketFactory tlsFactory(File keystore) throws IOException {
        try (InputStream in = new FileInputStream(keystore)) {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            ks.load(in, PASSWORD.toCharArray());
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(ks, PASSWORD.toCharArray());
            SSLContext ctx = SSLContext.getInstance("TLS", "SunJSSE");    // not the provider a test host may install
            ctx.init(kmf.getKeyManagers(), null, null);
            return ctx.getSocketFactory();
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }

    /** Binds the time server to a free loopback port between 20000 and 31999. */
    static ServerSocket bindTimePort() throws IOException {
        Random random = new Random();
        for (int i = 0; ; i++) {
            try {
                return new ServerSocket(20000 + random.nextInt(12000), 50, InetAddress.getLoopbackAddress());
            } catch (BindException e) {
                if (i > 100) throw e;
            }
        }
    }

    static void thread(Runnable r, String name) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    static void closeQuietly(Closeable c) {
        try { c.close(); } catch (IOException ignored) { }
    }

    void timeLoop() {
        while (!stopped) {
            try (Socket c = timeSocket.accept()) {
                long now = System.currentTimeMillis();
                byte[] b = new byte[8];
                for (int i = 0; i < 8; i++)
                    b[i] = (byte) (now >>> (8 * i));
                c.getOutputStream().write(b);
            } catch (IOException e) {
                if (stopped) return;
            }
        }
    }

    void acceptLoop() {
        while (!stopped) {
            try {
                Socket c = proxySocket.accept();
                thread(() -> serve(c, null), "CloudStub-conn");
            } catch (IOException e) {
                if (stopped) return;
            }
        }
    }

    /** Keep-alive loop over one connection; tunnelHost is set inside a CONNECT tunnel. */
    void serve(Socket s, String tunnelHost) {
        open.add(s);
        try {
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            String line;
            while ((line = readLine(in)) != null) {
                if (line.isEmpty()) continue;
                String[] rl = line.split(" ");
                Map<String, String> h = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                String l;
                while ((l = readLine(in)) != null && !l.isEmpty()) {
                    int c = l.indexOf(':');
                    if (c > 0) h.put(l.substring(0, c).trim(), l.substring(c + 1).trim());
                }
                if (rl[0].equals("CONNECT")) {
                    String host = rl[1].substring(0, rl[1].lastIndexOf(':')).toLowerCase(Locale.ROOT);
                    if (tls == null || tunnelHost != null || !TLS_HOSTS.contains(host)) {
                        write(out, "CONNECT", new Resp(502, "text/plain", ("no tunnel to " + rl[1]).getBytes(ISO)), true);
                        return;
                    }
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO));
                    out.flush();
                    SSLSocket ssl = (SSLSocket) tls.createSocket(s, host, 443, true);
                    ssl.setUseClientMode(false);
                    serve(ssl, host);
                    return;
                }
                String method = rl[0], target = rl[1], hostPort = h.getOrDefault("Host", "");
                if (target.startsWith("http://")) {
                    int slash = target.indexOf('/', 7);
                    hostPort = target.substring(7, slash < 0 ? target.length() : slash);
                    target = slash < 0 ? "/" : target.substring(slash);
                }
                String host = tunnelHost;
                int port = 443;
                if (host == null) {
                    int c = hostPort.lastIndexOf(':');
                    host = (c < 0 ? hostPort : hostPort.substring(0, c)).toLowerCase(Locale.ROOT);
                    port = c < 0 ? 80 : Integer.parseInt(hostPort.substring(c + 1));
                }
                if ("100-continue".equalsIgnoreCase(h.get("Expect"))) {
                    out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(ISO));
                    out.flush();
                }
                byte[] body = in.readNBytes(Integer.parseInt(h.getOrDefault("Content-Length", "0")));
                int q = target.indexOf('?');
                String path = URLDecoder.decode((q < 0 ? target : target.substring(0, q)).replace("+", "%2B"), UTF8);
                Map<String, String> query = new HashMap<>();
                if (q >= 0)
                    for (String p : target.substring(q + 1).split("&")) {
                        int e = p.indexOf('=');
                        if (!p.isEmpty())
                            query.put(URLDecoder.decode(e < 0 ? p : p.substring(0, e), UTF8), e < 0 ? "" : URLDecoder.decode(p.substring(e + 1), UTF8));
                    }
                Resp r;
                try {
                    r = handle(method, host, port, path, query, h, body);
                } catch (Exception e) {
                    e.printStackTrace();
                    r = new Resp(500, "text/plain", String.valueOf(e).getBytes(UTF8));
                }
                boolean close = "close".equalsIgnoreCase(h.get("Connection")) || rl[2].equals("HTTP/1.0");
                write(out, method, r, close);
                if (close) return;
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            open.remove(s);
            closeQuietly(s);
        }
    }

    static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != '\n') {
            if (c < 0) return b.size() == 0 ? null : b.toString(ISO);
            b.write(c);
        }
        String s = b.toString(ISO);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    static class Resp {
        final int code;
        final String type;
        final byte[] body;
        String etag;

        Resp(int code, String type, byte[] body) { this.code = code; this.type = type; this.body = body; }
    }

    static void write(OutputStream out, String method, Resp r, boolean close) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(r.code).append(' ').append(reason(r.code)).append("\r\n");
        sb.append("Date: ").append(httpDate().format(new Date())).append("\r\n");
        sb.append("Server: CloudStub\r\n");
        sb.append("Content-Length: ").append(r.body.length).append("\r\n");
        if (r.type != null) sb.append("Content-Type: ").append(r.type).append("\r\n");
        if (r.etag != null) sb.append("ETag: ").append(r.etag).append("\r\n");
        if (close) sb.append("Connection: close\r\n");
        out.write(sb.append("\r\n").toString().getBytes(ISO));
        if (!method.equals("HEAD") && r.code != 204)
            out.write(r.body);
        out.flush();
    }

    static String reason(int code) {
        return Map.of(200, "OK", 204, "No Content", 400, "Bad Request", 403, "Forbidden", 404, "Not Found",
                405, "Method Not Allowed", 500, "Internal Server Error", 502, "Bad Gateway").getOrDefault(code, "Error");
    }

    static SimpleDateFormat httpDate() {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }

    Resp handle(String method, String host, int port, String path, Map<String, String> query, Map<String, String> h, byte[] body) throws Exception {
        if (host.equals(BUCKET_HOST))
            return bucket(method, path, query, h, body);
        if (host.equals(FEEDBACK_HOST) && port == FEEDBACK_PORT && path.equals("/dbgatequery"))
            return feedback(query.get("sql"));
        if (method.equals("GET") || method.equals("HEAD"))
            return file(host, path);
        return new Resp(405, "text/plain", new byte[0]);
    }

    // ---- object store ----

    Resp bucket(String method, String path, Map<String, String> query, Map<String, String> h, byte[] body) throws Exception {
        String denied = checkSignature(method, path, h);
        if (denied != null)
            return error(403, denied);
        String key = path.substring(1);
        if (key.isEmpty())
            return method.equals("GET") ? list(query) : error(405, "MethodNotAllowed");
        File f = objectFile(key);
        switch (method) {
            case "GET":
            case "HEAD": {
                // GET and HEAD ignore Range and conditional headers such as If-None-Match and send
                // no Last-Modified, all of which the real OSS service handles.
                byte[] data = readObject(f);
                if (data == null) return error(404, "NoSuchKey");
                Resp r = new Resp(200, "application/octet-stream", data);
                r.etag = etag(data);
                return r;
            }
            case "PUT": {
                String source = h.get("x-oss-copy-source");
                if (source != null) {
                    String prefix = "/" + BUCKET + "/";
                    body = source.startsWith(prefix) ? readObject(objectFile(source.substring(prefix.length()))) : null;
                    if (body == null) return error(404, "NoSuchKey");
                }
                // The body is stored as sent: a Content-MD5 header is never compared with it,
                // while the real OSS service rejects a body that does not match its Content-MD5.
                writeObject(f, key, body);
                Resp r = source == null ? new Resp(200, null, new byte[0])
                        : new Resp(200, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<CopyObjectResult><ETag>"
                            + etag(body) + "</ETag></CopyObjectResult>").getBytes(UTF8));
                r.etag = etag(body);
                return r;
            }
            case "DELETE":
                f.delete();
                return new Resp(204, null, new byte[0]);
            default:
                return error(405, "MethodNotAllowed");
        }
    }

    /** OSS header signature: VERB, Content-MD5, Content-Type, Date, x-oss-* headers, /bucket/key. */
    String checkSignature(String method, String path, Map<String, String> h) throws Exception {
        // Only a signature in the Authorization header is accepted, and the signed resource is
        // /bucket/key with nothing from the query string; the real OSS service also accepts
        // signatures passed as URL query parameters and signs sub-resources such as acl as part of
        // the resource.
        String auth = h.get("Authorization"), date = h.get("Date");
        if (auth == null || date == null)
            return "AccessDenied";
        try {
            if (Math.abs(httpDate().parse(date).getTime() - System.currentTimeMillis()) > 15 * 60 * 1000L)
                return "RequestTimeTooSkewed";
        } catch (java.text.ParseException e) {
            return "AccessDenied";
        }
        StringBuilder s = new StringBuilder(method).append('\n')
                .append(h.getOrDefault("Content-MD5", "")).append('\n')
                .append(h.getOrDefault("Content-Type", "")).append('\n')
                .append(date).append('\n');
        for (Map.Entry<String, String> e : h.entrySet())      // sorted by name
            if (e.getKey().toLowerCase(Locale.ROOT).startsWith("x-oss-"))
                s.append(e.getKey().toLowerCase(Locale.ROOT)).append(':').append(e.getValue()).append('\n');
        s.append('/').append(BUCKET).append(path);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(keySecret.getBytes(UTF8), "HmacSHA1"));
        String expected = "OSS " + keyId + ":" + Base64.getEncoder().encodeToString(mac.doFinal(s.toString().getBytes(UTF8)));
        return expected.equals(auth) ? null : "SignatureDoesNotMatch";
    }

    Resp list(Map<String, String> query) throws Exception {
        String prefix = query.getOrDefault("prefix", ""), marker = query.getOrDefault("marker", "");
        // max-keys is taken as given and any delimiter is ignored; the real OSS service caps
        // max-keys at 1000 and, with a delimiter, folds keys into CommonPrefixes. Entries here
        // also lack the LastModified, StorageClass and Owner elements real listings carry.
        int max = Integer.parseInt(query.getOrDefault("max-keys", "1000"));
        TreeMap<String, byte[]> found = new TreeMap<>();
        File[] all = objects.listFiles();
        for (File f : all == null ? new File[0] : all) {
            byte[] raw = readFile(f);
            int nl = raw == null ? -1 : indexOf(raw, (byte) '\n');
            if (nl < 0) continue;
            String key = new String(raw, 0, nl, UTF8);
            if (key.startsWith(prefix) && key.compareTo(marker) > 0)
                found.put(key, Arrays.copyOfRange(raw, nl + 1, raw.length));
        }
        StringBuilder x = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ListBucketResult><Name>" + BUCKET + "</Name>")
                .append("<Prefix>").append(xml(prefix)).append("</Prefix><Marker>").append(xml(marker))
                .append("</Marker><MaxKeys>").append(max).append("</MaxKeys><IsTruncated>").append(found.size() > max).append("</IsTruncated>");
        int n = 0;
        String last = null;
        for (Map.Entry<String, byte[]> e : found.entrySet()) {
            if (n++ == max) break;
            last = e.getKey();
            x.append("\n<Contents><Key>").append(xml(last)).append("</Key><ETag>").append(etag(e.getValue()))
                    .append("</ETag><Size>").append(e.getValue().length).append("</Size></Contents>");
        }
        if (found.size() > max && last != null)
            x.append("\n<NextMarker>").append(xml(last)).append("</NextMarker>");
        x.append("\n</ListBucketResult>\n");
        return new Resp(200, "application/xml", x.toString().getBytes(UTF8));
    }

    static Resp error(int code, String what) {
        // Error bodies carry only Code and Message, both set to the code; real OSS errors also
        // carry RequestId and HostId and a readable message.
        return new Resp(code, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + what
                + "</Code><Message>" + what + "</Message></Error>\n").getBytes(UTF8));
    }

    /** One file per key, named by the key's MD5, holding the key, a newline and the bytes. */
    File objectFile(String key) throws Exception {
        return new File(objects, hex(MessageDigest.getInstance("MD5").digest(key.getBytes(UTF8))));
    }

    static byte[] readObject(File f) throws IOException {
        byte[] raw = readFile(f);
        int nl = raw == null ? -1 : indexOf(raw, (byte) '\n');
        return nl < 0 ? null : Arrays.copyOfRange(raw, nl + 1, raw.length);
    }

    static byte[] readFile(File f) throws IOException {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (NoSuchFileException e) {
            return null;
        }
    }

    /** Written aside and moved in, so a reader sees the old or the new object, never a part. */
    void writeObject(File f, String key, byte[] data) throws IOException {
        File t = File.createTempFile("put", ".tmp", tmp);
        try (OutputStream o = new FileOutputStream(t)) {
            o.write((key + "\n").getBytes(UTF8));
            o.write(data);
        }
        Files.move(t.toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
    }

    static int indexOf(byte[] b, byte v) {
        for (int i = 0; i < b.length; i++)
            if (b[i] == v) return i;
        return -1;
    }

    static String etag(byte[] data) throws Exception {
        return "\"" + hex(MessageDigest.getInstance("MD5").digest(data)) + "\"";
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte v : b) s.append(String.format("%02X", v));
        return s.toString();
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---- feedback gate and plain files ----

    synchronized Resp feedback(String sql) throws IOException {
        if (sql == null || sql.trim().isEmpty())
            return new Resp(400, "text/html; charset=utf-8", "<html><body><p>no sql</p></body></html>".getBytes(UTF8));
        Files.write(feedbackFile.toPath(), (sql + ";\n").getBytes(UTF8), StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        return new Resp(200, "text/html; charset=utf-8", "<html><body><p>1 row(s) kept</p></body></html>\n".getBytes(UTF8));
    }

    Resp file(String host, String path) throws IOException {
        File f = new File(files, host + path);
        byte[] data = path.contains("..") || !f.isFile() ? null : Files.readAllBytes(f.toPath());
        if (data == null)
            return new Resp(404, "text/plain", ("not found: " + host + path + "\n").getBytes(UTF8));
        data = new String(data, ISO).replace(TIME_PORT_PLACEHOLDER, String.valueOf(getTimePort())).getBytes(ISO);
        String type = path.endsWith(".html") ? "text/html; charset=utf-8"
                : path.endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
        return new Resp(200, type, data);
    }
}
