/*
 * Keeps four high-score tables, one per game mode, each in its own record store with seven slots:
 * six ranked rows and a last-game row. addScore places a finished game's score; after
 * enterEditState the player types a name for a top-six place with multi-tap digit keys, and
 * pressLeftSoft saves it. In view state, left and right step through the modes and reload the
 * table each time. A thread started by onShow blinks the cursor, commits a pending letter after a
 * pause and repaints until onHide; the methods that touch the name buffer are synchronized against
 * it.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

public class ResultScreen extends BackdropScreen
{
	// singleton obj
	private static ResultScreen instance = null;

	public static ResultScreen getInstance()
	{
		if (instance == null)
		{
			instance = new ResultScreen();
		}
		return (instance);
	}

	private static final String[] storeNames = { 
		"hs0","hs1","hs2","hs3"
	};
	private static final String[] modeLabels = {
		"<< Unlimited >>"
		,"<< Move faster >>"
		,"<< Don't miss >>"
		,"<< Flashers >>"
	};
	
	private static final int storeCount = (storeNames.length);
	/**
	 * Six ranked rows plus one last-game row; slot 6 is that extra row.
	 */
	private static final int slotCount = (6+1);
	// letters cycled through by repeated presses of each digit key
	private static final String[] keyLetters = {
		" 0", "-1", "ABC2", "DEF3", "GHI4", "JKL5", "MNO6", "PQRS7", "TUV8", "WXYZ9"
	};
	private static final int maxNameLength = (8);

	//fixed label string
	private static final String lastGameLabel = ("Last game");

	private static final int VIEW_STATE = (0), EDIT_STATE = (1);

	int state = (VIEW_STATE);

	private String[] names = (null);
	private int[] scores = (null);
	private int storeIndex = (0);
	private StringBuffer nameBuffer = (null);
	/**
	 * keyIndex and letterIndex name the pending multi-tap letter, which is not yet in nameBuffer;
	 * -1 in either means no letter is pending.
	 */
	private int keyIndex = (-1);
	private int letterIndex = (-1);
	boolean cursorVisible = (true);
	long lastKeyTime = (0L);
	long lastTick = (0L);
	
	private int selectedRow = (-1);
	private long elapsed = (0L);
	
	boolean hidden = (false);

	private ResultScreen()
	{
		instance = (this);

		names = (new String[slotCount]);
		scores = (new int[slotCount]);
		nameBuffer = (new StringBuffer());
		loadScores();
	}

	public void loadScores()
	{
		RecordStore store = (null);
		try
		{
			store = (RecordStore
					.openRecordStore(storeNames[storeIndex], (false)));
			ByteArrayInputStream input = null;
			DataInputStream dataIn = null;
			// Records 1 to 7 map to slots 0 to 6, each holding a UTF name and then an int score;
			// any error, such as a missing store or a short record, blanks the whole table.
			for (int index = (0); index < slotCount; index++)
			{
				byte[] data = store.getRecord(index + (1));
				input = (new ByteArrayInputStream(data));
				dataIn = (new DataInputStream(input));
				names[index] = (dataIn.readUTF());
				scores[index] = (dataIn.readInt());
				dataIn.close();
				input.close();
			}
		} catch (Exception ex)
		{
			for (int index = (0); index < slotCount; index++)
			{
				names[index] = ("");
				scores[index] = (0);
			}
		} finally
		{
			closeStore(store);
		}
	}

	/**
	 * Called on every path, so a failure leaves no store open for deleteRecordStore.
	 */
	private static void closeStore(RecordStore store)
	{
		try
		{
			if (store != null)
			{
				store.closeRecordStore();
			}
		} catch (Exception ex)
		{
		}
	}

	public void saveScores()
	{
		try
		{
			// Deleting the store first means the seven addRecord calls rebuild it from scratch in
			// slot order, as loadScores reads it back by record id; a store left with fewer
			// records loads as all blank.
			RecordStore.deleteRecordStore(storeNames[storeIndex]);
		} catch (Exception ex)
		{
		}
		RecordStore store = (null);
		try
		{
			store = (RecordStore
					.openRecordStore(storeNames[storeIndex], (true)));
			ByteArrayOutputStream output = null;
			DataOutputStream dataOut = null;
			for (int index = (0); index < slotCount; index++)
			{
				output = (new ByteArrayOutputStream());
				dataOut = (new DataOutputStream(output));
				dataOut.writeUTF(names[index]);
				dataOut.writeInt(scores[index]);
				byte[] data = output.toByteArray();
				store.addRecord(data, (0), data.length);
				dataOut.close();
				output.close();
			}
		} catch (Exception ex)
		{
		} finally
		{
			closeStore(store);
		}
	}

	public void selectStore(int index)
	{
		storeIndex = (index);
		
		// Wraps around the four modes: -1 becomes 3 and 4 becomes 0.
		while (storeIndex < (0))
		{
			storeIndex += (modeLabels.length);
		}
		while (storeIndex >= (modeLabels.length))
		{
			storeIndex -= (modeLabels.length);
		}
		loadScores();
	}

	public void enterViewState()
	{
		state = (VIEW_STATE);
	}

	public void enterEditState()
	{
		state = (EDIT_STATE);
	}

	public boolean addScore(int score)
	{
		// Finds the first of the six ranked slots whose score is at most the new one, so on a tie
		// the new score ranks above the older one; with scores 50, 40, 30, a new 40 lands in slot
		// 1 and pushes the old 40 to slot 2.
		for (int i = (0); i < 6; i++)
		{
			if (scores[i] <= score)
			{
				// Shifting moves slot 5 into slot 6, so the displaced sixth entry overwrites the
				// last-game row; paint then shows that row blank, because it lacks the last-game
				// label.
				for (int shift = 6; shift > i; shift--)
				{
					names[shift] = names[shift - 1];
					scores[shift] = scores[shift - 1];
				}
				names[i] = ("");
				scores[i] = (score);
				selectedRow = i;
				// The name is still blank here; saving waits until pressLeftSoft fills it in.
				return (true);
			}
		}
		
		// A score below all six only replaces the last-game row, is saved at once and returns
		// false, with no name to enter.
		names[6] = lastGameLabel;
		scores[6] = (score);
		selectedRow = 6;
		saveScores();
		return (false);
	}

	public synchronized void commitLetter()
	{
		switch (state)
		{
		case EDIT_STATE:
			if (keyIndex < (0) || letterIndex < (0))
			{
				return;
			}
			// At maxNameLength (8) the pending letter is thrown away rather than appended, but it
			// is still cleared.
			if (nameBuffer.length() < maxNameLength)
			{
				nameBuffer.append(keyLetters[keyIndex].charAt(letterIndex));
			}
			keyIndex = (-1);
			letterIndex = (-1);
			break;
		}
	}

	public synchronized void backspace()
	{
		// A pending letter is cancelled first; only when none is pending does Clear delete the
		// last committed character.
		if (keyIndex >= (0) && letterIndex >= (0))
		{
			keyIndex = (-1);
			letterIndex = (-1);
		}
		else
		{
			switch (state)
			{
			case EDIT_STATE:
				if (nameBuffer.length() > (0))
				{
					nameBuffer.setLength(nameBuffer.length() - (1));
				}
				break;
			}
		}
	}

	public void onShow()
	{
		super.onShow();
		hidden = (false);
		
		// Polls and repaints every 15 ms until onHide sets hidden. The cursor blinks every
		// blinkDelay, the first time blinkDelay after the last digit key, and the third time it
		// shows, the pending letter is committed.
		new Thread()
		{
			public void run()
			{
				try
				{
					while (!hidden)
					{
						Thread.sleep(15);
						long now = (System.currentTimeMillis());
						if (now > Math.max(lastKeyTime, lastTick) + GameScreen.blinkDelay)
						{
							cursorVisible = (!cursorVisible);
							if (cursorVisible)
							{
								elapsed += GameScreen.blinkDelay;
								if (elapsed >= 3L * GameScreen.blinkDelay)
								{
									elapsed = (0L);
									commitLetter();
								}
							}
							lastTick = (now);
						}
						refresh();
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
		selectedRow = (-1);
	}

	public void startMoveLeft(boolean virtual)
	{
		switch (state)
		{
		case VIEW_STATE:
			selectedRow = (-1);
			selectStore(storeIndex - (1));
			break;
		}
	}

	public void startMoveRight(boolean virtual)
	{
		switch (state)
		{
		case VIEW_STATE:
			selectedRow = (-1);
			selectStore(storeIndex + (1));
			break;
		}
	}

	public void pressClear()
	{
		switch (state)
		{
		case VIEW_STATE:
		case EDIT_STATE:
			backspace();
			break;
		}
	}

	public synchronized void pressDigit(int digit)
	{
		switch (state)
		{
		case EDIT_STATE:
			// Repeating a key cycles through its letters, so key 2 gives A, B, C, 2 and then A
			// again; a different key commits the pending letter first.
			if (digit == keyIndex)
			{
				letterIndex++;
				if (letterIndex >= keyLetters[keyIndex].length())
				{
					letterIndex = (0);
				}
			}
			else
			{
				commitLetter();
				keyIndex = (digit);
				letterIndex = (0);
			}
			// Resetting lastKeyTime and elapsed restarts the blink count, so the auto-commit in
			// the onShow thread waits for a pause in typing.
			lastKeyTime = System.currentTimeMillis();
			elapsed = (0L);
			break;
		}
	}

	public void pressLeftSoft()
	{
		switch (state)
		{
		case EDIT_STATE:
			commitLetter();
			// Relies on the selectedRow set by addScore; the pending letter is committed first so
			// that it becomes part of the saved name.
			if (nameBuffer.length() > (0))
			{
				names[selectedRow] = nameBuffer.toString();
			}
			else
			{
				names[selectedRow] = ("");
			}
			saveScores();
			
			MainCanvas.getInstance().setScreen(MenuScreen.getInstance());
			break;
		}
	}

	public void pressRightSoft()
	{
		switch (state)
		{
		case VIEW_STATE:
			MainCanvas.getInstance().setScreen(MenuScreen.getInstance());
			break;
		case EDIT_STATE:
			pressClear();
			break;
		}
	}
	
	public synchronized void paint(Graphics g)
	{
		super.paint(g);
		
		ImageBank images = (ImageBank.getInstance());
		int slotHeight = (18);
		if (images.menuItemImages[3][1] != null)
		{
			g.drawImage(images.menuItemImages[3][1], 88, 10, Graphics.VCENTER
					| Graphics.HCENTER);
		}
		
		g.setFont(BaseCanvas.LARGE_BOLD_FONT);
		int storeHeight = (g.getFont().getHeight());
		BaseCanvas.drawOutlinedString(g, modeLabels[storeIndex],
				88, 36 - (storeHeight >> (1)), Graphics.TOP
						| Graphics.HCENTER, COLOR_WHITE);
		g.setFont(BaseCanvas.PROPORTIONAL_BOLD_FONT);
		
		// Text in the first row is centred vertically in an 18-pixel slot that starts at MENU_TOP.
		int rowTop = (BaseCanvas.MENU_TOP + (slotHeight >> 1)
				- ((g.getFont().getHeight()) >> (1)));
		
		for (int slot = (0); slot < slotCount; slot++)
		{
			String name = ("");
			String score = ("") + scores[slot];
			int color = COLOR_WHITE;
			
			if (slot == selectedRow)
			{
				color = COLOR_PINK;
				switch (state)
				{
				case VIEW_STATE:
					name = names[slot];
					break;
				case EDIT_STATE:
					name = nameBuffer.toString();
					// On blink-on frames, the pending letter, or a '|' cursor when none is
					// pending, is added after the typed text.
					if (cursorVisible)
					{
						if (keyIndex >= (0) && letterIndex >= (0))
						{
							name += keyLetters[keyIndex].charAt(letterIndex);
						}
						else
						{
							name += ('|');
						}
					}
					break;
				}
			}
			else
			{
				name = names[slot];
			}
			
			String prefix;
			if (slot == 6)
			{
				// The last-game row sits 10 pixels lower, below a divider made of a 3-pixel black
				// band and a 1-pixel white line.
				rowTop += (10);
				g
						.setColor(0x000000);
				g.fillRect((2), rowTop - 5 - 3, (172), 3);
				g.setColor(COLOR_WHITE);
				g.fillRect((3), rowTop - 5 - 2, (172 - 2), 1);
				// Its text and score show only when the row carries the last-game label.
				if (name.indexOf(lastGameLabel) >= ((0)))
				{
					prefix = ("   ") + name;
				}
				else
				{
					prefix = ("");
					score = ("");
				}
			}
			else
			{
				prefix = ("") + (slot + 1) + (". ") + name;
			}
			
			BaseCanvas.drawOutlinedString(g, prefix, 5, rowTop, Graphics.TOP
					| Graphics.LEFT, color);
			BaseCanvas.drawOutlinedString(g, score, SCREEN_WIDTH - 5, rowTop, Graphics.TOP
					| Graphics.RIGHT, color);
			rowTop += (slotHeight);
		}
		
		switch (state)
		{
		case VIEW_STATE:
			BaseCanvas.drawButtonIcons(g, -(1), 4);
			break;
		case EDIT_STATE:
			BaseCanvas.drawButtonIcons(g, 6, 5);
			break;
		}
	}
}
