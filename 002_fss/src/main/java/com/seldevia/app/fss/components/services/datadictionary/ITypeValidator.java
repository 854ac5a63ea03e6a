package com.seldevia.app.fss.components.services.datadictionary;

import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IAttributeConstraint;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.collections.AttributeNameList;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;

/**
 * The data dictionary rules of the attributes of one object type: value assistance,
 * conditional value assistance, constraints and default values.
 */
public interface ITypeValidator
{
   /** Whether the attribute's values satisfy the rules of its definition. */
   boolean isValid( IAttribute theAttribute ) throws Exception;

   boolean isValueAssisted( IAttributeName theAttrName );

   ValidValueList getValidValues( IAttributeName theAttrName );

   /** The valid values given the current values of the attributes it depends on. */
   ValidValueList getValidValues( IAttributeName theAttrName, AttributeList theCurrentValues );

   boolean hasConditional( IAttributeName theAttrName );

   /** The attributes whose values decide this attribute's valid values. */
   AttributeNameList getConditionalAttributes( IAttributeName theAttrName );

   /** Null when the attribute has no constraint. */
   IAttributeConstraint getAttributeConstraint( IAttributeName theAttrName );

   StringList getDefaultValues( IAttributeName theAttrName );
}
