package com.seldevia.app.fss.busobjects;

/**
 * Represents the lock status of a docbase object.
 *
 */
public interface ILockStatus extends IBusObject {

    public static final String XML_ELEMENT_LOCK_STATUS = "LockStatus";
    /**
     * islocked and locker back isLocked and getLocker.
     */
    public static final String XML_ATTR_IS_LOCKED = "islocked";
    public static final String XML_ATTR_LOCKER = "locker";
    /**
     * This constant has no XML prefix, unlike the attribute names above.
     */
    public static final String IS_LOCKED_BY_ME = "LockedByMe";

    /**
     * Returns whether this object is locked.
     */
    boolean isLocked();


    /**
     * Returns the owner of the lock.
     */
    String getLocker();

    /**
     * Returns whether the lock is held by the current user.
     */
    boolean isLockedByMe();

}
