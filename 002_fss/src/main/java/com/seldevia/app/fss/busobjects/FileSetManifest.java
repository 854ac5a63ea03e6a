package com.seldevia.app.fss.busobjects;

import com.seldevia.app.common.util.logging.Log;
import com.seldevia.app.common.xmlhandler.XMLHandler;
import com.seldevia.app.fss.busobjects.impl.AbstractBusObjectImpl;
import com.seldevia.app.fss.util.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Element;

/**
 * Encapsulates the XML manifest tree provided to fss
 * when initiating an import via fss.
 *
 */
public class FileSetManifest extends AbstractBusObjectImpl implements Serializable {
    public static final String XML_ELEM_FILE_SET = "FileSet";
    private DefaultMutableTreeNode myFileSet;
    /**
     * Cached count of nodes below the root. -1 means not counted yet; after the first getNodeCount
     * call the value is reused and never recomputed.
     */
    private int myNodeCount = -1;
    /**
     * Set only by the String constructor when parsing fails. In that case the tree is null.
     */
    private Exception toTreeException;

    /**
     * Call public FileSetManifest(DefaultMutableTreeNode theTree) directly, unless you need
     * to transform a Manifest file you manually created into a tree. When using this c'stor,
     * make sure to check whether getToTreeException() returns.
     */
    public FileSetManifest(String theFileSetXml) {
        super(XML_ELEM_FILE_SET);
        // A null string throws NullPointerException here. A parse failure instead leaves myFileSet
        // null and records the exception.
        myFileSet = convertToTree(theFileSetXml.trim());        // trim NEEDED, null Pointer?
    }

    public FileSetManifest(DefaultMutableTreeNode theTree) {
        super(XML_ELEM_FILE_SET);
        myFileSet = theTree;
    }

    public Exception getToTreeException() {
        return toTreeException;
    }

    public String toXml() {
        return toXmlString();
    }

    public DefaultMutableTreeNode toTree() {
        return myFileSet;
    }

    public int getNodeCount() {
        // The tree is counted on the first call only.
        if (myNodeCount < 0)
            myNodeCount = countNodes();
        return myNodeCount;
    }

    public Element toXmlElement() {
        Element theXmlElement = null;

        try {
            // The superclass element is the FileSet wrapper, and the imported objects are appended
            // under it.
            theXmlElement = super.toXmlElement();           // wraps enitre FileSet manifest
            // The root must be an ImportObjectTreeNode. Any exception is logged and the element
            // built so far is returned, which may be null.
            ImportObjectTreeNode theTree = (ImportObjectTreeNode) myFileSet;
            // A root with a known type is itself an import object and is serialized with its
            // subtree. An UNKNOWN root is only a container, so only its children are serialized.
            if (theTree.getType() != ImportObjectType.UNKNOWN) {// u.o. for single file import
                Element elem = processNode(theTree);
                if (elem != null)
                    theXmlElement.appendChild(elem);            //.. could be null for compound
            } else {
                Enumeration enumeration = theTree.children();
                while (enumeration.hasMoreElements()) {
                    DefaultMutableTreeNode theNode = (DefaultMutableTreeNode) enumeration.nextElement();
                    Element elem = processNode(theNode);
                    if (elem != null)
                        theXmlElement.appendChild(elem);          //.. could be null for compound
                }
            }
        } catch (Exception theError) {
            Log.logError(this, theError);
        }
        return theXmlElement;
    }

    /**
     * Depth-first. Every node's user object must be an IImportObject.
     */
    private Element processNode(DefaultMutableTreeNode theNode) {
        IImportObject importObject = (IImportObject) theNode.getUserObject();
        Element elem = importObject.toXmlElement();         // pass elem back filled with atts

        Enumeration enumeration = theNode.children();
        while (enumeration.hasMoreElements()) {                 // process all descendants
            DefaultMutableTreeNode theSubNode = (DefaultMutableTreeNode) enumeration.nextElement();
            Element theSubElement = processNode(theSubNode);
            // When this node yields no element, its children are still walked but their elements
            // are dropped.
            if (elem != null)                           // could be null for compound 
                elem.appendChild(theSubElement);
        }
        return elem;
    }

    /**
     * Convert the xml into a treeNode
     */
    private DefaultMutableTreeNode convertToTree(String theXml) {
        XMLHandler theXmlHandler = new XMLHandler();
        DefaultMutableTreeNode theRootNode = null;
        try {
            theRootNode = (DefaultMutableTreeNode) theXmlHandler.parse(theXml);
        } catch (Exception e) {
            Log.logError(this, e);
            toTreeException = e;
        }
        return theRootNode;
    }

    private int countNodes() {
        int theCount = 0;
        Enumeration theNodes = toTree().breadthFirstEnumeration();
        while (theNodes.hasMoreElements()) {
            theCount++;
            theNodes.nextElement();
        }
        // Excludes the FileSet root. For example, a root with two files, one of which has a child,
        // enumerates 4 nodes and returns 3.
        theCount--;
        return theCount;                // CAUTION: the fileset root node doesnt count
    }

    /**
     * Check wether this tree contains at least one CompoundFile. If a compound
     * is detected, the whole import is treated as a compound.
     */
    public boolean isCompound() {
        boolean theManifestIsCompound = false;
        ImportObjectTreeNode theNode;
        // Only the root and its direct children are checked, so a compound lower in the tree does
        // not count.
        if (((ImportObjectTreeNode) myFileSet).getType() == ImportObjectType.COMPOUND)
            theManifestIsCompound = true;
        else {
            Enumeration theEnumeration = myFileSet.children();
            while (theEnumeration.hasMoreElements()) {
                theNode = (ImportObjectTreeNode) theEnumeration.nextElement();
                if (theNode.getType() == ImportObjectType.COMPOUND) {
                    theManifestIsCompound = true;
                    break;
                }
            }
        }
        return theManifestIsCompound;
    }

    /**
     * Parses a manifest file, rebuilds a manifest from the parsed tree, and prints the resulting
     * XML.
     */
    public static void main(String[] args) {
        try {
            long start = System.currentTimeMillis();
            String theXml
                    = FileUtils.readTextFile(new File("R:\\Quantum\\fss\\examples\\FileSet.xml "));
            long end = System.currentTimeMillis();
            System.out.println("Duration = " + (end - start));
            FileSetManifest theManifest = new FileSetManifest(theXml);

            DefaultMutableTreeNode theRootNode = theManifest.toTree();
            System.out.println("theRootNode = " + theRootNode);
            theManifest = new FileSetManifest(theRootNode);
            System.out.println(theManifest.toXml());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}  // FileSetManifest
