/*
 * Holds the description of one feature type, which is its name, its fields, its geometry type name
 * and the name of its shape column, set through the setters or the name-taking constructor.
 */
package com.esri.ogc.client.service;

import com.esri.mo.data.feat.BaseFields;

import java.io.PrintWriter;

public class FeatureTypeDesc
{

	private String featureName;

	private BaseFields featureFields;

	private String geoType;

	private int geoTypeId;

	private String description;

	private OgcHttpConnection connection; // get from ctor

	private String version; // get from ctor

	private WFSServiceProxy proxy;

	private PrintWriter writer;

	/**
	 * Empty until set, so callers get an empty name rather than null.
	 */
	private String shapeColumnName = "";

	public FeatureTypeDesc()
	{
		super();

	}

	public FeatureTypeDesc(String layerName, OgcHttpConnection con, String version)
	{
		this.featureName = layerName;

		this.connection = con;

		this.version = version;
	}

	public String getFeatureName()
	{
		return this.featureName;
	}

	public void setFeatureName(String layerName)
	{
		this.featureName = layerName;
	}

	public BaseFields getFeatureFields()
	{
		return this.featureFields;
	}

	public void setFeatureFields(BaseFields baseFields)
	{
		this.featureFields = baseFields;
	}

	public void setGeoType(String geoType)
	{
		this.geoType = geoType;
	}

	public String getGeoType()
	{
		return this.geoType;
	}

	/**
	 * Maps the geometry type name, in any case, to 2 for Polygon, 1 for PolyLine and 0 for
	 * MultiPoint; any other name returns the last mapped value, or 0 if none was mapped.
	 */
	public int getGeoTypeID()
	{
		if (geoType.equalsIgnoreCase("Polygon"))
		{
			geoTypeId = 2;
		}
		else if (geoType.equalsIgnoreCase("PolyLine"))
		{
			geoTypeId = 1;
		}
		else if (geoType.equalsIgnoreCase("MultiPoint"))
		{
			geoTypeId = 0;
		}

		return geoTypeId;
	}

	public String getShapeColumnName()
	{
		return shapeColumnName;
	}

	public void setShapeColumnName(String name)
	{
		this.shapeColumnName = name;
	}

}
