/*
 * Holds one mask_x, mask_y integer pair, set by the constructor.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.model;

public class PIPModel {

    public int mask_x;
    public int mask_y;

    public PIPModel(int x, int y) {
        mask_x = x;
        mask_y = y;
    }
}
