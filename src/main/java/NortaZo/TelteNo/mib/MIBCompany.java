/*
 * The root of the tree, bound to a MIB instead of a parent. getProduct scans the children of the
 * MIB's latest version and returns the first MIBProduct it finds.
 */
package NortaZo.TelteNo.mib;

import java.util.Enumeration;

/**
 * The parentless root of the MIB tree; its child is the product.
 */
public class MIBCompany extends MIBTree {
	private static final long serialVersionUID = 1L;

	public MIBCompany(MIB mib) {
		super(mib);
	}

	MIBCompany() {
	}

	/**
	 * @return the product in the latest version, or null when there is none
	 */
	public MIBProduct getProduct() {
		for (Enumeration<MIBNode> e = getChildren(getMIB().getLatestVersion()); e.hasMoreElements();) {
			MIBNode node = e.nextElement();
			if (node instanceof MIBProduct) {
				return (MIBProduct) node;
			}
		}
		return null;
	}
}
