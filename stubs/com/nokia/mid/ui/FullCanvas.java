/*
 * Stand-in for the Nokia UI API's full-screen canvas, which no package registry serves. It is a
 * plain MIDP Canvas that turns full-screen mode on, so the game can run in MicroEmulator.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands can be added here, unlike Nokia's FullCanvas, which throws.
 */
public abstract class FullCanvas extends Canvas {

    protected FullCanvas() {
        setFullScreenMode(true);
    }

}
