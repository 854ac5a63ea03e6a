package com.seldevia.app.fss.busobjects;

import com.seldevia.app.common.busobjects.StringId;

/**
 * An object that can be stored in the Quantum Blue Metadata repository.
 *
 */
public interface IPersistentObject extends IBusObject {

    public static String XML_ATTR_ID = "id";                    // BOFCS id

    /**
     * Every persistent object exposes its id as a StringId under the id attribute.
     */
    StringId getId();
}
