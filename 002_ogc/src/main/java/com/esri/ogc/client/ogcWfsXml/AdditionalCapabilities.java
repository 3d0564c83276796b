/*
 * Holds one Filter_Capabilities from the wfsXml package, which OgcWfsCapabilities reaches through
 * getAdditionalCapabilities; the field is null until set.
 */
package com.esri.ogc.client.ogcWfsXml;

import com.esri.ogc.client.wfsXml.Filter_Capabilities;

public class AdditionalCapabilities {

   public AdditionalCapabilities() {
   }

    private Filter_Capabilities filterCapabilities;

   public void setFilter_Capabilities(Filter_Capabilities filterCapabilities){
      this.filterCapabilities = filterCapabilities;
   }

   public Filter_Capabilities getFilter_Capabilities(){
      return this.filterCapabilities;
   }
}
