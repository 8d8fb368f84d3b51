package com.dravonex.android.cdm.model.education.activity;

import com.dravonex.android.cdm.model.education.bean.PageStayTimer;

class PptPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {

    final PptDetailActivity activity; PptPageChangeListener(PptDetailActivity activity) { this.activity = activity; }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pageIndex) {

        // 结束上一页的讲解
        final org.json.JSONObject json = activity.pageTimer.toJson();
        // The old page's timer must be read before pageTimer is replaced; a null JSON means
        // nothing is recorded for that page.
        if (json != null) {
            activity.pageTimes.put(json);
        }

        // 开始下一页
        activity.currentIndex = pageIndex;
        activity.pageTimer = PageStayTimer.of(activity.images[activity.currentIndex]);
        // The new page's timer starts only while recording; paused or stoped leave it idle.
        if (activity.recordState == RecordState.recording)
            activity.pageTimer.start();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
