package NortaZo.TelteNo.mib;

import com.telteno.common.util.ResourceUtils;

/**
 * Root node of the traps of a product.
 */
public final class MIBTrapRoot extends MIBTree
{
	private static final long serialVersionUID = 3006891221560329389L;

// CONSTRUCTORS, PUBLIC METHODS

	/**
	 * @param parent can be <CODE>null</CODE> if you do not attach the node
	 * to the tree immediately after instantiation
	 * @exception MIBException if parent is not <CODE>null</CODE> and its
	 * not a valid parent for a MIBTrapRoot node.
	 * @see MIBTrapRoot#attach
	 */
	public
	MIBTrapRoot(MIBTree parent)
	{
		super(parent);
		// A trap root may only hang under a product.
		if( parent!=null && !(parent instanceof MIBProduct) )
			throw new MIBException(9);
		// addChild orders children by ascending id, so this id sorts the trap root after every
		// sibling with a smaller id.
		setID(Integer.MAX_VALUE);
		setName(ResourceUtils.getResourceString("Traps"));
	}

	public
	MIBTrapRoot(MIB mib)
	{
		super(mib);
		setID(Integer.MAX_VALUE);
		setName(ResourceUtils.getResourceString("Traps"));
	}

	/**
	 * Creates trap root that is not connected to anything.
	 */
	MIBTrapRoot()
	{
		setID(Integer.MAX_VALUE);
		setName(ResourceUtils.getResourceString("Traps"));
	}

	public void
	validate()
	{
		// Once no trap node remains in the latest version, the root removes itself and tells the
		// product. The parent must be a MIBProduct or the cast fails.
		if( getChildrenNumber(getMIB().getLatestVersion())==0 )
		{
			detach();
			((MIBProduct)getParent()).fireTrapRootRemoved(this);
		}
	}

	@Override
	void
	removeChild(MIBNode node)
	{
		// Validating after every removal is what drops the root when its last child goes.
		super.removeChild(node);
		validate();
	}

}
