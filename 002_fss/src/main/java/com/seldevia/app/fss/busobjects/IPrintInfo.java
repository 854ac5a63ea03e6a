package com.seldevia.app.fss.busobjects;

/**
 * Represents the PrintInfo requested by the xlate component.
 */
public interface IPrintInfo extends IBusObject {

    public static final String XML_ELEMENT_PRINT_INFO = "PrintInfo";
    public static final String XML_ATTR_DOCUMENT_NAME = "documentName";
    /**
     * doPrint backs isDoPrint.
     */
    public static final String XML_ATTR_DO_PRINT = "doPrint";
    /**
     * The resolution is kept as a string, like getPostscriptResolution in IFileImportObject.
     */
    public static final String XML_ATTR_PRINT_RES = "printResolution";

    /**
     * Get the document name
     *
     * @return String    The document name
     */
    String getDocumentName();

    /**
     * True if this content should be printed, false otherwise
     */
    boolean isDoPrint();

    /**
     * Get the print resolution.
     *
     * @return String    The print resolution
     */
    String getPrintResolution();
}
