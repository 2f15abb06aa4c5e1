/*
 * Shows the top-level category names and opens the second-level list of the tapped one. The names
 * list is built in the same order as data, so a tapped position indexes both lists.
 */
package com.app.speakenglishdaily;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.app.Data.category1;

import java.util.ArrayList;

public class Activity_Main extends Activity {

	private ArrayList<category1> data;

	/** On Create Event Handler */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		appInfo.connectData(this);

		// Loaded once in onCreate; the list is not refreshed when the user returns to this screen.
		data = appInfo.db.getCategories1();
		ArrayList<String> names = new ArrayList<String>();
		for (category1 c : data) {
			names.add(c.CatName);
		}

		ListView lstList = (ListView) findViewById(R.id.lstList);
		lstList.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_1, names));
		lstList.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(Activity_Main.this,
						Activity_Category12.class);
				// The name is sent twice because Activity_Category12 queries by Category2 and
				// shows Title as its header; tapping Words sends Words in both.
				intent.putExtra("Category2", data.get(position).CatName);
				intent.putExtra("Title", data.get(position).CatName);
				startActivity(intent);
			}
		});
	}
}
