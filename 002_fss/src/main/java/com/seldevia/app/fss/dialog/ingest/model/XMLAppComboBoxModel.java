/*
 * Combo box model over XML applications. It copies the entries into its own list and adds no blank
 * entry. Selection changes only when a different item is chosen.
 */
package com.seldevia.app.fss.dialog.ingest.model;

import com.seldevia.app.fss.busobjects.collections.XMLAppList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class XMLAppComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private XMLAppList myList = new XMLAppList();
    private Object mySelectedObject;

    /**
     * Leaves the model with an empty list.
     */
    public XMLAppComboBoxModel() {
        
    }
    
    public XMLAppComboBoxModel(XMLAppList theList){
        // A null list is tolerated and gives an empty model, the same as the no-argument
        // constructor.
        if(theList != null) {
            int theSize = theList.getSize();
            for(int i = 0 ; i < theSize; ++i) {
                myList.add(theList.get(i));
            }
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
        // Reselecting the current item, or choosing null while nothing is selected, changes
        // nothing and fires no event.
        if((mySelectedObject != null && !mySelectedObject.equals(anItem)) ||
           (mySelectedObject == null && anItem != null)) {
            mySelectedObject = anItem;
            fireContentsChanged(this, -1, -1);
        }
    }
}
