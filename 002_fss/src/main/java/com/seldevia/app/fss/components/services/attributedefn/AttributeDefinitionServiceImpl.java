package com.seldevia.app.fss.components.services.attributedefn;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.IAttributeConstraint;
import com.seldevia.app.fss.busobjects.IAttributeDefinition;
import com.seldevia.app.fss.busobjects.IAttributeName;
import com.seldevia.app.fss.busobjects.collections.AttributeDefinitionList;
import com.seldevia.app.fss.busobjects.collections.AttributeNameList;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.AttributeDefinitionImpl;
import com.seldevia.app.fss.busobjects.impl.AttributeNameImpl;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;
import com.seldevia.app.fss.components.services.datadictionary.IDataDictionary;
import com.seldevia.app.fss.components.services.datadictionary.IDataDictionaryService;
import com.seldevia.app.fss.components.services.datadictionary.ITypeValidator;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfCollection;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * <p> 
 * Title: AttributeDefinitionServiceImpl.java
 * </p>
 * 
 * <p>
 * Description: The implementation class of the attribute definition
 * service.
 * </p>
 */
public class AttributeDefinitionServiceImpl extends BaseServiceImpl 
    implements IAttributeDefinitionService
{
    //  Misc data
    private String myTypeQuery = null;
    private String myDataDictionaryQuery = null;
    /**
     * Cache keyed by docbase name, then by object type, holding the AttributeDefinitionList for
     * that type; stop() empties it.
     */
    private Map myAttrDefnMap = new HashMap();
    private Set myDefaultAttributeNameSet = Collections.synchronizedSet(new HashSet());

    //  Data dictionary attribute names
    public static final String ATTR_NAME_COL = "attr_name";
    public static final String ATTR_TYPE_COL = "attr_type";
    public static final String ATTR_REPEATING_COL = "attr_repeating";
    public static final String LABEL_TEXT_COL = "label_text";
    public static final String READ_ONLY_COL = "read_only";
    public static final String HIDDEN_COL = "is_hidden";
    public static final String DOMAIN_LENGTH_COL = "domain_length";
    public static final String FORMAT_PATTERN_COL = "format_pattern";
    public static final String OBJECT_ID_COL = "r_object_id";
    public static final String NOT_NULL_COL = "not_null";
    public static final String IGNORE_IMMUTABLE_COL = "ignore_immutable";
    public static final String IS_REQUIRED_COL = "is_required";
    public static final String OBJECT_NAME_ATTR_NAME = "object_name";
    public static final String CONTENT_TYPE_ATTR_NAME = "a_content_type";
    public static final String OBJECT_TYPE_ATTR_NAME = "r_object_type";
    public static final String CATEGORY_NAME = "category_name";
    
    //
    // The following HashMap privately holds the attributes for which each
    // type, and there super types, have definitions.  This hashtable is 
    // used to verify that the attribute list for a given object is correct
    //
    private Map myValidAttributesTable = new HashMap();    

    public void start()
	{
	    super.start();

	    //  Initialize query strings
	    myTypeQuery = getConfig().getPropertyValue("DQLTypeQuery");
	    // Both queries are MessageFormat patterns with {0} replaced by the type name.
	    // MessageFormat treats single quotes as escapes, so DQL string quotes must be doubled in
	    // the config: ''{0}'' yields 'dm_document'.
	    myDataDictionaryQuery = getConfig().getPropertyValue("DQLDataDictQuery");

	    //  Initialize default attribute name list
	    myDefaultAttributeNameSet.add(OBJECT_NAME_ATTR_NAME);
	    myDefaultAttributeNameSet.add(CONTENT_TYPE_ATTR_NAME);
	    myDefaultAttributeNameSet.add(OBJECT_TYPE_ATTR_NAME);
	}

	
	public void stop()
	{
	    super.stop();

	    //  Clear out the attribute definition map
	    myAttrDefnMap.clear();
	}
	
	//
	// This method returns a list of all attribute definitions, for a given
	// type
	//
	public AttributeDefinitionList getAttributeDefinitions(FSSSessionKey theKey, String theObjectType)
	{
		Log.logInform(this, "getAttributeDefinitions()");
		Log.logDebug(this, "theKey = " + theKey);
		Log.logDebug(this, "theObjectType = " + theObjectType);

	    //  Try to find definition in the hash table.  If not there, then
	    //  load all existing definitions
	    AttributeDefinitionList theAttrDefnList = null;
	    IFSSSession theSession = FSSSessionManager.getSession(theKey);
	    
	    // sometimes we just don't have the session
	    // so, try and get the docbase from the key
	    String theDocbase = theKey.getDocbase();
	    // The session's docbase is preferred; the key's docbase is used only when the session
	    // manager has no session for the key.
	    if(theSession != null)
	    	theDocbase = theSession.getDocbase();
	    
	    // A new per-docbase table is registered before loading, so loadAttributeDefinitions fills
	    // the cached table in place.
	    Map theDocbaseTable = (Map) myAttrDefnMap.get(theDocbase);
		if (theDocbaseTable != null)
	    {
	        theAttrDefnList = (AttributeDefinitionList) 
	            theDocbaseTable.get(theObjectType);
	    }
	    else
	    {
	        theDocbaseTable = new HashMap();
	        myAttrDefnMap.put(theDocbase, theDocbaseTable);
	    }
	    
	    // After a load the table always holds an entry for the type, because the list is stored
	    // before any query runs. If the load failed, that entry may be empty or partial.
	    if (theAttrDefnList == null)
	    {
	        loadAttributeDefinitions(theSession, theObjectType, theDocbaseTable);
	        theAttrDefnList = (AttributeDefinitionList) theDocbaseTable.get(
	            theObjectType);
	    }
	    
	    Log.logInform(this, "Done getAttributeDefinitions()");
	    return theAttrDefnList;
	}

	//
    // This method returns a Set of the attribute names that are valid for a 
	// given type (includes inherited attributes)
	// The attributes is represented as a set to filter out duplicates caused 
	// by getting attribute defintions from superclass
	//
	public Set getValidAttributeNames(FSSSessionKey theKey, String theObjectType)
	{
		//
		//  Try to find definition in the hash table.  If not there, then
	    //  load all existing definitions
		//
		String theDocbase = theKey.getDocbase();
	    
	    // This cache is keyed by the key's docbase only, not by the session's docbase as in
	    // getAttributeDefinitions. stop() does not clear it.
	    Map theDocbaseTable = (Map) myValidAttributesTable.get(theDocbase);
	    Set theValidAttribs = null;

	    if(theDocbaseTable != null)
	    	theValidAttribs = (Set)theDocbaseTable.get(theObjectType);
	    else
	    	theDocbaseTable = new HashMap();
	    
	    if (theValidAttribs ==null)
        {   
            // The three default names are always present, even when no definitions load. The set
            // drops any repeats coming from inherited definitions.
            theValidAttribs = new HashSet();
                        
            //  Add default object attributes
            theValidAttribs.add(OBJECT_NAME_ATTR_NAME);
            theValidAttribs.add(OBJECT_TYPE_ATTR_NAME);
            theValidAttribs.add(CONTENT_TYPE_ATTR_NAME);
            		        
	        // When the valid attributes have not been loaded, load them
	        AttributeDefinitionList theAttrDefnList = getAttributeDefinitions(theKey, theObjectType);
	        
	        if (theAttrDefnList != null)
	        {
	        	for(int i=0; i<theAttrDefnList.getSize(); i++)
	        	{
	        		IAttributeDefinition theAttribDefinition = theAttrDefnList.get(i);
	        		theValidAttribs.add(theAttribDefinition.getName());
	        	}
	        }
	        
	       	// The set is cached even when the definition list was null or empty, so later calls
	       	// return it without reloading.
	       	theDocbaseTable.put(theObjectType, theValidAttribs);
	       	myValidAttributesTable.put(theDocbase, theDocbaseTable);
	    	
	    }
	    
	    return theValidAttribs;
	}

	/**
	 * Synchronized on the service, so only one load runs at a time. The data dictionary query
	 * supplies per-attribute metadata. The type query then adds datatype, repeating flag and
	 * validator data, joined by attribute name. A final pass links conditional children to their
	 * parents.
	 */
	private synchronized void loadAttributeDefinitions(
	    IFSSSession theSession, String theObjectType, Map theDocbaseTable)
	{
	    //  Collection objects
	    IDfCollection theDataDictCollection = null;
	    IDfCollection theTypeCollection = null;
	    Map theAttrDenMap = new HashMap();

		try
		{
			//  Get types attribute definitions from data dictionary
	        //  Create list first and add to list cache
	        AttributeDefinitionList theAttrDefnList = new AttributeDefinitionList();
	        // The list is cached before it is filled. Any exception leaves what was added so far
	        // in the cache, and it is not reloaded until stop().
	        theDocbaseTable.put(theObjectType, theAttrDefnList);
	        IDfSession theDocbaseSession = theSession.getDocbaseSession();

	        //  Get super object type
	        theAttrDefnList.setObjectType(theObjectType);
			IDfType theType = theDocbaseSession.getType(theObjectType);
			theAttrDefnList.setSuperObjectType(theType.getSuperName());
			String theTypeName = theType.getName();

			//  Execute data dictionary query
			String theDataDictQueryString = MessageFormat.format(
			    myDataDictionaryQuery, theTypeName);
			IDfQuery theDataDictQuery = new DfQuery();
			theDataDictQuery.setDQL(theDataDictQueryString);
			theDataDictCollection = theDataDictQuery.execute(theDocbaseSession,
				4);

			//  Get attribute definitions
	        boolean theListHasMandatoryAttrs = false;
			while (theDataDictCollection.next())
			{
	            AttributeDefinitionImpl theAttrDefn = new 
	                AttributeDefinitionImpl();
	            theAttrDefn.setObjectType(theObjectType);
	            
	            //  Get attribute name
	            String theName = theDataDictCollection.getString(ATTR_NAME_COL);
	            AttributeNameImpl theAttrName = new AttributeNameImpl();
	            theAttrName.setActual(theName);
	            theAttrName.setDisplayString(theDataDictCollection.getString(
	                LABEL_TEXT_COL));
	            theAttrDefn.setName(theAttrName);

	            //  Get attribute id
				theAttrDefn.setId(new StringId(theDataDictCollection.getString(
			    	OBJECT_ID_COL)));
				
				//  Get attribute hidden flag
				theAttrDefn.setHidden(theDataDictCollection.getBoolean(
					HIDDEN_COL));
				
				//  Get ignore immutable flag
				theAttrDefn.setIgnoreImmutable(theDataDictCollection.getBoolean(
				    IGNORE_IMMUTABLE_COL));
				
				//  Get input mask
				theAttrDefn.setInputMask(theDataDictCollection.getString(
					FORMAT_PATTERN_COL));
				
				//  Int length
				theAttrDefn.setLength(theDataDictCollection.getInt(
					DOMAIN_LENGTH_COL));

				//  Not null 
				theAttrDefn.setNotNull(theDataDictCollection.getBoolean(
				    NOT_NULL_COL));
				
				//  Read only
				theAttrDefn.setReadOnly(theDataDictCollection.getBoolean(
				    READ_ONLY_COL));
				
	            //  Required
	            theAttrDefn.setRequired(theDataDictCollection.getBoolean(
	                IS_REQUIRED_COL));
	            
	            //  Set category
	            theAttrDefn.setCategory(theDataDictCollection.getString(
	                CATEGORY_NAME));
	            
	            //  Check for mandatory attributes now
	            theListHasMandatoryAttrs |= theAttrDefn.isMandatory();
	            	            
				//  Process valid values from data dictionary valid values now
	            //  This is the default behavior and if no type validator, related children,
	            //  etc. exist, then the valid values will be set right now
				int theCount = theDataDictCollection.getValueCount(
	                "map_data_string");
				
				// Valid values pair the repeating map_data_string and map_display_string entries
				// by index. A value-assisted validator list replaces this list later.
				if (theCount > 0)
				{
					ValidValueList theList = new ValidValueList();
					theList.setListComplete(true);
			
					for (int i = 0; i < theCount; i++)
					{
						ValidValueImpl theValidValue = new ValidValueImpl();
						theValidValue.setActual(
							theDataDictCollection.getRepeatingString(
			                    "map_data_string", i));
						theValidValue.setDisplayString(
							theDataDictCollection.getRepeatingString(
			                    "map_display_string", i));
						theList.add(theValidValue);
					}
					
					theAttrDefn.setValidValues(theList);
				}
				
				//  Add to the list and the definition map
				theAttrDefnList.add(theAttrDefn);
				// This map joins rows of the type query to their definitions. If a name repeats,
				// the list keeps both definitions and the map keeps the later one.
				theAttrDenMap.put(theAttrDefn.getName().getActualString(), 
				    theAttrDefn);
			}
			
			//  Set flag if list has mandatory attributes
			theAttrDefnList.setHasMandatoryAttributes(theListHasMandatoryAttrs);
			
			//
			//  Augment data dictionary attribute definition with datatype, type 
			//  validator information and conditional relationship information
			//
			String theTypeQueryString = MessageFormat.format(myTypeQuery, 
			    theTypeName);
			IDfQuery thTypeQuery = new DfQuery();
			thTypeQuery.setDQL(theTypeQueryString);
			theTypeCollection = thTypeQuery.execute(theDocbaseSession,
				4);
			
			//  Get data dictionary
			IDataDictionaryService theDataDictService = 
			    (IDataDictionaryService)Kernel.getService(
			        "DataDictionaryService");
			IDataDictionary theDataDictionary = theDataDictService
				.getDataDictionary(theSession.getKey());
			ITypeValidator theValidator = theDataDictionary
				.getValidator(theObjectType);
			
			//  Construct a map for children conditional attributes
			//  They'll be resolved in a second pass through
			Map theConditionalAttrMap = new HashMap();
			
			while (theTypeCollection.next())
			{
				//  Get the attribute name
				String theAttrName = theTypeCollection.getString(ATTR_NAME_COL);
				AttributeDefinitionImpl theAttrDefn = 
                    (AttributeDefinitionImpl)theAttrDenMap.get(theAttrName);
				// Type query rows without a matching data dictionary row are skipped.
				if (theAttrDefn != null)
				{
					theAttrDefn.setDatatype(
	                    theTypeCollection.getInt(ATTR_TYPE_COL));
					theAttrDefn.setRepeating(
	                    theTypeCollection.getBoolean(ATTR_REPEATING_COL));
					
					//
                    //  Attribute may override data dictionary generated valid
                    //  values with its own list 
                    //
                    if (theValidator.isValueAssisted(theAttrDefn.getName()))
                    {
                        ValidValueList theValidValues = theValidator
                            .getValidValues(theAttrDefn.getName());
                        theAttrDefn.setValidValues(theValidValues);
                    }
                    
                    //
                    //  If this attribute is part of a conditional attribute
                    //  relationship, then fill in parent list
                    //
                    boolean hasCondAttr = theValidator.hasConditional(theAttrDefn.getName());
                    // This attribute depends on the listed parent attributes. Each parent's
                    // display string is copied from its own definition, and this attribute is
                    // recorded as that parent's child.
                    if(hasCondAttr)
                    {
                        AttributeNameList theCondAttrList = 
                            theValidator.getConditionalAttributes(
                                theAttrDefn.getName());
                        
                        theAttrDefn.setConditionalParentAttributes(
                            theCondAttrList);
                        
                        //  Add reciprocal relationship to the temporary map
                        for (int i = 0; i < theCondAttrList.getSize(); i++)
                        {
                            IAttributeName theCondAttr = theCondAttrList.get(i);
                            
                            AttributeDefinitionImpl theCondAttrDefn = 
                                (AttributeDefinitionImpl)theAttrDenMap.get(
                                    theCondAttr.getActualString());
                            ((AttributeNameImpl)theCondAttr).setDisplayString(
                                theCondAttrDefn.getName().getDisplayString());
                            
                            //
                            //  Add reference to current attribute to the
                            //  children list for this child conditional
                            //  attribute
                            //
                            AttributeNameList theList = 
                                (AttributeNameList)theConditionalAttrMap
                                    .get(theCondAttr);
                            // The first child seen for a parent creates that parent's list.
                            if (theList == null)
                            {
                                theList = new AttributeNameList("child");
                                theConditionalAttrMap.put(theCondAttr, theList);
                            }
                            theList.add(theAttrDefn.getName());
                        }
                    }

                    //
                    //  Get the constraint if there is one
                    //
					IAttributeConstraint theAttrConstraint = 
					    theValidator.getAttributeConstraint(
					        theAttrDefn.getName());
					theAttrDefn.setAttributeConstraint(theAttrConstraint);

                    //
                    //  Get the default values
                    //
					StringList theDefValueList = theValidator
					    .getDefaultValues(theAttrDefn.getName());
					theAttrDefn.setDefaultValues(theDefValueList);
				}
			}
			
			//
			//  Now take the temporary hash map and determine the children
			//
			Iterator theIterator = theConditionalAttrMap.keySet().iterator();
			// Children lists are set only after all rows are read, because a parent row may come
			// before or after its children.
			while (theIterator.hasNext())
			{
			    //  Fill in the attribute definition children lists
			    IAttributeName theAttrName = 
			        (IAttributeName)theIterator.next();
                AttributeNameList theConditionChildrenAttributes = 
                    (AttributeNameList)theConditionalAttrMap.get(theAttrName);
                AttributeDefinitionImpl theAttrDefn =
                    (AttributeDefinitionImpl)theAttrDenMap.get(
                        theAttrName.getActualString());
                
                theAttrDefn.setConditionalChildrenAttributes(
                    theConditionChildrenAttributes);
			}
		}
		catch (Exception theError)
		{
			// Errors are logged, not rethrown; callers get whatever list was built before the
			// failure.
			Log.logError(this, theError);
		}
		finally
		{
			// Each collection is closed in its own try, so a failure closing one still closes the
			// other. The docbase session is released last on every path.
			if (theDataDictCollection != null)
			{
				try
				{
					theDataDictCollection.close();
				}
				catch (DfException theError)
				{
					Log.logError(this, theError);
				}
			}

			if (theTypeCollection != null)
			{
				try
				{
					theTypeCollection.close();
				}
				catch (DfException theError)
				{
					Log.logError(this, theError);
				}
			}
			
			theSession.releaseDocbaseSession();
		}
	    Log.logInform(this, "Done getAttributeDefinitions()");
	}
}
