/*
 * Base activity for list screens. It sets the standard list layout and the no-scroll flag before
 * the parent onCreate runs. It then attaches the empty-text view and routes item clicks to
 * onListItemClick, which subclasses override. Subclasses must set _empty_text_message before
 * calling super.onCreate and supply rows through setListAdapter.
 */
package com.fenlanex.coldcall;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenlanex.coldcall.UiObjects.ColdCallActivityObject;

public class ColdCallListActivityObject extends ColdCallActivityObject{

	protected String _empty_text_message;
	protected ListView _my_list_view;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// These fields are assigned before super.onCreate so they are in place when the parent
		// runs.
		this.page_layout = R.layout.standard_list_view;
		this.no_scroll = true;
		super.onCreate(savedInstanceState);
		
		ListView lv = getListView();
		TextView emptyText = (TextView)findViewById(android.R.id.empty);
		// This is shown while the adapter has no rows, and it reads _empty_text_message at this
		// moment.
		emptyText.setText(_empty_text_message);
		lv.setEmptyView(emptyText);
		
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> av, View v, int position, long id) {
				onListItemClick((ListView)av, v, position, id);
			}
	    });
	}
	
	protected ListView getListView(){
		// The view is looked up once and cached in _my_list_view for later calls.
		if(_my_list_view == null)
			_my_list_view = (ListView)findViewById(android.R.id.list);
		
		return _my_list_view;
	}
	
	/**
	 * Provide the adapter for the list view.
	 */
	protected void setListAdapter(ListAdapter adapter) {
		getListView().setAdapter(adapter);
		getListView().refreshDrawableState();
	}
	
	/**
	 * Get the ListAdapter associated with this activity's ListView.
	 */
	protected ListAdapter getListAdapter() {
		ListAdapter adapter = getListView().getAdapter();
		// When header or footer views are added, the list wraps the adapter. Unwrapping returns
		// the adapter that was passed to setListAdapter.
		if (adapter instanceof HeaderViewListAdapter) {
			return ((HeaderViewListAdapter)adapter).getWrappedAdapter();
		} else {
			return adapter;
		}
	}
	
	/**
	 * Does nothing by default; subclasses override it to react to taps.
	 */
	protected void onListItemClick(ListView l, View v, int position, long id) {
		
	}
}
