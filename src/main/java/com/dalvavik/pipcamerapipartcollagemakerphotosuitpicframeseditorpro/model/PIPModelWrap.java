package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.model;

/**
 * This wraps a single PIPModel stored in frame_0. Both the getter and the setter act on that one
 * field.
 */
public class PIPModelWrap {

    public PIPModel frame_0;

    public PIPModel getMagazineModel() {
        return this.frame_0;
    }

    public void setMAgazineodel(PIPModel model) {
        this.frame_0 = model;
    }

}
