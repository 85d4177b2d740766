/*
 * Shows a pushed message, passed in as a JpushBean under the "jpush_content" extra, in a dialog
 * over this activity, and finishes at once when no bean is present. The dialog cannot be
 * cancelled, so its single button is the exit: it dismisses the dialog, finishes this activity and
 * opens MainActivity.
 */
package com.alnerex.dooradmin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.JpushBean;

public class TransparentActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        JpushBean bean = getIntent().getParcelableExtra("jpush_content");
        // With no payload there is nothing to display, so the activity closes before any dialog is
        // built.
        if(bean == null){
            finish();
            return;
        }
        showMessageDialog(TransparentActivity.this,bean.getContent(),bean.getTime());

    }

    private void showMessageDialog(Context ctx, String s, String t) {

        final Dialog dialog = new Dialog(ctx, R.style.Dialog);
        View view = LayoutInflater.from(ctx).inflate(R.layout.dialog_manager_msg,null);
        view.findViewById(R.id.view_hitn_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
                Intent intent = new Intent(TransparentActivity.this,MainActivity.class);
                startActivity(intent);
            }
        });
        TextView textView = view.findViewById(R.id.tv_text_data);
        textView.setText(s);

        TextView jpushTime = view.findViewById(R.id.tv_jpush_time);
        jpushTime.setText(t);

        dialog.setContentView(view);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        view.setLayoutParams(layoutParams);
        // Back presses no longer dismiss the dialog, so the activity is left only through the
        // button handler above.
        dialog.setCancelable(false);
        dialog.show();
    }

}
