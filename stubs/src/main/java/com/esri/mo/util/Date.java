/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.util;

/** A date attribute value. */
public class Date extends java.util.Date
{
    public Date(long time)
    {
	super(time);
    }
}
