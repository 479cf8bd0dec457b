/* Stand-in for the host program's plug-in API: only the members this plug-in calls. Not part of the bundle. */
package com.intel.dcm.intf.plugin;

public interface ServerMgmt
{
}
