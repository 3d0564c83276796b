/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.omc;

import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.data.feat.Cursor;
import com.esri.mo.data.feat.FeatureClass;
import com.esri.mo.data.feat.Identifiable;
import com.esri.mo.data.feat.SelectionSet;

/** A feature class whose features are fetched from a server into the TileCache. */
public interface RemoteFeatureClass extends FeatureClass
{
    /** Asks for the features of the envelope, seen at the scale in a view of width by height. */
    void fetch(Envelope envelope, double scale, int width, int height);
    Identifiable getData(Comparable id);
    Cursor getSelectedData(SelectionSet set);
    /** The features of the query, from the server. */
    Cursor retrieve(RemoteQuery query);
    double getScaleBase();
    double getScaleFactor();
    String getIdentifier();
    void setGeneralizing(boolean b);
    boolean isGeneralizing();
}
