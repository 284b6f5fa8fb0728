/*
 * Supplies font previews to an AdapterView. Each position builds a new TextView showing "ABC" in
 * white on black, using the typeface loaded from the asset path at that index of the FontFamily
 * string array. getItem and getItemId return null and 0, so callers identify a font by its
 * position in fontface.
 */
package com.briteza.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briteza.happydiwaliphotocollagecreator.R;

public class FontAdapter extends BaseAdapter {

   Context context;
    /**
     * Static, so other code reads the array loaded by the most recent constructor through
     * FontAdapter.fontface.
     */
    public static String[] fontface;
    public TextView text_View;
    public Typeface typeface;

    public FontAdapter(Context context) {
        this.context = context;

        fontface = context.getResources().getStringArray(R.array.FontFamily);
    }

    @Override
    public int getCount() {
        return fontface.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // convertView is ignored: every call creates a new view and reads the font file from
        // assets again.
        text_View = new TextView(context);
        typeface = Typeface.createFromAsset(context.getAssets(), fontface[position]);
        text_View.setTypeface(typeface);
        text_View.setText("ABC");
        text_View.setPadding(4,4,4,4);
        text_View.setTextColor(Color.WHITE);
        text_View.setBackgroundColor(Color.BLACK);
        text_View.setGravity(Gravity.CENTER);
        text_View.setTextSize(TypedValue.COMPLEX_UNIT_SP,20);
        text_View.setWidth(200);
        text_View.setHeight(120);
        return text_View;
    }
}
