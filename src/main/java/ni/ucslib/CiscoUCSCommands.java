/*
 * Reads one blade's state from a UCS manager by resolving distinguished names. Every public query
 * goes through resolve, which posts a configResolveDn carrying the session cookie to session.call
 * and returns the first element inside outConfig. The queries then read attributes off that
 * element or, for health, off its whole subtree. A query only succeeds after connect has stored a
 * cookie on the session, and errors from session.call pass through unchanged.
 */
package ni.ucslib;

import com.intel.dcm.intf.plugin.helpers.EntityHealthData;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Queries of one blade, each read with configResolveDn through a logged-in session. They run on
 * the session's worker thread, from CiscoUCSTask.execute.
 */
public class CiscoUCSCommands
{
    /**
     * Holds no per-call state, so one shared instance serves every session.
     */
    private static final CiscoUCSCommands instance = new CiscoUCSCommands();

    public static CiscoUCSCommands getInstance()
    {
        return instance;
    }

    /** The blade's operPower, such as "on" or "off". */
    public String getBladeOnOffStat(CiscoUCSSessionInst session, String dn) throws PluginCommunicationException, PluginOperationFailedException
    {
        // An absent attribute yields an empty string, as DOM getAttribute does, not null.
        return resolve(session, dn, false).getAttribute("operPower");
    }

    public NodeSysInfo getBladeSysInfo(CiscoUCSSessionInst session, String dn) throws PluginCommunicationException, PluginOperationFailedException
    {
        // Missing attributes leave the matching NodeSysInfo field as an empty string.
        Element blade = resolve(session, dn, false);
        NodeSysInfo info = new NodeSysInfo();
        info.model = blade.getAttribute("model");
        info.vendor = blade.getAttribute("vendor");
        info.serial = blade.getAttribute("serial");
        info.uuid = blade.getAttribute("uuid");
        return info;
    }

    /** The board's consumed power in watts, as the manager writes it. */
    public String getBladeInsPower(CiscoUCSSessionInst session, String dn) throws PluginCommunicationException, PluginOperationFailedException
    {
        // For dn sys/chassis-1/blade-1 this resolves sys/chassis-1/blade-1/board/power-stats.
        return resolve(session, dn + "/board/power-stats", false).getAttribute("consumedPower");
    }

    /** The board's inlet temperature as current:average:min:max. */
    public String getBladeInletTemp(CiscoUCSSessionInst session, String dn) throws PluginCommunicationException, PluginOperationFailedException
    {
        Element stats = resolve(session, dn + "/board/temp-stats", false);
        // Attributes 23.7, 22, 19 and 27 give "23.7:22:19:27"; a missing one leaves its field
        // empty, as in "20:21:19:".
        return stats.getAttribute("fmTempSenIo") + ":" + stats.getAttribute("fmTempSenIoAvg") + ":"
                + stats.getAttribute("fmTempSenIoMin") + ":" + stats.getAttribute("fmTempSenIoMax");
    }

    /** One entry for each object in the blade's tree, the blade included, that has an operability. */
    public EntityHealthData[] getHealthData(CiscoUCSSessionInst session, String dn) throws PluginCommunicationException, PluginOperationFailedException
    {
        Element blade = resolve(session, dn, true);
        // The blade goes first so its own operability leads the result; the ArrayList copy is
        // needed because List.of is immutable.
        List<Element> tree = new ArrayList<>(List.of(blade));
        // Matches every descendant in document order but not the blade itself, so a parent always
        // comes before its children.
        NodeList children = blade.getElementsByTagName("*");
        for (int i = 0; i < children.getLength(); i++) {
            tree.add((Element) children.item(i));
        }
        List<EntityHealthData> health = new ArrayList<>();
        for (Element object : tree) {
            // Objects without operability, such as stats records, are skipped.
            if (object.hasAttribute("operability")) {
                EntityHealthData data = new EntityHealthData();
                data.dn = object.getAttribute("dn");
                data.operability = object.getAttribute("operability");
                health.add(data);
            }
        }
        // Returns an empty array, not null, when nothing has an operability.
        return health.toArray(new EntityHealthData[0]);
    }

    /** The object at dn, with its children when hierarchical; an empty outConfig throws. */
    private Element resolve(CiscoUCSSessionInst session, String dn, boolean hierarchical) throws PluginCommunicationException, PluginOperationFailedException
    {
        // Cookie and dn are escaped so a quote or ampersand cannot break the attribute; the
        // boolean prints as true or false.
        Element reply = session.call("<configResolveDn cookie=\"" + CiscoUCSSessionInst.escape(session.cookie) + "\" dn=\""
                + CiscoUCSSessionInst.escape(dn) + "\" inHierarchical=\"" + hierarchical + "\"/>");
        NodeList outConfig = reply.getElementsByTagName("outConfig");
        if (outConfig.getLength() > 0) {
            // Text nodes such as whitespace are stepped over; only the first element child counts.
            for (Node child = outConfig.item(0).getFirstChild(); child != null; child = child.getNextSibling()) {
                if (child instanceof Element) {
                    return (Element) child;
                }
            }
        }
        // Reached when the reply has no outConfig or it holds no element, which is how an unknown
        // dn such as sys/chassis-1/blade-9 fails.
        throw new PluginOperationFailedException("no object at " + dn);
    }
}
