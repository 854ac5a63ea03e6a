/*
 * Base for content descriptions. It carries a location spec for where the content lives, flags for
 * copying to the server and deleting after import, a Mac type string, a file modification date and
 * a resource fork. Subclasses choose the XML element name through the constructor and can reach
 * the resource fork directly through the protected field. toXmlElement nests the location spec and
 * resource fork as child elements and writes the flags, Mac type and date as XML attributes.
 * toString lists the same data as text, without the Mac type.
 */
package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IContentInfo;
import com.seldevia.app.fss.busobjects.IContentLocationSpec;
import com.seldevia.app.fss.busobjects.IResourceFork;

import org.w3c.dom.Element;

public abstract class ContentInfoImpl
  extends AbstractBusObjectImpl
  implements IContentInfo
{
  private IContentLocationSpec myContentLocationSpec;
  private boolean myIsCopyToServer;
  private String myMactype;
  private String myFileModificationDate;
  /**
   * Both flags start false, so an object built with the one-argument constructor neither copies to
   * the server nor deletes after import until told to.
   */
  private boolean myIsDeleteAfterImport = false;
  protected IResourceFork myResourceFork;

  public ContentInfoImpl(String theElementName)
  {
    super(theElementName);
  }

  /**
   * Sets the location spec and turns copy-to-server off; the one-argument form leaves the spec
   * null.
   */
  public ContentInfoImpl(String theElementName, IContentLocationSpec theContentLocationSpec)
  {
    this(theElementName);
    setContentLocationSpec(theContentLocationSpec);
    setCopyToServer(false);
  }

  public IContentLocationSpec getContentLocationSpec()
  {
    return myContentLocationSpec;
  }

  public void setContentLocationSpec(IContentLocationSpec theLocationSpec)
  {
    myContentLocationSpec = theLocationSpec;
  }

  public boolean isCopyToServer()
  {
    return myIsCopyToServer;
  }

  public void setCopyToServer(boolean theIsCopyToServer)
  {
    myIsCopyToServer = theIsCopyToServer;
  }

  public String getMactype()
  {
    return myMactype;
  }

  public void setMactype(String theMactype)
  {
    myMactype = theMactype;
  }

  public boolean isDeleteAfterImport()
  {
    return myIsDeleteAfterImport;
  }

  public void setDeleteAfterImport(boolean theIsDeleteAfterImport)
  {
    myIsDeleteAfterImport = theIsDeleteAfterImport;
  }

  public IResourceFork getResourceFork()
  {
    return myResourceFork;
  }

  public void setResourceFork(IResourceFork theResourceFork)
  {
    myResourceFork = theResourceFork;
  }

  public String getFileModificationDate()
  {
    return myFileModificationDate;
  }

  public void setFileModificationDate(String theFileModificationDate)
  {
    myFileModificationDate = theFileModificationDate;
  }

  public Element toXmlElement()
  {
    Element theXmlElement = null;

    try
    {
      // Any exception from these steps is logged, and the partly built element is returned, or
      // null if the base call failed.
      theXmlElement = super.toXmlElement();
      // The call order fixes the output: the location spec child first, then the four attributes,
      // then the resource fork child.
      addXmlElement(theXmlElement, myContentLocationSpec);
      addXmlAttribute(theXmlElement, "copyToServer", String.valueOf(isCopyToServer()));
      addXmlAttribute(theXmlElement, "deleteAfterImport", String.valueOf(isDeleteAfterImport()));
      addXmlAttribute(theXmlElement, "macType", getMactype());
      addXmlAttribute(theXmlElement, "fileModificationDate", getFileModificationDate());
      addXmlElement(theXmlElement, myResourceFork);
    } catch (Exception theError)
    {
      Log.logError(this, theError);
    }

    return theXmlElement;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    buf.append("Content Location Spec: ");
    buf.append(getContentLocationSpec());
    buf.append(" ");

    buf.append("Copy To Server: ");
    buf.append(isCopyToServer());
    buf.append(" ");

    buf.append("Delete After Import: ");
    buf.append(isDeleteAfterImport());
    buf.append(" ");

    buf.append("File Modification Date: ");
    buf.append(getFileModificationDate());
    buf.append(" ");

    buf.append("ResourceFork: ");
    buf.append(getResourceFork());
    buf.append(" ");

    return buf.toString();
  }
}
