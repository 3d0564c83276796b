/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.cs.geom;

/** An area of one or more rings. */
public class BasePolygon implements Polygon, ClementiniGeometry
{
    private Ring[] _rings;

    public BasePolygon()
    {
	_rings = new Ring[0];
    }

    public BasePolygon(Ring ring)
    {
	_rings = new Ring[] { ring };
    }

    public BasePolygon(Ring[] rings)
    {
	_rings = rings;
    }

    public Ring getRing(int index)
    {
	return _rings[index];
    }

    public Ring[] getRings()
    {
	return _rings;
    }

    /** Sets the ring at the index, growing the list as needed. */
    public void setExteriorRing(Ring ring, int index)
    {
	if (index >= _rings.length) {
	    Ring[] rings = new Ring[index + 1];
	    System.arraycopy(_rings, 0, rings, 0, _rings.length);
	    _rings = rings;
	}
	_rings[index] = ring;
    }

    public Envelope getEnvelope()
    {
	return Envelope.around(_rings);
    }

    public boolean clem_disjointEnvelope(Envelope env)
    {
	Envelope e = getEnvelope();
	return e == null || e.clem_disjointEnvelope(env);
    }
}
