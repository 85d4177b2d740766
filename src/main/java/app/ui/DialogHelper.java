/*
 * Builds and shows the app's modal dialogs from inflated layouts, all through static methods that
 * share one static Dialog field. Each public show method except showLocationRequest first closes
 * whatever dialog that field holds. It then inflates its layout, fills in the text and icon,
 * creates the dialog, makes the window background transparent and in most variants sets the window
 * width to a fixed dp value converted to pixels. The button handlers dismiss the dialog held in
 * the field and then call the caller's listener or InputCallback. Every show call overwrites the
 * field, so the handlers and dismissDialog can only reach the most recently shown dialog.
 */
package app.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.alnerex.dooradmin.R;

public class DialogHelper {
    /**
     * Holds the dialog most recently shown by any show method except showLocationRequest; every
     * click handler and dismissDialog act on this single reference, so showing a new dialog
     * changes what they close.
     */
    private static Dialog dialog;

    /**
     * 关闭弹窗
     */
    public static void dismissDialog() {
        // The field is null before the first show call; the isShowing check turns a repeat call,
        // or a call after the user has already closed the dialog, into a no-op.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 统一弹窗确认弹窗样式,以下统一采用这个样式
     *
     * @param context
     * @param iconRes       图标资源，为 0 不显示
     * @param content       正文
     * @param confirmString 确定文字
     * @param cancelString  取消
     * @param listener      监听
     */
    public static void showConfirmDialog(Context context, @DrawableRes int iconRes, String content, String confirmString,
                                         String cancelString, View.OnClickListener listener) {
        // 关闭过期弹窗
        dismissDialog();
        // 显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Inflated with a null parent and attached later by setView, so the dialog window becomes
        // the view's only container.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_confirm, null, false);
        ImageView iv_icon = v.findViewById(R.id.iv_icon);
        Button btn_confrim = v.findViewById(R.id.btn_confirm);
        Button btn_cancel = v.findViewById(R.id.btn_cancel);
        TextView tv_content = v.findViewById(R.id.tv_content);
        // An iconRes of 0 means no icon, since 0 is never a valid resource id; the image view is
        // set to GONE so it takes no space in the layout.
        if (iconRes == 0) {
            // 不显示图标
            iv_icon.setVisibility(View.GONE);
        } else {
            // 设置图标
            iv_icon.setImageResource(iconRes);
        }
        // A null cancelString selects single-button mode: the cancel button is hidden and confirm
        // gets the ri_button background with white text. Any non-null string, even an empty one,
        // keeps both buttons and gives confirm the r_button background with colorAccent text.
        if (cancelString == null) {
            // 不显示取消按钮
            btn_cancel.setVisibility(View.GONE);
            btn_confrim.setBackgroundResource(R.drawable.ri_button);
            btn_confrim.setTextColor(Color.WHITE);
        } else {
            // 按钮背景
            btn_confrim.setBackgroundResource(R.drawable.r_button);
            btn_confrim.setTextColor(context.getResources().getColor(R.color.colorAccent));
        }
        // 设置文字
        tv_content.setText(content);
        btn_confrim.setText(confirmString);
        // Also runs in single-button mode; the button is GONE then, so setting null text on it has
        // no visible effect.
        btn_cancel.setText(cancelString);

        // Not cancelable, so the back key and touches outside the dialog do not close it; only the
        // two buttons can, through the handlers attached below.
        dialog = builder.setView(v).setCancelable(false).create();
        // 透明背景，无边距
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        // 确定按钮
        btn_confrim.setOnClickListener(confirm -> onConfirmClicked(listener, confirm));
        // 取消按钮
        btn_cancel.setOnClickListener(cancel -> onCancelClicked(cancel));
        // 调整显示宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Fixed 270dp width converted by dpToPx; at density 3.0 this is 270 * 3 + 0.5 = 810.5,
        // which truncates to 810 pixels.
        lp.width = dpToPx(270);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 点击,关闭弹窗并执行监听事件
     *
     * @param listener
     * @param confirm
     */
    private static void onConfirmClicked(View.OnClickListener listener, View confirm) {
        // Dismisses whatever the shared field holds at click time. The listener runs afterwards,
        // so a dialog it opens through this class replaces the field and is not closed by this
        // call.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(confirm);
        }
    }

    /**
     * 点击取消,关闭弹窗
     *
     * @param cancel
     */
    private static void onCancelClicked(View cancel) {
        // Only closes the dialog; the caller's listener is not called on cancel.
        dialog.dismiss();
    }

    /**
     * 只显示确定按钮
     *
     * @param context
     * @param iconRes
     * @param tvTitle
     * @param content
     * @param confirmString
     */
    public static void showConfirmWithIcon(Context context, @DrawableRes int iconRes, String tvTitle,
                                           String content, String confirmString) {
        // 关闭过期弹窗
        dismissDialog();
        // 显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Built the same way as showConfirmDialog, but this layout has a title and a single
        // confirm button and the method takes no caller listener.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_with_icon, null, false);
        ImageView iv_icon = v.findViewById(R.id.iv_icon);
        Button btn_confrim = v.findViewById(R.id.btn_confirm);
        TextView tv_title = v.findViewById(R.id.tv_title);
        TextView tv_content = v.findViewById(R.id.tv_content);
        if (iconRes == 0) {
            // 不显示图标
            iv_icon.setVisibility(View.GONE);
        } else {
            // 设置图标
            iv_icon.setImageResource(iconRes);
        }
        // 设置文字
        tv_title.setText(tvTitle);
        tv_content.setText(content);
        btn_confrim.setText(confirmString);
        // Not cancelable; the confirm button is the only control that closes it.
        dialog = builder.setView(v).setCancelable(false).create();
        // 透明背景，无边距
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        // 确定按钮
        btn_confrim.setOnClickListener(confirm -> dismissOnClick(confirm));
        // 调整显示宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dpToPx(270);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 按钮点击监听，仅关闭弹窗
     *
     * @param confirm
     */
    private static void dismissOnClick(View confirm) {
        // Only closes the dialog; this variant has no callback.
        dialog.dismiss();
    }

    /**
     * 显示弹窗
     * <p>
     * 1. 只显示确认按钮，点击后关闭弹窗
     *
     * @param context
     * @param iconRes 图标，为0则不显示
     * @param content
     */
    public static void showMessage(Context context, @DrawableRes int iconRes, String content, String confirmString) {
        // A null cancelString selects single-button mode in showConfirmDialog, and a null listener
        // makes the confirm click only close the dialog.
        showConfirmDialog(context, iconRes, content, confirmString, null, null);
    }

    /**
     * 显示弹窗
     * <p>
     * 1. 只显示确认按钮。
     * 2. 点击确认按钮，执行回调的任务
     *
     * @param context
     * @param iconRes       图标，为0则不显示
     * @param content
     * @param confirmString
     * @param listener
     */
    public static void showMessageWithListener(Context context, @DrawableRes int iconRes, String content,
                                               String confirmString, View.OnClickListener listener) {
        // The cancel button is hidden because cancelString is null; the listener runs after the
        // dialog closes.
        showConfirmDialog(context, iconRes, content, confirmString, null, listener);
    }

    /**
     * 只显示文字，不显示图标
     *
     * @param context
     * @param content
     * @param confirmString
     */
    public static void showMessageNoIcon(Context context, String content, String confirmString) {
        // Icon id 0 hides the icon view, and showMessage passes a null cancel string and null
        // listener.
        showMessage(context, 0, content, confirmString);
    }

    /**
     * 显示弹窗
     * <p>
     * 1. 显示确认按钮，点击执行回调的任务。
     * 2. 显示取消按钮，点击后关闭弹窗。
     *
     * @param context
     * @param content
     * @param confirmString
     * @param cancelString
     * @param listener
     */
    public static void showMessageWithButton(Context context, String content,
                                             String confirmString, String cancelString, View.OnClickListener listener) {
        // The icon is always hidden because iconRes is fixed at 0; passing a null cancelString
        // here still switches to single-button mode.
        showConfirmDialog(context, 0, content, confirmString, cancelString, listener);
    }

    /**
     * 显示一个按钮的弹窗,信息弹窗
     *
     * @param context
     * @param content
     * @param confirmString
     * @param listener
     */
    public static void showSingleButton(Context context, String content,
                                        String confirmString, View.OnClickListener listener) {
        // 关闭过期弹窗
        dismissDialog();
        // 显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Uses a separate layout with no icon or cancel button, so none of the iconRes or
        // cancelString branches apply here.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_single_btn, null, false);
        Button btn_confrim = v.findViewById(R.id.btn_confirm);
        TextView tv_content = v.findViewById(R.id.tv_content);
        // 设置文字
        tv_content.setText(content);
        btn_confrim.setText(confirmString);
        // Not cancelable; only the confirm button closes it.
        dialog = builder.setView(v).setCancelable(false).create();
        // 透明背景，无边距
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        // 确定按钮
        btn_confrim.setOnClickListener(confirm -> onSingleButtonClicked(listener, confirm));
        // 调整显示宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dpToPx(270);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 点击一个按钮,关闭弹窗并执行监听事件
     *
     * @param listener
     * @param confirm
     */
    private static void onSingleButtonClicked(View.OnClickListener listener, View confirm) {
        // The dialog is dismissed before the listener runs, so a dialog the listener opens stays
        // visible.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(confirm);
        }
    }

    /**
     * 错误码弹窗
     *
     * @param content
     * @param errorCode
     * @param confirmString
     * @param listener
     */
    public static void showErrorCode(Context context, String content, String errorCode,
                                     String confirmString, View.OnClickListener listener) {
        // 关闭过期弹窗
        dismissDialog();
        // 显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Layout with content text, a hint view that receives the error code, and one confirm
        // button.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_error_code, null, false);
        Button btn_confrim = v.findViewById(R.id.btn_confirm);
        TextView tv_content = v.findViewById(R.id.tv_content);
        TextView tv_hint = v.findViewById(R.id.tv_hint);
        // 设置文字
        tv_content.setText(content);
        btn_confrim.setText(confirmString);
        // The error code is shown exactly as passed in; the caller does any formatting.
        tv_hint.setText(errorCode);
        // Unlike most builders here, the click listener is attached before show(); either order
        // works because the handler only runs on a later click.
        dialog = builder.setView(v).setCancelable(false).create();
        // 确定按钮
        btn_confrim.setOnClickListener(confirm -> onErrorCodeClicked(listener, confirm));
        // 透明背景，无边距
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        // 调整显示宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dpToPx(270);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 点击,关闭弹窗并执行监听事件
     *
     * @param listener
     * @param confirm
     */
    private static void onErrorCodeClicked(View.OnClickListener listener, View confirm) {
        // Dismisses first and then calls the listener if one was given.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(confirm);
        }
    }

    /**
     * 可关闭的提示框
     *
     * @param context
     * @param tvTitle
     * @param content
     */
    public static void showClosableHint(Context context, String tvTitle, String content) {
        // 关闭过期弹窗
        dismissDialog();
        // 显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Same layout as showClosableHintWithListener: title, content and a close icon, with no
        // buttons.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_hint_closable, null, false);
        TextView tv_title = v.findViewById(R.id.tv_title);
        TextView tv_content = v.findViewById(R.id.tv_content);
        ImageView iv_close = v.findViewById(R.id.iv_close);
        // 设置文字
        tv_title.setText(tvTitle);
        tv_content.setText(content);
        // Cancelable, so the back key or a touch outside also closes it; dismissHint runs only
        // when the close icon is tapped.
        dialog = builder.setView(v).setCancelable(true).create();
        // 透明背景，无边距
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        iv_close.setOnClickListener(hint -> dismissHint(hint));
        dialog.show();
        // 调整显示宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dpToPx(270);
        dialog.getWindow().setAttributes(lp);
    }

    private static void dismissHint(View hint) {
        // Only closes the shared dialog; there is no callback.
        dialog.dismiss();
    }

    /**
     * 可关闭的提示框，带监听
     *
     * @param context
     * @param tvTitle
     * @param content
     * @param listener
     */
    public static void showClosableHintWithListener(Context context, String tvTitle, String content, View.OnClickListener listener) {
        // 关闭过期弹窗
        dismissDialog();
        // 显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Same layout as showClosableHint; the difference is that the close icon also calls a
        // caller listener.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_hint_closable, null, false);
        TextView tv_title = v.findViewById(R.id.tv_title);
        TextView tv_content = v.findViewById(R.id.tv_content);
        ImageView iv_close = v.findViewById(R.id.iv_close);
        // 设置文字
        tv_title.setText(tvTitle);
        tv_content.setText(content);
        // Cancelable: closing with the back key or an outside touch skips onClosableHintClicked,
        // so the listener runs only when the close icon is tapped.
        dialog = builder.setView(v).setCancelable(true).create();
        // 透明背景，无边距
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        iv_close.setOnClickListener(hint -> onClosableHintClicked(listener, hint));
        // No width is applied after show(), so this window keeps its default width instead of
        // 270dp.
        dialog.show();
    }

    /**
     * 点击,关闭弹窗并执行监听事件
     *
     * @param listener
     * @param hint
     */
    private static void onClosableHintClicked(View.OnClickListener listener, View hint) {
        // Dismisses first and then calls the listener if one was given.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(hint);
        }
    }

    /**
     * 带有输入框的弹窗
     *
     * @param context
     * @param title
     * @param hint     输入框默认显示的文意
     * @param callback
     */
    public static void showInput(Context context, String title, String hint, InputCallback callback) {
        // 关闭过期弹窗
        dismissDialog();
        // 显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_input, null, false);
        TextView tv_title = v.findViewById(R.id.tv_title);
        EditText et_input = v.findViewById(R.id.et_input);
        // The hint shows only while the field is empty and is never returned as input.
        et_input.setHint(hint);
        TextView tv_confirm = v.findViewById(R.id.tv_confirm);
        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
        // 设置文字
        tv_title.setText(title);

        // Not cancelable, so the user can leave only through the two text views, each of which
        // calls the callback; closing it through dismissDialog or a later show call reaches
        // neither callback method.
        dialog = builder.setView(v).setCancelable(false).create();
        // 透明背景，无边距
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        tv_cancel.setOnClickListener(cancel -> onInputCancel(callback, cancel));
        // The lambda captures et_input so the confirm handler can read the text when it is
        // clicked.
        tv_confirm.setOnClickListener(confirm -> onInputConfirm(callback, et_input, confirm));
        dialog.show();
        // 调整显示宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dpToPx(270);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 点击取消 监听器
     *
     * @param callback
     * @param cancel
     */
    private static void onInputCancel(InputCallback callback, View cancel) {
        // The callback is used without a null check here and in onInputConfirm, so showInput needs
        // a non-null InputCallback.
        dialog.dismiss();
        callback.onCancel();
    }

    /**
     * 点击确定,关闭弹窗并回调输入内容
     *
     * @param callback
     * @param et_input
     * @param confirm
     */
    private static void onInputConfirm(InputCallback callback, EditText et_input, View confirm) {
        dialog.dismiss();
        // The text is read after dismiss(); input such as "  ab " arrives as "ab", and input of
        // only spaces arrives as an empty string.
        callback.onConfirm(et_input.getText().toString().trim()); // 消除首尾空格
    }

    /**
     * dp转px
     *
     * @param dp
     * @return
     */
    private static int dpToPx(int dp) {
        // Uses the system-wide display density instead of a Context's resources, so these static
        // methods can convert units without holding a Context.
        float density = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: at density 2.75, 270dp gives
        // 742.5 + 0.5 = 743.0, which becomes 743. Without the 0.5 the result would be truncated to
        // 742.
        int px = (int) ((float) dp * density + 0.5F);
        return px;
    }

    /**
     * 请求定位权限的弹窗
     *
     * @param context
     */
    public static void showLocationRequest(Context context) {
        // 显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Does not call dismissDialog and never writes the shared field, so it can appear on top
        // of another dialog, and neither dismissDialog nor the shared click handlers close it.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_request_location, null, false);
        ImageView iv_icon = v.findViewById(R.id.iv_icon);
        // Glide loads the raw GIF resource and plays it as an animation in the icon view.
        Glide.with(context).asGif().load(R.raw.open_location).into(iv_icon);
        Button btn_confirm = v.findViewById(R.id.btn_confirm);
        ImageView iv_close = v.findViewById(R.id.iv_close);
        // Kept in a local variable that both click lambdas capture, so they close this exact
        // dialog even if a later show call replaces the shared field.
        Dialog locationDialog = builder.setView(v).setCancelable(false).create();
        // 透明背景，无边距
        locationDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        iv_close.setOnClickListener(close -> dismissLocationClose(locationDialog, close));
        btn_confirm.setOnClickListener(confirm -> dismissLocation(locationDialog, confirm));
        locationDialog.show();
        // 调整显示宽度
        WindowManager.LayoutParams lp = locationDialog.getWindow().getAttributes();
        // Sets both height and width, 550dp by 300dp, where the other dialogs set only the width.
        lp.height = dpToPx(550);
        lp.width = dpToPx(300);
        locationDialog.getWindow().setAttributes(lp);
    }

    /**
     * 关闭弹窗，无监听器
     *
     * @param locationDialog
     * @param close
     */
    private static void dismissLocationClose(Dialog locationDialog, View close) {
        // Closes the dialog captured by the lambda; there is no callback.
        locationDialog.dismiss();
    }

    /**
     * 点击确认，关闭弹窗，无监听器
     *
     * @param locationDialog
     * @param confirm
     */
    private static void dismissLocation(Dialog locationDialog, View confirm) {
        // Closes the same captured dialog; the confirm button has no further action.
        locationDialog.dismiss();
    }

    /**
     * 统一弹窗确认弹窗
     *
     * @param context
     * @param iconRes       图标资源，为 0 不显示
     * @param content       正文
     * @param confirmString 确定文字
     * @param cancelString  取消
     * @param listener      监听
     */
    public static void showConfirmApply(Context context, @DrawableRes int iconRes, String content, String confirmString,
                                        String cancelString, View.OnClickListener listener) {
        // 关闭过期弹窗
        dismissDialog();
        // 显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Layout uses text views instead of buttons for confirm and cancel.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_apply, null, false);
        ImageView iv_icon = v.findViewById(R.id.iv_icon);
        TextView tv_confirm = v.findViewById(R.id.tv_confirm);
        TextView tv_cancel = v.findViewById(R.id.tv_cancel);
        TextView tv_content = v.findViewById(R.id.tv_content);
        if (iconRes == 0) {
            // 不显示图标
            iv_icon.setVisibility(View.GONE);
        } else {
            // 设置图标
            iv_icon.setImageResource(iconRes);
        }

        // 设置文字
        tv_content.setText(content);
        tv_confirm.setText(confirmString);
        // Unlike showConfirmDialog, a null cancelString does not hide the cancel view; it only
        // sets its text to null.
        tv_cancel.setText(cancelString);

        dialog = builder.setView(v).setCancelable(false).create();
        // 透明背景，无边距
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        // 确定按钮
        tv_confirm.setOnClickListener(confirm -> onApplyConfirmClicked(listener, confirm));
        // 取消按钮
        tv_cancel.setOnClickListener(cancel -> onApplyCancelClicked(cancel));
        // 调整显示宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Converts the width with the utility library's dp2px instead of the private dpToPx.
        lp.width = SizeUtils.dp2px(270.0F);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 点击,关闭弹窗并执行监听事件
     *
     * @param listener
     * @param confirm
     */
    private static void onApplyConfirmClicked(View.OnClickListener listener, View confirm) {
        // Dismisses first and then calls the listener if one was given.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(confirm);
        }
    }

    /**
     * 点击取消,关闭弹窗
     *
     * @param cancel
     */
    private static void onApplyCancelClicked(View cancel) {
        // Only closes the dialog; the caller's listener is not called.
        dialog.dismiss();
    }

    /**
     * 无网络提示弹窗
     *
     * @param context
     */
    public static void showNoNetwork(Context context) {
        // 关闭过期弹窗
        dismissDialog();
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_no_network, null, false);
        TextView tv_ok = v.findViewById(R.id.tv_ok);
        // Not cancelable, so the ok text is the only control that closes it.
        dialog = builder.setView(v).setCancelable(false).create();
        // 透明背景，无边距
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();
        // 点击隐藏
        tv_ok.setOnClickListener(dismiss -> dismissNoNetwork(dismiss));
        // 调整显示宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dpToPx(270);
        dialog.getWindow().setAttributes(lp);
    }

    private static void dismissNoNetwork(View dismiss) {
        // Closes the dialog without a callback, so callers are not told when the user acknowledges
        // it.
        dialog.dismiss();
    }

    /**
     * 带图标和标题的确认弹窗
     *
     * @param context
     * @param iconRes    图标资源，为 0 不显示
     * @param title      标题
     * @param content    正文
     * @param tv_confirm 确定文字
     * @param tv_cancel  取消
     * @param listener   监听
     */
    public static void showConfirmWithTitle(Context context, @DrawableRes int iconRes, String title, String content,
                                            String tv_confirm, String tv_cancel, View.OnClickListener listener) {
        // 关闭过期弹窗
        dismissDialog();
        // 显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Layout with an icon, a title and two text views acting as buttons;
        // showConfirmWithIconTitle uses it too.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_with_icon_title, null, false);
        ImageView iv_icon = v.findViewById(R.id.iv_icon);
        TextView btn_confrim = v.findViewById(R.id.tv_confirm);
        TextView btn_cancel = v.findViewById(R.id.tv_cancel);
        TextView tv_title = v.findViewById(R.id.tv_title);
        TextView tv_content = v.findViewById(R.id.tv_content);
        if (iconRes == 0) {
            // 不显示图标
            iv_icon.setVisibility(View.GONE);
        } else {
            // 设置图标
            iv_icon.setImageResource(iconRes);
        }
        // 设置文字
        tv_title.setText(title);
        tv_content.setText(content);
        btn_confrim.setText(tv_confirm);
        btn_cancel.setText(tv_cancel);

        // Not cancelable; only the two text views close it.
        dialog = builder.setView(v).setCancelable(false).create();
        // 透明背景，无边距
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        btn_cancel.setOnClickListener(confirm -> cancelTitleDialog(confirm));
        // 确定按钮
        btn_confrim.setOnClickListener(confirm -> onTitleConfirmClicked(listener, confirm));

        // 调整显示宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dpToPx(270);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 点击取消,关闭弹窗
     *
     * @param confirm
     */
    private static void cancelTitleDialog(View confirm) {
        // cancel() also fires an OnCancelListener before dismissing, but this class never sets
        // one, so here it closes the dialog just as dismiss() would.
        dialog.cancel();
    }

    /**
     * 点击,关闭弹窗并执行监听事件
     *
     * @param listener
     * @param confirm
     */
    private static void onTitleConfirmClicked(View.OnClickListener listener, View confirm) {
        // Dismisses before running the listener, as onConfirmClicked does, so a dialog the listener
        // opens through this class stays visible.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(confirm);
        }
    }

    /**
     * 带图标标题确定取消弹窗
     *
     * @param context
     * @param iconRes
     * @param content
     * @param tvConfirm
     * @param tvCancel
     * @param listener
     */
    public static void showConfirmWithIconTitle(Context context, @DrawableRes int iconRes, String content,
                                                String tvConfirm, String tvCancel, View.OnClickListener listener) {
        // 关闭过期弹窗
        dismissDialog();
        // 显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Same layout as showConfirmWithTitle, with the title hidden below.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_confirm_with_icon_title, null, false);
        ImageView iv_icon = v.findViewById(R.id.iv_icon);
        TextView btn_confrim = v.findViewById(R.id.tv_confirm);
        TextView btn_cancel = v.findViewById(R.id.tv_cancel);
        TextView tv_title = v.findViewById(R.id.tv_title);
        TextView tv_content = v.findViewById(R.id.tv_content);
        if (iconRes == 0) {
            // 不显示图标
            iv_icon.setVisibility(View.GONE);
        } else {
            // 设置图标
            iv_icon.setImageResource(iconRes);
        }

        // Hides the title view, so this variant shows no title even though the layout has one.
        tv_title.setVisibility(View.GONE);
        tv_content.setText(content);
        btn_confrim.setText(tvConfirm);
        btn_cancel.setText(tvCancel);

        dialog = builder.setView(v).setCancelable(false).create();
        // 透明背景，无边距
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        // The lambda parameter is the clicked cancel view; it is passed on but not used.
        btn_cancel.setOnClickListener(confirm -> cancelDialog(confirm));
        // 确定按钮
        btn_confrim.setOnClickListener(confirm -> onConfirmWithIconClicked(listener, confirm));

        // 调整显示宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = dpToPx(270);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 点击取消,关闭弹窗
     *
     * @param confirm
     */
    private static void cancelDialog(View confirm) {
        // Calls cancel() on the shared dialog, the same as cancelTitleDialog; no cancel listener
        // is registered.
        dialog.cancel();
    }

    /**
     * 点击,关闭弹窗并执行监听事件
     *
     * @param listener
     * @param confirm
     */
    private static void onConfirmWithIconClicked(View.OnClickListener listener, View confirm) {
        // Same order as onTitleConfirmClicked: the dialog is dismissed, then the listener runs.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(confirm);
        }
    }

    /**
     * 单个按钮带图标的弹窗
     *
     * @param context
     * @param iconRes
     * @param content
     * @param confirm
     * @param listener
     */
    public static void showSingleConfirmWithIconTitle(Context context, int iconRes, String content,
                                                      String confirm, View.OnClickListener listener) {
        // 关闭过期弹窗
        dismissDialog();
        // 显示弹窗
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // Layout with an icon and a single confirm text view; that text view is the only control
        // that closes the dialog.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_single_confirm_with_icon_title, null, false);
        ImageView iv_icon = v.findViewById(R.id.iv_icon);
        TextView btn_confrim = v.findViewById(R.id.tv_confirm);
        TextView tv_content = v.findViewById(R.id.tv_content);
        if (iconRes == 0) {
            // 不显示图标
            iv_icon.setVisibility(View.GONE);
        } else {
            // 设置图标
            iv_icon.setImageResource(iconRes);
        }

        tv_content.setText(content);
        btn_confrim.setText(confirm);

        // Not cancelable; the back key and outside touches are ignored.
        dialog = builder.setView(v).setCancelable(false).create();
        // 透明背景，无边距
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.show();

        // 确定按钮
        btn_confrim.setOnClickListener(confi -> onSingleConfirmClicked(listener, confi));

        // 调整显示宽度
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Same 270dp width as the other variants, converted by dpToPx.
        lp.width = dpToPx(270);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * 点击,关闭弹窗并执行监听事件
     *
     * @param listener
     * @param confirm
     */
    private static void onSingleConfirmClicked(View.OnClickListener listener, View confirm) {
        // Same order as onTitleConfirmClicked, so a dialog the listener opens stays visible.
        dialog.dismiss();
        if (listener != null) {
            listener.onClick(confirm);
        }
    }
}
