/*
 * Runs every manager-facing node job against a UcsManager started once for the class and serving
 * stubs/ucs-data.xml. Nodes connect as admin with authentication off, except where a test checks a
 * failure. Query tests read values the stub file holds for sys/chassis-1/blade-1 or blade-2.
 * Errors from the manager reach the handler as PluginOperationFailedException carrying the reply's
 * errorDescr, while transport failures arrive as PluginCommunicationException.
 */
package zalnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static zalnoza.PluginTestSupport.call;

import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.EntityHealthData;
import com.intel.dcm.intf.plugin.helpers.InstantaneousPowerData;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.SystemOnStatusData;
import com.intel.dcm.intf.plugin.helpers.ThermalMeasurementData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import java.io.File;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import standin.UcsManager;

/** The jobs that reach a UCS manager, against the stand-in serving stubs/ucs-data.xml. */
public class UcsManagerTest
{
    private static final String BLADE_1 = "sys/chassis-1/blade-1";
    private static UcsManager manager;
    private static PluginMgmt plugin;

    @BeforeClass
    public static void startManager() throws Exception
    {
        // Port 0 is passed; every node reads the real port back through manager.port().
        manager = new UcsManager(0, "admin", "secret", new File("stubs/ucs-data.xml"));
        // One PluginMgmt serves all tests in the class.
        plugin = PluginTestSupport.pluginMgmt();
    }

    @AfterClass
    public static void stopManager()
    {
        manager.stop();
    }

    private static ZalnoZaImpl node(String address, int port, String user, String password, String authenticate, String dn) throws Exception
    {
        Properties properties = new Properties();
        properties.setProperty("HTTPS_ADDRESS", address);
        properties.setProperty("HTTPS_PORT", String.valueOf(port));
        properties.setProperty("UCS_USER", user);
        properties.setProperty("UCS_PASSWORD", password);
        properties.setProperty("AUTHENTICATE_ENTITY", authenticate);
        properties.setProperty("DISTINGUISHED_NAME", dn);
        return (ZalnoZaImpl) plugin.getNodeMgmtInstance(properties);
    }

    /**
     * Returns a node that has already logged in, so queries can run at once.
     */
    private static ZalnoZaImpl connected(String dn) throws Exception
    {
        ZalnoZaImpl node = node("127.0.0.1", manager.port(), "admin", "secret", "False", dn);
        assertEquals(true, call(node::connect).response);
        return node;
    }

    @Test
    public void connectLogsIn() throws Exception
    {
        ZalnoZaImpl node = node("127.0.0.1", manager.port(), "admin", "secret", "False", BLADE_1);
        PluginTestSupport.Recorder connect = call(node::connect);
        assertEquals(true, connect.response);
        assertNull(connect.error);
        // A successful connect leaves the node holding a session.
        assertNotNull(node.connectedSession);
    }

    @Test
    public void connectFailuresReachTheHandlerOrThrow() throws Exception
    {
        ZalnoZaImpl wrongPassword = node("127.0.0.1", manager.port(), "admin", "wrong", "False", BLADE_1);
        // The manager's errorDescr becomes the exception message, and a failed login leaves the
        // node without a session.
        assertEquals("Authentication failed", call(wrongPassword::connect).error.getMessage());
        assertNull(wrongPassword.connectedSession);

        int closedPort;
        // Binding port 0 and then closing the socket yields a port with nothing listening, so the
        // connect attempt cannot reach a server.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        assertTrue(call(node("127.0.0.1", closedPort, "admin", "secret", "False", BLADE_1)::connect).error instanceof PluginCommunicationException);
        // The stand-in's certificate is self-signed, so checking it refuses the manager.
        assertTrue(call(node("127.0.0.1", manager.port(), "admin", "secret", "True", BLADE_1)::connect).error instanceof PluginCommunicationException);

        // An empty address and a null handler are rejected by connect itself, thrown to the caller
        // instead of reported to a handler.
        ZalnoZaImpl noAddress = node("", manager.port(), "admin", "secret", "False", BLADE_1);
        assertThrows(PluginInitializationException.class, () -> noAddress.connect(new PluginTestSupport.Recorder()));
        assertThrows(PluginIllegalArgumentException.class, () -> wrongPassword.connect(null));
    }

    @Test
    public void disconnectLogsOut() throws Exception
    {
        ZalnoZaImpl node = connected(BLADE_1);
        assertEquals(true, call(node::disconnect).response);
        // Disconnect drops the node's session.
        assertNull(node.connectedSession);
        // The cookie is dead, so the session's queries now fail.
        assertEquals("Authorization required", call(node::getNodePowerOnOffState).error.getMessage());
        // With no session, disconnect answers at once.
        assertEquals(true, call(node::disconnect).response);
    }

    @Test
    public void readsSystemInfo() throws Exception
    {
        // Model, vendor, serial and uuid come straight from the blade object's attributes.
        NodeSysInfo info = (NodeSysInfo) call(connected(BLADE_1)::getNodeSysInfo).response;
        assertEquals(List.of("B200-M4", "Cisco Systems Inc", "FCH1937V0AB", "8f3c51e2-6a4b-11e5-0000-00000000000f"),
                List.of(info.model, info.vendor, info.serial, info.uuid));
    }

    @Test
    public void readsPowerOnOffState() throws Exception
    {
        assertTrue(((SystemOnStatusData) call(connected(BLADE_1)::getNodePowerOnOffState).response).isSystemOn);
        // The stub file has blade-2 powered off, giving false.
        assertEquals(false, ((SystemOnStatusData) call(connected("sys/chassis-1/blade-2")::getNodePowerOnOffState).response).isSystemOn);
    }

    @Test
    public void readsInstantaneousPower() throws Exception
    {
        // The consumedPower value is truncated to whole watts.
        assertEquals(212, ((InstantaneousPowerData) call(connected(BLADE_1)::getNodeInstantaneousPowerData).response).data);
    }

    @Test
    public void readsInletTemperature() throws Exception
    {
        ThermalMeasurementData data = (ThermalMeasurementData) call(connected(BLADE_1)::getNodeThermalMeasurement).response;
        // The four temperature attributes arrive joined as current:average:min:max and are split
        // and truncated into these fields.
        assertEquals(List.of(23, 22, 19, 27), List.of(data.currentValue, data.avgValue, data.minValue, data.maxValue));
    }

    @Test
    public void readsHealth() throws Exception
    {
        EntityHealthData[] health = (EntityHealthData[]) call(connected(BLADE_1)::getHealthData).response;
        // The blade comes first and its descendants follow in document order; only objects with an
        // operability appear.
        assertEquals(List.of("sys/chassis-1/blade-1 operable", "sys/chassis-1/blade-1/board operable", "sys/chassis-1/blade-1/board/cpu-1 operable",
                "sys/chassis-1/blade-1/board/cpu-2 operable", "sys/chassis-1/blade-1/board/memarray-1/mem-1 operable",
                "sys/chassis-1/blade-1/board/memarray-1/mem-2 degraded"),
                Arrays.stream(health).map(data -> data.dn + " " + data.operability).toList());
    }

    @Test
    public void queriesFailForUnknownBladesAndBeforeConnect() throws Exception
    {
        // Since blade-9 is not in the stub data, resolve finds nothing and each of the five
        // queries fails with PluginOperationFailedException.
        ZalnoZaImpl unknownBlade = connected("sys/chassis-1/blade-9");
        for (PluginTestSupport.NodeCall query : List.<PluginTestSupport.NodeCall>of(unknownBlade::getNodeSysInfo, unknownBlade::getNodePowerOnOffState,
                unknownBlade::getNodeInstantaneousPowerData, unknownBlade::getNodeThermalMeasurement, unknownBlade::getHealthData)) {
            PluginTestSupport.Recorder recorder = call(query);
            assertTrue(recorder.error instanceof PluginOperationFailedException);
            assertNull(recorder.response);
        }
        // No test logs in as operator, so this node's query runs without a login and the manager
        // answers Authorization required.
        ZalnoZaImpl notConnected = node("127.0.0.1", manager.port(), "operator", "secret", "False", BLADE_1);
        assertEquals("Authorization required", call(notConnected::getNodeInstantaneousPowerData).error.getMessage());
    }
}
