/*
 * Runs an HttpServer on the loopback address at a free port. One handler records each request body
 * in `received` and answers with a fixed XML reply, unless the path asks for a 500 status, an
 * unparseable body or a reply delayed by a second. Tests send an ExitSaleQueryReqVO through
 * HTTPCommunicate.getResponseVO to this server. They check the request XML as written, the parsed
 * response objects, and the negative return code given for each kind of failure.
 */
package gnnt.MEBS.HttpTrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import gnnt.MEBS.Sale.m6.vo.requestvo.ExitSaleQueryReqVO;
import gnnt.MEBS.Sale.m6.vo.responsevo.ExitSaleQueryRepVO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.List;

public class HTTPCommunicateTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread and read on the test thread, hence volatile.
     */
    private volatile String received;
    private String base;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                received = read(ex.getRequestBody());
                String path = ex.getRequestURI().getPath();
                int status = 200;
                // Besides the normal fields, the reply holds an unknown XX tag, a record without a
                // CON element and an escaped ampersand. The parser must ignore the first, leave
                // the second null and unescape the third.
                String body = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><REP name=\"issue_exitwhite_query\">"
                        + "<RESULT><RETCODE>0</RETCODE><MESSAGE>成功</MESSAGE><XX>unknown</XX></RESULT>"
                        + "<RESULTLIST><REC><COI>1001</COI><CON>大米</CON></REC>"
                        + "<REC><COI>1002</COI><ADR>A &amp; B</ADR></REC></RESULTLIST></REP>";
                // The default reply serves every other path, such as /ok.
                if (path.equals("/500")) {
                    status = 500;
                } else if (path.equals("/garbage")) {
                    body = "<html>oops";
                } else if (path.equals("/slow")) {
                    try {
                        // One second is longer than the 300 ms read timeout that
                        // errorsGiveNegativeRetcode sets, so the client gives up first.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        // Interrupted, for example when the server stops, the handler returns
                        // without answering.
                        return;
                    }
                }
                byte[] data = body.getBytes("UTF-8");
                // The content length is given up front from the encoded byte count, not the
                // character count, because the body holds Chinese text.
                ex.sendResponseHeaders(status, data.length);
                OutputStream out = ex.getResponseBody();
                out.write(data);
                out.close();
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) != -1) {
            bos.write(buf, 0, n);
        }
        return bos.toString("UTF-8");
    }

    /**
     * The user ID contains <, > and &, so the recorded request shows how HTTPCommunicate escapes
     * values.
     */
    private static ExitSaleQueryRepVO call(String url) {
        ExitSaleQueryReqVO req = new ExitSaleQueryReqVO();
        req.setUserID("u<1>&");
        return (ExitSaleQueryRepVO) new HTTPCommunicate(url).getResponseVO(req);
    }

    /**
     * Reads the hidden this$0 reference that a non-static inner class instance keeps to its
     * enclosing instance. The tests use it to see which outer object the parser built the inner
     * VOs with.
     */
    private static Object outer(Object inner) throws Exception {
        Field f = inner.getClass().getDeclaredField("this$0");
        f.setAccessible(true);
        return f.get(inner);
    }

    @Test
    public void roundTrip() throws Exception {
        // /ok matches none of the special paths, so the handler sends the default reply.
        ExitSaleQueryRepVO rep = call(base + "/ok");

        // 请求：协议名作属性，值转义，null 字段不写
        assertEquals("<REQ name=\"issue_exitwhite_query\"><U>u&lt;1&gt;&amp;</U></REQ>", received);
        // A return code of 0 and the message come from the RESULT element of the default reply.
        assertEquals(0, rep.getResult().getRetcode());
        assertEquals("成功", rep.getResult().getRetMessage());
        List<ExitSaleQueryRepVO.ExitSaleInfo> recs = rep.getResultList().getExitSaleInfoList();
        assertEquals(2, recs.size());
        assertEquals("1001", recs.get(0).getCommodityID());
        assertEquals("大米", recs.get(0).getCommodityName());
        assertEquals("A & B", recs.get(1).getAddress());
        // The second record has no CON element, so its name stays null.
        assertNull(recs.get(1).getCommodityName());
        // 内部类的外部对象是路径上最近的 ExitSaleQueryRepVO
        assertSame(rep, outer(rep.getResult()));
        assertSame(rep, outer(recs.get(0)));
    }

    @Test
    public void errorsGiveNegativeRetcode() throws Exception {
        // Opens and closes a server socket to get a port that nothing listens on, so the first
        // call fails to connect.
        ServerSocket ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        int closedPort = ss.getLocalPort();
        ss.close();
        assertError(-12345678, call("http://127.0.0.1:" + closedPort + "/ok"));
        // A 500 status and an unparseable body each give their own negative code.
        assertError(-1234567, call(base + "/500"));
        assertError(-7654321, call(base + "/garbage"));

        // READ_TIMEOUT is lowered by reflection to 300 ms so the one-second /slow reply times out.
        // The finally block restores it so other tests see the old value.
        Field timeout = HTTPCommunicate.class.getDeclaredField("READ_TIMEOUT");
        timeout.setAccessible(true);
        int old = timeout.getInt(null);
        timeout.setInt(null, 300);
        try {
            assertError(-87654321, call(base + "/slow"));
        } finally {
            timeout.setInt(null, old);
        }
    }

    /**
     * Every failure yields a result with the given code, a non-empty message and no result list.
     */
    private static void assertError(long code, ExitSaleQueryRepVO rep) {
        assertEquals(code, rep.getResult().getRetcode());
        assertTrue(rep.getResult().getRetMessage().length() > 0);
        assertNull(rep.getResultList());
    }
}
