/*
 * Shows a picker dialog that lists items by title, with a search box that filters them
 * case-insensitively as the user types, and passes the tapped item to a registered callback. The
 * constructor keeps the full item list. Each show() builds a new view and an adapter over a copy
 * of that list, so filtering empties and refills only the copy. With no callback set, a tap just
 * dismisses the dialog.
 */
package com.brasario.mainbadram.searchdialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.brasario.mainbadram.R;

import java.util.ArrayList;

/** A dialog with a search box over the items' titles; a pick hands the item and its id on. */
public class SearchableDialog {
    private final Activity activity;
    private final ArrayList<SearchListItem> items;
    private final String title;
    private OnSearchItemSelected onSearchItemSelected;

    public SearchableDialog(Activity activity, ArrayList<SearchListItem> items, String title) {
        this.activity = activity;
        this.items = items;
        this.title = title;
    }

    public void setOnItemSelected(OnSearchItemSelected onSearchItemSelected) {
        this.onSearchItemSelected = onSearchItemSelected;
    }

    public void show() {
        View view = activity.getLayoutInflater().inflate(R.layout.search_dialog_layout, null);
        // A copy is needed because ArrayAdapter.clear() empties its backing list, which would
        // otherwise be the caller's items.
        final ArrayAdapter<SearchListItem> adapter =
                new ArrayAdapter<>(activity, R.layout.items_view_layout, R.id.text1, new ArrayList<>(items));
        ListView list = view.findViewById(R.id.list);
        list.setAdapter(adapter);
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setView(view)
                .setNegativeButton(R.string.dialog_cancel, null)
                .show();

        EditText searchBox = view.findViewById(R.id.searchBox);
        searchBox.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty or blank query matches every title, so clearing the box brings back the
                // whole list; for example "ir" keeps "Irrigation".
                String query = s.toString().trim().toLowerCase();
                adapter.clear();
                // Filtering goes over the full items, not the adapter, so narrowing and then
                // widening the query restores entries.
                for (SearchListItem item : items) {
                    if (item.title.toLowerCase().contains(query)) {
                        adapter.add(item);
                    }
                }
            }
        });

        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The position is read from the filtered adapter, not from items, so it names the
                // entry shown in that row.
                SearchListItem item = adapter.getItem(position);
                dialog.dismiss();
                if (onSearchItemSelected != null) {
                    onSearchItemSelected.onClick(item.id, item);
                }
            }
        });
    }
}
