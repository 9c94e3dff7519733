/*
 * Full-screen canvas that, at construction, wraps one long instruction text into a grid of 20 rows
 * by 100 chars. paint draws those rows, then an underlined centered heading, five centered lines
 * and a back option. Up and down keys scroll by one font height by moving the top offset y, and
 * the back key returns to the menu through owner.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import py.com.roshka.j2me.bubble.BubbleCrash;

public final class InstructionsCanvas extends Canvas implements CommandListener {

	// Margen izq
	private int x = 1;
	// Margen superior
	private int y = 10;
	private int scrollIncrement = 5;
	private int scrollLimit;
	private Font normalFont;
	private Font boldFont;
	private int qtdLines = 0;
	/**
	 * Rows are pre-filled with spaces, so drawing a whole row pads it to 100 chars with blanks.
	 */
	private char[][] arrLines = new char[20][];
	private String line = BubbleCrash.getText(42);
	private String line0 = BubbleCrash.getText(36);
	private String line1 = BubbleCrash.getText(37);
	private String line2 = BubbleCrash.getText(38);
	private String line3 = BubbleCrash.getText(39);
	private String line4 = BubbleCrash.getText(40);
	private String line5= BubbleCrash.getText(41);
	
	public BubbleCrash owner;

	public InstructionsCanvas(BubbleCrash owner) {
		this.setFullScreenMode(true);
		x = 1;
		this.owner = owner;
		normalFont = Font.getFont(
				Font.FACE_PROPORTIONAL, 
				Font.STYLE_PLAIN, 
				Font.SIZE_SMALL);
		boldFont = Font.getFont(
				Font.FACE_PROPORTIONAL, 
				Font.STYLE_UNDERLINED, 
				Font.SIZE_SMALL);
		// The width available for text is the screen width minus the left margin.
		int w = getWidth() - x;
		int cw = 0;
		int r = 0;
		int j = 0;
		for (j = 0; j < 20; j ++) {
			arrLines[j] = new char[100];
			for (int k = 0; k < 100; k++) {
				arrLines[j][k] = ' ';
			}
		}
		// Parte el texto en lineas que entren en el ancho de la pantalla
		for (int i = 0; i < line.length(); i++) {
			cw += normalFont.charWidth(line.charAt(i));
			arrLines[qtdLines][r] = line.charAt(i);
			if (cw > w) {
				while (arrLines[qtdLines][r] != ' ') {
					arrLines[qtdLines][r] = ' ';
					r--;
					i--;
				}
				r = 0;
				qtdLines ++;
				cw = 0;
			} else {
				r++;
			}
		} 
		// Scrolling moves by exactly one text line.
		scrollIncrement = normalFont.getHeight();
	}

	public final void commandAction(Command c, Displayable d) {
	}

	/**
	 * Dibuja el texto de las instrucciones.
	 */
	public final void paint(Graphics g) {
		// The first centered line starts one line below the last wrapped row: with y 10, qtdLines
		// 2 and height 12, that is 10 + 3 * 12 = 46.
		int referenceLine = y + (qtdLines + 1)* normalFont.getHeight();
		Font original = g.getFont();
		int originalColor = g.getColor();
		g.setColor(0xFFFFFF);
		g.setFont(normalFont);
		int cx = getWidth() >> 1; 
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(0x000000);
		for (int i = 0; i <= qtdLines; i++) {
			g.drawChars(
					arrLines[i], 
					0,
					arrLines[i].length,
					x,
					y + (i * normalFont.getHeight()),
					Graphics.TOP | Graphics.LEFT);
		}
		g.setFont(boldFont);
		g.drawString(line0, cx, referenceLine, 
				Graphics.HCENTER | Graphics.TOP);
		g.setFont(normalFont);
		g.drawString(line1, cx, referenceLine + boldFont.getHeight(), 
				Graphics.HCENTER | Graphics.TOP);
		g.drawString(line2, cx, referenceLine + boldFont.getHeight() + normalFont.getHeight(), 
				Graphics.HCENTER | Graphics.TOP);
		g.drawString(line3, cx, referenceLine + boldFont.getHeight() + 2*normalFont.getHeight(), 
				Graphics.HCENTER | Graphics.TOP);
		g.drawString(line4, cx, referenceLine + boldFont.getHeight() + 3*normalFont.getHeight(), 
				Graphics.HCENTER | Graphics.TOP);
		g.drawString(line5, cx, referenceLine + boldFont.getHeight() + 4 * normalFont.getHeight(), 
				Graphics.HCENTER | Graphics.TOP);
		g.setColor(originalColor);
		g.setFont(original);
		
		
		
		// The top of the last centered line is stored here, so a scroll-down key uses the value
		// from the latest paint.
		scrollLimit = referenceLine + boldFont.getHeight() + 4  * normalFont.getHeight();
		
		GameView.drawOption(g, RankingManager.msgBack, (byte) -1);
		Runtime.getRuntime().gc();
	}

	public final void keyPressed(int keyCode) {
		int action = 0;
		try {
			action = getGameAction(keyCode);
		} catch (Exception ex) {
		}
		// A result of -1 is the back key.
		byte result = GameScreen.keyAction(action, keyCode);
		// Si el usuario desea retornar al menu
		if (result == -1) {
			owner.menuGral();
			repaint();
			return;
		}
		// Teclas de scroll
		if (action == Canvas.DOWN || keyCode == Canvas.KEY_NUM8) {
			// Scrolling down continues while the last line's top sits below the screen height
			// minus one line. Scrolling up stops once y is back at its starting 10.
			if (scrollLimit > getHeight() - scrollIncrement) {
				y -= scrollIncrement;
				repaint();
			}
			return;
		}
		if (action == Canvas.UP || keyCode == Canvas.KEY_NUM2) {
			if (y < 10) {
				y += scrollIncrement;
				repaint();
			}
		}
		
	}
}
