/*
 * Shows one full-screen guide dialog, chosen by KEY_SHOW_TYPE. Type 0 shows an image resource and
 * type 1 inflates a layout resource; in both, the shown view reacts to clicks. Type 2 shows a
 * titled list of step strings. Missing or invalid data for a type, an unknown type or a missing
 * intent finishes at once. Each dialog gets its own dismiss listener. The overridden finish can
 * hand off to another app named in the intent after this activity closes.
 */
package com.yy.only.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yy.only.beauty2.R;
import com.yy.only.view.GuideStepsView;

import java.util.ArrayList;

public class TransparentGuideAcivity extends Activity{
    Dialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        if (i != null) {
            // Both extras default to -1, so a missing type falls to the default branch and a
            // missing resource fails the resid > 0 checks.
            int showType = i.getIntExtra("KEY_SHOW_TYPE", -1);
            int resid = i.getIntExtra("KEY_RESID", -1);
            switch (showType) {
            // Type 0 treats KEY_RESID as a drawable shown in a full-screen image view.
            case 0:
                if (resid > 0) {
                    dialog = new Dialog(this, R.style.FullScreenDialog);
                    dialog.setOnDismissListener(new GuideFirstDismissListener(this));
                    LayoutInflater lf = LayoutInflater.from(this);
                    View view = lf.inflate(R.layout.match_parent_image_view, null);
                    ImageView iv = (ImageView) view.findViewById(R.id.match_parent_image);
                    iv.setImageResource(resid);
                    iv.setOnClickListener(new GuideButtonDismissClickListener(this));
                    dialog.setContentView(view);
                    dialog.show();
                }
                else {
                    finish();
                }
                break;
            // Type 1 treats KEY_RESID as a layout resource, inflated without a parent.
            case 1:
                if (resid > 0) {
                    dialog = new Dialog(this, R.style.FullScreenDialog);
                    dialog.setOnDismissListener(new GuideSecondDismissListener(this));
                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    View guideView = layoutInflater.inflate(resid, null);
                    guideView.setOnClickListener(new GuideLinkDismissClickListener(this));
                    
                    dialog.setContentView(guideView);
                    dialog.show();
                } else {
                    finish();
                }
                break;
            case 2:
                @SuppressWarnings("unchecked")
                ArrayList<String> lines = (ArrayList<String>) i.getSerializableExtra("KEY_GUIDE_STRINGS");
                String title = i.getStringExtra("KEY_GUIDE_TITLE");
                // Both a missing list and an empty list finish without showing anything.
                if (lines == null || lines.size() == 0) {
                    finish();
                } else {
                    showGuideList(title, lines);
                }
                break;
            default:
                finish();
                break;
            }
        } else {
            finish();
        }
    }

    private void showGuideList(String title, ArrayList<String> lines) {
        dialog = new Dialog(this, R.style.FullScreenDialog);
        dialog.setOnDismissListener(new GuideThirdDismissListener(this));
        GuideDismissCallback dismiss = new GuideDismissCallback(this);
        GuideStepsView stepsView = new GuideStepsView(this, dismiss);
        // Without KEY_GUIDE_TITLE, the settings string is used as the title.
        stepsView.setTitle(title != null ? title : getString(R.string.settings));
        for (String line : lines) {
            stepsView.addStep(line);
        }
        LinearLayout topView = stepsView.getView();
        dialog.setContentView(topView);
        dialog.show();
    }

    @Override
    public void finish() {
        // The package is read before super.finish. If it is set, its launch intent is started
        // after finishing; when the package has no launch intent, nothing is started.
        String packageName = getIntent().getStringExtra("KEY_GUIDE_ONCLOSE_START_APP_PACKAGE");
        super.finish();
        if (!TextUtils.isEmpty(packageName)) {
            PackageManager packageManager = getPackageManager();
            Intent intent = packageManager.getLaunchIntentForPackage(packageName);
            if (intent != null) {
                startActivity(intent);
            }
        }
    }
}
