/* Stand-in for the host program's plug-in API: only the members this plug-in calls. Not part of the bundle. */
package com.intel.dcm.intf.plugin.helpers;

/** One rule attached to a node property, such as (DEFAULT, "443"). */
public class Option
{
    public final OptionType type;
    public final String value;

    public Option(OptionType type, String value)
    {
        this.type = type;
        this.value = value;
    }
}
