/*
 * Keeps the elements of one theme screen in a list ordered by z-order, and keeps the child views
 * of an ElementViewContainer in the same order. addElement picks an index from the z-order,
 * assigns an id, adds and positions the view, lays it out, and attaches the element; removeElement
 * reverses this and notifies the listener. The Client callbacks map each container view to its
 * element and forward to the Listener. save and restore convert the stage to and from a
 * StageModel, passing images through a BitmapKeyRegistry keyed by theme id. A stage-level modified
 * flag, ORed with each element's own flag, tracks unsaved changes.
 */
package com.yy.only.diy;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.yy.only.diy.element.plugin.BatteryElement;
import com.yy.only.diy.element.plugin.NotificationBarElement;
import com.yy.only.diy.model.ElementModel;
import com.yy.only.diy.model.Model;
import com.yy.only.diy.model.StageModel;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.BitmapKeyRegistry;
import com.yy.only.utils.ImageUtil;
import com.yy.only.utils.LocalBitmapLoader;
import com.yy.only.utils.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Set;
import java.util.UUID;

public class Stage implements ElementViewContainer.Client, IRestorable {

	public static final int STATE_EDIT = 0;
	public static final int STATE_APPLY = 1;
	public static final int STATE_SET_PASSWORD = 2;

	/**
	 * Fixed id for the background element created in the constructor; it is passed explicitly, so
	 * dispatchIdForElement is skipped for it.
	 */
	private static int DEFAULT_BACKGROUND_ID = 10000;

	/**
	 * Receives every container event after the stage has mapped the event's view to its Element;
	 * the Element may be null when the container reports a null view.
	 */
	public interface Listener {
		void onCaptureElement(Element element);

		void onClickElement(Element element);

		void onEnterRotateOnElement(Element element);

		void onExitRotateOnElement(Element element);

		boolean canCaptureElement(Element element);

		boolean shouldForwardTouchEventToElement(Element element);

		Element getSelectedElement();

		void onRemoveElement(Element element);

		void onLongPressElement(Element element);

		void onBackgroundChanged();

		void didPerformMoveActionOnElement(Element element);

		void onElementRemoved(Element element);

		boolean ignoreTouchEventOnElement(Element element);

		boolean onInterceptTouchEvent(Element element, float x, float y);

		void onScrollStopped();
	}

	private Listener mListener;

	private ElementViewContainer mContainer;

	/**
	 * Sorted by ascending z-order, with index i matching child i of mContainer; addElement and
	 * bringElementToBottom keep both orders in step.
	 */
	private LinkedList<Element> mElements = new LinkedList<Element>();

	private Context mContext;

	private int mState = STATE_EDIT;

	/**
	 * Only grows, so an id is never handed out twice by dispatch, even after its element is
	 * removed.
	 */
	private int mNextElementId = 0;

	private int mWidth;
	private int mHeight;

	private boolean mModified = false;

	private String mThemeID;

	public Stage(Context context, int width, int height) {
		mContext = context;
		mWidth = width;
		mHeight = height;
		mThemeID = UUID.randomUUID().toString();
		mContainer = new ElementViewContainer(mContext, this);
		addElement(new BackgroundElement(context), DEFAULT_BACKGROUND_ID);
	}

	public void setListener(Listener l) {
		mListener = l;
	}

	public Context getContext() {
		return mContext;
	}

	public LinkedList<Element> getElements() {
		return mElements;
	}

	public ElementViewContainer getStageView() {
		return mContainer;
	}

	// Assigns the next id that no element on the stage uses yet
	private void dispatchIdForElement(Element element) {
		// Elements that already carry an id of 0 or more keep it. Example: the counter is 0 and
		// the ids in use are 0, 1 and 10000. The loop skips 0 and 1, gives the element 2, and
		// leaves the counter at 3.
		if (element.getElementId() < 0) {
			boolean exists = false;
			do {
				exists = false;
				for (Element e : mElements) {
					if (e.getElementId() == mNextElementId) {
						exists = true;
						break;
					}
				}

				if (!exists) {
					element.setElementId(mNextElementId);
				}

				mNextElementId++;
			} while (exists);
		}
	}

	public void addElement(Element element) {
		addElement(element, -1);
	}

	/**
	 * Without existing layout params the view is added as WRAP_CONTENT in both directions.
	 */
	public void addElement(Element element, int id) {
		ViewGroup.LayoutParams params = element.getElementView().getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		addElement(element, params, id);
	}

	public void addElement(Element element, ViewGroup.LayoutParams params) {
		addElement(element, params, -1);
	}

	public void addElement(Element element, ViewGroup.LayoutParams params, int id) {
		// Only one lock-type element is kept: adding a new one first removes the current one
		// through removeElement, so the listener hears of that removal.
		if (ElementType.isLockType(element.getElementType())) {
			Element lockElement = getLockElement();
			if (lockElement != null) {
				this.removeElement(lockElement);
			}
		}

		// Inserts into the list before the id is dispatched. The new element's id is still
		// negative, so it never matches the counter.
		int index = getIndexForAppendElement(element);
		mElements.add(index, element);

		if (id >= 0) {
			element.setElementId(id);
		} else {
			dispatchIdForElement(element);
		}

		ElementView view = element.getElementView();
		// Uses the same index as the list, so drawing order follows z-order.
		mContainer.addView(view, index, params);

		// Preferred offsets are computed from the stage size at the moment of adding; later
		// setWidth or setHeight calls do not move elements already added.
		view.setOffsetH(element.getPreferredX(this.getWidth()));
		view.setOffsetV(element.getPreferredY(this.getHeight()));

		update(element);
		element.attachStage(this);
		mModified = true;
	}

	/**
	 * Returns the slot after every element whose z-order is less than or equal to the new one, so
	 * it lands on top of its z-order group. Example: z-orders [0,1,1,2] and new z 1 give index 3.
	 */
	private int getIndexForAppendElement(Element element) {
		int i = 0;
		for (i = 0; i < mElements.size(); ++i) {
			Element other = mElements.get(i);
			if (other.getZOrder() > element.getZOrder()) {
				break;
			}
		}
		return i;
	}

	/**
	 * Returns the first slot whose z-order equals the element's, which is the bottom of its group.
	 * Example: [0,1,1,2] with z 1 gives 1. If no equal z-order exists, it returns the list size.
	 */
	private int getIndexForPrependElement(Element element) {
		int i = 0;
		for (i = 0; i < mElements.size(); ++i) {
			Element other = mElements.get(i);
			if (other.getZOrder() == element.getZOrder()) {
				break;
			}
		}
		return i;
	}

	public void removeElement(Element element) {
		// Elements not on the stage are ignored. The listener is called only after the view is
		// gone, the element is detached and it is out of the list.
		if (mElements.contains(element)) {
			ElementView view = element.getElementView();
			mContainer.removeView(view);
			element.onRemove();
			element.detachStage();
			mElements.remove(element);
			if (mListener != null) {
				mListener.onElementRemoved(element);
			}
			mModified = true;
		}
	}

	public Element getElementAtIndex(int index) {
		return (index < 0 || index >= mElements.size()) ? null : mElements.get(index);
	}

	public int indexForElement(Element element) {
		int sz = mElements.size();
		for (int i = 0; i < sz; ++i) {
			if (mElements.get(i) == element) {
				return i;
			}
		}

		return -1;
	}

	public boolean hasElement(int type) {
		for (Element element : mElements) {
			if (element.getElementType() == type) {
				return true;
			}
		}

		return false;
	}

	public Element getElementByType(int type) {
		for (Element element : mElements) {
			if (element.getElementType() == type) {
				return element;
			}
		}

		return null;
	}

	public void removeElements(int type) {
		ArrayList<Element> elementsToRemove = new ArrayList<Element>();
		for (Element element : mElements) {
			if (element.getElementType() == type) {
				elementsToRemove.add(element);
			}
		}

		for (Element element : elementsToRemove) {
			removeElement(element);
		}
	}

	public void update(Element element) {
		if (element != null) {
			ElementView view = element.getElementView();
			mContainer.measureChild(view);
			mContainer.layoutChild(view);
		}
	}

	private void onDestroy() {
		// Every element gets onDestroy before any of them is removed.
		for (Element element : mElements) {
			element.onDestroy();
		}

		// Removes from the head until the list is empty, because removeElement changes mElements
		// and so cannot run inside a for-each over it.
		while (!mElements.isEmpty()) {
			removeElement(mElements.get(0));
		}
	}

	public void destroy() {
		onDestroy();
	}

	public void bringElementToBottom(Element element) {
		int prevIndex = mElements.indexOf(element);
		if (prevIndex != -1) {
			// The element is still in the list, so an equal z-order is always found (at worst the
			// element itself). The result is never past the end.
			int index = getIndexForPrependElement(element);
			if (prevIndex != index) {
				mElements.remove(prevIndex);
				mElements.add(index, element);
				ElementView view = element.getElementView();
				// The view is removed and re-added at the new index, so container order matches
				// the list.
				mContainer.removeView(view);
				mContainer.addView(view, index);
				mModified = true;
			}
		}
	}

	public Model saveModelAndSnapShot(BitmapKeyRegistry registry, Set<Integer> typefaceIndexSet) {
		// The model is built first; the snapshot is taken afterwards and registered in the same
		// registry.
		StageModel model = (StageModel) save(registry, typefaceIndexSet);
		saveSnapshot(registry);
		// The snapshots were registered after save() wrote the element images.
		registry.writeBitmaps(mThemeID);
		return model;
	}

	@Override
	public Model save(BitmapKeyRegistry registry, Set<Integer> typefaceIndexSet) {
		StageModel model = new StageModel();
		LinkedList<ElementModel> elementModels = new LinkedList<ElementModel>();
		// Elements are saved in list order, so restoring them through addElement gives back the
		// same z-order. Each element adds its image keys to the registry and its typefaces to
		// typefaceIndexSet.
		for (Element element : mElements) {
			ElementModel elementModel = (ElementModel) element.save(registry, typefaceIndexSet);
			elementModels.add(elementModel);
		}
		model.setElementModels(elementModels);
		model.setThemeID(mThemeID);
		model.setImagePaths(registry.getPaths());
		model.setTypefaceIdsSet(typefaceIndexSet);
		// The images go to disk beside Theme.bin, so the saved model can be restored from files.
		registry.writeBitmaps(mThemeID);
		// Only the stage flag is cleared here; isModified still reports any element whose own flag
		// is set.
		mModified = false;

		return model;
	}

	@Override
	public void restore(Model model, LocalBitmapLoader bitmapLoader) {
		if (model == null) {
			return;
		}

		// Drops every element, including the default background from the constructor; the
		// background comes back only if the model holds one.
		mElements.clear();
		mContainer.removeAllViews();

		StageModel stageModel = (StageModel) model;
		mThemeID = stageModel.getThemeID();

		LinkedList<ElementModel> elementModels = stageModel.getElementModels();
		for (ElementModel elementModel : elementModels) {
			Class<?> elementClass = ElementClass.forType(elementModel.getElementType());
			// Types with no registered class are logged and skipped, so the rest of the model
			// still loads.
			if (elementClass == null) {
				Logger.info("Count not find ElementClass for type:" + elementModel.getElementType());
				continue;
			} else {
				Log.v("Stage", "restore type: " + elementModel.getElementType() + " class: " + elementClass.getName());
			}

			try {
				// Each element class needs a public constructor taking a Context. Any failure in
				// creating, adding or restoring one is printed, and the loop moves on.
				Element element = (Element) elementClass.getConstructor(new Class[] { Context.class }).newInstance(new Object[] { mContext });
				// Added before element.restore, so the element already has its saved id and is
				// attached to the stage while it reads its model.
				addElement(element, elementModel.getElementId());
				element.restore(elementModel, bitmapLoader);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Cleared last, because every addElement call above set it to true.
		mModified = false;
	}

	private void saveSnapshot(BitmapKeyRegistry registry) {
		// Without a theme id there is no snapshot path, so nothing is captured.
		if (TextUtils.isEmpty(mThemeID)) {
			return;
		}

		// onPreSaveSnapshot and onPostSaveSnapshot bracket the capture so elements can change how
		// they draw for it. The post hooks run even if no bitmap was obtained.
		for (Element element : mElements) {
			element.onPreSaveSnapshot();
		}

		View view = this.getStageView();
		view.setDrawingCacheEnabled(true);
		view.buildDrawingCache();
		Bitmap bitmap = view.getDrawingCache();
		if (bitmap != null) {
			// The capture is scaled to 480x854 and registered at the snapshot path. That thumb is
			// then scaled by 0.5f and registered at the small snapshot path. Files are written
			// later by registry.writeBitmaps, not here.
			Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 480, 854, true);
			registry.registerBitmap(thumb, AppStorage.getSnapshotPath(mThemeID), false);
			thumb = ImageUtil.scaleBitmap(thumb, 0.5f);
			registry.registerBitmap(thumb, AppStorage.getSmallSnapshotPath(mThemeID), false);
			view.destroyDrawingCache();
		}

		for (Element element : mElements) {
			element.onPostSaveSnapshot();
		}
	}

	@Override
	public void onCaptureElementView(ElementView v) {
		Element element = v == null ? null : v.getElement();
		if (mListener != null) {
			mListener.onCaptureElement(element);
		}
	}

	@Override
	public void onClickElementView(ElementView v) {
		Element element = v == null ? null : v.getElement();
		if (mListener != null) {
			mListener.onClickElement(element);
		}
	}

	@Override
	public void onExitRotateOnElementView(ElementView v) {
		Element element = v == null ? null : v.getElement();
		if (mListener != null) {
			mListener.onExitRotateOnElement(element);
		}
	}

	@Override
	public void onEnterRotateOnElementView(ElementView v) {
		Element element = v == null ? null : v.getElement();
		if (mListener != null) {
			mListener.onEnterRotateOnElement(element);
		}
	}

	@Override
	public void translateElementView(ElementView view, float dx, float dy) {
		// Expects a view that belongs to an element; gesture deltas go straight to the element
		// model.
		view.getElement().translate(dx, dy);
	}

	@Override
	public void rotateElementView(ElementView view, float degree) {
		view.getElement().rotate(degree);
	}

	@Override
	public void scaleElementView(ElementView view, float scale, float degree) {
		Element element = view.getElement();
		if (element != null) {
			element.doScale(scale, degree);
		}
	}

	@Override
	public void onRemoveElementView(ElementView view) {
		Element element = view.getElement();
		if (mListener != null) {
			mListener.onRemoveElement(element);
		}

	}

	@Override
	public void onLongPressElementView(ElementView view) {
		Element element = view == null ? null : view.getElement();
		if (mListener != null) {
			mListener.onLongPressElement(element);
		}
	}

	@Override
	public boolean shouldForwardTouchEventToCapturedElement(ElementView v) {
		Element element = v == null ? null : v.getElement();
		// With no listener, this and the other boolean callbacks answer false.
		return mListener != null && mListener.shouldForwardTouchEventToElement(element);
	}

	@Override
	public boolean canCaptureElementView(ElementView v) {
		Element element = v == null ? null : v.getElement();
		return mListener != null && mListener.canCaptureElement(element);
	}

	@Override
	public void didPerformMoveActionOnElementView(ElementView v) {
		Element element = v == null ? null : v.getElement();
		if (mListener != null) {
			mListener.didPerformMoveActionOnElement(element);
		}
	}

	@Override
	public ElementView getSelectedElementView() {
		// Maps the listener's selected element back to its view so the container can work on views
		// only.
		if (mListener != null) {
			Element element = mListener.getSelectedElement();
			if (element != null) {
				return element.getElementView();
			}
		}

		return null;
	}

	@Override
	public boolean onInterceptTouchEvent(ElementView v, float x, float y) {
		Element element = v == null ? null : v.getElement();
		return mListener != null && mListener.onInterceptTouchEvent(element, x, y);
	}

	@Override
	public void onScrollStopped() {
		if (mListener != null) {
			mListener.onScrollStopped();
		}
	}

	@Override
	public boolean ignoreTouchEventOnElementView(ElementView v) {
		Element element = v == null ? null : v.getElement();
		return mListener != null && mListener.ignoreTouchEventOnElement(element);
	}

	public BackgroundElement getBackgroundElement() {
		for (Element element : mElements) {
			// The cast relies on the background type always being a BackgroundElement; unlike the
			// battery and notification-bar lookups, there is no instanceof check.
			if (element.getElementType() == ElementType.BACKGOURND) {
				return (BackgroundElement) element;
			}
		}

		return null;
	}

	public BatteryElement getBatteryElement() {
		for (Element element : mElements) {
			// The instanceof check makes the cast safe even if another class reports this type.
			if (element.getElementType() == ElementType.BATTERY && element instanceof BatteryElement) {
				return (BatteryElement) element;
			}
		}

		return null;
	}

	public NotificationBarElement getNotificationBarElement() {
		for (Element element : mElements) {
			if (element.getElementType() == ElementType.NOTIFICATION_BAR && element instanceof NotificationBarElement) {
				return (NotificationBarElement) element;
			}
		}

		return null;
	}

	public Element getLolPluginElement() {
		for (Element element : mElements) {
			if (element.getElementType() == ElementType.LOL_PLUGIN) {
				return element;
			}
		}

		return null;
	}

	public Element getLockElement() {
		for (Element element : mElements) {
			if (ElementType.isLockType(element.getElementType())) {
				return element;
			}
		}
		return null;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		mHeight = height;
	}

	public void fitElementInViewport(Element element, int padding) {
		if (element != null) {
			ElementView view = element.getElementView();
			mContainer.scrollToFitElementViewInViewport(view, padding);
		}
	}

	public void restoreViewport() {
		mContainer.restoreViewport();
	}

	public int getState() {
		return mState;
	}

	public void addNotificationBarElementIfNeeded() {
		if (getNotificationBarElement() == null) {
			// The bar and the battery element are not kept together: adding the bar removes the
			// battery element. If a bar is already present, the battery element is left alone.
			addElement(new NotificationBarElement(getContext()));

			BatteryElement battery = getBatteryElement();
			if (battery != null) {
				removeElement(battery);
			}
		}
	}

	public void removeNotificationBarElement() {
		NotificationBarElement notificationBar = getNotificationBarElement();
		if (notificationBar != null) {
			removeElement(notificationBar);
		}
	}

	public void setState(int state) {
		mState = state;
		boolean isEditable = false;
		// Any state other than the three constants leaves isEditable false, so the container goes
		// to mode 0.
		switch (mState) {
		case STATE_APPLY:
			isEditable = false;
			break;
		case STATE_SET_PASSWORD:
			isEditable = false;
			break;
		case STATE_EDIT:
			isEditable = true;
			break;
		}
		// container mode: 1 = editing, 0 = normal
		mContainer.setMode(isEditable ? 1 : 0);
	}

	public String getThemeId() {
		return mThemeID;
	}

	public void setThemeID(String themeID) {
		mThemeID = themeID;
	}

	public boolean isModified() {
		// True if the stage's own flag is set or any element reports a change.
		boolean modified = mModified;
		for (Element element : mElements) {
			modified |= element.isModified();
		}
		return modified;
	}

	public void setModified(boolean modified) {
		mModified = modified;
		// Passing false also clears every element's flag; passing true leaves element flags as
		// they are.
		if (!mModified) {
			for (Element element : mElements) {
				element.resetModified();
			}
		}
	}

	public void onBackgroundChanged() {
		if (mListener != null) {
			mListener.onBackgroundChanged();
		}
	}

	public void screenOn() {
		for (Element element : mElements) {
			element.screenOn();
		}
	}

	public void reuseBackgroundImageIfAvailable(String path) {
		BackgroundElement background = getBackgroundElement();
		// Acts only when a background element exists and its image was not changed, so a
		// user-picked image is never overwritten.
		if (background != null && !background.didChangeBackgroundImage()) {
			String bgPath = AppStorage.getThemeBkgPath(mThemeID);
			File fromFile = new File(path);
			if (fromFile.exists()) {
				Log.v("Stage", "reuse bg image...");
				// Moves the file rather than copying it, so the file at path is gone after a
				// successful rename. A failed rename is only logged.
				boolean renameOk = fromFile.renameTo(new File(bgPath));
				if (!renameOk) {
					Log.e("Stage", "reuseBackgroundImageIfAvailable, rename failed");
				}
			}
		}
	}
}
