/*
 * Stand-in for the phone maker's Sound API, which no registry serves. The tone player is the
 * phone's sound device, which is not rebuilt here: this class takes Matka's calls and plays
 * nothing.
 */
package com.nokia.mid.sound;

public class Sound
{
    public Sound(byte[] data, int type)
    {
    }

    public void setGain(int gain)
    {
    }

    /**
     * Empty here, while the phone's Sound plays the tone.
     */
    public void play(int loop)
    {
    }

    public void stop()
    {
    }
}
