/*
 * Timer task that, when it fires, drops the game's start canvas, cancels the game's timer and
 * opens the main menu.
 */
package unnamed;

import java.util.TimerTask;

import py.com.roshka.j2me.bubble.BubbleCrash;

public final class TimeoutTask extends TimerTask {
	
	private BubbleCrash game;
	
	public TimeoutTask(BubbleCrash game) {
		this.game = game;
	}
    
    public final void run(){        
       this.game.InicioCanvas = null;
       Runtime.getRuntime().gc();
       this.game.timer.cancel();
       this.game.menuGral();
    }
	
	
	
}
