/*
 * Drives the Swing ValueRestrictionEditor through its start method and through simulated clicks.
 * The tests check which restriction kind, flags and bounds it shows, which controls it enables,
 * and which action commands it sends to listeners. Each test gets a new frame and editor, records
 * the commands in heard, and closes every window afterwards. Dialogs are reached by posting clicks
 * to the event thread with later and polling for the shown window with waitFor; the test thread
 * then types or answers message boxes through onEdt, and empty onEdt calls flush queued events
 * before asserting.
 */
package com.telteno.policy.editors.restrictions;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import NortaZo.TelteNo.policy.editors.ValueEditor;
import NortaZo.TelteNo.policy.impl.PolicyChoice;
import NortaZo.TelteNo.policy.impl.PolicyRange;
import NortaZo.TelteNo.policy.impl.PolicyRestriction;
import NortaZo.TelteNo.policy.impl.SnmpVar;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ValueRestrictionEditorTest {
	private final JFrame frame = new JFrame();
	/**
	 * Action commands received from the editor, in arrival order; calls such as start add nothing
	 * to it.
	 */
	private final List<String> heard = new ArrayList<String>();

	@AfterEach
	void closeWindows() throws Exception {
		// Disposing every window, including dialogs left open by a failing test, keeps waitFor
		// from finding a stale window in the next test.
		onEdt(() -> {
			for (Window w : Window.getWindows()) {
				w.dispose();
			}
			return null;
		});
	}

	private ValueRestrictionEditor editor(boolean editable) {
		// Both control groups are requested so the tests can reach the hidden and final checkboxes
		// as well as the range, choice and none buttons.
		ValueRestrictionEditor editor = new ValueRestrictionEditor(frame,
				RestrictionEditor.ACCESS_CONTROLS | RestrictionEditor.VALUE_CONTROLS, editable, "Restriction");
		editor.addActionListener(e -> heard.add(e.getActionCommand()));
		frame.add(editor);
		return editor;
	}

	private static SnmpVar var(int type, String value) {
		return SnmpVar.createSnmpVar(type, value);
	}

	private static PolicyChoice choice(SnmpVar... choices) {
		return new PolicyChoice(choices, false, false);
	}

	/**
	 * Depth-first search over nested containers that returns matches in traversal order, so index
	 * 0 and index 1 mean the first and second such component in the layout.
	 */
	private static <T extends Component> List<T> all(Container root, Class<T> kind) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (kind.isInstance(c)) {
				found.add(kind.cast(c));
			}
			if (c instanceof Container) {
				found.addAll(all((Container) c, kind));
			}
		}
		return found;
	}

	/**
	 * Buttons are found by their resource label text, so changing a resource string changes which
	 * button is found; a missing label fails the test.
	 */
	private static AbstractButton button(Container root, String key) {
		String text = com.telteno.common.util.ResourceUtils.getResourceString(ValueRestrictionEditor.class, key, null);
		for (AbstractButton b : all(root, AbstractButton.class)) {
			if (text.equals(b.getText())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	/**
	 * Runs the call synchronously on the event thread and rethrows its first exception on the test
	 * thread; the two lists only carry the result or failure out of the lambda.
	 */
	private static <T> T onEdt(Callable<T> call) throws Exception {
		List<T> result = new ArrayList<T>();
		List<Exception> failure = new ArrayList<Exception>();
		SwingUtilities.invokeAndWait(() -> {
			try {
				result.add(call.call());
			} catch (Exception e) {
				failure.add(e);
			}
		});
		if (!failure.isEmpty()) {
			throw failure.get(0);
		}
		return result.get(0);
	}

	@Test
	void showsTheRestrictionOfAValue() {
		ValueRestrictionEditor editor = editor(true);
		// The editor reports 1 for a range, 0 for a choice and 2 for none. The first restriction
		// flag shows as hidden and the second as final.
		editor.start(new PolicyRange(1, 9, true, false), null, 0, false, 1, false);
		assertTrue(editor.isHidden());
		assertFalse(editor.isFinal());
		assertEquals(1, editor.getRestrictionType());
		assertArrayEquals(new String[] { "1", "9" }, editor.getRanges());
		assertTrue(editor.isRestrictionValid());

		editor.start(new PolicyChoice(new SnmpVar[] { var(0, "1"), var(0, "2") }, false, true), null, 0, false, 1, false);
		assertTrue(editor.isFinal());
		assertEquals(0, editor.getRestrictionType());
		assertArrayEquals(new SnmpVar[] { var(0, "1"), var(0, "2") }, editor.getChoiceItems());
		assertTrue(editor.isRestrictionValid());

		// With no restriction, the type code decides the buttons: string code 1 disables the range
		// button and code 5 enables it. None of these start calls notifies listeners.
		editor.start(null, null, 1, false, 1, false);
		assertEquals(2, editor.getRestrictionType());
		assertFalse(editor.isFinal() || editor.isHidden());
		assertFalse(button(editor, "rangeButtonLabel").isEnabled());
		assertTrue(button(editor, "choicesButtonLabel").isEnabled());
		editor.start(null, null, 5, false, 1, false);
		assertTrue(button(editor, "rangeButtonLabel").isEnabled());
		assertTrue(heard.isEmpty());
	}

	@Test
	void offersOnlyTheKindOfTheTypeRestriction() {
		ValueRestrictionEditor editor = editor(true);
		PolicyChoice defaults = choice(var(0, "1"), var(0, "2"), var(0, "3"));
		// When the default restriction is a choice, only the choice kind is offered, and an item
		// outside the defaults, such as 7, makes the choices invalid.
		editor.start(choice(var(0, "2")), defaults, 0, false, 1, false);
		assertEquals(0, editor.getRestrictionType());
		assertFalse(button(editor, "noneButtonLabel").isEnabled());
		assertFalse(button(editor, "rangeButtonLabel").isEnabled());
		assertFalse(editor.isInvalidMode());
		assertTrue(editor.isValidChoices());
		editor.start(choice(var(0, "2"), var(0, "7")), defaults, 0, false, 1, false);
		assertFalse(editor.isValidChoices());

		// With a default range the choices button is disabled, and 2..5 counts as valid because it
		// lies inside 0..10.
		editor.start(new PolicyRange(2, 5, false, false), new PolicyRange(0, 10, false, false), 0, false, 1, false);
		assertEquals(1, editor.getRestrictionType());
		assertArrayEquals(new String[] { "2", "5" }, editor.getRanges());
		assertFalse(button(editor, "choicesButtonLabel").isEnabled());
		assertTrue(editor.isValidRanges());
		assertTrue(heard.isEmpty());
	}

	@Test
	void aValueOfAnotherKindIsInvalidUntilTheUserPicks() {
		ValueRestrictionEditor editor = editor(true);
		// A choice value under a range default puts the editor in invalid mode with the final
		// checkbox disabled. Picking range loads the default bounds 0..10, leaves invalid mode and
		// sends one type change.
		editor.start(choice(var(0, "4")), new PolicyRange(0, 10, false, false), 0, false, 1, false);
		assertTrue(editor.isInvalidMode());
		assertEquals(0, editor.getRestrictionType());
		assertFalse(editor.checkboxFinal.isEnabled());
		button(editor, "rangeButtonLabel").doClick();
		assertFalse(editor.isInvalidMode());
		assertTrue(editor.checkboxFinal.isEnabled());
		assertEquals(1, editor.getRestrictionType());
		assertArrayEquals(new String[] { "0", "10" }, editor.getRanges());
		assertEquals(List.of(RestrictionEditor.changeTypeActionCommand), heard);

		// A range value under a choice default is likewise invalid, with its bounds shown but not
		// valid; matching kinds clear invalid mode.
		editor.start(new PolicyRange(10, 4000, false, false), choice(var(3, "4")), 3, false, 1, false);
		assertTrue(editor.isInvalidMode());
		assertEquals(1, editor.getRestrictionType());
		assertArrayEquals(new String[] { "10", "4000" }, editor.getRanges());
		assertFalse(editor.isValidRanges());
		editor.start(choice(var(0, "4")), choice(var(0, "4")), 0, false, 1, false);
		assertFalse(editor.isInvalidMode());
	}

	@Test
	void tellsTheUsersChangesToTheListeners() {
		ValueRestrictionEditor editor = editor(true);
		editor.start(null, null, 0, false, 1, false);
		// Clicks send commands, but setFinal and setRestrictionType called from code send none, so
		// exactly three commands arrive.
		editor.checkboxFinal.doClick();
		assertTrue(editor.isFinal());
		button(editor, "rangeButtonLabel").doClick();
		assertEquals(1, editor.getRestrictionType());
		button(editor, "noneButtonLabel").doClick();
		editor.setFinal(false);
		editor.setRestrictionType(0);
		assertEquals(List.of(RestrictionEditor.changeAccessActionCommand, RestrictionEditor.changeTypeActionCommand,
				RestrictionEditor.changeTypeActionCommand), heard);
	}

	@Test
	void aReadOnlyEditorStaysDisabled() {
		ValueRestrictionEditor editor = editor(false);
		// A read-only editor still reports invalid mode, but every control stays disabled: lists
		// are off, text is not editable, and no button label ends in an ellipsis.
		editor.start(choice(var(0, "4")), new PolicyRange(0, 10, false, false), 0, false, 1, false);
		assertTrue(editor.isInvalidMode());
		editor.start(new PolicyRange(1, 2, true, true), null, 0, false, 1, false);
		assertFalse(editor.isInvalidMode());
		assertEquals(1, editor.getRestrictionType());
		assertFalse(editor.checkboxFinal.isEnabled() || editor.checkboxHidden.isEnabled());
		assertFalse(button(editor, "choicesButtonLabel").isEnabled());
		assertTrue(all(editor, JList.class).stream().noneMatch(Component::isEnabled));
		assertTrue(all(editor, JTextComponent.class).stream().noneMatch(JTextComponent::isEditable));
		assertTrue(all(editor, AbstractButton.class).stream().noneMatch(b -> b.getText().endsWith("...")));
		assertTrue(heard.isEmpty());
	}

	/** Runs the call later on the event thread, as a click of the user does. */
	private static void later(Runnable call) {
		// Posting instead of waiting matters because the click may open a modal dialog, which
		// would block an invokeAndWait until closed.
		SwingUtilities.invokeLater(call);
	}

	private static <T extends Component> T waitFor(Class<T> kind) throws Exception {
		// Polls up to 500 times at 10 ms, about five seconds, for a showing window that either is
		// the wanted kind or contains one; the window list is read on the event thread.
		for (int i = 0; i < 500; i++) {
			for (Window w : onEdt(Window::getWindows)) {
				List<T> found = all(w, kind);
				if (w.isShowing() && (kind.isInstance(w) || !found.isEmpty())) {
					return kind.isInstance(w) ? kind.cast(w) : found.get(0);
				}
			}
			Thread.sleep(10);
		}
		throw new AssertionError("nothing showing of " + kind.getSimpleName());
	}

	/** Answers the message box that is showing, and tells its text. */
	private static String answer(int option) throws Exception {
		JOptionPane pane = waitFor(JOptionPane.class);
		String message = pane.getMessage().toString();
		onEdt(() -> {
			// Setting the pane's value closes the box with that option as its answer.
			pane.setValue(option);
			return null;
		});
		return message;
	}

	private static void enter(NewChoiceDialog dialog, String text) throws Exception {
		onEdt(() -> {
			// Clearing the first text field and then inserting through replaceSelection goes
			// through the document as typing does. OK is pressed with later because it may raise a
			// message box.
			JTextComponent field = all(dialog, JTextComponent.class).get(0);
			field.setText("");
			field.replaceSelection(text);
			return null;
		});
		later(dialog.getOkButton()::doClick);
	}

	private static String message(String key) {
		return com.telteno.common.util.ResourceUtils.getResourceString(ValueRestrictionEditor.class, key, null);
	}

	@Test
	void editsTheChoiceList() throws Exception {
		ValueRestrictionEditor editor = editor(true);
		// Without defaults, the new button opens a free-text dialog that rejects empty text and
		// duplicates with a message and stays open; "2" is then accepted.
		editor.start(choice(var(0, "1")), null, 0, false, 1, false);
		editor.setSelectValue(var(0, "1"));
		assertTrue(button(editor, "removeAllButtonLabel").isEnabled());
		later(button(editor, "newButtonLabel")::doClick);
		NewChoiceDialog dialog = waitFor(NewChoiceDialog.class);
		enter(dialog, "");
		assertEquals(message("invalidChoiceItemValueMessage"), answer(JOptionPane.OK_OPTION));
		enter(dialog, "1");
		assertEquals(message("alreadyExistItemValueMessage"), answer(JOptionPane.OK_OPTION));
		enter(dialog, "2");
		// An empty call on the event thread returns only after the queued OK click and its effects
		// have run.
		onEdt(() -> null);
		assertFalse(dialog.isShowing());
		assertArrayEquals(new SnmpVar[] { var(0, "1"), var(0, "2") }, editor.getChoiceItems());
		assertEquals(List.of(RestrictionEditor.changeChoiceCommand), heard);

		// Editing replaces the selected item in place and keeps it selected.
		JList list = all(editor, JList.class).get(0);
		onEdt(() -> {
			list.setSelectedIndex(0);
			return null;
		});
		later(button(editor, "editButtonLabel")::doClick);
		enter(waitFor(NewChoiceDialog.class), "5");
		onEdt(() -> null);
		assertArrayEquals(new SnmpVar[] { var(0, "5"), var(0, "2") }, editor.getChoiceItems());
		assertEquals(var(0, "5"), all(editor, ChoiceEditor.class).get(0).getSelectedValue());

		// Remove asks for confirmation and is accepted, while remove-all is declined, so only 2
		// remains and three commands arrive in all: add, edit and remove.
		later(button(editor, "removeButtonLabel")::doClick);
		assertEquals(message("removeConfirmationQuestion"), answer(JOptionPane.YES_OPTION));
		later(button(editor, "removeAllButtonLabel")::doClick);
		assertEquals(message("removeAllConfirmationQuestion"), answer(JOptionPane.NO_OPTION));
		onEdt(() -> null);
		assertArrayEquals(new SnmpVar[] { var(0, "2") }, editor.getChoiceItems());
		assertEquals(3, heard.size());
	}

	@Test
	void picksChoicesFromTheDefaults() throws Exception {
		ValueRestrictionEditor editor = editor(true);
		// With defaults, the new button is hidden and add offers only the defaults not yet chosen,
		// here 1 and 3; pressing OK with nothing selected shows a message.
		editor.start(choice(var(0, "2")), choice(var(0, "1"), var(0, "2"), var(0, "3")), 0, false, 1, false);
		assertFalse(button(editor, "newButtonLabel").isVisible());
		later(button(editor, "addButtonLabel")::doClick);
		NewChoiceDialog dialog = waitFor(NewChoiceDialog.class);
		JList offered = all(dialog, JList.class).get(0);
		assertEquals(2, offered.getModel().getSize());
		later(dialog.getOkButton()::doClick);
		assertEquals(message("notSelectedItemMessage"), answer(JOptionPane.OK_OPTION));
		// Index 1 of the offered list is 3, which is appended after the existing 2.
		onEdt(() -> {
			offered.setSelectedIndex(1);
			dialog.getOkButton().doClick();
			return null;
		});
		onEdt(() -> null);
		assertArrayEquals(new SnmpVar[] { var(0, "2"), var(0, "3") }, editor.getChoiceItems());

		// This removal runs inside onEdt, so it must finish without showing a confirmation box,
		// unlike the removal in the test without defaults.
		onEdt(() -> {
			all(editor, JList.class).get(0).setSelectedIndex(0);
			button(editor, "removeButtonLabel").doClick();
			return null;
		});
		assertArrayEquals(new SnmpVar[] { var(0, "3") }, editor.getChoiceItems());
		assertTrue(button(editor, "addButtonLabel").isEnabled());
		assertEquals(2, heard.size());
	}

	@Test
	void editsARange() {
		ValueRestrictionEditor editor = editor(true);
		editor.start(new PolicyRange(2, 5, false, false), new PolicyRange(0, 10, false, false), 0, false, 1, false);
		// The second text component found is the maximum bound field.
		List<JTextComponent> bounds = all(editor, JTextComponent.class);
		JTextComponent max = bounds.get(1);
		// The default flag shows the bounds in the inherited colour, while typing reddens the
		// edited field and sends a range change.
		editor.setDefaultFlagToEditor(true);
		assertEquals(ValueEditor.TEXT_INHERITED_COLOR, max.getForeground());
		// Inserting 0 after the 5 gives 50, which is correct because it is above the minimum 2 but
		// not valid because it exceeds the default 10. A maximum of 1 is below the minimum, so it
		// is neither; an empty maximum is valid but not correct; 7 is both.
		max.setCaretPosition(1);
		max.replaceSelection("0");
		assertEquals("50", editor.getRanges()[1]);
		assertEquals(ValueEditor.TEXT_REDDEN_COLOR, max.getForeground());
		assertEquals(List.of(RestrictionEditor.changeRangeCommand), heard);
		assertFalse(editor.isValidRanges());
		assertTrue(editor.isCorrectRanges());
		max.setText("1");
		assertFalse(editor.isValidRanges());
		assertFalse(editor.isCorrectRanges());
		max.setText("");
		assertFalse(editor.isCorrectRanges());
		assertTrue(editor.isValidRanges());
		max.setText("7");
		assertTrue(editor.isValidRanges());
		assertTrue(editor.isRestrictionValid());
	}

	@Test
	void showsTheDefaultRangeOfTimeTicksAsATime() {
		ValueRestrictionEditor editor = editor(true);
		// The default range of a time ticks value is labelled as times: 9006150 hundredths is 1
		// day, 1 hour, 1 min and 1.5 sec, and 0 is 0 sec.
		editor.start(null, new PolicyRange(0L, 9006150L, false, false), 5, false, 1, false);
		List<String> labels = new ArrayList<String>();
		for (JLabel label : all(editor, JLabel.class)) {
			labels.add(label.getText());
		}
		assertTrue(labels.contains("1 days 1 hours 1 min 1.5 sec"), labels.toString());
		assertTrue(labels.contains("0 sec"), labels.toString());
	}
}
