/*
 * Defines a memberless IOException subtype, so it is checked and built only with the default
 * no-argument constructor.
 */
package com.esri.ogc.client;

import java.io.IOException;

public class ConnException  extends IOException 
{
}
