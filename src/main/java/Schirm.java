/*
 * Places the umbrella image near the bottom of the play area; once its timer starts, it jumps
 * every 6 s to a random x from 0 to 919, and Steuerung removes drops that touch it.
 */
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class Schirm extends Spielelement{
	
	private JLabel schirm;
	private Timer changePosition;

	public void initialisiere() {
		breite = 129;
		hoehe = 129;
		posX = 400;
		posY = 720;
		
		schirm = new JLabel();
		
		schirm.setSize(breite, hoehe);
		schirm.setLocation(posX, posY);
		schirm.setIcon(new ImageIcon(getClass().getResource("/schirm/schirm.png")));
		schirm.setVisible(true);
	}

	public JLabel gibAussehen() {
		return schirm;
	}

	public void starteChangePosition_Timer() {
		changePosition = new Timer();
		changePosition.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				posX = (int) (Math.random() * (1049 - breite));
				schirm.setLocation(posX, posY);			
			}
		}, 0, 6000);
	}

	/**
	 * Requires starteChangePosition_Timer to have run first; Steuerung starts a new timer each
	 * round.
	 */
	public void stoppeTimer() {
		changePosition.cancel();
		changePosition.purge();
	}

	public void setzeSichtbar(boolean sichtbar) {
		schirm.setVisible(sichtbar);
	}
}
