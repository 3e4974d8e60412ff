/*
 * Sends a request object as XML in one HTTP POST and maps the XML reply back onto the request's
 * reply object by reflection. getResponseVO handles the transport. fill then walks the reply tree,
 * matching each child tag to a field found by findField, turning text into values with simpleValue
 * and building nested objects with newInstance. A path list of the objects being filled is shared
 * down the recursion so inner result classes receive their enclosing object. Every failure goes
 * through error, which puts a fresh RESULT holding one of the negative codes into the reply.
 */
package gnnt.MEBS.HttpTrade;

import gnnt.MEBS.HttpTrade.VO.RepVO;
import gnnt.MEBS.HttpTrade.VO.ReqVO;
import gnnt.MEBS.HttpTrade.VO.VOXml;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * HTTP 通讯：把请求包以 XML（UTF-8）POST 到 url，按元素名把应答填进 req.getRepVO()。
 * 同步阻塞，须在工作线程调用。从不返回 null、从不抛异常：失败时 RESULT 的 RETCODE 为负数，
 * MESSAGE 为错误说明。
 */
public class HTTPCommunicate {

    /** 连接失败、网络读写出错 */
    public static final int ERR_CONNECT = -12345678;
    /** 连接或读取超时 */
    public static final int ERR_TIMEOUT = -87654321;
    /** HTTP 状态不是 200，或应答为空 */
    public static final int ERR_HTTP_STATUS = -1234567;
    /** 应答无法解析、没有 RESULT 或其它异常 */
    public static final int ERR_PARSE = -7654321;

    /** 连接超时（毫秒） */
    private static int CONNECT_TIMEOUT = 15 * 1000;
    /** 读取超时（毫秒） */
    private static int READ_TIMEOUT = 30 * 1000;

    /**
     * Fixed at construction; every call to getResponseVO posts to this address.
     */
    private final String url;

    public HTTPCommunicate(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    /**
     * 发送请求并返回填好的应答对象（即 req.getRepVO() 返回的对象）。
     */
    public RepVO getResponseVO(ReqVO req) {
        // Taken once, before any network work, so the error paths below write into the same object
        // that a successful call returns.
        RepVO repVO = req.getRepVO();
        try {
            byte[] body;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setConnectTimeout(CONNECT_TIMEOUT);
                conn.setReadTimeout(READ_TIMEOUT);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setUseCaches(false);
                conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                // The bytes are computed first because their count becomes the fixed
                // Content-Length.
                byte[] data = req.toXmlString().getBytes("UTF-8");
                // Must be called before getOutputStream; the body then streams out with a known
                // length instead of being buffered whole.
                conn.setFixedLengthStreamingMode(data.length);
                OutputStream out = conn.getOutputStream();
                out.write(data);
                out.close();
                int status = conn.getResponseCode();
                // Any status other than 200, including redirects, is reported as ERR_HTTP_STATUS
                // and the body is not read.
                if (status != HttpURLConnection.HTTP_OK) {
                    return error(repVO, ERR_HTTP_STATUS, "服务器响应异常(HTTP " + status + ")");
                }
                body = readAll(conn.getInputStream());
            } catch (SocketTimeoutException e) {
                // SocketTimeoutException is an IOException, so this catch must stay above the
                // IOException one; otherwise timeouts would be reported as connection failures.
                return error(repVO, ERR_TIMEOUT, "连接服务器超时，请稍后再试");
            } catch (IOException e) {
                return error(repVO, ERR_CONNECT, "网络连接失败，请检查网络");
            } finally {
                // Runs on every path, including the early returns, so the connection is always
                // released.
                if (conn != null) {
                    conn.disconnect();
                }
            }
            // A 200 status with an empty body counts as an HTTP failure, not a parse failure.
            if (body.length == 0) {
                return error(repVO, ERR_HTTP_STATUS, "服务器无应答数据");
            }
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            try {
                // Rejects any DOCTYPE in the reply. If the parser does not know this feature, it
                // throws and entity expansion is turned off instead.
                factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            } catch (ParserConfigurationException e) {
                factory.setExpandEntityReferences(false);
            }
            Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(body)).getDocumentElement();
            // Starts empty; fill pushes repVO itself, so result classes nested inside it find
            // repVO as their outer object.
            ArrayList<Object> path = new ArrayList<Object>();
            fill(repVO, root, path);
            // A reply class that declares RESULT but receives no RESULT element is treated as
            // malformed. A class without a RESULT field is returned as parsed.
            Field result = findField(repVO.getClass(), "RESULT");
            if (result != null && result.get(repVO) == null) {
                return error(repVO, ERR_PARSE, "服务器返回数据格式错误");
            }
            return repVO;
        } catch (Exception e) {
            // Covers XML syntax errors and reflection failures. Fields filled before the failure,
            // such as RESULTLIST, stay as they were; only RESULT is replaced.
            return error(repVO, ERR_PARSE, "数据解析失败");
        }
    }

    /**
     * Copies the stream in 4096-byte chunks until end of stream and closes it even if a read
     * fails.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                bos.write(buf, 0, n);
            }
            return bos.toByteArray();
        } finally {
            in.close();
        }
    }

    /**
     * 出错时建一个新的 RESULT，写入 RETCODE 和 MESSAGE。
     */
    private static RepVO error(RepVO repVO, int code, String message) {
        // Any reflection failure here is swallowed, and repVO comes back with whatever RESULT it
        // already had.
        try {
            Field field = findField(repVO.getClass(), "RESULT");
            if (field != null) {
                ArrayList<Object> path = new ArrayList<Object>();
                // Seeds the path with repVO so a non-static RESULT class can be built with repVO
                // as its enclosing instance.
                path.add(repVO);
                Object result = newInstance(field.getType(), path);
                // The code is stored as its decimal text, for example ERR_TIMEOUT becomes
                // "-87654321", the same form the server's RETCODE arrives in.
                setText(result, "RETCODE", String.valueOf(code));
                setText(result, "MESSAGE", message);
                field.set(repVO, result);
            }
        } catch (Exception e) {
            // 应答类没有可用的 RESULT，只能原样返回
        }
        return repVO;
    }

    /**
     * Does nothing when the class has no such field or the text cannot be converted to the field's
     * type, so the field keeps its current value.
     */
    private static void setText(Object target, String name, String text) throws IllegalAccessException {
        Field field = findField(target.getClass(), name);
        if (field != null) {
            Object value = simpleValue(field.getType(), text);
            if (value != null) {
                field.set(target, value);
            }
        }
    }

    /**
     * 把 element 的子元素按名字填进 target 的同名字段；不认识的元素忽略。
     * path 是从应答对象到 target 的对象链，用来给非静态内部类找外部对象。
     */
    private static void fill(Object target, Element element, ArrayList<Object> path) throws Exception {
        // Pushed on entry and popped on exit, so during recursion the path lists target's
        // ancestors in order, innermost last.
        path.add(target);
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            Element child = (Element) n;
            // Tag names are matched to field names exactly, case included; an element with no
            // matching field is skipped along with its whole subtree.
            Field field = findField(target.getClass(), child.getTagName());
            if (field == null) {
                continue;
            }
            Class<?> type = field.getType();
            // Collection fields collect repeated elements: two REC children add two entries. A
            // non-collection field receives each repeat in turn, so the last one wins.
            if (Collection.class.isAssignableFrom(type)) {
                @SuppressWarnings("unchecked")
                Collection<Object> list = (Collection<Object>) field.get(target);
                // The collection is created only when the first matching element appears; a reply
                // without that element leaves the field null.
                if (list == null) {
                    list = newCollection(type);
                    field.set(target, list);
                }
                // A null value (unparsable number, empty char) is dropped rather than added, so
                // the list can be shorter than the number of elements.
                Object value = value(elementType(field), child, path);
                if (value != null) {
                    list.add(value);
                }
            } else {
                Object value = value(type, child, path);
                if (value != null) {
                    field.set(target, value);
                }
            }
        }
        // Not reached when fill throws, but the whole parse is abandoned in that case, so the
        // unbalanced path is never used again.
        path.remove(path.size() - 1);
    }

    private static Object value(Class<?> type, Element element, ArrayList<Object> path) throws Exception {
        // VOXml.isSimple decides which types are read as text. Every other type is built as an
        // object and filled recursively from the element's children.
        if (VOXml.isSimple(type)) {
            return simpleValue(type, element.getTextContent());
        }
        Object obj = newInstance(type, path);
        fill(obj, element, path);
        return obj;
    }

    /** 文本转成字段类型；数字、布尔解析不了时返回 null（字段保持原值） */
    private static Object simpleValue(Class<?> type, String text) {
        // Strings are returned untrimmed and may be empty; only the other types are trimmed first.
        if (type == String.class) {
            return text;
        }
        // Null text is read as "", so it falls into the same failure as an empty number, e.g. ""
        // for an int gives null.
        String s = text == null ? "" : text.trim();
        try {
            if (type == int.class || type == Integer.class) {
                return Integer.valueOf(s);
            } else if (type == long.class || type == Long.class) {
                return Long.valueOf(s);
            } else if (type == double.class || type == Double.class) {
                return Double.valueOf(s);
            } else if (type == float.class || type == Float.class) {
                return Float.valueOf(s);
            } else if (type == short.class || type == Short.class) {
                return Short.valueOf(s);
            } else if (type == byte.class || type == Byte.class) {
                return Byte.valueOf(s);
            } else if (type == boolean.class || type == Boolean.class) {
                // Only "true" (any case) or "1" gives true; every other text, including "" or
                // "yes", gives false and never null.
                return Boolean.valueOf("true".equalsIgnoreCase(s) || "1".equals(s));
            } else if (type == char.class || type == Character.class) {
                // An empty text gives null, so a char field keeps its old value; longer text keeps
                // only its first character, e.g. "AB" becomes 'A'.
                return s.length() > 0 ? Character.valueOf(s.charAt(0)) : null;
            }
        } catch (NumberFormatException e) {
            // For example " 42 " becomes Integer 42, while "4.2" or "abc" for an int field gives
            // null and the field keeps its default.
            return null;
        }
        return null;
    }

    /** 集合字段的元素类型，取不到时按 String */
    private static Class<?> elementType(Field field) {
        // For ArrayList<QuotationServerInfo> this yields QuotationServerInfo.
        Type type = field.getGenericType();
        if (type instanceof ParameterizedType) {
            Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (arg instanceof Class) {
                return (Class<?>) arg;
            }
            // A nested generic such as List<List<String>> yields the raw List.
            if (arg instanceof ParameterizedType) {
                return (Class<?>) ((ParameterizedType) arg).getRawType();
            }
        }
        // Also reached for a raw collection, a wildcard or a type variable; their elements are
        // then read as text.
        return String.class;
    }

    @SuppressWarnings("unchecked")
    private static Collection<Object> newCollection(Class<?> type) throws Exception {
        // Interface or abstract declared types, such as List or Collection, get an ArrayList; a
        // concrete type needs a no-argument constructor.
        if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
            return new ArrayList<Object>();
        }
        return (Collection<Object>) type.getDeclaredConstructor().newInstance();
    }

    /**
     * 建对象：非静态内部类用路径上最近的外部类对象作外部实例，其它用无参构造。
     */
    private static Object newInstance(Class<?> type, ArrayList<Object> path) throws Exception {
        // Inner classes such as GethyperChannelResult have a hidden constructor parameter for
        // their outer object, so they cannot be built with the plain no-argument constructor.
        Class<?> outer = type.getEnclosingClass();
        if (outer != null && !Modifier.isStatic(type.getModifiers()) && !type.isInterface()) {
            Object outerObj = null;
            // Searches from the innermost object outward, so the nearest object of the enclosing
            // type is used; if none is on the path, outerObj stays null and is passed as is.
            for (int i = path.size() - 1; i >= 0; i--) {
                if (outer.isInstance(path.get(i))) {
                    outerObj = path.get(i);
                    break;
                }
            }
            Constructor<?> c = type.getDeclaredConstructor(outer);
            // Needed because the reply classes' constructors are not necessarily public; the same
            // holds for the no-argument constructor below.
            c.setAccessible(true);
            return c.newInstance(outerObj);
        }
        Constructor<?> c = type.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    /** 按名字找非静态、非合成字段（含父类） */
    private static Field findField(Class<?> clazz, String name) {
        // Walks up the superclass chain, so fields inherited from a base class, like those of
        // QResultInfo, are found too.
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                // Static fields are skipped and the search moves on to the superclass. Synthetic
                // fields, such as an inner class's outer reference, can never be written from the
                // XML.
                if (!Modifier.isStatic(f.getModifiers()) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    return f;
                }
            } catch (NoSuchFieldException e) {
                // 在父类中继续找
            }
        }
        return null;
    }
}
