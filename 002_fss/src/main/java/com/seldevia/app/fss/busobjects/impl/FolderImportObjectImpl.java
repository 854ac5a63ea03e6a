package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.fss.busobjects.IFolderImportObject;
import com.seldevia.app.fss.busobjects.ImportObjectType;

/**
* Represents a folder import object.  Represents either a folder/cabinet.
*/
public class FolderImportObjectImpl extends AbstractBaseImportObjectImpl
	implements IFolderImportObject
{
	/**
	* The constructor.
	* @param theIsCabinet true if this object is a cabinet, false if not.
	*/
	public FolderImportObjectImpl( boolean theIsCabinet)
	{
		super("") ;
		if ( theIsCabinet )
		{
			setType( ImportObjectType.CABINET );
			setXmlElementName("Cabinet");
		}
		else
		{
			setType( ImportObjectType.FOLDER );
			setXmlElementName("Folder");
		}
	}

	/**
	* Sets the ultimate type of this object.
	* @param theType the ultimate type of this object.
	*/
	public void setType( ImportObjectType theType )
	{
		// The element name follows whatever type the base records.
		super.setType( theType );

		// Only FOLDER maps to "Folder". Every other type, null included, maps to "Cabinet".
		if( getType() == ImportObjectType.FOLDER )
			setXmlElementName("Folder");
		else
			setXmlElementName("Cabinet");
	}

	/**
	* Asks whether this folder object represents a folder.
	* @return boolean true if this becomes a folder, false if not.
	*/
	public boolean isFolder()
	{
		return getType() ==  ImportObjectType.FOLDER;
	}

	/**
	* Asks whether this folder object represents a cabinet.
	* @return boolean true if this becomes a cabinet, false if not.
	*/
	public boolean isCabinet()
	{
		return getType() ==  ImportObjectType.CABINET;
	}

    public String toString()
    {
        StringBuffer theBuffer = new StringBuffer();
		// Anything that is not a folder is labelled a cabinet here, matching the element-name
		// rule.
		if( isFolder() )
			theBuffer.append( "Folder: " );
		else
			theBuffer.append( "Cabinet: " );
        theBuffer.append(" ");
        theBuffer.append( super.toString() );
        return theBuffer.toString();
    }

}
