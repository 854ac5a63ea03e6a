/*
 * Groups four file specs that describe one piece of content: source, target docbase, cache and
 * target network. Each setter stores the spec and stamps a fixed description label onto it, so the
 * spec object itself records which role it fills. toXmlElement nests the four specs as child
 * elements, and toString prints them as text.
 */
package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IContentLocationSpec;
import com.seldevia.app.fss.busobjects.IFileSpec;

import org.w3c.dom.Element;

public class ContentLocationSpecImpl
  extends AbstractBusObjectImpl
  implements IContentLocationSpec
{
  private IFileSpec mySourceFileSpec;
  private IFileSpec myTargetDocbaseFileSpec;
  private IFileSpec myCacheFileSpec;
  private IFileSpec myTargetNetworkFileSpec;

  public ContentLocationSpecImpl()
  {
    super("ContentLocationSpec");
  }

  public IFileSpec getSourceFileSpec()
  {
    return mySourceFileSpec;
  }

  public void setSourceFileSpec(IFileSpec theSourceFileSpec)
  {
    mySourceFileSpec = theSourceFileSpec;
    // The label is written onto the passed object, so a null argument throws NullPointerException.
    // One spec object given to two setters keeps only the last label, for example "Cache" after
    // setSourceFileSpec and then setCacheFileSpec.
    mySourceFileSpec.setDescription("Source");
  }

  public IFileSpec getTargetDocbaseFileSpec()
  {
    return myTargetDocbaseFileSpec;
  }

  public void setTargetDocbaseFileSpec(IFileSpec theTargetDocbaseFileSpec)
  {
    myTargetDocbaseFileSpec = theTargetDocbaseFileSpec;
    myTargetDocbaseFileSpec.setDescription("TargetDocbase");
  }

  public IFileSpec getCacheFileSpec()
  {
    return myCacheFileSpec;
  }

  public void setCacheFileSpec(IFileSpec theCacheFileSpec)
  {
    myCacheFileSpec = theCacheFileSpec;
    myCacheFileSpec.setDescription("Cache");
  }

  public IFileSpec getTargetNetworkFileSpec()
  {
    return myTargetNetworkFileSpec;
  }

  public void setTargetNetworkFileSpec(IFileSpec theTargetNetworkFileSpec)
  {
    myTargetNetworkFileSpec = theTargetNetworkFileSpec;
    myTargetNetworkFileSpec.setDescription("TargetNetwork");
  }

  public Element toXmlElement()
  {
    Element theXmlElement = null;

    try
    {
      // Children appear in the order source, target docbase, cache, target network. An exception
      // is logged, and the element built so far, or null, is returned.
      theXmlElement = super.toXmlElement();

      addXmlElement(theXmlElement, mySourceFileSpec);
      addXmlElement(theXmlElement, myTargetDocbaseFileSpec);
      addXmlElement(theXmlElement, myCacheFileSpec);
      addXmlElement(theXmlElement, myTargetNetworkFileSpec);
    } catch (Exception theError)
    {
      Log.logError(this, theError);
    }

    return theXmlElement;
  }

  public String toString()
  {
    StringBuffer buf = new StringBuffer();

    // The text lists the cache spec second, an order that differs from the XML.
    buf.append("Source File Spec: ");
    buf.append(getSourceFileSpec());
    buf.append(" ");

    buf.append("Cache File Spec: ");
    buf.append(getCacheFileSpec());
    buf.append(" ");

    buf.append("Target Docbase File Spec: ");
    buf.append(getTargetDocbaseFileSpec());
    buf.append(" ");

    buf.append("Target Network File Spec: ");
    buf.append(getTargetNetworkFileSpec());
    buf.append(" ");

    return buf.toString();
  }
}
