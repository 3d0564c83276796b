/*
 * Mutable pair of double coordinates; x and y are zero until set.
 */
package com.esri.ogc.client.gml;

public class Coord {

	private double x, y;

	public void setX(double x){
		this.x = x;
	}
	
	public double getX(){
		return x;
	}
	
	public void setY(double y){
		this.y = y;
	}
	
	public double getY(){
		return y;
	}
}
