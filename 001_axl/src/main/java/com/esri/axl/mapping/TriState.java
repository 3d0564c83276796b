/*
 * Integer result codes shared by the particle marshal and unmarshal methods: handled, unhandled,
 * or absent but allowed.
 */
package com.esri.axl.mapping;

class TriState
{
	public static final int FALSE = 0;
  public static final int TRUE  = 1;
  public static final int MAYBE = 2;
};
