/* Stand-in for the host program's plug-in API: only the members this plug-in calls. Not part of the bundle. */
package com.intel.dcm.intf.plugin.helpers;

/** Receives the result of an asynchronous node call: a value and no error, or no value and an error. */
public interface NodeCommEventHandler
{
    int handleEvent(Object response, Throwable e);
}
