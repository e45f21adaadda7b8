package NortaZo.TelteNo.mib;

import NortaZo.util.SimpleVector;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamField;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

public class MIBTree extends MIBNode
{
	private static final long serialVersionUID = 4997863641279363481L;
	/**
	 * One shared empty list is written for every version of the dead children field.
	 */
	private static final SimpleVector EMPTY_VECTOR = new SimpleVector<MIBNode>(0, 1);

	/**
	 * These names fix the stream format. "children" and "s_children" are only read from older
	 * streams, while writeObject writes the other two.
	 */
	private static final String SERIAL_FIELD_CHILDREN = "children";
	private static final String SERIAL_FIELD_S_CHILDREN = "s_children";
	private static final String SERIAL_FIELD_ALIVE_CHILDREN = "v_alive_children";
	private static final String SERIAL_FIELD_DEAD_CHILDREN = "v_dead_children";

	/**
	 * Indicates fields saved in serialization
	 */
	private static final ObjectStreamField[] serialPersistentFields =
	{
		 new ObjectStreamField(SERIAL_FIELD_CHILDREN, Vector.class)
		,new ObjectStreamField(SERIAL_FIELD_S_CHILDREN, SimpleVector.class)
		,new ObjectStreamField(SERIAL_FIELD_ALIVE_CHILDREN, SimpleVector.class)
		,new ObjectStreamField(SERIAL_FIELD_DEAD_CHILDREN, SimpleVector.class)
	};

	/**
	 * Index is the version number, and entry i holds the children at version i. Entries before the
	 * creation version are null, and neighbouring versions may share one list object. Any change
	 * to a shared list must first clone it.
	 */
	protected SimpleVector<SimpleVector<MIBNode>>	v_alive_children;

	public
	MIBTree(MIBTree parent)
	{
		super(parent);
	}

	public
	MIBTree(MIB mib)
	{
		super(null);
		setMIB(mib);
		setCreationVersion(mib.getLatestVersion());
	}

// PUBLIC METHODS

	MIBTree() {}	// for serialization

	@Override
	public final MIBNode
	reflectNode(MIBTree parent, int version)
	{
		// History must be copied first: reflectChildren then overwrites elements of newTree's
		// lists, which by then are clones and no longer shared with this tree.
		MIBTree newTree = (MIBTree)super.reflectNode(parent, version);
		reflectHistory(newTree);
		reflectChildren(newTree, version);

		return newTree;
	}

	/**
	 * Reflects version history of this object into "newTree".
	 * @param	newTree					Where to reflect this version history into
	 */
	final void
	reflectHistory(MIBTree newTree)
	{
		SimpleVector<MIBNode> previousClone = v_alive_children.get(creationVersion).clone();
		newTree.v_alive_children.set(creationVersion, previousClone);

		// Clone when needed (when value at version i differs from value at
		// version i-1), otherwise share the previous clone.
		for(int i = creationVersion + 1; i < v_alive_children.size(); i++)
		{
			// Identity comparison keeps the sharing pattern. If versions 2 and 3 share a list and
			// version 4 differs, only two clones are made.
			if(v_alive_children.get(i) != v_alive_children.get(i - 1))
				previousClone =	v_alive_children.get(i).clone();
			newTree.v_alive_children.set(i, previousClone);
		}
	}

	/**
	 * Reflects children at given version to newTree.
	 * @param	newTree					Where to reflect children to
	 * @param	version					At which version to reflect children
	 */
	final void
	reflectChildren(MIBTree newTree, int version)
	{
		// The list itself is walked, as getChildren may hide a child (the product's trap root).
		Enumeration<MIBNode> e = v_alive_children.get(version).elements();
		while(e.hasMoreElements())
		{
			MIBNode child = e.nextElement();
			// Each child is replaced at its own index, so the id order is kept.
			newTree.v_alive_children.get(version).set(indexOf(child, version), child.reflectNode(newTree, version));
		}
	}

	@Override
	public final MIBNode
	cloneNode(MIBTree parent, int version)
	{
		MIBTree newTree = (MIBTree)super.cloneNode(parent, version);
		cloneChildren(newTree, version);

		return newTree;
	}

	protected final void
	cloneChildren(MIBTree newTree, int version)
	{
		Enumeration<MIBNode> e = v_alive_children.get(version).elements();
		while(e.hasMoreElements())
		{
			MIBNode child = e.nextElement();
			// addChild always inserts at the latest version in id order, whatever version the
			// children were read from.
			newTree.addChild(child.cloneNode(newTree, version));
		}
	}

	// Carries the current children over to a new version, recursively.
	public final void
	updateVersion()
	{
		// Children are advanced before this tree, so each subtree gains its new version entry too.
		// The list itself is walked, as getChildren may hide a child (the product's trap root).
		Enumeration<MIBNode> e = v_alive_children.get(getMIB().getLatestVersion()).elements();
		while(e.hasMoreElements())
		{
			MIBNode child = e.nextElement();
			if(child instanceof MIBTree)
			{
				((MIBTree)child).updateVersion();
			}
		}
		// The new version shares the latest list. It is only cloned when addChild, removeChild or
		// changeChild first modify it.
		v_alive_children.add(v_alive_children.get(getMIB().getLatestVersion()));
	}

	// Recursively restores the mib and parent references of all descendants.
	public void
	ensureIntegrity(int version)
	{
		Enumeration<MIBNode> children = getChildren(version);
		while(children.hasMoreElements())
		{
			MIBNode node = children.nextElement();
			// Only the children present at the given version are repaired.
			node.mib = this.mib;
			node.setParent(this);
			if(node instanceof MIBTree)
				((MIBTree)node).ensureIntegrity(version);
		}
	}

	/**
	 * Returns an <CODE>Enumeration</CODE> of the children of this <CODE>MIBTree</CODE>.
	 * @return     The children of this <CODE>MIBTree</CODE>, as an
	 * <CODE>Enumeration</CODE> of <CODE>MIBNode</CODE>s.
	 */
	public Enumeration<MIBNode>
	getChildren(int version)
	{
		return v_alive_children.get(version).elements();
	}

	private List<MIBNode>
	getChildrenAsList(int version)
	{
		return v_alive_children.get(version);
	}

	/**
	 * Returns an <CODE>Array</CODE> of the children of this <CODE>MIBTree</CODE>,
	 * reusing the given array if possible.
	 * @return     The children of this <CODE>MIBTree</CODE>, as an
	 * <CODE>MIBNode</CODE> array.
	 */
	public <T extends MIBNode> T[]
	getChildrenAsArray(int version, T[] a)
	{
		List<MIBNode> childList = getChildrenAsList(version);
		return (T[])childList.toArray(a);
	}

	/**
	 * Returns the number of children of this <CODE>MIBTree</CODE>.
	 * @param version the version from which the number of children is
	 * requested.
	 * @return The number of children in this <CODE>MIBNode</CODE>.
	 */
	public int
	getChildrenNumber(int version)
	{
		return getChildrenAsList(version).size();
	}

	/**
	 * Returns a node with the specified ID.
	 * @param id a <CODE>long</CODE> giving the id of the requested child.
	 * @param version the version at which child is searched for.
	 * @return the <CODE>MIBNode</CODE> with the specified id, or
	 * <CODE>null</CODE> if the child doesn't exist.
	 */
	public final MIBNode
	getChild(long id, int version)
	{
		List<MIBNode> list = getChildrenAsList(version);
		if( list != null )
		{
			for(MIBNode node : list)
			{
				if(node.getId() == id)
					return node;
			}
		}
		return null;
	}

	/**
	 * Returns a child node that has specific index within parents list.
	 *
	 * @param i index of a child in parent's list
	 * @param version version of file
	 * @return child at the specified index or <CODE>null</CODE>
	 */
	public final MIBNode
	getChildAt(int i, int version)
	{
		// A version past the recorded ones gives null rather than a failed lookup.
		if (version >= v_alive_children.size())
			return null;
		
		List<MIBNode> vector = getChildrenAsList(version);
		if(vector != null && i < vector.size())
			return vector.get(i);
		else
			return null;
	}

	/**
	 * Returns the child <CODE>MIBNode</CODE> with the given
	 * name at the given version.
	 * @return The node specified by the given name, or <CODE>null</CODE>
	 * if there is no child of the specified name for this <CODE>MIBTree</CODE>.
	 */
	public final MIBNode
	getChild(String name, int version)
	{
		// check all children
		List<MIBNode> list = getChildrenAsList(version);
		// The search runs from last to first, so with repeated names the later child wins. It
		// compares toString(), which for MIBTrapType is the SNMP name.
		int i = list.size();
		while(--i >= 0)
		{
			MIBNode node = list.get(i);
			if(node.toString().equals(name))
				return node;
		}

		return null;
	}

	/**
	 * Returns the index of the node in the <CODE>MIBTree</CODE>'s children.
	 * If this <CODE>MIBTree</CODE> does not have child then -1 will be
	 * returned.
	 * @param child the node that we lookup from children.
	 * @param version version of file to access
	 * @return The index of <CODE>child</CODE> in the <CODE>MIBTree</CODE>'s
	 * children, or &minus;1 if this <CODE>MIBTree</CODE> does not contain <CODE>child</CODE>.
	 */
	public final int
	indexOf(MIBNode child, int version)
	{
		return getChildrenAsList(version).indexOf(child);
	}

	/**
	 * Returns the index of the node in the <CODE>MIBTree</CODE>'s children.
	 * If this <CODE>MIBTree</CODE> does not have child then -1 will be
	 * returned.
	 * @param id the id of the child that we want to lookup.
	 * @param version version of file to access
	 * @return The index of the child in the <CODE>MIBTree</CODE>'s
	 * children, or &minus;1 if this <CODE>MIBTree</CODE> does not contain such a child.
	 */
	public final int
	indexOf(long id, int version)
	{
		MIBNode child = getChild(id, version);
		int index = -1;
		if(child != null)
		{
			List list = getChildrenAsList(version);
			if(list != null)
			{
				index = list.indexOf(child);
			}
		}
		return index;
	}

	/**
	 * Adds a child of this <CODE>MIBTree</CODE>, keeping the children
	 * ordered by id.
	 * @param      node   the <CODE>MIBNode</CODE> to be added.
	 */
	void
	addChild(MIBNode node)
	{
		int version = getMIB().getLatestVersion();
		// If the children vector of this version is shared with an earlier
		// version, clone it so that the change does not affect the history
		for(int i = creationVersion; i < version; i++)
		{
			if(v_alive_children.get(version) == v_alive_children.get(i))
			{
				v_alive_children.set(version, v_alive_children.get(version).clone());
				break;
			}
		}
		int index = 0;

		Enumeration<MIBNode> e = getChildren(version);
		// Inserts before the first child whose id is not smaller. With ids 1, 4, 9, a new id 4
		// goes to index 1, ahead of the existing 4.
		while(e.hasMoreElements() && e.nextElement().getId() < node.getId())
			index++;

		v_alive_children.get(getMIB().getLatestVersion()).add(index, node);
	}

	/**
	 * Check whether specified child can be deleted from this node or not.
	 * @param	child					Child to check out
	 * @return	Whether child can be deleted from this node or not
	 */
	boolean
	canBeDeleted(MIBNode child)
	{
		// Only children created in the latest version can be removed. Older ones belong to the
		// recorded history.
		return (child.getCreationVersion() == getMIB().getLatestVersion());
	}

	/**
	 * Removes a child node from this node
	 * @param	node					Node to remove
	 */
	void
	removeChild(MIBNode node)
	{
		if(!canBeDeleted(node))
			throw new MIBException(17, node);

		int version = getMIB().getLatestVersion();
		// If the children vector of this version is shared with an earlier
		// version, clone it so that the change does not affect the history
		for(int i = creationVersion; i < version; i++)
		{
			if(v_alive_children.get(version) == v_alive_children.get(i))
			{
				v_alive_children.set(version, v_alive_children.get(version).clone());
				break;
			}
		}
		v_alive_children.get(getMIB().getLatestVersion()).remove(node);
	}

	void
	changeChild(MIBNode node, int index, int version)
	{
		// All other versions are checked, later ones included, because a later version may share
		// this version's list.
		for(int i = creationVersion; i < v_alive_children.size(); i++)
		{
			if(i != version)
			{
				if(v_alive_children.get(version) == v_alive_children.get(i))
				{
					v_alive_children.set(version, v_alive_children.get(version).clone());
					break;
				}
			}
		}
		v_alive_children.get(version).set(index, node);
	}

	/**
	 * Sets MIB tree for this node.
	 * <P><B>WARNING</B>: Use this method only duting new MIB instantiation!
	 * @param mib
	 */
	@Override
	final void
	setMIB(MIB mib)
	{
		super.setMIB(mib);
		// Versions before the latest one have no child record
		v_alive_children =
			new SimpleVector<SimpleVector<MIBNode>>();
		// Any existing children are discarded, and only the latest version gets an empty list.
		for(int i = 0; i < getMIB().getLatestVersion(); i++)
			v_alive_children.add(null);
		v_alive_children.add(
			new SimpleVector<MIBNode>()
		);
	}

	@Override
	public void
	attach()
	throws MIBException
	{
		// Every name in the subtree is validated before this node is attached.
		traverseNode(this);
		super.attach();
	}

	/**
	 * Recursively validates names (snmpNames) of the node and its children
	 * @param	node
	 * @exception	MIBException if node name is not valid
	 */
	private void
	traverseNode(MIBNode node)
	{
		// name validation
		if(!node.isValidSnmpName(node.getSnmpName()))
			throw new MIBException(3, node);

		// traverse through nodes
		if(node instanceof MIBTree)
		{
			Enumeration<MIBNode> e = ((MIBTree)node).getChildren(mib.getLatestVersion());
			while(e.hasMoreElements())
				traverseNode(e.nextElement());
		}
	}

	private void
	writeObject(ObjectOutputStream out)
	throws IOException
	{
		ObjectOutputStream.PutField fields = out.putFields();

		// Compact before saving
		v_alive_children.trimToSize();

		// Put alive children
		fields.put(SERIAL_FIELD_ALIVE_CHILDREN, v_alive_children);

		// Put dead children
		int size = v_alive_children.size();
		// One empty list per version keeps the dead children field the same length as the alive
		// one.
		SimpleVector deadChildren = new SimpleVector(size);
		for(int i = 0; i < size; i++)
			deadChildren.add(EMPTY_VECTOR);

		fields.put(SERIAL_FIELD_DEAD_CHILDREN, deadChildren);

		out.writeFields();
	}

	private void
	readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
	{
		ObjectInputStream.GetField fields = in.readFields();

		Vector children = (Vector)fields.get(SERIAL_FIELD_CHILDREN, null);
		SimpleVector s_children = (SimpleVector)fields.get(SERIAL_FIELD_S_CHILDREN, null);
		v_alive_children = (SimpleVector)fields.get(SERIAL_FIELD_ALIVE_CHILDREN, null);

		// Lists from older formats become version 0's children and replace any stored alive
		// children.
		if(children != null)
			s_children = new SimpleVector(children);
		if(s_children != null)
		{
			v_alive_children = new SimpleVector<SimpleVector<MIBNode>>();
			v_alive_children.add(s_children);
		}

		MIBNode curElement, prevElement;
		// Version 0 lists are sorted by id here because addChild and other lookups rely on id
		// order.
		if(getMIB().version == 0)
		{
			boolean needNext;
			do
			{
				needNext = false;
				// sort with quick and dirty bubble sort
				Enumeration<MIBNode> e = v_alive_children.get(0).elements();
				if(e.hasMoreElements())
				{
					int index = 1;
					prevElement = e.nextElement();
					while(e.hasMoreElements())
					{
						curElement = e.nextElement();
						if(prevElement.getId() > curElement.getId())
						{
							// After a swap, prevElement still holds the larger node, now at index,
							// so it keeps moving right on the same pass. Passes repeat until none
							// swaps, and an empty list needs none.
							v_alive_children.get(0).set(index - 1, curElement);
							v_alive_children.get(0).set(index, prevElement);
							needNext = true;
						}
						else
							prevElement = curElement;
						index++;
					}
				}
			}
			while(needNext);
		}
	}
}
