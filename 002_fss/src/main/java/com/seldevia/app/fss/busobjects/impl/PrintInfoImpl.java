package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IPrintInfo;

import org.w3c.dom.Element;

/**
 * Concrete Implementation of Interface IPrintInfo.
 * @see IPrintInfo
 */
public class PrintInfoImpl extends AbstractBusObjectImpl
	implements IPrintInfo
{
	/** Instance variables */
	private String myDocumentName;
	private boolean myDoPrint;
	private String myPrintResolution;

	/**
	 * The constructor, defaults printing to false.
	 */
	public PrintInfoImpl()
	{
		// Defaults to no printing, with an empty document name and an empty resolution.
		this( "", false, "" );
	}

	/**
	 * The constructor, sets all values.
	 */
	public PrintInfoImpl( String theDocumentName, boolean theDoPrint, String theResolution )
	{
		super( "PrintInfo" );
		myDocumentName = theDocumentName;
		myDoPrint = theDoPrint;
		// The resolution is kept as a string and is not parsed or range-checked here.
		myPrintResolution = theResolution;
	}

	/**
	 * @return the myDocumentName
	 */
	public String getDocumentName( ) {
		return myDocumentName;
	}

	/**
	 * @param theDocumentName the documentName to set
	 */
	public void setDocumentName( String theDocumentName ) {
		myDocumentName = theDocumentName;
	}

	/**
	 * @return the myDoPrint
	 */
	public boolean isDoPrint( ) {
		return myDoPrint;
	}

	/**
	 * @param theDoPrint the doPrint to set
	 */
	public void setDoPrint( boolean theDoPrint ) {
		myDoPrint = theDoPrint;
	}

	/**
	 * @return the myPrintResolution
	 */
	public String getPrintResolution()
	{
		return myPrintResolution;
	}

	/**
	 * @param thePrintResolution the printResolution to set
	 */
	public void setPrintResolution( String thePrintResolution )
	{
		myPrintResolution = thePrintResolution;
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
        	theXmlElement = super.toXmlElement();

			addXmlAttribute( theXmlElement,"documentName", getDocumentName() );
            // The print flag is written as "true" or "false"; the other two values are written as
            // given.
            addXmlAttribute( theXmlElement,"doPrint", String.valueOf( isDoPrint() ) );
			addXmlAttribute( theXmlElement,"printResolution", getPrintResolution() );
    	}
    	catch( Exception theError )
    	{
        	// Any failure is logged and not rethrown. The caller gets a partly filled element, or
        	// null if the base element failed.
        	Log.logError(this,theError);
    	}

    	return theXmlElement;
	}

    /**
     * Unset values print as "null"; the fields are listed in the same order as the XML attributes.
     */
    public String toString()
    {
        StringBuffer theBuffer = new StringBuffer();
        theBuffer.append( "Print Info:"  );
        theBuffer.append( " [Document Name: "  );
        theBuffer.append( getDocumentName() );
        theBuffer.append( " ," );
        theBuffer.append( "Do Print: "  );
        theBuffer.append( isDoPrint() );
        theBuffer.append( " ," );
        theBuffer.append( "Print Res: "  );
        theBuffer.append( getPrintResolution() );
        theBuffer.append( "]"  );
        return theBuffer.toString();
    }
}
