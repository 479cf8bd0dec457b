/*
 * Runs the packaged plug-in end to end: Host starts the jar named by the bundle.jar system
 * property in an OSGi framework, and the test takes the PluginMgmt service it registers. It builds
 * a node aimed at a local UcsManager, connects and reads power, then stops the plug-in bundle and
 * expects the service to be gone. The finally block stops the framework, waiting up to ten
 * seconds, before stopping the manager.
 */
package zalnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static zalnoza.PluginTestSupport.call;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.InstantaneousPowerData;

import java.io.File;
import java.util.Properties;

import org.junit.Test;
import org.osgi.framework.launch.Framework;

import standin.Host;
import standin.UcsManager;

/** The bundle jar started in an OSGi framework, as the host starts it. */
public class BundleIT
{
    @Test
    public void bundleRegistersAWorkingServiceAndStopWithdrawsIt() throws Exception
    {
        // Port 0 is passed; the real port is read back through manager.port().
        UcsManager manager = new UcsManager(0, "admin", "secret", new File("stubs/ucs-data.xml"));
        Framework framework = Host.start(System.getProperty("bundle.jar"));
        try {
            PluginMgmt plugin = Host.pluginMgmt(framework);
            Properties properties = new Properties();
            properties.setProperty("HTTPS_ADDRESS", "127.0.0.1");
            properties.setProperty("HTTPS_PORT", String.valueOf(manager.port()));
            properties.setProperty("UCS_USER", "admin");
            properties.setProperty("UCS_PASSWORD", "secret");
            properties.setProperty("DISTINGUISHED_NAME", "sys/chassis-1/blade-1");
            NodeMgmt node = plugin.getNodeMgmtInstance(properties);
            // The node comes from the bundle's class loader, not from this test's class path.
            assertNotSame(ZalnoZaImpl.class, node.getClass());
            assertEquals(true, call(node::connect).response);
            // The blade's consumed power comes back as the whole number 212.
            assertEquals(212, ((InstantaneousPowerData) call(((NodeMonitoring) node)::getNodeInstantaneousPowerData).response).data);

            Host.plugin(framework).stop();
            // Stopping the bundle must unregister PluginMgmt, so the lookup finds none.
            assertNull(Host.pluginMgmt(framework));
        }
        finally {
            framework.stop();
            framework.waitForStop(10000);
            manager.stop();
        }
    }
}
