package com.yy.only.view;

import android.app.Dialog;
import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.yy.only.beauty2.R;

import java.util.ArrayList;

/**
 * A dialog listing text items; a tap goes to the item click listener, which dismisses it.
 */
public class MenuDialog extends Dialog {

	private ListView listView;

	public MenuDialog(Context context) {
		super(context, R.style.ViewDialog);
		setContentView(R.layout.menu_dialog);
		listView = (ListView) findViewById(R.id.menu_list);
	}

	public final void setItems(ArrayList<String> items) {
		listView.setAdapter(new ArrayAdapter<String>(getContext(), R.layout.menu_dialog_item, items));
	}

	public final void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		listView.setOnItemClickListener(listener);
	}
}
