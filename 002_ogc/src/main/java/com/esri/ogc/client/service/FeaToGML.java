/*
 * Converts map features into WFS output files: an XML Schema describing one layer's fields, and a
 * GML feature collection holding their values and geometries. Both constructors take the first
 * feature and its field list up front, so the first feature fixes the schema's geometry type and
 * the feature file's mapping. writeSchemaToFile marshals the tree built by createSchema.
 * writeFeatureToFile builds the collection with createFeatures, registers a class mapping for the
 * layer's elements, marshals, and then addSrs rewrites the saved file in place. Both writers load
 * their mapping files from the relative directory ogc_ext_config, so they depend on the working
 * directory.
 */
package com.esri.ogc.client.service;

import com.esri.axl.mapping.ClassMappingEntryImpl;
import com.esri.axl.mapping.XmlMappingRegistry;
import com.esri.axl.mapping.XmlMappingRegistryImpl;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.axl.marshal.XmlOutputStream;
import com.esri.axl.marshal.XmlOutputStreamImpl;
import com.esri.mo.cs.geom.BaseMultiPoint;
import com.esri.mo.cs.geom.BasePointsArray;
import com.esri.mo.cs.geom.BasePolygon;
import com.esri.mo.cs.geom.BasePolyline;
import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.cs.geom.Geometry;
import com.esri.mo.cs.geom.Point;
import com.esri.mo.cs.geom.PointCollection;
import com.esri.mo.cs.geom.Ring;
import com.esri.mo.data.feat.BaseFeature;
import com.esri.mo.data.feat.Cursor;
import com.esri.mo.data.feat.Fields;
import com.esri.ogc.client.gml.BoundedBy;
import com.esri.ogc.client.gml.FeatureMember;
import com.esri.ogc.client.gml.Features;
import com.esri.ogc.client.gml.LayerClass;
import com.esri.ogc.client.gml.MultiPolygon;
import com.esri.ogc.client.gml.PolygonMember;
import com.esri.ogc.client.gml.Shape;
import com.esri.ogc.client.ogcWfsSchema.BasicElement;
import com.esri.ogc.client.ogcWfsSchema.ComplexContent;
import com.esri.ogc.client.ogcWfsSchema.ComplexType;
import com.esri.ogc.client.ogcWfsSchema.Element;
import com.esri.ogc.client.ogcWfsSchema.Extension;
import com.esri.ogc.client.ogcWfsSchema.Sequence;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * A utility class that converts the BaseFeature object and/or its
 * constituent properties into their string-encoded GML forms.
 */
public class FeaToGML {
		
	/**
	 * The feature being converted; createFeatures moves it forward through the cursor, so
	 * afterwards it holds the last feature read.
	 */
	private BaseFeature feature;
	/**
	 * Null when built from a single feature, which makes createFeatures run its loop exactly once.
	 */
	private Cursor cursor;
	private String layerName, gml, srs;
	private FileOutputStream outFile;
	private Fields fields;
	private PointCollection points;

	/** 
	* Constructs a FeaToGML object 
	* @param feature The BaseFeature object
	* @param layerName the name of the layer
	*/
	public FeaToGML(BaseFeature feature, String layerName){
		this.feature = feature;
		this.layerName = layerName; 
		fields = feature.getFields();

	}

	/** 
	* Constructs a FeaToGML object 
	* @param cursor The cursor over the features
	* @param layerName the name of the layer
	*/
	public FeaToGML(Cursor cursor, String layerName){
		// The first feature is read here, so the cursor must hold at least one; createFeatures
		// therefore skips next() on its first pass.
		this.feature = (BaseFeature) cursor.next();
		this.cursor = cursor;
		this.layerName = layerName; 
		fields = feature.getFields();

	}

	/** 
	* Writes a WFS Schema to file 
	* @param schema_file the output schema file as a String
	*/
	public void writeSchemaToFile(String schema_file) throws IOException{ 


		try{	
				// Errors are printed and passed on to the caller as an IOException.
				outFile = new FileOutputStream(schema_file);
			 	// Built before the mapping is loaded, so createSchema's change to layerName is
			 	// already in place.
			 	com.esri.ogc.client.ogcWfsSchema.Schema schema = createSchema();
				String _encoding = "UTF-8";
				String mapping = "ogc_ext_config/wfsSchemaMapping.xml";
				FileInputStream mappingIn = new FileInputStream(mapping);
				XmlMappingRegistry registry = new XmlMappingRegistryImpl(mappingIn, false);
				// Closed once the registry is built; the registry is expected to keep everything
				// it needs from the stream.
				mappingIn.close();
				XmlOutputStream ostream = new XmlOutputStreamImpl(outFile, registry, _encoding);
				// The empty prefix makes XML Schema the default namespace, while the gml and wfs
				// prefixes match the "gml:" and "wfs:" type strings that createSchema writes.
				ostream.setNamespaceURI("http://www.w3.org/2001/XMLSchema", "");
				ostream.setNamespaceURI("http://www.opengis.net/gml", "gml"); 
				ostream.setNamespaceURI("http://www.esri.com/WFS", "wfs"); 						
				ostream.marshal(schema);
				ostream.close();
				outFile.close();
			
		} catch (Exception e) {
				System.out.println("**** Exception from writeSchema:" + e.getMessage());
				throw new IOException(e.toString());
		}	
	}

	/** 
	* Writes a WFS Feature to file 
	* @param gml_file the output GML file as a String
	*/
	public void writeFeatureToFile(String gml_file) throws IOException{

	try{	
				outFile = new FileOutputStream(gml_file);
			 	// This walks the whole cursor, so the geometry checks below see the last feature,
			 	// not the first.
			 	Features features = createFeatures();
				String _encoding = "UTF-8";
				String mapping = "ogc_ext_config/wfs_GML_mapping.xml";

				// The default mapping stays in force for polylines and for any geometry that is
				// neither a polygon nor a point type.
				if(feature.getGeometry() instanceof BasePolygon){
					mapping = "ogc_ext_config/wfs_GML_mapping_polygon.xml";
				}else if(feature.getGeometry() instanceof BaseMultiPoint || feature.getGeometry() instanceof Point){
					mapping = "ogc_ext_config/wfs_GML_mapping_point.xml";	
				}

				FileInputStream mappingIn = new FileInputStream(mapping);
				XmlMappingRegistry registry = new XmlMappingRegistryImpl(mappingIn, true);
				mappingIn.close();

				// Spaces are not allowed in element names; for example " Main Roads " becomes
				// "Main_Roads". createSchema applies the same rule, so the two files agree.
				layerName = layerName.trim().replace(' ', '_');
				String newClass = "<class xmlns:mx=\"http://www.opengis.net/gml\" xmlns:my=\"http://www.esri.com/WFS\" name=\"com.esri.ogc.client.gml.LayerClass\" extends=\"com.esri.ogc.client.ogcWfsSchema.BasicElement\" element=\"my:" + layerName + "\">"
					+ "<sequence>";

				// Each field in order adds one element, and every non-shape value maps to the
				// LayerClass "fields" property as text; only a field named exactly "_SHAPE_" maps
				// to the shape property.
				for(int i=0; i<fields.getNames().length; i++){
					String name = fields.getNames()[i];
					// '#' becomes '_' here and in createSchema, so a field "ID#" is written as
					// element "ID_" in both files.
					name = name.replace('#', '_');
					if(!name.equals("_SHAPE_")){
					newClass += "<element name=\"my:" + name
							+ "\"><field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\" /></element>";
					}else{
						newClass += "<field name=\"shape\" class=\"com.esri.ogc.client.gml.Shape\" element=\"my:_SHAPE_\"/>";
					}
				}
				newClass += "</sequence>"
					+ "</class>";
				ByteArrayInputStream stream = new ByteArrayInputStream(newClass.getBytes("UTF-8"));
				XmlInputStream istream = new XmlInputStreamImpl(stream, registry);
				// register new ClassMappingEntry
				ClassMappingEntryImpl entry = new ClassMappingEntryImpl("com.esri.ogc.client.gml.LayerClass", registry);
				entry.unMarshal(istream);
				// Once added, the registry can map LayerClass to the layer-named element when the
				// collection is marshalled below.
				registry.add(entry);
				
				XmlOutputStream ostream = new XmlOutputStreamImpl(outFile, registry, _encoding);

				ostream.setNamespaceURI("http://www.opengis.net/gml", "gml");  
				// Here the WFS namespace is the default and gml keeps its prefix, the opposite of
				// the schema file.
				ostream.setNamespaceURI("http://www.esri.com/WFS", "");  						
				ostream.marshal(features);
				ostream.close();
				outFile.close();
				// Runs only after outFile is closed, because addSrs reads the finished file and
				// overwrites it.
				addSrs(gml_file);

		} catch (Exception e) {
				System.out.println("**** Exception from writeSchema:" + e.getMessage());
				throw new IOException(e.toString());
		}
	}

	/** 
	* Creates a Schema object
	*/
	public com.esri.ogc.client.ogcWfsSchema.Schema createSchema(){
		// Spaces cannot appear in the element and type names, as in writeFeatureToFile.
		layerName = layerName.trim().replace(' ', '_');

		com.esri.ogc.client.ogcWfsSchema.Schema schema = new com.esri.ogc.client.ogcWfsSchema.Schema();
		com.esri.ogc.client.ogcWfsSchema.Import import1 = new com.esri.ogc.client.ogcWfsSchema.Import();
		Element element = null;
		com.esri.ogc.client.ogcWfsSchema.ComplexType complexType = null;
		com.esri.ogc.client.ogcWfsSchema.ComplexContent complexContent = null;
		Extension extension = null;

			import1.setSchemaLocation("feature.xsd");
			import1.setNamespace("http://www.opengis.net/gml");
			schema.setImport(import1);
			schema.setTargetNamespace("http://www.esri.com/WFS"); 
			schema.setDefault("qualified"); 
			
			// Holds four entries in a fixed order: the collection element, its type, the layer
			// element, and the layer type.
			BasicElement[] basicElement = new BasicElement[4];

			
			
			complexType = new ComplexType();
			complexContent = new com.esri.ogc.client.ogcWfsSchema.ComplexContent();
			extension = new com.esri.ogc.client.ogcWfsSchema.Extension();

			element = new Element(); 
			element.setName("Features");
			element.setType("wfs:featuresType");
			element.setSubstitutionGroup("gml:_FeatureCollection");
			basicElement[0] = element;
		
			complexType.setName("featuresType"); 
			extension.setBase("gml:AbstractFeatureCollectionType");	
			complexContent.setExtension(extension);
			complexType.setComplexContent(complexContent); 
			basicElement[1] = complexType;
			
			element = new Element(); 
			element.setName(layerName);
			element.setType("wfs:" + layerName + "Type");
			element.setSubstitutionGroup("gml:_Feature");
			basicElement[2] = element;
		
			complexType = new ComplexType();
			complexContent = new ComplexContent();
			extension = new Extension();
			complexType.setName(""+layerName+"Type"); 
			extension.setBase("gml:AbstractFeatureType");	

			Sequence sequence = new Sequence();
			// One element per field, in field order, including the shape field.
			Element[] eleArray = new Element[fields.getFields().length];

			for(int i=0; i<fields.getFields().length; i++){	
					element = new Element(); 
					String type = ""; 

					element.setName(fields.getField(i).getName().replace('#', '_'));

					if(fields.getField(i).isString()){
						type = "string";
					} else if(fields.getField(i).isInteger() || fields.getField(i).isShort() || fields.getField(i).isByte()){
						type = "integer";
					}  else if(fields.getField(i).isDouble()){
						type = "double";
					} else if (fields.getField(i).isBigDecimal()){
						type = "double";
					} else if(fields.getField(i).isFloat()){
						type = "float";
					} else if(fields.getField(i).isDate()){
						type = "date";
					} else if(fields.getField(i).isLong()){
						type = "double";
					} else if (fields.getField(i).isShape()){
						// The type follows the geometry of the feature held now; any geometry that
						// is neither polygon nor polyline gets the multipoint type, points
						// included. A field that matches no branch keeps an empty type.
						if(feature.getGeometry() instanceof BasePolygon){
							type = "gml:MultiPolygonPropertyType";
						}else if(feature.getGeometry() instanceof BasePolyline){
							type = "gml:MultiLineStringPropertyType";	
						}else{
							type = "gml:MultiPointPropertyType";	
						}	
					}
					element.setType(type);
					eleArray[i] = element;

			}
			sequence.setElement(eleArray);
			extension.setSequence(sequence);
			complexContent.setExtension(extension);
			complexType.setComplexContent(complexContent); 
			basicElement[3] = complexType;  
			schema.setBasicElement(basicElement); 

		return schema;
	}

	/** 
	* Creates a Features object or an array of Feature objects 
	*/
	public Features createFeatures(){

		Features features = new Features();
		ArrayList feaArraylist = new ArrayList();
	
		FeatureMember feaMember = null;
		LayerClass layerClass = null;
		Shape shape = null;
		int count = 0;
		Envelope envelope = null;

		// A do-while loop so that the feature read in the constructor is converted even when there
		// is no cursor.
		do{ 
			String gml = "";
			if(count!=0){ 
				feature = (BaseFeature) cursor.next();
			}
			feaMember = new FeatureMember();
			layerClass = new LayerClass();
			 shape = new Shape();

			if(feature.getGeometry() instanceof BasePolyline){
				BasePolyline basePolyline = (BasePolyline)feature.getGeometry();
				shape.setMultilineString(basePolyline);

				}else if(feature.getGeometry() instanceof BasePolygon){
						BasePolygon basePolygon = (BasePolygon)feature.getGeometry();
						Ring[] rings = basePolygon.getRings();

						MultiPolygon multiPoly = new MultiPolygon();
						// Each ring becomes its own polygon member; a polygon with three rings
						// yields a MultiPolygon with three one-ring members.
						PolygonMember[] polyMember = new PolygonMember[rings.length];
						for(int i=0; i<rings.length; i++){
							BasePolygon polygon = new BasePolygon(rings[i]);
							PolygonMember pMember = new PolygonMember();
							pMember.setPolygon(polygon);
							polyMember[i] = pMember;
						}

						multiPoly.setPolygonMember(polyMember);
						shape.setMultiPolygon(multiPoly);

				}else{
					com.esri.mo.cs.geom.BaseMultiPoint mp = null;
					if(feature.getGeometry() instanceof com.esri.mo.cs.geom.BaseMultiPoint){
						mp = (com.esri.mo.cs.geom.BaseMultiPoint)feature.getGeometry();
					}else if(feature.getGeometry() instanceof Point){
						// A single point is wrapped in a one-element multipoint, so the output
						// always uses the multipoint form.
						Point[] points = new Point[1];
						Point point = (Point)feature.getGeometry();
						points[0] = point;
						BasePointsArray ba = new BasePointsArray(points);
						mp = new BaseMultiPoint(ba); 
					}		 			
					shape.setMultiPoint(mp);
				}

				layerClass.setShape(shape);
				layerClass = setLayerFields(layerClass);
				// The collection's box takes in each feature's envelope.
				Envelope featureEnvelope = ((Geometry)feature.getGeometry()).getEnvelope();
				// The first envelope seeds the collection box, and each later one is merged into
				// it with add.
				if(envelope == null){
					envelope = featureEnvelope;
				}else{
					envelope.add(featureEnvelope);
				}
	
				feaMember.setBasicElement(layerClass);
				feaArraylist.add(feaMember);	
				count++;
				
		}while(cursor != null && cursor.hasMore());  

//****************************************Get Envelope****************************//

		FeatureMember[] feaArray = new FeatureMember[feaArraylist.size()];
		// The sized array is filled by toArray, so the collection keeps the cursor's order.
		feaArray = (FeatureMember[]) feaArraylist.toArray(feaArray);
		features.setFeatureMember(feaArray);
		BoundedBy boundedBy = new BoundedBy();
		boundedBy.setBox(envelope);
		features.setBoundedBy(boundedBy);	

		return features;
	}

	/** 
	* Appends the coordinates of a PointCollection to a GML string 
	**/
	public String addPoints(String _gml, PointCollection pc){
		// Each pair is written as "x,y" and followed by a space; for xs {1.0, 2.0} and ys {3.0,
		// 4.0} the text "1.0,3.0 2.0,4.0 " is appended to the input.
		String gml = _gml;
		double[] xs = pc.getX();
		double[] ys = pc.getY();

		for(int i=0; i<xs.length; i++){ 
				gml += xs[i]+","+ys[i]+" ";
		}
		return gml;
	}

	/** 
	* Sets a LayerClass object 
	**/
	public LayerClass setLayerFields(LayerClass layerClass){

		// Values are matched to fields by index, and the shape field is skipped. Each value is
		// turned into a string by concatenation, so a null value becomes the text "null".
		for(int i=0; i<feature.getValues().length; i++){
			if(!feature.getFields().getField(i).isShape()){
				String value =  "" + feature.getValue(i);
				layerClass.setFields(value);
		 	}
		}
		return layerClass;
	}

/** 
	*Adds a starting srs element to the geometry element of a FeaToGML object 
	* @param gml_file the filename
	**/
	public void addSrs(String gml_file){

		try{
			File _gml_file = new File(gml_file);
			InputStream _in = new FileInputStream(_gml_file);
			// The whole GML file is read into one string so that the geometry start tags can be
			// rewritten by searching the text.
			InStreamToString inString = new InStreamToString(_in);
			String outString = inString.getOutString();
			int index;
			StringBuffer replaceBuf = new StringBuffer(outString);
			String MULTIPOINT = "<gml:MultiPoint>";
			String MULTILINE_STRING = "<gml:MultiLineString>";
			String MULTIPOLYGON = "<gml:MultiPolygon>";
			String srs = "";

				index = 0;   
				// Every replacement lengthens the tag so the plain form no longer matches at that
				// index, and the search resumes from the same index to find the next one.
				// outString is re-read from the buffer so its indices stay the same as the
				// buffer's.
				while ((index = outString.indexOf(MULTIPOINT, index)) > 0) {  
				replaceBuf.replace(index, index + MULTIPOINT.length(), "<gml:MultiPoint srsName=\""+srs+"\">");
				outString = replaceBuf.toString();
			}

				index = 0;   
				// The same rewrite for line geometries.
				while ((index = outString.indexOf(MULTILINE_STRING, index)) > 0) {   
				//begin to substitute the substring    
				replaceBuf.replace(index, index + MULTILINE_STRING.length(), "<gml:MultiLineString srsName=\""+srs+"\">"); 
				outString = replaceBuf.toString();
			}

			index = 0;   
			// The same rewrite for polygon geometries.
			while ((index = outString.indexOf(MULTIPOLYGON, index)) > 0) {  
				replaceBuf.replace(index, index + MULTIPOLYGON.length(), "<gml:MultiPolygon srsName=\""+srs+"\">");
				outString = replaceBuf.toString();  
			}

				byte[] bytes = replaceBuf.toString().getBytes();
				// The rewritten text replaces the file's contents; any IOException is printed and
				// not passed on, unlike in the two writers.
				FileOutputStream out = new FileOutputStream(_gml_file);
				out.write(bytes);
				out.close();
				_in.close();

			}catch (IOException e) {
				System.out.println(e.getMessage());
			}
	}

}
