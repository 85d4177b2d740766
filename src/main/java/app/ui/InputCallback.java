package app.ui;

/**
 * DialogHelper.showInput calls one of these after closing its dialog; the input arrives trimmed.
 */
public interface InputCallback {
    /**
     * 确定回调
     *
     * @param input
     */
    void onConfirm(String input);

    /**
     * 取消
     */
    void onCancel();
}
