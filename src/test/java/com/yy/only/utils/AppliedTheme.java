package com.yy.only.utils;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import com.yy.only.diy.model.StageModel;
import com.yy.only.manager.ThemeManager;
import com.yy.only.notification.MessageNotificationController;
import com.yy.only.notification.NotificationController;
import com.yy.only.service.FakeService;

import host.Phone;

/**
 * A served theme installed and applied as the app does it, and the lock screen's gestures.
 */
public final class AppliedTheme
{
    private AppliedTheme()
    {
    }

    /**
     * Fetches the served zip and installs it as ThemeDownloadTask does, applies it with the
     * password as PasswordSettingActivity does, and starts the lock service as the app's start does.
     */
    public static void install(Phone phone, String themeId, String password) throws Exception
    {
        Application app = RuntimeEnvironment.getApplication();
        String zip = AppStorage.getThemePackageFile(themeId);
        try (InputStream in = new URL("http://resources.example/theme/" + themeId + ".zip").openStream();
             FileOutputStream out = new FileOutputStream(zip))
        {
            in.transferTo(out);
        }
        String root = AppStorage.isExternalStorageMounted() ? AppStorage.getThemeRootDir()
                : AppStorage.getInternalThemeRoot();
        assertTrue(ZipUtils.unzip(zip, root, null));
        StageModel stage = StageModel.fromFile(AppStorage.getThemeBinPath(themeId));
        assertNotNull(themeId, stage);
        stage.getLockElementModel().updatePassword(null);
        ThemeManager.createTheme(stage, themeId);
        ThemeManager.applyTheme(themeId, password);
        ThemeManager.onThemeApplied(themeId);
        NotificationController.getInstance().setEnabled(true);
        MessageNotificationController.getInstance().setEnabled(true);
        app.startService(new Intent(app, FakeService.class));
        phone.settle();
    }

    /** The middle of the view in its window. */
    public static float[] centre(View view)
    {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** The shown views of the given type under the root, in drawing order. */
    public static <T extends View> List<T> find(View root, Class<T> type)
    {
        List<T> found = new ArrayList<T>();
        collect(root, type, found);
        return found;
    }

    private static <T extends View> void collect(View view, Class<T> type, List<T> found)
    {
        if (!view.isShown())
        {
            return;
        }
        if (type.isInstance(view))
        {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                collect(((ViewGroup) view).getChildAt(i), type, found);
            }
        }
    }

    /** The shown texts under the root. */
    public static List<String> texts(View root)
    {
        List<String> texts = new ArrayList<String>();
        for (TextView text : find(root, TextView.class))
        {
            texts.add(text.getText().toString());
        }
        return texts;
    }
}
