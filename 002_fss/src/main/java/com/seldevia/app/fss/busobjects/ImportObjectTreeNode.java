package com.seldevia.app.fss.busobjects;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;

/**
 * Node of the import tree. Children added through add stay sorted, with folders and cabinets first
 * and then by case-insensitive name. The user object must be an IImportObject, because sorting
 * reads its name.
 */
public class ImportObjectTreeNode extends DefaultMutableTreeNode implements Comparable
{
	private ImportObjectType myType;

	/**
	 * Default constructor.
	 * @param theUserObject
	 * @param theType
	 */
	public ImportObjectTreeNode(Object theUserObject, ImportObjectType theType)
	{
		super(theUserObject);
		myType = theType;
	}

	/**
	 * 
	 * @see javax.swing.tree.DefaultMutableTreeNode#isLeaf()
	 */
	public boolean isLeaf()
	{
		// Only FILE nodes are leaves, so cabinet, folder, compound and unknown nodes show as
		// expandable even with no children.
		if (myType == ImportObjectType.FILE)
			return true;
		else
			return false;
	}

	/**
	 * Gets the object type.
	 * @return the object type.
	 */
	public ImportObjectType getType()
	{
		return myType;
	}	
	
	/**
	 * Gets whether one of the node's ancestors is a 
	 * compound object.
	 * @return <code>true</code> if an ancestor is a compound object.
	 */
	public boolean isParentCompound()
	{
		boolean isParentCompound = false;
		// Every ancestor must be an ImportObjectTreeNode; a parent of any other node class throws
		// ClassCastException here.
		ImportObjectTreeNode parent = (ImportObjectTreeNode) getParent();
		while (parent != null)
		{
			if (parent.getType() == ImportObjectType.COMPOUND)
			{
				isParentCompound = true;
				break;
			}
			parent = (ImportObjectTreeNode) parent.getParent();
		}
		return isParentCompound;
	}

	/**
	 * Gets the nearest ancestor that is a compound object.
	 * @return the nearest compound ancestor, or null if there is none.
	 */
	public ImportObjectTreeNode getParentCompound()
	{
		ImportObjectTreeNode parentCompound = null;
		// The walk stops at the nearest match, so a compound nested inside another compound yields
		// the inner one.
		ImportObjectTreeNode parent = (ImportObjectTreeNode) getParent();
		while (parent != null)
		{
			if (parent.getType() == ImportObjectType.COMPOUND)
			{
				parentCompound = parent;
				break;
			}
			parent = (ImportObjectTreeNode) parent.getParent();
		}
		return parentCompound;
	}

	/**
	 * Gets the first compound descendant in breadth-first order.
	 * @return the first compound descendant, or null if there is none.
	 */
	public ImportObjectTreeNode getFirstCompoundChild()
	{
		ImportObjectTreeNode compoundChildNode = null;
		// The breadth-first enumeration starts with this node itself. It is skipped below so that
		// a compound node does not return itself.
		Enumeration allChildren = breadthFirstEnumeration();
		while (allChildren.hasMoreElements())
		{
			ImportObjectTreeNode importObjectTreeNode = (ImportObjectTreeNode) allChildren.nextElement();
			if (!importObjectTreeNode.equals(this))
				if (importObjectTreeNode.getType() == ImportObjectType.COMPOUND)
				{
					compoundChildNode = importObjectTreeNode;
					break;
				}
		}
		return compoundChildNode;
	}
	/**
	 * 
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append(processNode(this, 0));
		return buf.toString();
	}

	/**
	 * Renders a node and its subtree, one tab-indented line per node.
	 * @param node
	 * @param indentLevel
	 * @return the rendered subtree.
	 */
	private String processNode(DefaultMutableTreeNode node, int indentLevel)
	{
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < indentLevel; ++i)
			buf.append("\t");
		// Recursion depth equals the subtree depth, and each level adds one tab.
		buf.append(node.getUserObject());
		buf.append(System.getProperty("line.separator"));
		indentLevel++;
		
		Enumeration enumeration = node.children();
		while (enumeration.hasMoreElements())
		{
			DefaultMutableTreeNode subNode = (DefaultMutableTreeNode) enumeration.nextElement();
			buf.append(processNode(subNode, indentLevel));
		}
		return buf.toString();
	}	
	
	/*
	 * Binary search for the index at which the new child keeps the children
	 * sorted. Folders and cabinets come first, followed by the other
	 * objects; within each group nodes are sorted by name.
	 */
	private int getInsertionIndex(Vector theChildren, ImportObjectTreeNode theNewChild)
	{
		int low = 0;
		// DefaultMutableTreeNode leaves its children vector null until the first child is added.
		// High then stays -1 and the method returns 0.
		int high = -1;

		if (theChildren != null)
		{
			high = theChildren.size() - 1;
		}

		while (low <= high)
		{
			int mid = (low + high) >> 1;
			ImportObjectTreeNode midVal = (ImportObjectTreeNode) theChildren.elementAt(mid);
			int cmp = midVal.compareTo(theNewChild);

			// Example: children [Folder "A", Folder "C", File "b"] and a new Folder "B". Mid 1 is
			// "C" and compares greater, so high becomes 0. Mid 0 is "A" and compares less, so low
			// becomes 1, and 1 is returned.
			if (cmp < 0)
				low = mid + 1;
			else if (cmp > 0)
				high = mid - 1;
			else
				return mid; // key found
		}
		return low; // key not found.
	}

	/* (non-Javadoc)
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	public int compareTo(final Object o)
	{
		return compareNodes(this, (ImportObjectTreeNode) o);
	}

	/**
	 * @param node1
	 * @param node2
	 * @return a negative, zero or positive value as node1 sorts before,
	 *         with or after node2.
	 */
	private int compareNodes(ImportObjectTreeNode node1, ImportObjectTreeNode node2)
	{
		
		// Only a folder-like node compared with some other node returns early. Two folder-like
		// nodes, or two other nodes, fall through to the name compare, so a folder "zeta" sorts
		// before a file "alpha".
		if ( (node1.getType() == ImportObjectType.FOLDER)
			||(node1.getType() == ImportObjectType.CABINET) )
		{
			if ( !( (node2.getType() == ImportObjectType.FOLDER) 
			      ||(node2.getType() == ImportObjectType.CABINET) ) )
				return -1;
		}
		else if ( (node2.getType() == ImportObjectType.FOLDER)
			     ||(node2.getType() == ImportObjectType.CABINET) )
		{
			if ( !( ( node1.getType() == ImportObjectType.FOLDER) 
				      || (node1.getType() == ImportObjectType.CABINET) ) )
				return 1;
		}
		
		// Both user objects must be IImportObject instances with non-null names, or this throws.
		IImportObject impObject1 = (IImportObject) node1.getUserObject();
		IImportObject impObject2 = (IImportObject) node2.getUserObject();
		return impObject1.getName().compareToIgnoreCase(impObject2.getName());
	}
	
	/**
	 * Not supported; children must be added with
	 * {@link #add(MutableTreeNode)} so that they stay sorted.
	 * 
	 * @param newChild  the <code>MutableTreeNode</code> to insert under the
	 *        receiver
	 * @param childIndex the index in the receiver's child array
	 *        at which to insert <code>newChild</code>
	 * @exception UnsupportedOperationException always
	 */
	public void insert(MutableTreeNode newChild, int childIndex)
	{
		// Blocking indexed insertion keeps the children sorted, which the binary search in
		// getInsertionIndex relies on.
		throw new UnsupportedOperationException("Use the add method to keep the children sorted.");
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.tree.DefaultMutableTreeNode#add(javax.swing.tree.MutableTreeNode)
	 */
	public void add(MutableTreeNode newChild)
	{
		// newChild must be an ImportObjectTreeNode, otherwise the cast throws ClassCastException.
		int theIndex = getInsertionIndex(this.children, (ImportObjectTreeNode) newChild);
		// This calls super.insert directly. DefaultMutableTreeNode.add would route through the
		// overriding insert above and always throw.
		super.insert(newChild, theIndex);
	}
	
}
