package com.seldevia.app.fss.components.services.datadictionary;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps one data dictionary per session key. The dictionary is read from the docbase with the
 * configured query DQLAttrInfoQuery, a MessageFormat pattern with {0} = the object type name (so
 * DQL quotes are doubled in the config: ''{0}''), one row per attribute of the type: attr_name,
 * is_required, not_null, domain_length, map_data_string[], map_display_string[] (the value
 * assistance list), default_value[], val_constraint (a regular expression every value must
 * match), val_constraint_msg, val_assist_dep[] (the attributes the value assistance depends on)
 * and the index-paired cond_va_when[] (the values of the dependencies joined by ","),
 * cond_va_data[], cond_va_display[].
 */
public class DataDictionaryServiceImpl extends BaseServiceImpl
    implements IDataDictionaryService
{
    private String myAttrInfoQuery;

    /** FSSSessionKey to DataDictionaryImpl */
    private final Map myDictionaries = new HashMap();

    public DataDictionaryServiceImpl()
    {
    }

    public void start()
    {
        super.start();
        myAttrInfoQuery = getConfig().getPropertyValue("DQLAttrInfoQuery");
        if (myAttrInfoQuery == null)
        {
            Log.logError(this, "DQLAttrInfoQuery is not configured");
        }
    }

    public void stop()
    {
        synchronized (myDictionaries)
        {
            myDictionaries.clear();
        }
        super.stop();
    }

    public IDataDictionary getDataDictionary(FSSSessionKey theKey)
    {
        synchronized (myDictionaries)
        {
            IDataDictionary theDictionary = (IDataDictionary) myDictionaries.get(theKey);
            if (theDictionary == null)
            {
                theDictionary = new DataDictionaryImpl(theKey, myAttrInfoQuery);
                myDictionaries.put(theKey, theDictionary);
            }
            return theDictionary;
        }
    }
}
