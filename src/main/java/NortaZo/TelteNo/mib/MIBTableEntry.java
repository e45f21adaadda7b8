/*
 * A tree node with only constructors; everything else comes from MIBTree.
 */
package NortaZo.TelteNo.mib;

/**
 * The one child of a table; its leaves are the table's columns.
 */
public class MIBTableEntry extends MIBTree {
	private static final long serialVersionUID = 1L;

	public MIBTableEntry(MIBTree parent) {
		super(parent);
	}

	MIBTableEntry() {
	}
}
