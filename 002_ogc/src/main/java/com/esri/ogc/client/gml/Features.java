/*
 * Pairs an array of FeatureMember entries with a BoundedBy box; the array is kept by reference,
 * not copied, and both stay null until set.
 */
package com.esri.ogc.client.gml;

public class Features {

	private FeatureMember[] featureMember;
	private BoundedBy boundedBy;
	
	public void setFeatureMember(FeatureMember[] featureMember){
		this.featureMember = featureMember;
	}
	
	public FeatureMember[] getFeatureMember(){
		return featureMember;
	}
	
	public void setBoundedBy(BoundedBy boundedBy){
		this.boundedBy = boundedBy;
	}
	
	public BoundedBy getBoundedBy(){
		return boundedBy;
	}
}
