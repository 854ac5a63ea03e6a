/*
 * Combo box model over a FormatList, read directly and not copied, with no blank entry added. The
 * constructor records the first format named "unknown" in any letter case; if no format has that
 * name, the field stays null.
 */
package com.seldevia.app.fss.dialog.ingest.model;

import com.seldevia.app.fss.busobjects.IFormat;
import com.seldevia.app.fss.busobjects.collections.FormatList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class FormatComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private FormatList myList;
    private Object mySelectedObject;
    private IFormat myUnknownFormat = null;
    private boolean myModelIsBlank;

    public FormatComboBoxModel(FormatList theFormatList) {
        myList = theFormatList;

        int theSize = myList.getSize();
        for(int i = 0; i < theSize; ++i) {
            IFormat theFormat = myList.get(i);
            if(theFormat.getName().equalsIgnoreCase("unknown")) {
                myUnknownFormat = theFormat;
                break;
            }
        }
    }

    public int getSize() {
        return myList.getSize(); // Do not add one for selected
    }

    public Object getElementAt(int index) {
        return myList.get(index);
    }

    public Object getSelectedItem() {
        return mySelectedObject;
    }

    public void setSelectedItem(Object anItem) {
        // Any new item, or any item while nothing is selected (null included), is stored and fires
        // a change. Reselecting the current item only sets myModelIsBlank. Example: choosing the
        // same format twice fires once, then sets the flag to true.
        if((mySelectedObject != null && !mySelectedObject.equals(anItem)) || mySelectedObject == null) {
            mySelectedObject = anItem;
            // Indexes of -1 mark a selection change rather than a change to the list entries, as
            // in Swing's own combo box models.
            fireContentsChanged(this, -1, -1);
            myModelIsBlank = false;
        } else {
            myModelIsBlank = true;
        }
    }
}
