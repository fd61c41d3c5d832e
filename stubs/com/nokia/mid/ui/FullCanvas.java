/*
 * Stand-in for the Nokia UI API class com.nokia.mid.ui.FullCanvas, which no
 * package registry serves. It is a plain MIDP 2.0 Canvas that asks for the
 * whole screen, with only what GameScreen2 uses of the Nokia class.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

/**
 * Commands are accepted here, while Nokia's FullCanvas throws IllegalStateException from
 * addCommand.
 */
public abstract class FullCanvas extends Canvas {
	protected FullCanvas() {
		setFullScreenMode(true);
	}
}
