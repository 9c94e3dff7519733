/*
 * Runs the play screen. A background thread ticks about every 20 ms. Each tick it moves the
 * launcher and crank, passes the fired piece to LevelLogic until it is placed, and asks LevelLogic
 * to lower the ceiling, then redraws through a screen-sized back buffer. Key events arrive on the
 * UI thread and only set flags or start a shot. spawnPiece and the piece swap in updateTick share
 * this object's lock, so a shot cannot start halfway through a landing. Screen flow is a small
 * state machine: callers and timers write requestedState, and run applies it through changeState,
 * which accepts only fixed transitions. startLevel must run before play, because it creates the
 * two pieces that positionPanels, spawnPiece and pauseGameInput use.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import py.com.roshka.j2me.bubble.BubbleCrash;

public final class GameScreen extends Canvas implements Runnable, CommandListener {
    /**
     * Pixel offsets fixed in the constructor: rightOffset pulls the crank left from the launcher's
     * right edge, and the panel values place the two pieces in positionPanels.
     */
    private int rightOffset = 0;
    private int panelX = 0;
    private int panelYOffset = 0;
    private int panelXOffset = 0;
    private int panelYOffset2 = 0;
    public Graphics bufferGraphics;
    public Image bufferImage;
    public Image overlayImage;
    private Background background;
    public Ball currentPiece;
    public Ball nextPiece;
    private CeilingSprite ceiling;
    private AnimatedSprite crank;
    private Launcher launcher;
    private StatusBar statusBar;
    private SpriteManager spriteManager;
    private LevelLogic logic;
    public boolean paused = false;
    public boolean gameOver = false;
    public boolean won = false;
    private BubbleCrash game;
    private MusicPlayer music;
    /**
     * End time of the black splash drawn by paint; it is set on the first paint after
     * splashStarted is cleared, splashDelay ms ahead.
     */
    private long messageUntil = 0L;
    private long splashDelay = 500L;
    /**
     * Deadline set by startTimeout, timeoutDelay ms ahead; checkTimeout requests state 2 once it
     * passes, but only while timerStarted is true.
     */
    private long timeoutAt = 0L;
    private long timeoutDelay = 2000L;
    /**
     * pauseTimer stamps pauseStart; resumeTimer turns the gap since then into pausedTime and hands
     * it to LevelLogic.advanceTime.
     */
    private long pauseStart = 0L;
    private long pausedTime = 0L;
    private boolean splashStarted = false;
    private boolean timerStarted = false;
    /**
     * state is what changeState last accepted, starting at -1; requestedState is written by either
     * thread and applied by run. Accepted transitions are 1, 2 or -1 to 0, 0 to 1, 3 to 2, and 0
     * to 3.
     */
    public byte state = -1;
    public byte requestedState = 0;
    /**
     * True from spawnPiece until the shot piece is placed; it is both set and cleared under this
     * object's lock.
     */
    private boolean pieceDropping;
    public boolean ceilingDropped = false;
    /**
     * Time of the previous updateTick; 0 means the next tick only records the time and applies no
     * elapsed span.
     */
    private long lastTick;
    public boolean finished = false;
    /**
     * When true, run skips ticks and repaints but keeps looping at its frame rate.
     */
    public boolean timerPaused;

    public final void commandAction(Command command, Displayable displayable) {
    }

    static {
        Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_LARGE);
    }

    /**
     * The background must load first, because SpriteManager takes it and initLevel reads its
     * width. The frame thread starts last, so it finds the launcher, crank and status bar already
     * made.
     */
    public GameScreen(BubbleCrash game, MusicPlayer music) {
        this.setFullScreenMode(true);
        this.rightOffset = 24;
        this.panelX = 38;
        this.panelYOffset = 92;
        this.panelXOffset = 44;
        this.panelYOffset2 = 0;
        this.game = game;
        this.music = music;

        try {
            Image image = Image.createImage("/big0.png");
            this.background = new Background(image, Screen.screenHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.spriteManager = new SpriteManager(this.background);
        this.logic = new LevelLogic(this.spriteManager, this, music);
        this.initLevel();
        (new Thread(this)).start();
    }

    public final void keyPressed(int keyCode) {
        // getGameAction throws IllegalArgumentException for a code that is not a valid key;
        // gameAction then stays 0 and only the raw keyCode is matched.
        int gameAction = 0;

        try {
            gameAction = this.getGameAction(keyCode);
        } catch (Exception e) {
        }

        // Cancel leaves for the menu with the timer paused, except while gameOver is set, when it
        // is ignored. Every other key is handled only while not paused, and each branch accepts
        // either the game action or its number key.
        if (keyAction(gameAction, keyCode) == -1) {
            if (!this.gameOver) {
                this.onBackKey();
                this.game.menuGral();
                return;
            }
        } else if (!this.paused) {
            // Left or 4 sets movingDown on the launcher, and right or 6 sets movingUp; both are
            // ignored while the won screen shows.
            if (gameAction != Canvas.LEFT && keyCode != Canvas.KEY_NUM4) {
                if (gameAction != Canvas.RIGHT && keyCode != Canvas.KEY_NUM6) {
                    if (gameAction != Canvas.FIRE && keyCode != Canvas.KEY_NUM5) {
                        // Up or 2 shoots exactly as fire does; spawnPiece ignores it while a shot
                        // is still in flight.
                        if ((gameAction == Canvas.UP || keyCode == Canvas.KEY_NUM2) && !this.won) {
                            this.crank.keyHeld = true;
                            this.spawnPiece();
                        }
                    } else {
                        // On the won screen, fire moves on instead of shooting. It loads the
                        // background for logic.levelNumber, cycling through nine images, and
                        // requests state 0 so changeState clears the message. Example: levelNumber
                        // 11 gives (11-1)%9 = 1 and /big1.png; levelNumber 0 gives -1 in Java and
                        // falls to the default.
                        if (this.won) {
                            try {
                                Image image;
                                switch ((this.logic.levelNumber - 1) % 9) {
                                    case 0:
                                        image = Image.createImage("/big0.png");
                                        break;
                                    case 1:
                                        image = Image.createImage("/big1.png");
                                        break;
                                    case 2:
                                        image = Image.createImage("/big2.png");
                                        break;
                                    case 3:
                                        image = Image.createImage("/big3.png");
                                        break;
                                    case 4:
                                        image = Image.createImage("/big4.png");
                                        break;
                                    case 5:
                                        image = Image.createImage("/big5.png");
                                        break;
                                    case 6:
                                        image = Image.createImage("/big6.png");
                                        break;
                                    case 7:
                                        image = Image.createImage("/big7.png");
                                        break;
                                    case 8:
                                        image = Image.createImage("/big8.png");
                                        break;
                                    default:
                                        image = Image.createImage("/big0.png");
                                }

                                this.background.image = null;
                                this.background.image = image;
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            this.won = false;
                            this.requestedState = 0;
                            // Clearing timerStarted keeps checkTimeout from acting on an old
                            // deadline, and resumeTimer hands LevelLogic the time spent on the won
                            // screen.
                            this.timerStarted = false;
                            this.resumeTimer();
                        } else {
                            this.crank.keyHeld = true;
                            this.spawnPiece();
                        }

                        if (this.spriteManager != null) {
                            this.spriteManager.requestFullRepaint();
                            this.spriteManager.requestFullRepaint();
                        }
                    }

                } else if (!this.won) {
                    this.launcher.movingUp = true;
                    this.launcher.movingDown = false;
                    this.crank.keyHeld = true;
                }
            } else if (!this.won) {
                this.launcher.movingUp = false;
                this.launcher.movingDown = true;
                this.crank.keyHeld = true;
            }
        }

    }

    /**
     * Any key release stops launcher motion and resets the crank, whichever key it was. The null
     * check covers the span after releaseResources.
     */
    public final void keyReleased(int keyCode) {
        if (this.launcher != null && this.crank != null) {
            this.launcher.movingUp = false;
            this.launcher.movingDown = false;
            this.crank.keyHeld = false;
            this.crank.reset();
        }

    }

    /**
     * Drops the images, launcher, crank, background and sprite manager so their memory can be
     * reclaimed. reloadAssets must run before keys are handled again, since keyPressed uses
     * launcher and crank without a null check.
     */
    public final void releaseResources() {
        this.bufferImage = null;
        this.bufferGraphics = null;
        this.overlayImage = null;
        this.launcher = null;
        this.crank = null;
        if (this.background != null) {
            this.background.image = null;
            this.background = null;
        }

        this.spriteManager = null;
    }

    /**
     * Rebuilds what releaseResources dropped, always with the first background image. The new
     * SpriteManager goes to LevelLogic so both use the same one. The pieces are not re-added here;
     * startLevel adds them.
     */
    public final void reloadAssets() {
        try {
            Image image = Image.createImage("/big0.png");
            this.background = new Background(image, Screen.screenHeight);
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.spriteManager = new SpriteManager(this.background);
        this.logic.spriteManager = this.spriteManager;
        this.initLevel();
    }

    // Handset-specific codes of the cancel (left soft) key.
    private static final boolean isCancelKey(int gameAction, int keyCode) {
        return gameAction == 0 && keyCode == -21
                || (gameAction == Integer.MIN_VALUE || gameAction == 0) && keyCode == -6
                || (gameAction == Canvas.FIRE || gameAction == 0) && keyCode == -1
                || gameAction == 0 && keyCode == 57345
                || gameAction == Canvas.FIRE && keyCode == -6
                || gameAction == 0 && keyCode == 21
                || gameAction == Canvas.GAME_A && keyCode == -202;
    }

    // Handset-specific codes of the confirm (right soft) key.
    private static final boolean isConfirmKey(int gameAction, int keyCode) {
        return gameAction == 0 && keyCode == -22
                || (gameAction == Integer.MIN_VALUE || gameAction == 0) && keyCode == -7
                || (gameAction == Canvas.FIRE || gameAction == 0) && keyCode == -4
                || gameAction == 0 && keyCode == 57346
                || gameAction == Canvas.FIRE && keyCode == -7
                || gameAction == 0 && keyCode == 22
                || gameAction == Canvas.GAME_B && keyCode == -203;
    }

    // 1 for the confirm key, -1 for the cancel key, 0 otherwise.
    public static final byte keyAction(int gameAction, int keyCode) {
        // The two lists share no key code, so checking confirm first does not change any result.
        byte action = 0;
        if (isConfirmKey(gameAction, keyCode)) {
            action = 1;
        } else if (isCancelKey(gameAction, keyCode)) {
            action = -1;
        }

        return action;
    }

    /**
     * Must come after initLevel, which creates statusBar; the full repaint makes the new labels
     * appear.
     */
    public final void updateStatus(int level, int score) {
        this.statusBar.updateLabels(level, score);
        this.spriteManager.requestFullRepaint();
    }

    /**
     * Builds the fixed sprites and registers them with the current SpriteManager. Example with an
     * image 240 wide and a launcher 60 wide: the launcher's x is 120 - 30 = 90, and it sits 12 px
     * above the status bar. The crank's x is 120 + 30 - 24 = 126, and it rests on the status bar.
     * The ceiling is shared with LevelLogic.
     */
    private void initLevel() {
        this.statusBar = new StatusBar(this, this.background.imageWidth);
        this.statusBar.visible = false;
        this.spriteManager.addSprite(this.statusBar);
        this.launcher = new Launcher();
        this.crank = new AnimatedSprite();
        this.crank.speed = 1;
        this.launcher.speed = 2;
        this.crank.visible = true;
        this.launcher.visible = true;
        this.launcher.setPosition(this.background.imageWidth / 2 - this.launcher.width / 2, Screen.screenHeight - this.statusBar.height - this.launcher.height - 12);
        this.launcher.setPreviousPosition(this.background.imageWidth / 2 - this.launcher.width / 2, Screen.screenHeight - this.statusBar.height - this.launcher.height - 12);
        this.crank.setPosition(this.background.imageWidth / 2 + this.launcher.width / 2 - this.rightOffset, Screen.screenHeight - this.statusBar.height - this.crank.height);
        this.crank.setPreviousPosition(this.background.imageWidth / 2 + this.launcher.width / 2 - this.rightOffset, Screen.screenHeight - this.statusBar.height - this.crank.height);
        this.ceiling = new CeilingSprite();
        this.logic.ceiling = this.ceiling;
        this.spriteManager.addSprite(this.ceiling);
        this.spriteManager.addSprite(this.launcher);
        this.spriteManager.addSprite(this.crank);
        this.spriteManager.requestFullRepaint();
    }

    /**
     * Parks currentPiece at a fixed spot near the bottom left and nextPiece on the launcher, with
     * its top half a piece height below the launcher's vertical middle. Both pieces must already
     * exist, so this runs only after startLevel or advancePiece has made them.
     */
    private void positionPanels() {
        this.currentPiece.setPosition(this.panelX, Screen.screenHeight - this.panelYOffset);
        this.currentPiece.setPreviousPosition(this.panelX, Screen.screenHeight - this.panelYOffset);
        this.currentPiece.visible = true;
        this.nextPiece.setPosition(this.launcher.posX + this.panelXOffset, this.launcher.posY + this.launcher.height / 2 + this.nextPiece.height / 2 - this.panelYOffset2);
        this.nextPiece.setPreviousPosition(this.launcher.posX + this.panelXOffset, this.launcher.posY + this.launcher.height / 2 + this.nextPiece.height / 2 - this.panelYOffset2);
        this.nextPiece.visible = true;
    }

    public final void paint(Graphics g) {
        // The back buffer is made on the first paint, sized to the screen, and reused. Every frame
        // is drawn into it and then copied to the display with one drawImage.
        if (this.bufferGraphics == null) {
            this.bufferImage = Image.createImage(Screen.screenWidth, Screen.screenHeight);
            this.bufferGraphics = this.bufferImage.getGraphics();
        }

        // startLevel clears splashStarted, so each level opens with splashDelay ms (500) of black
        // before any sprites are drawn.
        if (!this.splashStarted) {
            this.messageUntil = System.currentTimeMillis() + this.splashDelay;
            this.splashStarted = true;
        }

        if (System.currentTimeMillis() <= this.messageUntil) {
            this.bufferGraphics.setColor(0);
            this.bufferGraphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
            g.drawImage(this.bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        } else {
            // One frame of white fill after the ceiling drops. The flag is cleared here so the
            // flash lasts a single paint, and the previous colour is restored for the drawing that
            // follows.
            if (this.ceilingDropped) {
                this.ceilingDropped = false;
                int color = this.bufferGraphics.getColor();
                this.bufferGraphics.setColor(255, 255, 255);
                this.bufferGraphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
                this.bufferGraphics.setColor(color);
            }

            if (this.spriteManager != null) {
                this.spriteManager.drawAll(this.bufferGraphics);
            }

            // While paused, only state 2 draws over the sprites: a black screen, the image loaded
            // by showGameOver, and an icon.
            if (this.paused) {
                if (this.state == 2) {
                    this.bufferGraphics.setColor(0, 0, 0);
                    this.bufferGraphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
                    if (this.overlayImage != null) {
                        this.bufferGraphics.drawImage(this.overlayImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                    }

                    Drawing.drawIcon(this.bufferGraphics, Icons.gameOverIcon, (byte) -1);
                }
            } else if (this.won && this.state == 1) {
                this.bufferGraphics.setColor(0, 0, 0);
                this.bufferGraphics.fillRect(0, 0, Screen.screenWidth, Screen.screenHeight);
                this.bufferGraphics.drawImage(this.background.image, 0, 0, Graphics.TOP | Graphics.LEFT);
                this.bufferGraphics.setColor(0xFFFFFF);
                String text = BubbleCrash.getText(27);
                int textX = this.getWidth() / 2;
                int textY = this.getHeight() - 20;
                this.bufferGraphics.drawString(text, textX, textY, Graphics.HCENTER | Graphics.TOP);
            }

            g.drawImage(this.bufferImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Advances one frame by the real time since the previous tick. The shot piece is offered to
     * LevelLogic on each tick until canPlace accepts it. If place throws, pieceDropping stays true
     * and the placement is tried again on the next tick. The ceiling is checked only while no
     * piece is in flight.
     */
    private void updateTick() {
        if (this.lastTick > 0L) {
            long elapsed = System.currentTimeMillis() - this.lastTick;
            if (this.launcher != null) {
                this.launcher.update(elapsed);
            }

            if (this.crank != null) {
                this.crank.update(elapsed);
            }

            if (this.logic != null) {
                if (this.pieceDropping) {
                    this.nextPiece.forceFrame5();
                    if (this.logic.canPlace(this.nextPiece)) {
                        try {
                            this.logic.place(this.nextPiece, this.nextPiece.spareX, this.nextPiece.spareY);
                            // Holds spawnPiece's lock, so a key press cannot start a shot between
                            // clearing the flag and swapping the pieces.
                            synchronized (this) {
                                this.pieceDropping = false;
                                this.advancePiece();
                            }
                            if (this.spriteManager != null) {
                                this.spriteManager.requestFullRepaint();
                            }
                        } catch (PlacementException e) {
                        }
                    }
                } else if (this.logic.dropCeiling()) {
                    this.ceilingDropped = true;
                    if (this.spriteManager != null) {
                        this.spriteManager.requestFullRepaint();
                    }
                }
            }
        }

        this.lastTick = System.currentTimeMillis();
    }

    /**
     * The waiting piece becomes the one to shoot, and LevelLogic supplies a new waiting piece. The
     * new piece is added to the sprite list, and both pieces are then repositioned.
     */
    private void advancePiece() {
        this.nextPiece = this.currentPiece;
        this.currentPiece = this.logic.createNextPiece();
        this.spriteManager.addSprite(this.currentPiece);
        this.positionPanels();
    }

    /**
     * Launches nextPiece along the launcher's angle, kept horizontally within the background width
     * minus one ball width. A second call while a shot is in flight does nothing.
     */
    private synchronized void spawnPiece() {
        if (!this.pieceDropping) {
            this.nextPiece.setDirection(this.launcher.angle);
            this.nextPiece.minX = 0;
            this.nextPiece.maxX = this.background.imageWidth - Ball.ballWidth;
            this.nextPiece.resetSubpixel();
            this.nextPiece.loadTrajectory();
            this.nextPiece.visible = true;
            this.pieceDropping = true;
        }
    }

    /**
     * The inner loop runs a frame at most every 20 ms, about 50 per second, and sleeps for the
     * rest. When paused it drops to one check per second, which still applies timeouts and state
     * requests, so the game-over sequence runs while paused. Example after pauseGameInput: within
     * about a second, state 3 starts the 2000 ms timeout, and about two to three seconds later
     * state 2 shows game over.
     */
    public final void run() {
        while (!this.finished) {
            while (!this.paused) {
                long startTime = System.currentTimeMillis();
                if (!this.timerPaused) {
                    this.updateTick();
                    this.checkTimeout();
                    if (this.state != this.requestedState) {
                        this.changeState(this.requestedState);
                    }

                    this.repaint();
                    this.serviceRepaints();
                }

                long elapsed;
                if ((elapsed = System.currentTimeMillis() - startTime) < 20L) {
                    try {
                        Thread.sleep(20L - elapsed);
                    } catch (InterruptedException e) {
                    }
                }
            }

            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
            }

            this.checkTimeout();
            if (this.state != this.requestedState) {
                this.changeState(this.requestedState);
            }
        }

    }

    /**
     * Applies only the listed transitions. Any other request leaves state unchanged and, because
     * requestedState still differs, is tried again on every pass of run until it becomes valid. A
     * repaint is forced either way.
     */
    private void changeState(byte newState) {
        boolean changed = false;
        switch (newState) {
            case 0:
                if (this.state == 1 || this.state == -1 || this.state == 2) {
                    this.clearMessage();
                    changed = true;
                }
                break;
            case 1:
                if (this.state == 0) {
                    this.pauseGame();
                    changed = true;
                }
                break;
            case 2:
                if (this.state == 3) {
                    this.showGameOver();
                    changed = true;
                }
                break;
            case 3:
                if (this.state == 0) {
                    this.startTimeout();
                    changed = true;
                }
        }

        if (changed) {
            this.state = newState;
        }

        this.repaint();
        this.serviceRepaints();
    }

    private void clearMessage() {
        this.overlayImage = null;
        this.timerStarted = false;
    }

    private void pauseGame() {
        this.pauseTimer();
    }

    /**
     * Takes both pieces off the sprite list, loads the overlay that paint draws in state 2, and
     * tells the game it has ended. gameOver is cleared afterwards, so the cancel key leads to the
     * menu again.
     */
    private void showGameOver() {
        if (this.spriteManager != null) {
            this.spriteManager.removeSprite(this.currentPiece);
            this.spriteManager.removeSprite(this.nextPiece);
        }

        try {
            this.overlayImage = null;
            this.overlayImage = Image.createImage("/over.png");
        } catch (IOException e) {
            e.printStackTrace();
        }

        this.game.endOfGame();
        this.gameOver = false;
    }

    /**
     * Arms the deadline only once; clearMessage and startLevel clear timerStarted, so the next
     * request arms it afresh.
     */
    private void startTimeout() {
        if (!this.timerStarted) {
            this.timeoutAt = System.currentTimeMillis() + this.timeoutDelay;
            this.timerStarted = true;
        }

    }

    /**
     * Resets the screen for a level. The argument is 0-based: logic.levelNumber becomes
     * levelNumber + 1 and the background index is levelNumber % 9, so startLevel(10) loads
     * /big1.png. Both pieces are replaced, the timer is resumed, lastTick is cleared and the
     * launcher is reset.
     */
    public final void startLevel(int levelNumber) {
        this.requestedState = 0;
        this.timerStarted = false;
        this.pieceDropping = false;
        this.spriteManager.removeSprite(this.currentPiece);
        this.spriteManager.removeSprite(this.nextPiece);
        this.nextPiece = this.logic.newPiece();
        this.currentPiece = this.logic.newPiece();
        this.spriteManager.addSprite(this.currentPiece);
        this.spriteManager.addSprite(this.nextPiece);
        this.splashStarted = false;
        this.timerStarted = false;
        this.paused = false;
        this.gameOver = false;
        this.won = false;
        this.resumeGame();
        this.resetPanels();
        this.logic.levelNumber = 1;
        this.logic.score = 0;
        this.logic.shots = 0;

        try {
            // Set before the image load, so a failed load keeps the previous background but still
            // records the level.
            this.logic.levelNumber = levelNumber + 1;
            Image image;
            switch ((this.logic.levelNumber - 1) % 9) {
                case 0:
                    image = Image.createImage("/big0.png");
                    break;
                case 1:
                    image = Image.createImage("/big1.png");
                    break;
                case 2:
                    image = Image.createImage("/big2.png");
                    break;
                case 3:
                    image = Image.createImage("/big3.png");
                    break;
                case 4:
                    image = Image.createImage("/big4.png");
                    break;
                case 5:
                    image = Image.createImage("/big5.png");
                    break;
                case 6:
                    image = Image.createImage("/big6.png");
                    break;
                case 7:
                    image = Image.createImage("/big7.png");
                    break;
                case 8:
                    image = Image.createImage("/big8.png");
                    break;
                default:
                    image = Image.createImage("/big0.png");
            }

            this.background.image = image;
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Screen heights under 320 count as 320. playHeight is the distance between that height
        // and the background height, in either direction. Example: a 240 px screen with a 400 px
        // image gives 400 - 320 = 80, which also sets the ceiling's lower limit.
        int minHeight;
        if ((minHeight = Screen.screenHeight) < 320) {
            minHeight += 320 - minHeight;
        }

        int maxHeight = this.background.imageHeight;
        int diff;
        if (minHeight - maxHeight >= 0) {
            diff = minHeight - maxHeight;
        } else {
            diff = maxHeight - minHeight;
        }

        this.logic.playHeight = diff;
        this.ceiling.setLimits(0, diff);
        // floorY lies one ball height above the crank's top edge. positionPanels comes last
        // because it needs the new pieces and the reset launcher.
        this.logic.floorY = this.crank.posY - Ball.ballHeight;
        this.logic.reset();
        this.spriteManager.requestFullRepaint();
        this.positionPanels();
    }

    public final int getCurrentLevel() {
        return this.logic.levelNumber;
    }

    /**
     * run then moves state 0 to 1, which pauses the timer; fire on the won screen leads back to 0.
     */
    public final void markWon() {
        this.requestedState = 1;
        this.won = true;
    }

    /**
     * Freezes play and starts the game-over sequence. paused makes run leave its frame loop, and
     * requested state 3 arms the timeout that later leads to state 2. gameOver blocks the cancel
     * key until showGameOver clears it.
     */
    public final void pauseGameInput() {
        this.paused = true;
        this.currentPiece.pause();
        this.nextPiece.pause();
        if (this.spriteManager != null) {
            this.spriteManager.requestFullRepaint();
            this.spriteManager.requestFullRepaint();
            this.spriteManager.requestFullRepaint();
            this.spriteManager.requestFullRepaint();
        }

        this.gameOver = true;
        this.requestedState = 3;
        this.repaint();
        this.serviceRepaints();
    }

    private void checkTimeout() {
        if (System.currentTimeMillis() >= this.timeoutAt && this.timerStarted) {
            this.requestedState = 2;
        }

    }

    /**
     * Hands LevelLogic the time elapsed since the last pauseTimer.
     */
    private void resumeTimer() {
        this.timerPaused = false;
        this.pausedTime = System.currentTimeMillis() - this.pauseStart;
        this.logic.advanceTime(this.pausedTime);
    }

    /**
     * Clearing lastTick makes the first tick after resuming apply no elapsed time, rather than the
     * whole pause.
     */
    public final void resumeGame() {
        this.resumeTimer();
        this.lastTick = 0L;
    }

    private void pauseTimer() {
        this.pauseStart = System.currentTimeMillis();
        this.timerPaused = true;
    }

    /**
     * The timer stays paused while the menu shows; the time away is handed to LevelLogic on the
     * next resumeTimer.
     */
    private void onBackKey() {
        this.pauseTimer();
    }

    public final int getScore() {
        return this.logic.score;
    }

    public final void resetPanels() {
        this.launcher.reset();
    }
}
