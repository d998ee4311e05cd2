/*
 * Builds a scrollable help page from the /texts/help.txt resource, read only once, when the single
 * instance is made. The constructor word-wraps the text into lines and marks the bold ones. paint
 * draws the lines that fall in the window below BaseCanvas.MENU_TOP, shifted by scrollOffset.
 * While the page is shown, a thread started by onShow moves scrollOffset for as long as the key
 * handlers keep the up or down flag on, clamps it and repaints each frame, and stops once onHide
 * sets hidden.
 */
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class AboutScreen extends BackdropScreen
{
	// singleton obj
	private static AboutScreen instance = null;

	public static AboutScreen getInstance()
	{
		if (instance == null)
		{
			instance = new AboutScreen();
		}
		return (instance);
	}

	protected static final int WIDTH = (176);
	protected static final int HEIGHT = (192);

	private int contentHeight = (0);
	private Vector lines = (null);
	boolean scrollUp = (false);
	boolean scrollDown = (false);
	int scrollOffset = (0);

	boolean hidden = (false);

	private AboutScreen()
	{
		lines = (new Vector());
		InputStream input = (null);
		try
		{
			input = getClass().getResourceAsStream(
					"/texts/help.txt");
			int ch;
			// A '*' anywhere in a source line is dropped from the text but makes the whole line
			// bold; the flag is cleared only at a line feed, so every wrapped piece of that line
			// stays bold too.
			int boldFlag = (0);
			String line = ("");
			String word = ("");
			while ((ch = input.read()) != -1 || line.length() + word.length() > 0)
			{
				// A last line with no line feed of its own is ended as if it had one.
				if (ch == -1)
				{
					ch = 10;
				}
				switch (ch)
				{
				case '*':
					boldFlag = (1);
					break;
				case 13: // Carriage Return
					break;
				case 10: // Line Feed
				case 32: // White Space
					Font font = (boldFlag != 0 ? BaseCanvas.SMALL_BOLD_FONT
							: BaseCanvas.SMALL_FONT);
					// A word that would push the line past WIDTH - 8 = 168 pixels starts the next
					// line; the width is measured in the font the line will be drawn with, and
					// each word keeps one trailing space.
					if (font.stringWidth(line) + font.stringWidth(word) > WIDTH
							- (8))
					{
						// A trailing '*' is how paint later tells a bold line from a plain one.
						if (boldFlag != 0)
						{
							line += ('*');
						}
						lines.addElement(line);
						line = (word + (" "));
						word = ("");
					}
					else
					{
						line += (word + (" "));
						word = ("");
					}
					if (ch == 10)
					{
						if (boldFlag != 0)
						{
							line += ('*');
							boldFlag = (0);
						}
						lines.addElement(line);
						line = ("");
						word = ("");
					}
					break;
				default:
					word += ((char) ch);
					break;
				}
			}
		} catch (Exception ex)
		{
			// On any read failure the text is dropped entirely, so the page shows no lines rather
			// than a partial text.
			lines.removeAllElements();
		} finally
		{
			try
			{
				if (input != null)
				{
					input.close();
				}
			} catch (Exception ex)
			{
			}
		}
		contentHeight = (lines.size() * BaseCanvas.LINE_HEIGHT);
	}

	public void clampScroll()
	{
		// scrollOffset is kept between (HEIGHT - MENU_TOP - contentHeight) and 0; the upper bound
		// is applied last, so text shorter than the window stays pinned at 0 instead of sliding
		// down.
		if (scrollOffset < (HEIGHT - BaseCanvas.MENU_TOP - contentHeight))
		{
			scrollOffset = (HEIGHT - BaseCanvas.MENU_TOP - contentHeight);
		}
		if (scrollOffset > (0))
		{
			scrollOffset = (0);
		}
	}

	public void onShow()
	{
		super.onShow();

		scrollOffset = (0);

		hidden = (false);
		new Thread()
		{
			public void run()
			{
				try
				{
					while (!hidden)
					{
						// A held key moves the text a small step a frame, within its bounds.
						if (scrollUp)
						{
							scrollOffset += (4);
						}
						if (scrollDown)
						{
							scrollOffset -= (4);
						}
						clampScroll();
						refresh();
						Thread.sleep(GameScreen.frameDelay);
						MainCanvas.getInstance().serviceRepaints();
					}
				} catch (Exception ex)
				{
				}
			}
		}.start();
	}

	public void onHide()
	{
		super.onHide();
		hidden = (true);
	}

	public void startMoveUp(boolean virtual)
	{
		scrollUp = (true);
	}

	public void stopMoveUp(boolean virtual)
	{
		scrollUp = (false);
	}

	public void startMoveDown(boolean virtual)
	{
		scrollDown = (true);
	}

	public void stopMoveDown(boolean virtual)
	{
		scrollDown = (false);
	}

	public void pressLeftSoft()
	{
		scrollOffset = (0);
		refresh();
	}

	public void pressRightSoft()
	{
		MainCanvas.getInstance().setScreen(MenuScreen.getInstance());
	}

	public void paint(Graphics g)
	{
		super.paint(g);

		ImageBank images = (ImageBank.getInstance());
		if (images.menuItemImages[2][1] != null)
		{
			g.drawImage(images.menuItemImages[2][1], 88, 25, Graphics.VCENTER
					| Graphics.HCENTER);
		}
		

		g.setClip(0, BaseCanvas.MENU_TOP, WIDTH, HEIGHT - BaseCanvas.MENU_TOP);
		int rowY = BaseCanvas.MENU_TOP + scrollOffset + 1;

		Font normal = BaseCanvas.SMALL_FONT;
		Font bold = BaseCanvas.SMALL_BOLD_FONT;

		for (int index = (0); index < lines.size(); index++)
		{
			// Only rows at least partly inside the clip, from one line above MENU_TOP down to
			// HEIGHT, are drawn.
			if (rowY >= BaseCanvas.MENU_TOP - BaseCanvas.LINE_HEIGHT && rowY < HEIGHT)
			{
				String line = ((String) lines.elementAt(index));
				if (line.endsWith("*"))
				{
					// Every '*' becomes a space, so the bold marker never shows on screen.
					line = line.replace('*', ' ');
					g.setFont(bold);
				}
				else
				{
					g.setFont(normal);
				}
				BaseCanvas.drawOutlinedString(g, line, 4, rowY, Graphics.TOP
						| Graphics.LEFT, COLOR_WHITE);
			}
			rowY += (BaseCanvas.LINE_HEIGHT);
		}
		
		BaseCanvas.drawButtonIcons(g, 0, 4);
	}
}
