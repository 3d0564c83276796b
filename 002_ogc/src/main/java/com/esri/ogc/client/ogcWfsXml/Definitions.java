/*
 * Gathers a name, a target namespace, one Types, arrays of Message, PortType and Binding, and one
 * Service into a single object that OperationSignatures wraps. Types leads to a Schema of
 * SimpleType entries, and each Binding leads to an Operation1. Arrays are stored and returned by
 * reference, so callers share them. Every field is null until set, so readers must check for null.
 */
package com.esri.ogc.client.ogcWfsXml;

import com.esri.ogc.client.ogcWmsXml.Message;
import com.esri.ogc.client.ogcWmsXml.PortType;
import com.esri.ogc.client.ogcWmsXml.Service;

public class Definitions {

   public Definitions() {
   }

   private String name;

   public void setName(String name){
      this.name = name;
   }

   public String getName(){
      return this.name;
   }

   private String targetNamespace;

   public void setTargetNamespace(String targetNamespace){
      this.targetNamespace = targetNamespace;
   }

   public String getTargetNamespace(){
      return this.targetNamespace;
   }

   private Types types;

   public void setTypes(Types types){
      this.types = types;
   }

   public Types getTypes(){
      return this.types;
   }

   /**
    * Message, PortType and Service come from the ogcWmsXml package, not from this one.
    */
   private Message[] message;

   public void setMessage(Message[] message){
      this.message = message;
   }

   public Message[] getMessage(){
      return this.message;
   }

   private PortType[] portType;

   public void setPortType(PortType[] portType){
      this.portType = portType;
   }

   public PortType[] getPortType(){
      return this.portType;
   }

   private Binding[] binding;

   public void setBinding(Binding[] binding){
      this.binding = binding;
   }

   public Binding[] getBinding(){
      return this.binding;
   }

   private Service service;

   public void setService(Service service){
      this.service = service;
   }

   public Service getService(){
      return this.service;
   }
}
