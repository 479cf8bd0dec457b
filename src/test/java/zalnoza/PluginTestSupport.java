package zalnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

import java.lang.reflect.Proxy;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.osgi.framework.BundleContext;

/** Starts the plug-in as the host does and records what reaches a node's handler. */
class PluginTestSupport
{
    /** Starts Activator with a context that only takes the service it registers, and returns it. */
    static PluginMgmt pluginMgmt() throws Exception
    {
        PluginMgmt[] registered = new PluginMgmt[1];
        BundleContext context = (BundleContext) Proxy.newProxyInstance(BundleContext.class.getClassLoader(),
                new Class<?>[] { BundleContext.class }, (proxy, method, args) -> {
                    assertEquals("registerService", method.getName());
                    assertEquals(PluginMgmt.class.getName(), args[0]);
                    registered[0] = (PluginMgmt) args[1];
                    return null;
                });
        new Activator().start(context);
        return registered[0];
    }

    interface NodeCall
    {
        void run(NodeCommEventHandler handler) throws Exception;
    }

    /** Makes one node call with a new recorder and waits for its handler call. */
    static Recorder call(NodeCall call) throws Exception
    {
        Recorder recorder = new Recorder();
        call.run(recorder);
        return recorder.done();
    }

    static class Recorder implements NodeCommEventHandler
    {
        private final CountDownLatch called = new CountDownLatch(1);
        int calls;
        Object response;
        Throwable error;

        @Override
        public synchronized int handleEvent(Object response, Throwable e)
        {
            calls++;
            this.response = response;
            this.error = e;
            called.countDown();
            return 0;
        }

        /** Waits for the call and checks that it came exactly once. */
        Recorder done() throws InterruptedException
        {
            assertTrue("handler not called", called.await(20, TimeUnit.SECONDS));
            assertEquals(1, calls);
            return this;
        }
    }
}
