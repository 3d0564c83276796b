/*
 * Presents a WFS server's layers as a workspace of datasets and coordinates retrieval events among
 * datasets that share one request key, which is also used as the event's Envelope extent.
 * processGroupEvent finds the reporting dataset's index, then gets or creates the per-key int
 * array and records that dataset's status. Events 1 and 4 go straight back to that dataset. Events
 * 2 and 3 are forwarded to every recorded dataset once the status check passes. All reads and
 * writes of the retrievals map happen inside a lock on that map.
 */
package com.esri.ogc.client;

import com.esri.mo.cs.geom.Envelope;
import com.esri.mo.data.feat.DataEvent;
import com.esri.mo.data.feat.Dataset;
import com.esri.mo.data.feat.Workspace;
import com.esri.mo.map.dpy.LayerInfo;
import com.esri.ogc.client.service.OgcCapability;

import java.util.HashMap;

class WFSWorkspaceImpl implements Workspace
{
	WFSWorkspaceImpl(WFSServer server)
	{
		this.server = server;
		capabilities = server.getCapability();
		retrievals = new HashMap();
	}
	
	/**
	 * Returns the server URL, followed by the service name in brackets when that name is
	 * non-empty.
	 */
	public String getName()
	{
		String strName = server.getServerURL();
		if (null != server.getServiceName() && server.getServiceName().length() > 0)
		{
			strName += "[" + server.getServiceName() + "]";
		}
		
		return strName;
	}
	
	public String[] getDatasetNames()
	{
		LayerInfo rgLayerInfo[] = server.getLayerInfo();
		String x[] = new String[rgLayerInfo.length];
        for(int i=0; i<rgLayerInfo.length; i++)
            x[i] = (rgLayerInfo[i].getDataset()).getName();
        
        return x;
	}
	
	public Dataset[] getDatasets()
	{
		LayerInfo rgLayerInfo[] = server.getLayerInfo();
		Dataset x[] = new Dataset[rgLayerInfo.length];
        for(int i=0; i<rgLayerInfo.length; i++)
            x[i] = rgLayerInfo[i].getDataset();
        
        return x;
	}
	
	/**
	 * The name match ignores case, the first match wins, and null is returned when no dataset
	 * matches.
	 */
	public Dataset getDataset(String strDsetName)
	{
		LayerInfo rgLayerInfo[] = server.getLayerInfo();
		Dataset d = null;
		for(int i = 0; null == d && i<rgLayerInfo.length; i++)
		{
			if ( rgLayerInfo[i].getDataset().getName().equalsIgnoreCase(strDsetName) )
				d = rgLayerInfo[i].getDataset();
		}
		
		return d;
	}
	
	void processGroupEvent(WFSFeatureClassProxyImpl dataset, int eventID, Object arg)
	{
		int iDatasetIndex = indexOfDataset(dataset);
		// A dataset that is not one of the server's layers is ignored.
		if(iDatasetIndex >= 0)
		{
			synchronized(retrievals)
			{
				int rgRetrieving[] = getRetrieving(arg);
				updateStatus(rgRetrieving, iDatasetIndex, eventID);
				switch(eventID)
				{
				default:
					break;

				case 2:
				case 3:
					if(allStatusAtLeast(rgRetrieving, eventID))
						dispatchGroupEvent(rgRetrieving, eventID, arg);
					break;

				case 1:
				case 4:
					dataset.dispatchEvent(new DataEvent(dataset, eventID));
					break;
				}
			}
		}
	}
	
	/**
	 * Uses identity comparison, so only the exact proxy object held by the server's layer info
	 * matches; returns -1 otherwise.
	 */
	private final int indexOfDataset(WFSFeatureClassProxyImpl fclass)
	{
		LayerInfo rgLayerInfo[] = server.getLayerInfo();
		int iDatasetIndex = -1;
		for(int i = 0; iDatasetIndex < 0 && i < rgLayerInfo.length; i++)
			if(rgLayerInfo[i].getDataset() == fclass)
				iDatasetIndex = i;

		return iDatasetIndex;
	}
	
	/**
	 * The array has 2 * server.size() slots, all starting at -1; the first half holds each
	 * dataset's last status by index, and the second half lists dataset indexes in the order they
	 * first reported.
	 */
	private final int[] getRetrieving(Object arg)
	{
		int rgRetrieving[] = (int[])retrievals.get(arg);
		if(rgRetrieving == null)
		{
			int iNbDatasets = server.size();
			rgRetrieving = new int[2 * iNbDatasets];
			for(int i = 0; i < rgRetrieving.length; i++)
				rgRetrieving[i] = -1;

			retrievals.put(arg, rgRetrieving);
		}
		
		return rgRetrieving;
	}
	
	/**
	 * With 3 datasets, dataset 2 reporting status 2 on a fresh array gives [-1,-1,2, 2,-1,-1]:
	 * slot 3 takes index 2, then status[2] becomes 2.
	 */
	private final void updateStatus(int rgRetrieving[], int iDatasetIndex, int status)
	{
		int iNbDatasets = rgRetrieving.length / 2;
		for(int i = iNbDatasets; i < rgRetrieving.length; i++)
		{
			if(rgRetrieving[i] < 0)
				rgRetrieving[i] = iDatasetIndex;
			if(rgRetrieving[i] == iDatasetIndex)
			{
				rgRetrieving[iDatasetIndex] = status;
				break;
			}
		}
	}
	
	private final boolean allStatusAtLeast(int rgRetrieving[], int status)
	{
		boolean isAtLeast = true;
		int iNbDatasets = rgRetrieving.length / 2;
		// The scan runs over status slots from index 0 and stops at the first slot that is still
		// -1.
		for(int i = 0; isAtLeast && i < iNbDatasets && rgRetrieving[i] >= 0; i++)
			if(rgRetrieving[i] < status)
				isAtLeast = false;

		return isAtLeast;
	}
	
	private final void dispatchGroupEvent(int rgRetrieving[], int status, Object arg)
	{
		Envelope extent = (Envelope) arg;
		WFSFeatureClassProxyImpl dataset = null;
		for(int i = rgRetrieving.length / 2; i < rgRetrieving.length; i++)
		{
			if(rgRetrieving[i] < 0)
				break;
			int iDatasetIndex = rgRetrieving[i];
			dataset = (WFSFeatureClassProxyImpl) server.getLayerInfo(iDatasetIndex).getDataset();
			dataset.dispatchEvent(new DataEvent(dataset, status, extent));
		}

		// After status 2, an extra event 5 goes to the last dataset dispatched. Status 3 drops the
		// key, so a later retrieval with the same key starts from a fresh array.
		switch(status)
		{
		default:
			break;

		case 2:
			if(null != dataset)
				dataset.dispatchEvent(new DataEvent(dataset, 5, extent));
			break;

		case 3:
			retrievals.remove(arg);
			break;
		}
	}
	
	private WFSServer server;
	private OgcCapability capabilities;
	private HashMap retrievals;
}
