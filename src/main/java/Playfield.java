/*
 * Serves as the common base for screens: each lifecycle and key callback is an empty default, so a
 * subclass overrides only the inputs it handles, while every subclass must write its own paint.
 * refresh asks the shared MainCanvas to repaint.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Playfield
{
	public boolean active = (true);

	public void onShow()
	{
	}

	public void onHide()
	{
	}

	public void onEnter()
	{
	}

	public void onLeave()
	{
	}

	public void startMoveUp(boolean virtual)
	{
	}

	public void startMoveDown(boolean virtual)
	{
	}

	public void startMoveLeft(boolean virtual)
	{
	}

	public void startMoveRight(boolean virtual)
	{
	}

	public void action(boolean virtual)
	{
	}

	public void pressLeftSoft()
	{
	}

	public void pressRightSoft()
	{
	}

	public void pressClear()
	{
	}

	public void pressDigit(int digit)
	{
	}

	public void pressStar()
	{
	}

	public void pressHash()
	{
	}

	public void stopMoveUp(boolean virtual)
	{
	}

	public void stopMoveDown(boolean virtual)
	{
	}

	public void stopMoveLeft(boolean virtual)
	{
	}

	public void stopMoveRight(boolean virtual)
	{
	}

	public void releaseAction(boolean virtual)
	{
	}

	public void releaseLeftSoft()
	{
	}
	
	public void releaseRightSoft()
	{
		
	}

	public void releaseClear()
	{
	}

	public void releaseDigit(int digit)
	{
	}

	public void releaseStar()
	{
	}

	public void releaseHash()
	{
	}

	public abstract void paint(Graphics g);

	public void refresh()
	{
		MainCanvas.getInstance().repaint();
	}
}
