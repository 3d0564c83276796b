/*
 * Stand-in for com.sun.xml.tree.XmlDocument, which cannot be had: only a parameter type of the
 * project's toAXL methods, which are never called. See the README.
 */
package com.sun.xml.tree;

/** An XML document. */
public class XmlDocument
{
}
