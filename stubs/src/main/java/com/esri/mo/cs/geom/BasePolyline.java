/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.cs.geom;

/** A line of one or more paths. */
public class BasePolyline implements Polyline, ClementiniGeometry
{
    private Path[] _paths;

    public BasePolyline()
    {
	this(0);
    }

    public BasePolyline(int nPaths)
    {
	_paths = new Path[nPaths];
    }

    public void setPath(Path path, int index)
    {
	_paths[index] = path;
    }

    public Path[] getPaths()
    {
	return _paths;
    }

    public Envelope getEnvelope()
    {
	return Envelope.around(_paths);
    }

    public boolean clem_disjointEnvelope(Envelope env)
    {
	Envelope e = getEnvelope();
	return e == null || e.clem_disjointEnvelope(env);
    }
}
