/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

/** An attribute column. Types are java.sql.Types codes, -98 for the geometry. */
public interface Field
{
    String getName();
    int getType();
    int getDisplaySize();
    int getPrecision();
    boolean isString();
    boolean isInteger();
    boolean isShort();
    boolean isByte();
    boolean isDouble();
    boolean isBigDecimal();
    boolean isFloat();
    boolean isDate();
    boolean isLong();
    boolean isShape();
}
