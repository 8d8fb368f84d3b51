/*
 * Clears the password field whenever the watched field is about to change, so a previously typed
 * password never survives an edit there. The other two callbacks do nothing.
 */
package com.dravonex.android.cdm.model.login.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class LoginTextWatcher implements TextWatcher {
    final LoginActivity activity;

    LoginTextWatcher(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        String password = activity.passwordEdit.getText().toString();
        // The empty check skips a needless setText, and so any watchers on the password field,
        // when there is nothing to clear.
        if (!TextUtils.isEmpty(password)) {
            activity.passwordEdit.setText("");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
