/*
 * Stand-in for the maker's servers, which are not to be had: one HTTP server on loopback (the JDK's
 * com.sun.net.httpserver). Modules register their servlets (XML protocols, plan "Wire formats") and
 * plain files on it; each answer is computed by the module's handler from the request and its state.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

public class StubServer {
    /** A protocol handler: reads the request's fields and fills the answer. */
    public interface Protocol {
        void answer(Req req, Rep rep) throws Exception;
    }

    /** A raw handler for anything that is not an XML protocol (files, JSON, pages). */
    public interface Raw {
        /** @return the body, or null for 404 */
        byte[] serve(String path, String query, byte[] body) throws Exception;
    }

    private final HttpServer server;
    private final Map<String, Map<String, Protocol>> servlets = new ConcurrentHashMap<String, Map<String, Protocol>>();
    private final Map<String, Raw> raws = new ConcurrentHashMap<String, Raw>();
    private final Map<String, String> types = new ConcurrentHashMap<String, String>();
    /** Every request seen, "path protocol" or "path", for tests that check what was asked. */
    public final List<String> log = new java.util.concurrent.CopyOnWriteArrayList<String>();

    public StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                dispatch(ex);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** http://127.0.0.1:port, without a trailing slash */
    public String base() {
        return "http://127.0.0.1:" + getPort();
    }

    public String url(String path) {
        return base() + path;
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers a protocol of the XML servlet at the path. */
    public void protocol(String path, String name, Protocol p) {
        Map<String, Protocol> m = servlets.get(path);
        if (m == null) {
            m = new ConcurrentHashMap<String, Protocol>();
            servlets.put(path, m);
        }
        m.put(name, p);
    }

    public void raw(String path, String contentType, Raw r) {
        raws.put(path, r);
        types.put(path, contentType);
    }

    public void file(String path, String contentType, final byte[] content) {
        raw(path, contentType, new Raw() {
            @Override
            public byte[] serve(String p, String q, byte[] b) {
                return content;
            }
        });
    }

    private void dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = readAll(ex.getRequestBody());
        byte[] out = null;
        String type = "text/xml; charset=UTF-8";
        int status = 200;
        try {
            Map<String, Protocol> servlet = servlets.get(path);
            if (servlet != null) {
                Req req = Req.parse(new String(body, StandardCharsets.UTF_8));
                log.add(path + " " + req.name);
                Rep rep = new Rep(req.name);
                Protocol p = servlet.get(req.name);
                if (p == null) {
                    rep.fail(-1, "未知协议: " + req.name);
                } else {
                    p.answer(req, rep);
                }
                out = rep.toXml().getBytes(StandardCharsets.UTF_8);
            } else {
                log.add(path);
                Raw r = raws.get(path);
                String prefix = path;
                while (r == null && prefix.lastIndexOf('/') > 0) {
                    prefix = prefix.substring(0, prefix.lastIndexOf('/'));
                    r = raws.get(prefix + "/*");
                    type = types.get(prefix + "/*");
                }
                if (r != null) {
                    if (type == null || raws.get(path) != null) {
                        type = types.get(path);
                    }
                    out = r.serve(path, ex.getRequestURI().getRawQuery(), body);
                }
                if (out == null) {
                    status = 404;
                    out = "not found".getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                }
            }
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    /** A request: &lt;REQ name="protocol"&gt;&lt;FIELD&gt;value&lt;/FIELD&gt;...&lt;/REQ&gt; */
    public static class Req {
        public String name;
        public final Map<String, String> fields = new LinkedHashMap<String, String>();

        public String get(String key) {
            return fields.get(key);
        }

        public String get(String key, String def) {
            String v = fields.get(key);
            return v == null || v.length() == 0 ? def : v;
        }

        public int getInt(String key, int def) {
            try {
                return Integer.parseInt(fields.get(key).trim());
            } catch (Exception e) {
                return def;
            }
        }

        static Req parse(String xml) throws Exception {
            Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
            Req r = new Req();
            r.name = root.getAttribute("name");
            NodeList nl = root.getChildNodes();
            for (int i = 0; i < nl.getLength(); i++) {
                Node n = nl.item(i);
                if (n instanceof Element) {
                    r.fields.put(n.getNodeName(), n.getTextContent());
                }
            }
            return r;
        }
    }

    /**
     * An answer: RESULT with RETCODE and MESSAGE, optional lists. Values are String, Map (child elements)
     * or List of Map (repeated elements of the key's name).
     */
    public static class Rep {
        private final String name;
        public final Map<String, Object> root = new LinkedHashMap<String, Object>();
        public final Map<String, Object> result = new LinkedHashMap<String, Object>();

        Rep(String name) {
            this.name = name;
            root.put("RESULT", result);
            result.put("RETCODE", "0");
            result.put("MESSAGE", "");
        }

        public Rep ok(long retcode, String message) {
            result.put("RETCODE", String.valueOf(retcode));
            result.put("MESSAGE", message);
            return this;
        }

        public Rep fail(long retcode, String message) {
            return ok(retcode, message);
        }

        public Rep put(String key, Object value) {
            result.put(key, value == null ? null : value instanceof Map || value instanceof List ? value : String.valueOf(value));
            return this;
        }

        /** Adds a record to RESULTLIST/REC. */
        public Map<String, Object> rec() {
            return rec("RESULTLIST", "REC");
        }

        @SuppressWarnings("unchecked")
        public Map<String, Object> rec(String listName, String recName) {
            Map<String, Object> list = (Map<String, Object>) root.get(listName);
            if (list == null) {
                list = new LinkedHashMap<String, Object>();
                root.put(listName, list);
            }
            List<Map<String, Object>> recs = (List<Map<String, Object>>) list.get(recName);
            if (recs == null) {
                recs = new ArrayList<Map<String, Object>>();
                list.put(recName, recs);
            }
            Map<String, Object> r = new LinkedHashMap<String, Object>();
            recs.add(r);
            return r;
        }

        public String toXml() {
            StringBuilder sb = new StringBuilder();
            sb.append("<REP name=\"").append(esc(name)).append("\">");
            write(sb, root);
            return sb.append("</REP>").toString();
        }

        @SuppressWarnings("unchecked")
        private static void write(StringBuilder sb, Map<String, Object> m) {
            for (Map.Entry<String, Object> e : m.entrySet()) {
                Object v = e.getValue();
                if (v == null) {
                    continue;
                }
                if (v instanceof List) {
                    for (Object o : (List<Object>) v) {
                        sb.append('<').append(e.getKey()).append('>');
                        if (o instanceof Map) {
                            write(sb, (Map<String, Object>) o);
                        } else {
                            sb.append(esc(String.valueOf(o)));
                        }
                        sb.append("</").append(e.getKey()).append('>');
                    }
                    continue;
                }
                sb.append('<').append(e.getKey()).append('>');
                if (v instanceof Map) {
                    write(sb, (Map<String, Object>) v);
                } else {
                    sb.append(esc(String.valueOf(v)));
                }
                sb.append("</").append(e.getKey()).append('>');
            }
        }
    }

    public static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
