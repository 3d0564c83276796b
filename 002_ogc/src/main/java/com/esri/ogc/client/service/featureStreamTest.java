/*
 * Builds a FeatureStream over a local text file, with a field list holding a NAME string field and
 * a shape field, and then asks it to create its feature fields. Success prints nothing; a failure
 * prints only its message.
 */
package com.esri.ogc.client.service;

import com.esri.mo.data.feat.BaseField;
import com.esri.mo.data.feat.BaseFields;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.sql.Types;

public class featureStreamTest {
	public static void main(String[] args)	{
		try{
			String file = args.length > 0 ? args[0] : "d:/devuser/sample-project-files/arcXmlClass/src/config/test.txt";
			InputStream instream = new FileInputStream(file);

			BaseField shapeField = new BaseField("#SHAPE#",-98, 25,5);
			BaseField featureIdField = new BaseField("NAME",Types.VARCHAR, 25,5);
			BaseFields queryFields = new BaseFields();
			// NAME is added before the shape field, and this same BaseFields object goes both to
			// the constructor and to createFeatureFields.
			queryFields.addField(featureIdField);
			queryFields.addField(shapeField);
			double scale = 1.0E-5;
			URL url = new URL("http://devuser.example/servlet/com.esri.esrimap/esrimap");
			String source = url.toExternalForm();
			FeatureStream featureStream = new FeatureStream(instream,source,shapeField, featureIdField, queryFields, scale);
			featureStream.createFeatureFields(queryFields);

		}catch(Exception e) {
			System.out.println("***** Exception from main *******" + e.getMessage());
		}
	}
}
