/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.draw;

import java.awt.Color;

/** A round of colours, one for each new default renderer. */
public class SampleColorSchemes
{
    private static final Color[] COLORS = {
	new Color(31, 120, 180), new Color(227, 26, 28), new Color(51, 160, 44),
	new Color(255, 127, 0), new Color(106, 61, 154), new Color(177, 89, 40) };
    private static int _next;

    public SampleColorSchemes()
    {
    }

    Color nextColor()
    {
	synchronized (COLORS) {
	    return COLORS[_next++ % COLORS.length];
	}
    }
}
