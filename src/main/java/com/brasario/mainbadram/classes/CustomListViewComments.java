/*
 * Adapts parallel string arrays into list rows: each row shows the name and the comment at the
 * same position, inflated from the row_list_comments layout. The base adapter counts its items
 * from the name array.
 */
package com.brasario.mainbadram.classes;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.brasario.mainbadram.R;

public class CustomListViewComments extends ArrayAdapter<String> {

    private final Activity context;
    private final String[] name;
    private final String[] Comment;
    private final Integer[] imageId;

    public CustomListViewComments(Activity context,
                          String[] name, String[] Comment, Integer[] imageId) {
        // The item count comes from name, so Comment needs at least as many entries or getView
        // fails at the first position past its end.
        super(context, R.layout.row_list_comments, name);

        this.context = context;
        this.name = name;
        this.Comment = Comment;
        this.imageId = imageId;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        LayoutInflater inflater = context.getLayoutInflater();
        @SuppressLint({"InflateParams", "ViewHolder"}) View rowView = inflater.inflate(R.layout.row_list_comments, null, true);
        TextView name = rowView.findViewById(R.id.Comments_title);
        TextView Comment = rowView.findViewById(R.id.Comments_title2);

        name.setText(this.name[position]);
        Comment.setText(this.Comment[position]);


        return rowView;
    }
}
