/*
 * Converts an instantaneous power reply, expected as a numeric String, into InstantaneousPowerData
 * for the caller's callback. A passed-in error, a null reply or a value that cannot be parsed each
 * end in a single error callback instead.
 */
package zalnoza;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.helpers.InstantaneousPowerData;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

public class CiscoUCSGetInstPowerHandler implements NodeCommEventHandler
{
    protected NodeCommEventHandler userCallback;
    protected ZalnoZaImpl node;

    CiscoUCSGetInstPowerHandler(NodeCommEventHandler eventHandler, ZalnoZaImpl node)
    {
        userCallback = eventHandler;
        this.node = node;
    }

    @Override
    public int handleEvent(Object response, Throwable e)
    {

        if (e != null)
        {
            PluginLogger.error("Get instantaneous power failed with exception: " + e.getMessage());
            userCallback.handleEvent(null, e);
            return 0;
        }

        if (response == null)
        {
            userCallback.handleEvent(null, new PluginOperationFailedException("Get instantaneous power failed with invalid response data"));
            return 0;
        }

        InstantaneousPowerData instantPower = new InstantaneousPowerData();

        try
        {
            // The value is parsed as a float and cast to int, which truncates, so "245.8" is
            // reported as 245. A non-String reply fails the cast and is caught below.
            instantPower.data = (int) Float.parseFloat((String) response);
        }
        catch (Exception ex)
        {
            PluginLogger.error("Get instantaneous power failed with exception: " + ex.getMessage());
            userCallback.handleEvent(null, ex);
            return 0;
        }

        userCallback.handleEvent(instantPower, null);

        return 0;
    }

}
