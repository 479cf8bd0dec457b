/* Stand-in for the host program's plug-in API: only the members this plug-in calls. Not part of the bundle. */
package com.intel.dcm.intf.plugin.helpers;

/** Node property names; the property key is the constant's name. */
public enum EntityProperty
{
    HTTPS_ADDRESS, HTTPS_PORT, UCS_USER, UCS_PASSWORD, AUTHENTICATE_ENTITY, DISTINGUISHED_NAME, REQUESTED_TIMEOUT,
    NODE_IDRAC_TYPE, BLADE_FORM_FACTOR, ASSET_TAG, MGMT_CONSOLE_URL, IDRAC_TAG, FIRMWARE_VERSION, MGMT_PROCESSOR_TYPE, BMC_GUID
}
