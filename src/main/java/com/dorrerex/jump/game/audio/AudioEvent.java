/*
 * Lists seven kinds of audio event, with no data or behaviour attached.
 */
package com.dorrerex.jump.game.audio;

public enum AudioEvent {
    JUMP,
    BOOST,
    COIN,
    DEATH,
    FALL,
    PLAY,
    ACTION
}
