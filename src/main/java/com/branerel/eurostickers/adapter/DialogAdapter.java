/*
 * Shows a list of Options as rows, each with an icon and a title, and reports taps to one
 * registered listener. Rows are inflated from dialog_list_item and filled from the option at their
 * position. A tap on either the row or its icon passes that option and its position to the
 * OnDialogItemClickListener.
 */
package com.branerel.eurostickers.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.clans.fab.FloatingActionButton;
import com.branerel.eurostickers.R;
import com.branerel.eurostickers.model.Options;

import java.util.ArrayList;

public class DialogAdapter extends RecyclerView.Adapter<DialogAdapter.DialogViewHolder> {

    ArrayList<Options> dataList = new ArrayList<>();
    Context context;
    LayoutInflater layoutInflater;
    OnDialogItemClickListener onDialogItemClickListener;
    public DialogAdapter(Context context, ArrayList<Options> options) {
        this.context = context;
        // The caller's list is held as given, not copied, and its size sets getItemCount.
        this.dataList = options;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public DialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.dialog_list_item, parent, false);
        return new DialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DialogViewHolder holder, int position) {
        Options current = dataList.get(position);
        // getIcon supplies a drawable resource id, which setImageResource loads into the button.
        holder.icon.setImageResource(current.getIcon());
        holder.title.setText(current.getText());
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    class DialogViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView title;
        FloatingActionButton icon;
        RelativeLayout itemParent;

        public DialogViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            icon = itemView.findViewById(R.id.icon);
            itemParent = itemView.findViewById(R.id.item_parent);
            // The row and the icon share one onClick, so a tap on either reports the same item.
            itemParent.setOnClickListener(this);
            icon.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getLayoutPosition gives the row's current index, used both to fetch the option and
            // as the reported position; the listener is called without a check, so it must be set
            // before the first tap.
            onDialogItemClickListener.onItemClick(dataList.get(getLayoutPosition()), getLayoutPosition());
        }
    }

    public interface OnDialogItemClickListener{
        void onItemClick(Options option, int position);
    }

    public void setOnDialogItemClickListener(OnDialogItemClickListener onDialogItemClickListener){
        this.onDialogItemClickListener = onDialogItemClickListener;
    }
}
