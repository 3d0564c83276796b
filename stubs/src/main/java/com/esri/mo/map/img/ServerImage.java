/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.img;

import com.esri.mo.cs.geom.Envelope;

import java.awt.Dimension;

/** The image asked of a server: its envelope, its size in pixels and the sublayers shown. */
public class ServerImage
{
    private Envelope _envelope;
    private Dimension _size;
    private SubLayerSnapshot _snapshot;

    public ServerImage(Envelope envelope, Dimension size, SubLayerSnapshot snapshot)
    {
	_envelope = envelope;
	_size = size;
	_snapshot = snapshot;
    }

    public Envelope getEnvelope() { return _envelope; }
    public Size getSize() { return new Size(_size); }
    public SubLayerSnapshot getSnapshot() { return _snapshot; }

    /** A size in whole pixels. */
    public static class Size
    {
	private final int _width, _height;

	Size(Dimension size)
	{
	    _width = size.width;
	    _height = size.height;
	}

	public int getWidth() { return _width; }
	public int getHeight() { return _height; }
    }
}
