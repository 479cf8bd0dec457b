/*
 * Converts a power state reply into SystemOnStatusData for the caller's callback. Only a String
 * equal to "on", ignoring case, means the system is on. A passed-in error, a null reply or a
 * non-String reply each end in a single error callback instead.
 */
package zalnoza;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.SystemOnStatusData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

public class CiscoUCSGetPowerOnOffStateHandler implements NodeCommEventHandler
{
    protected NodeCommEventHandler userCallback;
    protected ZalnoZaImpl node;

    CiscoUCSGetPowerOnOffStateHandler(NodeCommEventHandler eventHandler, ZalnoZaImpl node)
    {
        userCallback = eventHandler;
        this.node = node;
    }

    @Override
    public int handleEvent(Object response, Throwable e)
    {

        if (e != null)
        {
            PluginLogger.error("Get power on/off state failed with exception: " + e.getMessage());
            userCallback.handleEvent(null, e);
            return 0;
        }

        if (response == null)
        {
            userCallback.handleEvent(null, new PluginOperationFailedException("Get power on/off state failed with invalid response data"));
            return 0;
        }

        SystemOnStatusData systemStatus = new SystemOnStatusData();

        try
        {
            // A reply that is not a String throws ClassCastException here, which is caught and
            // forwarded as the error.
            String onoff = (String) response;
            // "ON" and "On" also count as on. Any other string, including "off", an empty string
            // or an unexpected word, is reported as off rather than as an error.
            if (onoff.equalsIgnoreCase("on"))
            {
                systemStatus.isSystemOn = true;
            }
            else
            {
                systemStatus.isSystemOn = false;
            }
        }
        catch (Exception ex)
        {
            PluginLogger.error("Get power on/off state failed with exception: " + ex.getMessage());
            userCallback.handleEvent(null, ex);
            return 0;
        }

        userCallback.handleEvent(systemStatus, null);

        return 0;
    }

}
