/*
 * Combo box model over metadata templates that copies the given list into its own list behind a
 * shared blank template, so the size is the input size plus one. Selection follows the same
 * change-only rule as the other combo models in this package.
 */
package com.seldevia.app.fss.dialog.ingest.model;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.fss.components.services.template.impl.FSSMetadataTemplateImpl;
import com.seldevia.app.fss.components.services.template.impl.MetadataTemplateList;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class TemplateComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private MetadataTemplateList myList = new MetadataTemplateList();
    private Object mySelectedObject;

    /**
     * Declared before the static block, so the instance already exists when the block sets its
     * name and id.
     */
    public static final FSSMetadataTemplateImpl EMPTY_TEMPLATE = new FSSMetadataTemplateImpl();
    static {
        // Four spaces serve as the fallback name when the resource bundle or its key is missing;
        // the error is logged and loading continues.
        String theName = "    ";
        try {
            ResourceBundle theResources = ResourceBundle.getBundle("com.seldevia.app.fss.resources.IngestDialogResources");
            theName = theResources.getString("EmptyTemplateName");
            // The looked-up name gets four trailing spaces, so a resource value of "None" becomes
            // "None    ".
            theName = new StringBuffer().append(theName).append("    ").toString();
        } catch(MissingResourceException theError) {
            Log.logError("TemplateComboBoxModel", theError);
        }
        EMPTY_TEMPLATE.setName(theName);
        EMPTY_TEMPLATE.setId(new StringId());
    }
    
    public TemplateComboBoxModel(MetadataTemplateList theList){
        // The blank template always takes index 0; the input list must not be null.
        myList.add(EMPTY_TEMPLATE);
        int theSize = theList.getSize();
        for(int i = 0 ; i < theSize; ++i) {
            myList.add(theList.get(i));
        }
    }

    public int getSize() {
        return myList.getSize();
    }

    public Object getElementAt(int index) {
        return myList.get(index);
    }

    public Object getSelectedItem() {
        return mySelectedObject;
    }

    public void setSelectedItem(Object anItem) {
        if((mySelectedObject != null && !mySelectedObject.equals(anItem)) ||
           (mySelectedObject == null && anItem != null)) {
            mySelectedObject = anItem;
            fireContentsChanged(this, -1, -1);
        }
    }
}
