package host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The start command: runs the app from its launcher with the hosts pointed at the stand-in
 * server, then the steps given in -Dsteps (separated by ';'), printing the screen after each.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Run
{
    @Test
    public void run() throws Exception
    {
        StubServer server = Themes.startServer();
        try
        {
            Phone phone = new Phone();
            phone.launch();
            phone.show("start");
            for (String step : System.getProperty("steps", "").split(";"))
            {
                if (!step.trim().isEmpty())
                {
                    phone.step(step.trim());
                    phone.show(step.trim());
                }
            }
        }
        finally
        {
            server.stop();
        }
    }
}
