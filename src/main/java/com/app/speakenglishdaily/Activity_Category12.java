/*
 * Lists the second-level categories of one top-level group and opens the detail list for a tapped
 * row. The launching intent supplies the group name in its Category2 extra and the header text in
 * Title. onCreate wires the views and the click handler once. onResume reloads the rows from
 * appInfo.db and replaces the adapter. The click handler reads the data field set by the latest
 * onResume, so a tapped position always matches the row on screen.
 */
package com.app.speakenglishdaily;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.Data.category12;

import java.util.ArrayList;

public class Activity_Category12 extends Activity {

	private ArrayList<category12> data;
	private ListView lstList;

	/** On Create Event Handler */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_category12);
		// Sets appInfo.db, which onResume needs before its first query.
		appInfo.connectData(this);

		((TextView) findViewById(R.id.txtTitle)).setText(this.getIntent()
				.getExtras().getString("Title"));

		lstList = (ListView) findViewById(R.id.lstList);
		lstList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				category12 c = data.get(position);
				// Id 99 is the by-letter group of the category.
				Intent intent = new Intent(Activity_Category12.this,
						Activity_Detail_Filter.class);
				// For example, Category2 Phrases with id 2 gives PhrasesByCategory, and id 99
				// gives PhrasesByLetter.
				intent.putExtra("Type", c.Category2
						+ (c.Category2ID == 99 ? "ByLetter" : "ByCategory"));
				intent.putExtra("CatID", c.Category2ID);
				intent.putExtra("Category2ID", c.Category2ID);
				intent.putExtra("Category2", c.Category2);
				startActivity(intent);
			}
		});
	}

	/** Reloads on every return, so a favourite changed in the detail list shows its new icon. */
	@Override
	public void onResume() {
		super.onResume();
		data = appInfo.db.getCategories2(this.getIntent().getExtras()
				.getString("Category2"));
		lstList.setAdapter(new CategoryAdapter(this, data));
	}

	private class CategoryAdapter extends ArrayAdapter<category12> {

		public CategoryAdapter(Context context, ArrayList<category12> items) {
			super(context, R.layout.activity_category12_row, items);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			// A recycled row is reused as it is; only a fresh row is inflated.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) Activity_Category12.this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.activity_category12_row, null);
			}

			category12 o = getItem(position);
			((TextView) v.findViewById(R.id.txtCategory2Name))
					.setText(o.Category2Name);
			((ImageView) v.findViewById(R.id.imgFavorite))
					.setImageResource(o.getFavoriteImageID());
			return v;
		}
	}
}
