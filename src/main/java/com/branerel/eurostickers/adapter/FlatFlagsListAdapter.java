/*
 * Lists flags as rows of name and image, narrows them by a search text, and reports the tapped
 * flag. The shown list, dataList, is rebuilt by filter from watchList, a copy of all flags taken
 * at construction. Every bind and tap reads dataList by position. Images load through
 * ImageLoaderUtils alongside each row's progress bar, and a tap on a row's parent layout hands the
 * flag at that position to the OnItemClickListener.
 */
package com.branerel.eurostickers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.branerel.eurostickers.R;
import com.branerel.eurostickers.model.Flag;
import com.branerel.eurostickers.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.Locale;

public class FlatFlagsListAdapter extends RecyclerView.Adapter<FlatFlagsListAdapter.ViewHolder> {

    ArrayList<Flag> dataList = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    ArrayList<Flag> watchList = new ArrayList<>();
    OnItemClickListener onItemClickListener;
    public FlatFlagsListAdapter(Context context, ArrayList<Flag> dataList) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // dataList is the caller's own list, not a copy, so filter clears and refills that list in
        // place, while watchList keeps a separate copy of its starting contents.
        this.dataList = dataList;
        watchList.addAll(dataList);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.adapter_item_flat_flags, parent, false);
        return new ViewHolder(view);
    }
    public void filter(String charText) {
        // Example: "Ger" becomes "ger" and keeps each flag whose lower-cased name contains "ger";
        // an empty text restores every flag from watchList. charText must not be null, since
        // toLowerCase is called on it.
        charText = charText.toLowerCase(Locale.getDefault());
        dataList.clear();
        if (charText.length() == 0) {
            dataList.addAll(watchList);
        } else {
            for (Flag flag : watchList) {
                if (flag.getName().toLowerCase().contains(charText)) {
                    dataList.add(flag);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Flag current = dataList.get(position);
        Log.v("onBindViewHolder", ""+position);
        holder.name.setText(current.getName());
        // Flags of type "icon_badge" load their URL as is; for any other type every "640" in the
        // URL is replaced with "256" first, so ".../640/a.png" loads as ".../256/a.png".
        if (current.getType().equals("icon_badge")){
            ImageLoaderUtils.loadImage(current.getUrl(), holder.icon, holder.progressBar);
        }
        else {
            ImageLoaderUtils.loadImage(current.getUrl().replace("640", "256"), holder.icon, holder.progressBar);
        }
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        ImageView icon;
        RelativeLayout itemParent;
        ProgressBar progressBar;

        public ViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.loading);
            name = itemView.findViewById(R.id.country_name);
            icon = itemView.findViewById(R.id.icon);
            itemParent = itemView.findViewById(R.id.parent);
            setClickListener();
        }

        private void setClickListener() {
            itemParent.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // getLayoutPosition indexes the filtered dataList, so the reported flag is the
                    // one shown in that row; the listener is called without a check and must be
                    // set before the first tap.
                    onItemClickListener.onItemClick(dataList.get(getLayoutPosition()));
                }
            });
        }
    }

    public interface OnItemClickListener{
        void onItemClick(Flag flag);
    }
    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }
}
