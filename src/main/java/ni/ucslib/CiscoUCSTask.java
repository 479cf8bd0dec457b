package ni.ucslib;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

/**
 * A unit of work run on a session's worker thread by CiscoUCSSessionInst.submitTask. The task
 * reports its result or error to usercallback.
 */
public abstract class CiscoUCSTask
{
    protected NodeCommEventHandler usercallback;

    public abstract void execute(CiscoUCSSessionInst session);
}
