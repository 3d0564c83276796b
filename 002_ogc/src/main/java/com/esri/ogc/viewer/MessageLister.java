/*
 * Prints every exception and message it receives through the MessageListener callbacks to standard
 * error, each with a "MessageCentre:" prefix.
 */
package com.esri.ogc.viewer;

import com.esri.mo.util.MessageEvent;
import com.esri.mo.util.MessageListener;

final class MessageLister implements MessageListener{
    public void exception(MessageEvent me){
        System.err.println("MessageCentre: exception=" + (me.getException()).toString() );
    }

    public void message(MessageEvent me){
        System.err.println("MessageCentre: message=" + me.getMessage() );
    }
}
