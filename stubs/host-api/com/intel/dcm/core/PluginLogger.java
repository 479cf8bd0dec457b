/* Stand-in for the host program's plug-in API: only the members this plug-in calls. Not part of the bundle. */
package com.intel.dcm.core;

public class PluginLogger
{
    public static void info(String message) { System.err.println("INFO  " + message); }

    public static void error(String message) { System.err.println("ERROR " + message); }

    public static void trace(String message) { System.err.println("TRACE " + message); }
}
