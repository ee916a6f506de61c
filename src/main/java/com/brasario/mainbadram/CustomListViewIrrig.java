/*
 * Shows rows built from three parallel arrays. The name array is passed to the superclass and sets
 * the row count. getView reads the same position from name, Comment and imageId and fills the two
 * text views and the image of a row_list_comments_2 layout. Comment and imageId need at least as
 * many entries as name.
 */
package com.brasario.mainbadram;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomListViewIrrig extends ArrayAdapter<String>{

	private final Activity context;
	private final String[] name;
	private final String[] Comment;
	private final Integer[] imageId;
	public CustomListViewIrrig(Activity context,
			String[] name, String[] Comment, Integer[] imageId) {
		super(context, R.layout.row_list_comments_2, name);
		this.context = context;
		this.name = name;this.Comment=Comment;
		this.imageId = imageId;
	}
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		LayoutInflater inflater = context.getLayoutInflater();
		// A new row is inflated on every call, and the recycled view argument is never reused.
		View rowView = inflater.inflate(R.layout.row_list_comments_2, null, true);
		TextView name = rowView.findViewById(R.id.Comments_title);
		TextView name2 = rowView.findViewById(R.id.Comments_title2);
		name.setText(this.name[position]);
		name2.setText(this.Comment[position]);
		ImageView imageView = rowView.findViewById(R.id.list_image);
		imageView.setImageResource(imageId[position]);
		return rowView;	
	};
}
