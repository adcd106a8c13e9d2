/*
 * Shows the privacy agreement and reports the user's choice back through an activity result whose
 * StartGame extra SplashActivityBase reads. If the isPrivacyOk preference is not yet set, a custom
 * non-cancelable dialog appears, and tapping the highlighted policy title hides it and loads
 * SdkConfig.PRIVATE_FILE into the WebView. A close button then brings the dialog back. Agreeing
 * saves the preference and finishes with StartGame true, while refusing finishes with StartGame
 * false unless two GalleFenDataSdk flags turn it into agreement. When the preference is already
 * set, only the policy page is shown, and closing it finishes with StartGame true.
 */
package com.privinor.app_base.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.privinor.app_base.R;
import com.calretro.config.SdkConfig;
import com.privinor.app_base.log.LogUtils;
import com.privinor.app_base.manager.GalleFenDataSdk;
import com.privinor.app_base.utils.SharePreferenceUtil;

public class PrivacyActivity extends Activity {

    private WebView webView;
    private AlertDialog dialog;
    private ImageButton closeBtn;
    /**
     * Passed to setResult as the result code, not used as a request code; the splash checks only
     * its own request code and the extra.
     */
    private final static int REQUEST_PRIVACY_CODE = 101;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {//异型屏适配
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        setContentView(R.layout.activity_privacy);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            View decorView = getWindow().getDecorView();
            //Hide the status bar and the navigation bar.
            int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);
        }


        closeBtn = findViewById(R.id.close_btn);

        // Read once here; the click listener below captures this local, so saving agreement later
        // does not change what the close button does in this instance.
        boolean isPrivacyOk = SharePreferenceUtil.getNewInstance(PrivacyActivity.this).getBoolean("isPrivacyOk", false);
        if (isPrivacyOk == false) {
            startDialog();
            // The close button stays hidden while the dialog is up and is shown only while the
            // policy page is open.
            closeBtn.setVisibility(View.INVISIBLE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
            showWebView(SdkConfig.PRIVATE_FILE);
        }

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This branch runs only when startDialog has created the dialog, so dialog is
                // non-null here.
                if (isPrivacyOk == false) {
                    showWebView("");
                    dialog.show();
                    closeBtn.setVisibility(View.INVISIBLE);

                } else {
                    // Reached only when agreement was saved on an earlier run; the preference is
                    // not written again.
                    Intent intent = new Intent();
                    intent.putExtra("StartGame", true);
                    setResult(REQUEST_PRIVACY_CODE, intent);
                    goGameActivity();
                }
            }
        });
    }

    /**
     * 同意协议
     */
    private void onBtnOk() {
        // Saving the flag makes both this activity and SplashActivityBase skip the dialog on later
        // launches.
        SharePreferenceUtil.getNewInstance(PrivacyActivity.this).save("isPrivacyOk", true);

        goGameActivity();
    }



    //初始化Dialog
    private void startDialog() {
        dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.setCancelable(false);
        // Neither an outside tap nor back cancels the dialog; only agree, which cancels it itself,
        // reaches the cancel listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LogUtils.d("区域外");
                enterApp();

            }
        });



        Window window = dialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.privacy_dialog);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Plain assignment replaces every existing window flag with just the dim flag.
            params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.5f;
            window.setAttributes(params);

            TextView messageView = window.findViewById(R.id.tv_1);

            TextView cancelView = window.findViewById(R.id.tv_cancel);
            TextView agreeView = window.findViewById(R.id.tv_agree);



            cancelView.setOnClickListener(view -> {
                this.startFinish();
            });

            agreeView.setOnClickListener(view -> {
                this.enterApp();
            });

            final String text = "欢迎使用本游戏，在使用本游戏前，请您充分阅读并理解《隐私政策》各条款,如您已详细阅读并同意隐私政策，请点击【同意并继续】开始我们的服务";
            messageView.setText(text);

            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(text);
            // The message is a fixed literal that contains 《, so i is its index; the span runs
            // from i to i + 6, covering the six characters of 《隐私政策》.
            int i = text.indexOf("《");

            // 《隐私政策》可点击，点击后显示隐私政策页面
            spannableStringBuilder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // hide() keeps the dialog object, so the close button can bring it back with
                    // dialog.show().
                    dialog.hide();
                    showWebView(SdkConfig.PRIVATE_FILE);
                    closeBtn.setVisibility(View.VISIBLE);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(PrivacyActivity.this.getResources().getColor(R.color.colorPrimary));
                    ds.setUnderlineText(false);
                }
            }, i, i + 6, 0);

            // Without LinkMovementMethod the ClickableSpan would not receive taps; the spannable
            // text then replaces the plain text set above.
            messageView.setMovementMethod(LinkMovementMethod.getInstance());
            messageView.setText(spannableStringBuilder, TextView.BufferType.SPANNABLE);


        }
    }

    private void enterApp() {
        // cancel() also notifies the cancel listener set in startDialog, which calls this method
        // too.
        dialog.cancel();
        // The result is set before onBtnOk finishes the activity, so the splash receives StartGame
        // true.
        Intent intent = new Intent();
        intent.putExtra("StartGame", true);
        setResult(REQUEST_PRIVACY_CODE, intent);
        onBtnOk();
    }

    private void startFinish() {

        // When both GalleFenDataSdk flags are on, refusing counts as agreement. Otherwise StartGame
        // false makes the splash exit the process.
        if (GalleFenDataSdk.isOpen && GalleFenDataSdk.privacyCloseDisable) {
            Intent intent = new Intent();
            intent.putExtra("StartGame", true);
            setResult(REQUEST_PRIVACY_CODE, intent);
            onBtnOk();
        } else {
            Intent intent = new Intent();
            intent.putExtra("StartGame", false);
            setResult(REQUEST_PRIVACY_CODE, intent);
            finish();
        }
    }

    /**
     * Each call looks up the WebView again and loads the given string; the settings below fit the
     * page to the screen width, add zoom controls and keep JavaScript off.
     */
    private void showWebView(String html) {
        LogUtils.d("隐私政策=========" + GalleFenDataSdk.isOpen);
        webView = findViewById(R.id.privacyWebView);
        webView.loadUrl(html);

        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setBuiltInZoomControls(true);//显示放大缩小
        webView.getSettings().setJavaScriptEnabled(false);
    }

    /**
     * Only logs and finishes; the splash that started this activity decides what happens next from
     * the result it set.
     */
    public void goGameActivity() {

        Log.d("PrivacyActivity", "goGameActivity");
        finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {//禁用系统返回键
        // Both the down and the up event of back are swallowed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.dispatchKeyEvent(event);
        }
    }


}
