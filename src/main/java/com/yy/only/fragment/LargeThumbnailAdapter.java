/*
 * Single-page pager adapter that shows one theme snapshot at full size on the share fragment.
 * instantiateItem decodes the snapshot file for the stored path and puts a blurred copy in the
 * background. It places the sharp bitmap in an image view sized to the screen's aspect ratio,
 * hides the remove button, and adds the page to the container. isItemDownloaded compares the path
 * with the applied theme id, and ThemeViewPagerFragment uses that result to choose which buttons
 * to show.
 */
package com.yy.only.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.only.beauty2.R;
import com.yy.only.manager.ThemeManager;
import com.yy.only.utils.AppStorage;
import com.yy.only.utils.DisplayUtils;
import com.yy.only.utils.ImageUtil;
import com.yy.only.view.FitScaleImageView;

final class LargeThumbnailAdapter extends ThemeViewPagerAdapter {
    final String imagePath;
    final ThemeShareFragment fragment;

    LargeThumbnailAdapter(ThemeShareFragment fragment, String imagePath) {
        this.fragment = fragment;
        this.imagePath = imagePath;
    }

    @Override
    public final int getCount() {
        return 1;
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        ViewGroup v = null;
        // Any position past the single page returns null and adds nothing to the container.
        if (position < getCount()) {
            v = (ViewGroup) LayoutInflater.from(fragment.getActivity()).inflate(R.layout.large_view_pager_item, null);

            Bitmap bitmap = BitmapFactory.decodeFile(AppStorage.getSnapshotPath(imagePath));
            if (bitmap != null) {
                ImageUtil.getInstance();
                // The blur factor is 320 divided by the bitmap height; for example, a 1920 px high
                // snapshot gives about 0.167.
                Bitmap bmpBlur = ImageUtil.blurBitmap(bitmap, 320f / bitmap.getHeight());
                ImageView blurThumbnail = (ImageView) v.findViewById(R.id.blur_image);
                blurThumbnail.setImageBitmap(bmpBlur);
            }

            FitScaleImageView thumbnail = (FitScaleImageView) v.findViewById(R.id.large_thumbnail);
            thumbnail.enablePaddingAdjust();
            thumbnail.setAspectRatio(DisplayUtils.getScreenWidth(), DisplayUtils.getScreenHeight());
            BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
            // Filtering smooths the bitmap when the view scales the drawable to fit.
            bitmapDrawable.setFilterBitmap(true);
            thumbnail.setImageDrawable(bitmapDrawable);

            v.findViewById(R.id.remove_btn).setVisibility(View.INVISIBLE);
            container.addView(v);
        }
        return v;
    }

    @Override
    public final void destroyItem(ViewGroup container, int position, Object object) {
        if (object != null) {
            // Removes the same view that instantiateItem returned, because isViewFromObject treats
            // the page view itself as the key.
            container.removeView((View) object);
        }
    }

    @Override
    public final int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and rebuild this page on every notifyDataSetChanged,
        // which reloads the snapshot.
        return POSITION_NONE;
    }

    @Override
    public final boolean isItemDownloaded(int item) {
        // Reports the page as downloaded only when the snapshot path equals the applied theme id.
        // In that case ThemeViewPagerFragment shows the reset password and diy views instead of
        // use and the left diy view.
        return ThemeManager.getAppliedThemeId().equals(imagePath);
    }

    @Override
    public final boolean isItemSelectable(int item) {
        return false;
    }
}
