// Stand-in for the colour picker library's view (the library is not served here): instead of a
// wheel it shows `density` swatches spread around the hue wheel; a tap on one picks that colour.
package com.flask.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class ColorPickerView extends LinearLayout {
    private int selectedColor;

    public enum WHEEL_TYPE {
        FLOWER
    }

    public ColorPickerView(Context context, int initialColor, int density, final OnColorSelectedListener listener) {
        super(context);
        selectedColor = initialColor;
        int side = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < density; i++) {
            final int color = Color.HSVToColor(new float[]{360f * i / density, 1f, 1f});
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedColor = color;
                    if (listener != null) {
                        listener.onColorSelected(color);
                    }
                }
            });
            addView(swatch, new LayoutParams(0, side, 1));
        }
    }

    public int getSelectedColor() {
        return selectedColor;
    }
}
