/*
 * Shows apps as image tiles and, on tap, asks before opening the store page for the tapped app's
 * package. Each bind chooses the tile image by connectivity: the AppModel image URL when
 * AppConselt.isOnLine is true, otherwise the resource id at the same position in allImglist. A tap
 * opens a Yes/No dialog through alertMessage. Only Yes calls openAppRating, which prefers an
 * installed store activity and falls back to a web link.
 */
package com.briteza.Adapter;

import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.briteza.Model.AppModel;
import com.briteza.Util.AppConselt;
import com.briteza.happydiwaliphotocollagecreator.R;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.List;

public class AppAdapter extends RecyclerView.Adapter<AppAdapter.OnlineAppsViewHolder> {

    int lastAnimatedPosition = 0;

    private Context mContext;
    private ArrayList<AppModel> ApiAppsList;
    /**
     * Drawable resource ids for offline tiles, read by adapter position; only the three-argument
     * constructor sets it.
     */
    private int[] allImglist;

    public AppAdapter(Context context, ArrayList<AppModel> appsInfo) {
        mContext = context;
        ApiAppsList = appsInfo;
    }

    public AppAdapter(Context context, ArrayList<AppModel> appsInfo, int[] AppsImageList) {
        mContext = context;
        ApiAppsList = appsInfo;
        allImglist = AppsImageList;
    }

    @NonNull
    @Override
    public OnlineAppsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(mContext).inflate(R.layout.diwali_ourapp_layout, parent, false);
        return new OnlineAppsViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final AppAdapter.OnlineAppsViewHolder holder, final int position) {

        // The click listener below captures this item, so a tap uses the package of the item this
        // row was last bound to.
        final AppModel currentItem = ApiAppsList.get(position);

        String imageUrl = currentItem.getImageUrl();

        // Connectivity is checked on every bind, so a row rebound after the network drops switches
        // to the local image. That path needs allImglist from the three-argument constructor, at
        // least as long as ApiAppsList.
        if (AppConselt.isOnLine(mContext)) {
            Glide.with(mContext).load(imageUrl).into(holder.mimageView);
        }else{
            Glide.with(mContext).load(allImglist[position]).into(holder.mimageView);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertMessage(currentItem.getPkgName());
            }
        });
    }

    @Override
    public int getItemCount() {
        return ApiAppsList.size();
    }

    public class OnlineAppsViewHolder extends RecyclerView.ViewHolder {

        public ImageView mimageView;
        AVLoadingIndicatorView progressBar;

        public OnlineAppsViewHolder(View itemView) {
            super(itemView);
            mimageView = itemView.findViewById(R.id.img);
            progressBar = itemView.findViewById(R.id.progress);
        }



    }
    /**
     * One listener serves both buttons; only the positive one acts, and No just closes the dialog.
     */
    private void alertMessage(final String pkg) {
        DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case DialogInterface.BUTTON_POSITIVE:
                        openAppRating(mContext,pkg);
                        break;

                    case DialogInterface.BUTTON_NEGATIVE:
                        break;
                }
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Are you sure you want to Open Play Store?").setPositiveButton("Yes", dialogClickListener)
                .setNegativeButton("No", dialogClickListener).show();
    }
    // Opens the store app if one handles the market link, otherwise the store web page.
    public static void openAppRating(Context context, String packageName) {
        boolean marketFound = false;

        final Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id="+packageName));

        PackageManager pm = context.getPackageManager();
        // Every activity that can handle the market link is listed. An empty list skips the loop,
        // leaving marketFound false and falling through to the web link.
        List<ResolveInfo> otherApps = pm.queryIntentActivities(rateIntent, 0);
        for (ResolveInfo otherApp: otherApps) {

            // Only the first activity belonging to the package named "briteza.android.vending" is
            // used, and break ends the search once it is launched.
            if (otherApp.activityInfo.applicationInfo.packageName.equals("briteza.android.vending")) {

                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // NEW_TASK allows the launch from a context that is not an Activity.
                // RESET_TASK_IF_NEEDED and CLEAR_TOP drop any activities sitting above the target
                // if that app's task already exists.
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                rateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // Setting the component makes the intent explicit, so the chosen store activity
                // opens directly without a chooser.
                rateIntent.setComponent(componentName);
                context.startActivity(rateIntent);
                marketFound = true;
                break;

            }
        }

        // With no matching store activity, the same package id goes into an https store link and
        // the system picks its handler.
        if (!marketFound) {
            Intent webIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.briteza/store/apps/details?id="+packageName));

            context.startActivity(webIntent);
        }
    }

}
