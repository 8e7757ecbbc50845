/*
 * Runs the game: main builds this controller, which creates the window plus one Smiley, one
 * umbrella and 50 drops once and reuses them every round. Pressing start calls starteSpiel, which
 * starts four background timers for movement and clock, drop spawning, collisions, and the end
 * check, while the umbrella and each drop run their own timers. These threads share zeit, the
 * arrow-key flags and the elements' coordinates. The end check calls stoppeSpiel, which cancels
 * all timers and shows won or lost.
 */
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.Timer;
import java.util.TimerTask;

public class Steuerung {
	
	private Oberflaeche dieOberflaeche;
	
	private Smiley derSmiley; 
	private Schirm derSchirm;
	private Regentropfen[] derTropfen;
	
	private KeyListener movement_keylistener;
	
	/**
	 * Written by the key listener on the Swing event thread and read by the movement timer; after
	 * a key press at most one is true.
	 */
	private boolean leftIsClicked;
	private boolean rightIsClicked;

	private Timer movement_timer;
	private int movementInterval;
	private int zeit;
	private Timer regentropfen_spawn_timer;
	private int naechsterTropfen;
	private Timer hitCheck_timer;
	private Timer beendenCheck_timer;
	private int startDelay;

	public static void main(String[] args) {
		new Steuerung();
	}
	
	public Steuerung() {
		naechsterTropfen = 0;
		startDelay = 0;
		dieOberflaeche = new Oberflaeche(this);	
		initialisiereSpiel();
	}
	
	/**
	 * Returns the given value plus movementInterval (2); the parameter shadows the field, so the
	 * field zeit is unchanged.
	 */
	public int verarbeiteUhrTick(int zeit) {
		zeit += movementInterval;
		return zeit;
	}
	
	private int gibAnzahlRegentropfenimSpiel() {
		int tropfenimSpiel = 0;
		for (int i = 0; i < derTropfen.length; i++) {
			if (derTropfen[i].gibAktiv()) tropfenimSpiel++;
		}
		return tropfenimSpiel;
	}
	
	public void initialisiereSpiel() {
		movementInterval = 2;
		movement_keylistener = new KeyListener() {
			public void keyTyped(KeyEvent e) {
			}
			
			// Pressing one arrow clears the other flag, so the Smiley moves in one direction only;
			// a release clears just that key's flag.
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_LEFT) {
					leftIsClicked = true;
					rightIsClicked = false;
				}
				if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
					rightIsClicked = true;
					leftIsClicked = false;
				}
			}
			@Override
			public void keyReleased(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_LEFT) {
					leftIsClicked = false;
				}
				if (e.getKeyCode() == KeyEvent.VK_RIGHT) {
					rightIsClicked = false;
				}
			}
		};
		
		dieOberflaeche.addKeyListener(movement_keylistener);
		
		derSmiley = new Smiley();
		derSmiley.initialisiere();
		
		derSchirm = new Schirm();
		derSchirm.initialisiere();
		
		// Built once; starteSpiel resets and reuses these 50 drops each round.
		derTropfen = new Regentropfen[50];
		for (int i = 0; i < derTropfen.length; i++) {
			derTropfen[i] = new Regentropfen();
			derTropfen[i].initialisiere();
		}
	}

	private void stoppeSpiel(int status) {
		System.out.println("beendet");
		System.out.println("Regentropfen: " + gibAnzahlRegentropfenimSpiel());
		System.out.println("SmileyZustand: " + derSmiley.gibZustand());
		dieOberflaeche.setzeStartKnopfAktiv(true);
		
		derSmiley.setzeSichtbar(false);
		derSchirm.setzeSichtbar(false);
		
		beendenCheck_timer.cancel();
		beendenCheck_timer.purge();
		
		movement_timer.cancel();
		movement_timer.purge();
		
		regentropfen_spawn_timer.cancel();
		regentropfen_spawn_timer.purge();
		
		hitCheck_timer.cancel();
		hitCheck_timer.purge();
		
		derSchirm.stoppeTimer();
		
		// stoppeTimer comes before setzeAktiv(false), because it only cancels timers of drops
		// still marked active.
		for (int i = 0; i < derTropfen.length; i++) {
			derTropfen[i].setzeSichtbar(false);
			derTropfen[i].stoppeTimer();
			derTropfen[i].setzeAktiv(false);
		}
		
		switch(status) {
		case 1:  dieOberflaeche.zeigeErgebnisText(5);
				break;
		case 0:  dieOberflaeche.zeigeErgebnisText(4);
				break;
		}
	}
	
	public void starteSpiel() {
		//Bestandteile des Spiels an das Panel heften
		dieOberflaeche.spielfeld.add(derSmiley.gibAussehen());
		dieOberflaeche.spielfeld.add(derSchirm.gibAussehen());

		// Merged drops keep a widened size, so each round restores 10x15; setzeAktiv(false) also
		// hides the drop and moves it back to the top.
		for (int i = 0; i < derTropfen.length; i++) {
			derTropfen[i].setzeBreite(10);
			derTropfen[i].setzeHoehe(15);
			derTropfen[i].setzeAktiv(false);
			dieOberflaeche.spielfeld.add(derTropfen[i].gibTropfenAussehen());
		}
		derSmiley.setzeSichtbar(true);
		derSchirm.setzeSichtbar(true);
		derSmiley.setzePosX(0);
		derSmiley.setzeZustand(0);
		
		zeit = 0;
		naechsterTropfen = 0;
		//Timer, die alles steuern	
		movement_timer = new Timer();
		regentropfen_spawn_timer = new Timer();
		hitCheck_timer = new Timer();
		beendenCheck_timer = new Timer();
		
		//Schirm wechselt regelmaessig seine Position
		derSchirm.starteChangePosition_Timer();
		
		//Bewegung des Smilies
		movement_timerStarten();

		//Regen spawn
		regentropfen_spawn_timerStarten();

		//Regentropfen auf Kollisionen überprüfen (Smiley / Schirm / Zusammenhängen)
		hitCheck_timerStarten();
		
		//Während des Spiels: Sieg oder Niederlage erreicht?
		beendenCheck_timerStarten();	
	}
	
	private void movement_timerStarten() {
		final int laufzeit = 2;
		movement_timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				dieOberflaeche.zeigeErgebnisText(3);
				
				// Each 2 ms tick adds 2, so zeit counts nominal milliseconds and the label shows
				// zeit/1000 seconds. The Smiley moves 1 px per tick, kept between 0 and 1050-65 =
				// 985.
				zeit += laufzeit;
				dieOberflaeche.zeigeStatistik(zeit/1000, gibAnzahlRegentropfenimSpiel());
						
				if (leftIsClicked) {
					if (derSmiley.gibPosX() > 0) {
						derSmiley.setzePosX(derSmiley.gibPosX() -1);
					} 
				}
				if (rightIsClicked) {
					if (derSmiley.gibPosX() < dieOberflaeche.gibSpielfeld_width() - derSmiley.gibBreite()) {
						derSmiley.setzePosX(derSmiley.gibPosX() + 1);
					}
				}
				derSmiley.updatePosition();
			}		
		}, startDelay, laufzeit);
	}

	private void regentropfen_spawn_timerStarten() {
		regentropfen_spawn_timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				derTropfen[naechsterTropfen].setzeAktiv(true);
				derTropfen[naechsterTropfen].bewegen();
				naechsterTropfen++;
				// One drop every 500 ms; after the 50th, at about 24.5 s, the timer cancels
				// itself.
				if (naechsterTropfen >= derTropfen.length) {
					regentropfen_spawn_timer.cancel();
					regentropfen_spawn_timer.purge();
				}
			}
		}, startDelay, 500);
	}

	private void hitCheck_timerStarten() {
		hitCheck_timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				// Every 20 ms each drop is tested against the Smiley (top y 860) and the umbrella
				// (top y 720). A hit needs the drop's bottom at or below that top and overlapping
				// x ranges, edges included. For example, a 10 px drop at x 60 hits the Smiley at x
				// 0: 70 >= 0 and 60 <= 65. Inactive drops sit at y 0 with their bottom at 15, so
				// they never match.
				for (int i = 0; i < derTropfen.length; i++) {
					//SmileyHit
					if (derSmiley.gibPosY() <= derTropfen[i].gibPosY() + derTropfen[i].gibHoehe() && 	
						derTropfen[i].gibPosX() + derTropfen[i].gibBreite() >= derSmiley.gibPosX()  &&
						derTropfen[i].gibPosX() <= derSmiley.gibPosX() + derSmiley.gibBreite()) {
						
						derSmiley.verschlechtern();
						derTropfen[i].setzeAktiv(false);
						derTropfen[i].beendetimer();		
					}
					//SchirmHit
					if (derSchirm.gibPosY() <= derTropfen[i].gibPosY() + derTropfen[i].gibHoehe() && 	
						derTropfen[i].gibPosX() + derTropfen[i].gibBreite() >= derSchirm.gibPosX()  &&
						derTropfen[i].gibPosX() <= derSchirm.gibPosX() + derSchirm.gibBreite()) {
						
						derTropfen[i].setzeAktiv(false);
						derTropfen[i].beendetimer();		
					}
					//TropfenHit
					for (int j = 0; j < derTropfen.length; j++) {
						// Two distinct active drops whose boxes overlap, edges included, merge,
						// and the one with the smaller or equal x absorbs the other.
						if (derTropfen[i].gibPosY() <= derTropfen[j].gibPosY() + derTropfen[j].gibHoehe() && 	
							derTropfen[i].gibPosY() + derTropfen[i].gibHoehe() >= derTropfen[j].gibPosY()  && 
							derTropfen[i].gibPosX() <= derTropfen[j].gibPosX() + derTropfen[j].gibBreite() &&
							derTropfen[i].gibPosX() + derTropfen[i].gibBreite() >= derTropfen[j].gibPosX() &&
							i != j &&
							derTropfen[i].gibAktiv() && derTropfen[j].gibAktiv() ) { 
							if (derTropfen[i].gibPosX() <= derTropfen[j].gibPosX()) {
								derTropfen[i].verbindeMitTropfen(derTropfen[j]);
							}
							else {
								derTropfen[j].verbindeMitTropfen(derTropfen[i]);
							}
						}
					}
				}
			}
		}, startDelay, derTropfen[0].gibLaufzeit());
	}

	private void beendenCheck_timerStarten() {
		final int tropfenGrenze = 0;
		beendenCheck_timer.scheduleAtFixedRate(new TimerTask() {
			public void run() {
				// The round is won once zeit passes 500*50 = 25000, after the last spawn, with no
				// drop active; it is lost once the Smiley cries.
				if (zeit > 500 * derTropfen.length && gibAnzahlRegentropfenimSpiel() <= tropfenGrenze) { 
					stoppeSpiel(0);
				}
				if (derSmiley.heult()) { //Wir verlieren
					stoppeSpiel(1);
				}
			}
		}, 0, derTropfen[0].gibLaufzeit());
	}
}
