// Stand-in for AndroidImageSlider's TextSliderView: the picture with its caption along the bottom.
package com.daimajia.slider.library.SliderTypes;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class TextSliderView extends BaseSliderView {
    public TextSliderView(Context context) {
        super(context);
    }

    @Override
    public View getView() {
        // Built in code with a fixed caption style, where the library inflates its own layout
        // resource.
        FrameLayout page = new FrameLayout(context);
        ImageView image = new ImageView(context);
        page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        TextView caption = new TextView(context);
        caption.setText(description);
        caption.setTextColor(Color.WHITE);
        caption.setBackgroundColor(0x77000000);
        caption.setPadding(16, 8, 16, 8);
        page.addView(caption, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        bind(page, image);
        return page;
    }
}
