/* Stand-in for the host program's plug-in API: only the members this plug-in calls. Not part of the bundle. */
package com.intel.dcm.intf.plugin.helpers;

public class SystemOnStatusData
{
    public boolean isSystemOn;
}
