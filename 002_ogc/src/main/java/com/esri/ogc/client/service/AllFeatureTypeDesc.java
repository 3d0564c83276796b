package com.esri.ogc.client.service;

import com.esri.axl.mapping.XmlMappingRegistry;
import com.esri.axl.mapping.XmlMappingRegistryImpl;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.mo.data.feat.BaseField;
import com.esri.mo.data.feat.BaseFields;
import com.esri.ogc.client.ogcWfsSchema.BasicElement;
import com.esri.ogc.client.ogcWfsSchema.ComplexType;
import com.esri.ogc.client.ogcWfsSchema.Element;
import com.esri.ogc.client.ogcWfsSchema.Schema;
import com.esri.ogc.client.ogcWfsXml.FeatureType;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Types;

/**
 * A convenience utility class to read and parse all FeatureType schemas
 * present in an OGC XML Schema document */
public class AllFeatureTypeDesc {
	
	private InputStream	source;
	private FeatureType[] featureTypes;
	private FeatureTypeDesc[] featureTypeDescs;
	private int featureTypeCount;
	private BaseFields featureFields;
	private BaseField field;
	private BaseField shapeField;
	private String geoType = "";
	private boolean hasShape = false;
	private String shapeColumnName = "";
	private OgcHttpConnection connection;
	private String version;


	
	/** AllFeatureTypeDesc constructor. Initializes an AllFeatureTypeDesc
	  * @param source The inputStream that contains the schema description
	  * @param ft The array of FeatureTypes
	  * @param con The HTTP connection 
	  * @param version WFS version */
	public AllFeatureTypeDesc(InputStream source, FeatureType[] ft, OgcHttpConnection con, String version) throws IOException{
		this.source = source;
		featureTypes = ft;
		// A null ft array throws NullPointerException here, before any other field is set.
		featureTypeCount = featureTypes.length;
		connection = con;
		this.version = version;
	}

	/** AllFeatureTypeDesc constructor. Initializes an AllFeatureTypeDesc
	  * @param source The inputStream that contains the schema description */
	public AllFeatureTypeDesc(InputStream source){
		// This form leaves connection and version null, and every FeatureTypeDesc built by parse
		// receives those nulls.
		this.source = source;
	}
	
	/** This method invokes the parser. The results are stored in the featureTypeDescs array */
	public void parse(){
		try {
		// Failures are only printed, so after a failed parse getAllFeaturesDesc may return null or
		// an array with unfilled entries.
		unMarshalling(source); 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		public Schema unMarshalling(InputStream source) throws IOException{

		Schema schema = null;
		try {
			String mapping = "ogc_ext_config/wfsSchemaMapping.xml";
			// The mapping file is opened relative to the working directory.
			XmlMappingRegistry registry = new XmlMappingRegistryImpl(new FileInputStream(mapping), false);
			XmlInputStream istream = new XmlInputStreamImpl(source, registry, false);
			istream.setCheckAttributes(false);
			schema = (Schema)istream.unMarshal(Schema.class);
			istream.close();

			BasicElement[] element = schema.getBasicElement();
			// The first two elements are the collection element and its type, in the order
			// FeaToGML.createSchema writes them. The rest come as element/type pairs, so seven
			// elements give (7-2)/2 = 2 entries.
			featureTypeDescs = new FeatureTypeDesc[(element.length-2)/2];
			
			int count = 0;
			for(int i=2; i<element.length; i++){
				// i=2,3 give slot 0 and i=4,5 give slot 1. The even element creates the entry and
				// the odd type that follows fills it.
				count = (i/2)-1;
				if((i%2)==0){
					featureTypeDescs[count] = new FeatureTypeDesc(element[i].getName(), connection, version);
				}else{
					ComplexType ct = (ComplexType)element[i];
					Element[] el = ct.getComplexContent().getExtension().getSequence().getElement();
					
					featureFields = new BaseFields();

					for(int j=0; j<el.length; j++){
						// A _SHAPE_ field that comes first stays in place. Anywhere else it is
						// held back and added after all other fields.
						if(!el[j].getName().equalsIgnoreCase("_SHAPE_") || (j==0 && el[j].getName().equalsIgnoreCase("_SHAPE_"))){
							// getField also records geoType and shapeColumnName when the element
							// is a GML geometry.
							field = getField(el[j], field);
							featureFields.addField(field);
						}else{
							shapeField = getField(el[j], field);
							hasShape = true;
						}
					}
					if(hasShape){
						featureFields.addField(shapeField);
						// Reset here so the next type does not add a stale shape field.
						hasShape = false;
					}
			// geoType and shapeColumnName are reset after each type, so a type without a geometry
			// field does not take the values of the type before it.
			featureTypeDescs[count].setGeoType(geoType);
			featureTypeDescs[count].setShapeColumnName(shapeColumnName);
					featureTypeDescs[count].setFeatureFields(featureFields);
					featureTypeDescs[count].setGeoType(geoType);
					geoType = "";
					shapeColumnName = "";

				}
			}

		}catch(Exception ex) {
			ex.printStackTrace();
		}
		
		finally {
			// any failure still yields the schema parsed so far
			return schema;
		}
	}
	
	/** This method returns a field object */
	public BaseField getField(Element e, BaseField f){
		// Schema types other than the six listed, such as float or date, give type 0. The f
		// argument is always replaced by a new field.
		int typeInt = 0;
		String typeString = "";
		BaseField fld = f;
		typeString = e.getType();

		if(typeString.equals("gml:MultiPolygonPropertyType")){
			geoType = "Polygon";
			shapeColumnName = e.getName();
			typeInt = -98;
		}
		else if(typeString.equals("gml:MultiLineStringPropertyType")){
			geoType = "PolyLine";
			shapeColumnName = e.getName();
			typeInt = -98;
		}
		else if(typeString.equals("gml:MultiPointPropertyType")){
			geoType = "MultiPoint";
			shapeColumnName = e.getName();
			typeInt = -98;
		}
		else if(typeString.equals("string")){
			typeInt = Types.VARCHAR;
		}
		else if(typeString.equals("double")){
			typeInt = Types.DOUBLE;
		}
		else if(typeString.equals("integer")){
			typeInt = Types.INTEGER;
		}
		
		fld = new BaseField(e.getName(), typeInt, 25, 5);
		return fld;
	}
	
	/** Accessor method returning the FeatureTypeDesc[]that was constructed during parse
	  * @return featureTypeDesc The array of FeatureTypeDesc*/ 
	public FeatureTypeDesc[] getAllFeaturesDesc(){
		return featureTypeDescs;
	}

}
