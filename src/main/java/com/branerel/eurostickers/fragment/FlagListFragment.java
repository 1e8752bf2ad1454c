/*
 * Builds each flag page's view. The subclass's getFlags supplies the list, a FlatFlagsListAdapter
 * shows it in a vertical RecyclerView, and every edit of the search field is passed to the
 * adapter's filter.
 */
package com.branerel.eurostickers.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.branerel.eurostickers.R;
import com.branerel.eurostickers.activity.SelectFlagsActivity;
import com.branerel.eurostickers.adapter.FlatFlagsListAdapter;
import com.branerel.eurostickers.model.Flag;

import java.util.ArrayList;

/**
 * One page of SelectFlagsActivity: a searchable list of the flags that the page names. A tapped
 * flag goes to SelectFlagsActivity, which returns it.
 */
public abstract class FlagListFragment extends Fragment {

    /**
     * Called once for each onCreateView, so a page whose view is rebuilt asks for its list again.
     */
    protected abstract ArrayList<Flag> getFlags();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_flags, container, false);
        final FlatFlagsListAdapter adapter = new FlatFlagsListAdapter(getActivity(), getFlags());
        // Taps go to whatever SelectFlagsActivity.getInstance() returns when the view is built,
        // not to the reference from getActivity().
        adapter.setOnItemClickListener(SelectFlagsActivity.getInstance());
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        ((EditText) view.findViewById(R.id.search_field)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // This runs on every change, deletions included, so clearing the field passes an
                // empty string to the filter.
                adapter.filter(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The view was inflated without attaching it to the container, because the fragment
        // manager attaches the returned view itself.
        return view;
    }
}
