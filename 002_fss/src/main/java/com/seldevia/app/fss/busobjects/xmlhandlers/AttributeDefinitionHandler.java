/*
 * Fills one AttributeDefinitionImpl for a PersistentObjectHandler. Its element properties are
 * parsed into typed fields, and child objects handed back by nested handlers through
 * finishedProcessing are sorted by runtime type into the matching setter. The finished definition
 * goes to the previous handler through doFinishedProcessing. Lists of the same class are told
 * apart by their own tags: an AttributeNameList by its type, parent or child, and a StringList by
 * its description.
 */
package com.seldevia.app.fss.busobjects.xmlhandlers;

import com.seldevia.app.fss.busobjects.IAttributeConstraint;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.collections.AttributeNameList;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.AbstractPersistentObjectImpl;
import com.seldevia.app.fss.busobjects.impl.AttributeDefinitionImpl;

import java.util.Properties;

public class AttributeDefinitionHandler extends PersistentObjectHandler {
   /**
    * Created once per handler, so every parsed property and every child result lands on the same
    * definition.
    */
   private AttributeDefinitionImpl myAttrDefnImpl = new AttributeDefinitionImpl();

   public String getHandlerName() {
      return "AttributeDefinition";
   }

   public AbstractPersistentObjectImpl getPersistentObject() {
      return myAttrDefnImpl;
   }

   public void doFinishedProcessing() {
      getPreviousHandler().finishedProcessing(myAttrDefnImpl);
   }

   public void processAdditionalAttributes() {
      Properties theAttrs = getAttributeTable();

      String theDatatype = theAttrs.getProperty("datatype");
      // Integer.parseInt throws NumberFormatException when datatype is missing or not numeric;
      // length below follows the same rule.
      myAttrDefnImpl.setDatatype(Integer.parseInt(theDatatype));

      String theIsRepeatingFlag = theAttrs.getProperty("repeating");
      // Boolean.valueOf gives true only for "true" in any letter case, so a missing flag or a
      // value such as "yes" becomes false; the same holds for the other flags here.
      myAttrDefnImpl.setRepeating(Boolean.valueOf(theIsRepeatingFlag));

      String theIsRequiredFlag = theAttrs.getProperty("isrequired");
      myAttrDefnImpl.setRequired(Boolean.valueOf(theIsRequiredFlag));

      String theIsNotNullFlag = theAttrs.getProperty("notnull");
      myAttrDefnImpl.setNotNull(Boolean.valueOf(theIsNotNullFlag));

      String theLength = theAttrs.getProperty("length");
      myAttrDefnImpl.setLength(Integer.parseInt(theLength));

      String theIsReadOnlyFlag = theAttrs.getProperty("readonly");
      myAttrDefnImpl.setReadOnly(Boolean.valueOf(theIsReadOnlyFlag));

      String theIsHiddenFlag = theAttrs.getProperty("ishidden");
      myAttrDefnImpl.setHidden(Boolean.valueOf(theIsHiddenFlag));

      String theIsIgnoreImmutabeFlag = theAttrs.getProperty("ignoreimmutable");
      myAttrDefnImpl.setIgnoreImmutable(Boolean.valueOf(theIsIgnoreImmutabeFlag));

      myAttrDefnImpl.setInputMask(theAttrs.getProperty("inputmask"));

      myAttrDefnImpl.setObjectType(theAttrs.getProperty("objecttype"));

      myAttrDefnImpl.setCategory(theAttrs.getProperty("category"));

   }

   /**
    * The checks run in order, so an object matching more than one type goes only to the first
    * matching branch; objects of any other type are ignored without a warning.
    */
   public void finishedProcessing(Object theObject) {
      if (theObject instanceof IAttributeName){
         myAttrDefnImpl.setName((IAttributeName)theObject);
      }
      else if (theObject instanceof ValidValueList){
         myAttrDefnImpl.setValidValues((ValidValueList)theObject);

      }
      else if (theObject instanceof IAttributeConstraint){

         // new Attribute Constraint
         IAttributeConstraint theNewConstraint = (IAttributeConstraint)theObject;
         myAttrDefnImpl.setAttributeConstraint(theNewConstraint);
      }

      else if (theObject instanceof AttributeNameList){
      
         AttributeNameList theList = (AttributeNameList)theObject;
         String theType = theList.getListType();
      
         // Matching ignores case, so "Parent" counts; a list of any other type is dropped.
         if (theType.equalsIgnoreCase("parent")) {
            myAttrDefnImpl.setConditionalParentAttributes(theList);
         }
         else if (theType.equalsIgnoreCase("child")) {
            myAttrDefnImpl.setConditionalChildrenAttributes(theList);
         }
      
      }
      else if (theObject instanceof StringList) {

         StringList theList = (StringList)theObject;
         String theDescription = theList.getListDescription();
         // Only a StringList described as defaultvalueslist is kept as the default values; any
         // other StringList is ignored.
         if (theDescription.equalsIgnoreCase("defaultvalueslist")) {
            myAttrDefnImpl.setDefaultValues(theList);
         }
      
      }
   }

}
