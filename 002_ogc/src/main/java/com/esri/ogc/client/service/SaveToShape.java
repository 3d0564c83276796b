/*
 * Writes a vector of shapes to a shapefile and dbf pair in the given directory, numbering each
 * record in a DOUBLE dbf field. Type 0 casts every element to PointShape and writes
 * point.shp/.dbf; type 2 skips anything that is not a PolygonShape and writes polygons.shp/.dbf
 * with one single-part polygon per shape. Any other type writes nothing. Any exception is printed
 * and stops the write.
 */
package com.esri.ogc.client.service;

import com.esri.mo.file.shp.DbfField;
import com.esri.mo.file.shp.DbfFile;
import com.esri.mo.file.shp.PointShp;
import com.esri.mo.file.shp.PolygonShp;
import com.esri.mo.file.shp.ShpFile;

import java.util.Vector;

/**
 * Writes point or polygon shapes to a shapefile with a numbering dbf field.
 *
 */
public class SaveToShape {
	protected void writeShapefile(int intDatasetType,Vector v, String path ) {
		      
		        // Record counter shared by every record written in one call; the first record gets
		        // 0, the second 1, and so on.
		        double doubleVal = 0;
		      
		          try {
		            if (intDatasetType == 0) {
		              String fileName = path + "/point";
		              System.out.println("creating shapefile...");
		              ShpFile shpfile = new ShpFile(fileName + ".shp");
		              shpfile.openNew(1);
		              PointShp pointshp = (PointShp) shpfile.getField();
		              DbfFile dbf = new DbfFile(fileName + ".dbf");
		              dbf.openNew();
		              DbfField doubleField = DbfField.create("DOUBLE", 8, 17, 4);
		              dbf.addField(doubleField);
		              for( int i=0;i<v.size();i++){
		            	  // A non-PointShape element throws ClassCastException here, which the
		            	  // catch below reports, ending the whole write.
		            	  PointShape pt = (PointShape)v.get(i);
		            	  double x = pt.getX();
		            	  double y = pt.getY();
		                  System.out.println("X = " + x);
		                  
		                  // The same PointShp object is refilled with a single vertex before each
		                  // record is written.
		                  pointshp.setNumPoints(1);
		                  pointshp.setXAt(0, x);
		                  pointshp.setYAt(0, y);
		                
		                  pointshp.putValue();
		                  // The shp record and its dbf row are written in the same pass, so the
		                  // nth shape lines up with the nth numbered row.
		                  shpfile.putRecord();
		                  doubleField.putValue(new Double(doubleVal));
		                  doubleVal += 1;
		                  // Wraps the counter after a 15-digit value: a record numbered
		                  // 999999999999999 pushes it to 1e15, which is over the limit, so the
		                  // next record gets 0.
		                  if (doubleVal > 999999999999999.0) {
		                    doubleVal = 0;
		                  }
		                 
		                  dbf.putRecord();
		              }
		              
		              dbf.close();
		              shpfile.close();
		              System.out.println("shapefile completed...");
		              		              
		            }
		           		            
		            else if (intDatasetType == 2) {
		              // Writing the polygons
		            	  
		              String fileName = path + "/polygons";
		              ShpFile shpfile = new ShpFile(fileName + ".shp");
		              shpfile.openNew(5);
		              PolygonShp polyshp = (PolygonShp) shpfile.getField();
		              DbfFile dbf = new DbfFile(fileName + ".dbf");
		              dbf.openNew();
		              DbfField doubleField = DbfField.create("DOUBLE", 8, 17, 4);
		              dbf.addField(doubleField);
		              
		              for( int i=0;i<v.size();i++){
		            	  // A skipped element writes neither a shp record nor a dbf row and leaves
		            	  // the counter unchanged, so the numbers stay consecutive.
		            	  if(! ( v.get(i) instanceof PolygonShape) )
		            		  continue;
		            	  
		            	  PolygonShape poly = (PolygonShape)v.get(i);  		            	  
		            	  double[] xlist = poly.getXPoints();
		            	  // Both arrays come from lists filled in pairs by addPoint, so they have
		            	  // equal length; a shape with no vertices gives two empty arrays and is
		            	  // still written with zero points.
		            	  double[] ylist = poly.getYPoints();
		            	  		            	 
		            	  // This loop only prints the coordinates; nothing is written to the file
		            	  // here.
		            	  for(int j=0; j<xlist.length; j++){		            		  
		                	  double x = xlist[j];
		                	  double y = ylist[j];
		            		  
		            		  System.out.println("X = " + x);
		            	  }
		            	  // All vertices go into part 0, so each polygon becomes one ring with no
		            	  // holes.
		            	  polyshp.setNumParts(1);
		                  polyshp.setNumPoints(0,xlist.length);
		                  polyshp.setX(0,xlist);
		                  polyshp.setY(0,ylist);
		                
		                  polyshp.putValue();
		                  
		                  shpfile.putRecord();
		                  doubleField.putValue(new Double(doubleVal));
		                  doubleVal += 1;
		                  if (doubleVal > 999999999999999.0) {
		                    doubleVal = 0;
		                  }
		                 
		                  dbf.putRecord();
		              }
		              
		              dbf.close();
		              shpfile.close();
		             
		            }
		          } catch (Exception e) {
		            System.out.println("Error writing shapefile: " + e);
		            e.printStackTrace();
		          }   
		      }

}
