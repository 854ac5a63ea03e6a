/*
 * Validates each object of a file set manifest against the repository. The manifest is turned into
 * a tree and walked breadth-first. For each known node, getSysObject builds a new repository
 * object from the node's attributes, and validate runs the object's validator on it. Each import
 * object is marked valid or invalid and given its error messages. When a progress key is given,
 * updateProgress sends a step number and a message to the client before each node.
 */
package com.seldevia.app.fss.components.services.validation;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.busobjects.FileSetManifest;
import com.seldevia.app.fss.busobjects.IAttribute;
import com.seldevia.app.fss.busobjects.IFileImportObject;
import com.seldevia.app.fss.busobjects.IImportObject;
import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.ImportObjectTreeNode;
import com.seldevia.app.fss.busobjects.ImportObjectType;
import com.seldevia.app.fss.busobjects.collections.AttributeList;
import com.seldevia.app.fss.busobjects.collections.StringList;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.AbstractBaseImportObjectImpl;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionKey;
import com.seldevia.app.fss.components.services.security.authentication.FSSSessionManager;
import com.seldevia.app.fss.components.services.security.authentication.IFSSSession;
import com.seldevia.app.fss.components.services.smb.util.DocbaseObject;
import com.seldevia.app.fss.components.tasks.progress.update.IUpdateProgressTaskContext;
import com.seldevia.fc.client.IDfSession;
import com.seldevia.fc.client.IDfSysObject;
import com.seldevia.fc.client.IDfValidator;
import com.seldevia.fc.common.DfException;
import com.seldevia.fc.common.IDfException;
import com.seldevia.fc.common.IDfId;
import com.seldevia.uc.framework.components.task.ITask;
import com.seldevia.uc.framework.components.task.TaskProcessException;
import com.seldevia.uc.impl.components.services.BaseServiceImpl;
import com.seldevia.uc.impl.components.services.kernel.Kernel;

import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.tree.DefaultMutableTreeNode;

public class ValidationServiceImpl extends BaseServiceImpl implements
		IValidationService {
	/**
	 * Stays null if the bundle is missing. Progress messages are then null, because the lookup
	 * throws and the exception is caught and logged.
	 */
	private ResourceBundle myResources;

	public void start() {
		super.start();
		
		try {
			myResources = ResourceBundle
					.getBundle("com.seldevia.app.fss.resources.ValidationServiceResources");
		} catch (MissingResourceException theError) {
			Log.logError(this, "Couldn't find resource bundle for: " + getClass().getName());
			Log.logError(theError);
		}
	}

	/**
	 * Returns true only when no node threw during building or validation. It starts true and is
	 * ANDed with false on each failure.
	 */
	public boolean validate(FSSSessionKey theKey, FileSetManifest theFileSet, String theProgressKey) {
		boolean hasValidationErrors = true;
		IFSSSession theSession = FSSSessionManager.getSession(theKey);
		// The repository session is taken once for the whole walk, and the finally block always
		// releases it.
		IDfSession theDocbaseSession = theSession.getDocbaseSession();

		try {
			DefaultMutableTreeNode theRootNode = theFileSet.toTree();
			Enumeration theChildren = theRootNode
					.breadthFirstEnumeration();
			// Step counter sent with progress. The first validated node reports 1, the second 2,
			// and so on. Each known node adds exactly one, whether it passed or failed.
			int theProgressValue = 1;
			
			while (theChildren.hasMoreElements()) {
				ImportObjectTreeNode theNode = (ImportObjectTreeNode) theChildren
						.nextElement();

				// Nodes of unknown type get no validation, no progress step and no status update.
				if (theNode.getType() == ImportObjectType.UNKNOWN)
					continue;

				AbstractBaseImportObjectImpl theImportObject = (AbstractBaseImportObjectImpl) theNode
						.getUserObject();

				boolean isValid = true;
				StringList theValidationErrorMessages = null;

				try {
					if (theProgressKey != null) {
						Object[] theArgs = {theImportObject.getName()};
						String theProgressMessage = null;
						
						try {
							// If the bundle is null or lacks the key, the message stays null, and
							// the update is sent without new text.
							theProgressMessage = MessageFormat.format(myResources.getString("ValidationProgressDialogMessage"), theArgs);
						} catch (Exception theError) {
							Log.logError(this, theError);
						}
						
						updateProgress(theKey, theProgressKey, theProgressValue, theProgressMessage);
					}
					
					// Any exception other than DfException, including one thrown while sending
					// progress, falls into the generic catch and marks only this node invalid.
					IDfSysObject theSysObject = getSysObject(theSession
							.getKey(), theDocbaseSession, theNode);
					validate(theSysObject);
					
					theProgressValue += 1;
				} catch (DfException theError) {
					isValid = false;

					hasValidationErrors &= isValid;
					theValidationErrorMessages = new StringList(
							"validationErros");

					// Walks the chained repository exceptions, so every message in the chain is
					// logged and kept for the node.
					for (IDfException theErrorIterator = theError; theErrorIterator != null; theErrorIterator = theErrorIterator
							.getNextException()) {
						Log.logError(this, theErrorIterator);
						theValidationErrorMessages
								.add(theErrorIterator
										.getMessage());
					}

					theProgressValue += 1;
				} catch (Exception theError) {
					isValid = false;

					hasValidationErrors &= isValid;
					theValidationErrorMessages = new StringList(
							"validationErros");

					Log.logError(this, theError);

					String theErrorMessage = theError.getMessage();

					// An exception with a null or empty message falls back to its toString, so the
					// node always gets at least one message.
					if (theErrorMessage != null
							&& theErrorMessage.length() != 0) {
						theValidationErrorMessages.add(theErrorMessage);
					} else {
						theValidationErrorMessages.add(theError.toString());
					}

					theProgressValue += 1;
				}

				theImportObject.setIsValid(isValid);
				// Null for a valid node, which clears any earlier messages.
				theImportObject
						.setValidationErrorMessages(theValidationErrorMessages);
				theImportObject.setIsInitialized(true);
			}
		} finally {
			theSession.releaseDocbaseSession();
		}

		return hasValidationErrors;
	}

	/**
	 * Creates a new object of the node's object type in the repository session, then wraps its id
	 * with the type and the primary rendition's format. Editable attributes are copied onto the
	 * wrapper before the typed object is fetched.
	 */
	private IDfSysObject getSysObject(FSSSessionKey theKey,
			IDfSession theDocbaseSession, ImportObjectTreeNode theNode)
			throws DfException {
		IImportObject theImportObject = (IImportObject) theNode
				.getUserObject();
		String theObjectType = theImportObject.getObjectType().getName();
		String theContentType = theImportObject.getPrimaryRendition()
				.getFormat().getName();
		IDfId theNewId = theDocbaseSession.newObject(theObjectType)
				.getObjectId();
		DocbaseObject theDbObject = DocbaseObject
				.createByObjectIdTypeAndContent(theKey, theNewId.toString(),
						theObjectType, theContentType);
		AttributeList theAttributes = theImportObject
				.getAttributes();

		for (int i = 0; i < theAttributes.getSize(); i++) {
			IAttribute theAttr = theAttributes.get(i);

			// Internal and read-only attributes are never copied, so they are not set on the new
			// object.
			if (theAttr.isInternal() || theAttr.isReadOnly())
				continue;

			if (theAttr.isRepeating()) {
				ValidValueList theValues = theAttr
						.getValues();

				// A repeating attribute with a null or empty value list is removed rather than
				// set. For example, a keyword attribute with zero values ends up absent.
				if (theValues == null || theValues.getSize() == 0) {
					theDbObject.removeAttribute(theAttr);
				} else {
					theDbObject.addAttribute(theAttr);
				}
			} else {
				IValidValue theValue = theAttr
						.getValue();

				if (theValue == null) {
					theDbObject.removeAttribute(theAttr);
				} else {
					theDbObject.addAttribute(theAttr);
				}
			}
		}

		IDfSysObject theSysObject = theDbObject
				.getSysObject(theDocbaseSession);
		theSysObject.setObjectName(theImportObject.getName());

		// Only files and compound objects carry their own format, which overrides the content type
		// on the object.
		if (theImportObject.getType() == ImportObjectType.FILE || theImportObject.getType() == ImportObjectType.COMPOUND) {
			theSysObject
					.setContentType(((IFileImportObject) theImportObject)
							.getFormat().getName());
		}

		return theSysObject;
	}

	/**
	 * Any validation failure is a DfException that reaches the node loop, where its chained
	 * messages are recorded.
	 */
	private void validate(IDfSysObject theSysObject) throws DfException {
		IDfValidator theValidator = theSysObject.getValidator();

		theValidator.validateAll(null, true);
	}
	
	/**
	 * Runs the progress task synchronously against the client's IP address from the session key.
	 * Failures are logged and not rethrown, so progress errors never stop validation.
	 */
	private void updateProgress(FSSSessionKey theSessionKey, String theProgressKey, int theNewValue, String theProgressMessage) {
		ITask theUpdateProgressTask = Kernel.createTask("UpdateProgressTask"); //$NON-NLS-1$
		IUpdateProgressTaskContext theContext = (IUpdateProgressTaskContext) theUpdateProgressTask.getContext();
		
		theContext.setSynchronous(true);
		theContext.setRemote(true);
		theContext.setRemoteAddress(theSessionKey.getClientIpAddress());
		theContext.setNewValue(theNewValue);
		theContext.setKey(theProgressKey);
		
		// The new-message flag tells the receiver whether to replace the displayed text or keep
		// the old one.
		if(theProgressMessage != null) {
			theContext.setHasNewMessage(true);
			theContext.setMessage(theProgressMessage);
		} else {
			theContext.setHasNewMessage(false);
		}
		
		try {
			theUpdateProgressTask.process(theContext);
		} catch (TaskProcessException theError) {
			Log.logError(this, theError);
		}
	}
}
