/*
 * A dialog that cannot be cancelled and shows the loading_dialog layout over a transparent window
 * background; the caller must dismiss it explicitly.
 */
package com.alnerex.dooradmin.views;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.WindowManager;

import com.orhanobut.logger.Logger;

import com.alnerex.dooradmin.R;

public class LoadingDialog extends Dialog{

    public LoadingDialog(@NonNull Context context){
        super(context, R.style.ThemeOverlay_AppCompat_Dialog);
        // getWindow() can return null, and the failure is only logged so that the layout and
        // cancel flag are still set.
        try{
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }catch(NullPointerException e){
            Logger.d("get dialog window background null");
        }
        setContentView(R.layout.loading_dialog);
        // Back presses and touches outside do not close it; only dismiss() or cancel() from code
        // does.
        setCancelable(false);
    }

    @Override
    public void show(){
        super.show();
        // After show() the window exists, so its attributes are read and the same object is
        // written back to apply them to the shown window.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        if(layoutParams != null){
            getWindow().setAttributes(layoutParams);
        }
    }
}
