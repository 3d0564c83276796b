/*
 * Reads a GML feature collection from a stream and turns its members into BaseFeature objects.
 * unMarshalling loads a mapping registry from a config file and adds an entry built at run time
 * from the layer name and field names. It then unmarshals the stream into Features.
 * generateWFSFeatures copies each member's attribute values and geometry into a BaseFeature for
 * getWFSFeatures, which returns null until it has run. getPoints separately parses a
 * space-separated list of "x,y" pairs.
 */
package com.esri.ogc.client.service;

import com.esri.axl.mapping.ClassMappingEntryImpl;
import com.esri.axl.mapping.XmlMappingRegistry;
import com.esri.axl.mapping.XmlMappingRegistryImpl;
import com.esri.axl.marshal.XmlInputStream;
import com.esri.axl.marshal.XmlInputStreamImpl;
import com.esri.mo.cs.geom.BaseMultiPoint;
import com.esri.mo.cs.geom.BasePointsArray;
import com.esri.mo.cs.geom.BasePolygon;
import com.esri.mo.cs.geom.BasePolyline;
import com.esri.mo.cs.geom.BaseRing;
import com.esri.mo.cs.geom.Point;
import com.esri.mo.data.feat.BaseFeature;
import com.esri.mo.data.feat.BaseFields;
import com.esri.ogc.client.gml.FeatureMember;
import com.esri.ogc.client.gml.Features;
import com.esri.ogc.client.gml.LayerClass;
import com.esri.ogc.client.gml.PolygonMember;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * The <code>WFSFeature_new</code> class is for unmarshalling a GML feature collection
 * and extracting feature objects from it.
 *  
 */
public class WFSFeature_new{
	
	private InputStream input;
	private Features features;
	private Vector wfsFeatures;
	private BaseFields fields;
	private String layerName;
	/**
	 * Only 0 is tested, selecting the point mapping file; 1 and any other value use the general
	 * one.
	 */
	private int featureType = 1;
	
	public WFSFeature_new(InputStream in, BaseFields fields,String layerName){
		input = in;
		this.fields = fields;
		this.layerName = layerName;
	}
	
	public WFSFeature_new(InputStream in, BaseFields fields,String layerName, int ftype){
		input = in;
		this.fields = fields;
		this.layerName = layerName;
		featureType = ftype;
	}
	
	public Features unMarshalling() throws IOException {
	
		try {
		
			String _encoding = "UTF-8";
			String mapping = "ogc_ext_config/wfs_GML_mapping.xml";
			
			// point features use their own mapping file
			if( featureType == 0 )
				mapping = "ogc_ext_config/wfs_GML_mapping_point.xml";
					
			
			// A relative path, so it resolves against the process's working directory.
			XmlMappingRegistry registry = new XmlMappingRegistryImpl(new FileInputStream(mapping));
			
			//---- replace white space in layerName
			layerName = layerName.trim().replace(' ','_');
			// build a mapping entry for the layer's element from its field names
			String newClass = "<class xmlns:mx=\"http://www.opengis.net/gml\" xmlns:my=\"http://www.esri.com/WFS\" "	+ 
				"name=\"com.esri.ogc.client.gml.LayerClass\" extends=\"com.esri.ogc.client.ogcWfsSchema.BasicElement\" " +
				"element=\"my:"+layerName+"\">"+ 
				"<sequence>";     	
	     
		
			// Each field becomes a child element of the layer element; '#' turns into '_' first,
			// so "#SHAPE#" and "_SHAPE_" both map to the shape member. Every other name maps as
			// optional string content to the fields member, in field order.
			for (int i = 0; i <fields.getNames().length; i++) {
				String name = fields.getNames()[i].trim();
				name = name.replace('#', '_');
				if (!name.equals("_SHAPE_")) {
					newClass += "<element name=\"my:"+name+"\">"+
							"<field name=\"fields\" class=\"java.lang.String\" content=\"true\" optional=\"true\" />"+
							"</element>";      
				} 
		      
		        else {
		        	newClass += "<field name=\"shape\" class=\"com.esri.ogc.client.gml.Shape\" element=\"my:_SHAPE_\"/>";	
		       }
		      
		    }			
			newClass += "</sequence>";
			newClass += "</class>";
			
			ByteArrayInputStream stream = new ByteArrayInputStream(
									newClass.getBytes(_encoding));			
			
			XmlInputStream istream = new XmlInputStreamImpl(stream, registry);
			ClassMappingEntryImpl entry = new ClassMappingEntryImpl("com.esri.ogc.client.gml.LayerClass",
					registry);
			// The generated entry is parsed and registered before the feature stream is opened, so
			// the layer's element is known when that stream is read.
			entry.unMarshal(istream);
			registry.add(entry);	
		
			XmlInputStream inputStream = new XmlInputStreamImpl(input, registry, true);
			inputStream.setCheckAttributes(false);
			
			// On any exception the stack trace is printed and features keeps its earlier value,
			// null on a first call. Returning from finally means the declared IOException never
			// reaches the caller.
			features = (Features)inputStream.unMarshal(Features.class);
			System.out.println("%%%%%%%%%%%%%%%%%% fea number from unmarshalling = "
							 +String.valueOf(features.getFeatureMember().length));
			inputStream.close();			 
		}	
		catch (Exception ex) {
			ex.printStackTrace();
		}
		finally {		
			return features;
		}	
			
	} 
	
	public void generateWFSFeatures(Features features){

		wfsFeatures = new Vector();
		
		FeatureMember[] featureMember = features.getFeatureMember();
		System.out.println("******* feature number = "
							 +String.valueOf(featureMember.length));
		for(int i=0; i<featureMember.length; i++) {
			BaseFeature wfsFeature = new BaseFeature();
			wfsFeature.setFields(fields);
			
			// Each member's element is cast to LayerClass, the class the generated mapping entry
			// names.
			LayerClass cl = (LayerClass)featureMember[i].getBasicElement();			
			Vector fieldsValue = cl.getFieldsVec();
			
			// index of the shape field; defaults to just past the attribute values
			int shape_id = fieldsValue.size();
			// The last matching field wins. With no shape field, shape_id stays at the value
			// count, so values keep their own indexes and geometry goes just past them; for
			// example, two values land at 0 and 1 and the geometry at 2.
			for ( int k = 0; k< fields.getNumFields(); k++){
				if(fields.getField(k).getName().equals("_SHAPE_")
					|| fields.getField( k).getName().equals("#SHAPE#"))
					shape_id = k;
			}
				 
			// Values from the shape field on shift one slot right to leave its index for geometry.
			// For example, fields [_SHAPE_, NAME, POP] put NAME at 1 and POP at 2, and
			// [NAME, _SHAPE_, POP] put NAME at 0 and POP at 2.
			for(int j=0; j< fieldsValue.size(); j++){					
			
				if(j >= shape_id)
					wfsFeature.setValue(j+1,(fieldsValue.get(j)));
				else
					wfsFeature.setValue(j,(fieldsValue.get(j)));
			}
			
			// Geometry is taken in the order multipolygon, multilinestring, multipoint; if none is
			// present the shape slot is left unset.
			if(cl.getShape().getMultiPolygon() != null){
				PolygonMember[] pMember =  
				   cl.getShape().getMultiPolygon().getPolygonMember();
			
				// Only ring 0 of each polygon member is copied, so three members give a
				// BasePolygon of three rings, and any further rings of a member are dropped.
				BaseRing[] rings = new BaseRing[pMember.length]; 
			
				for( int k= 0; k< pMember.length; k++){
					BaseRing ring = 
						(BaseRing)pMember[k].getPolygon().getRing(0);
						
					rings[k] = ring;
				}
			
				BasePolygon polygon = new BasePolygon(rings);
				wfsFeature.setValue(shape_id,polygon);
				
			}else if (cl.getShape().getMultilineString() != null){
				
				BasePolyline polyline = cl.getShape().getMultilineString();
				wfsFeature.setValue(shape_id,polyline);						
				
			}else if (cl.getShape().getMultiPoint() != null){
				BaseMultiPoint multiPoint = cl.getShape().getMultiPoint();
				wfsFeature.setValue(shape_id,multiPoint);
				
			}
			
						  
			// Members are added in document order, so the vector's index matches the feature's
			// position in the collection.
			wfsFeatures.add(wfsFeature);
		}
		
	}	

	public Vector getWFSFeatures(){
		return wfsFeatures;
	}
	
	/**
	 * Tokens are split at their first comma; "1.5,2 3,4" yields points (1.5,2) and (3,4). A blank
	 * string yields an empty array. A token without a comma makes indexOf return -1, and substring
	 * then throws StringIndexOutOfBoundsException.
	 */
	public BasePointsArray getPoints(String stPoints){
			
		StringTokenizer st = new StringTokenizer(stPoints.trim()," ");
		BasePointsArray point_array = new BasePointsArray();
		
		while (st.hasMoreTokens()) {
			String xy = st.nextToken();
			int index = xy.indexOf(',');
			double x = Double.parseDouble(xy.substring(0,index));
			double y = Double.parseDouble(xy.substring(index+1));
			Point point = new Point(x, y);
			
			point_array.addPoint(point);
		}
		
		return point_array;
	}
	
}
