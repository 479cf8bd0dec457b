/*
 * Exercises the plug-in without any manager: PluginTestSupport starts Activator to obtain
 * PluginMgmt, nodes are built from Properties, and local node calls are checked through a
 * Recorder. It covers the plug-in's capabilities and property rules, how properties map to node
 * fields and defaults, and the thermal sampling period kept on the node. It also checks that every
 * operation without a job of its own answers unsupported.
 */
package zalnoza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static zalnoza.PluginTestSupport.call;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.OptionType;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.SamplingPeriod;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.junit.Test;

/** The jobs that need no manager: plug-in description, node creation and settings, local node calls. */
public class PluginTest
{
    /**
     * Each test gets a PluginMgmt from a new Activator start, since JUnit builds a new instance
     * per test.
     */
    private final PluginMgmt plugin = PluginTestSupport.pluginMgmt();

    /**
     * Declares Exception only because the field initializer above can throw it.
     */
    public PluginTest() throws Exception
    {
    }

    /**
     * Arguments come in key, value pairs, such as node("HTTPS_ADDRESS", "a").
     */
    private ZalnoZaImpl node(String... keysAndValues) throws Exception
    {
        Properties properties = new Properties();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            properties.setProperty(keysAndValues[i], keysAndValues[i + 1]);
        }
        return (ZalnoZaImpl) plugin.getNodeMgmtInstance(properties);
    }

    @Test
    public void describesCapabilitiesAndPropertyRules()
    {
        // At plug-in level only system on status and instant power are offered, unlike the
        // per-node set checked further down.
        assertEquals(EnumSet.of(NodeCapabilityType.MONITORING_SYSTEM_ON_STATUS, NodeCapabilityType.INSTANT_POWER),
                plugin.getPluginCapabilities().getCapabilities());
        PropertyEx[] rules = plugin.getPluginProperties();
        // The names must appear in exactly this order, which makes rules[2] UCS_PASSWORD and
        // rules[1] UCS_USER.
        assertArrayEquals(new String[] { "HTTPS_ADDRESS", "UCS_USER", "UCS_PASSWORD", "HTTPS_PORT", "PLATFORM_ID", "DEVICE_TYPE",
                "DEVICE_MODEL", "AUTHENTICATE_ENTITY", "REQUESTED_TIMEOUT", "DISTINGUISHED_NAME", "NODE_IDRAC_TYPE", "BLADE_FORM_FACTOR",
                "ASSET_TAG", "MGMT_CONSOLE_URL", "IDRAC_TAG", "FIRMWARE_VERSION", "MGMT_PROCESSOR_TYPE", "BMC_GUID" },
                Arrays.stream(rules).map(rule -> rule.name).toArray());
        // The password rule is hidden and write-only; the user rule below has no options.
        assertEquals(OptionType.HIDDEN, rules[2].options[0].type);
        assertEquals("WRITE_ONLY", rules[2].options[1].value);
        assertEquals(0, rules[1].options.length);
    }

    @Test
    public void createsNodesFromProperties() throws Exception
    {
        // Both TRUE here and True in UcsManagerTest turn authentication on, and REQUESTED_TIMEOUT
        // becomes the int 30.
        ZalnoZaImpl node = node("HTTPS_ADDRESS", "ucs.example", "HTTPS_PORT", "8443", "UCS_USER", "admin", "UCS_PASSWORD", "pw",
                "AUTHENTICATE_ENTITY", "TRUE", "DISTINGUISHED_NAME", "sys/chassis-1/blade-2", "REQUESTED_TIMEOUT", "30");
        assertEquals(List.of("ucs.example", "8443", "admin", "pw", "sys/chassis-1/blade-2"),
                List.of(node.address, node.port, node.user, node.password, node.dn));
        assertTrue(node.enableAuth);
        assertEquals(30, node.timeout);
        // Null properties give no node, and this plug-in offers no server management.
        assertNull(plugin.getNodeMgmtInstance(null));
        assertNull(plugin.getServerMgmtInstance(new Properties()));
    }

    @Test
    public void settingsReportChangesAndFallBackToDefaults() throws Exception
    {
        ZalnoZaImpl node = node("HTTPS_ADDRESS", "a", "HTTPS_PORT", "8443", "REQUESTED_TIMEOUT", "30", "AUTHENTICATE_ENTITY", "true");
        // Empty user, password and dn count the same as their absent values, so this set reports
        // no change.
        Properties same = new Properties();
        same.putAll(Map.of("HTTPS_ADDRESS", "a", "HTTPS_PORT", "8443", "REQUESTED_TIMEOUT", "30", "AUTHENTICATE_ENTITY", "true",
                "UCS_USER", "", "UCS_PASSWORD", "", "DISTINGUISHED_NAME", ""));
        assertFalse(node.setNodeProperties(same));
        // Empty or null properties are also reported as no change.
        assertFalse(node.setNodeProperties(new Properties()));
        assertFalse(node.setNodeProperties(null));

        Properties addressOnly = new Properties();
        addressOnly.setProperty("HTTPS_ADDRESS", "a");
        // Resending only the address is a change, because the missing port, timeout and
        // authentication fall back to 443, 5 and false, which differ from 8443, 30 and true.
        assertTrue(node.setNodeProperties(addressOnly));
        assertEquals("443", node.port);
        assertEquals(5, node.timeout);
        assertFalse(node.enableAuth);

        Properties badTimeout = new Properties();
        badTimeout.setProperty("REQUESTED_TIMEOUT", "soon");
        // A non-numeric timeout throws straight out of setNodeProperties instead of being
        // reported.
        assertThrows(NumberFormatException.class, () -> node.setNodeProperties(badTimeout));
    }

    @Test
    public void reportsTheFourNodeCapabilities() throws Exception
    {
        // The node itself reports every NodeCapabilityType value, with no error.
        PluginTestSupport.Recorder recorder = call(node("HTTPS_ADDRESS", "a")::getNodeCapabilities);
        assertEquals(EnumSet.allOf(NodeCapabilityType.class), ((NodeCapabilities) recorder.response).getCapabilities());
        assertNull(recorder.error);
    }

    @Test
    public void keepsTheThermalSamplingPeriod() throws Exception
    {
        ZalnoZaImpl node = node("HTTPS_ADDRESS", "a");
        SamplingPeriod[] periods = (SamplingPeriod[]) call(node::getAvailableThermalSamplingPeriods).response;
        // Exactly one period, ranging from 1 to 3600.
        assertEquals(List.of(1, 1, 3600), List.of(periods.length, periods[0].minVal, periods[0].maxVal));

        // Setting the period answers with a null response and keeps 30 on the node; removing it
        // restores 60.
        assertNull(call(handler -> node.setThermalSamplingPeriod(handler, 30)).response);
        assertEquals(30, node.thermalSamplingPeriod);
        assertNull(call(node::removeThermalSamplingPeriod).error);
        assertEquals(60, node.thermalSamplingPeriod);
    }

    /** Every node method without a job of its own is unsupported through the handler, or empty. */
    @Test
    public void otherOperationsAreUnsupportedOrEmpty() throws Exception
    {
        NodeMgmt node = node("HTTPS_ADDRESS", "a");
        // Operations with their own job, tested elsewhere, are skipped; every remaining public
        // method of both interfaces is invoked reflectively.
        List<String> jobs = List.of("connect", "disconnect", "setNodeProperties", "getNodeCapabilities", "getNodeSysInfo",
                "getNodeSysInfoBottomHalf", "getNodePowerOnOffState", "parsePlatformEvent", "getNodeSNMPEngineID",
                "getNodeThermalMeasurement", "getNodeInstantaneousPowerData", "getHealthData", "getAvailableThermalSamplingPeriods",
                "setThermalSamplingPeriod", "removeThermalSamplingPeriod");
        int unsupported = 0;
        for (Class<?> type : List.of(NodeMgmt.class, NodeMonitoring.class)) {
            for (Method method : type.getMethods()) {
                if (jobs.contains(method.getName())) {
                    continue;
                }
                // Each must report PluginUnsupportedOperationException to the handler with no
                // response, and with a null handler must throw PluginIllegalArgumentException,
                // which reflection wraps in InvocationTargetException.
                PluginTestSupport.Recorder recorder = call(handler -> method.invoke(node, arguments(method, handler)));
                assertTrue(method.getName(), recorder.error instanceof PluginUnsupportedOperationException);
                assertNull(recorder.response);
                InvocationTargetException withoutHandler = assertThrows(InvocationTargetException.class,
                        () -> method.invoke(node, arguments(method, null)));
                assertTrue(withoutHandler.getCause() instanceof PluginIllegalArgumentException);
                unsupported++;
            }
        }
        // Pins how many methods the two getMethods lists yield outside the job list, so adding or
        // removing an interface method changes it.
        assertEquals(29, unsupported);

        // getNodeSysInfoBottomHalf calls back with neither a response nor an error, and the two
        // synchronous calls return null.
        PluginTestSupport.Recorder bottomHalf = call(node::getNodeSysInfoBottomHalf);
        assertNull(bottomHalf.response);
        assertNull(bottomHalf.error);
        assertNull(node.parsePlatformEvent(new byte[4]));
        assertNull(node.getNodeSNMPEngineID());
    }

    /**
     * Builds call arguments with the handler first, 1 for each int, false for each boolean and
     * null for anything else; every method reached here must take at least one parameter.
     */
    private static Object[] arguments(Method method, NodeCommEventHandler handler)
    {
        Object[] arguments = new Object[method.getParameterCount()];
        arguments[0] = handler;
        for (int i = 1; i < arguments.length; i++) {
            Class<?> type = method.getParameterTypes()[i];
            arguments[i] = type == int.class ? 1 : type == boolean.class ? false : null;
        }
        return arguments;
    }
}
