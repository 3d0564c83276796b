/*
 * Defines the model group kinds, namely sequence, all, choice and element, each with a short code
 * returned by getType and the tag name used for it in the mapping file.
 */
package com.esri.axl.mapping;

public interface ModelGroup
  extends Particle
{
  /*
    Model group types.
  */
  public static short SEQUENCE = 0;
  public static short ALL      = 1;
  public static short CHOICE   = 2;
	public static short ELEMENT  = 3;

  public short
	getType();

  public Particle[]
  getParticles();

  public static String SEQUENCE_TAG = new String("sequence");
  public static String ALL_TAG      = new String("all");
  public static String CHOICE_TAG   = new String("choice");
	public static String ELEMENT_TAG  = new String("element");
};
