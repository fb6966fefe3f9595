/*
 * Stand-in API server for the tests and the start (not part of the app). One HTTP/1.1 server on
 * 127.0.0.1 answers every host the app calls: the JVM proxy settings point at it, plain HTTP comes
 * with absolute URIs and HTTPS as CONNECT tunnels that it serves with TLS (stub.jks). Routes go by
 * path only. Besides the JSON API it serves the images, videos and APK files the records name.
 */
package stubserver;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public class StubServer {
    private static final char[] PASSWORD = "stubpass".toCharArray();
    private static final int MAX_BODY = 16 << 20;
    private static final Pattern PART_NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    private record Reply(int code, String type, byte[] body) {
    }

    private final State state;
    private final Api api;
    private final X509Certificate cert;
    private final SSLContext serverTls;
    private final ServerSocket listener;
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> media = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
    });

    /** Loads stubs/server/data.json (folder from -Dstubserver.dir) and starts listening. */
    public static StubServer start() throws Exception {
        return start(Path.of(System.getProperty("stubserver.dir", "stubs/server")));
    }

    public static StubServer start(Path dir) throws Exception {
        return new StubServer(dir);
    }

    private StubServer(Path dir) throws Exception {
        state = State.load(dir.resolve("data.json"));
        api = new Api(state);
        KeyStore ks = KeyStore.getInstance("JKS");
        try (InputStream in = Files.newInputStream(dir.resolve("stub.jks"))) {
            ks.load(in, PASSWORD);
        }
        cert = (X509Certificate) ks.getCertificate("stub");
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
        kmf.init(ks, PASSWORD);
        serverTls = SSLContext.getInstance("TLS", "SunJSSE");
        serverTls.init(kmf.getKeyManagers(), null, null);
        listener = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(this::acceptLoop);
    }

    public int port() {
        return listener.getLocalPort();
    }

    /** The in-memory store; lock on it while reading it from another thread. */
    public State state() {
        return state;
    }

    /**
     * Points this JVM's HTTP and HTTPS proxy settings at the server (localhost included) and makes
     * HTTPS trust its certificate.
     */
    public void useAsProxy() throws Exception {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("http.nonProxyHosts", "");
        KeyStore trust = KeyStore.getInstance("JKS");
        trust.load(null, null);
        trust.setCertificateEntry("stub", cert);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS", "SunJSSE");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        HttpsURLConnection.setDefaultHostnameVerifier((host, session) -> {
            try {
                return cert.equals(session.getPeerCertificates()[0]);
            } catch (IOException e) {
                return false;
            }
        });
    }

    public void stop() {
        try {
            listener.close();
        } catch (IOException ignored) {
        }
        for (Socket s : open) {
            try {
                s.close();
            } catch (IOException ignored) {
            }
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (!listener.isClosed()) {
            try {
                Socket s = listener.accept();
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Serves requests on one connection until it closes; a CONNECT turns it into a TLS tunnel. */
    private void serve(Socket s) {
        open.add(s);
        try (s) {
            s.setSoTimeout(60000);
            InputStream in = new BufferedInputStream(s.getInputStream());
            OutputStream out = new BufferedOutputStream(s.getOutputStream());
            while (true) {
                String line = readLine(in);
                if (line == null) {
                    return;
                }
                if (line.isEmpty()) {
                    continue;
                }
                String[] req = line.split(" ");
                Map<String, String> headers = new HashMap<>();
                for (String h = readLine(in); h != null && !h.isEmpty(); h = readLine(in)) {
                    int colon = h.indexOf(':');
                    if (colon > 0) {
                        headers.put(h.substring(0, colon).trim().toLowerCase(Locale.ROOT), h.substring(colon + 1).trim());
                    }
                }
                if (req.length != 3) {
                    write(out, new Reply(400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8)), false, true);
                    return;
                }
                // On CONNECT the stub does not open a connection to the host named in req[1] or
                // relay bytes to it, as an HTTP proxy does for that method. It takes over the
                // socket and answers the tunnel itself with TLS under its own certificate, and
                // then serves the decrypted requests on the same loop.
                if (req[0].equals("CONNECT")) {
                    out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                    serve(serverTls.getSocketFactory().createSocket(s, null, true));
                    return;
                }
                byte[] body = readBody(in, out, headers);
                String connection = headers.getOrDefault("connection", headers.getOrDefault("proxy-connection", ""));
                boolean close = connection.equalsIgnoreCase("close")
                        || (req[2].equals("HTTP/1.0") && !connection.equalsIgnoreCase("keep-alive"));
                write(out, handle(req[1], headers, body, s instanceof SSLSocket), req[0].equals("HEAD"), close);
                if (close) {
                    return;
                }
            }
        } catch (IOException | RuntimeException e) {
            // the connection is dropped
        } finally {
            open.remove(s);
        }
    }

    private Reply handle(String target, Map<String, String> headers, byte[] body, boolean tls) {
        // An absolute URI is not forwarded to the host it names, as a proxy would forward it. Here
        // the scheme and host are cut off, so any host with the same path gets the same local
        // answer.
        int scheme = target.indexOf("://");
        if (scheme >= 0) {
            int slash = target.indexOf('/', scheme + 3);
            target = slash < 0 ? "/" : target.substring(slash);
        }
        int q = target.indexOf('?');
        String path = q < 0 ? target : target.substring(0, q);
        Map<String, String> params = new LinkedHashMap<>();
        Map<String, byte[]> files = new LinkedHashMap<>();
        if (q >= 0) {
            parseQuery(target.substring(q + 1), params);
        }
        String type = headers.getOrDefault("content-type", "");
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseQuery(new String(body, StandardCharsets.UTF_8), params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, params, files);
        }

        byte[] upload;
        synchronized (state) {
            upload = state.uploads.get(path);
        }
        if (upload != null) {
            return new Reply(200, "image/png", upload);
        }
        String ext = path.lastIndexOf('.') > path.lastIndexOf('/') ? path.substring(path.lastIndexOf('.') + 1) : "";
        if (!tls && ext.isEmpty()) {
            synchronized (state) {
                state.plainApiPaths.add(path);
            }
        }
        switch (ext.toLowerCase(Locale.ROOT)) {
        case "png":
            return new Reply(200, "image/png", media.computeIfAbsent(path, k -> image(k, "png")));
        case "jpg":
        case "jpeg":
            return new Reply(200, "image/jpeg", media.computeIfAbsent(path, k -> image(k, "jpg")));
        case "mp4":
            return new Reply(200, "video/mp4", media.computeIfAbsent(path, StubServer::video));
        case "apk":
            return new Reply(200, "application/vnd.android.package-archive", media.computeIfAbsent(path, StubServer::apk));
        default:
            break;
        }
        if (path.equals("/raw")) {
            api.report(params);
            return new Reply(200, "text/plain", "ok".getBytes(StandardCharsets.UTF_8));
        }
        String json = api.call(path.substring(1), params, files);
        return json == null ? new Reply(404, "application/json; charset=utf-8", Api.err("404", "not found: " + path)
                .getBytes(StandardCharsets.UTF_8)) : new Reply(200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void write(OutputStream out, Reply r, boolean head, boolean close) throws IOException {
        String reason = r.code() == 200 ? "OK" : r.code() == 404 ? "Not Found" : "Bad Request";
        out.write(("HTTP/1.1 " + r.code() + " " + reason + "\r\nContent-Type: " + r.type() + "\r\nContent-Length: "
                + r.body().length + (close ? "\r\nConnection: close" : "") + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        if (!head) {
            out.write(r.body());
        }
        out.flush();
    }

    /** A line without its CRLF; null at end of stream before any byte. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        for (int b = in.read(); b != '\n'; b = in.read()) {
            if (b < 0) {
                if (line.size() == 0) {
                    return null;
                }
                throw new EOFException();
            }
            if (line.size() > 65536) {
                throw new IOException("line too long");
            }
            line.write(b);
        }
        String s = line.toString(StandardCharsets.UTF_8);
        return s.endsWith("\r") ? s.substring(0, s.length() - 1) : s;
    }

    private static byte[] readBody(InputStream in, OutputStream out, Map<String, String> headers) throws IOException {
        if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
            out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
        }
        // The body is read only by Content-Length. A body sent with Transfer-Encoding chunked and
        // no Content-Length is read as empty, and its chunk bytes are then taken as the next
        // request line. An HTTP/1.1 server must accept chunked bodies.
        int length = Integer.parseInt(headers.getOrDefault("content-length", "0"));
        if (length > MAX_BODY) {
            throw new IOException("body too large");
        }
        byte[] body = in.readNBytes(length);
        if (body.length < length) {
            throw new EOFException();
        }
        return body;
    }

    private static void parseQuery(String query, Map<String, String> params) {
        for (String pair : query.split("&")) {
            if (!pair.isEmpty()) {
                int eq = pair.indexOf('=');
                params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** Text parts go to params, parts with a filename to files. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params, Map<String, byte[]> files) {
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            Matcher name = PART_NAME.matcher(head);
            if (name.find()) {
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) {
                    files.put(name.group(1), bytes);
                } else {
                    params.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
                }
            }
        }
    }

    /** A solid image whose colour comes from the path: square for logos and icons, else 16:9. */
    private static byte[] image(String path, String format) {
        boolean square = path.contains("logo") || path.contains("icon");
        BufferedImage img = new BufferedImage(square ? 96 : 320, square ? 96 : 180, BufferedImage.TYPE_INT_RGB);
        Arrays.fill(((DataBufferInt) img.getRaster().getDataBuffer()).getData(), 0x404040 + (path.hashCode() & 0x7f7f7f));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, format, out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** An MP4 "ftyp" box followed by a "free" box of filler: 2 KB. */
    private static byte[] video(String path) {
        byte[] v = new byte[2048];
        new Random(path.hashCode()).nextBytes(v);
        byte[] head = "\0\0\0\30ftypisom\0\0\2\0isommp41\0\0\7\350free".getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, v, 0, head.length);
        return v;
    }

    /** A small zip (an APK's container) with a manifest placeholder and 4 KB of filler. */
    private static byte[] apk(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            byte[] dex = new byte[4096];
            new Random(path.hashCode()).nextBytes(dex);
            String[] names = {"AndroidManifest.xml", "classes.dex"};
            byte[][] contents = {("<manifest package=\"example.game\" path=\"" + path + "\"/>").getBytes(StandardCharsets.UTF_8), dex};
            for (int i = 0; i < names.length; i++) {
                ZipEntry e = new ZipEntry(names[i]);
                e.setTimeLocal(LocalDateTime.of(2015, 6, 1, 0, 0));
                zip.putNextEntry(e);
                zip.write(contents[i]);
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
