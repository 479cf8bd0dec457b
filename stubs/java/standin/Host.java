/*
 * Stand-in for the host program, which is not to be had here: it loads the plug-in bundle into an
 * embedded OSGi framework as the host does, looks up the PluginMgmt service, and drives one node
 * through every job, printing what each handler receives. Not part of the bundle.
 * Run: bash stubs/start.sh (or Host BUNDLE_JAR NODE_PROPERTIES with the test class path).
 */
package standin;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.Bundle;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;
import org.osgi.framework.launch.Framework;

public class Host
{
    /** Starts a framework that exports the host API to bundles, and installs and starts the bundle jar in it. */
    public static Framework start(String bundleJar) throws Exception
    {
        Framework framework = new FrameworkFactory().newFramework(Map.of(
                Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, "com.intel.dcm.core,com.intel.dcm.intf.plugin,"
                        + "com.intel.dcm.intf.plugin.helpers,com.intel.dcm.intf.plugin.helpers.pluginexceptions",
                Constants.FRAMEWORK_STORAGE, Files.createTempDirectory("host-framework").toString()));
        framework.start();
        framework.getBundleContext().installBundle(new File(bundleJar).toURI().toString()).start();
        return framework;
    }

    /** The plug-in bundle, the one installed beside the framework. */
    public static Bundle plugin(Framework framework)
    {
        return framework.getBundleContext().getBundles()[1];
    }

    /** The registered PluginMgmt service, or null when there is none. */
    public static PluginMgmt pluginMgmt(Framework framework)
    {
        ServiceReference<?> reference = framework.getBundleContext().getServiceReference(PluginMgmt.class.getName());
        return reference == null ? null : (PluginMgmt) framework.getBundleContext().getService(reference);
    }

    public static void main(String[] args) throws Exception
    {
        Framework framework = start(args[0]);
        try {
            drive(framework, args[1]);
        }
        finally {
            framework.stop();
            framework.waitForStop(10000);
        }
    }

    private static void drive(Framework framework, String nodeProperties) throws Exception
    {
        PluginMgmt plugin = pluginMgmt(framework);
        System.out.println("plug-in capabilities: " + describe(plugin.getPluginCapabilities()));
        for (Object rule : plugin.getPluginProperties()) {
            System.out.println("property rule: " + describe(rule));
        }
        Properties properties = new Properties();
        try (Reader in = new FileReader(nodeProperties)) {
            properties.load(in);
        }
        NodeMgmt node = plugin.getNodeMgmtInstance(properties);
        NodeMonitoring monitoring = (NodeMonitoring) node;
        run("connect", node::connect);
        run("node capabilities", node::getNodeCapabilities);
        run("system info", node::getNodeSysInfo);
        run("on/off state", node::getNodePowerOnOffState);
        run("instantaneous power", monitoring::getNodeInstantaneousPowerData);
        run("inlet temperature", monitoring::getNodeThermalMeasurement);
        run("health", monitoring::getHealthData);
        run("thermal sampling periods", monitoring::getAvailableThermalSamplingPeriods);
        run("disconnect", node::disconnect);
        plugin(framework).stop();
        System.out.println("bundle stopped; PluginMgmt service " + (pluginMgmt(framework) == null ? "gone" : "still registered"));
    }

    private interface NodeCall
    {
        void run(NodeCommEventHandler handler) throws Exception;
    }

    /** Makes one node call and prints what its handler receives. */
    private static void run(String job, NodeCall call) throws Exception
    {
        CompletableFuture<String> received = new CompletableFuture<>();
        call.run((response, error) -> {
            received.complete(error != null ? "error " + error : describe(response));
            return 0;
        });
        System.out.println(job + ": " + received.get(60, TimeUnit.SECONDS));
    }

    /** The host API's data types have public fields and no toString; this prints them. */
    private static String describe(Object value)
    {
        if (value instanceof Object[]) {
            return Arrays.stream((Object[]) value).map(Host::describe).collect(Collectors.joining(", ", "[", "]"));
        }
        if (value instanceof NodeCapabilities) {
            return ((NodeCapabilities) value).getCapabilities().toString();
        }
        if (value == null || value instanceof Enum || !value.getClass().getName().startsWith("com.intel.dcm")) {
            return String.valueOf(value);
        }
        StringJoiner fields = new StringJoiner(" ", "{", "}");
        for (Field field : value.getClass().getFields()) {
            try {
                fields.add(field.getName() + "=" + describe(field.get(value)));
            }
            catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return fields.toString();
    }
}
