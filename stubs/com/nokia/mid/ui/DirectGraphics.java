/*
 * Stand-in for the phone maker's UI API, which no registry serves: the extra drawing calls Matka
 * makes, handed on to MIDP 2.0's own Graphics. Only what Matka uses is here.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class DirectGraphics
{
    /** Mirrors the image left to right. */
    public static final int FLIP_HORIZONTAL = 1;

    private final Graphics g;

    DirectGraphics(Graphics g)
    {
        this.g = g;
    }

    /** Fills the triangle in argbColor (0xAARRGGBB; the alpha byte is not used here). */
    public void fillTriangle(int x1, int y1, int x2, int y2, int x3, int y3, int argbColor)
    {
        int color = g.getColor();
        g.setColor(argbColor & 0xFFFFFF);
        g.fillTriangle(x1, y1, x2, y2, x3, y3);
        g.setColor(color);
    }

    /** Draws the image at the anchor, mirrored when manipulation is FLIP_HORIZONTAL, else as it is. */
    public void drawImage(Image img, int x, int y, int anchor, int manipulation)
    {
        // A flip combined with other bits, or any other manipulation, draws unmirrored here; the
        // phone API applies them.
        int transform = manipulation == FLIP_HORIZONTAL ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
        g.drawRegion(img, 0, 0, img.getWidth(), img.getHeight(), transform, x, y, anchor);
    }
}
