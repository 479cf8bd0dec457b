/*
 * Registers a plugin management service with the OSGi framework when the bundle starts and removes
 * it when the bundle stops. The nested ZalnoZaMgmt is the registered object. It reports a fixed
 * capability set (system-on status monitoring and instantaneous power) and a table of node
 * property descriptors. Both are built once in a static initializer and shared by every instance.
 * Each getNodeMgmtInstance call builds a new ZalnoZaImpl configured with the given properties,
 * while server management instances are never supplied.
 */
package zalnoza;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.ServerMgmt;
import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.Option;
import com.intel.dcm.intf.plugin.helpers.OptionType;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.util.Properties;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator implements BundleActivator
{

    /**
     * Set in start and read in stop, so it is non-null only because the framework calls start
     * before stop.
     */
    private ServiceRegistration UCSPluginReg;

    @Override
    public void start(BundleContext context) throws Exception
    {
        PluginLogger.info("Cisco UCS plug-in launched...");

        // Registered under the PluginMgmt interface name with no service properties, so one
        // ZalnoZaMgmt object answers every lookup of this service.
        UCSPluginReg = context.registerService(PluginMgmt.class.getName(), new ZalnoZaMgmt(), null);
    }

    @Override
    public void stop(BundleContext bundleContext) throws Exception
    {
        UCSPluginReg.unregister();
    }

    /**
     * Factory the platform uses to learn what this plugin supports and to obtain per-node
     * management objects.
     */
    private static class ZalnoZaMgmt implements PluginMgmt
    {

        /**
         * Static, so the same object is returned by every getPluginCapabilities call on every
         * instance.
         */
        private static NodeCapabilities capabilities = new NodeCapabilities();
        /**
         * Returned as is by getPluginProperties, so replacing an element of this array changes
         * what every later caller sees.
         */
        private static PropertyEx[] ucsPluginProperties;

        /**
         * Runs once when the class loads, so both tables are filled before any getter can be
         * called.
         */
        static
        {
            capabilities.addCapability(NodeCapabilityType.MONITORING_SYSTEM_ON_STATUS);
            capabilities.addCapability(NodeCapabilityType.INSTANT_POWER);

            // Each entry pairs a property name with its options, and option values are strings.
            // HTTPS_ADDRESS and DISTINGUISHED_NAME are mandatory and unique, and UCS_USER has no
            // options. The password is hidden and write-only, and defaults are given for port 443,
            // a 15 timeout and AUTHENTICATE_ENTITY False. The trailing entries take their names
            // from EntityProperty constants and are read-only.
            ucsPluginProperties = new PropertyEx[] {
            new PropertyEx("HTTPS_ADDRESS", new Option[]
                    { new Option(OptionType.MANDATORY, "True"),
                            new Option(OptionType.UNIQUE, "True")
                    }),
            new PropertyEx("UCS_USER", new Option[]
                    { }),
            new PropertyEx("UCS_PASSWORD", new Option[] // will have HIDDEN and WRITE_ONLY options
                    { new Option(OptionType.HIDDEN, "True"),
                            new Option(OptionType.ACCESS_MODE, "WRITE_ONLY")
                    }),
            new PropertyEx("HTTPS_PORT", new Option[]
                    { new Option(OptionType.DEFAULT, "443")
                    }),
            new PropertyEx("PLATFORM_ID", new Option[]
                    { new Option(OptionType.ACCESS_MODE, "WRITE_ONCE"),
                            new Option(OptionType.UNIQUE, "True")
                    }),
            new PropertyEx("DEVICE_TYPE", new Option[] // will have READ_ONLY option
                    { new Option(OptionType.ACCESS_MODE, "READ_ONLY"),
                            new Option(OptionType.DEFAULT, "Server")
                    }),
            new PropertyEx("DEVICE_MODEL", new Option[] // will have READ_ONLY option
                    { new Option(OptionType.ACCESS_MODE, "READ_ONLY"),
                            new Option(OptionType.DEFAULT, "Unknown")
                    }),
            new PropertyEx("AUTHENTICATE_ENTITY", new Option[] // will have default option
                    { new Option(OptionType.DEFAULT, "False")
                    }),
            new PropertyEx("REQUESTED_TIMEOUT", new Option[]
                    { new Option(OptionType.DEFAULT, "15")
                    }),
            new PropertyEx("DISTINGUISHED_NAME",
                    new Option[] { new Option(OptionType.MANDATORY, "True"),
                            new Option(OptionType.UNIQUE, "True")
                    }),
            new PropertyEx(EntityProperty.NODE_IDRAC_TYPE.toString(), new Option[] // will have READ_ONLY option
                    { new Option(OptionType.ACCESS_MODE, "READ_ONLY")
                    }),
            new PropertyEx(EntityProperty.BLADE_FORM_FACTOR.toString(), new Option[] // will have READ_ONLY option
                    { new Option(OptionType.ACCESS_MODE, "READ_ONLY")
                    }),
            new PropertyEx(EntityProperty.ASSET_TAG.toString(), new Option[] // will have READ_ONLY option
                    { new Option(OptionType.ACCESS_MODE, "READ_ONLY")
                    }),
            new PropertyEx(EntityProperty.MGMT_CONSOLE_URL.toString(), new Option[] // will have READ_ONLY option
                    { new Option(OptionType.ACCESS_MODE, "READ_ONLY")
                    }),
            new PropertyEx(EntityProperty.IDRAC_TAG.toString(), new Option[] // will have READ_ONLY option
                    { new Option(OptionType.ACCESS_MODE, "READ_ONLY")
                    }),
            new PropertyEx(EntityProperty.FIRMWARE_VERSION.toString(), new Option[] // will have READ_ONLY option
                    { new Option(OptionType.ACCESS_MODE, "READ_ONLY")
                    }),
            new PropertyEx(EntityProperty.MGMT_PROCESSOR_TYPE.toString(), new Option[] // will have READ_ONLY option
                    { new Option(OptionType.ACCESS_MODE, "READ_ONLY")
                    }),
            new PropertyEx(EntityProperty.BMC_GUID.toString(), new Option[] // will have READ_ONLY option
                    { new Option(OptionType.ACCESS_MODE, "READ_ONLY")
                    })
            };
        }


        @Override
        public NodeMgmt getNodeMgmtInstance(Properties properties) throws PluginIllegalArgumentException, PluginInitializationException
        {
            // A null argument gives a null result instead of an exception, so callers must check
            // the return value.
            if (properties == null)
            {
                return null;
            }

            // A new object is built on every call with nothing cached, and its properties are set
            // before it is returned.
            NodeMgmt nodeMgmt = new ZalnoZaImpl();
            nodeMgmt.setNodeProperties(properties);

            return nodeMgmt;
        }

        @Override
        public NodeCapabilities getPluginCapabilities()
        {
            return capabilities;
        }

        @Override
        public PropertyEx[] getPluginProperties() {
            return ucsPluginProperties;
        }

        /**
         * Always returns null because this plugin supplies node management only.
         */
        @Override
        public ServerMgmt getServerMgmtInstance(Properties serverProperties)
                        throws PluginIllegalArgumentException,
                        PluginInitializationException {
            //no implementation
            return null;
        }

    }
}
