/*
 * Shows the privacy policy as a dialog between the status bar and the banner, and fills its text
 * from the network. onCreate sizes the window from the screen, status bar and banner heights, then
 * requests the URL read from manifest meta-data with OkHttp. Responses arrive off the main thread,
 * so text is set through DGAdUtils.runOnUIThread. A failed request, an unsuccessful status or a
 * failed read all go through onFailure, which shows the bundled privacy.json asset. Closing by
 * button, Back or dismiss hides the system UI again.
 */
package com.ixnotia.android;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.ixnotia.admediation.DGAdBannerView;
import com.ixnotia.admediation.common.DGAdDips;
import com.ixnotia.admediation.common.DGAdUtils;
import com.welterex.dailysolitaire.nearme.gamecenter.R;
import com.tinypiece.android.common.app.FAppUtil;
import com.tinypiece.android.common.support.UISupport;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SpreadPrivacyPolicy extends Dialog {
    protected static final String PrivacyPolicy_URL_META_DATA_KEY = "PrivacyPolicy_URL";
    protected Context context;
    private TextView tv_content;
    /**
     * Gap in raw pixels, not dips, kept above and below the dialog.
     */
    private int padding = 10;

    public SpreadPrivacyPolicy(Context context) {
        super(context, R.style.spread_dialog);
        this.context = context;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spread_privacy_policy);
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(true);
        this.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().getDecorView().setBackgroundColor(Color.TRANSPARENT);
        getWindow().setDimAmount(0);
        WindowManager.LayoutParams windowsParams = getWindow().getAttributes();
        // Width is 90% of the screen width, converted from dips back to pixels; the inner cast
        // drops the fraction before scaling. For example, 1080 px gives 972 px.
        windowsParams.width = (int) ((int) DGAdDips.dipsToFloatPixels(DGAdDips.screenWidthAsIntDips(DGAdUtils.getActivity()), DGAdUtils.getActivity()) * 0.9);
        // Height leaves room for the status bar above, the banner below and padding on both sides.
        // A 2400 px screen with a 150 px banner and a 75 px status bar gives 2400 - 150 - 20 - 75
        // = 2155 px, placed at y = 85.
        windowsParams.height = getRealScreenHeight(DGAdUtils.getContext()) - DGAdBannerView.getBannerHeightInPixels() - padding*2 - getStatusBarHeight();
        windowsParams.gravity = Gravity.TOP;
        windowsParams.y = getStatusBarHeight() + padding;
        getWindow().setAttributes(windowsParams);

        Button bt = findViewById(R.id.pp_close_button);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpreadPrivacyPolicy.this.dismiss();
            }
        });

        TextView titleLabel =  findViewById(R.id.pp_title_textview);
        titleLabel.setText(R.string.privacy_policy);
        tv_content = findViewById(R.id.tv_content);
        tv_content.setSelected(true);
        // The meta-data value must be a valid http or https URL, since Request.Builder.url throws
        // otherwise.
        String ppPath = FAppUtil.getMetaData(context, PrivacyPolicy_URL_META_DATA_KEY);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder()
                .url(ppPath)
                .build();

        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                //请求失败时读取本地privacy.json
                try (InputStream inputStream = context.getAssets().open("privacy.json")) {
                    // available() is taken as the asset's full length, and the buffer is filled in
                    // one read; an empty asset leaves the text unchanged.
                    int size = inputStream.available();
                    if (size > 0) {
                        byte[] buffer = new byte[size];
                        inputStream.read(buffer);
                        String json = new String(buffer);
                        DGAdUtils.runOnUIThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_content.setText(Html.fromHtml(json));
                            }
                        });
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    byte[] bytes = response.body().bytes();
                    // An error page is no policy: the bundled one is shown instead.
                    if (!response.isSuccessful()) {
                        onFailure(call, new IOException("HTTP " + response.code()));
                        return;
                    }
                    String policy = new String(bytes, StandardCharsets.UTF_8);
                    // Only the remote policy is wrapped in bold black font tags; the bundled
                    // fallback is shown as it is.
                    final String html = "<b><font color=\"#000000\">" + policy + "</font></b>";
                    DGAdUtils.runOnUIThread(new Runnable() {
                        @Override
                        public void run() {
                            tv_content.setText(Html.fromHtml(html));
                        }
                    });
                } catch (Exception e) {
                    // A failed read falls back to the bundled policy, as a failed request does.
                    e.printStackTrace();
                    onFailure(call, new IOException(e));
                }
            }
        };

        client.newCall(request).enqueue(callback);
    }

    /**
     * 底部虚拟键盘高度
     */
    public int getNavigationBarHeight(){
        // getIdentifier returns 0 when no such system dimen exists, and getDimensionPixelSize then
        // throws Resources.NotFoundException.
        Resources resources = DGAdUtils.getActivity().getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height","dimen", "android");
        int height = resources.getDimensionPixelSize(resourceId);
        Log.e("SpreadPrivacyPolicy bar>>>","height:" + height);
        return height;

    }

    /**
     * 顶部通知栏高度
     * 获取失败时使用默认值75
     */
    private int getStatusBarHeight() {
        int statusBarHeight = 75;
        try {
            // Reads the ID of the internal status_bar_height dimen by reflection and converts it
            // to pixels with the app context's resources.
            Class<?> clazz = Class.forName("com.android.internal.R$dimen");
            Object object = clazz.newInstance();
            int height = Integer.parseInt(clazz.getField("status_bar_height").get(object).toString());
            statusBarHeight = DGAdUtils.getContext().getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            Log.d("SpreadPrivacyPolicy", "get status bar height fail");
            e.printStackTrace();
        }

        return statusBarHeight;
    }


    @Override
    public void onBackPressed() {
        // Hides the system UI before the default handling, which closes this cancelable dialog.
        UISupport.getInstance().hideSystemUI();
        super.onBackPressed();
    }


    @Override
    public void dismiss() {
        // Cancel from an outside touch and the close button both end here, so together with
        // onBackPressed every way of closing re-hides the system UI.
        UISupport.getInstance().hideSystemUI();
        super.dismiss();
    }

    public void showPP() {
        show();
    }

    public static  int getRealScreenHeight(Context context){
        WindowManager wmg = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wmg.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes system decorations, so this is the full display height in
        // pixels.
        display.getRealMetrics(dm);
        return dm.heightPixels;
    }

    public static void showPrivacyPolicy(Context context) {
        // Each call creates a new dialog, which fetches the policy again when it is created.
        SpreadPrivacyPolicy privacyPolicy = new SpreadPrivacyPolicy(context);
        privacyPolicy.showPP();
    }
}
