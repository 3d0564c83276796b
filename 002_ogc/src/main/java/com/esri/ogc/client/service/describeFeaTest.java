/*
 * Declares a class in this package with no members at all.
 */
package com.esri.ogc.client.service;

public class describeFeaTest 
{
}
