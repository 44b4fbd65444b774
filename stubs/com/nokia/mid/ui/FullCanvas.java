/*
 * Stand-in for the phone maker's UI API, which no registry serves: a canvas that takes the whole
 * screen, built on MIDP 2.0's full-screen mode. Only what Matka uses is here.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas
{
    protected FullCanvas()
    {
        setFullScreenMode(true);
    }
}
