/*
 * Contract for a sound backend: sounds are added by integer id and path, then played, paused and
 * resumed by that id.
 */
package com.dorrerex.jump.game.audio;

import java.io.IOException;

public interface AudioPlayer {

    boolean isInitialized();
    void initialize();
    void playAudio(int id);
    void pauseAudio(int id);
    void resumeAudio(int id);
    void addAudio(int id, String path) throws IOException;
    void setVolume(float volume);
    void release();

}
