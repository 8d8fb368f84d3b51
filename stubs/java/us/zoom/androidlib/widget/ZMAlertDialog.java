// Stand-in for the meeting SDK's UI library: its alert dialog is the platform one (theme and divider are not applied).
package us.zoom.androidlib.widget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

public class ZMAlertDialog {
    public static class Builder {
        private final AlertDialog.Builder real;

        public Builder(Context context) {
            real = new AlertDialog.Builder(context);
        }

        public Builder setTheme(int theme) {
            return this;
        }

        public Builder setListDividerHeight(int height) {
            return this;
        }

        public Builder setTitleView(View view) {
            real.setCustomTitle(view);
            return this;
        }

        public Builder setAdapter(ListAdapter adapter, DialogInterface.OnClickListener listener) {
            real.setAdapter(adapter, listener);
            return this;
        }

        public Builder setTitle(String title) {
            real.setTitle(title);
            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            real.setCancelable(cancelable);
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            real.setNegativeButton(textId, listener);
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            real.setPositiveButton(textId, listener);
            return this;
        }

        public Dialog create() {
            return real.create();
        }
    }
}
