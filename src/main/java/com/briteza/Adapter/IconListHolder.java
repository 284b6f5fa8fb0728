/*
 * Holds the img_icon ImageView of an icon row and marks the row view neither clickable nor
 * focusable; any exception from these calls is caught and discarded, leaving imgIcon null.
 */
package com.briteza.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.briteza.happydiwaliphotocollagecreator.R;

public class IconListHolder  extends RecyclerView.ViewHolder{
    public ImageView imgIcon;

    public IconListHolder(View itemView) {
        super(itemView);

        try {
            itemView.setClickable(false);
            itemView.setFocusable(false);
            imgIcon = itemView.findViewById(R.id.img_icon);

        } catch (Exception e) {
            e.toString();
        }


    }
}
