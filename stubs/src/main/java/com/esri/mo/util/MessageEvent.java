/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.util;

import java.util.EventObject;

/** A logged exception or message. */
public class MessageEvent extends EventObject
{
    private Exception _exception;
    private String _message;

    public MessageEvent(Object source, Exception exception, String message)
    {
	super(source);
	_exception = exception;
	_message = message;
    }

    public Exception getException() { return _exception; }
    public String getMessage() { return _message; }
}
