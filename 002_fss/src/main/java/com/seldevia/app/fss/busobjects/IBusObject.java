package com.seldevia.app.fss.busobjects;

import org.w3c.dom.Element;

/**
 * This interface is currently used as a marker interface to indicate
 * that a data object is transferable between the fscs and fss client/server.
 * Its really an XMLization marker.
 */
public interface IBusObject {

    /**
     * Every bus object must provide both a DOM element and its string form.
     */
    Element toXmlElement();

    String toXmlString();

}
