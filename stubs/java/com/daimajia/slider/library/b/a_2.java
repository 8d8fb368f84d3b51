// Stand-in for AndroidImageSlider's BaseSliderView (obfuscated name): one slide's picture, caption, bundle and tap listener.
package com.daimajia.slider.library.b;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

public abstract class a_2 {
    protected final Context context;
    private Bundle bundle;
    String description;
    String url;
    c scaleType = c.Fit;
    private b listener;

    protected a_2(Context context) {
        this.context = context;
    }

    public a_2 a(Bundle bundle) {
        this.bundle = bundle;
        return this;
    }

    // caption
    public a_2 a(String description) {
        this.description = description;
        return this;
    }

    // picture address
    public a_2 b(String url) {
        this.url = url;
        return this;
    }

    public a_2 a(c scaleType) {
        this.scaleType = scaleType;
        return this;
    }

    public a_2 a(b listener) {
        this.listener = listener;
        return this;
    }

    public Bundle g() {
        return bundle;
    }

    /**
     * The page shown for this slide; a tap on it goes to the listener.
     */
    public abstract View getView();

    protected void bind(View page, ImageView image) {
        image.setScaleType(scaleType.real);
        if (url != null) {
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(url, image);
        }
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.a(a_2.this);
                }
            }
        });
    }

    public interface b {
        void a(a_2 slider);
    }

    public enum c {
        Fit(ImageView.ScaleType.FIT_XY);

        final ImageView.ScaleType real;

        c(ImageView.ScaleType real) {
            this.real = real;
        }
    }
}
