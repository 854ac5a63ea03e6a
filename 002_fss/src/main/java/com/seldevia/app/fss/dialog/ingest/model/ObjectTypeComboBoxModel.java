/*
 * Combo box model that reads size and elements straight from the given ObjectTypeList, without
 * copying it or adding a blank entry.
 */
package com.seldevia.app.fss.dialog.ingest.model;

import com.seldevia.app.fss.busobjects.collections.ObjectTypeList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ObjectTypeComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private ObjectTypeList myList;
    private Object mySelectedObject;

    public ObjectTypeComboBoxModel(ObjectTypeList theList) {
        myList = theList;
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

    /**
     * Selection changes only to a different item; reselecting the current item, or choosing null
     * while nothing is selected, fires no event.
     */
    public void setSelectedItem(Object anItem) {
        if((mySelectedObject != null && !mySelectedObject.equals(anItem)) ||
           (mySelectedObject == null && anItem != null)) {
            mySelectedObject = anItem;
            fireContentsChanged(this, -1, -1);
        }
    }
}
