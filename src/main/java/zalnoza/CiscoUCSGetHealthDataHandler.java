/*
 * Turns an asynchronous health-data response into a call on the caller's callback. A passed-in
 * error is logged and forwarded, and a null response becomes a PluginOperationFailedException. Any
 * other response is cast to EntityHealthData[] and forwarded. Every path calls the user callback
 * exactly once, with either data or an error but not both.
 */
package zalnoza;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.helpers.EntityHealthData;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

public class CiscoUCSGetHealthDataHandler implements NodeCommEventHandler
{
    protected NodeCommEventHandler userCallback;
    protected ZalnoZaImpl node;

    CiscoUCSGetHealthDataHandler(NodeCommEventHandler eventHandler, ZalnoZaImpl node)
    {
        userCallback = eventHandler;
        this.node = node;
    }

    @Override
    public int handleEvent(Object response, Throwable e)
    {
        if (e != null)
        {
            PluginLogger.error("Get Health data failed with exception: " + e.getMessage());
            userCallback.handleEvent(null, e);
            return 0;
        }

        if (response == null)
        {
            userCallback.handleEvent(null, new PluginOperationFailedException("invalid response data"));
            return 0;
        }

        EntityHealthData[] healthData = null;
        // A response of any other type throws ClassCastException here, which is caught and handed
        // to the callback instead of escaping from handleEvent.
        try
        {
//TODO extend response type
//TODO check if all data is valid
            healthData = (EntityHealthData[]) response;
        }
        catch (Exception ex)
        {
            PluginLogger.error("Convert Health data failed with exception: " + ex.getMessage());
            userCallback.handleEvent(null, ex);
            return 0;
        }

        userCallback.handleEvent(healthData, null);
        // Returns 0 on every path, so success or failure is visible only through the callback.
        return 0;
    }

}
