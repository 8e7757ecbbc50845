/*
 * Builds the fixed-size game window: a white play area on the left, into which Steuerung later
 * places the Smiley, umbrella and drop labels, and a side panel with the start button and status
 * labels. A click on start hands control to Steuerung.starteSpiel. From then on Steuerung's timers
 * call zeigeStatistik and zeigeErgebnisText to update the side panel, and setzeStartKnopfAktiv to
 * enable the button again when a round ends.
 */
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class Oberflaeche extends JFrame{
	
	private Steuerung dieSteuerung;
	
	private JPanel contentPane;

	/**
	 * Public so Steuerung can add the game labels to it directly; with its null layout each child
	 * is placed by its own coordinates.
	 */
	public JPanel spielfeld;
	public JPanel spieldaten;
	
	private JButton start;
	
	private JLabel spielzeit_label;
	private JLabel regentropfenImSpiel_label;
	private JLabel spielstand_label;
	private JLabel spielstand_label1;

	private int screen_width;
	private int screen_height;
	private int spielfeld_width;
	private int spielfeld_height;
	//Konstruktor
	public Oberflaeche(Steuerung pSteuerung) {
		dieSteuerung = pSteuerung;

		// Derived sizes: play area width (1400/4)*3 = 1050 and height 1000-75 = 925, the same 925
		// the drops and the Smiley use as their floor.
		screen_width = 1400;
		screen_height = 1000;
		spielfeld_width = (screen_width/4) * 3;
		spielfeld_height = screen_height - 75;
		//Hauptfenster erzeugen
		setTitle("Herr Smiley im Regen");
		setSize(screen_width, screen_height);		
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setResizable(false);
		
		contentPane = new JPanel();
		// A null layout keeps the setBounds positions below; a layout manager would reposition the
		// panels.
		contentPane.setLayout(null);
		setContentPane(contentPane);
		
		//Spielfeld
		spielfeld = new JPanel();
		spielfeld.setBounds(10, 10, spielfeld_width, spielfeld_height);
	
		spielfeld.setLayout(null);
		spielfeld.setBackground(Color.WHITE);
		spielfeld.setBorder(BorderFactory.createLineBorder(Color.black, 1));
	
		//Daten Feld
		spieldaten = new JPanel();
		// The side panel starts 20 px right of the play area (10+1050+20 = 1080) and is 1050/4+20
		// = 282 px wide, so it ends at 1362, inside the 1400 px window.
		spieldaten.setBounds(spielfeld_width + 30, 10, (spielfeld_width/4) + 20, spielfeld_height);
		spieldaten.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		spieldaten.setLayout(null);
		//Start Button
		start = new JButton("Start");
		start.setBounds(10, 10, 150, 60);
		start.setBackground(Color.gray);
		// Not focusable, so clicking it leaves keyboard focus on the frame, where Steuerung
		// registers its arrow-key listener.
		start.setFocusable(false);
		start.setForeground(Color.black);
		start.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		start.setVisible(true);
		
		// Disabling the button blocks a second starteSpiel while this round's timers run;
		// Steuerung enables it again at round end. Text 2 is soon replaced, because the movement
		// timer shows text 3 on every tick.
		start.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				dieSteuerung.starteSpiel();
				start.setEnabled(false);
				zeigeErgebnisText(2);
			}
		});
		
		//Spielzeit Label
		spielzeit_label = new JLabel("Spielzeit: 0s");
		spielzeit_label.setBounds(10, 90, 150, 20);
		spielzeit_label.setVisible(true);
		//Regentropfen Label
		regentropfenImSpiel_label = new JLabel("Regentropfen: 0");
		regentropfenImSpiel_label.setBounds(10, 120, 150, 20);
		regentropfenImSpiel_label.setVisible(true);
		//Spielstand
		spielstand_label = new JLabel("Spielstand: ");
		spielstand_label.setBounds(10, 150, 150, 20);
		spielstand_label.setVisible(true);
		spielstand_label1 = new JLabel("warte auf Spielstart...");
		spielstand_label1.setBorder(BorderFactory.createLineBorder(Color.black, 1));
		spielstand_label1.setBounds(10, 180, 150, 50);
		
		//Panels im Hauptfenster
		contentPane.add(spielfeld);
		contentPane.add(spieldaten);
		//Panel Features
		spieldaten.add(start);
		spieldaten.add(spielzeit_label);
		spieldaten.add(regentropfenImSpiel_label);
		spieldaten.add(spielstand_label);
		spieldaten.add(spielstand_label1);
		setVisible(true);
	}
	//Zeichnen
	public void zeigeErgebnisText(int nr) {
		switch(nr) {
		case 1:	spielstand_label1.setForeground(Color.black);
				spielstand_label1.setText("warte auf Spielstart...");
				break;
		case 2: spielstand_label1.setForeground(Color.black);
				spielstand_label1.setText("Spiel startet in 5 sec");
				break;
		case 3: spielstand_label1.setForeground(Color.black);
				spielstand_label1.setText("Spiel laeuft");
				break;
		case 4: spielstand_label1.setForeground(Color.green);
				spielstand_label1.setText("Gewonnen");
				break;
		case 5: spielstand_label1.setForeground(Color.red);
				spielstand_label1.setText("Verloren");
				break;
		default: spielstand_label1.setForeground(Color.black);
		spielstand_label1.setText("ERROR");
		break;
		}
	}
	
	/**
	 * Called from Steuerung's movement timer with the elapsed whole seconds and the count of
	 * active drops.
	 */
	public void zeigeStatistik(int pZeit,int pTropfen) {
		spielzeit_label.setText("Spielzeit: " + pZeit + "s");
		regentropfenImSpiel_label.setText("Regentropfen: "+  pTropfen);

	}

	public void clickNeuesSpiel() {
		
	}
	public int gibSpielfeld_height() {
		return spielfeld_height;
	}
	public int gibSpielfeld_width() {
		return spielfeld_width;
	}

	public void setzeStartKnopfAktiv(boolean aktiv) {
		start.setEnabled(aktiv);
	}
}
