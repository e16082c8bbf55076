package com.yy.only.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.Spinner;

import com.yy.only.beauty2.R;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import host.Phone;
import host.Themes;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FeedbackActivityTest
{
    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;
    private Phone phone;

    @Before
    public void openFeedback() throws Exception
    {
        server = Themes.startServer();
        phone = new Phone();
    }

    @After
    public void stopServer()
    {
        server.stop();
    }

    @Test
    public void feedbackNeedsProblemAndContactAndReachesTheServer() throws Exception
    {
        phone.start(new Intent(app, FeedbackActivity.class), -1);
        phone.settle();
        Activity feedback = phone.topActivity();
        String submit = "tap:" + app.getString(R.string.submit_feedback);

        phone.step(submit);
        assertEquals(app.getString(R.string.input_your_add_content), ShadowToast.getTextOfLatestToast());
        phone.step("type:problem_edittext=It shows twice");
        phone.step(submit);
        assertEquals(app.getString(R.string.iput_your_qq_number), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());

        ((Spinner) feedback.findViewById(R.id.spinner)).setSelection(2);
        phone.step("type:qq_edittext=12345");
        // With the feedback server out of reach the user is told so, and the text stays for another try.
        String port = System.getProperty("http.proxyPort");
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress()))
        {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        phone.step(submit);
        System.setProperty("http.proxyPort", port);
        assertEquals(app.getString(R.string.feedback_failure), ShadowToast.getTextOfLatestToast());
        assertSame(feedback, phone.topActivity());
        assertTrue(server.feedbacks().isEmpty());
        phone.step(submit);
        assertEquals(app.getString(R.string.feedback_success), ShadowToast.getTextOfLatestToast());
        assertTrue(phone.topActivity() != feedback);
        for (int i = 0; i < 100 && server.feedbacks().isEmpty(); i++)
        {
            Thread.sleep(50);
        }
        List<Map<String, String>> sent = server.feedbacks();
        assertEquals(1, sent.size());
        String label = app.getResources().getStringArray(R.array.option_of_spinner)[2];
        assertTrue(sent.get(0).get("content"), sent.get(0).get("content").startsWith(label + ":It shows twice\r\n"));
        assertTrue(sent.get(0).get("content").contains(Build.MODEL));
        assertEquals("12345", sent.get(0).get("contact"));
        assertEquals("en", sent.get(0).get("lang"));
        assertFalse(sent.get(0).get("mid").isEmpty());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void lockProblemsLeadToTheirSettings() throws Exception
    {
        // Without a security app of the list and not on MIUI, there is no guide to offer.
        phone.start(new Intent(app, FeedbackActivity.class), -1);
        phone.settle();
        assertEquals(View.GONE, phone.topActivity().findViewById(R.id.lockscreen_disappear).getVisibility());
        phone.step("tap:" + app.getString(R.string.mutil_lock_screen));
        assertTrue(phone.topActivity() instanceof CloseOtherLockScreenEntryActivity);

        LockScreenGuardSetActivityTest.install("com.tencent.qqpimsecure", "腾讯手机管家");
        phone.start(new Intent(app, FeedbackActivity.class), -1);
        phone.settle();
        phone.step("tap:" + app.getString(R.string.diy_only_disappear));
        assertTrue(phone.topActivity() instanceof LockScreenGuardSetActivity);
    }
}
