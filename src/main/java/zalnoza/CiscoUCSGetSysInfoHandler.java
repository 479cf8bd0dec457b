/*
 * Turns an asynchronous system-info response into a call on the caller's callback. A passed-in
 * error is logged and forwarded, and a null response becomes a PluginOperationFailedException. Any
 * other response is cast to NodeSysInfo and forwarded. Every path makes exactly one callback
 * carrying either data or an error.
 */
package zalnoza;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

public class CiscoUCSGetSysInfoHandler implements NodeCommEventHandler
{
    protected NodeCommEventHandler userCallback;
    protected ZalnoZaImpl node;

    CiscoUCSGetSysInfoHandler(NodeCommEventHandler eventHandler, ZalnoZaImpl node)
    {
        userCallback = eventHandler;
        this.node = node;
    }

    @Override
    public int handleEvent(Object response, Throwable e)
    {
        if (e != null)
        {
            PluginLogger.error("Get System info failed with exception: " + e.getMessage());
            userCallback.handleEvent(null, e);
            return 0;
        }

        if (response == null)
        {
            userCallback.handleEvent(null, new PluginOperationFailedException("invalid response data"));
            return 0;
        }

        NodeSysInfo sysInfo = null;
        // A response that is not a NodeSysInfo throws ClassCastException here, which is caught and
        // forwarded instead of escaping from handleEvent.
        try
        {
//TODO extend response type
//TODO check if all data is valid
            sysInfo = (NodeSysInfo) response;
        }
        catch (Exception ex)
        {
            PluginLogger.error("Convert System info failed with exception: " + ex.getMessage());
            userCallback.handleEvent(null, ex);
            return 0;
        }

        userCallback.handleEvent(sysInfo, null);
        // Always returns 0, so the outcome is reported only through the callback.
        return 0;
    }

}
