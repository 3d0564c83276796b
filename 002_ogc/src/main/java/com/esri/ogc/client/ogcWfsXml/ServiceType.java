/*
 * Holds three independent strings: a serviceTypeRef, a nameValue and a nameNameSpace. Iso19119
 * keeps one instance, and nothing ties the strings together or checks them.
 */
package com.esri.ogc.client.ogcWfsXml;

public class ServiceType {

   public ServiceType() {
   }

   private String serviceTypeRef;

   public void setServiceTypeRef(String serviceTypeRef){
      this.serviceTypeRef = serviceTypeRef;
   }

   public String getServiceTypeRef(){
      return this.serviceTypeRef;
   }

   private String nameValue;

   public void setNameValue(String nameValue){
      this.nameValue = nameValue;
   }

   public String getNameValue(){
      return this.nameValue;
   }

   private String nameNameSpace;

   public void setNameNameSpace(String nameNameSpace){
      this.nameNameSpace = nameNameSpace;
   }

   public String getNameNameSpace(){
      return this.nameNameSpace;
   }
}
