/*
 * Does all its work in the constructor: it parses the schema file, takes the name, fields and type
 * ID of the first feature type, and uses them to parse the GML file into a vector of features. The
 * getters only return what the constructor stored.
 */
package com.esri.ogc.client.service;

import com.esri.mo.data.feat.BaseFields;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * Reads a local pair of files, a feature type schema and its GML features, as FeaToGML writes
 * them.
 */
public class LocalGml {

	private Vector features;
	private BaseFields fields;
	private String name;

	public LocalGml(String schemaFile, String gmlFile) throws IOException {
		AllFeatureTypeDesc desc = new AllFeatureTypeDesc(new FileInputStream(schemaFile));
		desc.parse();
		// A schema with no feature type fails here, before the GML file is opened.
		if (desc.getAllFeaturesDesc() == null || desc.getAllFeaturesDesc().length == 0)
			throw new IOException("No feature type in schema " + schemaFile);
		// Only the first feature type is used; any others in the schema are ignored.
		FeatureTypeDesc type = desc.getAllFeaturesDesc()[0];
		name = type.getFeatureName();
		fields = type.getFeatureFields();
		WFSFeature_new gml = new WFSFeature_new(new FileInputStream(gmlFile), fields, name, type.getGeoTypeID());
		gml.generateWFSFeatures(gml.unMarshalling());
		features = gml.getWFSFeatures();
	}

	public Vector getWFSFeature() {
		return features;
	}

	public BaseFields getFields() {
		return fields;
	}

	public String getName() {
		return name;
	}
}
