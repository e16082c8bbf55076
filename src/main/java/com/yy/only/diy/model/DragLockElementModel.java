package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

public class DragLockElementModel extends LockElementModel {
    private static final long serialVersionUID = 1L;

    private String mSourceImagePath;
    private boolean mSourceImageIsMono;
    private int mSourceShaderColor;
    private float mSourceSizeRatio;
    private int mSourceImageFlag;
    private String mSourceMaskPathString;
    private float mSourceBorderWidth;
    private int mSourceBorderColor;
    private int mSourceMultiColor;
    private String mDestImagePath;
    private boolean mDestImageIsMono;
    private int mDestShaderColor;
    private float mDestSizeRatio;
    private int mDestImageFlag;
    private String mDestMaskPathString;
    private float mDestBorderWidth;
    private int mDestBorderColor;
    private int mDestMultiColor;

    public DragLockElementModel() {
        super(ElementType.DRAG_LOCK);
    }

    public String getSourceImagePath() {
        return mSourceImagePath;
    }

    public void setSourceImagePath(String sourceImagePath) {
        mSourceImagePath = sourceImagePath;
    }

    public boolean isSourceImageMono() {
        return mSourceImageIsMono;
    }

    public void setSourceImageIsMono(boolean sourceImageIsMono) {
        mSourceImageIsMono = sourceImageIsMono;
    }

    public int getSourceShaderColor() {
        return mSourceShaderColor;
    }

    public void setSourceShaderColor(int sourceShaderColor) {
        mSourceShaderColor = sourceShaderColor;
    }

    public float getSourceSizeRatio() {
        return mSourceSizeRatio;
    }

    public void setSourceSizeRatio(float sourceSizeRatio) {
        mSourceSizeRatio = sourceSizeRatio;
    }

    public int getSourceImageFlag() {
        return mSourceImageFlag;
    }

    public void setSourceImageFlag(int sourceImageFlag) {
        mSourceImageFlag = sourceImageFlag;
    }

    public String getSourceMaskPathString() {
        return mSourceMaskPathString;
    }

    public void setSourceMaskPathString(String sourceMaskPathString) {
        mSourceMaskPathString = sourceMaskPathString;
    }

    public float getSourceBorderWidth() {
        return mSourceBorderWidth;
    }

    public void setSourceBorderWidth(float sourceBorderWidth) {
        mSourceBorderWidth = sourceBorderWidth;
    }

    public int getSourceBorderColor() {
        return mSourceBorderColor;
    }

    public void setSourceBorderColor(int sourceBorderColor) {
        mSourceBorderColor = sourceBorderColor;
    }

    public int getSourceMultiColor() {
        return mSourceMultiColor;
    }

    public void setSourceMultiColor(int sourceMultiColor) {
        mSourceMultiColor = sourceMultiColor;
    }

    public String getDestImagePath() {
        return mDestImagePath;
    }

    public void setDestImagePath(String destImagePath) {
        mDestImagePath = destImagePath;
    }

    public boolean isDestImageMono() {
        return mDestImageIsMono;
    }

    public void setDestImageIsMono(boolean destImageIsMono) {
        mDestImageIsMono = destImageIsMono;
    }

    public int getDestShaderColor() {
        return mDestShaderColor;
    }

    public void setDestShaderColor(int destShaderColor) {
        mDestShaderColor = destShaderColor;
    }

    public float getDestSizeRatio() {
        return mDestSizeRatio;
    }

    public void setDestSizeRatio(float destSizeRatio) {
        mDestSizeRatio = destSizeRatio;
    }

    public int getDestImageFlag() {
        return mDestImageFlag;
    }

    public void setDestImageFlag(int destImageFlag) {
        mDestImageFlag = destImageFlag;
    }

    public String getDestMaskPathString() {
        return mDestMaskPathString;
    }

    public void setDestMaskPathString(String destMaskPathString) {
        mDestMaskPathString = destMaskPathString;
    }

    public float getDestBorderWidth() {
        return mDestBorderWidth;
    }

    public void setDestBorderWidth(float destBorderWidth) {
        mDestBorderWidth = destBorderWidth;
    }

    public int getDestBorderColor() {
        return mDestBorderColor;
    }

    public void setDestBorderColor(int destBorderColor) {
        mDestBorderColor = destBorderColor;
    }

    public int getDestMultiColor() {
        return mDestMultiColor;
    }

    public void setDestMultiColor(int destMultiColor) {
        mDestMultiColor = destMultiColor;
    }
}
