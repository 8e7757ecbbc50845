/*
 * Models one raindrop as a small opaque blue label that its own background timer moves down every
 * laufzeit ms. When it reaches the floor it speeds up and restarts at the top. Steuerung activates
 * it, checks collisions, merges it with other drops via verbindeMitTropfen and stops its timer.
 */
import java.awt.Color;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;

public class Regentropfen extends Spielelement {
	
	private int pixelsprung;

	private boolean aktiv;
	private int laufzeit;
	
	private JLabel tropfen;
	
	private Timer regentropfen_geschwindigkeit_timer;

	public void initialisiere() {
		// Initial step is 1 to 3 px; x is random in 0..1038 for the 10 px wide drop.
		pixelsprung = (int) ((Math.random() * (4 - 1)) +1);
		aktiv = false;
		breite = 10;
		hoehe = 15;
		posX = (int) (Math.random() * (1049 - breite));
		posY = 0;
		laufzeit = 20;
		
		tropfen = new JLabel();
		tropfen.setBackground(Color.blue);
		tropfen.setSize(breite, hoehe);
		tropfen.setLocation(posX, posY);
		tropfen.setOpaque(true);
		tropfen.setVisible(false);
	}

	public boolean gibAktiv() {
		return aktiv;
	}
	public void bewegen() {
		// Each start draws a new step of 2 to 5 px and makes a new Timer, since a cancelled one
		// cannot be rescheduled.
		pixelsprung = (int) ((Math.random() * (7 - 3)) +2);
		regentropfen_geschwindigkeit_timer = new Timer();
		regentropfen_geschwindigkeit_timer.schedule(new TimerTask() {
            @Override
            public void run() {
            	posY += pixelsprung;
            	tropfen.setBounds(posX, posY, breite, hoehe);
            	// With step 4, y 908 becomes 912, and 912+15 >= 925, so the drop gets 1 px faster
            	// (capped at 15) and restarts at the top.
            	if (posY + hoehe>= 925) {
            		erhoeheGeschwindigkeit();
            		setzeNachOben();
            	}
            }     
		}, 0, laufzeit);
	}

	public void erhoeheGeschwindigkeit() {
		if (pixelsprung < 15) {
			pixelsprung++;
		}
	}

	public void setzeNachOben() {
		posY = 0;
		posX = (int) (Math.random() * (1049 - breite));
		tropfen.setLocation(posX, posY);
	}

	/**
	 * Absorbs ptropfen, which the caller ensures has the same or larger x. For example, this at x
	 * 100 and the other at x 105, both 10 wide, gives width 105-100+10 = 15. It takes the lower y
	 * and the faster step, then deactivates the other and stops its timer.
	 */
	public void verbindeMitTropfen(Regentropfen ptropfen) {
		if (gibPosX() + gibBreite() < ptropfen.gibPosX() + ptropfen.gibBreite()) {
			setzeBreite(ptropfen.gibPosX() - gibPosX() + ptropfen.gibBreite());
		}
		if (ptropfen.gibPosY() > gibPosY()) {
			posY = ptropfen.gibPosY();
		}
		tropfen.setLocation(posX, posY);
		tropfen.setSize(breite, hoehe);
		
		if (ptropfen.gibPixelsprung() > gibPixelsprung()) {
			pixelsprung = ptropfen.gibPixelsprung();
		}
		ptropfen.setzeAktiv(false);
		ptropfen.beendetimer();
	}

	public void setzeAktiv(boolean aktiv) {
		this.aktiv = aktiv;
		if (aktiv) {
			tropfen.setVisible(true);
		}else {
			setzeNachOben();
			tropfen.setVisible(false);
		}
	}

	public JLabel gibTropfenAussehen() {
		return tropfen;
	}

	public int gibLaufzeit() {
		return laufzeit;
	}

	public int gibPixelsprung() {
		return pixelsprung;
	}

	/**
	 * Cancels only active drops, so stoppeSpiel must call this before setzeAktiv(false).
	 */
	public void stoppeTimer() {
		if (aktiv) {
			regentropfen_geschwindigkeit_timer.cancel();
			regentropfen_geschwindigkeit_timer.purge();
		}
	}

	public void setzeSichtbar(boolean sichtbar) {
		tropfen.setVisible(sichtbar);
	}

	public void beendetimer() {
		regentropfen_geschwindigkeit_timer.cancel();
		regentropfen_geschwindigkeit_timer.purge();
	}



}
