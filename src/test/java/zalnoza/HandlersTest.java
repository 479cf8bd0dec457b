/*
 * Drives each reply handler directly, with no manager: the handler wraps a Recorder, gets one
 * handleEvent call with a chosen response or error, and the test reads what it passed on. Each
 * handler's second constructor argument is null here. Besides its own parsing cases, every handler
 * is run through the shared error, empty and wrong-type branches.
 */
package zalnoza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.intel.dcm.intf.plugin.helpers.EntityHealthData;
import com.intel.dcm.intf.plugin.helpers.InstantaneousPowerData;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.SystemOnStatusData;
import com.intel.dcm.intf.plugin.helpers.ThermalMeasurementData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import java.util.List;
import java.util.function.Function;

import org.junit.Test;

/** The five reply handlers: a good reply, no reply, an error, and a malformed reply. */
public class HandlersTest
{
    /**
     * Wraps a fresh recorder in the handler, expects handleEvent to return 0, waits for exactly
     * one forwarded call and checks that response and error are never both set.
     */
    private static PluginTestSupport.Recorder reply(Function<NodeCommEventHandler, NodeCommEventHandler> handler, Object response, Throwable error)
            throws InterruptedException
    {
        PluginTestSupport.Recorder recorder = new PluginTestSupport.Recorder();
        assertEquals(0, handler.apply(recorder).handleEvent(response, error));
        recorder.done();
        assertTrue(recorder.response == null || recorder.error == null);
        return recorder;
    }

    /** The branches all handlers share: an error passes as it is, no reply fails, a reply of another type fails. */
    private static void checkSharedBranches(Function<NodeCommEventHandler, NodeCommEventHandler> handler) throws InterruptedException
    {
        Throwable failure = new PluginCommunicationException("down");
        // The same exception instance must come through, not a wrapped copy.
        assertSame(failure, reply(handler, "on", failure).error);
        assertTrue(reply(handler, null, null).error instanceof PluginOperationFailedException);
        // A reply of the wrong type surfaces as the ClassCastException from the handler's cast,
        // reported to the callback rather than thrown, since handleEvent must still return 0.
        assertTrue(reply(handler, new Object(), null).error instanceof ClassCastException);
    }

    @Test
    public void inletTemperature() throws Exception
    {
        Function<NodeCommEventHandler, NodeCommEventHandler> handler = callback -> new CiscoUCSGetInletTempHandler(callback, null);
        // Each field is truncated toward zero: 23.7 gives 23, 22.000000 gives 22 and -1.5 gives
        // -1.
        ThermalMeasurementData data = (ThermalMeasurementData) reply(handler, "23.7:22.000000:19:-1.5", null).response;
        assertEquals(List.of(23, 22, 19, -1), List.of(data.currentValue, data.avgValue, data.minValue, data.maxValue));
        // An empty fourth field is an operation failure, while a non-number field such as x is a
        // NumberFormatException.
        assertTrue(reply(handler, "20:21:19:", null).error instanceof PluginOperationFailedException);
        assertTrue(reply(handler, "20:x:19:25", null).error instanceof NumberFormatException);
        checkSharedBranches(handler);
    }

    @Test
    public void instantaneousPower() throws Exception
    {
        Function<NodeCommEventHandler, NodeCommEventHandler> handler = callback -> new CiscoUCSGetInstPowerHandler(callback, null);
        // The reading 212.900000 truncates to 212, and an empty string is a NumberFormatException.
        assertEquals(212, ((InstantaneousPowerData) reply(handler, "212.900000", null).response).data);
        assertTrue(reply(handler, "", null).error instanceof NumberFormatException);
        checkSharedBranches(handler);
    }

    @Test
    public void powerOnOffState() throws Exception
    {
        Function<NodeCommEventHandler, NodeCommEventHandler> handler = callback -> new CiscoUCSGetPowerOnOffStateHandler(callback, null);
        // ON counts as on, so the state comparison ignores case.
        assertTrue(((SystemOnStatusData) reply(handler, "ON", null).response).isSystemOn);
        assertEquals(false, ((SystemOnStatusData) reply(handler, "off", null).response).isSystemOn);
        checkSharedBranches(handler);
    }

    @Test
    public void systemInfo() throws Exception
    {
        Function<NodeCommEventHandler, NodeCommEventHandler> handler = callback -> new CiscoUCSGetSysInfoHandler(callback, null);
        NodeSysInfo info = new NodeSysInfo();
        // System info, like the health array below, passes through as the very same object.
        assertSame(info, reply(handler, info, null).response);
        checkSharedBranches(handler);
    }

    @Test
    public void healthData() throws Exception
    {
        Function<NodeCommEventHandler, NodeCommEventHandler> handler = callback -> new CiscoUCSGetHealthDataHandler(callback, null);
        EntityHealthData[] health = { new EntityHealthData() };
        assertSame(health, reply(handler, health, null).response);
        checkSharedBranches(handler);
    }
}
