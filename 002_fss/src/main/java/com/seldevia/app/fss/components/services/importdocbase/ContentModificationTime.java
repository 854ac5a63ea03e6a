package com.seldevia.app.fss.components.services.importdocbase;

import com.seldevia.app.dbtask.DataType;
import com.seldevia.app.dbtask.IAttribute;
import com.seldevia.app.dbtask.SingleAttribute;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfTime;

import java.util.Map;

/**
 * Builds the a_special_app value as "<creation time in ms>_<modification time>": creation at 1000
 * ms and a file time "2000" give "1000_2000".
 */
class ContentModificationTime
{
	public static final String A_SPECIAL_APP = "a_special_app";
	
	public static void addSpecialAttribute(IDfSysObject sysObject,
			                               String fileModificationDate,
			                               Map attributesMap) 
			throws DfException, NullPointerException 
			{
		// A non-empty file date always wins; a null one throws the declared NullPointerException.
		if ( fileModificationDate.length() > 0)
		{
			IAttribute modTimeAttribute =
				ContentModificationTime.getSpecialAppAttribute(
						sysObject, fileModificationDate);
			attributesMap.put(A_SPECIAL_APP, modTimeAttribute);
		}
		else
		{
			// Without a file date, an existing value is kept; only an empty one is filled from the
			// modify date in epoch milliseconds.
			String theSpecApp = sysObject.getString(A_SPECIAL_APP);
			if (theSpecApp == null || theSpecApp.length() == 0) {
				
				IDfTime theModifyTime = sysObject.getModifyDate();
				if (theModifyTime != null)
				{
					if (theModifyTime.getDate() != null)
					{
						String theSysObjModDate = String.valueOf(theModifyTime.getDate().getTime());
							
						IAttribute modTimeAttribute =
							ContentModificationTime.getSpecialAppAttribute(
									sysObject, theSysObjModDate);
						attributesMap.put(A_SPECIAL_APP, modTimeAttribute);
					}
				}
			}
		}
	}
	
	
	
	private static IAttribute getSpecialAppAttribute(IDfSysObject sysObject,
			                                      String fileModificationDate)
	        throws DfException 
	{
		
		IAttribute aSpecialApp = null;
		
		if (fileModificationDate != null) {
			// With no creation date the prefix is 0, giving for example "0_2000".
			long contentIngestTime = 0;
			IDfTime time = sysObject.getCreationDate();
			if (time != null) {
				contentIngestTime = time.getDate().getTime();
			}
			String modTime = contentIngestTime + "_" + fileModificationDate;
			aSpecialApp = new SingleAttribute(A_SPECIAL_APP,
					                          DataType.DF_STRING, 
					                          modTime);
		}
		return aSpecialApp;
	}

}
