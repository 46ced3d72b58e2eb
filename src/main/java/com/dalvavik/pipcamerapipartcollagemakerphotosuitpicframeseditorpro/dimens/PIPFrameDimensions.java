/*
 * Builds a fixed table of integer coordinate pairs, one PIPModel each, in a static list that other
 * code reads without keeping an instance. The list exists only after the constructor has run. Each
 * construction builds a new list of 53 entries in the same order and replaces the earlier one.
 */
package com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.dimens;

import com.dalvavik.pipcamerapipartcollagemakerphotosuitpicframeseditorpro.model.PIPModel;

import java.util.ArrayList;

public class PIPFrameDimensions {
    /**
     * Public and static, so it is null until the first instance is made and is shared by every
     * caller, who sees entries by position in add order.
     */
    public static ArrayList<PIPModel> models;

    public PIPFrameDimensions() {
        // Because the list is replaced rather than added to, it stays at 53 entries however often
        // the class is built.
        models = new ArrayList<>();

        // The first argument becomes mask_x and the second mask_y.
        models.add(new PIPModel(100, 258));
        models.add(new PIPModel(101, 605));
        models.add(new PIPModel(125, 375));
        models.add(new PIPModel(113, 615));
        models.add(new PIPModel(68, 247));
        models.add(new PIPModel(228, 504));
        models.add(new PIPModel(338, 653));
        models.add(new PIPModel(257, 365));
        models.add(new PIPModel(149, 274));
        models.add(new PIPModel(83, 254));
        models.add(new PIPModel(212, 400));
        models.add(new PIPModel(68, 382));
        models.add(new PIPModel(110, 395));
        models.add(new PIPModel(41, 392));
        models.add(new PIPModel(144, 464));
        models.add(new PIPModel(90, 290));
        models.add(new PIPModel(343, 345));
        models.add(new PIPModel(176, 404));
        models.add(new PIPModel(328, 464));
        models.add(new PIPModel(295, 507));
        models.add(new PIPModel(155, 295));
        models.add(new PIPModel(130, 336));
        models.add(new PIPModel(5, 254));
        models.add(new PIPModel(74, 302));
        models.add(new PIPModel(135, 400));
        models.add(new PIPModel(130, 350));
        models.add(new PIPModel(254, 326));
        models.add(new PIPModel(155, 340));
        models.add(new PIPModel(125, 339));
        models.add(new PIPModel(230, 409));
        models.add(new PIPModel(148, 374));
        models.add(new PIPModel(155, 378));
        models.add(new PIPModel(195, 298));
        models.add(new PIPModel(58, 438));
        models.add(new PIPModel(225, 348));
        models.add(new PIPModel(61, 445));
        models.add(new PIPModel(135, 398));
        models.add(new PIPModel(160, 240));
        models.add(new PIPModel(114, 348));
        models.add(new PIPModel(195, 326));
        models.add(new PIPModel(325, 498));
        models.add(new PIPModel(176, 386));
        models.add(new PIPModel(50, 496));
        models.add(new PIPModel(64, 293));
        models.add(new PIPModel(118, 454));
        models.add(new PIPModel(165, 490));
        models.add(new PIPModel(56, 405));
        models.add(new PIPModel(276, 190));
        models.add(new PIPModel(46, 395));
        // This repeats an earlier pair; the two entries differ only by position.
        models.add(new PIPModel(118, 454));
        models.add(new PIPModel(304, 50));

        models.add(new PIPModel(170, 509));
        models.add(new PIPModel(175, 552));
    }
}
