/*
 * Declares no members; GeomHelper keeps one instance in a static field.
 */
package com.esri.ogc.client.gml;

public class Polygon {
	
}
