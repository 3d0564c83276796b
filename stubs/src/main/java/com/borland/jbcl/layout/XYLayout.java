/*
 * Stand-in for com.borland.jbcl.layout.XYLayout, which cannot be had: the project only declares
 * a field of it and never installs it. See the README.
 */
package com.borland.jbcl.layout;

/** A layout by x and y positions; unused by the project. */
public class XYLayout
{
    public XYLayout()
    {
    }
}
