package com.seldevia.app.fss.test;

import com.seldevia.fc.client.DfClient;
import com.seldevia.fc.client.DfQuery;
import com.seldevia.fc.client.IDfClient;
import com.seldevia.fc.client.IDfFolder;
import com.seldevia.fc.client.IDfQuery;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfType;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.DfLoginInfo;
import com.seldevia.fc.common.IDfLoginInfo;

public class DmSubTypeTest
{  
    private static final String OBJECT_TYPE_1 = "ais_firstlevel_1";
    private static final String OBJECT_TYPE_2 = "ais_firstlevel_2";
    private static final String OBJECT_TYPE_3 = "ais_firstlevel_3";
    private static final String OBJECT_TYPE2_1 = "ais_secondlevel_1";
    private static final String OBJECT_TYPE2_2 = "ais_secondlevel_2";
    private static final String OBJECT_TYPE2_3 = "ais_secondlevel_3";
    private static final String OBJECT_TYPE3_1 = "ais_dm_documentlevel_1";
    private static final String OBJECT_TYPE3_2 = "ais_dm_documentlevel_2";
    private static final String OBJECT_TYPE3_3 = "ais_dm_documentlevel_3";

    protected IDfSession getDocumentumSession()
    {
      IDfSession session = null;
      try
      {
        IDfClient client = DfClient.getLocalClient();
        IDfLoginInfo loginInfo = new DfLoginInfo();
        loginInfo.setUser("testuser1");
        loginInfo.setPassword("x");
        session = client.newSession("matrix", loginInfo);
      }catch (Exception e)
      {
        e.printStackTrace();
      }
      return session;
    }

    private boolean isFolderSubtype(
        IDfType sObject
        )
	    throws DfException
	{
	  // walks up the supertype chain; dm_folder itself is matched by name
    boolean isSubType = false;
    IDfType superType = sObject;
    do
    {
      if(superType == null)
      {
        break;
      }
      if(superType.isSubTypeOf("dm_folder") || (superType.getName() != null &&
      superType.getName().equals("dm_folder")))
      {
        isSubType = true;
        break;
      }
      superType = superType.getSuperType();
    }while(superType != null && !superType.getName().equals(""));
    System.out.println(" Is "  + sObject.getName() + " folder subtype: " + isSubType);
	  return isSubType;
	}
	private IDfType createType(IDfSession session, String typeName, String superType, String attrName)
		throws DfException
	{
	  IDfType type = session.getType(typeName);
	  try
	  {
	    if(type == null)
	    {
		    IDfQuery query = new DfQuery();
		    query.setDQL("CREATE TYPE \"" + typeName +"\" (\"" + attrName + "\" string(32)) WITH SUPERTYPE \"" + superType + "\"");
		    query.execute(session, IDfQuery.EXEC_QUERY).close();
	    }
	  }catch(Exception e)
	  {
	    e.printStackTrace();
	  }
		return type;
	}
    
    public static void main(String[] theArgs)
    {
        try
        {
        	DmSubTypeTest subType = new DmSubTypeTest();
        	IDfSession session = subType.getDocumentumSession();

		    String qualification = "dm_type where name ='" + OBJECT_TYPE_1 + "'";
		    IDfType sysObject1 = (IDfType)session.getObjectByQualification(qualification);

		    String qualification2 = "dm_type where name ='" + OBJECT_TYPE_2 + "'";
		    IDfType sysObject2 = (IDfType)session.getObjectByQualification(qualification2);

		    String qualification3 = "dm_type where name ='" + OBJECT_TYPE_3 + "'";
		    IDfType sysObject3 = (IDfType)session.getObjectByQualification(qualification3);


		    String qualification5 = "dm_type where name ='" + OBJECT_TYPE2_2 + "'";
		    IDfType sysObject5 = (IDfType)session.getObjectByQualification(qualification5);

		    String qualification6 = "dm_type where name ='" + OBJECT_TYPE2_3 + "'";
		    IDfType sysObject6 = (IDfType)session.getObjectByQualification(qualification6);


		    String qualification7 = "dm_type where name ='" + OBJECT_TYPE3_1 + "'";
		    IDfType sysObject7 = (IDfType)session.getObjectByQualification(qualification7);

		    String qualification8 = "dm_type where name ='" + OBJECT_TYPE3_2 + "'";
		    IDfType sysObject8 = (IDfType)session.getObjectByQualification(qualification8);

		    String qualification9 = "dm_type where name ='" + OBJECT_TYPE3_3 + "'";
		    IDfType sysObject9 = (IDfType)session.getObjectByQualification(qualification9);


		    String qualification10 = "dm_folder where object_name ='testfolder1'";
		    IDfFolder sysObject10 = (IDfFolder)session.getObjectByQualification(qualification10);

		    String qualification11 = "dm_folder where object_name ='testfolder2'";
		    IDfFolder sysObject11 = (IDfFolder)session.getObjectByQualification(qualification11);

        String qualification12 = "dm_cabinet where object_name ='testuser1'";
        IDfSysObject sysObject12 = (IDfSysObject)session.getObjectByQualification(qualification12);
        
        String qualification13 = "dm_cabinet where object_name ='testuser2'";
        IDfSysObject sysObject13 = (IDfSysObject)session.getObjectByQualification(qualification13);


            subType.isFolderSubtype(sysObject1);
   
            subType.isFolderSubtype(sysObject2);

            subType.isFolderSubtype(sysObject3);
   

            subType.isFolderSubtype(sysObject5);
   

            subType.isFolderSubtype(sysObject6);
   

            subType.isFolderSubtype(sysObject7);
   

            subType.isFolderSubtype(sysObject8);
   

            subType.isFolderSubtype(sysObject9);
   // for folder objects
            subType.isFolderSubtype(sysObject10.getType());
   
            subType.isFolderSubtype(sysObject11.getType());
    // for cabinet objects
            subType.isFolderSubtype(sysObject12.getType());
    // for cabinet subtype objects
            subType.isFolderSubtype(sysObject13.getType());

            System.out.println("Successfully completed the subtype test");
        }
        catch (Exception theError)
        {
            System.out.println("Unable to complete the import operation ");
            System.out.println(theError);
            theError.printStackTrace();
        }
    }
    
}
