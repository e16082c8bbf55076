package host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import com.yy.only.common.OnlyApplication;

/**
 * The app's own Application with the host's part added: after each test the phone ends the app's
 * process, so the app's singletons start afresh in the next test as they do in a new process.
 * (Robolectric keeps the classes, and their static fields, from one test to the next.)
 */
public class PhoneApplication extends OnlyApplication implements TestLifecycleApplication
{
    private static final String[] SINGLETONS = {
        "com.yy.only.common.OnlyApplication.instance",
        "com.yy.only.account.AccountManager.instance",
        "com.yy.only.account.login.LoginManager.instance",
        "com.yy.only.game.GameAppManager.instance",
        "com.yy.only.guide.SafetyStewardGuideController.currentEntity",
        "com.yy.only.manager.AppListManager.instance",
        "com.yy.only.manager.ThemeManager.instance",
        "com.yy.only.manager.ToastHelper.instance",
        "com.yy.only.notification.MessageNotificationController.instance",
        "com.yy.only.notification.MissedCallMonitor.instance",
        "com.yy.only.notification.NotificationController.instance",
        "com.yy.only.notification.NotificationTracker.instance",
        "com.yy.only.notification.SmsMonitor.instance",
        "com.yy.only.report.ThemeEventReporter.instance",
        "com.yy.only.share.QQShareListener.instance",
        "com.yy.only.storage.ThemeProvider.dbHelper",
        "com.yy.only.utils.AdCache.instance",
        "com.yy.only.utils.AppDownloader.instance",
        "com.yy.only.utils.LockScreenManager.instance",
        "com.yy.only.utils.StringMemoryCache.instance",
        "com.yy.only.utils.ThemeApplyReporter.instance",
        "com.yy.only.utils.ThirdPartyImageProviders.instance",
        "com.yy.only.utils.TypefaceManager.instance",
    };

    @Override
    public void beforeTest(Method method)
    {
    }

    @Override
    public void prepareTest(Object test)
    {
    }

    @Override
    public void afterTest(Method method)
    {
        for (String name : SINGLETONS)
        {
            int dot = name.lastIndexOf('.');
            try
            {
                Field field = Class.forName(name.substring(0, dot)).getDeclaredField(name.substring(dot + 1));
                field.setAccessible(true);
                field.set(null, null);
            }
            catch (ReflectiveOperationException e)
            {
                throw new AssertionError(e);
            }
        }
    }
}
