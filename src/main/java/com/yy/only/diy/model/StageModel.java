package com.yy.only.diy.model;

import com.yy.only.diy.ElementType;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;

/**
 * A whole stage: its element models in drawing order, the relative paths of the images they use,
 * the theme id and the typefaces the texts need. Stored as Theme.bin by toFile and fromFile.
 */
public class StageModel extends Model {
    private static final long serialVersionUID = 1L;

    private LinkedList<ElementModel> mElementModels = new LinkedList<ElementModel>();
    private ArrayList<String> mImagePaths = new ArrayList<String>();
    private String mThemeID;
    private Set<Integer> mTypefaceIdsSet;

    /**
     * Returns null when the file is missing or cannot be read as a stage.
     */
    public static StageModel fromFile(String path) {
        StageModel model = null;
        ObjectInputStream in = null;
        FileInputStream fileIn = null;
        try {
            fileIn = new FileInputStream(path);
            in = new ObjectInputStream(fileIn);
            model = (StageModel) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (fileIn != null) {
                try {
                    fileIn.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return model;
    }

    /**
     * Writes this model to path, creating the folder first. Failures are only printed.
     */
    public void toFile(String path) {
        ObjectOutputStream out = null;
        try {
            new File(path).getParentFile().mkdirs();
            out = new ObjectOutputStream(new FileOutputStream(path));
            out.writeObject(this);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public LinkedList<ElementModel> getElementModels() {
        return mElementModels;
    }

    public void setElementModels(LinkedList<ElementModel> elementModels) {
        mElementModels = elementModels;
    }

    public ArrayList<String> getImagePaths() {
        return mImagePaths;
    }

    public void setImagePaths(ArrayList<String> imagePaths) {
        mImagePaths = imagePaths;
    }

    public String getThemeID() {
        return mThemeID;
    }

    public void setThemeID(String themeID) {
        mThemeID = themeID;
    }

    public Set<Integer> getTypefaceIdsSet() {
        return mTypefaceIdsSet;
    }

    public void setTypefaceIdsSet(Set<Integer> typefaceIdsSet) {
        mTypefaceIdsSet = typefaceIdsSet;
    }

    /**
     * The first lock element model, or null when the stage has no lock.
     */
    public LockElementModel getLockElementModel() {
        for (ElementModel model : mElementModels) {
            if (model instanceof LockElementModel) {
                return (LockElementModel) model;
            }
        }
        return null;
    }

    public boolean hasLock() {
        return getLockElementModel() != null;
    }

    /**
     * Only the pattern, text password and image password locks take a password.
     */
    public boolean needsPassword() {
        LockElementModel lock = getLockElementModel();
        if (lock == null) {
            return false;
        }
        int type = lock.getElementType();
        return type == ElementType.PATTERN_LOCK || type == ElementType.TEXT_PASSWORD_LOCK
                || type == ElementType.IMAGE_PASSWORD_LOCK;
    }

    public boolean hasType(int elementType) {
        for (ElementModel model : mElementModels) {
            if (model.getElementType() == elementType) {
                return true;
            }
        }
        return false;
    }
}
