/*
 * States of a recording; PptPageChangeListener starts a new page's timer only while the state is
 * recording.
 */
package com.dravonex.android.cdm.model.education.activity;

public enum RecordState {
    recording,
    paused,
    stoped
}
