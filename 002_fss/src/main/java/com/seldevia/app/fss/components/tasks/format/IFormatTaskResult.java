package com.seldevia.app.fss.components.tasks.format;

import com.seldevia.uc.framework.components.task.ITaskResult;

/**
 * Result of the format task; the format list travels as XML text under the FORMAT_XML parameter
 * key.
 */
public interface IFormatTaskResult extends ITaskResult
{
  //the name of the parameter holding the format list XML
  public static final String FORMAT_XML = "FormatXml";

  /**
   * Sets  Format list xml
   * @param theXml  format list XML
   */
  void setFormatListXML (String theXml);
  
  /**
   * gets  Format list XML
   * @return  format list XML
   */
  String  getFormatListXML();
}//endIFormatTaskResult
