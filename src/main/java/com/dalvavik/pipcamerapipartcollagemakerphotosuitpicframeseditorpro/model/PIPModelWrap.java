/*
 * Holds a single PIPModel in frame_0, read and replaced through the getter and setter.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.model;

public class PIPModelWrap {

    public PIPModel frame_0;

    public PIPModel getPIPModel() {
        return this.frame_0;
    }

    public void setPIPModel(PIPModel model) {
        this.frame_0 = model;
    }

}
