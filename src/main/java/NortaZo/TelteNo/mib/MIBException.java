/*
 * Unchecked exception that carries an integer code. Every public constructor goes through the
 * private one, which builds "MIB error" plus the code and, when a node is given, that node's name.
 */
package NortaZo.TelteNo.mib;

/**
 * A change to the MIB tree that breaks its rules; the code tells which.
 */
public class MIBException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	private final int code;

	public MIBException(int code) {
		this(code, null, null);
	}

	public MIBException(int code, MIBNode node) {
		this(code, node, null);
	}

	public MIBException(int code, Throwable cause) {
		this(code, null, cause);
	}

	private MIBException(int code, MIBNode node, Throwable cause) {
		super("MIB error " + code + (node != null ? " at node " + node.getName() : ""), cause);
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
