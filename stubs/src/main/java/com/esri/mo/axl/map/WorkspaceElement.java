/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.axl.map;

/** An element of the toolkit's AXL workspace description; the project makes none. */
public class WorkspaceElement
{
}
