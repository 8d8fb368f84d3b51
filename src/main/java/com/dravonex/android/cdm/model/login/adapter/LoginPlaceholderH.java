/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dravonex.android.cdm.model.login.adapter;

class LoginPlaceholderH {
}
