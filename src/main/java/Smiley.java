/*
 * Holds the player figure, an image label whose picture worsens step by step as drops hit it.
 * Steuerung changes posX through the inherited setter and then calls updatePosition to move the
 * label. verschlechtern is called on each hit, and heult tells Steuerung the round is lost.
 */
import javax.swing.ImageIcon;
import javax.swing.JLabel;

public class Smiley extends Spielelement {
	
	private JLabel herrSmiley;
	private int zustand;

	public Smiley() {
		breite = 65;
		// 65x65, placed at y 925-65 = 860 so its bottom rests on the play area floor.
		hoehe = 45 + 20;
		posX = 0;
		posY = 925 - hoehe;
		
		zustand = 0;
	}
	
	public void initialisiere() {

		herrSmiley = new JLabel();
		
		herrSmiley.setBounds(posX, posY, breite, hoehe);
		herrSmiley.setIcon(new ImageIcon(getClass().getResource("/smiley_bilder64px/happy.png")));
		herrSmiley.setVisible(true);
	}

	/**
	 * True from the sixth hit on, when zustand reaches 6.
	 */
	public boolean heult() {
		return zustand >= 6;
	}
	
	public void verschlechtern() {
		// States 1 to 5 pick a sadder picture; from 6 on no case matches, so the crying picture
		// stays.
		zustand++;
		switch(zustand) {
		case 0:	herrSmiley.setIcon(new ImageIcon(getClass().getResource("/smiley_bilder64px/happy.png")));
				break;
		case 1:	herrSmiley.setIcon(new ImageIcon(getClass().getResource("/smiley_bilder64px/smiling.png")));
				break;
		case 2:	herrSmiley.setIcon(new ImageIcon(getClass().getResource("/smiley_bilder64px/confused.png")));
				break;
		case 3: herrSmiley.setIcon(new ImageIcon(getClass().getResource("/smiley_bilder64px/sad.png")));
				break;
		case 4: herrSmiley.setIcon(new ImageIcon(getClass().getResource("/smiley_bilder64px/unhappy.png")));
				break;
		case 5: herrSmiley.setIcon(new ImageIcon(getClass().getResource("/smiley_bilder64px/crying.png")));
				break;
		}
	}
	
	public JLabel gibAussehen() {
		return herrSmiley;
	}

	public void updatePosition() {
		herrSmiley.setLocation(posX, posY);
	}
	
	/**
	 * Sets state and picture directly; Steuerung passes 0 at round start. Values outside 0 to 5
	 * keep the current picture.
	 */
	public void setzeZustand(int zustand) {
		this.zustand = zustand;
		switch(zustand) {
		case 0:	herrSmiley.setIcon(new ImageIcon(getClass().getResource("/smiley_bilder64px/happy.png")));
				break;
		case 1:	herrSmiley.setIcon(new ImageIcon(getClass().getResource("/smiley_bilder64px/smiling.png")));
				break;
		case 2:	herrSmiley.setIcon(new ImageIcon(getClass().getResource("/smiley_bilder64px/confused.png")));
				break;
		case 3: herrSmiley.setIcon(new ImageIcon(getClass().getResource("/smiley_bilder64px/sad.png")));
				break;
		case 4: herrSmiley.setIcon(new ImageIcon(getClass().getResource("/smiley_bilder64px/unhappy.png")));
				break;
		case 5: herrSmiley.setIcon(new ImageIcon(getClass().getResource("/smiley_bilder64px/crying.png")));
				break;
		}
	}
	
	public int gibZustand() {
		return zustand;
	}

	public void setzeSichtbar(boolean sichtbar) {
		herrSmiley.setVisible(sichtbar);
	}
}
