/**
 * Shared base for the game objects, holding size and position as plain ints; the setters change
 * only these numbers, so subclasses must move their labels themselves, and beruehrt returns false
 * for any element.
 */
public class Spielelement {
	
	protected int breite;
	protected int hoehe;
	protected int posX;
	protected int posY;
	
	
	public int gibBreite() {
		return breite;
	}
	public void setzeBreite(int breite) {
		this.breite = breite;
	}
	public int gibHoehe() {
		return hoehe;
	}
	public void setzeHoehe(int hoehe) {
		this.hoehe = hoehe;
	}
	public int gibPosX() {
		return posX;
	}
	public void setzePosX(int posX) {
		this.posX = posX;
	}
	public int gibPosY() {
		return posY;
	}
	public void setzePosY(int posY) {
		this.posY = posY;
	}
	public boolean beruehrt(Spielelement element) {
		return false;
	}
		
}
