package NortaZo.TelteNo.mib;

import java.io.IOException;
import java.io.ObjectInputStream;

/**
 * Trap type node under a <CODE>MIBTrapRoot</CODE>. At most 10 trap types
 * can be attached to one trap root in a version.
 */
final class MIBTrapType extends MIBTree
{
	private static final long serialVersionUID = -8509484573343577889L;

	/**
	 * @param parent can be <CODE>null</CODE> if you do not attach the node
	 * to the tree immediately after instantiation
	 * @exception MIBException if parent is not <CODE>null</CODE> and its
	 * not a valid parent for a MIBTrapType node.
	 * @see MIBTrapType#attach
	 */
	MIBTrapType(MIBTree parent)
	{
		super(parent);
		// A trap type may only hang under a trap root. A null parent defers the check to attach().
		if( parent!=null && !(parent instanceof MIBTrapRoot) )
			throw new MIBException(10);
	}

	MIBTrapType(MIB mib)
	{
		super(mib);
	}

	MIBTrapType()
	{
	}

	// Type no read from old serialized MIBs; it is moved to the node id
	// in readObject.
	private int typeNo = -1;

	public long
	getTypeNo()
	{
		return getId();
	}

	public void
	setTypeNo(long typeNo)
	{
		setID(typeNo);
	}

	public long
	getAutoNumber()
	{
		return getAutoID();
	}

	public boolean
	isValidTypeNo( long typeNo )
	{
		return isValidID(typeNo);
	}

	/**
	 * Trap type names are not restricted.
	 */
	@Override
	public boolean
	isValidName(String name, int version)
	{
		return true;
	}

	@Override
	public String
	getNumberedOidString()
	{
		String oid = '.' + Long.toString(getId());
		// The walk starts at the grandparent, so the trap root itself is left out of the OID. If
		// the trap root's only ancestors are product 7 and then company 2, type 3 gives
		// ENTERPRISES_OID + ".2.7.3".
		for(MIBNode n = getParent().getParent(); n != null; n = n.getParent())
			oid = '.' + Long.toString(n.getId()) + oid;
		return ENTERPRISES_OID + oid;
	}

	@Override
	public String
	getOid()
	{
		String oid = getName();
		// Skips the trap root's name in the same way as getNumberedOidString.
		for(MIBNode n = getParent().getParent(); n != null; n = n.getParent())
			oid = n.getName() + '.' + oid;
		return oid;
	}

	@Override
	public void
	attach()
	throws MIBException
	{
		setParent(getMIB().getCompany().getProduct().getTrapRoot());

		if( !(getParent() instanceof MIBTrapRoot) )
			throw new MIBException(10, this);

		// This counts every child of the trap root in the latest version, traps included, not only
		// trap types.
		if( getParent().getChildrenNumber(getMIB().getLatestVersion()) >= 10 )
			throw new MIBException(15, this);

		// A blank name is rejected before the pattern check, with the same error code.
		if( getSnmpName().trim().equals("") )
			throw new MIBException(3, this);

		if( !isValidSnmpName( getSnmpName() ) )
			throw new MIBException(3, this);

		if( !isValidTypeNo( getTypeNo() ) )
			throw new MIBException(12, this);

		getParent().addChild(this);
	}

	@Override
	public String
	toString()
	{
		return getSnmpName();
	}

	private void
	readObject(ObjectInputStream in)
	throws IOException, ClassNotFoundException
	{
		in.defaultReadObject();
		// Same scheme as MIBTrap: a value other than -1 is moved into the node id and reset, so
		// later writes store -1.
		if(typeNo != -1)
		{
			// old mib
			setTypeNo(typeNo);
			typeNo = -1;
		}
	}
}
