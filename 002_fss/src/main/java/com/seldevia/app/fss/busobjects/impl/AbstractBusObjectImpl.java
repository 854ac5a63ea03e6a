package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IBusObject;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * This is the base implementation for a java.lang.Object used to represent either a
 * Documentum object or something else in the business model.
 * 
 */
abstract public class AbstractBusObjectImpl implements IBusObject
{
    private String myXmlElementName;
    /**
     * One document is shared by every business object, so elements made by different objects can
     * be appended to each other without importing them. It is created on first use.
     */
    private static Document ourXmlDocument;
    
    protected AbstractBusObjectImpl(String theXmlElementName)
    {
        myXmlElementName = theXmlElementName;
    }
    
    protected void setXmlElementName(String theXmlElementName)
    {
        myXmlElementName = theXmlElementName;
    }
    
    protected static synchronized Document getXmlDocument() throws ParserConfigurationException
    {
        if (ourXmlDocument == null)
        {
            DocumentBuilderFactory theDocBuilderFactory = DocumentBuilderFactory.newInstance();
            ourXmlDocument = theDocBuilderFactory.newDocumentBuilder().newDocument();
        }
        return ourXmlDocument;
    }
    
    /**
     * Output is UTF-8 with no XML declaration, indented 4 spaces per level. Only
     * TransformerException is caught here. In that case the error is logged and whatever was
     * written so far, possibly an empty string, is returned.
     */
    public String toXmlString()
    {
        StringWriter theStringWriter = new StringWriter();
        try
        {
            TransformerFactory theTransformerFactory = TransformerFactory.newInstance();
            Transformer theTransformer = theTransformerFactory.newTransformer();
            theTransformer.setOutputProperty(OutputKeys.METHOD, "xml");
            theTransformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            theTransformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            theTransformer.setOutputProperty(OutputKeys.INDENT, "yes");
            theTransformer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            
            Element theElement = toXmlElement();
            
            DOMSource theSource = new DOMSource(theElement);
            
            theTransformer.transform(theSource, new StreamResult(theStringWriter));
        }
        catch (TransformerException theError)
        {
            Log.logError(this, theError);
        }
        return theStringWriter.toString();
    }
    
    /**
     * Subclasses call this first and add to the element it returns. If document creation fails,
     * the result is null.
     */
    public Element toXmlElement()
    {
        Element theXmlElement = null;
        try
        {
            theXmlElement = getXmlDocument().createElement(myXmlElementName);
        }
        catch (Exception theError)
        {
            Log.logError(this, theError);
        }
        return theXmlElement;
    }
    
    /**
     * A null value leaves out the attribute, so readers should treat a missing attribute as null.
     */
    protected void addXmlAttribute(Element theXmlElement, String theAttributeName, String theAttributeValue)
    {
        if (theAttributeValue != null)
            theXmlElement.setAttribute(theAttributeName, theAttributeValue);
    }
    
    /**
     * A null child is skipped rather than appended.
     */
    protected void addXmlElement(Element theXmlElement, IBusObject theBusObj)
    {
        if (theBusObj != null)
            theXmlElement.appendChild(theBusObj.toXmlElement());
    }
}
