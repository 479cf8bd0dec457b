package ni.ucslib;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.cert.X509Certificate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;

/**
 * One login to a UCS manager's XML API. Connect, disconnect and submitted tasks run one at a time,
 * in order, on the session's own worker thread.
 */
public class CiscoUCSSessionInst
{
    /** Connect and read timeout of one request, in milliseconds, so a silent manager cannot hang the worker. */
    private static final int TIMEOUT_MS = 15000;

    private final String address;
    private final String port;
    private final String user;
    private final String password;
    private final boolean enableAuth;
    private final ExecutorService worker;

    /** Cookie of the current login, empty when logged out; used on the worker thread only. */
    String cookie = "";

    CiscoUCSSessionInst(String address, String port, String user, String password, boolean enableAuth)
    {
        this.address = address;
        this.port = port;
        this.user = user;
        this.password = password;
        this.enableAuth = enableAuth;
        worker = Executors.newSingleThreadExecutor(task -> {
            Thread thread = new Thread(task, "ucs-session-" + address + ":" + port);
            thread.setDaemon(true);
            return thread;
        });
    }

    /** Logs in and keeps the cookie; the handler gets (true, null) or (null, exception). */
    public void connect(NodeCommEventHandler handler)
    {
        runAndReport(handler, () -> cookie = call("<aaaLogin inName=\"" + escape(user) + "\" inPassword=\"" + escape(password) + "\"/>").getAttribute("outCookie"));
    }

    /** Logs out and drops the cookie; the handler gets (true, null) or (null, exception). */
    public void disconnect(NodeCommEventHandler handler)
    {
        runAndReport(handler, () -> {
            call("<aaaLogout inCookie=\"" + escape(cookie) + "\"/>");
            cookie = "";
        });
    }

    public void submitTask(CiscoUCSTask task)
    {
        worker.execute(() -> task.execute(this));
    }

    private interface Call
    {
        void run() throws Exception;
    }

    private void runAndReport(NodeCommEventHandler handler, Call call)
    {
        worker.execute(() -> {
            Exception error = null;
            try {
                call.run();
            }
            catch (Exception e) {
                error = e;
            }
            handler.handleEvent(error == null ? Boolean.TRUE : null, error);
        });
    }

    /**
     * Posts one request element to the manager and returns the reply element. A reply carrying
     * errorCode throws PluginOperationFailedException; anything that keeps a reply from arriving or
     * parsing throws PluginCommunicationException.
     */
    Element call(String request) throws PluginCommunicationException, PluginOperationFailedException
    {
        Element reply;
        try {
            HttpsURLConnection http = (HttpsURLConnection) new URL("https://" + address + ":" + port + "/nuova").openConnection();
            if (!enableAuth) {
                // Managers ship self-signed certificates: accept the certificate and host name as they are.
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, new TrustManager[] { new X509TrustManager() {
                    public void checkClientTrusted(X509Certificate[] chain, String authType) { }
                    public void checkServerTrusted(X509Certificate[] chain, String authType) { }
                    public X509Certificate[] getAcceptedIssuers() { return new X509Certificate[0]; }
                } }, null);
                http.setSSLSocketFactory(context.getSocketFactory());
                http.setHostnameVerifier((host, tls) -> true);
            }
            http.setConnectTimeout(TIMEOUT_MS);
            http.setReadTimeout(TIMEOUT_MS);
            http.setRequestMethod("POST");
            http.setRequestProperty("Content-Type", "application/xml");
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(request.getBytes(StandardCharsets.UTF_8));
            }
            if (http.getResponseCode() != 200) {
                throw new IOException("HTTP status " + http.getResponseCode());
            }
            try (InputStream in = http.getInputStream()) {
                reply = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement();
            }
        }
        catch (Exception e) {
            throw new PluginCommunicationException(e.toString());
        }
        if (reply.hasAttribute("errorCode")) {
            throw new PluginOperationFailedException(reply.getAttribute("errorDescr"));
        }
        return reply;
    }

    static String escape(String value)
    {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
    }
}
