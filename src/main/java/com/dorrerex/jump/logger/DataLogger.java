package com.dorrerex.jump.logger;

/**
 * Interface for experiment data logging.
 */
public interface DataLogger {

    /**
     * Logs a tap event within the current tap task.
     * 
     * @param xTapPos Last x touch position.
     * @param yTapPos Last y touch position.
     * @param isSuccessfulTap Whether the tap was a successful hit.
     * @param durationSinceLastTap The time elapsed since the user's last tap.
     * @param screenOrientation Screen orientation.
     * 
     * @return The index of the current tap task.
     */
    public int logTapEvent(int xTapPos, int yTapPos, boolean isSuccessfulTap,
            long durationSinceLastTap, char screenOrientation);

    /**
     * Logs meta data regarding a tap task when the user starts tapping.
     * 
     * @param startTime Start time in UNIX ms.
     * @param barHeight Bar thickness.
     * @param barWidth Bar length.
     * @param deltaPos Distance of the bar from the center of the screen.
     */
    public int logTapTaskStart(long startTime, float barHeight, float barWidth, float deltaPos);

    /**
     * Updates tap task data when the user is finished with tapping.
     * 
     * @param endTime End time in UNIX ms.
     */
    public int logTapTaskEnd(long endTime);

    /**
     * Logs data regarding a gameplay event.
     * 
     * @param startTime Start time in UNIX ms.
     * @param endTime End time in UNIX ms.
     * @param deathType The cause of death.
     * @param score The final score.
     * @param numCredits The number of credits obtained.
     * @return The index of the logged gameplay event.
     */
    public int logGameplayData(long startTime, long endTime, int deathType, long score,
            int numCredits);

    /**
     * Logs the powerups obtained during this gameplay event.
     * 
     * @param powerupType Power up type.
     */
    public int logGameplayPowerup(int powerupType);

    /**
     * Logs data regarding a graph task.
     * @param startTime Start time in UNIX ms.
     * @param endTime End time in UNIX ms.
     * @param graphId The graph id.
     * @param selection The user's selection.
     * @param estimate The user's estimation.
     * @param screenOrientation Screen orientation.
     */
    public int logGraphTaskData(long startTime, long endTime, int graphId, char selection,
            float estimate, char screenOrientation);

    /**
     * Hands the logged user data over for storage.
     */
    public void storeData();
}
