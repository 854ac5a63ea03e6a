/*
 * Collects this component's configuration property keys into a set of attribute names, built on
 * the first call and reused afterwards.
 */
package com.seldevia.app.fss.dialog.ingest;

import com.seldevia.uc.impl.components.BaseComponentImpl;

import java.util.Collection;
import java.util.Enumeration;
import java.util.HashSet;

public class IngestAttributesFilter extends BaseComponentImpl
{
  //
  // Private variables
  //

  private Collection myFilteredAttributes = null;


  //
  // Constructors
  //

  public IngestAttributesFilter()
  {
    setComponentId("IngestAttributesFilter");
  }


  //
  // Methods
  //

  public Collection getFilteredAttributes()
  {
    // The set is filled only once, so property keys added to the configuration later are not seen.
    if (myFilteredAttributes == null)
    {
      myFilteredAttributes = new HashSet();

      Enumeration thePropertyKeys = getConfig().getPropertyKeys();

      while (thePropertyKeys.hasMoreElements())
      {
        // Each key is cast to String, so a non-String key throws ClassCastException.
        String theAttrName = (String) thePropertyKeys.nextElement();
        myFilteredAttributes.add(theAttrName);
      }
    }

    return myFilteredAttributes;
  }
}
