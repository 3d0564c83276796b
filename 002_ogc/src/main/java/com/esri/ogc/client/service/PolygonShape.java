package com.esri.ogc.client.service;

import java.awt.Graphics;
import java.util.ArrayList;

/**
 * The <code>PolygonShape</code> class holds the vertices of a polygon.
 *
 */
public class PolygonShape extends PolyShape {
	
	public PolygonShape(){
		xpoints = new ArrayList();
		ypoints = new ArrayList();
	}
		
	/**
	 * The vertices' x values as they are. Returns an empty array if either list is empty.
	 */
	public double[] getXPoints(){
		
		int size = 0;
		double[] xp = null;
		
		if(xpoints.size() > 0 && ypoints.size() > 0){
			size = xpoints.size();
			xp = new double[size];
			
			for(int i=0; i<size; i++){
				Double xi = (Double)xpoints.get(i);
				xp[i] = xi.doubleValue();
			}		
			return xp;
		
		}else{
			return new double[]{};
		}
			
	}
	
	/**
	 * The vertices' y values, with the same empty-list rule as getXPoints.
	 */
	public double[] getYPoints(){
		
		int size = 0;
		double[] yp = null;
		
		if(xpoints.size() > 0 && ypoints.size() > 0){
			size = ypoints.size();
			yp = new double[size];
			
			for(int i=0; i<size; i++){
				Double yi = (Double)ypoints.get(i);
				yp[i] = yi.doubleValue();
			}		
			return yp;
		
		}else{
			return new double[]{};
		}
		
	}
	
	public void draw(Graphics g){
		
		int size = 0;
		
		if(xpoints.size() > 0 && ypoints.size() > 0){
			size = xpoints.size();
			double[] xp = new double[size];
			double[] yp = new double[size];
			
			for(int i=0; i<size; i++){
				Double xi = (Double)xpoints.get(i);
				Double yi = (Double)ypoints.get(i);
				xp[i] = xi.intValue();
				yp[i] = yi.intValue();
			}
		}
			
	}
	
}
