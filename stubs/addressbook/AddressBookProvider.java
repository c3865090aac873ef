/*
 * Stand-in for the device's address book: the contacts provider (authority com.android.contacts),
 * which Robolectric does not have. It keeps the rows put into it with insert() in an in-memory
 * SQLite database whose columns are named as ContactsContract names them, and answers the queries
 * the app makes on Contacts, Data, Phone, Email, Organization, GroupMembership and Groups. The
 * start and the tests register it; the app's manifest never does.
 */
package addressbook;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

public class AddressBookProvider extends ContentProvider {
	private static final int CONTACTS = 1;
	private static final int DATA = 2;
	private static final int PHONES = 3;
	private static final int EMAILS = 4;
	private static final int GROUPS = 5;

	private static final UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		matcher.addURI(ContactsContract.AUTHORITY, "contacts", CONTACTS);
		matcher.addURI(ContactsContract.AUTHORITY, "data", DATA);
		matcher.addURI(ContactsContract.AUTHORITY, "data/phones", PHONES);
		matcher.addURI(ContactsContract.AUTHORITY, "data/emails", EMAILS);
		matcher.addURI(ContactsContract.AUTHORITY, "groups", GROUPS);
	}

	/**
	 * Contacts as the provider shows them: has_phone_number is worked out from the phone rows.
	 */
	private static final String CONTACTS_VIEW = "(SELECT _id, display_name, "
			+ "EXISTS (SELECT 1 FROM data WHERE data.contact_id = contacts._id AND mimetype = '"
			+ Phone.CONTENT_ITEM_TYPE + "') AS has_phone_number FROM contacts)";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE contacts (_id INTEGER PRIMARY KEY, display_name TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER NOT NULL, "
				+ "mimetype TEXT NOT NULL, data1 TEXT, data2 TEXT)");
		db.execSQL("CREATE TABLE groups (_id INTEGER PRIMARY KEY, title TEXT)");
		return true;
	}

	@Override
	public void shutdown() {
		db.close();
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		switch (matcher.match(uri)) {
			case CONTACTS:
				qb.setTables(CONTACTS_VIEW);
				break;
			case PHONES:
				qb.setTables("data");
				qb.appendWhere("mimetype = ");
				qb.appendWhereEscapeString(Phone.CONTENT_ITEM_TYPE);
				break;
			case EMAILS:
				qb.setTables("data");
				qb.appendWhere("mimetype = ");
				qb.appendWhereEscapeString(Email.CONTENT_ITEM_TYPE);
				break;
			default:
				qb.setTables(table_for(uri));
		}
		return qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
	}

	/**
	 * Rows go into contacts, data (with their mimetype) or groups; the new row's uri comes back.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(table_for(uri), null, values));
	}

	private String table_for(Uri uri) {
		switch (matcher.match(uri)) {
			case CONTACTS:
				return "contacts";
			case DATA:
				return "data";
			case GROUPS:
				return "groups";
			default:
				throw new IllegalArgumentException("Unknown address book uri: " + uri);
		}
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The app never deletes from the address book");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("The app never updates the address book");
	}
}
