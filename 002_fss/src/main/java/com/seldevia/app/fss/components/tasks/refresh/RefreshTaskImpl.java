/*
 * Makes the client operating system notice newly imported items. The fileset XML is parsed into a
 * tree, and each node's primary-rendition target file spec is turned into an OS path. The unique
 * paths then go to WindowsRefresher or MacintoshRefresher, chosen by the os.name system property;
 * any other OS only logs an error. processImpl stores the server name in a field that
 * refreshWindows reads, so that field must be set before the call.
 */
package com.seldevia.app.fss.components.tasks.refresh;

import com.seldevia.app.common.util.OSAnalyzer;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IFileSpec;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.IRendition;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.smb.util.FSSPathConverter;
import com.seldevia.app.fss.util.MacintoshRefresher;
import com.seldevia.app.fss.util.MountInfo;
import com.seldevia.app.fss.util.WindowsRefresher;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.ITaskContext;
import com.seldevia.uc.impl.components.tasks.BaseTaskImpl;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * Refresh the client OS view of the imported items. This class extracts data
 * from the xml fileset and extracts the path for each thing to be imported. It then passes these
 * lists off to an OS specific class to perform the task.
 */
public class RefreshTaskImpl extends BaseTaskImpl
        implements ITask
{
	/**
	 * Set on each processImpl call; only the Windows branch builds paths from it.
	 */
	private String serverName;

	protected void processImpl(ITaskContext taskContext)
	{
        IRefreshTaskContext theContext = (IRefreshTaskContext)taskContext;
		serverName = theContext.getServerName();
		String theXml = theContext.getFileSetXml();
        String theClientOS = System.getProperty("os.name");
		FSSSessionKey theSessionKey = theContext.getSessionKey();
		FileSetManifest theManifest = new FileSetManifest(theXml);
		DefaultMutableTreeNode rootNode = theManifest.toTree();
		Enumeration theChildren = null;

        if ( OSAnalyzer.isWindows(theClientOS) )
        {
			// Only the root's direct children are visited here, unlike the Mac branch, which walks
			// the whole tree.
			theChildren = rootNode.children();
            refreshWindows(theChildren);
        }
        else if ( OSAnalyzer.isMac(theClientOS) )
        {
			// The breadth-first enumeration includes the root and every descendant;
			// refreshMacintosh skips nodes whose type is UNKNOWN.
			theChildren = rootNode.breadthFirstEnumeration();
			refreshMacintosh(theChildren, OSAnalyzer.isMacOSX(theClientOS), theSessionKey);
		}
		else
		{
			Log.logError(this, "Cannot refresh the OS: " + theClientOS);
		}
	}

	private void refreshWindows(Enumeration theChildren)
	{
		try
		{
			Vector theItemsToRefresh = new Vector();
			String theItem, path;
			while ( theChildren.hasMoreElements() )
			{
				ImportObjectTreeNode treeNode = (ImportObjectTreeNode)theChildren.nextElement();
				IImportObject theImportObject = (IImportObject)treeNode.getUserObject();
				IRendition thePrimaryRendition = theImportObject.getPrimaryRendition();
				IFileSpec theFileSpec = thePrimaryRendition.getContentLocationSpec().getTargetDocbaseFileSpec();
				path = FSSPathConverter.docbaseToSMB(theFileSpec.getPath());
				// Builds a UNC path without the object's name. For example, server "srv", share
				// "docs" and converted path "x" give \\srv\docs\x.
				theItem = "\\\\" + serverName + "\\" + theFileSpec.getShare() + "\\" + path;
				// Vector.contains filters out duplicates with a linear scan, so the list keeps the
				// order in which items were first seen.
				if (!theItemsToRefresh.contains(theItem))
				{
					theItemsToRefresh.addElement(theItem);
				}
			}
			WindowsRefresher.refresh(theItemsToRefresh);
		}
        catch (Exception x)
        {
			// Any exception, whether from building the list or from the refresh itself, is only
			// logged at debug level, so processImpl still returns normally.
			Log.logDebug(this, x);
		}
	}

	private void refreshMacintosh(Enumeration theChildren, boolean isOSX, FSSSessionKey theSessionKey)
	{
		// The mount point depends on the session key. This method has no catch, so failures here
		// propagate out of processImpl.
		String theMountPath = MountInfo.getMountPath(theSessionKey);
		String theItem;
		Vector theItemsToRefresh = new Vector();
		while ( theChildren.hasMoreElements() )
		{
			ImportObjectTreeNode treeNode = (ImportObjectTreeNode)theChildren.nextElement();
			if ( treeNode.getType() != ImportObjectType.UNKNOWN )
			{
				IImportObject theImportObject = (IImportObject)treeNode.getUserObject();
				IRendition thePrimaryRendition = theImportObject.getPrimaryRendition();
				IFileSpec theFileSpec = thePrimaryRendition.getContentLocationSpec().getTargetDocbaseFileSpec();
				// Unlike the Windows branch, the object's name is appended. For example, mount
				// "/m", path "a/b" and name "f" give "/m/a/b/f".
				theItem = theMountPath + '/' + theFileSpec.getPath() + '/' + theImportObject.getName();
				if (!theItemsToRefresh.contains(theItem))
				{
					theItemsToRefresh.addElement(theItem);
				}
			}
		}

		MacintoshRefresher.refresh(theItemsToRefresh, isOSX);
	}

}
