/*
 * Holds seven boolean flags that report whether several kinds of value are homogeneous, whether a
 * compound parent or a replace rendition is present, and whether metadata can be updated. The
 * fields are private with no setters, so the values are fixed once constructed. The class is
 * package-private, so only code in this package can create or read it.
 */
package com.seldevia.app.fss.dialog.ingest;

class HomogeneousInfo
{

  private boolean myIsTypesHomogeneous;
  private boolean myIsObjectTypesHomogeneous;
  private boolean myIsPersistenceHomogeneous;
  private boolean myHasCompoundParent;
  private boolean myIsReplaceRenditionHomogeneous;
  private boolean myHasReplaceRendition;
  private boolean myCanUpdateMetadata;

  /**
   * Arguments are assigned in field order, and all seven are boolean, so swapping two arguments
   * still compiles but yields wrong flags.
   */
  public HomogeneousInfo(boolean theIsTypesHomogeneous, boolean theIsObjectTypesHomogeneous,
    boolean theIsPersistenceHomogeneous, boolean theHasCompoundParent, boolean theIsReplaceRenditionHomogeneous,
    boolean theHasReplaceRendition, boolean theCanUpdateMetadata)
  {
    myIsTypesHomogeneous = theIsTypesHomogeneous;
    myIsObjectTypesHomogeneous = theIsObjectTypesHomogeneous;
    myIsPersistenceHomogeneous = theIsPersistenceHomogeneous;
    myHasCompoundParent = theHasCompoundParent;
    myIsReplaceRenditionHomogeneous = theIsReplaceRenditionHomogeneous;
    myHasReplaceRendition = theHasReplaceRendition;
    myCanUpdateMetadata = theCanUpdateMetadata;
  }

  public boolean isTypesHomogeneous()
  {
    return myIsTypesHomogeneous;
  }

  public boolean isObjectTypesHomogeneous()
  {
    return myIsObjectTypesHomogeneous;
  }

  public boolean isPersistenceHomogeneous()
  {
    return myIsPersistenceHomogeneous;
  }

  public boolean hasCompoundParent()
  {
    return myHasCompoundParent;
  }

  public boolean isReplaceRenditionHomogeneous()
  {
    return myIsReplaceRenditionHomogeneous;
  }

  /**
   * Kept separate from isReplaceRenditionHomogeneous: this flag reports presence, the other
   * reports uniformity, and the two are stored independently.
   */
  public boolean hasReplaceRendition()
  {
    return myHasReplaceRendition;
  }

  public boolean canUpdateMetadata()
  {
    return myCanUpdateMetadata;
  }

}
