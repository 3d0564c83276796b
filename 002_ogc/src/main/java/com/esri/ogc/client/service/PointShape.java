package com.esri.ogc.client.service;

/**
 * The <code>PointShape</code> class holds the x and y coordinates of a point.
 * 
 */
public class PointShape {

    private double x;
    private double y;

    public void setX(double x) {
        this.x = x;
    }

    public void setY(double y) {
        this.y = y;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    /**
     * Both coordinates are 0.0 until set.
     */
    public PointShape() {
    }
}
