/*
 * Sends the feedback form. It checks that the problem text and the contact field are filled in,
 * then builds a content string from the chosen category label, the text and device and app
 * details. The result is posted as a multipart request, and FeedbackResponseListener handles the
 * reply.
 */
package com.yy.only.activity;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.yy.only.beauty2.R;
import com.yy.only.lolbox.LolboxApi;
import com.yy.only.lolbox.MultipartRequest;
import com.yy.only.utils.AppUtils;
import com.yy.only.utils.DeviceIdHelper;
import com.yy.only.utils.Logger;
import com.yy.only.utils.RequestManager;

import java.util.HashMap;
import java.util.Map;

final class FeedbackSubmitListener implements View.OnClickListener {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        StringBuffer sb = new StringBuffer();

        // The problem text is checked first. If both fields are empty, only this toast appears and
        // nothing is sent.
        String problem = ((EditText) activity.findViewById(R.id.problem_edittext)).getText().toString();

        if (TextUtils.isEmpty(problem)) {
            Toast.makeText(activity, R.string.input_your_add_content, Toast.LENGTH_LONG).show();
            return;
        } else {
            // The prefix is the label that ItemSpinnerListener stores. For example, label "Bug"
            // and text "crash" give "Bug:crash".
            sb.append(activity.othersLabel + ":");
            sb.append(problem);
        }

        String qq = ((EditText) activity.findViewById(R.id.qq_edittext)).getText().toString();

        if (TextUtils.isEmpty(qq)) {
            Toast.makeText(activity, R.string.iput_your_qq_number, Toast.LENGTH_LONG).show();
            return;
        }

        String content;
        // If reading the version name or a string throws, the feedback is still sent with only the
        // label and text, and the device details are dropped.
        try {
            String appVersion = AppUtils.getAppVersionName();
            // CRLF separates each part: the text, a dashed rule, then the manufacturer, model, OS
            // release and app version, each after its localized caption.
            content = sb.toString() + "\r\n" + "---------------------------" + "\r\n" + activity.getString(R.string.manufaturer) + Build.MANUFACTURER + "\r\n" + activity.getString(R.string.phone_model) + Build.MODEL + "\r\n" + activity.getString(R.string.system_version) + Build.VERSION.RELEASE + "\r\n" + activity.getString(R.string.app_version) + appVersion;
        } catch (Exception e) {
            content = sb.toString();
        }

        Logger.debug("content info: \n " + content);

        // The listener reaches the activity for its toasts and finish() through this object's
        // activity field.
        FeedbackResponseListener ls = new FeedbackResponseListener(this);

        Map<String, String> params = new HashMap<String, String>();
        params.put("contact", qq);
        params.put("content", content);
        // The device id and language code are sent with every request, so replies can be tied to a
        // device and a locale.
        params.put("mid", DeviceIdHelper.getDeviceId());
        params.put("lang", LolboxApi.getLanguageCode());

        // The request is queued without waiting. The response listener shows the success toast and
        // closes the screen, or shows the failure toast and keeps the text for another try.
        MultipartRequest request = new MultipartRequest("http://appres.example/feedback/add.do", params, null, ls);

        RequestManager.getRequestQueue().a(request);
    }

}
