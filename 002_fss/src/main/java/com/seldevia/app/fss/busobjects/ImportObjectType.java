package com.seldevia.app.fss.busobjects;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamException;
import java.io.Serializable;

/**
 * Typesafe enumeration with one instance per constant. Comparing with == works because readResolve
 * maps each deserialized copy back to its constant.
 */
public class ImportObjectType implements java.io.Serializable
{
	/**
	 * These fields are transient, so only myOrdinal is written on serialization; the name and
	 * document type come back through readResolve.
	 */
	private final transient String myName;
	private final transient String myDocumentType;

	public static final ImportObjectType UNKNOWN 
		= new ImportObjectType("Unknown", "dm_document");
	public static final ImportObjectType CABINET 
		= new ImportObjectType("Cabinet", "dm_cabinet");
	public static final ImportObjectType FOLDER 
		= new ImportObjectType("Folder", "dm_folder");
	public static final ImportObjectType FILE 
		= new ImportObjectType("File", "dm_document");
	public static final ImportObjectType COMPOUND 
		= new ImportObjectType("Compound", "dm_document");
	/**
	 * Static fields initialize in textual order, so the five constants above have already taken
	 * ordinals 0 to 4 from the default value 0 before this assignment runs.
	 */
	private static int myNextOridinal = 0;
	private final int myOrdinal = myNextOridinal++;
	// Indexed by ordinal, so the order must match the declaration order above.
	private static final ImportObjectType [] VALUES = 
		{ 
				UNKNOWN,
				CABINET,
				FOLDER,
				FILE,
				COMPOUND
		}; // Must be declared after the constants it lists.
	               
	
	/**
	 * Creates a type with a display name and a Documentum type.
	 */
	private ImportObjectType (String theName, String theDctmType)
	{
		myName = theName;
		myDocumentType = theDctmType;
	}
	
	/**
	 * Gets the Documentum DocumentType for the object.
	 * @return the Documentum DocumentType for the object.
	 * 
	 */
	public String getDocumentType()
	{
		return myDocumentType;
	}
	
	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	public final int hashCode()
	{
		// Final and identity-based, so no subclass can make two distinct instances equal.
		return super.hashCode();
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public final boolean equals(Object obj)
	{
		return super.equals(obj);
	}
	
	public String toString() { return myName; }
	
	/**
	 * Re-establishes singleton behavior.
	 * @return the canonical instance for the deserialized ordinal.
	 * @throws ObjectStreamException
	 */

    Object readResolve() throws ObjectStreamException
    {
    	// Returns the canonical constant, so a deserialized value passes == and keeps its name and
    	// document type.
    	return VALUES[myOrdinal];
    }	
	
	public static void main(String [] args)
	{
		// Expected output: TRUE, then FALSE, then FALSE.
		if (CABINET == CABINET)
		{
			System.out.println("TRUE");
		}
		else
		{
			System.out.println("FALSE");
		}

		if (CABINET == FILE)
		{
			System.out.println("TRUE");
		}
		else
		{
			System.out.println("FALSE");
		}

		if (COMPOUND == FILE)
		{
			System.out.println("TRUE");
		}
		else
		{
			System.out.println("FALSE");
		}			
		
		// Serialization round trip. The last check prints TRUE only because readResolve returns
		// the canonical CABINET.
		try
		{
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(baos);
			ImportObjectType theCabinet = ImportObjectType.CABINET;
			oos.writeObject(theCabinet);
			oos.close();

			ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());
			ObjectInputStream ois = new ObjectInputStream(bais);
			ImportObjectType theReadInCabinet = (ImportObjectType) ois.readObject();
			ois.close();
			System.out.println("theReadInCabinet = " + theReadInCabinet);
			System.out.println("theReadInCabinet.getObjectType() = " + theReadInCabinet.getDocumentType());
			if (theCabinet == theReadInCabinet)
			{
				System.out.println("TRUE");
			}
			else
			{
				System.out.println("FALSE");
			}
		}
		catch (Exception x)
		{
			x.printStackTrace();
		}
	}	
	
}
