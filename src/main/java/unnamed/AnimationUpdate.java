/*
 * Carries one viewer update of one of two kinds, fixed by the constructor used: type 0 holds reset
 * and debug flags, and type 1 holds an animation key and step. The step count and the three delays
 * start at zero and are set through setters after construction. killAnimations only raises a flag
 * that isKilled reports.
 */
package unnamed;

import solsavo.viewer.ViewerUpdateData;

public class AnimationUpdate implements ViewerUpdateData {
	private boolean debug;
	private int animationSteps;

	private int delay;
	private int initialDelay;
	private int finalDelay;

	private int updateType;
	private boolean reset;

	private Object animationKey;
	private int animationStep;

	private boolean killed;

	/**
	 * Type 0 update; the animation key stays null and the step stays 0.
	 */
	public AnimationUpdate(boolean reset, boolean debug) {
		this.updateType = 0;
		this.reset = reset;
		this.debug = debug;
	}

	/**
	 * Type 1 update; reset and debug stay false.
	 */
	public AnimationUpdate(Object animationKey, int animationStep) {
		this.updateType = 1;
		this.animationKey = animationKey;
		this.animationStep = animationStep;
	}

	/**
	 * Does nothing for plain updates; IndexChangeUpdate overrides it.
	 */
	@Override
	public void changeIndexes(String newIndexes) {
	}

	public boolean isKilled() {
		return this.killed;
	}

	public Object getAnimationKey() {
		return this.animationKey;
	}

	@Override
	public int getAnimationStep() {
		return this.animationStep;
	}

	@Override
	public int getAnimationSteps() {
		return this.animationSteps;
	}

	public int getDelay() {
		return this.delay;
	}

	public int getFinalDelay() {
		return this.finalDelay;
	}

	public int getInitialDelay() {
		return this.initialDelay;
	}

	@Override
	public int getUpdateType() {
		return this.updateType;
	}

	@Override
	public boolean isDebug() {
		return this.debug;
	}

	@Override
	public boolean isReset() {
		return this.reset;
	}

	@Override
	public void killAnimations() {
		this.killed = true;
	}

	@Override
	public void setAnimationKey(Object animationKey) {
		this.animationKey = animationKey;
	}

	@Override
	public void setAnimationSteps(int animationSteps) {
		this.animationSteps = animationSteps;
	}

	@Override
	public void setDelay(int delay) {
		this.delay = delay;
	}

	@Override
	public void setFinalDelay(int finalDelay) {
		this.finalDelay = finalDelay;
	}

	@Override
	public void setInitialDelay(int initialDelay) {
		this.initialDelay = initialDelay;
	}
}
