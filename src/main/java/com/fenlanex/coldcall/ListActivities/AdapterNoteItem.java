/*
 * Binds Note items to list rows showing a preview of the note body and its formatted date. Bodies
 * longer than 150 characters are cut to their first 150 characters and end with "...". Row views
 * are recycled through a holder stored in each view's tag.
 */
package com.fenlanex.coldcall.ListActivities;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.fenlanex.coldcall.R;
import com.fenlanex.coldcall.ThisIsABadPractice;
import com.fenlanex.coldcall.UiObjects.RobotoTextView;
import com.fenlanex.coldcall.objects.Note;

import java.util.List;

public class AdapterNoteItem extends ArrayAdapter<Note> {

	private LayoutInflater inflater = null;
	public Bitmap default_image;

	Context context;
	int resource;
	String response;

	public AdapterNoteItem(Context context, int resource, List<Note> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;

		Note note = getItem(position);
		NoteViewHolder holder;
		if (convertView == null) {
			inflater = (LayoutInflater) getContext().getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			vi = inflater.inflate(R.layout.note_list_item, null);

			holder = new NoteViewHolder();
			holder.note_intro = (RobotoTextView) vi
					.findViewById(R.id.note_intro);
			holder.note_created_on = (RobotoTextView) vi
					.findViewById(R.id.note_created_on);

			vi.setTag(holder);
		} else
			holder = (NoteViewHolder) vi.getTag();

		String s;

		// note.body must be non-null here, since length is called on it. A 200-character body
		// becomes 150 characters plus "...", 153 in all. A body of exactly 150 characters is shown
		// whole.
		if (note.body.length() > 150) {
			s = note.body.subSequence(0, 150).toString() + "...";
		} else {
			s = note.body;
		}

		holder.note_intro.setText(s);
		// The date is shown without a label, unlike the other list adapters.
		holder.note_created_on.setText(ThisIsABadPractice.formatify_date(note.note_date, false, false));

		return vi;
	}

	public static class NoteViewHolder {
		public RobotoTextView note_intro;
		public RobotoTextView note_created_on;
	}
}
