/*
 * Adapts a remote blade, reached through the ni.ucslib session library, to the NodeMgmt and
 * NodeMonitoring plugin interfaces. setNodeProperties fills the connection fields: address, port,
 * credentials, auth flag, distinguished name and timeout. connect and disconnect track one session
 * in connectedSession through wrapper callbacks. The four query methods each look up a session
 * from the session map and submit a CiscoUCSTask, whose execute runs a CiscoUCSCommands call for
 * dn and reports through a handler that wraps the caller's callback. Most other interface methods
 * report PluginUnsupportedOperationException through the callback, so asynchronous results and
 * errors both arrive as handleEvent(response, error).
 */
package zalnoza;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.helpers.EntityHealthData;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.Loadfactors;
import com.intel.dcm.intf.plugin.helpers.LocationInfo;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.PlatformEventData;
import com.intel.dcm.intf.plugin.helpers.PowerControlOption;
import com.intel.dcm.intf.plugin.helpers.SamplingPeriod;
import com.intel.dcm.intf.plugin.helpers.StatisticsDomainId;
import com.intel.dcm.intf.plugin.helpers.SystemOnStatusData;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import java.net.InetAddress;
import java.util.Properties;

import ni.ucslib.CiscoUCSCommands;
import ni.ucslib.CiscoUCSSessionInst;
import ni.ucslib.CiscoUCSSessionMap;
import ni.ucslib.CiscoUCSTask;

public class ZalnoZaImpl implements NodeMgmt, NodeMonitoring
{
    /**
     * Host of the remote node. It stays empty until setNodeProperties supplies HTTPS_ADDRESS, and
     * connect refuses to run while it is empty.
     */
    String address = "";
    String user = "";
    String password = "";
    /**
     * Kept as a string and handed unparsed to findUCSConnection. setNodeProperties puts back "443"
     * whenever HTTPS_PORT is absent, so connect's empty-port check only fails if an empty value is
     * supplied explicitly.
     */
    String port = "443";
    /**
     * Passed to every findUCSConnection call along with the other connection settings. It is reset
     * to false when AUTHENTICATE_ENTITY is absent from the properties.
     */
    boolean enableAuth = false;
    String serviceTag = "";
    /**
     * Distinguished name that every task passes to CiscoUCSCommands to select what to query. Tasks
     * read it when they execute, not when they are created, so a property change in between
     * affects queries already submitted.
     */
    String dn = "";
    String cookie = "";

    /**
     * Both objects come from getInstance when the instance is built. The command object runs each
     * query, and the session map supplies the session that a task is submitted to.
     */
    CiscoUCSCommands commands = CiscoUCSCommands.getInstance();
    CiscoUCSSessionMap sessionMap = CiscoUCSSessionMap.getInstance();
    /**
     * Set only by a successful connect callback and cleared only by a successful disconnect
     * callback. The query methods never read it; they look up a session themselves.
     */
    CiscoUCSSessionInst connectedSession = null;
    /**
     * Written only by setThermalSamplingPeriod and removeThermalSamplingPeriod, and it holds 0
     * until one of them runs.
     */
    int thermalSamplingPeriod;

    /**
     * setNodeProperties restores this default of 5 whenever REQUESTED_TIMEOUT is absent.
     */
    int timeout = 5;

    /**
     * Shared body of every unsupported operation. A null handler is thrown back to the caller,
     * while any other handler gets a null response with a PluginUnsupportedOperationException, so
     * callers must look at the error argument rather than expect an exception.
     */
    private void unSupportFunction(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if (nceh == null) {
            throw new PluginIllegalArgumentException();
        }
        nceh.handleEvent(null, new PluginUnsupportedOperationException());
    }

    @Override
    public void connect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException, PluginInitializationException {
        if (nceh == null) {
            throw new PluginIllegalArgumentException("event handler is null");
        }
        //validate server configuration
        if (address.length() == 0 || port.length() == 0) {
            // Thrown rather than sent to nceh, so a caller that has not given setNodeProperties an
            // address fails here synchronously and no session lookup happens.
            throw new PluginInitializationException("Invalid server configuration");
        }
        try {
            // connect. the session will be ready to use in case of connected successfully.
            CiscoUCSSessionInst session = sessionMap.findUCSConnection(address, port, user, password, enableAuth);

            /* create callback wrapper, if connect successfully
             * assign connect session to our session container. */
            class ConnectHandler implements NodeCommEventHandler {
                protected NodeCommEventHandler userCallback;
                protected ZalnoZaImpl node;
                protected CiscoUCSSessionInst session;

                ConnectHandler(NodeCommEventHandler eventHandler, ZalnoZaImpl node, CiscoUCSSessionInst session){
                    this.userCallback = eventHandler;
                    this.node = node;
                    this.session = session;
                }

                @Override
                public int handleEvent (Object response, Throwable e) {
                    if (e == null) {
                        PluginLogger.trace("Set status to connected");
                        node.connectedSession = this.session;
                    }
                    // The caller is told only after connectedSession is updated, so a disconnect made
                    // from inside this callback finds the new session.
                    userCallback.handleEvent(response, e);
                    return 0;
                }

            };

            // The wrapper captures the exact session found above, so after success
            // connectedSession holds that instance and not the result of a later lookup.
            ConnectHandler handler = new ConnectHandler(nceh, this, session);
            PluginLogger.trace("connect ucs blade: " + address);
            session.connect(handler);
        }
        catch (Exception e) {
            // Covers failures of both the map lookup and the start of the connect. They are
            // reported with a null response, and connectedSession keeps its previous value because
            // the wrapper never ran with a null error.
            nceh.handleEvent(null, e);
        }
    }

    @Override
    public void disconnect(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if (nceh == null) {
            throw new PluginIllegalArgumentException("event handler is null");
        }
        // With no recorded session there is nothing to close, so success (true, null) is reported
        // at once and the library is not called.
        if (connectedSession == null) {
            nceh.handleEvent(true, null);
            return;
        }

        /* create callback wrapper, if disconnect successfully
         * clear the session from our session container. */
        class DisconnectHandler implements NodeCommEventHandler {
            protected NodeCommEventHandler userCallback;
            protected ZalnoZaImpl node;


            DisconnectHandler(NodeCommEventHandler eventHandler, ZalnoZaImpl node){
                this.userCallback = eventHandler;
                this.node = node;
            }

            @Override
            public int handleEvent (Object response, Throwable e) {
                // A failed disconnect keeps connectedSession, so disconnect can be called again.
                if (e == null) {
                    node.connectedSession = null;
                }
                userCallback.handleEvent(response, e);
                return 0;
            }

        };

        DisconnectHandler handler = new DisconnectHandler(nceh, this);
        try {
            PluginLogger.trace("disconnect ucs blade: " + address);
            // Uses the instance that connect recorded, not a fresh lookup, so changing connection
            // properties between connect and disconnect still closes the originally connected
            // session.
            connectedSession.disconnect(handler);
        }
        catch (Exception e) {
            // A failure to start the disconnect leaves connectedSession set, which lets the caller
            // retry.
            nceh.handleEvent(null, e);
        }
    }

    /**
     * Builds a new handler and task on each call, looks up a session with the current connection
     * fields and submits the task to it. The result reaches nceh through the handler when the
     * task's execute runs, while lookup or submit failures go to nceh directly with a null
     * response.
     */
    @Override
    public void getNodeSysInfo(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if (nceh == null) {
            throw new PluginIllegalArgumentException("event handler is null");
        }
        CiscoUCSGetSysInfoHandler handler = new CiscoUCSGetSysInfoHandler(nceh, this);
        CiscoUCSTask task = new getSysInfo(this, handler);
        try {
            sessionMap.findUCSConnection(address, port, user, password, enableAuth).submitTask(task);
        }
        catch (Exception e) {
            nceh.handleEvent(null, e);
        }

    }

    /**
     * Completes at once with a null response and no error; the full system info comes from
     * getNodeSysInfo.
     */
    @Override
    public void getNodeSysInfoBottomHalf(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if (nceh == null) {
            throw new PluginIllegalArgumentException();
        }
        nceh.handleEvent(null, null);
    }

    /**
     * The event-destination, test-event and event-registration operations below all answer through
     * unSupportFunction.
     */
    @Override
    public void setNodeEventsDestinationAddress(NodeCommEventHandler nceh, InetAddress address) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void clearNodeEventsDestinationAddress(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void sendTestPlatformEvent(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void registerOnEvents(NodeCommEventHandler nceh, NodeCapabilityType[] eventTypes) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void deregisterOnEvents(NodeCommEventHandler nceh, NodeCapabilityType[] eventTypes) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getNodeSelState(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    /**
     * Follows the same lookup-and-submit path as getNodeSysInfo, using the on/off state task and
     * its own handler type.
     */
    @Override
    public void getNodePowerOnOffState(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if (nceh == null) {
            throw new PluginIllegalArgumentException("event handler is null");
        }
        CiscoUCSGetPowerOnOffStateHandler handler = new CiscoUCSGetPowerOnOffStateHandler(nceh, this);
        CiscoUCSTask task = new getOnOffStat(this, handler);

        try {
            sessionMap.findUCSConnection(address, port, user, password, enableAuth).submitTask(task);
        }
        catch (Exception e) {
            nceh.handleEvent(null, e);
        }
    }

    @Override
    public void setNodePowerOnOffState(NodeCommEventHandler nceh, SystemOnStatusData systemStatus, boolean isGraceful) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public PlatformEventData parsePlatformEvent(byte[] rawEvent) throws PluginIllegalArgumentException {
        return null;
    }

    @Override
    public byte[] getNodeSNMPEngineID() {
        return null;
    }

    /**
     * Compares each of seven keys with the current field and returns true if any field was
     * assigned. A null or empty Properties returns false and leaves every field unchanged.
     */
    @Override
    public boolean setNodeProperties(Properties nodeProperties) throws PluginIllegalArgumentException, PluginInitializationException {
        if (nodeProperties == null || nodeProperties.size() == 0) {
            return false;
        }
        // check the properties; missing ones fall back to their defaults
        boolean ret = false;
            // Each key follows one of three cases. If the key is present and maps to a string that
            // differs from the field, the field is updated. If it is present with an equal value,
            // or getProperty returns null (as it does for a non-String value), the field is left
            // alone. If the key is absent, the field is reset to its default.
            if (nodeProperties.containsKey(EntityProperty.HTTPS_ADDRESS.toString())) {
                String newAddress = nodeProperties.getProperty(EntityProperty.HTTPS_ADDRESS.toString());
                if (newAddress == null) {
                    ;
                }
                else if (!address.equals(newAddress)) {
                    address = newAddress;
                    ret = true;
                }
            }
            else {
                // A reset counts as a change even when the field already held the default. ret is
                // therefore true whenever any of the seven keys is missing.
                address = "";
                ret = true;
            }

            if (nodeProperties.containsKey(EntityProperty.UCS_USER.toString())) {
                String newUserName = nodeProperties.getProperty(EntityProperty.UCS_USER.toString());
                if (newUserName == null) {
                    ;
                }
                else if (!user.equals(newUserName)) {
                    user = newUserName;
                    ret = true;
                }
            }
            else {
                user = "";
                ret = true;
            }

            if (nodeProperties.containsKey(EntityProperty.UCS_PASSWORD.toString())) {
                String newPassWord = nodeProperties.getProperty(EntityProperty.UCS_PASSWORD.toString());
                if (newPassWord == null) {
                    ;
                }
                else if (!password.equals(newPassWord)) {
                    password = newPassWord;
                    ret = true;
                }
            }
            else {
                password = "";
                ret = true;
            }

            if (nodeProperties.containsKey(EntityProperty.HTTPS_PORT.toString())) {
                String newPort = nodeProperties.getProperty(EntityProperty.HTTPS_PORT.toString());
                if (newPort == null) {
                    ;
                }
                else if (!port.equals(newPort)) {
                    port = newPort;
                    ret = true;
                }
            }
            else {
                port = "443";
                ret = true;
            }

            if (nodeProperties.containsKey(EntityProperty.AUTHENTICATE_ENTITY.toString())) {
                // Boolean.parseBoolean yields true only for "true" in any letter case. Any other
                // text, and a null from a non-String value, becomes false, so a present key can
                // never leave enableAuth untouched the way a null string leaves the other fields.
                boolean toAuth = Boolean.parseBoolean(nodeProperties.getProperty(EntityProperty.AUTHENTICATE_ENTITY.toString()));
                if (enableAuth != toAuth) {
                    enableAuth = toAuth;
                    ret = true;
                }
            }
            else {
                enableAuth = false;
                ret = true;
            }

            if (nodeProperties.containsKey(EntityProperty.DISTINGUISHED_NAME.toString())) {
                String newDn = nodeProperties.getProperty(EntityProperty.DISTINGUISHED_NAME.toString());
                if (newDn == null) {
                    ;
                }
                else if (!dn.equals(newDn)) {
                    dn = newDn;
                    ret = true;
                }
            }
            else {
                dn = "";
                ret = true;
            }

            if (nodeProperties.containsKey(EntityProperty.REQUESTED_TIMEOUT.toString())) {
                // Integer.parseInt throws NumberFormatException for non-numeric text and for a
                // null value. That exception escapes this method after the earlier fields have
                // already been assigned.
                int newTimeout = Integer.parseInt(nodeProperties.getProperty(EntityProperty.REQUESTED_TIMEOUT.toString()));
                if (timeout != newTimeout) {
                    timeout = newTimeout;
                    ret = true;
                }
            }
            else {
                timeout = 5;
                ret = true;
            }
        // Example: a fresh instance given only HTTPS_ADDRESS="host-a" sets address (a change),
        // then resets user, password, port, enableAuth, dn and timeout to their defaults, each
        // also counted as a change, and returns true. Only a map that holds all seven keys with
        // values equal to the current fields returns false.
        return ret;
    }

    @Override
    public void getNodeCapabilities(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if (nceh == null) {
            throw new PluginIllegalArgumentException();
        }
        // A new NodeCapabilities is built on every call, and it lists four capabilities: system on
        // status, instant power, thermal and health.
        NodeCapabilities ciscoUCSCapabilities = new NodeCapabilities();
        ciscoUCSCapabilities.addCapability(NodeCapabilityType.MONITORING_SYSTEM_ON_STATUS);
        ciscoUCSCapabilities.addCapability(NodeCapabilityType.INSTANT_POWER);
        ciscoUCSCapabilities.addCapability(NodeCapabilityType.THERMAL);
        ciscoUCSCapabilities.addCapability(NodeCapabilityType.MONITORING_HEALTH_CAPABILITY);

        nceh.handleEvent(ciscoUCSCapabilities, null);
    }
    @Override
    public void recycleNodeEventResource(NodeCommEventHandler nceh, String pefResource) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    /**
     * Task run by the session once submitted. Like the other tasks below, it stores the wrapping
     * handler in the inherited usercallback and reads dn and address from the enclosing instance
     * when execute runs.
     */
    private class getInletTemp extends CiscoUCSTask {
        ZalnoZaImpl node;

        public getInletTemp(ZalnoZaImpl node, NodeCommEventHandler nceh) {
            super();
            this.usercallback = nceh;
            this.node = node;
        }

        @Override
        public void execute(CiscoUCSSessionInst session) {
            String inletTemp = null;
            try {
                inletTemp = node.commands.getBladeInletTemp(session, dn);
            } catch (PluginCommunicationException e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, e);
                return;
            } catch (PluginOperationFailedException e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, e);
                return;
            } catch (Exception e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, new PluginCommunicationException(e.getMessage()));
                return;
            }
            usercallback.handleEvent(inletTemp, null);
        }
    }

    /**
     * Same structure and error mapping as getInletTemp, but it asks CiscoUCSCommands for
     * instantaneous power as a string.
     */
    private class getInstPower extends CiscoUCSTask {
        ZalnoZaImpl node;

        public getInstPower(ZalnoZaImpl node, NodeCommEventHandler nceh) {
            super();
            this.usercallback = nceh;
            this.node = node;
        }

        @Override
        public void execute(CiscoUCSSessionInst session) {
            String insPower = null;
            try {
                insPower = node.commands.getBladeInsPower(session, dn);
            } catch (PluginCommunicationException e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, e);
                return;
            } catch (PluginOperationFailedException e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, e);
                return;
            } catch (Exception e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, new PluginCommunicationException(e.getMessage()));
                return;
            }
            usercallback.handleEvent(insPower, null);
        }
    }

    /**
     * Same error mapping as the other tasks. Its success result is a NodeSysInfo object rather
     * than a string.
     */
    private class getSysInfo extends CiscoUCSTask {
        ZalnoZaImpl node;

        public getSysInfo(ZalnoZaImpl node, NodeCommEventHandler nceh) {
            super();
            this.usercallback = nceh;
            this.node = node;
        }

        @Override
        public void execute(CiscoUCSSessionInst session) {
            NodeSysInfo info = null;
            try {
                info = node.commands.getBladeSysInfo(session, dn);
            } catch (PluginCommunicationException e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, e);
                return;
            } catch (PluginOperationFailedException e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, e);
                return;
            } catch (Exception e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, new PluginCommunicationException(e.getMessage()));
                return;
            }
            usercallback.handleEvent(info, null);
        }
    }

    /**
     * Same error mapping. On success it passes the on/off state string returned for dn.
     */
    private class getOnOffStat extends CiscoUCSTask {
        ZalnoZaImpl node;

        public getOnOffStat(ZalnoZaImpl node, NodeCommEventHandler nceh) {
            super();
            this.usercallback = nceh;
            this.node = node;
        }

        @Override
        public void execute(CiscoUCSSessionInst session) {
            String onoff = null;
            try {
                onoff = node.commands.getBladeOnOffStat(session, dn);
            } catch (PluginCommunicationException e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, e);
                return;
            } catch (PluginOperationFailedException e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, e);
                return;
            } catch (Exception e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, new PluginCommunicationException(e.getMessage()));
                return;
            }
            usercallback.handleEvent(onoff, null);
        }
    }

    /**
     * Uses one multi-catch for the two plugin exception types with the same effect as the separate
     * catches above, and it delivers an EntityHealthData array on success.
     */
    private class getHealthData extends CiscoUCSTask {
        ZalnoZaImpl node;

        public getHealthData(ZalnoZaImpl node, NodeCommEventHandler nceh) {
            super();
            this.usercallback = nceh;
            this.node = node;
        }

        @Override
        public void execute(CiscoUCSSessionInst session) {
            EntityHealthData[] healthData = null;
            try {
                healthData = node.commands.getHealthData(session, dn);
            } catch (PluginCommunicationException | PluginOperationFailedException e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, e);
                return;
            } catch (Exception e) {
                PluginLogger.error("connect host: " + address + " failure exception"+ e.getClass().getSimpleName() + ":" + e.getMessage());
                usercallback.handleEvent(null, new PluginCommunicationException(e.getMessage()));
                return;
            }
            usercallback.handleEvent(healthData, null);
        }
    }

    /**
     * Route verification, location info, static CUPS data and the power-measurement calls are all
     * reported as unsupported.
     */
    @Override
    public void verifyEventRoute(NodeCommEventHandler nceh, InetAddress localAddress) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void setNodeLocationInfo(NodeCommEventHandler nceh, LocationInfo info) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getStaticCUPSData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getNodePowerMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getNodePowerMeasurementEx(NodeCommEventHandler nceh, StatisticsDomainId domainId) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    /**
     * Follows the lookup-and-submit path with the inlet temperature task, which is how the THERMAL
     * capability listed above is served.
     */
    @Override
    public void getNodeThermalMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if (nceh == null) {
            throw new PluginIllegalArgumentException("event handler is null");
        }
        CiscoUCSGetInletTempHandler handler = new CiscoUCSGetInletTempHandler(nceh, this);
        CiscoUCSTask task = new getInletTemp(this, handler);
        try {
            sessionMap.findUCSConnection(address, port, user, password, enableAuth).submitTask(task);
        }
        catch (Exception e) {
            nceh.handleEvent(null, e);
        }
    }

    /**
     * Follows the lookup-and-submit path with the instantaneous power task, which serves the
     * INSTANT_POWER capability.
     */
    @Override
    public void getNodeInstantaneousPowerData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if (nceh == null) {
            throw new PluginIllegalArgumentException("event handler is null");
        }
        CiscoUCSGetInstPowerHandler handler = new CiscoUCSGetInstPowerHandler(nceh, this);
        CiscoUCSTask task = new getInstPower(this, handler);
        try {
            sessionMap.findUCSConnection(address, port, user, password, enableAuth).submitTask(task);
        }
        catch (Exception e) {
            nceh.handleEvent(null, e);
        }
    }

    /**
     * All power sampling-period operations, both plain and Ex variants, are reported as
     * unsupported, while the thermal ones below complete locally.
     */
    @Override
    public void getAvailablePowerSamplingPeriods(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getAvailablePowerSamplingPeriodsEx(NodeCommEventHandler nceh, StatisticsDomainId domainId) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    /**
     * Answers synchronously without contacting the node, with one allowed range from 1 to 3600.
     * The array is built fresh for each call.
     */
    @Override
    public void getAvailableThermalSamplingPeriods(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        SamplingPeriod[] samplingPeriods;
        samplingPeriods = new SamplingPeriod[1];
        samplingPeriods[0] = new SamplingPeriod();
        samplingPeriods[0].minVal = 1;
        samplingPeriods[0].maxVal = 3600;
        nceh.handleEvent(samplingPeriods, null);
    }

    @Override
    public void setPowerSamplingPeriod(NodeCommEventHandler nceh, int samplingPeriod) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void removePowerSamplingPeriod(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void setPowerSamplingPeriodEx(NodeCommEventHandler nceh, int samplingPeriod, StatisticsDomainId domainId) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void removePowerSamplingPeriodEx(NodeCommEventHandler nceh, StatisticsDomainId domainId) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    /**
     * Stores the period without any range check and completes at once with null response and null
     * error. No session is involved.
     */
    @Override
    public void setThermalSamplingPeriod(NodeCommEventHandler nceh, int samplingPeriod) throws PluginIllegalArgumentException {
        thermalSamplingPeriod = samplingPeriod;
        nceh.handleEvent(null, null);
    }

    /**
     * Resets the stored period to 60 rather than to the initial 0, and completes at once the same
     * way.
     */
    @Override
    public void removeThermalSamplingPeriod(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        thermalSamplingPeriod = 60;
        nceh.handleEvent(null, null);
    }

    /**
     * The remaining measurement, load-factor, PSU and power-control operations are reported as
     * unsupported.
     */
    @Override
    public void getNodePowerMeasurementInCorrectionTime(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getNodeOutletThermalMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getNodeAirflowMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getLoadfactors(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void setLoadfactors(NodeCommEventHandler nceh, Loadfactors loadfactors) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getNodeSensorMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getPSUPowerData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void executeNodePowerControl(NodeCommEventHandler nceh, PowerControlOption option) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getNodeTempHealthSensorMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    @Override
    public void getFanFailureMeasurement(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        unSupportFunction(nceh);
    }

    /**
     * Follows the same lookup-and-submit path as the other queries, using the health data task.
     * Its callback receives the EntityHealthData array, or an error if the lookup, submit or
     * command fails.
     */
    @Override
    public void getHealthData(NodeCommEventHandler nceh) throws PluginIllegalArgumentException {
        if (nceh == null) {
            throw new PluginIllegalArgumentException("event handler is null");
        }
        CiscoUCSGetHealthDataHandler handler = new CiscoUCSGetHealthDataHandler(nceh, this);
        CiscoUCSTask task = new getHealthData(this, handler);
        try {
            sessionMap.findUCSConnection(address, port, user, password, enableAuth).submitTask(task);
        }
        catch (Exception e) {
            nceh.handleEvent(null, e);
        }
    }
}
