/* Stand-in for the host program's plug-in API: only the members this plug-in calls. Not part of the bundle. */
package com.intel.dcm.intf.plugin;

import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.util.Properties;

public interface PluginMgmt
{
    NodeMgmt getNodeMgmtInstance(Properties properties) throws PluginIllegalArgumentException, PluginInitializationException;

    NodeCapabilities getPluginCapabilities();

    PropertyEx[] getPluginProperties();

    ServerMgmt getServerMgmtInstance(Properties serverProperties) throws PluginIllegalArgumentException, PluginInitializationException;
}
