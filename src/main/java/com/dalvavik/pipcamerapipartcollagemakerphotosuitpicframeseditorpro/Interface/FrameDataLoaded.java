/*
 * Callback receiving an array of loaded frame paths, plus a separate boolean online flag.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.Interface;

public interface FrameDataLoaded {

	public abstract void onFrameLoaded(String path[]);

	public abstract void isOnline(boolean flag);

}
