package com.briteza.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.briteza.happydiwaliphotocollagecreator.R;

public class IconListAdapter extends RecyclerView.Adapter<IconListHolder> {

    private Context context;
    Typeface mTypeface;
    private int[] array_ic;
    ImageLoader imageLoader;
    public IconListAdapter(Context context, int[] array_ic) {

        this.array_ic = array_ic;
        this.context = context;
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).build();
        imageLoader.init(config);

    }

    @Override
    public IconListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.diwali_item_icon_row, null);
        return new IconListHolder(itemView);
    }
    @Override
    public void onBindViewHolder(IconListHolder holder, final int position) {
        try {

            // Any exception here is caught and discarded, so a failing id leaves that icon unset
            // instead of breaking the bind.
            imageLoader.displayImage("drawable://" + array_ic[position], holder.imgIcon);

        } catch (Exception e) {
            e.toString();
        }

    }

    @Override
    public int getItemCount() {
        return array_ic.length;
    }


}
