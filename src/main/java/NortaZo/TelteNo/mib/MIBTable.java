/*
 * A tree node that also holds an array of index ids. copyParam gives a copy its own clone of the
 * array, while getIndexes and setIndexes share the array with the caller.
 */
package NortaZo.TelteNo.mib;

/**
 * A table: its one child is the table entry, whose leaves are the columns. The indexes are the
 * ids of the index columns.
 */
public class MIBTable extends MIBTree {
	private static final long serialVersionUID = 1L;

	private long[] indexes = new long[0];

	public MIBTable(MIBTree parent) {
		super(parent);
	}

	MIBTable() {
	}

	@Override
	void copyParam(MIBNode newNode) {
		super.copyParam(newNode);
		((MIBTable) newNode).indexes = indexes.clone();
	}

	public long[] getIndexes() {
		return indexes;
	}

	public void setIndexes(long[] indexes) {
		this.indexes = indexes;
	}
}
