package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.ILockStatus;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.IVersionPolicy;
import com.seldevia.app.fss.busobjects.IXMLApp;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.collections.RenditionList;
import com.seldevia.app.fss.busobjects.collections.XMLAppList;

import org.w3c.dom.Element;

/**
 * This class represents an import object of type file.
 */
public class FileImportObjectImpl extends AbstractBaseImportObjectImpl	implements IFileImportObject
{
	/** My collection of renditions for the original file (if any) */
	private RenditionList       myRenditionList = new RenditionList();

	/** True if file is in conflict */
	private boolean	            myFileIsInCoflict;

	/** Holds the locking info of the file */
	private ILockStatus         myLockStatus;

	/** The flag whether the rendition being imported will replace its siblings (true) or added on top of existing renditions (false) */
	private boolean             myImportIsReplaceRendition;

	/** the flag of retaining(true) or unlocking(false)*/
	private boolean             myIsRetainLock;

	/** Defines the major version for this import objects check in */
	private String              myCheckinVersion;

	/** Tells how to handle various aspects of versioning for this import object */
	private IVersionPolicy      myVersionPolicy;

	/** Tells if the file should be printed, if so, how */
	private boolean             myIsPrintPostscript;

	/** The resolution to print the file, if it should be printed */
	private String              myPostscriptResolution;

	/** Used to label a version of the document */
	private String              myVersionLabel;

	/** An xml app to open the file */
	private IXMLApp             myXmlApp;

	/** List of available xml apps */
	private XMLAppList          myXmlAppsList;

	/**
	 * The constructor
	 *  @param theIsCompound Is this file a compound document
	 */
	public FileImportObjectImpl(boolean theIsCompound)
	{
		// The type and element name are set right after the base constructor, so a new object
		// never reports a type without a matching element name.
		super( "" );
		if ( theIsCompound )
		{
			setType( ImportObjectType.COMPOUND );
			setXmlElementName("CompoundFile");
		}
		else
		{
			setType( ImportObjectType.FILE );
			setXmlElementName("File");
		}
	}

	/**
	* Sets the ultimate type of this object.
	* @param theType the ultimate type of this object.
	*/
	public void setType( ImportObjectType theType )
	{
		// The base records the type first; the element name is then chosen from what getType()
		// returns.
		super.setType( theType );

		// COMPOUND maps to "CompoundFile"; every other type, null included, maps to "File".
		if( getType() == ImportObjectType.COMPOUND )
			setXmlElementName("CompoundFile");
		else
			setXmlElementName("File");
	}

	/**
	 * Asks if the import object is a compound document.
	 * @return boolean true if the import object is a compound document, false if not.
	*/
	public boolean isCompound()
	{
		return getType() == ImportObjectType.COMPOUND;
	}

	/**
     * Get the format of this file
     */
    public IFormat getFormat( ) {
        // The format lives on the primary rendition held by the base class, so this file keeps no
        // format of its own.
        return myPrimaryRendition.getFormat();
    }

    /**
     * Set the format of this file
     */
    public void setFormat( IFormat theFormat ) {
        ((RenditionImpl)myPrimaryRendition).setFormat( theFormat );
    }


	/**
	 * Adds a rendition to this file object
	 * @param theRendition the IRendition to be added
	 */
	public void addRendition( IRendition theRendition )
	{
		myRenditionList.add( theRendition );
	}

	/**
	 * Returns the renditions of this file object
	 * @return RenditionList the RenditionList of renditions for this file
	 */
	public RenditionList getRenditions()
	{
		// Returns the list held by this object, so changes a caller makes to it change this
		// object.
		return myRenditionList;
	}

	/**
	 * Sets the renditions of this file object
	 * @param theRenditions the RenditionList of renditions for the file
	 */
	public void setRenditions( RenditionList theRenditions )
	{
		// Replaces the whole list. A list fetched earlier from getRenditions no longer belongs to
		// this object, and a null list makes toString throw.
		myRenditionList = theRenditions;
	}

    /**
	* See IFileImportObject for details
	*/
	public ILockStatus getLockStatus()
	{
		return myLockStatus;
	}

	/**
	* See IFileImportObject for details
	*/
	public void setLockStatus( ILockStatus theLockStatus )
	{
		myLockStatus = theLockStatus;
	}

	/**
	* See IFileImportObject for details
	*/
	public boolean isConflict()
	{
		return myFileIsInCoflict;
	}

	/**
	* See IFileImportObject for details
	*/
	public void setConflict( boolean theConflict )
	{
		myFileIsInCoflict = theConflict;
	}

	/**
	* See IFileImportObject for details
	*/
	public boolean isRetainLock()
	{
		return myIsRetainLock;
	}

	/**
	* See IFileImportObject for details
	*/
	public void setRetainLock( boolean theIsRetainLock )
	{
		myIsRetainLock = theIsRetainLock;
	}

	/**
	 * See IFileImportObject for details.
	 */
	public String getCheckinVersion()
	{
		return myCheckinVersion;
	}

	/**
	 * See IFileImportObject for details.
	 */
	public void setCheckinVersion( String theCheckinVersion )
	{
		myCheckinVersion = theCheckinVersion;
	}

	/**
	 * See IFileImportObject for details.
	 */
	public IVersionPolicy getVersionPolicy()
	{
		return myVersionPolicy;
	}

	/**
	 * See IFileImportObject for details.
	 */
	public void setVersionPolicy( IVersionPolicy theVersionPolicy )
	{
		myVersionPolicy = theVersionPolicy;
	}

	/**
	 * See IFileImportObject for details.
	 */
	public boolean isPrintPostscript()
	{
		return myIsPrintPostscript;
	}

	/**
	 * See IFileImportObject for details.
	 */
	public void setPrintPostscript( boolean theIsPrintPostscript )
	{
		myIsPrintPostscript = theIsPrintPostscript;
	}

	/**
	 * See IFileImportObject for details.
	 */
	public String getPostscriptResolution()
	{
		return myPostscriptResolution;
	}

	/**
	 * See IFileImportObject for details.
	 */
	public void setPostscriptResolution( String thePostscriptResolution )
	{
		myPostscriptResolution = thePostscriptResolution;
	}

	/**
	* See IFileImportObject for details.
	*/
	public String getVersionLabel()
	{
		return myVersionLabel;
	}


	/**
	* See IFileImportObject for details.
	*/
	public void setReplaceRendition( boolean isReplace )
	{
		myImportIsReplaceRendition = isReplace;
	}

	/**
	* See IFileImportObject for details.
	*/
	public boolean isReplaceRendition()
	{
		return myImportIsReplaceRendition;
	}

	/**
	* See IFileImportObject for details.
	*/
	public void setVersionLabel( String theVersionLabel )
	{
		myVersionLabel = theVersionLabel;
	}

	/**
	* See IFileImportObject for details.
	*/
	public IXMLApp getXMLApp()
	{
		return myXmlApp;
	}

	/**
	* See IFileImportObject for details.
	*/
	public void setXMLApp( IXMLApp theXmlApp )
	{
		myXmlApp = theXmlApp;
	}

	/**
	 * See IFileImportObject for details.
	 */
	public XMLAppList getAvailableXMLAppsList()
	{
		return myXmlAppsList;
	}

	/**
	 * See IFileImportObject for details.
	 */
	public void setAvailableXMLAppsList( XMLAppList theXmlAppsList )
	{
		myXmlAppsList = theXmlAppsList;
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

			// Only persistent objects write their check-in version. Other objects write an empty
			// value, even if a version was set on them.
			if ( isPersistent() )
			{
				addXmlAttribute( theXmlElement,"checkinVersion", getCheckinVersion() );
			}
			else
			{
				addXmlAttribute( theXmlElement,"checkinVersion", "" );
			}

            // Boolean flags are written as "true" or "false" through String.valueOf.
            addXmlAttribute( theXmlElement,"conflict", String.valueOf( isConflict() ) );
            addXmlAttribute( theXmlElement,"retainLock", String.valueOf( isRetainLock() )  );
            addXmlAttribute( theXmlElement,"replaceRendition", String.valueOf(isReplaceRendition()) );
			addXmlAttribute( theXmlElement,"printPostscript", String.valueOf(isPrintPostscript()) );
            addXmlAttribute( theXmlElement,"postscriptResolution", getPostscriptResolution() );
            addXmlAttribute( theXmlElement,"versionLabel", getVersionLabel() );


            // Child elements appear in this order: renditions, lock status, version policy, XML
            // app, then available XML apps.
            addXmlElement( theXmlElement, getRenditions() );
			addXmlElement( theXmlElement, getLockStatus() );
            addXmlElement( theXmlElement, getVersionPolicy() );
            addXmlElement( theXmlElement, getXMLApp() );
            addXmlElement( theXmlElement, getAvailableXMLAppsList() );

    	}
    	catch( Exception theError )
    	{
        	// Any failure is logged and not rethrown. The caller gets a partly filled element, or
        	// null if the base element could not be built.
        	Log.logError(this,theError);
    	}

    	return theXmlElement;
	}

	public String toString()
	{
        StringBuffer theBuffer = new StringBuffer();

		if( isCompound() )
			theBuffer.append( "Compound: "  );
		else
			theBuffer.append( "File: "  );

		theBuffer.append(" ");
		theBuffer.append( super.toString() );
		theBuffer.append(" ");
        theBuffer.append( "Is Conflict: "  );
		theBuffer.append(isConflict());
		theBuffer.append(" ");
        theBuffer.append( "Check-in Version: "  );
		theBuffer.append(getCheckinVersion());
        theBuffer.append(" ");
        theBuffer.append( "Lock Status: "  );
		theBuffer.append(getLockStatus());
        theBuffer.append(" ");
            theBuffer.append( "Version Policy: "  );
        theBuffer.append(getVersionPolicy());
        theBuffer.append(" ");
            theBuffer.append( "Version: "  );
        theBuffer.append(getCheckinVersion());
            theBuffer.append(" ");
            theBuffer.append( "Renditions: "  );
		    theBuffer.append(" ");
		
		// The list is walked by index; each rendition appears through its own toString, separated
		// by spaces.
		for (int i=0;i<myRenditionList.getSize();i++)
		{
			IRendition theRendition = myRenditionList.get(i);
			theBuffer.append(theRendition);
			theBuffer.append(" ");
		}
		

		return theBuffer.toString();
	}


}
