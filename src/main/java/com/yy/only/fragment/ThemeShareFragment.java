/*
 * Large-preview page for one theme, set up from the KEY_THEME_ID, KEY_ENABLE_UPLOAD and
 * KEY_SHOW_UPLOAD_FORM arguments. The visible buttons depend on whether this theme id equals the
 * applied theme id: the applied theme shows reset-password and DIY, and any other theme shows the
 * left DIY button and use. The host activity serves as listener from attach to detach, but only
 * when it implements ThemeShareCallback. The pager uses LargeThumbnailAdapter, and a global layout
 * listener receives the view, the id and both upload flags.
 */
package com.yy.only.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.yy.only.beauty2.R;
import com.yy.only.manager.ThemeManager;

public class ThemeShareFragment extends Fragment {
    /**
     * Null when the activity does not implement ThemeShareCallback, and again after detach.
     */
    ThemeShareCallback listener;
    protected View diyView;
    protected View shareView;
    protected View useCenterView;
    protected View diyLeftView;
    protected View resetPasswordView;
    protected ImageView diyIconView;
    private ViewPager viewPager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ThemeShareCallback) {
            listener = (ThemeShareCallback) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.theme_view_pager_layout, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.my_viewpager);
        diyView = view.findViewById(R.id.my_diy);
        diyLeftView = view.findViewById(R.id.my_diy_left);
        diyIconView = (ImageView) view.findViewById(R.id.my_diy_icon);
        shareView = view.findViewById(R.id.my_share);
        useCenterView = view.findViewById(R.id.my_use_center);
        resetPasswordView = view.findViewById(R.id.my_reset_password);
        String themeId = getArguments().getString("KEY_THEME_ID");
        boolean enableUpload = getArguments().getBoolean("KEY_ENABLE_UPLOAD", false);
        boolean showUploadForm = getArguments().getBoolean("KEY_SHOW_UPLOAD_FORM", false);
        boolean isApplied = ThemeManager.getAppliedThemeId().equals(themeId);
        // The share button is shown in both states.
        shareView.setVisibility(View.VISIBLE);
        if (isApplied) {
            resetPasswordView.setVisibility(View.VISIBLE);
            diyView.setVisibility(View.VISIBLE);
            // INVISIBLE rather than GONE keeps each hidden button's space in the layout.
            diyLeftView.setVisibility(View.INVISIBLE);
            useCenterView.setVisibility(View.INVISIBLE);
        } else {
            resetPasswordView.setVisibility(View.INVISIBLE);
            diyView.setVisibility(View.INVISIBLE);
            diyLeftView.setVisibility(View.VISIBLE);
            useCenterView.setVisibility(View.VISIBLE);
        }
        viewPager.setAdapter(new LargeThumbnailAdapter(this, themeId));
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ShareDialogLayoutListener(this, view, themeId, enableUpload, showUploadForm));
        return view;
    }
}
