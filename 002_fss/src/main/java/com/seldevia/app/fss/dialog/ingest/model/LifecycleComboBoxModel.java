/*
 * Combo box model that copies the given lifecycles into its own list behind a leading blank entry,
 * so the size is the input size plus one. The input list must not be null.
 */
package com.seldevia.app.fss.dialog.ingest.model;

import com.seldevia.app.common.busobjects.StringId;
import com.seldevia.app.fss.busobjects.ILifecycle;
import com.seldevia.app.fss.busobjects.collections.LifecycleList;
import com.seldevia.app.fss.busobjects.impl.LifecycleImpl;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class LifecycleComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private LifecycleList myList = new LifecycleList();
    private Object mySelectedObject;
    /**
     * One instance shared by every model and placed first in each list; its name is two spaces and
     * its id a new StringId.
     */
    public static final ILifecycle EMPTY_LIFECYCLE = new LifecycleImpl(new StringId(), "  ");

    public LifecycleComboBoxModel(LifecycleList theList){
        myList.add(EMPTY_LIFECYCLE);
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
        // Selection changes only to a different item. Choosing null with nothing selected, or
        // reselecting the current item, fires nothing. Under the equals contract, choosing null
        // while something is selected clears the selection and fires.
        if((mySelectedObject != null && !mySelectedObject.equals(anItem)) ||
           (mySelectedObject == null && anItem != null)) {
            mySelectedObject = anItem;
            fireContentsChanged(this, -1, -1);
        }
    }
}
