package com.seldevia.app.fss.busobjects;

/**
 * The combined locations of the source content, target content,
 * and a physical disk location for fss to perform some
 * operation on the content.
 *
 */
public interface IContentLocationSpec extends IBusObject {

    public static String XML_ELEMENT_CONTENT_LOCATION_SPEC = "ContentLocationSpec";
    /**
     * Names of the four file specs held by a location spec, one per getter. Only the cache spec
     * has a setter.
     */
    public static String SOURCE_FILE_SPEC = "Source";
    public static String TARGET_DOCBASE_FILE_SPEC = "TargetDocbase";
    public static String CACHE_FILE_SPEC = "Cache";
    public static String TARGET_NETWORK_FILE_SPEC = "TargetNetwork";

    IFileSpec getSourceFileSpec();

    IFileSpec getTargetDocbaseFileSpec();

    IFileSpec getCacheFileSpec();

    void setCacheFileSpec(IFileSpec theFileSpec);

    IFileSpec getTargetNetworkFileSpec();
}
