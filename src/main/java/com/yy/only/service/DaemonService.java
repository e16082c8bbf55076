package com.yy.only.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.yy.only.common.OnlyApplication;
import com.yy.only.utils.ProcessChecker;
import com.yy.only.utils.Logger;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;

/**
 * Starts a separate native process named "daemon" in the app's data directory, copied from
 * lib/libdaemon.so, unless one with that path is already running.
 */
public class DaemonService extends Service {

    private Handler handler;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {

        Log.v("DaemonService", "onCreate");

        super.onCreate();

        handler = new Handler();

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.v("DaemonService", "onStart");

        String processName = "/data/data/" + getPackageName() + "/daemon";
        // Holds the handler's lock so the check for a running process and the scheduling of the
        // launch happen as one step.
        synchronized (handler) {
            // If the process already exists, nothing is copied or scheduled and the service stops
            // itself.
            if (!ProcessChecker.isProcessRunning(processName)) {
                final String packageName = getPackageName();
                String appDir = "/data/data/" + packageName;
                // path of so libs stored
                String libPath = appDir + "/lib/libdaemon.so";
                // path of daemon process store directory
                String binPath = appDir + "/daemon";
                // cmd for exec daemon process
                String cmd = appDir + "/daemon" + " " + OnlyApplication.getInstance().getPackageName();
                // cmd for changing privilege of daemon file
                String cmdPermission = "chmod 777 " + binPath;
                String cmdCopy = "dd if=" + libPath + " of=" + binPath;

                final StringBuffer sb = new StringBuffer();
                File binFile = new File(binPath);
                // Removes any earlier copy so dd writes a fresh file.
                if (binFile.exists()) {
                    binFile.delete();
                }
                // copy daemon from so dir to execute dir
                if (!binFile.exists()) {
                    runShellCommand(cmdCopy);
                    sb.append(";");
                }

                // execute daemon process
                handler.postDelayed(new DaemonExecTask(DaemonService.this, binFile, cmdPermission, cmd), 3000);
                Logger.info("will run daemon process.");
            } else {
                Logger.info("daemon process already exist!");
                stopSelf();
            }
        }
        // The incoming flags are replaced. START_STICKY asks the system to recreate the service
        // after it is killed.
        super.onStartCommand(intent, START_STICKY, startId);

        return START_STICKY;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        Log.v("DaemonService", "onDestroy");

    }

    /**
     * Runs cmd from the app's data directory in a "sh" process. The command ends with "&", so true
     * only means the shell ran and exited, not that cmd finished or succeeded. Any output already
     * available is read and discarded. Returns false on any exception.
     */
    public final boolean runShellCommand(String cmd) {
        boolean result = false;
        DataOutputStream os = null;
        DataInputStream ins = null;
        try {
            Process process = Runtime.getRuntime().exec("sh");
            ins = new DataInputStream(process.getInputStream());
            os = new DataOutputStream(process.getOutputStream());
            os.writeBytes("cd /data/data/" + getPackageName() + "\n");
            os.writeBytes(cmd + " &\n");
            os.writeBytes("exit\n");
            os.flush();
            process.waitFor();

            // Read any possible output
            byte[] inData = new byte[ins.available()];
            ins.read(inData);
            result = true;
		} catch (Exception ex) {
			result = false;
		} finally {
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
        return result;
    }
}
