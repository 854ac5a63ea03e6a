package com.seldevia.app.fss.busobjects.impl;

import com.seldevia.app.fss.busobjects.ImportObjectType;

/**
 * This class represents an object in the repository for
 * which the correct type information is not known
 */
public class UnknownImportObjectImpl extends AbstractBaseImportObjectImpl
{
    /**
     * Constructs an UnknownImportObjectImpl
     */
    public UnknownImportObjectImpl()
    {
        // No type-specific name is known, so the type is marked UNKNOWN right after construction.
        super( "" );
        setType(ImportObjectType.UNKNOWN);
    }

}
