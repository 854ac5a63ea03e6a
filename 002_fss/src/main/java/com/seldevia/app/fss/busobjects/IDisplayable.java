package com.seldevia.app.fss.busobjects;

/**
 * Indicates that the implementing object is capable of being displayed to
 * a user and maintains an "actual" value for handling by fss.
 *
 */
public interface IDisplayable {

    /**
     * A string representation of this object that returns when it is cast to a String
     */
    String getDisplayString();

    /**
     * An Object representation of this objects value. For example,
     * the DateTime would return a DateTime object, an Integer an Integer object, etc...
     */
    Object getActual();

    /**
     * A String representation of the value of this object. For example,
     * the boolean value of TRUE would return a "1" (the value of a boolean TRUE)
     */
    String getActualString();
}
