package com.yy.only.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import com.yy.only.activity.PasswordSettingActivity;
import com.yy.only.beauty2.R;
import com.yy.only.lockscreen.secondscreen.view.LockScreenRootView;
import com.yy.only.manager.ThemeManager;
import com.yy.only.utils.LockScreenManager;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

/** Live weather from the AMap stand-in, whose readings come in turn: sunny, cloudy, overcast, rain, snow, fog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WeatherTest
{
    private static final List<String> TEMPERATURES = Arrays.asList("26", "22", "18", "15", "-2", "8");

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void setUp() throws Exception
    {
        server = Themes.startServer();
    }

    @After
    public void tearDown()
    {
        server.stop();
    }

    /** Runs the main looper, where the answer is delivered, until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException
    {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++)
        {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void eachLiveReadingReachesTheCallbackWithItsType() throws Exception
    {
        final List<Object[]> results = new ArrayList<Object[]>();
        for (int i = 0; i < TEMPERATURES.size(); i++)
        {
            new WeatherFetcher(app).fetchLiveWeather(new WeatherCallback()
            {
                @Override
                public void onWeatherLiveUpdated(String temperature, int weatherType)
                {
                    results.add(new Object[] {temperature, weatherType, Looper.myLooper()});
                }
            });
            final int count = i + 1;
            until(() -> results.size() == count);
            assertEquals(TEMPERATURES.get(i), results.get(i)[0]);
            assertEquals(i, results.get(i)[1]);
            assertEquals(Looper.getMainLooper(), results.get(i)[2]);
        }
    }

    /** A finger slid across the bottom of the screen, over the slide lock. */
    private static void slide(Phone phone) throws InterruptedException
    {
        View root = phone.topWindow();
        float y = root.getHeight() * 0.875f;
        Phone.swipe(root, 150, y, 700, y);
        phone.settle();
    }

    @Test
    public void lockScreenPluginShowsTheLiveTemperatureAndWeather() throws Exception
    {
        // The sunset theme carries the general plugin (time, date, weather) and a slide lock.
        Phone phone = new Phone();
        phone.launch();
        phone.step("tap:image#5");
        phone.step("tap:Use");
        for (int i = 0; i < 10 && !(phone.topActivity() instanceof PasswordSettingActivity); i++)
        {
            phone.settle();
        }
        slide(phone);
        slide(phone);
        assertEquals("slide-sunset", ThemeManager.getAppliedThemeId());
        phone.step("power");

        View lock = phone.topWindow();
        assertTrue(lock instanceof LockScreenRootView);
        final TextView temperature = (TextView) lock.findViewById(R.id.temperature);
        TextView weather = (TextView) lock.findViewById(R.id.weather);
        // In place of the 25°C placeholder: the reading's temperature and the name of its type.
        until(() -> !"25°C".equals(temperature.getText().toString()));
        String shown = temperature.getText().toString();
        int reading = TEMPERATURES.indexOf(shown.replace("°C", ""));
        assertTrue(shown, reading >= 0 && shown.endsWith("°C"));
        int[] names = {R.string.sunny, R.string.cloudy_and_sunny, R.string.cloudy, R.string.rainy, R.string.snow,
                R.string.frog};
        assertEquals(app.getString(names[reading]), weather.getText().toString());
    }
}
