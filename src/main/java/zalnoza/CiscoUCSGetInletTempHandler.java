/*
 * Converts an inlet temperature reply into ThermalMeasurementData and passes it to the caller's
 * callback. The reply must be a String of four colon-separated numbers. Errors, a null reply, a
 * wrong field count, a non-string reply or a non-numeric field each end in a single error
 * callback.
 */
package zalnoza;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.ThermalMeasurementData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

public class CiscoUCSGetInletTempHandler implements NodeCommEventHandler
{
    protected NodeCommEventHandler userCallback;
    protected ZalnoZaImpl node;

    CiscoUCSGetInletTempHandler(NodeCommEventHandler eventHandler, ZalnoZaImpl node)
    {
        userCallback = eventHandler;
        this.node = node;
    }

    @Override
    public int handleEvent(Object response, Throwable e)
    {

        if (e != null)
        {
            PluginLogger.error("Get inlet temperature failed with exception: " + e.getMessage());
            userCallback.handleEvent(null, e);
            return 0;
        }

        if (response == null)
        {
            userCallback.handleEvent(null, new PluginOperationFailedException("Get inlet temperature failed with invalid response data"));
            return 0;
        }

        ThermalMeasurementData inletTemperature = new ThermalMeasurementData();

        try
        {

            // expected format: current:average:min:max
            String[] temps = ((String) response).split(":");
            // String.split drops trailing empty fields, so "20:21:22:" yields three parts and is
            // rejected just like a reply with too many fields.
            if (temps.length != 4)
            {
                userCallback.handleEvent(null, new PluginOperationFailedException("Get inlet temperature failed with invalid response data"));
                return 0;
            }

            // Each field is parsed as a float and then cast, which truncates toward zero. For
            // example, "24.7:23.1:20:26.9" gives current 24, average 23, min 20 and max 26, and
            // "-3.5" would give -3.
            inletTemperature.currentValue = (int) Float.parseFloat(temps[0]);
            inletTemperature.avgValue = (int) Float.parseFloat(temps[1]);
            inletTemperature.minValue = (int) Float.parseFloat(temps[2]);
            inletTemperature.maxValue = (int) Float.parseFloat(temps[3]);
        }
        catch (Exception ex)
        {
            // Covers a non-String reply (ClassCastException) and an unparsable field
            // (NumberFormatException).
            PluginLogger.error("Get inlet temperature failed with exception: " + ex.getMessage());
            userCallback.handleEvent(null, ex);
            return 0;
        }

        userCallback.handleEvent(inletTemperature, null);

        return 0;
    }

}
