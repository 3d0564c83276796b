package com.esri.ogc.client;

import com.esri.mo.cs.geom.ClementiniGeometry;
import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.cs.geom.FeatureGeometry;
import com.esri.mo.cs.geom.Geometry;
import com.esri.mo.data.feat.BaseCursor;
import com.esri.mo.data.feat.BaseFeature;
import com.esri.mo.data.feat.BaseFields;
import com.esri.mo.data.feat.Cursor;
import com.esri.mo.data.feat.DataSelectionSet;
import com.esri.mo.data.feat.Identifiable;
import com.esri.mo.data.feat.QueryFilter;
import com.esri.mo.data.feat.SelectionSet;
import com.esri.mo.data.feat.SpatialFilter;
import com.esri.mo.data.omc.RemoteFeatureClass;
import com.esri.mo.data.omc.RemoteQuery;
import com.esri.mo.data.omc.ScaleDataID;
import com.esri.mo.data.omc.TileCache;
import com.esri.mo.map.img.BaseFeatureClassProxy;
import com.esri.mo.util.EmptyCursor;
import com.esri.mo.util.MessageCentre;
import com.esri.ogc.client.gml.Features;
import com.esri.ogc.client.service.WFSFeature_new;
import com.esri.ogc.client.service.WFSServiceProxy;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Vector;

/**
 * <P>The WFSFeatureClassProxyImpl class has methods to fetch features data from WFS server.</P>
 *
 */
class WFSFeatureClassProxyImpl extends BaseFeatureClassProxy
                               implements RemoteFeatureClass
{
  private WFSServer server;
  private WFSServiceProxy serviceProxy;
  private WFSWorkspaceImpl workspace;
  private String shapeFieldName;
  private BaseFields fields;
  private double scaleBase;
  private static final double SCALE_FACTOR = 40.0;
  /**
   * One ten-millionth. The scale base is the shorter positive side of the extent times this, e.g.
   * width 360 and height 180 give 180 x 0.0000001 = 0.000018.
   */
  private static final double TOLERANCE_FACTOR = (( double ) 1 ) / 10000000;
  private boolean generalizing = true;
  /**
   * Shared by every cursor this proxy creates, so feature numbers keep rising across queries
   * instead of restarting at zero.
   */
  private Counter idCounter = new Counter();
  private int featureType;

  /**
   * Constructs a new instance of this class for the specified feature type
   * name, shape field, feature type, fields and extent, served by the given
   * WFS server.
   * @param name the name of the feature type.
   * @param shapeFieldName the name of the shape field.
   * @param featureType the feature type of this feature class.
   * @param fields the fields of this feature class.
   * @param extent the extent of this feature class.
   * @param inServer the WFS server providing the data.
   */
  WFSFeatureClassProxyImpl(String name, String shapeFieldName, int featureType, BaseFields fields, Envelope extent, WFSServer inServer)
  {
    super(name, featureType);
    this.featureType = featureType;
    Envelope cpExtent = extent.getEnvelope();
    // feature type 0: grow the extent slightly
    if(featureType == 0)
      cpExtent.grow(1.05);
    super.setExtent(cpExtent);
    server = inServer;
    serviceProxy = server.getWFSServiceProxy2();
    workspace = ( WFSWorkspaceImpl ) inServer.getWorkspace();
    this.shapeFieldName = shapeFieldName;
    this.fields = fields;

    // Uses the extent as passed, not the grown copy, even when feature type 0 grew the stored
    // extent.
    scaleBase = computeScaleBase(extent );
    super.setProcessDataEvent( true );
  }

  //
  // RemoteFeatureClass interface methods ==============================
  //

  /**
   * {@inheritDoc RemoteFeatureClass};
   */
  public void fetch(Envelope envelope, double scale, int width,int height )
                                 
  {
    try
    {
      // The visited check uses the requested envelope unchanged; only the envelope obtained below
      // is grown.
      Envelope cpEnvelope = envelope;

      int coverage = TileCache.get().isVisited( this, scale, cpEnvelope );

      /**
       * Unless the tile cache reports the area as already visited (status 2),
       * register a fetch for a grown area clipped to this feature class's extent.
       */
      if ( coverage != 2 )
      {
        cpEnvelope = envelope.getEnvelope();
        // Adds a margin around the requested area, then clips it to this class's extent. The
        // original envelope is still passed along as the requested area.
        cpEnvelope.grow( FETCH_GROW );
        cpEnvelope = getExtent().calcIntersection(  cpEnvelope);

        /**
         * Register FetchRequest with tile cache
         */
        TileCache.get().fetch( this, scale, cpEnvelope, envelope );
      }
    }
    catch ( Exception qex )
    {
      // Errors are logged and not rethrown, so fetch always returns normally.
      dispatchError( qex );
    }
  }

  /**
   * {@inheritDoc RemoteFeatureClass};
   */
  public Cursor search( QueryFilter query )
  {
    if ( query == null )
    {
      throw new IllegalArgumentException();
    }
    Cursor result = null;
    try
    {
      // Tile cache failures never reach the caller; the base class search answers instead.
      result = TileCache.get().search( this, query );
    }
    catch ( Exception qex )
    {
      dispatchError( qex );
      /**
       * Call the parent class method so there is a dataset representation.
       */
      result = super.search( query );
    }
    return result;
  }

  /**
   * {@inheritDoc RemoteFeatureClass};
   */
  public Identifiable getData( Comparable oid )
  {
    // Data already held by the base class wins. The tile cache is asked only on a miss, and then
    // oid must be a ScaleDataID or the failed cast is logged and null is returned.
    Object data = super.getData( oid );
    if ( data == null )
    {
      try
      {
        ScaleDataID dataId = ( ScaleDataID ) oid;
        data = TileCache.get().getData( this, dataId );
      }
      catch ( Exception qex )
      {
        dispatchError( qex );
      }
    }
    return ( Identifiable ) data;
  }

  /**
   * {@inheritDoc RemoteFeatureClass};
   */
  public Cursor getSelectedData( SelectionSet sset )
  {
    if ( sset == null )
    {
      throw new IllegalArgumentException();
    }
    Cursor result = null;
    /**
     * A DataSelectionSet already holds its data, so return it directly;
     * any other selection set is resolved through the tile cache.
    */
    if ( sset instanceof DataSelectionSet )
    {
      DataSelectionSet datasset = ( DataSelectionSet ) sset;
      result = datasset.getAllData();
    }
    else
    {
      try
      {
        // On failure the error is logged and null is returned.
        result = TileCache.get().getSelectedData( this, sset );
      }
      catch ( Exception qex )
      {
        dispatchError( qex );
      }
    }
    return result;
  }

  /**
   * {@inheritDoc RemoteFeatureClass};
   */
  public Cursor retrieve( final RemoteQuery remoteQuery )
  {
    if ( remoteQuery == null || remoteQuery.getQueryFilter() == null )
    {
      throw new IllegalArgumentException();
    }
    QueryFilter query = remoteQuery.getQueryFilter();
    //
    // Verify that the envelope of the query intersects this coverage.
    // We do not attempt to cancel the query in this case.
    //
    Envelope querySectorEnvelope = null;
    boolean okToRetrieve = true;
    // Only spatial filters are checked against the extent. For any other filter
    // querySectorEnvelope stays null and the request always goes ahead.
    if ( query instanceof SpatialFilter )
    {
      SpatialFilter filter = ( SpatialFilter ) query;
      Envelope cextent = getExtent();
      FeatureGeometry queryGeometry = filter.getGeometry();
      querySectorEnvelope = (( Geometry ) queryGeometry ).getEnvelope();
      // A query geometry disjoint from the class extent skips the server request and returns an
      // empty cursor.
      okToRetrieve = !((( ClementiniGeometry ) queryGeometry).clem_disjointEnvelope(cextent));
    }

    Cursor cursor = new EmptyCursor();
    if ( okToRetrieve )
    {
      /**
       * Now create the cursor over the features returned by the WFS server
       * for the query envelope.
       */
      notifyGroupEvent( 1, remoteQuery );
      try
      {
	  //get wfs server feature type name
    	  String wfsName = server.getServerURL()+":"+server.getServiceName()+":"+this.getName();

        cursor = new CursorImpl( wfsName, this.getName(), fields, serviceProxy, remoteQuery, this.shapeFieldName, remoteQuery.getScale(), querySectorEnvelope, idCounter);
      }
      catch ( Exception exception)
      {
        remoteQuery.cancel();
        if ( exception instanceof NullPointerException )
          notifyGroupEvent( 4, remoteQuery );
        else
          dispatchError( exception );

        notifyGroupEvent( 3, remoteQuery );
      }
    } //end if
    return cursor;
  } //end retrieve()

  /**
   * {@inheritDoc RemoteFeatureClass};
   */
  public double getScaleBase()
  {
    return scaleBase;
  }

  /**
   * {@inheritDoc RemoteFeatureClass};
   */
  public double getScaleFactor()
  {
    return SCALE_FACTOR;
  }

  /**
   * {@inheritDoc RemoteFeatureClass};
   */
  public String getIdentifier()
  {
    return getName();
  }

  /**
   * {@inheritDoc RemoteFeatureClass};
   */
  public void setGeneralizing( boolean b )
  {
    generalizing = b;
  }

  /**
   * {@inheritDoc RemoteFeatureClass};
   */
  public boolean isGeneralizing()
  {
    return generalizing;
  }

  //
  // Helper methods =======================================================
  //
  /**
   * Sets the fields of this feature class.
   * @param fields
   */
  protected void setFields( final BaseFields fields )
  {
    super.setFields( fields );
  }

  private final double computeScaleBase( Envelope envelope )
  {
    double scaleBase = envelope.getWidth();
    double height = envelope.getHeight();
    // The height replaces the width only when it is shorter and positive; a zero or negative
    // height falls back to the width.
    if ( height < scaleBase && height > 0 )
    {
      scaleBase = height;
    }
    return ( scaleBase * TOLERANCE_FACTOR );
  }

  //
  // Private support class ================================================
  //
  /**
   * Requests features from the WFS server and exposes the result as a Cursor.
   */
  private final class CursorImpl extends BaseCursor
  {
    private Envelope queryEnvelope;
    private RemoteQuery remoteQuery;
    private InputStream inputStream;
    private WFSServiceProxy wfsServiceProxy;
    private double scale;

    private String wfsName;

    private Enumeration features;

    /**
     * Builds an intersects filter for the query envelope, requests the
     * feature stream from the WFS server and parses it into features.
     */
    CursorImpl(String wfsName, String wfsFeatureTypeName, BaseFields fields, WFSServiceProxy wfsServiceProxy, RemoteQuery remoteQuery, String wfsShapeFieldName, double scale, Envelope queryEnvelope,Counter idCounter ) throws IOException
    {
      this.remoteQuery = remoteQuery;
      this.wfsServiceProxy = wfsServiceProxy;

      this.wfsName = wfsName;
      this.scale = scale;

      // strip any qualifying prefix from the shape field name
      int i= wfsShapeFieldName.indexOf('.');
      // Only the text after the first dot is kept, e.g. a.b becomes b and a.b.c becomes b.c.
      if( i>= 0)
      	wfsShapeFieldName = wfsShapeFieldName.substring(i+1);

      // The box is written as minX,minY maxX,maxY and always labelled EPSG:4326. A query without
      // an envelope (not a spatial filter) asks for every feature.
      String wfsFilter = queryEnvelope == null ? "" : "<ogc:Filter>"+
                         "<ogc:Intersects><ogc:PropertyName>"+wfsShapeFieldName+"</ogc:PropertyName>"+
		                      "<gml:Box srsName=\"EPSG:4326\"><gml:coordinates>"+
		                      queryEnvelope.getMinX()+","+queryEnvelope.getMinY()+" "+queryEnvelope.getMaxX() + ","+queryEnvelope.getMaxY()+
		                      "</gml:coordinates></gml:Box></ogc:Intersects></ogc:Filter>";

      System.out.println( "wfsFilter = " + wfsFilter );

      inputStream = wfsServiceProxy.getFeatureStream(-1, wfsFeatureTypeName,  wfsFilter, fields);

      WFSFeature_new wfsFeature = new WFSFeature_new( inputStream, fields, wfsFeatureTypeName, featureType );

      // The whole response is parsed into memory before the cursor yields its first feature.
      Features featuresObject = wfsFeature.unMarshalling();
      wfsFeature.generateWFSFeatures( featuresObject );

      Vector v = wfsFeature.getWFSFeatures();
      features = v.elements();

      // peek runs before queryEnvelope is set, so completeQuery does nothing during construction
      // and status 2 can only come from a later peek or dispose.
      peek();
      this.queryEnvelope = queryEnvelope;
    } //end constructor


    /**
     * Moves the next parsed feature into the parent class slot, or clears
     * it when no features remain.
     */
    protected void peek()
    {
      super._next = null;
      try
      {
        if (features.hasMoreElements() )
        {
          // Create next feature and assign to parent class slot.
          // Assign ScaleDataID to feature so it caches correctly.
          BaseFeature feature = (BaseFeature)features.nextElement();
          // Takes the current counter value and then increments it, so each feature gets a
          // distinct number for the same name and scale.
          feature.setDataID (new ScaleDataID(wfsName,idCounter.intValue() ,scale));
          idCounter.increment();
          super._next = feature;
        }
        else
          super._next = null;



      }
      catch ( NullPointerException npe )
      {
        //user cancelled query
        if ( remoteQuery != null )
          remoteQuery.cancel();
      }
      catch ( Exception e )
      {
        dispatchError( e );
      }
      // Called after every peek but reports status 2 at most once, because it clears
      // queryEnvelope.
      completeQuery();
    }


    private void completeQuery()
    {
      if ( queryEnvelope != null && remoteQuery != null )
      {
        notifyGroupEvent( 2, remoteQuery );
        queryEnvelope = null;
      }
    }

    public final void dispose()
    {
      // Disposing with a feature still pending reports completion first. Status 3 follows only
      // while the stream reference is still held, and clearing it keeps a second dispose silent.
      if ( super._next != null )
      {
        completeQuery();
      }
      if ( inputStream != null )
      {
        if ( remoteQuery != null )
          notifyGroupEvent( 3, remoteQuery );

        inputStream = null;
      }
    }
  } //end private CursorImpl

  /**
   * Helper method to involve the workspace in processing GroupEvent data.
   */
  private final void notifyGroupEvent( int newStatus, RemoteQuery remoteQuery )
  {
    // With no workspace the event is dropped. When there is one, remoteQuery must be non-null.
    if ( workspace != null )
    {
      workspace.processGroupEvent( this, newStatus, remoteQuery.getUserObject());
    }
  }

  final void dispatchError( Exception exception )
  {
    MessageCentre.get().log( this, exception );
  }

  /**
   * A very simple counter, used to number the features
   * produced by the cursor.
   */
  private final class Counter
  {
    private int value;

    public Counter()
    {
      value = 0;
    }

    public Counter( int value )
    {
      this.value = value;
    }

    public void increment()
    {
      value++;
    }

    public void increment( int i )
    {
      value = value + i;
    }

    public void decrement()
    {
      value--;
    }
    public void decrement( int i )
    {
      value = value - i;
    }

    public void reset()
    {
      value = 0;
    }

    public void reset( int value )
    {
      this.value = value;
    }

    public int getValue()
    {
      return value;
    }

    public int intValue()
    {
      return value;
    }
  }


  /**
   * Growth factor for fetch envelopes, applied before clipping to the extent.
   */
  private static final double FETCH_GROW = 1.5;

} //end class WFSFeatureClassProxyImpl
