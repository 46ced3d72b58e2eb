/*
 * Pairs a frame path string with a Boolean availability flag, both set at construction.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.model;

public class FrameModel {
    public String FramePath;
    public Boolean IsAvailable;

    public FrameModel( String path, Boolean isavail)
    {
        this.FramePath=path;
        this.IsAvailable= isavail;
    }

}
