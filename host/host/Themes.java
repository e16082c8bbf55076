package host;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

import javax.net.ssl.HttpsURLConnection;

import org.robolectric.RuntimeEnvironment;

import example.DiyExample;
import stubserver.StubServer;

/**
 * Starts the stand-in server on a free loopback port with the themes the DIY example saves, and
 * points every host the app names at it through the JVM's proxy settings.
 */
public final class Themes
{
    private Themes()
    {
    }

    /**
     * Robolectric's native graphics look up their JNI classes on first use; when that first use is
     * a decode on a background thread the lookup can fail and abort the JVM, so one decode runs on
     * the main thread first.
     */
    private static void warmUpNativeGraphics() throws Exception
    {
        File png = File.createTempFile("warmup", ".png");
        try (FileOutputStream out = new FileOutputStream(png))
        {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        BitmapFactory.decodeFile(png.getPath());
        png.delete();
    }

    public static StubServer startServer() throws Exception
    {
        File root = new File(System.getProperty("themes", "target/themes")).getAbsoluteFile();
        if (!new File(root, "Theme").isDirectory())
        {
            DiyExample.saveThemes(RuntimeEnvironment.getApplication(), root);
        }
        warmUpNativeGraphics();
        StubServer server = StubServer.start(0, root);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.connectPort()));
        HttpsURLConnection.setDefaultSSLSocketFactory(server.tls().getSocketFactory());
        return server;
    }
}
