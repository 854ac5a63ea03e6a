/*
 * Extends named-object handling with the fields that all importable objects share: three flags
 * read from attributes, and results from nested handlers routed by their type. Subclasses supply
 * the element name, the import object and the tree node that wraps it. Both the attributes set
 * here and the children added here land on those subclass-owned instances.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.ILifecycle;
import com.seldevia.app.fss.busobjects.IObjectType;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;

import java.util.Properties;

public abstract class BaseImportObjectHandler extends NamedObjectHandler
{
      public abstract String getHandlerName();
      public abstract AbstractBaseImportObjectImpl getImportObject();
      public abstract ImportObjectTreeNode getTreeNode();
      public abstract void doFinishedProcessing();


      public void processAdditionalAttributes()
      {
        // The parent's attributes are applied first, then the import-object flags.
        super.processAdditionalAttributes();
        Properties theAttrs = getAttributeTable();
        AbstractBaseImportObjectImpl theImportObject = getImportObject();

        String theIsValidString = theAttrs.getProperty("isValid");
        // Boolean.valueOf is true only for "true" ignoring case, so an absent attribute reads as
        // false.
        theImportObject.setIsValid(Boolean.valueOf(theIsValidString));

        String theIsInitializedString = theAttrs.getProperty("isInitialized");
        theImportObject.setIsInitialized(Boolean.valueOf(theIsInitializedString));

        String theCanUpdateString = theAttrs.getProperty("canUpdate");
        theImportObject.setCanUpdate(Boolean.valueOf(theCanUpdateString));
      }

      public void finishedProcessing(Object theObject)
      {
        // The parent's routing runs first for every object, and the branches below then test the
        // same object again.
        super.finishedProcessing(theObject);

        if(theObject instanceof ImportObjectTreeNode)
        {
            // A nested node becomes a child of this object's node, which is how the import tree is
            // built up.
            getTreeNode().add((ImportObjectTreeNode) theObject);
        }
        else if(theObject instanceof ILifecycle)
        {
            getImportObject().setLifecycle((ILifecycle) theObject);
        }
        else if(theObject instanceof IObjectType)
        {
            getImportObject().setObjectType((IObjectType) theObject);
        }
        else if(theObject instanceof IRendition)
        {
            getImportObject().setPrimaryRendition((IRendition) theObject);
        }
        else if(theObject instanceof AttributeList)
        {
          AttributeList theList = (AttributeList) theObject;
          // Each attribute is passed to addAttribute in index order, and an empty list adds
          // nothing.
          for(int i=0; i < theList.getSize(); i++)
          {
            IAttribute theAttribute = theList.get(i);
            getImportObject().addAttribute(theAttribute);
          }
        }
        else if(theObject instanceof StringList)
        {
          StringList theList = (StringList) theObject;
          // The match is exact and case-sensitive on the description as spelled here, and string
          // lists with any other description are ignored.
          if(theList.getListDescription().equals("validationErros"))
          {
            getImportObject().setValidationErrorMessages(theList);
          }
        }

      }

}
