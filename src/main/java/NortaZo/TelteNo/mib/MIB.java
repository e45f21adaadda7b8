/*
 * Holds the root company and the latest version number. The company is set only through the
 * package-private changeCompany.
 */
package NortaZo.TelteNo.mib;

import java.io.Serializable;

/**
 * A versioned MIB: the company tree and the number of its latest version. Earlier versions stay
 * readable in every tree of it.
 */
public class MIB implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The latest version; MIBTree.readObject reads it directly. */
	int version = 0;

	private MIBCompany company = null;

	public int getLatestVersion() {
		return version;
	}

	public MIBCompany getCompany() {
		return company;
	}

	void changeCompany(MIBCompany company) {
		this.company = company;
	}

	/**
	 * Starts a new version: every tree carries its children into it, and it becomes the latest.
	 */
	public void updateVersion() {
		// The company is told before the counter moves, so getLatestVersion still returns the old
		// number during that call.
		if (company != null) {
			company.updateVersion();
		}
		version++;
	}
}
