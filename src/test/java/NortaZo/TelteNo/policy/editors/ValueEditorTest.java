/*
 * Tests ValueEditor through the Swing components it builds. Helpers find a child component, type
 * into it key by key so per-key filtering applies, and record change events. Tests cover editors
 * for types 0 to 9, returned values, choice combos, per-type filtering, multiline switching, the
 * null, time-ticks and checkbox editors, and state colours.
 */
package NortaZo.TelteNo.policy.editors;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import NortaZo.TelteNo.policy.impl.PolicyChoice;
import NortaZo.TelteNo.policy.impl.PolicyRange;
import NortaZo.TelteNo.policy.impl.SnmpNull;
import NortaZo.TelteNo.policy.impl.SnmpVar;

import com.telteno.common.awt.FCheckBox;
import com.telteno.common.awt.FComboBox;
import com.telteno.common.awt.TimeTicksField;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JScrollPane;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.Test;

class ValueEditorTest {
	/**
	 * Searches only direct children and returns the first match, or null, so nested components are
	 * not found.
	 */
	private static <T extends Component> T find(Container container, Class<T> kind) {
		for (Component c : container.getComponents()) {
			if (kind.isInstance(c)) {
				return kind.cast(c);
			}
		}
		return null;
	}

	/** Types the text at the end of the editor's text field a key at a time, as the user does. */
	private static String type(ValueEditor editor, String text) {
		// The caret is moved to the end before each key, so each one is appended, and
		// replaceSelection lets the field refuse it as for a user.
		JTextComponent field = find(editor.getComponent(), JTextComponent.class);
		for (char key : text.toCharArray()) {
			field.setCaretPosition(field.getDocument().getLength());
			field.replaceSelection(String.valueOf(key));
		}
		return field.getText();
	}

	private static String typed(int snmpType, String text) {
		ValueEditor editor = ValueEditor.getEditor(snmpType);
		editor.setValue(null, null);
		return type(editor, text);
	}

	/**
	 * Records the raw value text of each event, in order.
	 */
	private static List<String> listen(ValueEditor editor) {
		List<String> heard = new ArrayList<String>();
		editor.addValueChangeListener(e -> heard.add(e.getValue().getValue()));
		return heard;
	}

	/**
	 * Types 0 to 9 each give a non-empty component whose default value has that type, and the
	 * layout runs without error; 10 throws.
	 */
	@Test
	void givesAnEditorForEveryType() {
		for (int type = 0; type <= 9; type++) {
			ValueEditor editor = ValueEditor.getEditor(type, false, false, false);
			assertTrue(editor.getComponent().getComponentCount() > 0, "type " + type);
			editor.getComponent().doLayout();
			assertEquals(type, editor.getValue().getType());
		}
		assertThrows(IllegalArgumentException.class, () -> ValueEditor.getEditor(10));
	}

	/**
	 * The value, the same restriction object, equal properties and the false validity flag all
	 * come back.
	 */
	@Test
	void givesBackTheValueThatWasSet() {
		PolicyRange range = new PolicyRange(1, 9, true, false);
		SnmpVar value = SnmpVar.createSnmpVar(0, "5", range, null, false, Map.of("p", "v"), null);
		ValueEditor editor = ValueEditor.getEditor(0);
		editor.setValue(value, null);
		assertEquals("5", find(editor.getComponent(), JTextComponent.class).getText());
		SnmpVar back = editor.getValue();
		assertEquals("5", back.getValue());
		assertSame(range, back.getPolicyRestriction());
		assertEquals(Map.of("p", "v"), back.getProperties());
		assertFalse(back.isValid());
	}

	/**
	 * A choice restriction shows its items in a combo with the matching one selected ("2" selects
	 * green), and toString gives "green". setValue notifies nobody; picking index 0 notifies once
	 * with "1" and clears the default flag. A value without a restriction removes the combo.
	 */
	@Test
	void showsTheChoicesOfAChoiceRestriction() {
		SnmpVar red = SnmpVar.createSnmpVar(0, "1", null, "red");
		SnmpVar green = SnmpVar.createSnmpVar(0, "2", null, "green");
		PolicyChoice colours = new PolicyChoice(new SnmpVar[] { red, green }, false, false);
		ValueEditor editor = ValueEditor.getEditor(0);
		List<String> heard = listen(editor);
		editor.setValue(SnmpVar.createSnmpVar(0, "2", colours), null);
		FComboBox combo = find(editor.getComponent(), FComboBox.class);
		assertEquals(2, combo.getItemCount());
		assertSame(green, combo.getSelectedItem());
		assertEquals("green", editor.getValue().toString());
		assertSame(colours, editor.getValue().getPolicyRestriction());
		assertTrue(heard.isEmpty());

		combo.setSelectedIndex(0);
		assertEquals("1", editor.getValue().getValue());
		assertEquals(List.of("1"), heard);
		assertFalse(editor.isDefault());

		editor.setValue(SnmpVar.createSnmpVar(0, "7"), null);
		assertNull(find(editor.getComponent(), FComboBox.class));
		assertEquals("7", editor.getValue().getValue());
	}

	/**
	 * A leading minus is kept, letters are dropped, and input stops at nine digits. "07" after "0"
	 * leaves "7" and "000" leaves "0". For types 3 and 4, 4294967295 fits but a final 6 would
	 * exceed it, a minus is dropped, and 7 after a lone 0 is refused.
	 */
	@Test
	void filtersNumbersAsTheyAreTyped() {
		assertEquals("-12", typed(0, "-12"));
		assertEquals("-", typed(0, "-"));
		assertEquals("5", typed(0, "x5"));
		assertEquals("999999999", typed(0, "99999999999"));
		ValueEditor integer = ValueEditor.getEditor(0);
		integer.setValue(null, null);
		type(integer, "0");
		assertEquals("7", type(integer, "07"));
		assertEquals("0", typed(0, "000"));

		for (int type : new int[] { 3, 4 }) {
			assertEquals("4294967295", typed(type, "4294967295"));
			assertEquals("429496729", typed(type, "4294967296"));
			assertEquals("1", typed(type, "-1"));
			assertEquals("0", typed(type, "07"));
			ValueEditor counter = ValueEditor.getEditor(type);
			List<String> heard = listen(counter);
			// While not editable the value stays; after re-enabling, typing "3" appends and
			// notifies once with "123".
			counter.setValue(SnmpVar.createSnmpVar(type, "12"), null);
			counter.setEditable(false);
			assertEquals("12", counter.getValue().getValue());
			counter.setEditable(true);
			assertEquals("123", type(counter, "3"));
			assertEquals(List.of("123"), heard);
		}
	}

	/**
	 * Type 7 keeps digits and dots and drops other characters; "1.3." is invalid until a digit
	 * follows. For type 2, the space and x of "2 x" are dropped while fe80::1 passes whole. With a
	 * choice restriction, both editors report valid.
	 */
	@Test
	void filtersOidsAndAddresses() {
		assertEquals("1.3.6", typed(7, "1.3.6"));
		assertEquals("1.", typed(7, "1.x"));
		assertEquals("1.3", typed(7, "1.-3"));
		ValueEditor oid = ValueEditor.getEditor(7);
		oid.setValue(SnmpVar.createSnmpVar(7, "1.3."), null);
		assertFalse(oid.isValidValue());
		type(oid, "6");
		assertTrue(oid.isValidValue());

		ValueEditor ip = ValueEditor.getEditor(2);
		List<String> heard = listen(ip);
		ip.setValue(SnmpVar.createSnmpVar(2, "10.0.0.1"), null);
		assertTrue(heard.isEmpty());
		assertTrue(ip.isValidValue());
		assertEquals("10.0.0.12", type(ip, "2 x"));
		assertEquals("10.0.0.12", heard.get(heard.size() - 1));
		assertEquals("fe80::1", typed(2, "fe80::1"));
		type(ip, ".5");
		assertFalse(ip.isValidValue());

		SnmpVar gateway = SnmpVar.createSnmpVar(2, "10.0.0.1", null, "Gateway");
		ip.setValue(SnmpVar.createSnmpVar(2, "10.0.0.1", new PolicyChoice(new SnmpVar[] { gateway }, false, false)), null);
		assertTrue(ip.isValidValue());
		SnmpVar system = SnmpVar.createSnmpVar(7, "1.3.6", null, "System");
		oid.setValue(SnmpVar.createSnmpVar(7, "1.3.6", new PolicyChoice(new SnmpVar[] { system }, false, false)), null);
		assertTrue(oid.isValidValue());
	}

	/**
	 * Type 1 drops é; types 6 and 8 keep é but drop ā; type 1 with the unicode flag keeps ā.
	 */
	@Test
	void filtersTheCharactersOfStrings() {
		assertEquals("ab", typed(1, "a\u00e9b"));
		assertEquals("a\u00e9b", typed(6, "a\u00e9b\u0101"));
		assertEquals("a\u00e9b", typed(8, "a\u00e9b\u0101"));
		ValueEditor unicode = ValueEditor.getEditor(1, false, false, true);
		unicode.setValue(null, null);
		assertEquals("a\u0101", type(unicode, "a\u0101"));
	}

	/**
	 * A multiline editor wraps its field in a JScrollPane; going to one line keeps only "a", and a
	 * typed newline is dropped. A repeated setMultiline(false) is harmless, and going back keeps
	 * "ac".
	 */
	@Test
	void switchesBetweenOneLineAndManyLines() {
		ValueEditor editor = ValueEditor.getEditor(6, true, false, false);
		editor.setValue(SnmpVar.createSnmpVar(6, "a\nb"), null);
		assertInstanceOf(JScrollPane.class, editor.getComponent().getComponent(0));
		assertEquals("a\nb", editor.getValue().getValue());
		editor.setMultiline(false);
		assertEquals("a", editor.getValue().getValue());
		assertEquals("a", type(editor, "\nc").replace("c", ""));
		editor.setMultiline(false);
		editor.setMultiline(true);
		assertInstanceOf(JScrollPane.class, editor.getComponent().getComponent(0));
		assertEquals("ac", editor.getValue().getValue());
	}

	/**
	 * Whatever value is set, the editor returns SnmpNull and shows "Null"; alignment 2 is accepted
	 * and 1 throws.
	 */
	@Test
	void theNullEditorAlwaysGivesNull() {
		ValueEditor editor = ValueEditor.getEditor(9);
		editor.setValue(SnmpVar.createSnmpVar(0, "5"), null);
		assertInstanceOf(SnmpNull.class, editor.getValue());
		assertEquals("Null", ((javax.swing.JLabel) editor.getComponent().getComponent(0)).getText());
		editor.setAlignment(2);
		assertThrows(IllegalArgumentException.class, () -> editor.setAlignment(1));
	}

	/**
	 * setValue notifies nobody; typing 9 gives "1509" with one event. Text set directly to
	 * 9999999999 is invalid, and a null or unparsable value gives an empty one.
	 */
	@Test
	void theTimeTicksEditorGivesTheCount() {
		ValueEditor editor = ValueEditor.getEditor(5);
		List<String> heard = listen(editor);
		editor.setValue(SnmpVar.createSnmpVar(5, "150"), null);
		assertTrue(heard.isEmpty());
		assertEquals("150", editor.getValue().getValue());
		type(editor, "9");
		assertEquals(List.of("1509"), heard);
		assertTrue(editor.isValidValue());
		find(editor.getComponent(), TimeTicksField.class).setText("9999999999");
		assertFalse(editor.isValidValue());
		editor.setValue(null, null);
		assertEquals("", editor.getValue().getValue());
		editor.setValue(SnmpVar.createSnmpVar(5, "bad"), null);
		assertEquals("", editor.getValue().getValue());
	}

	/**
	 * The extra array is label, off value, on value. The box is labelled and selected for on, and
	 * a click gives "0" with one event; an array holding only the label throws.
	 */
	@Test
	void anIntegerCheckboxGivesTheOffOrOnValue() {
		SnmpVar off = SnmpVar.createSnmpVar(0, "0");
		SnmpVar on = SnmpVar.createSnmpVar(0, "1");
		ValueEditor editor = ValueEditor.getEditor(0, false, false, false, new Object[] { "Enabled", off, on });
		List<String> heard = listen(editor);
		editor.setValue(on, null);
		FCheckBox box = find(editor.getComponent(), FCheckBox.class);
		assertEquals("Enabled", box.getText());
		assertTrue(box.isSelected());
		assertEquals("1", editor.getValue().getValue());
		assertTrue(heard.isEmpty());
		box.doClick();
		assertEquals(List.of("0"), heard);
		assertEquals("0", editor.getValue().getValue());
		assertThrows(IllegalArgumentException.class,
				() -> ValueEditor.getEditor(0, false, false, false, new Object[] { "x" }));
	}

	/**
	 * Default shows the inherited colour; typing notifies, clears default and restores the normal
	 * colour. Error reddens, error with default gives the reddened inherited colour, and disabling
	 * leaves the field's foreground unset.
	 */
	@Test
	void listenersHearEditsAndTheColoursFollowTheState() {
		ValueEditor editor = ValueEditor.getEditor(1);
		List<String> heard = listen(editor);
		editor.setValue(SnmpVar.createSnmpVar(1, "a"), null);
		JTextComponent field = find(editor.getComponent(), JTextComponent.class);
		assertTrue(heard.isEmpty());
		editor.setDefault(true);
		assertEquals(ValueEditor.TEXT_INHERITED_COLOR, field.getForeground());
		type(editor, "b");
		assertEquals(List.of("ab"), heard);
		assertFalse(editor.isDefault());
		assertEquals(ValueEditor.TEXT_COLOR, field.getForeground());
		editor.setError(true);
		assertEquals(ValueEditor.TEXT_REDDEN_COLOR, field.getForeground());
		editor.setDefault(true);
		assertEquals(ValueEditor.TEXT_REDDEN_INHERITED_COLOR, field.getForeground());
		editor.setError(false);
		editor.setDefault(false);
		editor.setEnabled(false);
		assertFalse(field.isEnabled());
		assertFalse(field.isForegroundSet());
	}
}
