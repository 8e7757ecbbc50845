/*
 * Drives the real game under JUnit: it reads and sets private fields of Steuerung by reflection,
 * clicks the start button, feeds key events straight to the window's key listener, and places
 * raindrops at chosen spots. Each test gets a fresh Steuerung in oeffneSpiel. schliesseSpiel ends
 * any running game and disposes the window. Game timers run freely, so tests poll with warteBis,
 * which fails after three seconds, instead of stepping time. The last two tests use Regentropfen
 * alone, without a window.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Timer;
import java.util.function.BooleanSupplier;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

//Das echte Spiel, wie Steuerung.main es startet; private Zustaende werden per Reflection gelesen und gesetzt
class SpielTest {

	private Steuerung dieSteuerung;
	private Oberflaeche dieOberflaeche;
	private Smiley derSmiley;
	private Schirm derSchirm;
	private Regentropfen[] derTropfen;
	/**
	 * Time just before the start click; regenFaelltUndBeginntOben measures the second drop's
	 * appearance from it.
	 */
	private long gestartet;

	@BeforeEach
	void oeffneSpiel() throws Exception {
		dieSteuerung = new Steuerung();
		// These are the instances the game itself moves, so changes made here act on the running
		// game.
		dieOberflaeche = (Oberflaeche) feld("dieOberflaeche");
		derSmiley = (Smiley) feld("derSmiley");
		derSchirm = (Schirm) feld("derSchirm");
		derTropfen = (Regentropfen[]) feld("derTropfen");
	}

	@AfterEach
	void schliesseSpiel() {
		// A disabled start button means a game is still running. Setting state 6 ends it, as
		// endeUndNeuesSpiel shows, and waiting for the button to come back lets the game finish
		// before the window closes.
		if (!startKnopf().isEnabled()) {
			derSmiley.setzeZustand(6);
			warteBis(() -> startKnopf().isEnabled());
		}
		dieOberflaeche.dispose();
	}

	@Test
	void fensterBeimStart() {
		assertEquals("Herr Smiley im Regen", dieOberflaeche.getTitle());
		assertEquals(1400, dieOberflaeche.getWidth());
		assertEquals(1000, dieOberflaeche.getHeight());
		assertEquals(Color.WHITE, dieOberflaeche.spielfeld.getBackground());
		assertTrue(startKnopf().isEnabled());
		for (String text : new String[] {"Spielzeit: 0s", "Regentropfen: 0", "Spielstand: ", "warte auf Spielstart..."}) {
			assertNotNull(label(text), text);
		}
	}

	@Test
	void startKnopfStartetSpiel() throws Exception {
		starte();
		assertFalse(startKnopf().isEnabled());
		assertEquals(52, dieOberflaeche.spielfeld.getComponentCount());
		assertSame(dieOberflaeche.spielfeld, derSmiley.gibAussehen().getParent());
		assertSame(dieOberflaeche.spielfeld, derSchirm.gibAussehen().getParent());
		assertEquals(0, derSmiley.gibPosX());
		assertBild("happy.png");
		warteBis(() -> label("Spiel laeuft") != null);
	}

	@Test
	void pfeiltastenBewegenSmiley() throws Exception {
		starte();
		taste(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
		// Passing 20 px shows the smiley keeps moving while the key is held, not just one step per
		// press.
		warteBis(() -> derSmiley.gibPosX() > 20);
		taste(KeyEvent.KEY_RELEASED, KeyEvent.VK_RIGHT);
		int x = derSmiley.gibPosX();
		// After the key is released, 50 ms without change shows movement has stopped, and the
		// label's x must match the model.
		Thread.sleep(50);
		assertEquals(x, derSmiley.gibPosX());
		assertEquals(x, derSmiley.gibAussehen().getX());
		taste(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
		warteBis(() -> derSmiley.gibPosX() < x);
		taste(KeyEvent.KEY_RELEASED, KeyEvent.VK_LEFT);
	}

	@Test
	void smileyBleibtImSpielfeld() throws Exception {
		starte();
		taste(KeyEvent.KEY_PRESSED, KeyEvent.VK_LEFT);
		Thread.sleep(50);
		assertEquals(0, derSmiley.gibPosX());
		// The rightmost allowed x is the field width minus the smiley width. Starting 5 px short,
		// holding right must stop exactly there.
		int rechterRand = dieOberflaeche.gibSpielfeld_width() - derSmiley.gibBreite();
		derSmiley.setzePosX(rechterRand - 5);
		taste(KeyEvent.KEY_PRESSED, KeyEvent.VK_RIGHT);
		Thread.sleep(50);
		assertEquals(rechterRand, derSmiley.gibPosX());
	}

	@Test
	void regenFaelltUndBeginntOben() throws Exception {
		starte();
		// The smiley and umbrella are moved out of the way so drop 0 at x 100 falls uncaught. It
		// should start again near the top, still active and one pixel step faster.
		derSmiley.setzePosX(500);
		derSchirm.setzePosY(2000);
		int sprung = derTropfen[0].gibPixelsprung();
		derTropfen[0].setzePosX(100);
		derTropfen[0].setzePosY(900);
		warteBis(() -> derTropfen[0].gibPosY() < 100);
		assertTrue(derTropfen[0].gibAktiv());
		assertEquals(sprung + 1, derTropfen[0].gibPixelsprung());
		warteBis(() -> derTropfen[1].gibAktiv());
		// 490 ms leaves a little slack below half a second for the second drop to appear.
		assertTrue(System.currentTimeMillis() - gestartet >= 490);
	}

	@Test
	void schirmSpringtUndFaengtTropfen() throws Exception {
		starte();
		assertTrue(derSchirm.gibPosX() < 1049 - derSchirm.gibBreite());
		warteBis(() -> derSchirm.gibAussehen().getX() == derSchirm.gibPosX());
		derSchirm.setzePosX(300);
		// A drop at x 350 falls onto the umbrella at x 300; it is caught and the smiley's state
		// stays 0.
		lasseFallen(derTropfen[49], 350, 700);
		warteBis(() -> !derTropfen[49].gibAktiv());
		assertEquals(0, derSmiley.gibZustand());
	}

	@Test
	void beruehrendeTropfenVerbindenSich() throws Exception {
		starte();
		derTropfen[0].setzePosY(300);
		derTropfen[0].setzePosX(100);
		// Drop 49 at (105, 302) overlaps drop 0 at (100, 300), so drop 0 absorbs it, stays active
		// and grows to width 15.
		lasseFallen(derTropfen[49], 105, 302);
		warteBis(() -> !derTropfen[49].gibAktiv());
		assertTrue(derTropfen[0].gibAktiv());
		assertEquals(15, derTropfen[0].gibBreite());
	}

	@Test
	void daneben() throws Exception {
		starte();
		// With the umbrella at 600, the three drops are placed where the test expects no catch and
		// no hit. After 60 ms all must still be active.
		derSchirm.setzePosX(600);
		lasseFallen(derTropfen[47], 66, 850);
		lasseFallen(derTropfen[48], 20, 700);
		lasseFallen(derTropfen[49], 730, 700);
		Thread.sleep(60);
		assertTrue(derTropfen[47].gibAktiv() && derTropfen[48].gibAktiv() && derTropfen[49].gibAktiv());
		assertEquals(0, derSmiley.gibZustand());
	}

	@Test
	void treffer() throws Exception {
		starte();
		derSchirm.setzePosY(2000);
		// With the umbrella far below, a drop at x 20 hits the smiley at x 0: state 1 and a
		// smiling image. From state 5, one more hit loses the game.
		lasseFallen(derTropfen[48], 20, 850);
		warteBis(() -> derSmiley.gibZustand() == 1 && !derTropfen[48].gibAktiv());
		assertBild("smiling.png");
		derSmiley.setzeZustand(5);
		lasseFallen(derTropfen[49], 20, 850);
		warteBis(() -> label("Verloren") != null);
		assertEquals(Color.RED, label("Verloren").getForeground());
	}

	@Test
	void gewonnen() throws Exception {
		starte();
		((Timer) feld("regentropfen_spawn_timer")).cancel();
		entferneTropfen();
		Thread.sleep(60);
		assertFalse(startKnopf().isEnabled());
		lasseFallen(derTropfen[49], 500, 100);
		setzeFeld("zeit", 25002);
		Thread.sleep(60);
		assertFalse(startKnopf().isEnabled());
		entferneTropfen();
		warteBis(() -> label("Gewonnen") != null);
		assertEquals(Color.GREEN, label("Gewonnen").getForeground());
	}

	@Test
	void statistik() throws Exception {
		starte();
		setzeFeld("zeit", 3000);
		// zeit counts milliseconds (3000 shows as 3s); the drop label must equal the number of
		// active drops counted here.
		warteBis(() -> label("Spielzeit: 3s") != null && label("Regentropfen: " + Arrays.stream(derTropfen).filter(Regentropfen::gibAktiv).count()) != null);
	}

	@Test
	void endeUndNeuesSpiel() throws Exception {
		starte();
		derSmiley.setzePosX(300);
		PrintStream konsole = System.out;
		ByteArrayOutputStream ausgabe = new ByteArrayOutputStream();
		// The game prints its end report to System.out, so the output is captured and restored in
		// finally even if the wait fails.
		System.setOut(new PrintStream(ausgabe, true));
		try {
			derSmiley.setzeZustand(6);
			warteBis(() -> label("Verloren") != null);
		} finally {
			System.setOut(konsole);
		}
		// The report must be exactly three lines: "beendet", the drop count, then SmileyZustand 6.
		assertTrue(ausgabe.toString().matches("(?s)beendet\\RRegentropfen: \\d+\\RSmileyZustand: 6\\R"), ausgabe.toString());
		assertFalse(derSmiley.gibAussehen().isVisible());
		assertFalse(derSchirm.gibAussehen().isVisible());
		assertFalse(derTropfen[0].gibTropfenAussehen().isVisible());
		// A restart reuses the same objects, which must be visible again, back at x 0 and happy.
		starte();
		assertTrue(derSmiley.gibAussehen().isVisible());
		assertEquals(0, derSmiley.gibPosX());
		assertBild("happy.png");
	}

	@Test
	void hoechstens15PixelProSchritt() {
		Regentropfen tropfen = new Regentropfen();
		tropfen.initialisiere();
		// Twenty speed increases must stop at 15 pixels per step.
		for (int i = 0; i < 20; i++) tropfen.erhoeheGeschwindigkeit();
		assertEquals(15, tropfen.gibPixelsprung());
	}

	@Test
	void verbindeMitTropfen() {
		Regentropfen links = new Regentropfen();
		Regentropfen rechts = new Regentropfen();
		links.initialisiere();
		rechts.initialisiere();
		// bewegen brings the drop into play; beendetimer then stops it so the positions set below
		// stay fixed.
		rechts.bewegen();
		rechts.beendetimer();
		links.setzePosX(100);
		links.setzePosY(300);
		rechts.setzePosX(105);
		rechts.setzePosY(310);
		for (int i = 0; i < 20; i++) rechts.erhoeheGeschwindigkeit();
		// The merge takes width 15, the lower y of 310 and the faster step of 15, and the absorbed
		// drop leaves play.
		links.verbindeMitTropfen(rechts);
		assertEquals(15, links.gibBreite());
		assertEquals(310, links.gibPosY());
		assertEquals(15, links.gibPixelsprung());
		assertFalse(rechts.gibAktiv());
		//ein Tropfen, der den anderen ganz bedeckt, bleibt so breit und so tief
		rechts.setzePosX(102);
		rechts.setzePosY(200);
		links.verbindeMitTropfen(rechts);
		assertEquals(15, links.gibBreite());
		assertEquals(310, links.gibPosY());
	}

	//Start druecken und warten, bis der Schirm zum ersten Mal gesprungen ist und der erste Tropfen faellt
	private void starte() throws Exception {
		// -1 is never a real jump target, so starte can tell when the umbrella has jumped for the
		// first time.
		derSchirm.setzePosX(-1);
		gestartet = System.currentTimeMillis();
		// The click runs on the Swing event thread, and the call waits until it has been handled.
		SwingUtilities.invokeAndWait(() -> startKnopf().doClick());
		warteBis(() -> derSchirm.gibPosX() >= 0 && derTropfen[0].gibPosY() > 0);
	}

	//wie ein Treffer: alle Tropfen verlassen das Spiel
	private void entferneTropfen() {
		for (Regentropfen tropfen : derTropfen) {
			if (tropfen.gibAktiv()) {
				tropfen.setzeAktiv(false);
				tropfen.beendetimer();
			}
		}
	}

	//wie der Regen-Timer einen Tropfen ins Spiel bringt, dann an eine feste Stelle
	private void lasseFallen(Regentropfen tropfen, int x, int y) {
		tropfen.setzeAktiv(true);
		// The position is set after bewegen so the spot chosen here overrides wherever the drop
		// starts.
		tropfen.bewegen();
		tropfen.setzePosX(x);
		tropfen.setzePosY(y);
	}

	private void taste(int art, int taste) {
		KeyEvent e = new KeyEvent(dieOberflaeche, art, 0, 0, taste, KeyEvent.CHAR_UNDEFINED);
		// Calling the first key listener directly needs no window focus.
		if (art == KeyEvent.KEY_PRESSED) dieOberflaeche.getKeyListeners()[0].keyPressed(e);
		else dieOberflaeche.getKeyListeners()[0].keyReleased(e);
	}

	private void assertBild(String bild) {
		// The icon description ends with the image file name, so the check compares only the file
		// name.
		assertTrue(((ImageIcon) derSmiley.gibAussehen().getIcon()).getDescription().endsWith("/" + bild));
	}

	private JButton startKnopf() {
		return (JButton) dieOberflaeche.spieldaten.getComponent(0);
	}

	private JLabel label(String text) {
		for (Component c : dieOberflaeche.spieldaten.getComponents()) {
			// Text must match exactly. A null result tells warteBis callers the label is not shown
			// yet.
			if (c instanceof JLabel && text.equals(((JLabel) c).getText())) return (JLabel) c;
		}
		return null;
	}

	private static void warteBis(BooleanSupplier bedingung) {
		// Polls every 5 ms and fails with "Zeit abgelaufen" after three seconds.
		long ende = System.currentTimeMillis() + 3000;
		while (!bedingung.getAsBoolean()) {
			assertTrue(System.currentTimeMillis() < ende, "Zeit abgelaufen");
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	private Object feld(String name) throws Exception {
		return offenesFeld(name).get(dieSteuerung);
	}

	private void setzeFeld(String name, int wert) throws Exception {
		offenesFeld(name).setInt(dieSteuerung, wert);
	}

	private static Field offenesFeld(String name) throws Exception {
		// getDeclaredField finds only fields declared on Steuerung itself; setAccessible allows
		// access to private ones.
		Field f = Steuerung.class.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}
}
