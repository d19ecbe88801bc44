package solsavo.viewer;

/**
 * Objects implementing this interface contain data needed for the viewer to deal with
 * updates, including instructions on if animation is needed and what shape it should take.
 */
public interface ViewerUpdateData
{
    /**
     * The value returned from <code>getUpdateType()</code> if no animation is needed, it is an update
     * of the "static" type.
     */
    public static final int STATIC_UPDATE = 0;

    /**
     * The value returned from <code>getUpdateType()</code> if some animation is needed.
     */
    public static final int ANIMATE = 1;

    /**
     * Returns <code>STATIC_UPDATE</code> if an animation is not necessary, or
     * <code>ANIMATE</code> if one is.
     * @return an int representing how to perform an update
     */
    public int getUpdateType();

    public void setInitialDelay(int hundredsOfSeconds);

    public void setDelay(int hundredsOfSeconds);

    public void setFinalDelay(int hundredsOfSeconds);

    public void setAnimationSteps(int animationSteps);

    public void setAnimationKey(Object key);

    public void changeIndexes(String newIndexes);

    public int getAnimationStep();

    public int getAnimationSteps();

    public boolean isReset();

    public boolean isDebug();

    public void killAnimations();
}
