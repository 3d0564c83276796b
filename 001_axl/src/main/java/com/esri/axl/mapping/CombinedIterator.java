/*
 * Chains two or three iterators into one, giving every item of the first before any of the second,
 * and so on. _current only moves forward, so an exhausted iterator is never asked again, and
 * remove is not supported.
 */
package com.esri.axl.mapping;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Walks several iterators one after another, so base class fields come before the class's own.
 */
class CombinedIterator implements Iterator
{
	private Iterator[] _iterators;
	private int _current;

	CombinedIterator(Iterator first, Iterator second)
	{
		_iterators = new Iterator[] { first, second };
	}

	CombinedIterator(Iterator first, Iterator second, Iterator third)
	{
		_iterators = new Iterator[] { first, second, third };
	}

	public boolean hasNext()
	{
		// Skips empty iterators, so three empty ones give false at once.
		while (_current < _iterators.length)
		{
			if (_iterators[_current].hasNext()) return true;
			_current++;
		}
		return false;
	}

	public Object next()
	{
		if (!hasNext()) throw new NoSuchElementException();
		return _iterators[_current].next();
	}

	public void remove()
	{
		throw new UnsupportedOperationException();
	}
}
