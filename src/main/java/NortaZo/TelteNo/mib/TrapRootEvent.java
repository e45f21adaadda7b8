/*
 * Event whose source is the product and which carries the affected trap root; that field is
 * transient and is not serialized.
 */
package NortaZo.TelteNo.mib;

import java.util.EventObject;

/**
 * The trap root of a product, which is the source, was created or removed.
 */
public class TrapRootEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	private final transient MIBTrapRoot trapRoot;

	public TrapRootEvent(MIBProduct product, MIBTrapRoot trapRoot) {
		super(product);
		this.trapRoot = trapRoot;
	}

	public MIBTrapRoot getTrapRoot() {
		return trapRoot;
	}
}
