/*
 * Stand-in for a UCS manager, which is not to be had here: a small HTTPS server on 127.0.0.1 that
 * answers the XML API calls the plug-in makes (aaaLogin, aaaLogout, configResolveDn) from a data
 * file of managed objects, with a fresh self-signed certificate. Not part of the bundle.
 * Run: java stubs/java/standin/UcsManager.java PORT USER PASSWORD DATA_FILE
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class UcsManager
{
    private final String user;
    private final String password;
    private final Document data;
    /** Live login cookies; requests are answered one at a time on the server's dispatcher thread. */
    private final Set<String> cookies = new HashSet<>();
    private final HttpsServer server;

    public static void main(String[] args) throws Exception
    {
        UcsManager manager = new UcsManager(Integer.parseInt(args[0]), args[1], args[2], new File(args[3]));
        System.out.println("UCS manager stand-in listening on https://127.0.0.1:" + manager.port() + "/nuova");
    }

    /** Starts the server; port 0 takes a free one. */
    public UcsManager(int port, String user, String password, File dataFile) throws Exception
    {
        this.user = user;
        this.password = password;
        data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile);
        server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(selfSignedContext()));
        server.createContext("/nuova", this::answer);
        server.start();
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public void stop()
    {
        server.stop(0);
    }

    /** A TLS context with a new self-signed certificate, made by the JDK's keytool in a temporary keystore. */
    private static SSLContext selfSignedContext() throws Exception
    {
        Path keystore = Files.createTempDirectory("ucs-manager").resolve("key.p12");
        char[] secret = UUID.randomUUID().toString().toCharArray();
        Process keytool = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "keytool").toString(), "-genkeypair",
                "-alias", "ucs", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2", "-storetype", "PKCS12",
                "-keystore", keystore.toString(), "-storepass", new String(secret)).redirectErrorStream(true).start();
        String keytoolOutput = new String(keytool.getInputStream().readAllBytes());
        if (keytool.waitFor() != 0) {
            throw new IOException("keytool failed: " + keytoolOutput);
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            store.load(in, secret);
        }
        Files.delete(keystore);
        Files.delete(keystore.getParent());
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, secret);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    private void answer(HttpExchange exchange) throws IOException
    {
        int status = 200;
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            Document reply = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            reply.appendChild(reply(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement(), reply));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            transformer.transform(new DOMSource(reply), new StreamResult(out));
            body = out.toByteArray();
        }
        catch (Exception e) {
            status = 400;
            body = e.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The reply element to one request element. */
    private Element reply(Element request, Document document)
    {
        Element reply = document.createElement(request.getTagName());
        switch (request.getTagName()) {
            case "aaaLogin":
                reply.setAttribute("cookie", "");
                if (user.equals(request.getAttribute("inName")) && password.equals(request.getAttribute("inPassword"))) {
                    String cookie = UUID.randomUUID().toString();
                    // Each successful login adds a cookie that stays valid until aaaLogout, so
                    // cookies here never lapse, while a UCS manager's session cookies expire
                    // unless refreshed within the period it reports.
                    cookies.add(cookie);
                    // The reply carries only outCookie, whereas a UCS manager's aaaLogin reply
                    // also gives attributes such as outRefreshPeriod and outPriv.
                    reply.setAttribute("outCookie", cookie);
                }
                else {
                    fail(reply, "551", "Authentication failed");
                }
                break;
            case "aaaLogout":
                reply.setAttribute("cookie", "");
                if (cookies.remove(request.getAttribute("inCookie"))) {
                    reply.setAttribute("outStatus", "success");
                }
                else {
                    fail(reply, "552", "Authorization required");
                }
                break;
            case "configResolveDn":
                String dn = request.getAttribute("dn");
                reply.setAttribute("dn", dn);
                reply.setAttribute("cookie", request.getAttribute("cookie"));
                if (!cookies.contains(request.getAttribute("cookie"))) {
                    fail(reply, "552", "Authorization required");
                    break;
                }
                Element outConfig = (Element) reply.appendChild(document.createElement("outConfig"));
                NodeList objects = data.getElementsByTagName("*");
                for (int i = 0; i < objects.getLength(); i++) {
                    Element object = (Element) objects.item(i);
                    if (object.hasAttribute("dn") && object.getAttribute("dn").equals(dn)) {
                        outConfig.appendChild(document.importNode(object, "true".equals(request.getAttribute("inHierarchical"))));
                        break;
                    }
                }
                break;
            default:
                // Only aaaLogin, aaaLogout and configResolveDn are answered here. Other XML API
                // methods a UCS manager supports, such as aaaRefresh, throw, and answer turns that
                // into an HTTP 400 with the exception text.
                throw new IllegalArgumentException("unknown method " + request.getTagName());
        }
        reply.setAttribute("response", "yes");
        return reply;
    }

    private static void fail(Element reply, String code, String description)
    {
        reply.setAttribute("errorCode", code);
        reply.setAttribute("invocationResult", "unidentified-fail");
        reply.setAttribute("errorDescr", description);
    }
}
