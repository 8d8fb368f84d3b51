/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.dravonex.android.cdm.model.user.adapter;

class MeetingListPlaceholder {
}
