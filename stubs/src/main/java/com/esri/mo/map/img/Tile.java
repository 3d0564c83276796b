/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.map.img;

/** A piece of the map to be drawn from one server image. */
public class Tile
{
    private ServerImage _image;

    public Tile(ServerImage image)
    {
	_image = image;
    }

    public ServerImage getProposedImage()
    {
	return _image;
    }
}
