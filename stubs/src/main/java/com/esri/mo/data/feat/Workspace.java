/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.data.feat;

public interface Workspace
{
    String getName();
    String[] getDatasetNames();
    Dataset[] getDatasets();
    Dataset getDataset(String name);
}
