package com.seldevia.app.fss.components.services.datadictionary;

/**
 * The data dictionary of one docbase session: one validator per object type.
 */
public interface IDataDictionary
{
   ITypeValidator getValidator( String theObjectTypeName );
}
