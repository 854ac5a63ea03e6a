/*
 * Carries the format list XML in a task result under the FORMAT_XML parameter, so a task can set
 * the string and whoever reads the result can get it back.
 */
package com.seldevia.app.fss.components.tasks.format;

import com.seldevia.uc.impl.components.tasks.BaseTaskResultImpl;

public class FormatTaskResultImpl extends BaseTaskResultImpl 
                                  implements IFormatTaskResult
{
  /**
   * @see IFormatTaskResult#setFormatListXML(String)
   */
  public void setFormatListXML(String theXml)
  {
    setParameter(FORMAT_XML, theXml);
  }//endsetFormatListXML
  
  /**
   * @see IFormatTaskResult#getFormatListXML()
   */
  public String getFormatListXML()
  {
    return getParameter(FORMAT_XML);
  }//endgetFormatListXML
}//endFormatTaskResultImpl
