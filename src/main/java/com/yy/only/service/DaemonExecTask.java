/*
 * Runs two shell commands in order through the owning DaemonService as a Runnable, then stops that
 * service.
 */
package com.yy.only.service;

import com.yy.only.utils.Logger;

import java.io.File;

final class DaemonExecTask implements Runnable {
    final DaemonService service;
    final File daemonFile;
    final String firstCommand;
    final String secondCommand;

    DaemonExecTask(DaemonService service, File daemonFile, String firstCommand, String secondCommand) {
        this.service = service;
        this.daemonFile = daemonFile;
        this.firstCommand = firstCommand;
        this.secondCommand = secondCommand;
    }

    @Override
    public final void run() {
        // A missing daemon file only logs a warning; both commands still run and the service still
        // stops.
        if (!this.daemonFile.exists()) {
            Logger.warn("DaemonExec not Exist!");
        }

        this.service.runShellCommand(this.firstCommand);
        this.service.runShellCommand(this.secondCommand);
        this.service.stopSelf();
    }
}
