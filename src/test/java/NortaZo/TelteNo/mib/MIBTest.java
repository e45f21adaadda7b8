/*
 * Tests the MIB tree through its public calls: child ordering, the codes attach throws, OIDs,
 * edits, versions, traps with their automatic root, leaf types and a serialization round trip.
 * Helpers wrap attach, list child ids per version and check MIBException codes.
 */
package NortaZo.TelteNo.mib;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import NortaZo.TelteNo.policy.impl.PolicyRange;
import NortaZo.TelteNo.policy.impl.PolicyRestriction;
import NortaZo.TelteNo.policy.impl.SnmpVar;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class MIBTest {
	private final MIB mib = new MIB();
	private final MIBCompany company = new MIBCompany(mib);
	private final MIBProduct product;
	private final MIBTree settings;

	/**
	 * JUnit makes a new instance for each test, so every test gets its own MIB with company Acme
	 * at 9, product Box at 5 and Settings at 1.
	 */
	MIBTest() {
		company.setName("Acme");
		company.setID(9);
		company.attach();
		product = new MIBProduct(company);
		product.setName("Box");
		product.setID(5);
		product.attach();
		settings = attach(new MIBTree(product), "Settings", 1, "settings");
	}

	/**
	 * The fields are set first; the codes the tests expect are thrown by attach, so a bad field
	 * fails only there.
	 */
	private static <T extends MIBNode> T attach(T node, String name, long id, String snmpName) {
		node.setName(name);
		node.setID(id);
		node.setSnmpName(snmpName);
		node.attach();
		return node;
	}

	/**
	 * The SNMP name is the lowercased name, so "Speed" gets "speed".
	 */
	private static MIBLeaf leaf(MIBTree parent, String name, long id) {
		return attach(new MIBLeaf(parent), name, id, name.toLowerCase());
	}

	/**
	 * Lists child ids in the order getChildren yields them for one version, so that tests can
	 * check order as well as membership.
	 */
	private static List<Long> ids(MIBTree tree, int version) {
		List<Long> ids = new ArrayList<Long>();
		for (Enumeration<MIBNode> e = tree.getChildren(version); e.hasMoreElements();) {
			ids.add(e.nextElement().getId());
		}
		return ids;
	}

	private static void assertCode(int code, Executable call) {
		assertEquals(code, assertThrows(MIBException.class, call).getCode());
	}

	/**
	 * A trap is made from the MIB, not from a parent; attach puts it under the product's trap root
	 * and creates that root for the first trap.
	 */
	private MIBTrap trap(String name, long number) {
		MIBTrap trap = new MIBTrap(mib);
		trap.setName(name);
		trap.setTrapNo(number);
		trap.attach();
		return trap;
	}

	/**
	 * Children attached as 30, 10 and then 20 are listed as 10, 20, 30, so they are kept sorted by
	 * id whatever the attach order.
	 */
	@Test
	void buildsATreeInIdOrder() {
		leaf(settings, "Speed", 30);
		leaf(settings, "Mode", 10);
		MIBTable table = attach(new MIBTable(settings), "Ports", 20, "ports");
		MIBTableEntry entry = attach(new MIBTableEntry(table), "PortEntry", 1, "portEntry");
		leaf(entry, "Index", 1);

		assertSame(product, company.getProduct());
		assertEquals(List.of(10L, 20L, 30L), ids(settings, 0));
		assertEquals(1, table.getChildrenNumber(0));
		// A new leaf in settings, whose highest id is 30, is offered 40; a tree with no children
		// offers 10.
		MIBLeaf next = new MIBLeaf(settings);
		assertEquals(40, next.getAutoID());
		assertEquals(10, new MIBLeaf(new MIBTree(settings)).getAutoID());
	}

	/**
	 * Codes checked here: 2 for a name a sibling already has or a blank name; 3 for a taken SNMP
	 * name, one starting uppercase or one holding a space; 1 for a taken or zero id; 4 for a
	 * second table entry; 6 from the constructor for a product under a plain tree. The last line
	 * shows that an underscore, a digit and a hyphen are accepted.
	 */
	@Test
	void attachRefusesBadNamesIdsAndASecondEntry() {
		leaf(settings, "Speed", 10);
		assertCode(2, () -> attach(new MIBLeaf(settings), "Speed", 20, "other"));
		assertCode(2, () -> attach(new MIBLeaf(settings), " ", 20, "other"));
		assertCode(3, () -> attach(new MIBLeaf(settings), "Other", 20, "speed"));
		assertCode(3, () -> attach(new MIBLeaf(settings), "Other", 20, "Upper"));
		assertCode(3, () -> attach(new MIBLeaf(settings), "Other", 20, "a b"));
		assertCode(1, () -> attach(new MIBLeaf(settings), "Other", 10, "other"));
		assertCode(1, () -> attach(new MIBLeaf(settings), "Other", 0, "other"));
		MIBTable table = attach(new MIBTable(settings), "Ports", 20, "ports");
		attach(new MIBTableEntry(table), "PortEntry", 1, "portEntry");
		assertCode(4, () -> attach(new MIBTableEntry(table), "Second", 2, "second"));
		assertCode(6, () -> new MIBProduct(settings));
		attach(new MIBLeaf(settings), "Good_1", 30, "good_1-x");
	}

	/**
	 * The numbered OID is 1.3.6.1.4.1 followed by the ids on the path (9, 5, 1, 3). The short form
	 * drops that prefix, the named form joins display names, and a later setID shows up at once.
	 */
	@Test
	void givesNumberedAndNamedOids() {
		MIBLeaf leaf = leaf(settings, "Speed", 3);
		assertEquals("1.3.6.1.4.1.9.5.1.3", leaf.getNumberedOidString());
		assertEquals("9.5.1.3", leaf.getShortNumberedOIDString());
		assertEquals("Acme.Box.Settings.Speed", leaf.getOid());
		assertArrayEquals(new MIBNode[] { company, product, settings, leaf }, leaf.getPathToRoot());
		leaf.setID(4);
		assertEquals("1.3.6.1.4.1.9.5.1.4", leaf.getNumberedOidString());
	}

	/**
	 * Settings and Statistics trees and the nodes under them report their branch; a tree at id 10,
	 * a trap, and the operations and private checks all report false.
	 */
	@Test
	void tellsTheBranchANodeIsUnder() {
		MIBLeaf setting = leaf(settings, "Speed", 3);
		MIBLeaf statistic = leaf(attach(new MIBTree(product), "Statistics", 2, "statistics"), "Count", 1);
		MIBLeaf other = leaf(attach(new MIBTree(product), "Extra", 10, "extra"), "Thing", 1);
		assertTrue(setting.isUnderSettings());
		assertTrue(settings.isUnderSettings());
		assertFalse(setting.isUnderStatistics());
		assertTrue(statistic.isUnderStatistics());
		assertFalse(other.isUnderSettings());
		assertFalse(trap("Alarm", 1).isUnderStatistics());
		assertFalse(setting.isUnderOperations() || setting.isUnderPrivate());
	}

	/**
	 * Components compare as numbers, so 6 sorts before 10, and the first differing component
	 * decides. A prefix sorts first, empty components are ignored, and a non-numeric component
	 * throws.
	 */
	@Test
	void comparesOids() {
		java.util.Comparator<Object> c = MIBNode.getOIDComparator();
		assertTrue(c.compare("1.3.6", "1.3.10") < 0);
		assertTrue(c.compare("1.3.6.1", "1.3.6") > 0);
		assertEquals(0, c.compare("1..3", "1.3"));
		assertTrue(c.compare(new long[] { 1, 3, 6 }, new long[] { 1, 3, 6, 1 }) < 0);
		assertTrue(c.compare(new long[] { 1, 4 }, new long[] { 1, 3, 6, 1 }) > 0);
		assertThrows(IllegalArgumentException.class, () -> c.compare("1.x", "1.2"));
	}

	/**
	 * takeEdit gives a copy that changes without touching the original; submitEdit puts that copy
	 * itself at id 10. A later edit renamed to a sibling's name is refused with code 2.
	 */
	@Test
	void submitsAnEditInPlace() {
		MIBLeaf leaf = leaf(settings, "Speed", 10);
		leaf(settings, "Mode", 20);
		MIBLeaf copy = (MIBLeaf) leaf.takeEdit(0);
		copy.setName("Velocity");
		assertEquals("Speed", leaf.getName());
		copy.submitEdit();
		assertSame(copy, settings.getChild(10, 0));
		assertEquals("Velocity", settings.getChildAt(0, 0).getName());

		MIBLeaf clash = (MIBLeaf) copy.takeEdit(0);
		clash.setName("Mode");
		assertCode(2, clash::submitEdit);
	}

	/**
	 * Submitting a new id moves the leaf to its sorted place (1 becomes 5, after 2) and rewrites
	 * the table's index from 1 to 5. A clash with id 2 fails with code 1 and changes neither.
	 */
	@Test
	void aNewIdMovesTheNodeAndRedirectsTableIndexes() {
		MIBTable table = attach(new MIBTable(settings), "Ports", 20, "ports");
		MIBTableEntry entry = attach(new MIBTableEntry(table), "PortEntry", 1, "portEntry");
		MIBLeaf index = leaf(entry, "Index", 1);
		leaf(entry, "Name", 2);
		table.setIndexes(new long[] { 1 });
		assertTrue(index.isIndex());

		MIBLeaf moved = (MIBLeaf) index.takeEdit(0);
		moved.setID(5);
		moved.submitEdit();
		assertEquals(List.of(2L, 5L), ids(entry, 0));
		assertArrayEquals(new long[] { 5 }, table.getIndexes());
		assertTrue(moved.isIndex());

		MIBLeaf clash = (MIBLeaf) moved.takeEdit(0);
		clash.setID(2);
		assertCode(1, clash::submitEdit);
		assertSame(moved, entry.getChild(5, 0));
		assertArrayEquals(new long[] { 5 }, table.getIndexes());
	}

	/**
	 * Both copies keep the index list; the reflection's entry is a new object holding the same
	 * leaf.
	 */
	@Test
	void copiesKeepTheSubtree() {
		MIBTable table = attach(new MIBTable(settings), "Ports", 20, "ports");
		MIBTableEntry entry = attach(new MIBTableEntry(table), "PortEntry", 1, "portEntry");
		leaf(entry, "Index", 1);
		table.setIndexes(new long[] { 1 });

		MIBTable reflection = (MIBTable) table.reflectNode(settings, 0);
		MIBNode reflectedEntry = reflection.getChildAt(0, 0);
		assertNotSame(entry, reflectedEntry);
		assertEquals("Index", ((MIBTree) reflectedEntry).getChildAt(0, 0).getName());
		assertArrayEquals(new long[] { 1 }, reflection.getIndexes());

		MIBTable clone = (MIBTable) table.cloneNode(settings, 0);
		assertEquals("PortEntry", clone.getChildAt(0, 0).getName());
		assertArrayEquals(new long[] { 1 }, clone.getIndexes());
	}

	/**
	 * After updateVersion the old leaf is still listed in version 1. A leaf attached afterwards
	 * exists only there, is new-born and can be detached, while the old one cannot (code 17). An
	 * edit taken for version 1 renames only that version.
	 */
	@Test
	void aNewVersionKeepsEarlierChildren() {
		MIBLeaf old = leaf(settings, "Speed", 10);
		mib.updateVersion();
		assertEquals(1, mib.getLatestVersion());
		assertEquals(List.of(10L), ids(settings, 1));

		MIBLeaf added = leaf(settings, "Mode", 20);
		assertEquals(List.of(10L, 20L), ids(settings, 1));
		assertEquals(List.of(10L), ids(settings, 0));
		assertTrue(added.isNewBorn());
		assertCode(17, old::detach);
		added.detach();
		assertEquals(List.of(10L), ids(settings, 1));

		MIBLeaf renamed = (MIBLeaf) old.takeEdit(1);
		renamed.setName("Velocity");
		renamed.submitEdit();
		assertEquals("Velocity", settings.getChildAt(0, 1).getName());
		assertEquals("Speed", settings.getChildAt(0, 0).getName());
	}

	/**
	 * Detaching a leaf drops its id from the index list ({1, 2, 3} becomes {1, 3}); the entry
	 * (code 5) and the company (code 8) cannot be detached.
	 */
	@Test
	void detachKeepsTablesWhole() {
		MIBTable table = attach(new MIBTable(settings), "Ports", 20, "ports");
		MIBTableEntry entry = attach(new MIBTableEntry(table), "PortEntry", 1, "portEntry");
		leaf(entry, "Index", 1);
		MIBLeaf name = leaf(entry, "Name", 2);
		leaf(entry, "Kind", 3);
		table.setIndexes(new long[] { 1, 2, 3 });
		name.detach();
		assertArrayEquals(new long[] { 1, 3 }, table.getIndexes());
		assertCode(5, entry::detach);
		assertCode(8, company::detach);
	}

	/**
	 * The first trap creates a root named Traps and fires trapRootAdded once. The root is not
	 * listed among the product's children, yet its number sits between 5 and 1 in the trap's OID.
	 * A repeated trap number gives code 13, a repeated name code 2.
	 */
	@Test
	void theTrapRootComesAndGoesWithItsTraps() {
		List<String> heard = new ArrayList<String>();
		product.addTrapRootListener(new TrapRootListener() {
			public void trapRootAdded(TrapRootEvent event) {
				heard.add("added " + event.getTrapRoot().getName());
			}

			public void trapRootRemoved(TrapRootEvent event) {
				heard.add("removed");
			}
		});
		MIBTrap alarm = trap("Alarm", 1);
		MIBTrap warning = trap("Warning", 2);
		MIBTrapRoot root = product.getTrapRoot();
		assertSame(root, alarm.getParent());
		assertEquals(List.of("added Traps"), heard);
		assertEquals(List.of(1L), ids(product, 0));
		assertEquals(1, product.getChildrenNumber(0));
		assertEquals("1.3.6.1.4.1.9.5.2147483647.1", alarm.getNumberedOidString());
		assertCode(13, () -> trap("Again", 1));
		assertCode(2, () -> trap("Alarm", 3));

		MIBProduct copy = (MIBProduct) product.cloneNode(company, 0);
		assertEquals(List.of(1L, 2L), ids(copy.getTrapRootWithoutAttach(0), 0));

		// The root stays while any trap remains and goes with the last one, firing trapRootRemoved
		// once.
		alarm.detach();
		assertSame(root, product.getTrapRootWithoutAttach(0));
		warning.detach();
		assertNull(product.getTrapRootWithoutAttach(0));
		assertEquals(List.of("added Traps", "removed"), heard);

		// After submitEdit replaces the product, the root's parent is the submitted copy and new
		// traps carry its name.
		trap("Up", 3);
		MIBProduct renamed = (MIBProduct) product.takeEdit(0);
		renamed.setName("Switch");
		renamed.submitEdit();
		root = renamed.getTrapRootWithoutAttach(0);
		assertSame(renamed, root.getParent());
		assertEquals("Acme.Switch.Traps.Down", trap("Down", 4).getOid());
		root.getChild(3, 0).detach();
		root.getChild(4, 0).detach();
		assertNull(renamed.getTrapRootWithoutAttach(0));
	}

	/**
	 * A trap added after updateVersion counts only in version 1 and can be detached there.
	 */
	@Test
	void trapsWorkInALaterVersion() {
		trap("Alarm", 1);
		mib.updateVersion();
		MIBTrap later = trap("Later", 2);
		assertEquals(2, product.getTrapRoot().getChildrenNumber(1));
		assertEquals(1, product.getTrapRoot().getChildrenNumber(0));
		later.detach();
		assertEquals(1, product.getTrapRoot().getChildrenNumber(1));
	}

	/**
	 * Ten trap types attach and the eleventh gets code 15. A type sits under the trap root, yet
	 * both of its OIDs leave the root out, and toString gives its SNMP name.
	 */
	@Test
	void trapTypesAreLimitedAndSkipTheRootInOids() {
		for (int i = 1; i <= 10; i++) {
			MIBTrapType type = new MIBTrapType(mib);
			type.setName("Type" + i);
			type.setSnmpName("type" + i);
			type.setTypeNo(i);
			type.attach();
		}
		MIBTrapType first = (MIBTrapType) product.getTrapRoot().getChildAt(0, 0);
		assertEquals("1.3.6.1.4.1.9.5.1", first.getNumberedOidString());
		assertEquals("Acme.Box.Type1", first.getOid());
		assertEquals("type1", first.toString());
		MIBTrapType extra = new MIBTrapType(mib);
		extra.setSnmpName("extra");
		extra.setTypeNo(11);
		assertCode(15, extra::attach);

		// In another MIB, a type with no SNMP name, then one starting uppercase, gets code 3.
		MIB other = new MIB();
		MIBCompany c = attach(new MIBCompany(other), "C", 1, "");
		attach(new MIBProduct(c), "P", 1, "");
		MIBTrapType blank = new MIBTrapType(other);
		blank.setTypeNo(1);
		assertCode(3, blank::attach);
		blank.setSnmpName("Bad");
		assertCode(3, blank::attach);
	}

	/**
	 * %n takes parameter n counted from 1, %% gives one %, and %12 means parameter 12; the
	 * three-argument form puts "-" for a missing parameter. A trailing %, a % before a non-digit,
	 * %0 and a number past the parameters throw.
	 */
	@Test
	void parametrizesTrapMessages() {
		String[] params = new String[12];
		for (int i = 0; i < 12; i++) {
			params[i] = "p" + (i + 1);
		}
		assertEquals("Disk C at 90%", MIBTrap.parametrizeMessage("Disk %1 at %2%%", new String[] { "C", "90" }));
		assertEquals("p12 and %p1", MIBTrap.parametrizeMessage("%12 and %%%1", params));
		assertEquals("-", MIBTrap.parametrizeMessage("%3", new String[0], "-"));
		for (String bad : new String[] { "50%", "% x", "%0", "%4" }) {
			assertThrows(IllegalArgumentException.class,
					() -> MIBTrap.parametrizeMessage(bad, new String[] { "a", "b", "c" }), bad);
		}
		MIBTrap trap = trap("Alarm", 1);
		trap.setMessage("Port %1 down");
		assertEquals("Port 7 down", trap.getMessage(new String[] { "7" }));
	}

	/**
	 * A leaf with no default has no restriction; after setDefVal, getRestriction gives the
	 * default's range. The restriction editor flag is true for type 0 and false after setType(9).
	 */
	@Test
	void leavesKnowTheirTypeAndDefault() {
		MIBLeaf leaf = leaf(settings, "Speed", 10);
		leaf.setType(6);
		assertEquals("Octet string", leaf.getTypeName());
		assertEquals("String", leaf.getInternalTypeName());
		assertEquals("OCTET STRING", leaf.getSNMPTypeName());
		assertArrayEquals("String".getBytes(), leaf.getInternalTypeNameBytes());
		assertFalse(leaf.hasMultilineRepresentation());
		leaf.setMultilineRepresentation(true);
		assertTrue(leaf.hasMultilineRepresentation());
		assertFalse(leaf.isIndex());

		leaf.setType(0);
		assertNull(leaf.getRestriction());
		PolicyRange range = new PolicyRange(1, 9, false, false);
		leaf.setDefVal(SnmpVar.createSnmpVar(leaf, "5", range));
		assertEquals(range, leaf.getRestriction());
		assertTrue(leaf.getShowRestrictionEditor());
		leaf.setType(9);
		assertFalse(leaf.getShowRestrictionEditor());
	}

	/**
	 * The round trip keeps both versions and their children, the SNMP name, default, restriction,
	 * OID and trap message. A trap attached to the loaded MIB joins the loaded root in version 1.
	 */
	@Test
	void savesAndLoadsTheWholeMib() throws Exception {
		MIBLeaf leaf = leaf(settings, "Speed", 10);
		leaf.setType(0);
		leaf.setDefVal(SnmpVar.createSnmpVar(0, "5", new PolicyRange(1, 9, true, false)));
		trap("Alarm", 1).setMessage("Alarm %1");
		mib.updateVersion();
		leaf(settings, "Mode", 20);

		MIB loaded = copy(mib);
		assertEquals(1, loaded.getLatestVersion());
		MIBProduct p = loaded.getCompany().getProduct();
		MIBTree s = (MIBTree) p.getChild("Settings", 1);
		assertEquals(List.of(10L, 20L), ids(s, 1));
		assertEquals(List.of(10L), ids(s, 0));
		MIBLeaf l = (MIBLeaf) s.getChild(10, 1);
		assertEquals("speed", l.getSnmpName());
		assertEquals("5", l.getDefVal().getValue());
		assertEquals(new PolicyRange(1, 9, true, false), l.getRestriction());
		assertEquals("1.3.6.1.4.1.9.5.1.10", l.getNumberedOidString());
		MIBTrap trap = (MIBTrap) p.getTrapRoot().getChild("Alarm", 1);
		assertEquals("Alarm %1", trap.getMessage());
		// the listener list is made again on loading
		p.addTrapRootListener(null);
		MIBTrap later = new MIBTrap(loaded);
		later.setName("Later");
		later.setTrapNo(2);
		later.attach();
		assertEquals(2, p.getTrapRoot().getChildrenNumber(1));
	}

	/**
	 * A range placed in the old restriction field by reflection is found on the default after
	 * loading, and that field is then null. With the multiline property removed, the loaded leaf
	 * reports no multiline representation.
	 */
	@Test
	void loadingMovesAnOldRestrictionIntoTheDefaultValue() throws Exception {
		MIBLeaf leaf = leaf(settings, "Speed", 10);
		leaf.setType(0);
		leaf.setDefVal(SnmpVar.createSnmpVar(0, "5"));
		java.lang.reflect.Field old = MIBLeaf.class.getDeclaredField("restriction");
		old.setAccessible(true);
		old.set(leaf, new PolicyRange(1, 9, false, false));
		leaf.removeProperty("multiLine_f");

		MIBLeaf loaded = (MIBLeaf) ((MIBTree) copy(mib).getCompany().getProduct().getChild(1, 0)).getChild(10, 0);
		assertEquals(new PolicyRange(1, 9, false, false), loaded.getRestriction());
		assertEquals("5", loaded.getDefVal().getValue());
		assertNull(old.get(loaded));
		assertFalse(loaded.hasMultilineRepresentation());
	}

	/**
	 * Closing the output stream at the end of its block flushes it, so the bytes are complete
	 * before they are read.
	 */
	private static MIB copy(MIB mib) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(mib);
		}
		try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
			return (MIB) in.readObject();
		}
	}

	@Test
	void stringTableErrorsNameTheLine() {
		Locale locale = Locale.getDefault();
		Locale.setDefault(Locale.GERMANY);
		try {
			StringTableError error = new StringTableError(1234, "bad key", "bad key here");
			assertEquals("bad key here (line 1234)", error.getLocalizedMessage());
			assertEquals("bad key (line 1234)", error.getNotLocalizedMessage());
		} finally {
			Locale.setDefault(locale);
		}
		StringTableFormatException ex = new StringTableFormatException(3, "no value", null, "no value here");
		assertEquals("no value (line 3)", ex.getMessage());
		assertEquals("no value here (line 3)", ex.getLocalizedMessage());
	}
}
