package unnamed;

import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Image;

/**
 * Las reglas del juego: las bolitas cuelgan del techo en filas (las impares corridas
 * media bolita), la bola disparada se pega donde toca, tres o mas del mismo color
 * revientan, las que quedan sueltas caen y el techo baja cada tanto.
 */
public final class LevelLogic {

	public int levelNumber = 1;
	public int score = 0;
	public int shots = 0;
	public int playHeight;
	public int floorY;
	public SpriteManager spriteManager;
	public CeilingSprite ceiling;

	private GameScreen screen;
	private MusicPlayer music;
	private Ball[][] board;
	private int columns;
	private long dropTime;
	private Random random = new Random();

	public LevelLogic(SpriteManager spriteManager, GameScreen screen, MusicPlayer music) {
		this.spriteManager = spriteManager;
		this.screen = screen;
		this.music = music;
	}

	/**
	 * Una bola nueva de un color al azar.
	 */
	public final Ball newPiece() {
		ImageManager.getInstance();
		Image sheet = ImageManager.getImage("bolitas");
		// Colours are 0 to 3. The ball size is one sixth of the sheet width by the sheet height.
		return new Ball(this.random.nextInt(4), sheet.getWidth() / 6, sheet.getHeight());
	}

	/**
	 * La proxima bola, de un color que siga en el tablero.
	 */
	public final Ball createNextPiece() {
		Ball piece = this.newPiece();
		Vector balls = this.balls();
		// The colour steps by one, mod 4, until it matches a ball on the board: 3 is tried, then
		// 0, 1 and 2. On an empty board, four steps return to the random colour.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < balls.size(); j++) {
				if (((Ball) balls.elementAt(j)).color == piece.color) {
					return piece;
				}
			}
			piece.color = (piece.color + 1) % 4;
		}
		return piece;
	}

	/**
	 * Saca el tablero anterior, vuelve el techo a su lugar y cuelga las primeras filas del nivel.
	 */
	public final void reset() {
		if (this.board != null) {
			// With an empty group, every ball counts as outside it, so the whole old board is
			// removed.
			this.clear(new Vector(), false);
		}
		this.columns = this.spriteManager.background.imageWidth / Ball.ballWidth;
		// The board has two rows more than fit above the floor, so a ball can be hung below the
		// floor line. For example, floorY 200 with ballHeight 16 gives 14 rows.
		this.board = new Ball[this.floorY / Ball.ballHeight + 2][this.columns];
		this.ceiling.reset();
		for (int row = 0; row < LevelConfig.getRowCount(this.levelNumber); row++) {
			// Odd rows are shifted half a ball, so they hold one ball fewer.
			for (int col = 0; col < this.columns - row % 2; col++) {
				Ball ball = this.newPiece();
				this.hang(ball, col, row);
				this.spriteManager.addSprite(ball);
			}
		}
		this.dropTime = System.currentTimeMillis() + LevelConfig.getDelay(this.levelNumber);
		this.screen.updateStatus(this.levelNumber, this.score);
	}

	/**
	 * Mueve la bola un paso; true si llego al techo o toca otra bola. Deja en spareX/spareY
	 * la celda libre donde va: la mas cercana a donde estaba antes de tocar, o la primera
	 * libre debajo de ella.
	 */
	public final boolean canPlace(Ball ball) {
		ball.update();
		int x = ball.posX;
		int y = ball.posY;
		// Reaching the ceiling stops the ball even with nothing to touch.
		boolean stop = y <= this.ceiling.posY;
		Vector balls = this.balls();
		for (int i = 0; i < balls.size() && !stop; i++) {
			if (ball.collidesWith((Ball) balls.elementAt(i))) {
				stop = true;
				// On contact, the last position before the overlap picks the cell.
				x = ball.prevX;
				y = ball.prevY;
			}
		}
		if (stop) {
			// Rounds to the nearest row below the ceiling, never above it. With ballHeight 16, a
			// ball 23 pixels down gives (23 + 8) / 16 = row 1.
			int row = Math.max(0, (y - this.ceiling.posY + Ball.ballHeight / 2) / Ball.ballHeight);
			// This walks down to the first free cell. If the column is full, row ends equal to
			// board.length, and place then throws PlacementException.
			while (row < this.board.length && this.board[row][this.column(x, row)] != null) {
				row++;
			}
			ball.spareX = this.column(x, row);
			ball.spareY = row;
		}
		return stop;
	}

	/**
	 * Pega la bola en la celda (x, y): revienta su grupo, deja caer las sueltas,
	 * y gana el nivel o termina el juego.
	 */
	public final void place(Ball ball, int x, int y) throws PlacementException {
		// A negative column is not checked here; column() never returns one.
		if (y >= this.board.length || x >= this.columns - y % 2 || this.board[y][x] != null) {
			throw new PlacementException();
		}
		this.shots++;
		ball.frame5Forced = false;
		this.hang(ball, x, y);
		Vector group = new Vector();
		this.collect(x, y, ball.color, group);
		// The group includes the placed ball. Three or more burst for 10 points each. Then every
		// ball not joined to row 0 falls for another 10 each, so 3 burst plus 2 falling gives 50.
		if (group.size() >= 3) {
			this.score += 10 * this.clear(group, true);
			Vector held = new Vector();
			for (int col = 0; col < this.columns; col++) {
				// Colour -1 gathers every ball still hanging from the top row.
				this.collect(col, 0, -1, held);
			}
			this.score += 10 * this.clear(held, false);
		}
		this.screen.updateStatus(this.levelNumber, this.score);
		// An empty board wins the level, and reset hangs the next level's rows before markWon.
		if (this.balls().size() == 0) {
			this.levelNumber++;
			this.reset();
			this.screen.markWon();
		} else if (this.belowFloor()) {
			this.screen.pauseGameInput();
		}
	}

	/**
	 * Pasado el tiempo del nivel baja el techo con las bolitas; true si el tablero se movio.
	 */
	public final boolean dropCeiling() {
		if (System.currentTimeMillis() < this.dropTime) {
			return false;
		}
		int step = LevelConfig.getCeilingStep();
		this.ceiling.moveBy(step);
		Vector balls = this.balls();
		for (int i = 0; i < balls.size(); i++) {
			Ball ball = (Ball) balls.elementAt(i);
			// Only positions move. Board cells stay the same, because each row is placed relative
			// to the ceiling.
			ball.setY(ball.posY + step);
		}
		// The next drop is counted from now, not from the previous due time.
		this.dropTime = System.currentTimeMillis() + LevelConfig.getDelay(this.levelNumber);
		if (this.belowFloor()) {
			this.screen.pauseGameInput();
		}
		return true;
	}

	/**
	 * Corre la bajada del techo por el tiempo que el juego estuvo parado.
	 */
	public final void advanceTime(long time) {
		// A negative time brings the next drop closer.
		this.dropTime += time;
	}

	private int column(int x, int row) {
		// Odd rows lose half a ball and the added half ball rounds to the nearest column. With
		// ballWidth 16, x 20 on row 1 gives (20 - 8 + 8) / 16 = 1. The result is clamped to that
		// row's last column.
		int col = (x - row % 2 * Ball.ballWidth / 2 + Ball.ballWidth / 2) / Ball.ballWidth;
		return Math.max(0, Math.min(col, this.columns - 1 - row % 2));
	}

	private void hang(Ball ball, int col, int row) {
		this.board[row][col] = ball;
		ball.visible = true;
		ball.setPosition(col * Ball.ballWidth + row % 2 * Ball.ballWidth / 2, this.ceiling.posY + row * Ball.ballHeight);
	}

	/**
	 * Junta en found las bolitas unidas a la celda, del color dado (-1: de cualquiera).
	 */
	private void collect(int col, int row, int color, Vector found) {
		if (row < 0 || row >= this.board.length || col < 0 || col >= this.columns) {
			return;
		}
		Ball ball = this.board[row][col];
		// The found check stops the walk from visiting a ball twice. Recursion goes as deep as the
		// group is large.
		if (ball == null || (color != -1 && ball.color != color) || found.contains(ball)) {
			return;
		}
		found.addElement(ball);
		// Even rows meet the rows above and below at col-1 and col, and odd rows meet them at col
		// and col+1.
		int shift = row % 2;
		this.collect(col - 1, row, color, found);
		this.collect(col + 1, row, color, found);
		this.collect(col - 1 + shift, row - 1, color, found);
		this.collect(col + shift, row - 1, color, found);
		this.collect(col - 1 + shift, row + 1, color, found);
		this.collect(col + shift, row + 1, color, found);
	}

	/**
	 * Saca del tablero las bolitas que estan (o no estan) en group; retorna cuantas.
	 */
	private int clear(Vector group, boolean inGroup) {
		int count = 0;
		for (int row = 0; row < this.board.length; row++) {
			for (int col = 0; col < this.columns; col++) {
				Ball ball = this.board[row][col];
				if (ball != null && group.contains(ball) == inGroup) {
					this.board[row][col] = null;
					this.spriteManager.removeSprite(ball);
					count++;
				}
			}
		}
		return count;
	}

	private Vector balls() {
		Vector balls = new Vector();
		for (int row = 0; row < this.board.length; row++) {
			for (int col = 0; col < this.columns; col++) {
				if (this.board[row][col] != null) {
					balls.addElement(this.board[row][col]);
				}
			}
		}
		return balls;
	}

	private boolean belowFloor() {
		Vector balls = this.balls();
		for (int i = 0; i < balls.size(); i++) {
			// Only a ball lower than floorY counts. A ball exactly on the line does not end the
			// game.
			if (((Ball) balls.elementAt(i)).posY > this.floorY) {
				return true;
			}
		}
		return false;
	}
}
