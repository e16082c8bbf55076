/*
 * Handler that shows a mask hint, reading the title, content and packageName strings from each
 * message's data bundle. A message with what 258 shows the hint only once the given package owns
 * the top running task; until then it re-posts an equal message through
 * SafetyStewardGuideController.guideHandler every 500 ms. A message with what 259 shows the hint
 * at once. The stored context is used both to reach ActivityManager and to show the hint, and
 * setContext replaces it.
 */
package com.yy.only.guide;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public final class GuideHandler extends Handler {
  private Context context;

  public GuideHandler(Context context) {
    this.context = context;
  }

  @Override
  public final void handleMessage(Message message) {
    super.handleMessage(message);
    Bundle data = message.getData();
    String title = data.getString("title");
    String content = data.getString("content");
    String packageName = data.getString("packageName");
    if (message.what == 258) {
      // delay to show guide if the current running is not the one to guide
      boolean hasGuided = false;
      ActivityManager am =
          (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      // Asking for one task is enough, because only the foreground task's top activity is
      // compared.
      List<RunningTaskInfo> taskInfo = am.getRunningTasks(1);
      if (taskInfo != null && !taskInfo.isEmpty()) {
        ComponentName componentInfo = taskInfo.get(0).topActivity;
        if (componentInfo.getPackageName().equals(packageName)) {
          hasGuided = true;
          SafetyStewardGuideController.showMaskHint(context, title, content);
        }
      }
      if (!hasGuided) {
        Message guidleMessage =
            SafetyStewardGuideController.buildHintMessage(258, title,
                content, packageName);
        // A freshly built message is posted, so the package check repeats every 500 ms for as long
        // as the package is not in front.
        SafetyStewardGuideController.guideHandler.sendMessageDelayed(guidleMessage, 500);
      }
    } else if (message.what == 259) {
      // This case does not check which app is in front.
      SafetyStewardGuideController.showMaskHint(context, title, content);
    }
  }

  public final void setContext(Context context) {
    this.context = context;
  }
}
