/*
 * Exercises the policy value model: SnmpVar values built by type code through the createSnmpVar
 * factories, the PolicyRestriction family (plain, PolicyRange, PolicyChoice and the shared
 * EMPTY_RESTRICTION) that limits them, and the Table and Row containers that hold them. Each test
 * builds fresh values through the var and choice helpers, so no state passes between tests. The
 * restriction tests check acceptance of single values, fitness of a restriction for a type code,
 * and intersection. The container tests check that rows report changes through their table to one
 * observer, and that copies and filters keep stored and shown field values apart.
 */
package NortaZo.TelteNo.policy.impl;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import NortaZo.TelteNo.mib.MIB;
import NortaZo.TelteNo.mib.MIBLeaf;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import org.junit.jupiter.api.Test;

class PolicyValuesTest {
	/**
	 * Two-argument factory with no restriction or label, so the type code alone decides the class
	 * built.
	 */
	private static SnmpVar var(int type, String value) {
		return SnmpVar.createSnmpVar(type, value);
	}

	/**
	 * Both flags are false; the equality tests show the flags take part in PolicyChoice equality,
	 * so a helper choice only matches a hand-built one whose flags are also false.
	 */
	private static PolicyChoice choice(SnmpVar... choices) {
		return new PolicyChoice(choices, false, false);
	}

	@Test
	void createsTheClassOfEachType() {
		// Codes 0 through 9 form the whole accepted range: each must build exactly the class
		// getTypeClass reports and keep its code, while 10 and -1 throw.
		for (int type = 0; type <= 9; type++) {
			SnmpVar value = var(type, "1");
			assertSame(SnmpVar.getTypeClass(type), value.getClass());
			assertEquals(type, value.getType());
		}
		// The MIBLeaf overload takes the type from the leaf, so setting it to 5 must yield
		// SnmpTimeticks just as var(5, ...) would.
		MIBLeaf leaf = new MIBLeaf(new MIB());
		leaf.setType(5);
		assertEquals(SnmpTimeticks.class, SnmpVar.createSnmpVar(leaf, "1").getClass());
		assertThrows(IllegalArgumentException.class, () -> var(10, "1"));
		assertThrows(IllegalArgumentException.class, () -> SnmpVar.getTypeClass(-1));
	}

	@Test
	void judgesValidity() {
		assertTrue(var(0, "-12").isValid());
		assertFalse(var(0, "1.5").isValid());
		// Codes 3, 4 and 5 share the unsigned 32-bit range: 4294967295 is the largest accepted
		// value, and one more or any negative value fails.
		for (int type : new int[] { 3, 4, 5 }) {
			assertTrue(var(type, "4294967295").isValid());
			assertFalse(var(type, "4294967296").isValid());
			assertFalse(var(type, "-1").isValid());
		}
		assertTrue(var(7, "1.3.6.1").isValid());
		assertFalse(var(7, "1..3").isValid());
		// Type 2 accepts both dotted and colon-separated address forms but rejects an octet above
		// 255 and a bare name.
		assertTrue(var(2, "10.0.0.1").isValid());
		assertTrue(var(2, "fe80::1").isValid());
		assertFalse(var(2, "10.0.0.256").isValid());
		assertFalse(var(2, "host").isValid());
		assertTrue(var(1, "anything").isValid());
		// With the five-argument factory, a false last flag makes empty or blank text invalid and
		// also rejects "7" for code 3, while a true flag lets even a null value pass.
		assertFalse(SnmpVar.createSnmpVar(0, "", null, null, false).isValid());
		assertFalse(SnmpVar.createSnmpVar(2, " ", null, null, false).isValid());
		assertTrue(SnmpVar.createSnmpVar(0, null, null, null, true).isValid());
		assertFalse(SnmpVar.createSnmpVar(3, "7", null, null, false).isValid());
	}

	@Test
	void comparesAndShowsValues() {
		// Equality compares value text only, ignoring the type code, and treats empty and null
		// text alike; leading whitespace still makes values differ, while blank and null text hash
		// the same.
		assertEquals(var(1, "5"), var(0, "5"));
		assertEquals(var(0, ""), var(0, null));
		assertEquals(var(1, " ").hashCode(), var(1, null).hashCode());
		assertNotEquals(var(0, "5"), var(0, " 5"));
		assertEquals(var(1, "x").hashCode(), var(6, "x").hashCode());
		// Ordering depends on kind: integer codes compare numerically, even across codes 3 and 4,
		// so 9 sorts before 10, while string code 1 compares text, so "9" sorts after "10". Empty
		// text sorts before any number, and comparing an empty value with null gives 0.
		assertTrue(var(0, "9").compareTo(var(0, "10")) < 0);
		assertTrue(var(3, "9").compareTo(var(4, "10")) < 0);
		assertTrue(var(1, "9").compareTo(var(1, "10")) > 0);
		assertTrue(var(0, "").compareTo(var(0, "-5")) < 0);
		assertTrue(var(0, "-5").compareTo(var(0, "")) > 0);
		assertEquals(0, var(3, "").compareTo(null));
		assertTrue(var(1, "b").compareToIgnoreCase(var(1, "A")) > 0);

		// toString prefers an explicit label, then the label of the matching item in a
		// PolicyChoice restriction, and falls back to the raw text, or empty text for null.
		assertEquals("five", SnmpVar.createSnmpVar(0, "5", null, "five").toString());
		assertEquals("5", var(0, "5").toString());
		assertEquals("", var(0, null).toString());
		PolicyChoice colours = choice(SnmpVar.createSnmpVar(0, "1", null, "red"),
				SnmpVar.createSnmpVar(0, "2", null, "green"));
		assertEquals("green", SnmpVar.createSnmpVar(0, "2", colours).toString());
		assertEquals("3", SnmpVar.createSnmpVar(0, "3", colours).toString());

		// Timeticks count hundredths of a second: 9006150 is 90061.5 seconds, which is 86400 +
		// 3600 + 60 + 1.5, so one day, hour and minute and 1.5 sec. Text that is not a number is
		// shown unchanged.
		assertEquals("1 days 1 hours 1 min 1.5 sec", var(5, "9006150").toString());
		assertEquals("0 sec", var(5, "0").toString());
		assertEquals("x", var(5, "x").toString());
		// A type 9 value always reports Null whatever text it was built with, and two such values
		// are equal even when their texts differ.
		assertEquals("Null", var(9, "ignored").getValue());
		assertEquals(new SnmpNull("a"), var(9, null));
	}

	@Test
	void sortsTypesIntoKinds() {
		// Codes 0 and 5 count as integer, 0 is signed but 3 is not, 4 is unsigned, and 1 and 8 are
		// strings; 7, 2 and the unknown 42 fall outside the kinds tested.
		assertTrue(SnmpVarTypes.isIntegerType(5) && SnmpVarTypes.isIntegerType(0));
		assertFalse(SnmpVarTypes.isIntegerType(7) || SnmpVarTypes.isIntegerType(42));
		assertTrue(SnmpVarTypes.isSignedIntType(0));
		assertFalse(SnmpVarTypes.isSignedIntType(3));
		assertTrue(SnmpVarTypes.isUnsignedIntType(4));
		assertFalse(SnmpVarTypes.isUnsignedIntType(0));
		assertTrue(SnmpVarTypes.isStringType(8) && SnmpVarTypes.isStringType(1));
		assertFalse(SnmpVarTypes.isStringType(2));
	}

	@Test
	void restrictionsAcceptValues() {
		// Range bounds are inclusive, a range takes any integer code such as 5 but no string
		// value, and empty or null input is always accepted.
		PolicyRange range = new PolicyRange(1, 10, false, false);
		assertTrue(range.isAcceptable(var(0, "10")));
		assertFalse(range.isAcceptable(var(0, "11")));
		assertTrue(range.isAcceptable(var(5, "1")));
		assertFalse(range.isAcceptable(var(1, "5")));
		assertTrue(range.isAcceptable(var(0, "")));
		assertTrue(range.isAcceptable(null));
		// A choice accepts only its listed values plus empty text; its value-to-item map is keyed
		// by value text and holds the same item objects that choiceAt returns.
		PolicyChoice choices = choice(var(1, "a"), var(1, "b"));
		assertTrue(choices.isAcceptable(var(1, "b")));
		assertFalse(choices.isAcceptable(var(1, "c")));
		assertTrue(choices.isAcceptable(var(1, "")));
		assertEquals(2, choices.getValueSet().size());
		assertSame(choices.choiceAt(0), choices.getValueToChoiceItemMap().get("a"));
		// EMPTY_RESTRICTION rejects everything, even null, while a plain restriction with both
		// flags set still accepts any value.
		assertFalse(PolicyRestriction.EMPTY_RESTRICTION.isAcceptable(null));
		assertTrue(new PolicyRestriction(true, true).isAcceptable(var(0, "x")));
	}

	@Test
	void restrictionsAreCorrectPerType() {
		// isCorrect asks whether a restriction fits a type code. A negative bound does not fit
		// unsigned code 3, reversed bounds never fit, and a bound of 4294967296 overflows code 5.
		// The full unsigned span is too wide for code 0, a non-numeric bound fails, and a range
		// never fits string code 1. A choice fits only when it has at least one item.
		assertTrue(new PolicyRange(-5, 5, false, false).isCorrect(0));
		assertFalse(new PolicyRange(-5, 5, false, false).isCorrect(3));
		assertFalse(new PolicyRange(5, 4, false, false).isCorrect(0));
		assertFalse(new PolicyRange(5, 4, false, false).isCorrect(4));
		assertTrue(new PolicyRange(0L, 4294967295L, false, false).isCorrect(5));
		assertFalse(new PolicyRange(0L, 4294967296L, false, false).isCorrect(5));
		assertFalse(new PolicyRange(0L, 4294967295L, false, false).isCorrect(0));
		assertFalse(new PolicyRange("a", "5", false, false).isCorrect(0));
		assertFalse(new PolicyRange(1, 2, false, false).isCorrect(1));
		assertTrue(choice(var(1, "a")).isCorrect(1));
		assertFalse(choice().isCorrect(1));
		assertTrue(new PolicyRestriction(false, false).isCorrect(7));
	}

	@Test
	void intersectsRestrictions() {
		// Intersecting 0..100 with 50..200 keeps the overlap 50..100 and the first range's flags.
		// Disjoint ranges, or a range meeting a choice in either order, give the shared
		// EMPTY_RESTRICTION instance.
		PolicyRange wide = new PolicyRange(0, 100, true, false);
		PolicyRange narrowed = (PolicyRange) PolicyRestriction.getIntersection(wide, new PolicyRange(50, 200, false, false));
		assertEquals(new PolicyRange(50, 100, true, false), narrowed);
		assertSame(PolicyRestriction.EMPTY_RESTRICTION, wide.getIntersectionWith(new PolicyRange(101, 200, false, false)));
		PolicyChoice ab = choice(var(1, "a"), var(1, "b"));
		assertSame(PolicyRestriction.EMPTY_RESTRICTION, wide.getIntersectionWith(ab));
		assertSame(PolicyRestriction.EMPTY_RESTRICTION, ab.getIntersectionWith(wide));
		// Choice intersection keeps only the common items and collapses to EMPTY_RESTRICTION when
		// none remain.
		assertEquals(choice(var(1, "b")), ab.getIntersectionWith(choice(var(1, "b"), var(1, "c"))));
		assertSame(PolicyRestriction.EMPTY_RESTRICTION, ab.getIntersectionWith(choice(var(1, "c"))));
		// A null or plain restriction acts as the identity and returns the other operand itself;
		// two nulls give null, and EMPTY_RESTRICTION absorbs every operand on either side.
		assertSame(ab, PolicyRestriction.getIntersection(null, ab));
		assertSame(ab, new PolicyRestriction(false, false).getIntersectionWith(ab));
		assertNull(PolicyRestriction.getIntersection(null, null));
		assertSame(PolicyRestriction.EMPTY_RESTRICTION, PolicyRestriction.EMPTY_RESTRICTION.getIntersectionWith(wide));
		for (PolicyRestriction r : new PolicyRestriction[] { wide, ab, new PolicyRestriction(false, false) }) {
			assertSame(PolicyRestriction.EMPTY_RESTRICTION, r.getIntersectionWith(PolicyRestriction.EMPTY_RESTRICTION));
		}
	}

	@Test
	void restrictionsCompareByContent() {
		// Choice equality and hash ignore item order but include the item count and the flags.
		assertEquals(choice(var(1, "a"), var(1, "b")), choice(var(1, "b"), var(1, "a")));
		assertEquals(choice(var(1, "a"), var(1, "b")).hashCode(), choice(var(1, "b"), var(1, "a")).hashCode());
		assertNotEquals(choice(var(1, "a")), choice(var(1, "a"), var(1, "b")));
		assertNotEquals(choice(var(1, "a")), new PolicyChoice(new SnmpVar[] { var(1, "a") }, true, false));
		// Range bounds given as numbers or as their text hash alike, but text is compared as
		// written, so "05" and "5" differ; a range never equals a plain restriction.
		assertEquals(new PolicyRange(1, 2, false, true).hashCode(), new PolicyRange("1", "2", false, true).hashCode());
		assertNotEquals(new PolicyRange("05", "9", false, false), new PolicyRange("5", "9", false, false));
		assertNotEquals(new PolicyRange(1, 2, false, false), new PolicyRestriction(false, false));
		assertEquals(new PolicyRestriction(true, false), new PolicyRestriction(true, false));
		assertNotEquals(new PolicyRestriction(true, false), new PolicyRestriction(false, false));
	}

	@Test
	void changesTheRestrictionOfAValue() {
		PolicyRange range = new PolicyRange(1, 9, false, false);
		SnmpVar value = SnmpVar.createSnmpVar(0, "5", range, "five");
		value.setProperty("p", "v");
		// This call must hand back the very same object; the later calls build new values.
		assertSame(value, SnmpVar.changeAccessRestriction(value, 0, true, false, false, true));

		// The new value's restriction has the first flag set, while the source range object stays
		// unhidden, and the new value keeps the source's label and properties.
		SnmpVar hidden = SnmpVar.changeAccessRestriction(value, 0, false, false, true, true);
		assertEquals(new PolicyRange(1, 9, true, false), hidden.getPolicyRestriction());
		assertFalse(range.isHidden());
		assertEquals("five", hidden.getVisibleValue());
		assertEquals(Map.of("p", "v"), hidden.getProperties());

		PolicyChoice ab = choice(var(1, "a"), var(1, "b"));
		// On a choice, a new PolicyChoice with the same items is built, here with only the second
		// flag set.
		SnmpVar fixed = SnmpVar.changeAccessRestriction(SnmpVar.createSnmpVar(1, "a", ab), 1, true, true, false, false);
		assertEquals(new PolicyChoice(new SnmpVar[] { var(1, "a"), var(1, "b") }, false, true), fixed.getPolicyRestriction());

		// With no source value a new value of the given code is made, here SnmpCounter for 3,
		// carrying a plain restriction; a value that had no restriction likewise gains a plain
		// one.
		SnmpVar fresh = SnmpVar.changeAccessRestriction(null, 3, true, true, false, true);
		assertEquals(SnmpCounter.class, fresh.getClass());
		assertEquals(new PolicyRestriction(false, true), fresh.getPolicyRestriction());
		assertEquals(new PolicyRestriction(true, false),
				SnmpVar.changeAccessRestriction(var(0, "1"), 0, false, false, true, true).getPolicyRestriction());

		// changeRestriction rebuilds the value under a new type code, keeping its text and storing
		// the given restriction object itself; a null restriction stays null and a null source
		// yields a null value.
		SnmpVar changed = SnmpVar.changeRestriction(value, 3, ab);
		assertEquals(SnmpCounter.class, changed.getClass());
		assertSame(ab, changed.getPolicyRestriction());
		assertEquals("5", changed.getValue());
		assertNull(SnmpVar.changeRestriction(value, 0, null).getPolicyRestriction());
		assertNull(SnmpVar.changeRestriction(null, 7, null).getValue());
	}

	@Test
	void tablesTellTheirObserverOfChanges() {
		// Every notification argument is recorded, and the first is the table itself. The exact
		// total of nine fixes which of the calls below reach the observer, including edits made
		// directly on rows, so adding or dropping a notice in any of them breaks the count.
		List<Object> heard = new ArrayList<Object>();
		Table table = new Table();
		table.setObserver((o, arg) -> heard.add(arg));
		Row first = new Row(new SnmpVar[] { var(0, "1"), var(1, "a") });
		Row second = new Row(new SnmpVar[] { var(0, "2"), var(1, "b") });
		table.addRow(first);
		table.insertRowAt(second, 0);
		assertEquals(0, table.indexOf(second));
		first.setFieldAt(var(1, "c"), 1);
		first.setProperty("k", "v");
		first.removeTempProperty("t");
		Row copy = new Row(first);
		table.setRowAt(copy, 1);
		second.setFieldAt(var(0, "3"), 0);
		first.setFieldAt(var(0, "4"), 0);
		table.removeRowAt(0);
		table.removeAllRows();
		copy.setFieldAt(var(0, "5"), 0);
		assertEquals(9, heard.size());
		assertSame(table, heard.get(0));
		assertTrue(table.isEmpty());

		// A table built with true notifies less: its add and the following field change together
		// add only one notice.
		Table quiet = new Table(true);
		quiet.setObserver((o, arg) -> heard.add(arg));
		Row row = new Row(new SnmpVar[] { var(0, "1") });
		quiet.addRow(row);
		row.setFieldAt(var(0, "2"), 0);
		assertEquals(10, heard.size());
	}

	@Test
	void aTableCopyHasRowsOfItsOwn() {
		Table table = new Table();
		table.addRow(new Row(new SnmpVar[] { var(0, "1") }));
		table.setProperty("name", "t");
		// The copy constructor gives an equal table with separate row objects. Editing a copied
		// row therefore notifies only the copy's observer, leaves the source field at "1" and
		// makes the tables unequal, while properties are carried over.
		Table copy = new Table(table);
		assertEquals(table, copy);
		assertEquals(table.hashCode(), copy.hashCode());
		assertNotSame(table.rowAt(0), copy.rowAt(0));
		List<Object> heard = new ArrayList<Object>();
		copy.setObserver((o, arg) -> heard.add(arg));
		copy.rowAt(0).setFieldAt(var(0, "2"), 0);
		assertEquals(1, heard.size());
		assertEquals("1", table.rowAt(0).fieldAt(0).getValue());
		assertNotEquals(table, copy);
		assertEquals("t", copy.getProperties().get("name"));
	}

	@Test
	void rowsFilterAndCompareTheirFields() {
		Row row = new Row(new SnmpVar[] { var(0, "1"), var(1, "a") });
		// The filter rewrites values on the way in and on the way out: setting "b" stores "B", and
		// reading wraps it as "<B>".
		row.setValueFilter(new ValueFilter() {
			public SnmpVar filterGetValue(int index, SnmpVar value) {
				return var(1, "<" + value.getValue() + ">");
			}

			public SnmpVar filterSetValue(int index, SnmpVar value) {
				return var(1, value.getValue().toUpperCase());
			}
		});
		row.setFieldAt(var(1, "b"), 1);
		assertEquals("<B>", row.fieldAt(1).getValue());
		// copyFields writes the filtered fields into the front of a larger array and leaves the
		// rest null; an array shorter than the row throws.
		SnmpVar[] fields = new SnmpVar[3];
		row.copyFields(fields);
		assertEquals("<1>", fields[0].getValue());
		assertNull(fields[2]);
		assertThrows(IllegalArgumentException.class, () -> row.copyFields(new SnmpVar[1]));
		assertEquals("Row [<1>, <B>]; properties=null", row.toString());

		// Equality and hash use stored values rather than filtered ones, so the filtered row
		// equals a plain row holding 1 and B. toString, by contrast, shows filtered values and the
		// property map.
		Row plain = new Row(new SnmpVar[] { var(0, "1"), var(1, "B") });
		assertEquals(plain, row);
		assertEquals(plain.hashCode(), row.hashCode());
		assertNotEquals(plain, new Row(new SnmpVar[] { var(0, "1") }));
		plain.setProperty("k", "v");
		assertEquals("Row [1, B]; properties=[k->v]", plain.toString());
		assertFalse(plain.isEmpty());
		// A row counts as empty when every field has empty or null text.
		assertTrue(new Row(new SnmpVar[] { var(0, ""), var(1, null) }).isEmpty());
	}

	@Test
	void sortsTableRows() {
		Table table = new Table();
		for (String v : new String[] { "10", "9", "11" }) {
			table.addRow(new Row(new SnmpVar[] { var(0, v) }));
		}
		// The comparator uses SnmpVar numeric ordering, so the rows come out 9, 10, 11 rather than
		// in text order; rows() enumerates in the same order as rowAt.
		table.sort((a, b) -> a.fieldAt(0).compareTo(b.fieldAt(0)));
		List<String> order = new ArrayList<String>();
		for (int i = 0; i < table.size(); i++) {
			order.add(table.rowAt(i).fieldAt(0).getValue());
		}
		assertEquals(List.of("9", "10", "11"), order);
		assertArrayEquals(new Object[] { table.rowAt(0) }, new Object[] { table.rows().nextElement() });
	}
}
