// Stand-in for AndroidImageSlider's BaseSliderView: one slide's picture, caption, bundle and tap listener.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public abstract class BaseSliderView {
    protected final Context context;
    private Bundle bundle;
    String description;
    String url;
    ScaleType scaleType = ScaleType.Fit;
    private OnSliderClickListener listener;

    protected BaseSliderView(Context context) {
        this.context = context;
    }

    public BaseSliderView bundle(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    public BaseSliderView description(String description) {
        this.description = description;
        return this;
    }

    public BaseSliderView image(String url) {
        this.url = url;
        return this;
    }

    public BaseSliderView setScaleType(ScaleType scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public BaseSliderView setOnSliderClickListener(OnSliderClickListener listener) {
        this.listener = listener;
        return this;
    }

    public Bundle getBundle() {
        return bundle;
    }

    /**
     * The page shown for this slide; a tap on it goes to the listener.
     */
    public abstract View getView();

    protected void bind(View page, ImageView image) {
        image.setScaleType(scaleType.real);
        if (url != null) {
            // Images load through Universal Image Loader, which throws until the app has
            // initialised it; AndroidImageSlider loads them with Picasso.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, image);
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSliderClick(BaseSliderView.this);
                }
            }
        });
    }

    public interface OnSliderClickListener {
        void onSliderClick(BaseSliderView slider);
    }

    public enum ScaleType {
        /**
         * Only Fit exists here; the library's enum also has CenterCrop, CenterInside and
         * FitCenterCrop.
         */
        Fit(ImageView.ScaleType.FIT_XY);

        final ImageView.ScaleType real;

        ScaleType(ImageView.ScaleType real) {
            this.real = real;
        }
    }
}
