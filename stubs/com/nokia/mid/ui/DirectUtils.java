/*
 * Stand-in for the phone maker's UI API, which no registry serves: hands out the extra drawing
 * calls for a MIDP Graphics. Only what Matka uses is here.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectUtils
{
    public static DirectGraphics getDirectGraphics(Graphics g)
    {
        return new DirectGraphics(g);
    }
}
