/*
 * Shows a modal consent dialog from the privacy layout and routes the user's choice to a Listener.
 * The content text is copied into a span builder, and each given action string found in it becomes
 * a blue, non-underlined link that passes that string back through onClickAction. The agree and
 * cancel buttons call onAgree or onDisagree and then close the dialog.
 */
package com.ixnotia.android;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.welterex.dailysolitaire.nearme.gamecenter.R;

public class Privacy {


    public interface Listener {
        public void onAgree();
        public void onDisagree();
        public void onClickAction(String s);
    }

    public static void showDialog(Context context, final Listener listener, final String[] actions){
        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        // Back and outside touches cannot close the dialog, so only the two buttons end it.
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window !=null) {
            // The custom layout is set on the window after show(), so it replaces the content
            // AlertDialog installs when it is shown.
            window.setContentView(R.layout.privacy);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Assigning flags replaces any flags the window already had with FLAG_DIM_BEHIND
            // alone, which the 0.5 dimAmount needs to take effect.
            lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            lp.dimAmount = 0.5f;
            window.setAttributes(lp);

            final TextView tvContent = window.findViewById(R.id.tv_1);
            final TextView tvCancel = window.findViewById(R.id.tv_cancel);
            final TextView tvConfirm = window.findViewById(R.id.tv_agree);
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDisagree();
                    }
                    alertDialog.cancel();
                }
            });
            tvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAgree();
                    }
                    alertDialog.cancel();
                }
            });

            tvContent.setText(R.string.privacy_content);
            String txt = (String) tvContent.getText();
            // 将"服务协议和隐私条款"字符串设置为可点击状态
            SpannableStringBuilder ssb = new SpannableStringBuilder();
            ssb.append(txt);
            for(int i=0; i<actions.length; i++) {
                String action = actions[i];
                // Only the first occurrence of each action is linked, and an action missing from
                // the text is skipped. The span end is exclusive: an action at index 12 with
                // length 6 covers characters 12 to 17.
                final int index = txt.indexOf(action);
                if (index != -1) {
                    ssb.setSpan(new ClickableSpan() {
                        @Override
                        public void onClick(@NonNull View widget) {
                            if (listener != null) {
                                listener.onClickAction(action);
                            }
                        }

                        @Override
                        public void updateDrawState(@NonNull TextPaint ds) {
                            super.updateDrawState(ds);
                            ds.setColor(Color.BLUE);
                            ds.setUnderlineText(false);
                        }
                    }, index, index + action.length(), 0);
                }
            }
            // LinkMovementMethod makes the ClickableSpans receive taps; without it the links would
            // only be drawn.
            tvContent.setMovementMethod(LinkMovementMethod.getInstance());
            tvContent.setText(ssb, TextView.BufferType.SPANNABLE);
        }
    }



}
