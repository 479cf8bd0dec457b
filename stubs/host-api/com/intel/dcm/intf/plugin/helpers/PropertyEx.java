/* Stand-in for the host program's plug-in API: only the members this plug-in calls. Not part of the bundle. */
package com.intel.dcm.intf.plugin.helpers;

/** A node property name with the rules the host applies to it. */
public class PropertyEx
{
    public final String name;
    public final Option[] options;

    public PropertyEx(String name, Option[] options)
    {
        this.name = name;
        this.options = options;
    }
}
