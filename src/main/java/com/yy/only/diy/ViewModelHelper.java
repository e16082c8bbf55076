/*
 * Copies an ElementView's translation, offsets, size, rotation and scale to and from a ViewModel.
 * Lengths are expressed relative to the stage width or height, so a layout can be replayed on a
 * stage of another size, while rotation and scale are stored as they are.
 */
package com.yy.only.diy;

import com.yy.only.diy.model.LengthModel;
import com.yy.only.diy.model.ViewModel;

public class ViewModelHelper {

    public static void restoreToView(ElementView view, ViewModel vm, float width, float height) {
        // Saved fractions are multiplied back by the stage size, so 0.25 on a 1080-pixel-wide
        // stage gives a translation of 270 pixels; offsets are truncated to int.
        view.setTranslationX(vm.getTranslationX().getPercent() * width);
        view.setTranslationY(vm.getTranslationY().getPercent() * height);
        view.setRotation(vm.getRotation());
        view.setScaleX(vm.getScaleX());
        view.setScaleY(vm.getScaleY());
        view.setOffsetH((int) (vm.getOffsetX().getPercent() * width));
        view.setOffsetV((int) (vm.getOffsetY().getPercent() * height));
    }

    public static void saveFromView(ElementView view, ViewModel vm, float width, float height) {
        // length type 0 is relative to the width, 1 to the height
        LengthModel lm = new LengthModel(0, width);
        lm.setPx(view.getTranslationX());
        vm.setTranslationX(lm);

        lm = new LengthModel(0, width);
        lm.setPx(view.getOffsetH());
        vm.setOffsetX(lm);

        lm = new LengthModel(1, height);
        lm.setPx(view.getTranslationY());
        vm.setTranslationY(lm);

        lm = new LengthModel(1, height);
        lm.setPx(view.getOffsetV());
        vm.setOffsetY(lm);

        lm = new LengthModel(0, width);
        // Width and height are saved, but restoreToView does not read them; elements such as
        // StickyElement restore their size themselves.
        lm.setPx(view.getWidth());
        vm.setWidth(lm);

        lm = new LengthModel(1, height);
        lm.setPx(view.getHeight());
        vm.setHeight(lm);

        vm.setRotation(view.getRotation());
        vm.setScaleX(view.getScaleX());
        vm.setScaleY(view.getScaleY());
    }
}
