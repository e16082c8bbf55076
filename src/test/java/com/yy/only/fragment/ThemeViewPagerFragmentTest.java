package com.yy.only.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yy.only.activity.MyActivity;
import com.yy.only.beauty2.R;
import com.yy.only.storage.PreferenceStore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ThemeViewPagerFragmentTest
{
    private StubServer server;
    private Phone phone;

    @After
    public void tearDown()
    {
        server.stop();
    }

    /** Settles until the app is done, also while a reply from the server is still on its way. */
    private void settleUntil(Callable<Boolean> done) throws Exception
    {
        for (int i = 0; i < 20 && !done.call(); i++)
        {
            Thread.sleep(100);
            phone.settle();
        }
        assertTrue(done.call());
    }

    /** The page the pager shows. */
    private static View currentPage(ViewPager pager)
    {
        for (int i = 0; i < pager.getChildCount(); i++)
        {
            View page = pager.getChildAt(i);
            if (page.getLeft() == pager.getScrollX() && page.findViewById(R.id.large_thumbnail) != null)
            {
                return page;
            }
        }
        return null;
    }

    private List<String> texts(View view, List<String> out)
    {
        if (view instanceof TextView && view.isShown())
        {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup)
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    private void swipeLeft() throws Exception
    {
        View root = phone.topWindow();
        float y = root.getHeight() / 2f;
        Phone.swipe(root, root.getWidth() * 0.9f, y, root.getWidth() * 0.1f, y);
        phone.settle();
    }

    private static boolean shown(View page, int id)
    {
        return page.getRootView().findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void cellOpensPreviewWithInfoSwipesAndClosesOnTapOrBack() throws Exception
    {
        server = Themes.startServer();
        // The applied theme's page offers a new password instead of Use.
        PreferenceStore.putString("PREFERENCE_KEY_APPLIED_THEME_ID_V2", "slide-sunset");
        phone = new Phone();
        phone.launch();
        final MyActivity activity = (MyActivity) phone.topActivity();
        final RecommendThemeListFragment grid = (RecommendThemeListFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("MAIN_FRAGMENT_TAG");
        settleUntil(() -> grid.themePackages.size() == 7);

        phone.step("tap:image#4");
        ThemeViewPagerFragment pagerFragment = activity.getPagerFragment();
        assertNotNull(pagerFragment);
        final ViewPager pager = pagerFragment.getViewPager();
        assertEquals(4, pager.getCurrentItem());
        assertTrue(!activity.findViewById(R.id.fragment_tab_content).isShown());
        settleUntil(() -> ((ImageView) currentPage(pager).findViewById(R.id.large_thumbnail)).getDrawable() instanceof BitmapDrawable
                && ((ImageView) currentPage(pager).findViewById(R.id.blur_image)).getDrawable() != null);
        View page = currentPage(pager);
        // The preview is the theme's own picture (a blue gradient), not a blank drawing.
        Bitmap preview = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.large_thumbnail)).getDrawable()).getBitmap();
        for (int pixel : new int[] {preview.getPixel(1, 1), preview.getPixel(preview.getWidth() - 2, preview.getHeight() - 2)})
        {
            assertTrue(Integer.toHexString(pixel), Color.blue(pixel) - Color.red(pixel) > 50);
        }
        assertTrue(shown(page, R.id.my_use_center) && shown(page, R.id.my_diy_left) && shown(page, R.id.my_share));
        assertTrue(!shown(page, R.id.my_reset_password) && !shown(page, R.id.my_diy));

        // The info popup: author, title, size, and whether the fonts must be fetched first.
        phone.tap(phone.topWindow(), page.findViewById(R.id.view_info));
        phone.settle();
        List<String> info = texts(phone.topWindow(), new ArrayList<String>());
        String size = String.format("%.2fMB", grid.themePackages.get(4).getSize() / 1024f / 1024f);
        assertEquals(Arrays.asList("Alice", "Blue hour", size, activity.getString(R.string.need_download_typeface)), info);
        phone.step("back");
        assertTrue(phone.topWindow() == activity.getWindow().getDecorView());

        swipeLeft();
        assertEquals(5, pager.getCurrentItem());
        page = currentPage(pager);
        assertTrue(shown(page, R.id.my_reset_password) && shown(page, R.id.my_diy) && !shown(page, R.id.my_use_center));
        phone.tap(phone.topWindow(), page.findViewById(R.id.view_info));
        phone.settle();
        assertTrue(texts(phone.topWindow(), new ArrayList<String>()).contains(activity.getString(R.string.noneed_download_typeface)));
        phone.step("back");

        // A tap on the preview closes the pager; so does Back.
        phone.tap(phone.topWindow(), page.findViewById(R.id.large_thumbnail));
        phone.settle();
        assertNull(activity.getPagerFragment());
        assertTrue(activity.findViewById(R.id.fragment_tab_content).isShown());
        phone.step("tap:image#0");
        assertEquals(0, activity.getPagerFragment().getViewPager().getCurrentItem());
        phone.step("back");
        assertNull(activity.getPagerFragment());
        assertTrue(!activity.isFinishing());
    }
}
