/*
 * Keeps track, for one object, of which field mappings have been started, with an iterator and a
 * running count for each. Marshalling code can use this to carry on through a multi-valued field.
 * Slots are addressed by index: addField returns the index, getFieldIndex finds it again, and
 * getIterator, getCount and incrementCount take it. reset rebinds the accessor to another object
 * so it can be reused.
 */
package com.esri.axl.marshal;

import com.esri.axl.mapping.FieldMapping;

import java.util.Iterator;

public class FieldAccessor
{
  public  FieldAccessor  (Object object)
  {
    _object = object;
    _maxCount    = 8;
    _fields      = new FieldMapping[_maxCount];
    _counts      = new int         [_maxCount];
    _iterators   = new Iterator    [_maxCount];
    _count       = 0;
  }

  /**
   * Only the slots in use are cleared, because slots past _count are never written.
   */
  public  void    reset           (Object object)
  {
    for(int i = 0; i < _count; i++) {
      _fields[i]	    = null;
      _counts[i]	    = 0;
      _iterators[i]	    = null;
    }
    _count    = 0;
    _object   = object;
  }

  public  Object  getObject       ()
  {
    return _object;
  }

  /**
   * Compares by identity, not equals, and returns the first match or -1. If the same mapping is
   * added twice, this method never finds the later slot.
   */
  public  int     getFieldIndex   (FieldMapping fm)
  {
    for(int i = 0; i < _count; i++)
      if (fm == _fields[i])
	return i;
    return  -1;
  }

  public  Iterator  getIterator   (int fieldIndex)
  {
    return _iterators[fieldIndex];
  }

  public  int       getCount      (int fieldIndex)
  {
    return _counts[fieldIndex];
  }

  public  int       addField      (FieldMapping fm, Iterator iterator)
  {
    int  fieldIndex = addField(fm);
    _counts[   fieldIndex]    = 0;
    _iterators[fieldIndex]    = iterator;
    return fieldIndex;
  }

  public  int       incrementCount  (int fieldIndex)
  {
    _counts[fieldIndex]++;
    return _counts[fieldIndex];
  }

  /**
   * Append a field, doubling the backing arrays when full.
   */
  private  int      addField      (FieldMapping fm)
  {
    // Example: the ninth field finds _count == _maxCount == 8, so all three arrays grow to 16 and
    // the eight existing entries are copied across.
    if (_count == _maxCount) {
      _maxCount *= 2;
      FieldMapping[] fields       = new FieldMapping[_maxCount];
      int[]          counts       = new int         [_maxCount];
      Iterator[]     iterators    = new Iterator    [_maxCount];
      for(int i = 0; i < _count; i++) {
	fields[i]       = _fields[i];
	counts[i]       = _counts[i];
	iterators[i]	= _iterators[i];
      }
      _fields     = fields;
      _counts     = counts;
      _iterators  = iterators;
    }
    _fields[_count] = fm;
    return _count++;
  }

  private  Object        _object;
  private  FieldMapping[]  _fields;
  private  int[]         _counts;
  private  Iterator[]    _iterators;
  private  int           _count;
  private  int           _maxCount;
}
