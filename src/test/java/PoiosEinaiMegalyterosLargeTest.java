/*
 * Drives the applet end to end the way a user would, after an AppletViewer built on the Swing
 * event thread has initialised and started it with name=value parameters. Tests type into the text
 * field, click buttons and send mouse events to the cards. The helpers build on each other: move
 * deals one digit to both players, place drops each card on a chosen slot, and press clicks the
 * next-move button and reports any dialog. An override of getAudioClip records every clip URL the
 * applet asks for.
 */
import static org.junit.Assert.*;

import java.applet.AudioClip;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

// The applet as the host stand-in starts it, driven on the event thread as a user drives it.
public class PoiosEinaiMegalyterosLargeTest {
	/**
	 * Compared with assertEquals against the dialog text that press returns, so these strings must
	 * match exactly, including the embedded newline.
	 */
	static final String NOT_INTEGER = "Ο αριθμός πρεπει να είναι ακέραιος.";
	static final String OUT_OF_RANGE = "Ο αριθμός των ψηφίων πρέπει \nνα είναι από 2 εώς 9";

	// Οι ήχοι που ζήτησε το applet από τον host
	final List<URL> clips = new ArrayList<>();
	AppletViewer viewer;
	PoiosEinaiMegalyterosLarge applet;

	/**
	 * invokeAndWait makes sure viewer is assigned before applet is read below. Each argument such
	 * as "Digits=5" is split at its first '='.
	 */
	void open(String... args) throws Exception {
		edt(() -> viewer = new AppletViewer(args) {
			public AudioClip getAudioClip(URL url) {
				clips.add(url);
				return super.getAudioClip(url);
			}
		});
		applet = viewer.applet;
	}

	PoiosEinaiMegalyterosLarge.MainPanel main() {
		return applet.main;
	}

	static void edt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/**
	 * Depth-first search in child order that returns the first match. With non-null text it casts
	 * to AbstractButton, so text matching only works when type is a button type.
	 */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for(Component child : c.getComponents()) {
			if(type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			T found = child instanceof Container ? find((Container) child, type, text) : null;
			if(found != null) {
				return found;
			}
		}
		return null;
	}

	// Πατά το κουμπί· αν ανοίξει διάλογος, τον κλείνει με OK και επιστρέφει το μήνυμά του
	String press(String text) throws Exception {
		AbstractButton button = find(applet, AbstractButton.class, text);
		AtomicBoolean done = new AtomicBoolean();
		// invokeLater rather than invokeAndWait, because a modal JOptionPane blocks doClick until
		// it closes. This thread polls the windows every 10 ms until the click returns.
		SwingUtilities.invokeLater(() -> { button.doClick(); done.set(true); });
		String message = null;
		while(!done.get()) {
			for(Window w : Window.getWindows()) {
				// The message == null guard keeps a dialog that is still showing from being read
				// again and getting a second OK click queued on a later poll.
				if(w instanceof JDialog && w.isShowing() && message == null) {
					JOptionPane pane = find((JDialog) w, JOptionPane.class, null);
					message = (String) pane.getMessage();
					// The pane's first JButton is clicked on the event thread, which closes the
					// dialog and lets doClick return.
					SwingUtilities.invokeLater(() -> find(pane, JButton.class, null).doClick());
				}
			}
			Thread.sleep(10);
		}
		// Null when no dialog opened during the click.
		return message;
	}

	void type(String text) throws Exception {
		edt(() -> find(applet, JTextField.class, null).setText(text));
	}

	// Η μοναδική ορατή κάρτα ενός παίκτη
	static PoiosEinaiMegalyterosLarge.DraggableLabel dealt(PoiosEinaiMegalyterosLarge.DraggableLabel[] cards) {
		// Fails unless exactly one card in the array is visible, whether zero or two are.
		PoiosEinaiMegalyterosLarge.DraggableLabel shown = null;
		for(var card : cards) {
			if(card.isVisible()) {
				assertNull("one card dealt", shown);
				shown = card;
			}
		}
		assertNotNull("one card dealt", shown);
		return shown;
	}

	// Ορίζει το ψηφίο της κάρτας που μοιράστηκε
	void deal(int digit) throws Exception {
		edt(() -> {
			// Both players get the same digit, overriding whatever was dealt.
			dealt(main().cards1).setLabel(digit);
			dealt(main().cards2).setLabel(digit);
		});
	}

	// Σέρνει την κάρτα ώστε το κέντρο της να πέσει στο (x, y) και την αφήνει
	static void drop(PoiosEinaiMegalyterosLarge.DraggableLabel card, int x, int y) throws Exception {
		// Events go to the card's child at index 0. Both are dispatched in one event-thread task.
		// The drag point is the target minus the card's position: with the card at (100, 200) and
		// a slot centre at (150, 260), the drag lands at (50, 60).
		Component label = card.getComponent(0);
		edt(() -> {
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_DRAGGED, 0, InputEvent.BUTTON1_DOWN_MASK,
					x - card.getX(), y - card.getY(), 0, false));
			label.dispatchEvent(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false));
		});
	}

	static Point centre(Component c) {
		// Integer division, so x = 10 and width 45 give 10 + 22 = 32.
		return new Point(c.getX() + c.getWidth() / 2, c.getY() + c.getHeight() / 2);
	}

	static void drop(PoiosEinaiMegalyterosLarge.DraggableLabel card, JLabel slot) throws Exception {
		drop(card, centre(slot).x, centre(slot).y);
	}

	// Ο δείκτης του ποντικιού μπαίνει πάνω στο component
	static void enter(Component c) throws Exception {
		edt(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_ENTERED, 0, 0, 1, 1, 0, false)));
	}

	void place(int slot1, int slot2) throws Exception {
		drop(dealt(main().cards1), main().lab1[slot1]);
		drop(dealt(main().cards2), main().lab2[slot2]);
	}

	// Παίζει μια κίνηση με τις θέσεις των δύο παικτών και επιστρέφει το μήνυμα τέλους, αν υπάρχει
	String move(int digit, int slot1, int slot2) throws Exception {
		deal(digit);
		place(slot1, slot2);
		// Returns null while the game continues.
		return press("Επόμενη Κίνηση");
	}

	@Test
	public void startShowsNineSlotsAndOneCardForBothPlayers() throws Exception {
		open("Digits=5");
		assertEquals("5", find(applet, JTextField.class, null).getText());
		assertEquals(9, main().lab1.length);
		assertEquals(9, main().lab2.length);
		var card1 = dealt(main().cards1);
		var card2 = dealt(main().cards2);
		assertEquals(card1.getLabel(), card2.getLabel());
		// Both players start with the same digit at the same place.
		assertEquals(card1.getBounds(), card2.getBounds());
	}

	@Test
	public void cardDroppedOnAFreeSlotStaysThere() throws Exception {
		open();
		var card = dealt(main().cards1);
		// The lower z-order index is painted on top, so player 1's card covers player 2's.
		assertTrue(main().getComponentZOrder(card) < main().getComponentZOrder(dealt(main().cards2)));
		enter(card.getComponent(0));
		assertEquals(Cursor.HAND_CURSOR, card.getCursor().getType());

		drop(card, main().lab1[3]);
		assertEquals(3, card.getTarget());
		assertTrue(main().lab1[3].getBounds().contains(centre(card)));
	}

	@Test
	public void cardDroppedAnywhereElseGoesHome() throws Exception {
		open();
		move(1, 0, 0);
		var card = dealt(main().cards1);
		Point home = card.getLocation();
		JLabel slot = main().lab1[1];
		Point[] misses = {
			new Point(slot.getX() + slot.getWidth() + 5, slot.getY() + 30),	// στο κενό ανάμεσα σε δύο θέσεις
			centre(main().lab2[1]),	// στη θέση του άλλου παίκτη
			new Point(300, 400),	// έξω από κάθε θέση
			centre(main().lab1[0]),	// σε γεμάτη θέση
		};
		// Each round first drops the card on slot 1 so that the miss has to reset the target from
		// 1 to -1. lab1[0] already holds the 1 from the earlier move.
		for(Point miss : misses) {
			drop(card, slot);
			assertEquals(1, card.getTarget());
			drop(card, miss.x, miss.y);
			assertEquals(-1, card.getTarget());
			assertEquals(home, card.getLocation());
		}
	}

	@Test
	public void nextMoveWritesEachDigitInItsSlot() throws Exception {
		open();
		assertNull(move(6, 2, 5));
		assertEquals(2, applet.curMove);
		assertEquals("6", main().lab1[2].getText());
		assertEquals("6", main().lab2[5].getText());
		assertEquals("", main().lab1[5].getText());
		// One of the nine entries is removed: none left has 2, the filled slot, at index 4.
		assertEquals(8, main().player1.size());
		for(Object s : main().player1) {
			assertNotEquals(2, ((int[]) s)[4]);
		}
		var card = dealt(main().cards1);
		assertEquals(-1, card.getTarget());
		// Back at the home position held in the card's x and y fields.
		assertEquals(new Point(card.x, card.y), card.getLocation());
	}

	@Test
	public void nextMoveWaitsForBothPlayers() throws Exception {
		open();
		var card1 = dealt(main().cards1);
		drop(card1, main().lab1[0]);
		// With only player 1 placed, the move must not advance. Player 1's card is then sent home
		// and only player 2 is placed, which must not advance either.
		press("Επόμενη Κίνηση");
		drop(card1, 300, 400);
		drop(dealt(main().cards2), main().lab2[0]);
		press("Επόμενη Κίνηση");
		assertEquals(1, applet.curMove);
		assertEquals("", main().lab1[0].getText());
		assertEquals("", main().lab2[0].getText());
		assertEquals(0, dealt(main().cards2).getTarget());
	}

	@Test
	public void lastMoveNamesTheWinner() throws Exception {
		open();
		// 876543210 against 876543201
		int[] slots2 = {0, 1, 2, 3, 4, 5, 6, 8, 7};
		for(int i = 0; i < 8; i++) {
			assertNull(move(8 - i, i, slots2[i]));
		}
		assertEquals("Ο παίκτης 1 κέρδισε", move(0, 8, slots2[8]));
		assertFalse(find(applet, JButton.class, "Επόμενη Κίνηση").isEnabled());
	}

	@Test
	public void lastMoveNamesPlayer2OrADraw() throws Exception {
		open();
		type("2");
		press("Δημιουργία");
		move(3, 0, 1);
		// Player 1 makes 35 and player 2 makes 53. After that, 44 against 44 is a draw.
		assertEquals("Ο παίκτης 2 κέρδισε", move(5, 1, 0));

		press("Δημιουργία");
		// Creating a new board enables the next-move button again after a game has ended.
		assertTrue(find(applet, JButton.class, "Επόμενη Κίνηση").isEnabled());
		move(4, 0, 0);
		assertEquals("Ισοπαλία", move(4, 1, 1));
	}

	@Test
	public void createStartsANewBoard() throws Exception {
		open();
		move(1, 0, 0);
		type("3");
		enter(find(applet, JButton.class, "Δημιουργία"));
		assertEquals(Cursor.HAND_CURSOR, applet.getCursor().getType());

		assertNull(press("Δημιουργία"));
		assertEquals(3, main().lab1.length);
		assertEquals(3, main().player2.size());
		assertEquals(1, applet.curMove);
		dealt(main().cards1);
	}

	@Test
	public void createRejectsABadCountAndKeepsTheGame() throws Exception {
		open();
		move(1, 0, 0);
		var board = main();
		// "" and "x4" are not integers, while 1 and 12 lie outside 2..9. After each rejection the
		// board, the digit count and the move number must be unchanged.
		String[][] cases = {{"", NOT_INTEGER}, {"x4", NOT_INTEGER}, {"1", OUT_OF_RANGE}, {"12", OUT_OF_RANGE}};
		for(String[] c : cases) {
			type(c[0]);
			assertEquals(c[1], press("Δημιουργία"));
			assertSame(board, main());
			assertEquals(9, applet.digit_num);
			assertEquals(2, applet.curMove);
		}
	}

	@Test
	public void soundPlaysTheBeepFromTheCodeBase() throws Exception {
		open();
		press("Επόμενη Κίνηση");
		press("Δημιουργία");
		URL beep = new URL(viewer.getCodeBase(), "beep.wav");
		// Exactly one request per press, each for beep.wav resolved against the code base.
		assertEquals(List.of(beep.toString(), beep.toString()), clips.stream().map(URL::toString).toList());
		assertTrue(new File(beep.toURI()).isFile());
	}

	@Test
	public void soundTakesBeepClipAndCanBeTurnedOff() throws Exception {
		open("BeepClip=other.wav");
		press("Επόμενη Κίνηση");
		assertEquals(new URL(viewer.getCodeBase(), "other.wav").toString(), clips.get(0).toString());

		press("Ήχος");
		press("Επόμενη Κίνηση");
		press("Δημιουργία");
		// After "Ήχος" the two later presses request no clip, so only the first one remains.
		assertEquals(1, clips.size());
	}
}
