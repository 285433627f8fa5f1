/*
 * Shows the service agreement page in a WebView, loaded from a fixed web address when the screen
 * is created; the back view closes the screen. The WebView's id comes from the common library's
 * resources.
 */
package com.velvarix.ershou.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import com.velvarix.activity.BaseActivity;
import com.britenix.android.velvarix.R;

import net.tsz.afinal.ViewInject;

public class ESServiceAgreementAct extends BaseActivity {

    @ViewInject(id = R.id.back, click = "back")
    TextView back;
    @ViewInject(id = com.garnoren.common.R.id.webview)
    WebView webview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_es_service_agreement);
        webview.loadUrl("http://m.shop.example/activity/shtiaoli.html");

    }

}
