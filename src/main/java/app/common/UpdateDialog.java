package app.common;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alnerex.dooradmin.R;

/**
 * 自定义版本升级弹框
 */
@SuppressLint("WrongViewCast")
public class UpdateDialog extends Dialog {

    public UpdateDialog(Context context, int theme) {
        super(context, theme);
    }

    public UpdateDialog(Context context) {
        super(context);
    }

    /**
     * Setters only store values. The views exist only after create() inflates view_update and
     * copies the values into them.
     */
    public static class Builder {
        private Context context;
        private String message;
        private String title;
        private String version;
        private Button negativeButton;
        private Button updateButton;
        private TextView titleView;
        private TextView messageView;
        private TextView versionView;
        private View.OnClickListener negativeListener,updateListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Set the Dialog message from String
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Set the Dialog message from resource
         */
        public Builder setMessageRes(int message) {
            // The resource must be plain text, because getText returns a CharSequence and the cast
            // fails for any other type.
            this.message = (String) context.getText(message);
            return this;
        }


        /**
         * Set the Dialog title from resource
         */
        public Builder setTitleRes(int title) {
            this.title = (String) context.getText(title);
            return this;
        }

        /**
         * Set the Dialog title from String
         */
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Set the Dialog version
         */
        public Builder setVersion(String version) {
            this.version = version;
            return this;
        }

        /**
         * Set the visibility of the negative button.
         */
        public void setNegativeButtonVisibility(int visible) {
            // negativeButton is assigned in create(), so call this only after create(). It returns
            // void and can't be chained.
            negativeButton.setVisibility(visible);
        }

        /**
         * Set the listener to be called when the negative button is clicked.
         *
         * @param listener The {@link View.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */
        public Builder setNegativeButtonListener(View.OnClickListener listener) {
            this.negativeListener=listener;
            return this;
        }

        /**
         * Set the listener to be called when the positive button is clicked.
         *
         * @param listener The {@link View.OnClickListener} to use.
         * @return This Builder object to allow for chaining of calls to set methods
         */

        public Builder setUpdateButtonListener(View.OnClickListener listener) {
            this.updateListener=listener;
            return this;
        }


        /*
         * Create the custom dialog
         */
        public UpdateDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // instantiate the dialog with the custom Theme
            final UpdateDialog dialog = new UpdateDialog(context, R.style.Dialog);
            View layout = inflater.inflate(R.layout.view_update, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            // Views are looked up again on each create(), so the Builder's view fields refer to
            // the last dialog built.
            titleView=layout.findViewById(R.id.tv_title);
            messageView=layout.findViewById(R.id.tv_updatemsg);
            versionView=layout.findViewById(R.id.tv_version);

            // set the negative button
            negativeButton=layout.findViewById(R.id.btn_negative);
            // set the positive button
            updateButton=layout.findViewById(R.id.btn_update);

            // set the title
            titleView.setText(title);
            // set the version
            versionView.setText(version);
            // set the message
            messageView.setText(message);

            // set the negative button
            if (negativeListener!= null) {
                // With no listener set, a button gets no click handler and does not dismiss the
                // dialog by itself.
                negativeButton.setOnClickListener(negativeListener);
            }

            if (updateListener != null) {
                updateButton.setOnClickListener(updateListener);
            }
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
