/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.dpy;

/** What a layer may do: named capabilities, each available, allowed to be enabled, enabled. */
public class LayerCapabilities
{
    private static final String[] NAMES = { "Selection", "Identify", "Labeling", "MapTips" };

    /** One capability. */
    public static class Capability
    {
	private boolean _available, _enablingAllowed, _enabled;

	public void setEnabled(boolean enabled)
	{
	    _enabled = enabled && _available && _enablingAllowed;
	}
    }

    private Capability[] _capabilities = new Capability[NAMES.length];

    public LayerCapabilities()
    {
	for (int i = 0; i < NAMES.length; i++)
	    _capabilities[i] = new Capability();
    }

    public int size() { return _capabilities.length; }
    public static String getCapabilityName(int index) { return NAMES[index]; }
    public Capability getCapability(int index) { return _capabilities[index]; }
    public void setAvailable(String name, boolean b) { byName(name)._available = b; }
    public void setEnablingAllowed(String name, boolean b) { byName(name)._enablingAllowed = b; }

    private Capability byName(String name)
    {
	return _capabilities[java.util.Arrays.asList(NAMES).indexOf(name)];
    }
}
