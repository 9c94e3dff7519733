/*
 * Shows a level picker with one thumbnail at a time, cut from a sprite sheet, and slides between
 * neighbouring thumbnails when the player moves left or right. A thread started in the constructor
 * repaints at about 15 frames per second. paint does both the layout and the animation, while
 * keyPressed only changes the selection or sets flags. Setting finished ends that thread, which
 * frees the images and hands control to the game: the profile screen after cancel, or play after a
 * level is chosen, with the choice left in selectedLevel. A level is playable when it is the first
 * one or when the level before it is marked unlocked.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import py.com.roshka.j2me.bubble.BubbleCrash;

public final class LevelSelectCanvas extends Canvas implements Runnable {
    public int itemWidth = 60;
    public int itemHeight = 80;
    public int itemSpacing = 0;
    public int levelCount = 9;
    public int messageY = 5;
    /**
     * One entry per level; 1 marks a level as unlocked, 0 as not.
     */
    public byte[] levelStates = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    public boolean layoutReady;
    public boolean scrolling;
    public int screenWidth;
    public boolean openProfile;
    public Image thumbnailSheet;
    public Image bigImage;
    public String levelLabel;
    public String lockedLabel;
    public String playLabel;
    public String starLabel;
    public String backHint;
    public int labelX;
    public int labelY;
    public int lockX;
    public int lockY;
    public int playX;
    public int playY;
    public int starX;
    public int starY;
    public int thumbX;
    public int thumbY;
    public Font font;
    public static int labelGap = 2;
    public static int scrollFactor = 2;
    public BubbleCrash game;
    public int selectedLevel = 0;
    public long scrollStep;
    /**
     * During a slide, scrollX is the x of the entering thumbnail and scrollTargetX that of the
     * leaving one; both move by scrollStep on each paint.
     */
    public int scrollTargetX;
    public int scrollX;
    public int currentLevel = 0;
    public int previousLevel = 0;
    public boolean showingBig;
    public long frameRate = 15L;
    /**
     * 1000 / 15 in long arithmetic, which gives 66 ms per frame.
     */
    public long frameTime = 1000L / this.frameRate;
    public boolean finished = false;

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
    private static byte keyAction(int gameAction, int keyCode) {
        byte action = 0;
        if (isConfirmKey(gameAction, keyCode)) {
            action = 1;
        } else if (isCancelKey(gameAction, keyCode)) {
            action = -1;
        }
        return action;
    }

    /**
     * unlockedCount may not exceed levelCount (9), or the loop runs past the end of levelStates.
     */
    public LevelSelectCanvas(BubbleCrash game, int unlockedCount) {
        this.setFullScreenMode(true);
        this.game = game;
        this.layoutReady = false;
        this.levelLabel = BubbleCrash.getText(46);
        this.lockedLabel = BubbleCrash.getText(47);
        this.playLabel = BubbleCrash.getText(48);
        this.starLabel = BubbleCrash.getText(49);
        this.backHint = BubbleCrash.getText(50);
        for (int i = 0; i < unlockedCount; i++) {
            this.levelStates[i] = 1;
        }
        new Thread(this).start();
        try {
            this.thumbnailSheet = Image.createImage("/small.png");
        } catch (Exception ex) {
        }
        this.font = Font.getDefaultFont();
    }

    /**
     * Sets up a slide of one screen width spread over frameRate * scrollFactor paints. Example on
     * a 240 px wide screen: 240 / (15 * 2) = 8 px per paint, over 30 paints, about two seconds.
     * Moving right, the new thumbnail enters from the right edge and the old one leaves to the
     * left. Moving left, the new one enters from just off the left edge.
     */
    private void startScroll() {
        this.scrolling = true;
        if (this.previousLevel < this.currentLevel) {
            this.scrollStep = -this.screenWidth / (this.frameRate * this.scrollFactor);
            this.scrollTargetX = this.thumbX;
            this.scrollX = this.screenWidth;
        } else {
            this.scrollStep = this.screenWidth / (this.frameRate * this.scrollFactor);
            this.scrollTargetX = this.thumbX;
            this.scrollX = -this.itemWidth;
        }
        System.currentTimeMillis();
    }

    private boolean isUnlocked(int level) {
        return this.levelStates[level] == 1;
    }

    /**
     * Example: with levels 0 and 1 unlocked, levels 0 to 2 are playable and level 3 onward show as
     * locked.
     */
    private boolean isReachable(int level) {
        return level == 0 || this.levelStates[level - 1] == 1;
    }

    public final void paint(Graphics g) {
        // Layout is computed once, from the canvas size, on the first paint. The thumbnail is
        // centred; the locked label sits one font line above it and the level label one line above
        // that, each labelGap apart. The play and star labels are centred below it. Example on 240
        // by 320: thumbX = 120 - 30 = 90 and thumbY = 160 - 40 = 120.
        if (!this.layoutReady) {
            this.screenWidth = this.getWidth();
            this.getHeight();
            this.thumbX = (this.getWidth() >> 1) - (this.itemWidth >> 1);
            this.thumbY = (this.getHeight() >> 1) - (this.itemHeight >> 1);
            this.lockX = this.thumbX;
            this.lockY = this.thumbY - this.labelGap - this.font.getHeight();
            this.labelX = this.thumbX;
            this.labelY = this.lockY - this.labelGap - this.font.getHeight();
            this.playX = (this.getWidth() >> 1) - (this.font.stringWidth(this.playLabel) >> 1);
            this.playY = this.thumbY + this.itemHeight + this.labelGap;
            this.starX = (this.getWidth() >> 1) - (this.font.stringWidth(this.starLabel) >> 1);
            this.starY = this.playY + this.labelGap + this.font.getHeight();
            this.layoutReady = true;
        }
        g.setColor(0xEA0017);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        if (this.showingBig) {
            if (this.bigImage != null) {
                g.drawImage(this.bigImage, 0, 0, Graphics.TOP | Graphics.LEFT);
                g.setColor(0xFFFFFF);
                g.drawString(this.backHint, this.screenWidth / 2, this.messageY, Graphics.HCENTER | Graphics.TOP);
            }
        } else {
            // The entering thumbnail is clamped to thumbX, so the slide ends exactly there
            // whatever the step size. The leaving one is not clamped and moves off screen.
            if (this.scrolling) {
                this.scrollTargetX = (int) (this.scrollTargetX + this.scrollStep);
                this.scrollX = (int) (this.scrollX + this.scrollStep);
                if (this.currentLevel > this.previousLevel && this.scrollX < this.thumbX) {
                    this.scrollX = this.thumbX;
                }

                if (this.previousLevel > this.currentLevel && this.scrollX > this.thumbX) {
                    this.scrollX = this.thumbX;
                }

                if (this.scrollX == this.thumbX) {
                    this.scrolling = false;
                }

                // Sheet frames sit side by side, itemWidth + itemSpacing apart: level n uses x =
                // 60 * n, and frame levelCount (x = 540) is drawn for any level that is not yet
                // playable.
                if (this.isReachable(this.currentLevel)) {
                    g.drawRegion(this.thumbnailSheet, (this.itemWidth + this.itemSpacing) * this.currentLevel, 0, this.itemWidth, this.itemHeight, 0, this.scrollX, this.thumbY, 0);
                } else {
                    g.drawRegion(this.thumbnailSheet, (this.itemWidth + this.itemSpacing) * this.levelCount, 0, this.itemWidth, this.itemHeight, 0, this.scrollX, this.thumbY, 0);
                }

                if (this.isReachable(this.previousLevel)) {
                    g.drawRegion(this.thumbnailSheet, (this.itemWidth + this.itemSpacing) * this.previousLevel, 0, this.itemWidth, this.itemHeight, 0, this.scrollTargetX, this.thumbY, 0);
                } else {
                    g.drawRegion(this.thumbnailSheet, (this.itemWidth + this.itemSpacing) * this.levelCount, 0, this.itemWidth, this.itemHeight, 0, this.scrollTargetX, this.thumbY, 0);
                }
            } else if (this.isReachable(this.currentLevel)) {
                g.drawRegion(this.thumbnailSheet, (this.itemWidth + this.itemSpacing) * this.currentLevel, 0, this.itemWidth, this.itemHeight, 0, this.thumbX, this.thumbY, 0);
            } else {
                g.drawRegion(this.thumbnailSheet, (this.itemWidth + this.itemSpacing) * this.levelCount, 0, this.itemWidth, this.itemHeight, 0, this.thumbX, this.thumbY, 0);
            }

            g.setColor(0x0000FF);
            g.drawRect(this.thumbX - 2, this.thumbY - 2, this.itemWidth + 4, this.itemHeight + 4);
            // When settled, blue arrows point to each neighbour that exists; while sliding, a
            // single white arrow shows the direction of travel.
            if (!this.scrolling) {
                g.setColor(0xFFFFFF);
                g.drawString(this.levelLabel + " " + (this.currentLevel + 1), this.labelX, this.labelY, 0);
                if (!this.isReachable(this.currentLevel)) {
                    g.setColor(0);
                    g.drawString(this.lockedLabel, this.lockX, this.lockY, 0);
                } else {
                    g.setColor(0xFFFFFF);
                    g.drawString(this.playLabel, this.playX, this.playY, 0);
                }

                // The star label shows only for unlocked levels, so a level that is playable but
                // not yet unlocked shows play without a star.
                if (this.isUnlocked(this.currentLevel)) {
                    g.setColor(0xFFFFFF);
                    g.drawString(this.starLabel, this.starX, this.starY, 0);
                }

                g.setColor(0x0000FF);
                if (this.currentLevel > 0) {
                    g.fillTriangle(5, this.getHeight() >> 1, 20, this.thumbY + 1, 20, this.thumbY + this.itemHeight - 1);
                }

                if (this.currentLevel + 1 >= this.levelCount) {
                    Drawing.drawIcon(g, Icons.levelSelectIcon, (byte) -1);
                    return;
                }
            } else {
                g.setColor(0xFFFFFF);
                if (this.previousLevel > this.currentLevel) {
                    g.fillTriangle(5, this.getHeight() >> 1, 20, this.thumbY + 1, 20, this.thumbY + this.itemHeight - 1);
                    Drawing.drawIcon(g, Icons.levelSelectIcon, (byte) -1);
                    return;
                }
            }

            g.fillTriangle(this.getWidth() - 5, this.getHeight() >> 1, this.getWidth() - 20, this.thumbY + 1, this.getWidth() - 20, this.thumbY + this.itemHeight - 1);
            Drawing.drawIcon(g, Icons.levelSelectIcon, (byte) -1);
        }
    }

    /**
     * Keys are ignored while a slide runs, and so is any code for which getGameAction throws. In
     * the large-image view, only 0 returns to the picker.
     */
    public final void keyPressed(int keyCode) {
        if (!this.scrolling) {
            int gameAction;
            try {
                gameAction = this.getGameAction(keyCode);
            } catch (Exception ex) {
                return;
            }

            if (this.showingBig) {
                if (keyCode == Canvas.KEY_NUM0) {
                    this.showingBig = false;
                }

            } else {
                if (keyAction(gameAction, keyCode) == -1) {
                    this.openProfile = true;
                    this.finished = true;
                } else if (gameAction == Canvas.RIGHT || keyCode == Canvas.KEY_NUM6) {
                    if (this.currentLevel + 1 < this.levelCount) {
                        this.previousLevel = this.currentLevel;
                        ++this.currentLevel;
                        this.startScroll();
                    }
                } else if (gameAction != Canvas.LEFT && keyCode != Canvas.KEY_NUM2) {
                    // 0 opens the large image of an unlocked level, loaded by its index. If the
                    // load fails, bigImage keeps its earlier value, and paint shows only the fill
                    // while it is null.
                    if (keyCode == Canvas.KEY_NUM0) {
                        if (this.isUnlocked(this.currentLevel)) {
                            this.showingBig = true;

                            try {
                                this.bigImage = Image.createImage("/big" + this.currentLevel + ".png");
                            } catch (Exception ex) {
                            }
                        }
                    } else if ((gameAction == Canvas.FIRE || keyCode == Canvas.KEY_NUM5) && this.isReachable(this.currentLevel)) {
                        this.selectedLevel = this.currentLevel;
                        this.finished = true;
                    }
                } else if (this.currentLevel > 0) {
                    this.previousLevel = this.currentLevel;
                    --this.currentLevel;
                    this.startScroll();
                }

            }
        }
    }

    /**
     * Repaints at frameTime intervals until a key sets finished. It then drops both images and
     * asks for a garbage collection before starting the next screen from this thread.
     */
    public final void run() {
        while (!this.finished) {
            long startTime = System.currentTimeMillis();
            this.repaint();
            this.serviceRepaints();
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed < this.frameTime) {
                try {
                    Thread.sleep(this.frameTime - elapsed);
                } catch (Exception ex) {
                }
            }
        }

        this.bigImage = null;
        this.thumbnailSheet = null;
        System.gc();
        if (this.openProfile) {
            this.game.iniciarPerfil();
        } else {
            this.game.iniciargame();
        }

    }
}
