package com.esri.ogc.client.ogcWmsXml;

import com.esri.ogc.client.service.OgcCapability;

/**
 * Holds the parsed parts of a WMS capabilities document. Every field stays null until its setter
 * runs, and getters return the stored reference unchanged.
 */
public class OgcWmsCapabilities_intergraph extends OgcCapability {

	private String version;	
	private String updateSequence;	
	private ServiceMetadata_intergraph serviceMetadata;	
	private OperationSignatures operationSignatures;	
	private ContentMetadata contentMetadata;	


	public OgcWmsCapabilities_intergraph() {
		super();
	}

	/**
	 * Sets only the version. The update sequence and the three metadata parts stay null until set.
	 */
	public OgcWmsCapabilities_intergraph(String ver) {
		version = ver;
	}	

	public void setVersion(String version) {
		this.version = version;
	}


	public void setUpdateSequence(String updateSequence) {
		this.updateSequence = updateSequence;
	}


	public void setServiceMetadata(ServiceMetadata_intergraph serviceMetadata) {
		this.serviceMetadata = serviceMetadata;
	}

	
	public void setOperationSignatures(OperationSignatures operationSignatures) {
		this.operationSignatures = operationSignatures;
	}

	
	public void setContentMetadata(ContentMetadata contentMetadata) {
		this.contentMetadata = contentMetadata;
	}

	/**
	 * Returns the version of the WMS that is being used.
	 * @return String value of the version
	 */
	public String getVersion() {
		return version;
	}
	
	/**
	 * Returns the update sequence of the WMS Server.
	 * The Update Sequence is a "monotone sequence number" reflecting current state of the capabilities XML Document.
	 * 
	 * @return String value of updateSequence
	 */
	public String getUpdateSequence() {
		return updateSequence;
	}

	public ServiceMetadata_intergraph getServiceMetadata() {
		return serviceMetadata;
	}

	public OperationSignatures getOperationSignatures() {
		return operationSignatures;
	}

	public ContentMetadata getContentMetadata() {
		return contentMetadata;
	}

	
}
