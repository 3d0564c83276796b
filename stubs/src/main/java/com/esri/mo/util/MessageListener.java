/*
 * Stand-in for the mapping toolkit com.esri.mo.*, which cannot be had: only the members the
 * project calls, written from how it uses them. See the README.
 */
package com.esri.mo.util;

import java.util.EventListener;

/** Told of the messages and exceptions logged with the MessageCentre. */
public interface MessageListener extends EventListener
{
    void exception(MessageEvent event);
    void message(MessageEvent event);
}
