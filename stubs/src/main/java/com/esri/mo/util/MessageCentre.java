/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.util;

import java.util.ArrayList;

/** Hands logged exceptions and messages to its listeners; without any, prints them. */
public class MessageCentre
{
    private static MessageCentre _centre = new MessageCentre();
    private ArrayList _listeners = new ArrayList();

    public static MessageCentre get()
    {
	return _centre;
    }

    public synchronized void addMessageListener(MessageListener l)
    {
	_listeners.add(l);
    }

    public void log(Object source, Exception e)
    {
	Object[] listeners = listeners();
	if (listeners.length == 0)
	    e.printStackTrace();
	for (int i = 0; i < listeners.length; i++)
	    ((MessageListener)listeners[i]).exception(new MessageEvent(source, e, e.getMessage()));
    }

    public void log(Object source, String message)
    {
	Object[] listeners = listeners();
	if (listeners.length == 0)
	    System.err.println(message);
	for (int i = 0; i < listeners.length; i++)
	    ((MessageListener)listeners[i]).message(new MessageEvent(source, null, message));
    }

    private synchronized Object[] listeners()
    {
	return _listeners.toArray();
    }
}
