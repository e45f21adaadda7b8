/*
 * Builds a one-leaf MIB by hand: company, product, settings tree and an integer leaf whose default
 * of 30 carries the range 1 to 300. It prints the leaf's numbered and named OIDs, then shows a
 * restriction editor and a value editor for the leaf in one window. Nothing is written back to the
 * leaf; when the window closes, the listener prints what the two editors hold at that moment.
 */
import NortaZo.TelteNo.mib.MIB;
import NortaZo.TelteNo.mib.MIBCompany;
import NortaZo.TelteNo.mib.MIBLeaf;
import NortaZo.TelteNo.mib.MIBNode;
import NortaZo.TelteNo.mib.MIBProduct;
import NortaZo.TelteNo.mib.MIBTree;
import NortaZo.TelteNo.policy.editors.ValueEditor;
import NortaZo.TelteNo.policy.impl.PolicyRange;
import NortaZo.TelteNo.policy.impl.SnmpVar;
import NortaZo.TelteNo.policy.impl.SnmpVarTypes;

import com.telteno.policy.editors.restrictions.RestrictionEditor;
import com.telteno.policy.editors.restrictions.ValueRestrictionEditor;

import java.awt.BorderLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Arrays;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A caller of the library: builds a small MIB, prints a leaf's OIDs, and edits the leaf's
 * restriction and value in a window; closing the window prints what was edited.
 */
public class Example {
	/**
	 * Sets the display name, then an SNMP name made by lowercasing only the first letter
	 * ("Timeout" gives "timeout"), then the id, and attaches. The name must not be empty, or
	 * charAt(0) throws.
	 */
	private static <T extends MIBNode> T attach(T node, String name, long id) {
		node.setName(name);
		node.setSnmpName(Character.toLowerCase(name.charAt(0)) + name.substring(1));
		node.setID(id);
		node.attach();
		return node;
	}

	public static void main(String[] args) {
		MIB mib = new MIB();
		MIBCompany company = attach(new MIBCompany(mib), "Example", 99999);
		MIBProduct product = attach(new MIBProduct(company), "Router", 1);
		// SETTINGS_BRANCH_ID is a String, so it is parsed into the long that setID takes.
		MIBTree settings = attach(new MIBTree(product), "Settings", Long.parseLong(MIBNode.SETTINGS_BRANCH_ID));
		MIBLeaf leaf = new MIBLeaf(settings);
		// The leaf gets its type and default before attach; the range passed with the default is
		// what getRestriction returns later.
		leaf.setType(SnmpVarTypes.INTEGER_TYPE);
		leaf.setDefVal(SnmpVar.createSnmpVar(leaf, "30", new PolicyRange(1, 300, false, false)));
		attach(leaf, "Timeout", 1);
		System.out.println("OID:        " + leaf.getNumberedOidString());
		System.out.println("Named OID:  " + leaf.getOid());

		SwingUtilities.invokeLater(() -> {
			JFrame frame = new JFrame(leaf.getName());
			ValueRestrictionEditor restriction = new ValueRestrictionEditor(frame,
					RestrictionEditor.ACCESS_CONTROLS | RestrictionEditor.VALUE_CONTROLS, true, leaf.getName());
			restriction.start(leaf.getRestriction(), null, leaf.getType(), leaf.hasMultilineRepresentation(), 1,
					leaf.getUseUnicode());
			ValueEditor value = ValueEditor.getEditor(leaf.getType(), leaf.hasMultilineRepresentation(), false,
					leaf.getUseUnicode());
			value.setValue(leaf.getDefVal(), null);
			frame.add(restriction, BorderLayout.CENTER);
			frame.add(value.getComponent(), BorderLayout.SOUTH);
			// Disposing on close is what makes windowClosed run; a frame that is only hidden never
			// fires it.
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.addWindowListener(new WindowAdapter() {
				@Override
				public void windowClosed(WindowEvent e) {
					// The array is indexed by getRestrictionType: 0 gives choices, 1 gives range,
					// 2 gives none. All three texts are built before the index is used.
					String[] kinds = { "choices " + Arrays.toString(restriction.getChoiceItems()),
							"range " + restriction.getRanges()[0] + " to " + restriction.getRanges()[1], "none" };
					System.out.println("Restriction: " + kinds[restriction.getRestrictionType()]
							+ (restriction.isFinal() ? ", final" : "") + (restriction.isHidden() ? ", hidden" : ""));
					System.out.println("Value:       " + value.getValue());
				}
			});
			frame.pack();
			frame.setVisible(true);
		});
	}
}
