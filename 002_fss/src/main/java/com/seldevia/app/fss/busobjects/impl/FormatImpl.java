/*
 * Holds a file format's DOS extension, Mac type and creator codes and MIME type on top of the
 * inherited named-object data. It writes them out as text and as an XML element. toXmlElement
 * starts from the element the base class builds and adds one attribute per field. compareTo orders
 * formats by their description.
 */
package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IFormat;

import java.io.Serializable;

import org.w3c.dom.Element;

/**
 * This class represents a file format object
 * @see IFormat
 */
public class FormatImpl extends NamedObjectImpl
    implements IFormat, Comparable, Serializable
{
    private String myDosExtension;
    private String myMacType;
    private String myMacCreator;
    private String myMimeType;

    public FormatImpl ()
    {
        super( "Format" );
    }
    
    public String getDosExtension()
    {
    	return myDosExtension;
    }

    public void setDosExtension( String dosExtension )
    {
    	myDosExtension = dosExtension;
    }

    public String getMacType()
    {
    	return myMacType;
    }

    public void setMacType( String macType )
    {
    	myMacType = macType;
    }

    public String getMacCreator()
    {
    	return myMacCreator;
    }

    public void setMacCreator( String macCreator )
    {
    	myMacCreator = macCreator;
    }

    public String getMimeType()
    {
    	return myMimeType;
    }

    public void setMimeType( String mimeType )
    {
    	myMimeType = mimeType;
    }

    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        // StringBuffer.append writes any unset field as the text "null".
        buf.append( super.toString() );
        buf.append( " " );

        buf.append( "DOS Extension :" );
        buf.append( getDosExtension() );
        buf.append( " " );
        buf.append( "Mac Info :" );
        // Mac info is printed creator first, then type, split by a slash.
        buf.append( getMacCreator() );
        buf.append( "/" );
        buf.append( getMacType() );
        buf.append( " " );
        buf.append( "Mime Type :" );
        buf.append( getMimeType() );
        buf.append( " " );

        return buf.toString();
    }

    
    /**
	 * Returns the xml element representing this object.
	 * @return Element An Xml object representing this object.
	 */
	public Element toXmlElement()
	{
    	Element theXmlElement = null;
    	try
    	{
        	// If the base call throws, the catch logs it and null is returned. If a later
        	// attribute call throws, the element is returned with only the attributes added before
        	// the failure.
        	theXmlElement = super.toXmlElement();
    	    
    	    addXmlAttribute( theXmlElement,"dos_extension", getDosExtension() );
    	    addXmlAttribute( theXmlElement,"mac_type", getMacType() );
    	    addXmlAttribute( theXmlElement,"mac_creator", getMacCreator() );
    	    addXmlAttribute( theXmlElement,"mime_type", getMimeType() );
    	}
    	catch( Exception theError )
    	{
        	Log.logError(this,theError);
    	}

    	return theXmlElement;
	}

    public int compareTo (Object theObject)
    {
        // Any argument that is not a FormatImpl makes this cast throw ClassCastException.
        FormatImpl theFormat = (FormatImpl) theObject;
        // The order comes from the description, not the name, using case-sensitive
        // String.compareTo.
        return getDescription().compareTo( theFormat.getDescription() );
    }
    

}
