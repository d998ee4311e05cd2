import javax.microedition.lcdui.Graphics;

/**
 * Base for screens: every input hook is a no-op, so subclasses override only the events they
 * handle and must supply paint.
 */
public abstract class Playfield
{
	public boolean visible = (true);

	public void onShow()
	{
	}

	public void onHide()
	{
	}

	public void onTick()
	{
	}

	public void onStart()
	{
	}

	public void beginScrollUp(boolean virtual)
	{
	}

	public void beginScrollDown(boolean virtual)
	{
	}

	public void onLeft(boolean virtual)
	{
	}

	public void onRight(boolean virtual)
	{
	}

	public void onFlag(boolean virtual)
	{
	}

	public void onConfirm()
	{
	}

	public void onBack()
	{
	}

	public void onClear()
	{
	}

	public void onDigit(int digit)
	{
	}

	public void update()
	{
	}

	public void onPause()
	{
	}

	public void endScrollUp(boolean virtual)
	{
	}

	public void endScrollDown(boolean virtual)
	{
	}

	public void onNavigate(boolean virtual)
	{
	}

	public void onTouchMove(boolean virtual)
	{
	}

	public void onAlternate(boolean virtual)
	{
	}

	public void onCycle()
	{
	}
	
	public void onCheck()
	{
		
	}

	public void onLayout()
	{
	}

	public void onKey(int keyCode)
	{
	}

	public void onReverse()
	{
	}

	public void onRepeat()
	{
	}

	public abstract void paint(Graphics g);

	/**
	 * Asks the shared canvas for a full repaint; painting happens later, on the UI thread.
	 */
	public void refresh()
	{
		MainCanvas.getInstance().repaint();
	}
}
