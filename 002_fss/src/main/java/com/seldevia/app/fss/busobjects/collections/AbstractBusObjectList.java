package com.seldevia.app.fss.busobjects.collections;

import com.seldevia.app.fss.busobjects.impl.AbstractBusObjectImpl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * AbstractBusObjectList is the base class for lists of business objects.
 */

public abstract class AbstractBusObjectList extends AbstractBusObjectImpl
{

    /**
     * Subclasses add typed add and get methods over this untyped list, casting on the way out.
     */
    protected List myList = new ArrayList();

    /**
     * Protected constructor.
     */
    protected AbstractBusObjectList(String theXmlElementName)
    {
        super(theXmlElementName);
    }

    /**
     * Gets the List.
     * 
     * @return the List.
     */
    protected List getList()
    {
        // Returns the live list, so changes made through it change this object.
        return myList;
    }

    /**
     * Gets the size of the list.
     * 
     * @return the size of the list.
     */
    public int getSize()
    {
        return myList.size();
    }

    /**
     * Indicates whether this list has any elements.
     * 
     * @return True if this list has no elements, false otherwise.
     */
    public boolean isEmpty()
    {
        return myList.isEmpty();
    }

    /**
     * Removes all elements from this list.
     */
    public void removeAllElements()
    {
        myList.clear();
    }

    /**
     * Sorts this list according to the elements' natural ordering.
     * 
     * @throws ClassCastException
     *             if this list contains elements that are not mutually
     *             comparable.
     */
    public void sort()
    {
        // Uses natural ordering, so every element must implement Comparable.
        Collections.sort(myList);
    }

    /**
     * Sorts this list according to the supplied <code>Comparator</code>. All
     * elements in this list must be mutually comparable using the supplied
     * comparator.
     * 
     * @param theComparator
     *            The supplied comparator.
     * @throws ClassCastException
     *             if this list contains elements that are not mutually
     *             comparable using the supplied comparator.
     */
    public void sort(Comparator theComparator)
    {
        Collections.sort(myList, theComparator);
    }

    /**
     * Gets an iterator for this list.
     * 
     * @return An iterator.
     */
    public Iterator getIterator()
    {
        // Live iterator over the ArrayList. Adding or removing elements other than through the
        // iterator makes the next step throw ConcurrentModificationException.
        return myList.iterator();
    }
}
