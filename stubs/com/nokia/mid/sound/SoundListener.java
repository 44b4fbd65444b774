/*
 * Stand-in for the phone maker's Sound API, which no registry serves: what a listener to a
 * Sound's state is told.
 */
package com.nokia.mid.sound;

public interface SoundListener
{
    void soundStateChanged(Sound sound, int event);
}
