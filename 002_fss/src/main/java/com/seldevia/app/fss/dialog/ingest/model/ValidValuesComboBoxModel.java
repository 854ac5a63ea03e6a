package com.seldevia.app.fss.dialog.ingest.model;

import com.seldevia.app.fss.busobjects.IValidValue;
import com.seldevia.app.fss.busobjects.collections.ValidValueList;
import com.seldevia.app.fss.busobjects.impl.ValidValueImpl;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public class ValidValuesComboBoxModel extends AbstractListModel implements ComboBoxModel {
    private ValidValueList myList = new ValidValueList();
    private Object mySelectedObject;
    /**
     * Shared placeholder entry offering an empty choice.
     */
    public static final IValidValue EMPTY_VALID_VALUE = new ValidValueImpl(" ", "  ");

    /**
     * A null list gives a model holding only the placeholder. An incomplete list gets no
     * placeholder, so its index 0 is a real value.
     */
    public ValidValuesComboBoxModel(ValidValueList theList){
        if(theList != null) {
            // Only a complete list gets the empty entry.
            if(theList.isListComplete()) {
                myList.add(EMPTY_VALID_VALUE);
            }

            int theSize = theList.getSize();
            for(int i = 0 ; i < theSize; ++i) {
                myList.add(theList.get(i));
            }
        } else {
            myList.add(EMPTY_VALID_VALUE);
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

    /**
     * Items are matched by actual string, so an equal value from another list selects this model's
     * own instance. An IValidValue with no match clears the selection.
     */
    public void setSelectedItem(Object anItem) {
        IValidValue theValidValueToUse = null;
        if(anItem instanceof IValidValue) {
            IValidValue theItem = (IValidValue)anItem;
            for(int i = 0; i < myList.getSize(); ++i) {
                IValidValue theValidValue = myList.get(i);
                if(theItem.getActualString().equals(theValidValue.getActualString())) {
                    theValidValueToUse = theValidValue; 
                    break;
                }
            }
        } else {
            mySelectedObject = theValidValueToUse;
        }

        if((mySelectedObject != null && !mySelectedObject.equals(theValidValueToUse)) ||
           (mySelectedObject == null && theValidValueToUse != null)) {
            mySelectedObject = theValidValueToUse;
            fireContentsChanged(this, -1, -1);
        }
    }
}
