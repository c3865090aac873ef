package com.fenlanex.coldcall;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.telephony.PhoneNumberUtils;
import android.util.Log;

import com.fenlanex.coldcall.objects.Call;
import com.fenlanex.coldcall.objects.CallResultType;
import com.fenlanex.coldcall.objects.Contact;
import com.fenlanex.coldcall.objects.Note;
import com.fenlanex.coldcall.objects.Phone;
import com.fenlanex.coldcall.objects.QueueFilter;
import com.fenlanex.coldcall.objects.RecipientType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Database adapter
 *
 */
public class DBAdapter {
	public static final String KEY_ROWID = "_id";
    public static final String KEY_ISBN = "isbn";
    public static final String KEY_TITLE = "title";
    public static final String KEY_PUBLISHER = "publisher";
    private static final String TAG = "DBAdapter";

    public static final String DATABASE_NAME = "FenlanexColdCallDb";
    /**
     * Raising this number makes the open helper run onUpgrade on the next open.
     */
    private static final int DATABASE_VERSION = 5;

    
    private static final String all_call_fields = 
			"call.call_id, " +
			"call.contact_id, " +
			"call.recipient_type_id, " +
			"call.result_type_id, " +
			"call.call_date, " +
			"call.call_length ";
    
    private static String all_note_fields =
    		"note_id, " +
			"contact_id, " +
			"body, " +
			"note_date ";
    
    private static String all_phone_fields =
			"phone_id, " +
			"contact_id, " +
			"phone_name, " +
			"phone_number, " +
			"extension, " +
			"saved_date, " +
			"address_phone_id, " +
			"address_contact_id ";

    
    /**
     * Callers read this cursor by position, so new columns must be appended, not inserted. Column
     * 9 is the most recent call date, which is NULL for a contact with no calls because the join
     * is a LEFT JOIN.
     */
    private static final String all_contact_fields = 
			"c.contact_id, " +
			"c.company_name, " +
			"c.contact_name, " +
			"c.phone_number, " +
			"c.extension, " +
			"c.email_address, " +
			"c.autodial_extension, " +
			"c.is_active, " +
			"c.saved_date, " +
			"max(ca.call_date), " + 
			"c.callback_date, " +
			"c.address_contact_id, " +
			"c.address_phone_id ";
    
    /**
     * A LEFT JOIN keeps contacts that have never been called. Every query using it must GROUP BY
     * the contact columns so that max(ca.call_date) is taken per contact.
     */
    private static final String contact_table_joins =
			"FROM	" +
			"contact c LEFT JOIN call ca ON c.contact_id = ca.contact_id ";
    
    
    // Create the table SQL statements
    private static final String TABLE_CREATE_CONTACT =
                "create table contact (" +
                    "contact_id integer primary key," + 
                    "company_name text," +
                    "contact_name text not null," + 
                    "phone_number text not null," +
                    "extension text," +
                    "email_address text," +
                    "autodial_extension integer not null default 1," +
                    "is_active integer not null default 1," +
                    "saved_date integer not null," +
                    "callback_date integer default 0," +
                    "address_contact_id float," +
                    "address_phone_id float" +
                ");";
    private static final String TABLE_CREATE_CALL = 
                "create table call (" +
                    "call_id integer primary key," + 
                    "contact_id integer," +
                    "recipient_type_id integer," + 
                    "result_type_id integer," +
                    "call_date integer not null," + 
                    "call_length integer not null default 0" +
                ");";
    private static final String TABLE_CREATE_NOTE = 
                "create table note (" +
                    "note_id integer primary key," + 
                    "contact_id integer," +
                    "body text not null," + 
                    "note_date integer not null" +
                ");";
    private static final String TABLE_CREATE_CALL_LOG = 
                "create table call_log (" +
                    "call_id integer not null," + 
                    "call_start_date integer not null" +
                ");";
    private static final String TABLE_CREATE_CONTACT_PHONE = 
            	
                "create table contact_phone (" +
            		"phone_id integer primary key," +
                    "contact_id integer," +
                    "phone_name text not null," + 
                    "phone_number text not null," +
                    "extension text," +
                    "saved_date integer not null," +
                    "address_phone_id float," +
                    "address_contact_id float" +
				");";
     
    private static final String TABLE_CREATE_RESULT_TYPE =
            "create table result_type (" +
                    "result_type_id integer primary key," +
                    "result_type_value text not null" +
            ");";

    private static final String TABLE_CREATE_RECIPIENT_TYPE =
            "create table recipient_type (" +
                    "recipient_type_id integer primary key," +
                    "recipient_type_value text not null" +
            ");";
    // Table creates end

    
    
    private final Context context; 
    
    private DatabaseHelper DBHelper;
    private SQLiteDatabase db;

    /**
     * Database adapter
     * @param ctx
     */
    public DBAdapter(Context ctx) 
    {
        this.context = ctx;
        DBHelper = new DatabaseHelper(context);
    }
    
    /**
     * Database helper
     *
     */
    private static class DatabaseHelper extends SQLiteOpenHelper 
    {
        /**
         * Constructor
         * @param context
         */
        DatabaseHelper(Context context) 
        {
            // A null cursor factory means the default cursors are used.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) 
        {
        	db.execSQL(TABLE_CREATE_CONTACT);   
        	db.execSQL(TABLE_CREATE_CALL); 
        	db.execSQL(TABLE_CREATE_NOTE);
        	db.execSQL(TABLE_CREATE_CALL_LOG);
        	db.execSQL(TABLE_CREATE_CONTACT_PHONE);
        	db.execSQL(TABLE_CREATE_RESULT_TYPE);
        	db.execSQL(TABLE_CREATE_RECIPIENT_TYPE);
        	// The fixed ids 1 to 3 seeded here are the ids the report queries count by.
        	db.execSQL("insert into recipient_type (recipient_type_id, recipient_type_value) values (1, 'No Answer');");
        	db.execSQL("insert into recipient_type (recipient_type_id, recipient_type_value) values (2, 'Message Left');");
        	db.execSQL("insert into recipient_type (recipient_type_id, recipient_type_value) values (3, 'Person Contacted');");
        	db.execSQL("insert into result_type (result_type_id, result_type_value) values (1, 'Rejected');");
        	db.execSQL("insert into result_type (result_type_id, result_type_value) values (2, 'Appointment Set');");
        	db.execSQL("insert into result_type (result_type_id, result_type_value) values (3, 'Sale Made');");

        } 
        
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) 
        {
        	// Add the new table
        	if (!does_table_exist(db, "contact_phone"))
        	{
        		db.execSQL(TABLE_CREATE_CONTACT_PHONE);
        	}
        	
        	if (!does_table_column_exist(db, "contact", "email_address"))
        	{
        		db.execSQL("ALTER TABLE contact ADD COLUMN email_address text");
        	}
        	
        	update_old_type_names(db);
        }
        
        /**
         * Only rows that still hold the old snake_case value are rewritten, so a name the user has
         * already changed is left alone.
         */
        private void update_old_type_names(SQLiteDatabase db)
        {
        	// Recipients
        	db.execSQL("UPDATE recipient_type SET recipient_type_value='No Answer' WHERE recipient_type_id = 1 AND recipient_type_value = 'no_answer'");
        	db.execSQL("UPDATE recipient_type SET recipient_type_value='Message Left' WHERE recipient_type_id = 2 AND recipient_type_value = 'message_left'");
        	db.execSQL("UPDATE recipient_type SET recipient_type_value='Person Contacted' WHERE recipient_type_id = 3 AND recipient_type_value = 'person_contacted'");
            
        	// Results
        	db.execSQL("UPDATE result_type SET result_type_value='Rejected' WHERE result_type_id = 1 AND result_type_value = 'rejected'");
        	db.execSQL("UPDATE result_type SET result_type_value='Appointment Set' WHERE result_type_id = 2 AND result_type_value = 'appointment_set'");
        	db.execSQL("UPDATE result_type SET result_type_value='Sale Made' WHERE result_type_id = 3 AND result_type_value = 'sale_made'");
        
        }
        
        
        // Check if a table exists - used for DB upgrades
        public static boolean does_table_exist(SQLiteDatabase db, String table_name)
    	{
    		Cursor status = null;
    		
    		try 
    		{
    			// DB Lookup by name. 
    			String sql = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + table_name + "'" ;
    			
    			status = db.rawQuery(sql, null);
    		}
    		catch (SQLiteException e) {
    			AnalyticsHelper.handle_exception(null, e);
    			
    			Log.v("Error opening database in get_saved_numbers", e.getMessage(), e);
    		}
    		
    		boolean does_table_exist = status.getCount() > 0;
    		
    		status.close();
    			
    		return does_table_exist;
    	}
        
        public static boolean does_table_column_exist(SQLiteDatabase db, String tableName, String columnName) 
		{
		    boolean columnExists = false;
		    Cursor status = null;
		    
		    try 
    		{
    			// Read one row to get the table's columns
    			String sql = "SELECT * FROM " + tableName + " LIMIT 1";
    			
    			status = db.rawQuery(sql, null);
	    		int index = status.getColumnIndex(columnName);
	    		if (index >= 0)
	    		{
	    			columnExists = true;
	    		}
	    		else
	    		{
	    			columnExists = false;
	    		}
    		}
    		catch (SQLiteException e) {
    			AnalyticsHelper.handle_exception(null, e);
    			
    			Log.v("Error opening database in get_saved_numbers", e.getMessage(), e);
    		}
		    
		    status.close();
		    return columnExists;
		}
    }  
    
    //---opens the database---
    public DBAdapter open() throws SQLException 
    {
        // The first call creates or upgrades the database through onCreate and onUpgrade. Every
        // other method uses db, so open must be called before them.
        db = DBHelper.getWritableDatabase();
        
        return this;
    }

    //---closes the database---    
    public void close() 
    {
        DBHelper.close();
    }
    
    /**
     * Manually updates the database to add the contact_phone table if it is missing.
     */
    public void manually_upgrade_database()
    {
    	// Add the new table
    	if (!DatabaseHelper.does_table_exist(db, "contact_phone"))
    	{
    		db.execSQL(TABLE_CREATE_CONTACT_PHONE);
    	}
    	
    }
    
    /** Finds all contacts and their most recent contact dates 
     * 
     */
    public Cursor get_contacts(QueueFilter filter)
    {
    	String having_filter = "";
		// "1=1" lets each optional condition below be appended with a leading AND, whether or not
		// any earlier condition was added.
		String where_filter = " WHERE 1=1 ";
		// Arguments are bound to the ? placeholders in order, so the company filter must stay
		// before the contact filter, matching the order they are appended to where_filter.
		List<String> where_args = new ArrayList<String>();
		
		if (filter.showNew && filter.showExisting)
		{
			// Don't filter anything.
		}
		else if (filter.showNew)
		{
			// With no calls, the LEFT JOIN leaves max(call_date) NULL. NULL therefore means a new
			// contact, and a non-NULL value means an existing one. If both flags are false, no
			// HAVING is added and every contact is shown.
			having_filter = " HAVING max(ca.call_date) IS NULL ";
		}
		else if (filter.showExisting)
		{
			having_filter = " HAVING max(ca.call_date) IS NOT NULL ";
		}
		
		if (filter.queueView)
		{
			where_filter += " AND is_active = 1 ";
		}
		
		if (filter.companyName != null && filter.companyName.length() > 0)
		{
			// Both sides are lowercased and the term is wrapped in %, so matching is a
			// case-insensitive substring match.
			where_filter += " AND lower(c.company_name) LIKE ? ";
			where_args.add("%" + filter.companyName.toLowerCase() + "%");
		}
		
		if (filter.contactName != null && filter.contactName.length() > 0)
		{
			where_filter += " AND lower(c.contact_name) LIKE ? ";
			where_args.add("%" + filter.contactName.toLowerCase() + "%");
		}
		
		Cursor contacts = null;
    	try 
    	{
    		// Work out the maximum start date for today.
    		Date today = new Date();
    		
    		Calendar c = Calendar.getInstance(); 
    		c.setTime(today);
    		// The cutoff is the current time plus one calendar day, not midnight. A callback set
    		// for tomorrow afternoon already counts as due this afternoon. Calendar.add keeps the
    		// local time of day, so across a daylight-saving change the gap is 23 or 25 hours.
    		c.add(Calendar.DATE, 1);
    		long timestamp_today = c.getTime().getTime();
    		
	    	
	    	String sql = "SELECT" +
	    			"		" +  all_contact_fields + 
	    			contact_table_joins + 
	    			where_filter +
	    			"GROUP BY " +
	    			" c.contact_id, " +
	    			" c.company_name, " +
	    			" c.contact_name, " +
	    			" c.phone_number, " +
	    			" c.extension, " +
	    			" c.email_address, " +
	    			" c.autodial_extension, " +
	    			" c.is_active, " +
	    			" c.callback_date, " +
	    			" c.address_contact_id, " +
	    			" c.address_phone_id " +
	    			having_filter +
	    			"ORDER BY " +
	    			"CASE WHEN c.callback_date is null OR c.callback_date = 0 then 1 " +
	    			"WHEN c.callback_date > " + timestamp_today + " THEN 1 " +
	    			"ELSE 0 " +
	    			"END, " + 
	    			"c.callback_date, " +
	    			"CASE WHEN max(ca.call_date) is null THEN 0 " +
	    			"ELSE max(ca.call_date) " +
	    			"END, " +
	    			"c.saved_date";
	    	
	    	contacts = db.rawQuery(sql, where_args.toArray(new String[0]));
    	}
    	catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
    		Log.v("Error opening database in get_contacts", e.getMessage(), e);
		}
    	
    	return contacts;
    }
    
    /** Searches for a string in all contacts name and company name fields
     * 
     * @param p_search_term The term to find
     * @return Cursor representing the matching contacts
     */
    public Cursor search_contacts(String p_search_term)
    {
    	// The search term must not be null. It is lowercased here and compared against lowercased
    	// columns.
    	String s = p_search_term.toLowerCase(); 
    	
    	Cursor contacts = null;
    	try 
    	{
	    	String sql = "SELECT" +
	    			"		" +  all_contact_fields + 
	    			contact_table_joins + 
	    			"where lower(c.contact_name) LIKE ? OR lower(c.company_name) LIKE ?" +
	    			" group by " +
	    			" c.contact_id, " +
	    			" c.company_name, " +
	    			" c.contact_name, " +
	    			" c.phone_number, " +
	    			" c.extension, " +
	    			" c.email_address, " +
	    			" c.autodial_extension, " +
	    			" c.is_active, " +
	    			" c.callback_date, " +
	    			" c.address_contact_id, " +
	    			" c.address_phone_id " +
	    			" order by c.contact_name";
	    	
	    	// The same term is bound twice, once for the name and once for the company, so a match
	    	// on either column returns the contact.
	    	String like_term = "%" + s + "%";
	    	contacts = db.rawQuery(sql, new String[] { like_term, like_term });
    	}
    	catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
    		Log.v("Error opening database in get_all_contacts", e.getMessage(), e);
		}
    	
    	return contacts;
    }
    
    /**
     * Fetches the address book linked contacts with no email address
     * @return A Cursor to loop through
     */
    public Cursor getContactsForEmailUpdate() 
    {
    	Cursor contacts = null;
    	try 
    	{
	    	String sql = "SELECT" +
	    			"		" +  all_contact_fields + 
	    			contact_table_joins + 
	    			"WHERE address_contact_id IS NOT NULL AND (email_address IS NULL OR email_address = '') " +
	    			" group by " +
	    			" c.contact_id, " +
	    			" c.company_name, " +
	    			" c.contact_name, " +
	    			" c.phone_number, " +
	    			" c.extension, " +
	    			" c.email_address, " +
	    			" c.autodial_extension, " +
	    			" c.is_active, " +
	    			" c.callback_date, " +
	    			" c.address_contact_id, " +
	    			" c.address_phone_id " +
	    			" order by c.contact_name";
	    	
	    	contacts = db.rawQuery(sql, null);
    	}
    	catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
    		Log.v("Error opening database in getContactsForEmailUpdate", e.getMessage(), e);
		}
    	
    	return contacts;
    }
    
    /**
     * Fetches the address book linked contacts with no company name
     * @return A Cursor to a contacts list
     */
    public Cursor getContactsForCompanyUpdate() 
    {
    	Cursor contacts = null;
    	try 
    	{
	    	String sql = "SELECT" +
	    			"		" +  all_contact_fields + 
	    			contact_table_joins + 
	    			"WHERE address_contact_id IS NOT NULL AND (company_name IS NULL OR company_name = '') " +
	    			" group by " +
	    			" c.contact_id, " +
	    			" c.company_name, " +
	    			" c.contact_name, " +
	    			" c.phone_number, " +
	    			" c.extension, " +
	    			" c.email_address, " +
	    			" c.autodial_extension, " +
	    			" c.is_active, " +
	    			" c.callback_date, " +
	    			" c.address_contact_id, " +
	    			" c.address_phone_id " +
	    			" order by c.contact_name";
	    	
	    	contacts = db.rawQuery(sql, null);
    	}
    	catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
    		Log.v("Error opening database in getContactsForEmailUpdate", e.getMessage(), e);
		}
    	
    	return contacts;
    }
    
    /** Find a single contact by it's id, and it's last contact date 
     * 
     * @param p_contact_id
     * @return Cursor representing the contact's database info
     */
    public Cursor get_contact(int p_contact_id)
    {
    	Cursor contact = null;
    	try 
    	{
	    	String sql = "SELECT " +
	    			"		" +  all_contact_fields  +
	    			contact_table_joins +  
	    			"WHERE		c.contact_id = " + p_contact_id + " LIMIT 1";
	    	
	    	contact = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_contact", e.getMessage(), e);
	    }		
    			
    	return contact;	
    }
    
    /** Adds the contact to the database
     * 
     * @param p_contact The contact to add
     * 
     * @return The ID of the inserted contact
     */
    public Integer save_contact(Contact p_contact, Context p_context) throws IllegalStateException
	{
		// Check to see if the user has unlocked the app or not.
    	boolean unlocked = ThisIsABadPractice.is_app_unlocked(p_context);
		
		// Unless the app is unlocked, this rejects any insert that would make more than 10
		// contacts. With 9 stored contacts the tenth is saved; with 10 stored, 10 + 1 > 10 throws
		// before anything is written.
		if (!unlocked && get_contact_count()+1 > 10)
		{
			throw new IllegalStateException("Object not initialised");
		}
		
		if (p_contact.contact_id == null)
    	{
    		// The id is taken before the insert. It is max(contact_id) + 1 and is not reserved
    		// until the row is written, so each save must insert before the next id is requested.
    		p_contact.contact_id = get_next_table_id("contact", "contact_id");
    	}
    	
		ContentValues content = new ContentValues();
		content.put("contact_id", p_contact.contact_id);
		content.put("company_name", p_contact.company_name);
		content.put("contact_name", p_contact.contact_name);
		// Separators are stripped before storing, so numbers saved here and in update_contact
		// compare as bare dialable strings.
		content.put("phone_number", PhoneNumberUtils.stripSeparators(p_contact.phone_number));
		content.put("extension", p_contact.extension);
		content.put("email_address", p_contact.email_address);
		content.put("autodial_extension", p_contact.get_autodial_extension_numeric());
		content.put("is_active", p_contact.get_active_numeric());
		content.put("saved_date", System.currentTimeMillis());
		content.put("address_contact_id", p_contact._address_contact_id);
		content.put("address_phone_id", p_contact._address_phone_id);
		
		// 0 is the stored "no callback" value. get_contacts treats both 0 and NULL as no callback.
		long callback_date = 0;
		if (p_contact.callback_date != null)
		{
			callback_date = p_contact.callback_date.getTime();
		}
		
		content.put("callback_date", callback_date);
		db.insert("contact", null, content);
    	
    	return p_contact.contact_id;
	}
    
    /** Returns the number of contacts in the contacts table
     * 
     * @return Int count
     */
    public int get_contact_count()
    {
    	int count = 0;
    	try 
    	{
	    	String sql = "SELECT" +
	    			"		count(*) FROM contact";
	    	
	    	Cursor contact_count = db.rawQuery(sql, null);
	    	
	    	contact_count.moveToFirst();
	    	
	    	count = contact_count.getInt(0);
	    	
	    	contact_count.close();
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_contact_count", e.getMessage(), e);
	    }		
    			
    	return count;	
    }
    
  	/** Updates a contact
  	 * 
  	 * @param p_contact
  	 */
  	public void update_contact(Contact p_contact)
	{
		ContentValues content = new ContentValues();
		
		content.put("company_name", p_contact.company_name);
		content.put("contact_name", p_contact.contact_name);
		content.put("phone_number", PhoneNumberUtils.stripSeparators(p_contact.phone_number));
		content.put("extension", p_contact.extension);
		content.put("autodial_extension", p_contact.get_autodial_extension_numeric());
		content.put("email_address", p_contact.email_address);
		content.put("is_active", p_contact.get_active_numeric());
		// Editing a contact refreshes saved_date. saved_date is the last tie-breaker in
		// get_contacts, so an edit can move the contact within the queue.
		content.put("saved_date", System.currentTimeMillis());
		long callback_date = 0;
		if (p_contact.callback_date != null)
		{
			callback_date = p_contact.callback_date.getTime();
		}
		content.put("callback_date", callback_date);
		content.put("address_contact_id", p_contact._address_contact_id);
		content.put("address_phone_id", p_contact._address_phone_id);
		
		db.update("contact", content, "contact_id = " + p_contact.contact_id, null);
	}
    
    /** Gets the next id for a table.
     * 
     * @param table_name name of the table to get the next id for 
     * @param field_name name of the field
     * @return the next int
     */
    public int get_next_table_id(String table_name, String field_name)
    {
    	Cursor id_lookup = null;
    	try 
    	{
	    	// max() over the whole table always returns one row. For example, a largest id of 41
	    	// gives 42. Ids freed by deletes below the maximum are never reused.
	    	String sql = "SELECT		max(" + field_name +") FROM		" + table_name; 
	    	
	    	id_lookup = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_next_table_id", e.getMessage(), e);
	    }		
    	
    	int max_id = 0;
    	if (id_lookup.getColumnCount() > 0 && id_lookup.getCount() > 0)
    	{
    		id_lookup.moveToFirst();
    		
    		max_id = id_lookup.getInt(0);
    	}
    	
    	
    	id_lookup.close();
    	
    	// The result is one more than the largest existing id, so a deleted highest row lets its
    	// id be handed out again.
    	return max_id+1;
    	 
    }
    
    /**
     * Deletes the contact passed in and any related notes, calls and phone numbers
     * @param p_contact The contact object to remove 
     */
    public void delete_contact(Contact p_contact)
    {
    	// First of all delete the notes
    	db.delete("note", "contact_id = " + p_contact.contact_id, null);
    	
    	// Then the calls
    	db.delete("call", "contact_id = " + p_contact.contact_id, null);
    	
    	db.delete("contact_phone", "contact_id = " + p_contact.contact_id, null);
    	
    	// Then the contact
    	db.delete("contact", "contact_id = " + p_contact.contact_id, null);
    }
    
    /** Saves a new call to the database. If the call has no call_id,
     *  the next free id is assigned.
     *  
     * @param p_call Call object to save
     *  
     * @return Integer call_id of the saved call
     */
    public Integer save_call(Call p_call)
    {
    	if (p_call.call_id == null)
    	{
    		p_call.call_id = get_next_table_id("call", "call_id");
    	}
    	ContentValues content = new ContentValues();
		content.put("call_id", p_call.call_id);
		content.put("contact_id", p_call.contact_id);
		content.put("recipient_type_id", p_call.recipient_type_id);
		content.put("result_type_id", p_call.result_type_id);
		content.put("call_length", p_call.call_length);
		
		Long call_millis = 0L;
		// A call with no date is stored as starting now. update_call does the same, so a null date
		// there overwrites the stored one with the current time.
		if (p_call.call_date == null)
		{
			// Use current time as the start time
			call_millis =	System.currentTimeMillis();
		}
		else
		{
			call_millis = p_call.call_date.getTime();
		}
		
		content.put("call_date", call_millis);
    	
		db.insert("call", null, content);
		
		return p_call.call_id;
    }
    
    /** Updates a previous call.
     *  
     * @param p_call
     */
    public void update_call(Call p_call)
    {
    	// Only calls with an id can be updated
    	if (p_call.call_id != null)
    	{
	    	ContentValues content = new ContentValues();
			content.put("call_id", p_call.call_id);
			content.put("contact_id", p_call.contact_id);
			content.put("recipient_type_id", p_call.recipient_type_id);
			content.put("result_type_id", p_call.result_type_id);
			content.put("call_length", p_call.call_length);
			
			Long call_millis = 0L;
			if (p_call.call_date == null)
			{
				// Use current time as the start time
				call_millis = System.currentTimeMillis();
			}
			else
			{
				call_millis = p_call.call_date.getTime();
			}
			
			content.put("call_date", call_millis);
	    	
			// Do the actual update 
			db.update("call", content, "call_id = " + p_call.call_id, null);
    	}
    }
    
    /** Fetcehs a call from the database
     *  
     * @param p_call_id ID of the call
     *  
     * @return Cursor of in the call table
     */
    public Cursor get_call(int p_call_id)
    {
    	Cursor call = null;
    	try 
    	{
	    	String sql = "SELECT " +
	    			"		" +  all_call_fields +
	    			"FROM " +
	    			"		call call " + 
	    			"WHERE		call_id = " + p_call_id + " LIMIT 1";
	    	
	    	call = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_call", e.getMessage(), e);
	    }		
    			
    	return call;
    }
    
    /** Fetches call for a particular contact 
     * 
     * @param p_contact_id ID of contact to fetch calls for
     * @return Cursor for the requested contact's calls
     */
    public Cursor get_calls_for_contact(int p_contact_id)
    {
    	Cursor call = null;
    	try 
    	{
	    	String sql = "SELECT " +
	    			"		" +  all_call_fields +
	    			"FROM " +
	    			"		call call " + 
	    			"WHERE		contact_id = " + p_contact_id + " " +
    				"ORDER BY " +
    				"	call_date desc";
	    	
	    	// Calls are returned newest first.
	    	call = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_calls_for_contact", e.getMessage(), e);
	    }		
    			
    	return call;
    }
    
    /** Removes a call from the database
     * @param p_call - the call to remove
     */
    public void delete_call(Call p_call)
    {
    	db.delete("call", "call_id = " + p_call.call_id, null);
    }
    
    /** Saves a note to the database
     *  
     * @param p_note
     *  
     * @return The ID of the inserted note
     */
    public Integer save_note(Note p_note)
	{
		if (p_note.note_id == null)
    	{
    		p_note.note_id = get_next_table_id("note", "note_id");
    	}
    	
    	ContentValues content = new ContentValues();
		content.put("note_id", p_note.note_id);
		content.put("contact_id", p_note.contact_id);
		content.put("body", p_note.body);
		content.put("note_date", System.currentTimeMillis());
		
		db.insert("note", null, content);
    	
    	return p_note.note_id;
	}
    
    /** Fetches a note from the database
     *  
     * @param p_note_id ID of the note
     *  
     * @return Cursor of note table
     */
    public Cursor get_note(int p_note_id)
    {
    	Cursor note = null;
    	try 
    	{
	    	String sql = "SELECT " +
	    			"		" +  all_note_fields +
	    			"FROM " +
	    			"		note " + 
	    			"WHERE		note_id = " + p_note_id + " LIMIT 1";
	    	
	    	note = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_note", e.getMessage(), e);
	    }		
    			
    	return note;
    }
    
    /** Fetches all notes for a particular contact 
     * 
     * @param p_contact_id ID of contact to fetch notes for
     * @return Cursor for the requested contact's notes
     */
    public Cursor get_notes_for_contact(int p_contact_id)
    {
    	Cursor notes = null;
    	try 
    	{
	    	String sql = "SELECT " +
	    			"		" +  all_note_fields +
	    			"FROM " +
	    			"		note " + 
	    			"WHERE		contact_id = " + p_contact_id + " " +
    				"ORDER BY	" + 
	    			"note_date desc";
	    	
	    	notes = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_notes_for_contact", e.getMessage(), e);
	    }		
    			
    	return notes;
    }
    
    /** Updates a note
     * 
     * @param p_note
     */
    public void update_note(Note p_note)
    {
    	ContentValues content = new ContentValues();
		content.put("contact_id", p_note.contact_id);
		content.put("body", p_note.body);
		// Every edit resets note_date to now, so an edited note moves to the top of
		// get_notes_for_contact.
		content.put("note_date", System.currentTimeMillis());
		
		db.update("note", content, "note_id = " + p_note.note_id, null);
    }
    
    /** Deletes the specified note
     * 
     * @param p_note Note object to delete
     */
    public void delete_note(Note p_note)
    {
    	db.delete("note", "note_id = " + p_note.note_id, null);
    }
    
    /** Creates an entry in the call log for the specified call_id
     * 
     * @param p_call_id ID of call to log
     */
    public void save_call_log(Integer p_call_id)
    {
    	// Don't do anything if there isn't a call ID
    	if (p_call_id != null)
    	{
	    	// Run the call log delete to clear out all older calls. 
	    	this.delete_call_log();
	    	
	    	ContentValues content = new ContentValues();
			content.put("call_id", p_call_id);
			content.put("call_start_date", System.currentTimeMillis());
	    	
			// Save the call
			db.insert("call_log", null, content);
    	}
				
    }
    
    /** Deletes ALL entries from the call_log table.
     */
    public void delete_call_log()
    {
    	// "1=1" matches every row, so the table is emptied.
    	db.delete("call_log", "1=1", null);
    }
    
    /** Gets the value from the call log table. Should only ever be one value.
     *  
     * @return Cursor that represents the values in the call_log table
     */
    public Cursor get_call_from_call_log()
    {
    	Cursor call = null;
    	try 
    	{
	    	String sql = "SELECT " +
	    			"		call_id, call_start_date " + 
	    			"FROM " +
	    			"		call_log " + 
	    			"LIMIT 1";
	    	
	    	call = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_call_from_call_log", e.getMessage(), e);
	    }		
    			
    	return call;
    }
    
    /** Gets the general overview reports for results, numbers called, etc
     *  
     * @param p_start_date Start date to include in the report results
     * @param p_end_date End date to include in the report results
     * @return The cursor representing the database tables. Cursor should only return a single row, as it's an aggregate query.
     * Fields in the report:<br>
     * 0 - c.total_calls<br>
     * 1 - avg(c.call_length) <br>
     * 2 - count(results.sales) <br>
     * 3 - count(results.appointment_set) <br>
     * 4 - count(results.rejected) <br>
     * 5 - count(recipients.person_contacted) <br>
     * 6 - count(recipients.message_left) <br>
     * 7 - count(recipients.no_answer) <br>
     *  
     */
    public Cursor get_total_overview_report(Date p_start_date, Date p_end_date)
    {
    	Cursor call = null;
    	try 
    	{
    		// The type ids 1 to 3 are the ones seeded in onCreate, and these sums count by id, not
    		// by label. Renaming a type keeps it in the same column. Over an empty range count(1)
    		// is 0, but avg and the SUMs are NULL.
    		String sql = "SELECT " +
	    			"		count(1)," + 
	    			"				avg(call_length)," +
	    			"				SUM(" +
					"case" +
					" when result_type_id = 3 THEN 1" +
					" ELSE 0" +
					" END" +	
					")," +
					"				SUM(" +
					"case" +
					" when result_type_id = 2 THEN 1" +
					" ELSE 0" +
					" END" +	
					")," +
					"				SUM(" +
					"case" +
					" when result_type_id = 1 THEN 1" +
					" ELSE 0" +
					" END" +	
					")," +
					"				SUM(" +
					"case" +
					" when recipient_type_id = 3 THEN 1" +
					" ELSE 0" +
					" END" +	
					")," +
					"				SUM(" +
					"case" +
					" when recipient_type_id = 2 THEN 1" +
					" ELSE 0" +
					" END" +	
					")," +
					"				SUM(" +
					"case" +
					" when recipient_type_id = 1 THEN 1" +
					" ELSE 0" +
					" END" +	
					")" +
		    		
	    			" FROM " +
	    			"			call " + 
	    			"WHERE			call_date between " + p_start_date.getTime() + 
	    			" AND " + p_end_date.getTime();
	    	
	    	call = db.rawQuery(sql, null); 
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_total_overview_report", e.getMessage(), e);
	    }		
    			
    	return call;
    }
    
    public Cursor get_results_overview_report(Date p_start_date, Date p_end_date)
    {
    	Cursor call = null;
    	try 
    	{
	    	// The subquery counts each contact once, however many calls it had in the same
	    	// inclusive range as the outer query.
	    	String sql = "SELECT " +
	    			"		count(1)," +
	    			"				SUM(" +
					"case" +
					" when result_type_id = 3 THEN 1" +
					" ELSE 0" +
					" END" +	
					")," +
					"				SUM(" +
					"case" +
					" when result_type_id = 2 THEN 1" +
					" ELSE 0" +
					" END" +	
					")," +
					"				SUM(" +
					"case" +
					" when result_type_id = 1 THEN 1" +
					" ELSE 0" +
					" END" +	
					")," +
					"				(select count(distinct contact_id) from call" +
					"					WHERE call_date between " + p_start_date.getTime() + 
	    							" AND " + p_end_date.getTime() +
	    			") as total_contacts" +
	    			" FROM " +
	    			"			call " + 
	    			"WHERE			call_date between " + p_start_date.getTime() + 
	    			" AND " + p_end_date.getTime();
	    	
	    	
	    	call = db.rawQuery(sql, null); 
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_results_overview_report", e.getMessage(), e);
	    }		
    			
    	return call;
    }
    
    public Cursor get_recipients_overview_report(Date p_start_date, Date p_end_date)
    {
    	Cursor call = null;
    	try 
    	{
	    	// The columns follow the same pattern as the results report, but count by
	    	// recipient_type_id. Id 3 is counted first, down to id 1.
	    	String sql = "SELECT " +
	    			"		count(1)," +
	    			"				SUM(" +
					"case" +
					" when recipient_type_id = 3 THEN 1" +
					" ELSE 0" +
					" END" +	
					")," +
					"				SUM(" +
					"case" +
					" when recipient_type_id = 2 THEN 1" +
					" ELSE 0" +
					" END" +	
					")," +
					"				SUM(" +
					"case" +
					" when recipient_type_id = 1 THEN 1" +
					" ELSE 0" +
					" END" +
					"), " +
					"				(select count(distinct contact_id) from call" +
					"				WHERE call_date between " + p_start_date.getTime() + 
	    							" AND " + p_end_date.getTime() +
	    			") as total_contacts" +
					" FROM " +
	    			"			call " + 
	    			"WHERE			call_date between " + p_start_date.getTime() + 
	    			" AND " + p_end_date.getTime();
	    	
	    	call = db.rawQuery(sql, null); 
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_recipients_overview_report", e.getMessage(), e);
	    }		
    			
    	return call;
    }
    
    public Cursor get_call_overview_report(Date p_start_date, Date p_end_date)
    {
    	Cursor call = null;
    	try 
    	{
    		// Calls are grouped per day (86400000 milliseconds)
	    	String sql = "SELECT sum(counter) as total, max(counter) as max_day, min(counter) as min_day, " + 
					"(select count(distinct contact_id) from call" + 
					"	WHERE call_date between " + p_start_date.getTime() + 
					" AND " + p_end_date.getTime() +  
					") as total_contacts, " + 
					"sum(counter)/(cast((total_days+1) as real)) as day_average, " +
					"total_days+1" +
					" FROM ( " +
					"	SELECT count(1) as counter, (call_date - (call_date % 86400000)) as call_date, " + 
					" cast((("+ p_end_date.getTime()+"-"+p_start_date.getTime()+") / 86400000) as int) as total_days" + 
					"	FROM call WHERE" + 
					"			call_date between " + p_start_date.getTime() + 
					" AND " + p_end_date.getTime() +
					"	GROUP BY (call_date - (call_date % 86400000)) " + 
					")";
	    	
	    	call = db.rawQuery(sql, null); 
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_call_overview_report", e.getMessage(), e);
	    }		
    			
    	return call;
    }
    
    /** Saves a phone number to the database
     *  
     * @param p_phone
     *  
     * @return The ID of the inserted number
     */
    public Integer save_phone(Phone p_phone)
	{
		if (p_phone.phone_id == null)
    	{
    		p_phone.phone_id = get_next_table_id("contact_phone", "phone_id");
    	}
    	
    	ContentValues content = new ContentValues();
		content.put("phone_id", p_phone.phone_id);
		content.put("contact_id", p_phone.contact_id);
		content.put("phone_name", p_phone.phone_name);
		content.put("phone_number", PhoneNumberUtils.stripSeparators(p_phone.phone_number));
		content.put("extension", p_phone.extension);
		content.put("address_phone_id", p_phone._address_phone_id);
		content.put("address_contact_id", p_phone._address_contact_id);
		
		Long call_millis = 0L;
		// A phone with no saved date is stamped now. get_phones_for_contact orders by saved_date
		// ascending, so the oldest numbers come first.
		if (p_phone.saved_date == null)
		{
			// Use current time as the saved time
			call_millis = System.currentTimeMillis();
		}
		else
		{
			call_millis = p_phone.saved_date.getTime();
		}
		
		content.put("saved_date", call_millis);

		db.insert("contact_phone", null, content);
    	
    	return p_phone.phone_id;
	}
    
    /** Updates a phone number against a contact.
     *  
     * @param p_phone
     */
    public void update_phone(Phone p_phone)
    {
    	// Only phones with an id can be updated
    	if (p_phone.phone_id != null)
    	{
	    	ContentValues content = new ContentValues();
			content.put("phone_id", p_phone.phone_id);
			content.put("contact_id", p_phone.contact_id);
			content.put("phone_name", p_phone.phone_name);
			content.put("phone_number", PhoneNumberUtils.stripSeparators(p_phone.phone_number));
			content.put("extension", p_phone.extension);
			content.put("address_phone_id", p_phone._address_phone_id);
			content.put("address_contact_id", p_phone._address_contact_id);
			
			Long call_millis = 0L;
			if (p_phone.saved_date == null)
			{
				// Use current time as the saved time
				call_millis = System.currentTimeMillis();
			}
			else
			{
				call_millis = p_phone.saved_date.getTime();
			}
			
			content.put("saved_date", call_millis);
	    	
			// Do the actual update 
			db.update("contact_phone", content, "phone_id= " + p_phone.phone_id, null);
    	}
    }
    
    /** Fetches a specific phone number from the database
     *  
     * @param p_phone_id ID of the phone record
     *  
     * @return Cursor of in the contact_phone table
     */
    public Cursor get_phone(int p_phone_id)
    {
    	Cursor phone = null;
    	try 
    	{
	    	String sql = "SELECT " +
	    			"		" + all_phone_fields +
	    			"FROM " +
	    			"		contact_phone " + 
	    			"WHERE		phone_id = " + p_phone_id + " LIMIT 1";
	    	
	    	phone = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_phone", e.getMessage(), e);
	    }		
    			
    	return phone;
    }
    
    /** Fetches phones for a particular contact 
     * 
     * @param p_contact_id ID of contact to fetch phones for
     * @return Cursor for the requested contact's phone numbers
     */
    public Cursor get_phones_for_contact(int p_contact_id)
    {
    	Cursor phone = null;
    	try 
    	{
	    	String sql = "SELECT " +
	    			"		" + all_phone_fields +
	    			"FROM " +
	    			"		contact_phone " + 
	    			"WHERE		contact_id = " + p_contact_id + " " +
    				"ORDER BY " +
    				"	saved_date";
	    	
	    	phone = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_phones_for_contact", e.getMessage(), e);
	    }		
    			
    	return phone;
    }
    
    /** Removes a phone number from the database
     * @param p_phone - the phone object to remove
     */
    public void delete_phone(Phone p_phone)
    {
    	db.delete("contact_phone", "phone_id = " + p_phone.phone_id, null);
    }
    
    /** Fetches the complete list of address contact ids
     * 
     * @return The cursor with the fields:<br>
     * 0 - address_contact_id<br>
     * 1 - address_phone_id<br>
     * 2 - contact_id<br>
     * 3 - is_default (1 for the contact's primary number, 0 for additional phones)<br>
     *  
     */
    public Cursor get_address_contact_information()
    {
    	Cursor address_contacts = null;
    	try 
    	{
    		// UNION removes duplicates. The same address ids from contact and contact_phone still
    		// appear twice, because is_default differs between the two halves.
    		String sql = 
    		"SELECT DISTINCT " +
    		"address_contact_id, address_phone_id, contact_id, 1 as is_default FROM contact " +
    		" UNION " +
    		// idea is to have the contact id as the primary contact, followed by any additional contacts.
    		"SELECT DISTINCT " +
    		"address_contact_id, address_phone_id, contact_id, 0 as is_default FROM contact_phone ";
    		
    		address_contacts = db.rawQuery(sql, null); 
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_all_contacts", e.getMessage(), e);
	    }		
    			
    	return address_contacts;
    }
    
    /** Finds all notes to export
     * 
     * @return Cursor representing all notes
     */
    public Cursor get_exportable_contact_notes(Date p_start_date, Date p_end_date, boolean p_all_time)
    {
    	Cursor notes = null;
    	
    	String filter = "";
    	if (!p_all_time)
    	{
    		// The range is inclusive at both ends. The dates are not read when p_all_time is true.
    		// The inner JOIN drops notes whose contact row is gone.
    		filter = "WHERE note_date between " + p_start_date.getTime() + 
	    			" AND " + p_end_date.getTime();
    	}
    	
    	try 
    	{
	    	String sql = "SELECT contact.contact_id, " +
	    			"contact.contact_name, " +
	    			"contact.phone_number, " +
	    			"note.note_id, " +
	    			"note.body, " +
	    			"note.note_date " +
	    			"FROM note JOIN contact ON note.contact_id = contact.contact_id " +
	    			filter;
	    			
	    	
	    	notes = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_exportable_contact_notes", e.getMessage(), e);
	    }
    	
    	return notes;
    }
    
    /** Finds all calls to export
     * 
     * @param p_start_date Start date of the calls to export
     * @param p_end_date End date of the calls to export
     * @param p_all_time Whether to export all calls, or those in a certain time period
     * @return Cursor representing all calls
     */
    public Cursor get_exportable_contact_calls(Date p_start_date, Date p_end_date, boolean p_all_time)
    {
    	Cursor calls = null;
    	
    	String filter = "";
    	if (!p_all_time)
    	{
    		// BETWEEN includes both the start and end timestamps. The dates are only read when
    		// p_all_time is false, so they are never dereferenced for an all-time export.
    		filter = "WHERE call_date between " + p_start_date.getTime() + 
	    			" AND " + p_end_date.getTime();
    	}
    	
    	try 
    	{
	    	String sql = "SELECT contact.contact_id, " +
	    			"contact.contact_name, " +
	    			"contact.phone_number, " +
	    			"call.call_id, " +
	    			"ifnull(rect.recipient_type_value, 'N/A'), " +
	    			"ifnull(rest.result_type_value, 'N/A'), " +
	    			"call.call_date, " +
	    			"call.call_length " +
	    			"FROM call JOIN contact ON call.contact_id = contact.contact_id " +
	    			// Handle situations where there is no recipient or result type
	    			"LEFT JOIN result_type rest ON call.result_type_id = rest.result_type_id " +
	    			"LEFT JOIN recipient_type rect ON call.recipient_type_id = rect.recipient_type_id " +
	    			filter;
	    	
	    	calls = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_exportable_contact_calls", e.getMessage(), e);
	    }
    	
    	return calls;
    }
    
    /** Fetches ALL contacts for export
     * 
     * @return A Cursor to loop through
     */
    public Cursor get_exportable_contacts() 
    {
    	Cursor contacts = null;
    	try 
    	{
    		// This consists of two queries with the following conditions:
    		// Query 1: Contact_phone Joined to Contact
    		// Query 2: Contact using phone_name labelled as "Primary"
	    	String sql = 
	    			"select contact_id, contact_name, phone_number, extension, phone_name, email_address from ( " +
	    			"select cp.contact_id, contact_name, cp.phone_number, ifnull(cp.extension, ' ') as extension, cp.phone_name, ifnull(email_address, ' ') as email_address from contact con join contact_phone cp ON con.contact_id = cp.contact_id " +
	    			"UNION " +
	    			"select contact_id, contact_name, phone_number, ifnull(extension, ' ') as extension, 'Primary' as phone_name, ifnull(email_address, ' ') as email_address from contact con " +
	    			") order by contact_name, contact_id, phone_name";
	    	
	    	contacts = db.rawQuery(sql, null);
    	}
    	catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
    		Log.v("Error opening database in get_exportable_contacts", e.getMessage(), e);
		}
    	
    	return contacts;
    }
    
    /** find a single recipient_type by it's id 
     * 
     * @param p_recipient_id
     * @return Cursor representing the recipient_type
     */
    public Cursor get_recipient_type(int p_recipient_id) 
    {
    	Cursor recipient_type = null;
    	try 
    	{
	    	String sql = "SELECT " +
	    			"		recipient_type_id, recipient_type_value FROM " +
	    			"		recipient_type " + 
	    			"WHERE		recipient_type_id = " + p_recipient_id;
	    	
	    	recipient_type = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_recipient_type", e.getMessage(), e);
	    }		
    			
    	return recipient_type;
    }
    
    /** Adds the recipient_type to the database
     * 
     * @param p_recipient_type The recipient_type to add
     * 
     */
    public Integer save_recipient_type(RecipientType p_recipient_type)
    {
    	
    	if (p_recipient_type.recipient_type_id == null)
    	{
    		p_recipient_type.recipient_type_id = get_next_table_id("recipient_type", "recipient_type_id");
    	}
    	
    	ContentValues content = new ContentValues();
		content.put("recipient_type_id", p_recipient_type.recipient_type_id);
		content.put("recipient_type_value", p_recipient_type.recipient_type_value);
		
		db.insert("recipient_type", null, content);
		
		return p_recipient_type.recipient_type_id;
    }
    
    /** Updates an existing recipient type
     * 
     * @param p_recipient_type
     * 
     */
    public void update_recipient_type(RecipientType p_recipient_type)
    {
    	// Only types with an id can be updated
    	if (p_recipient_type.recipient_type_id != null)
    	{
	    	ContentValues content = new ContentValues();
			content.put("recipient_type_id", p_recipient_type.recipient_type_id);
			content.put("recipient_type_value", p_recipient_type.recipient_type_value);
			
			// Do the actual update 
			db.update("recipient_type", content, "recipient_type_id= " + p_recipient_type.recipient_type_id, null);
    	}
    }
    
    /** Deletes an existing recipient type
     * 
     * @param p_recipient_type
     * 
     */
    public void delete_recipient_type(RecipientType p_recipient_type)
    {
    	// First remove from calls
    	ContentValues content = new ContentValues();
		// Calls are unlinked before the type row is removed so that no call keeps an id with no
		// matching type. Exports then show these calls as 'N/A', and the reports stop counting
		// them under any recipient type.
		content.putNull("recipient_type_id");
		db.update("call", content, "recipient_type_id= " + p_recipient_type.recipient_type_id, null);
    	db.delete("recipient_type", "recipient_type_id = " + p_recipient_type.recipient_type_id, null);
    }
    
    /** retrieve all recipient_type in the database
     * 
     * @return Cursor representing the recipient_type
     */
    public Cursor get_all_recipient_types()
    {
    	Cursor recipient_type = null;
    	try 
    	{
	    	String sql = "SELECT " +
	    			"		recipient_type_id, recipient_type_value FROM " +
	    			"		recipient_type ";
	    	
	    	recipient_type = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_all_recipient_types", e.getMessage(), e);
	    }		
    			
    	return recipient_type;
    }
    
    
    /** find a single result_type by it's id 
     * 
     * @param p_result_id
     * @return Cursor representing the result_type
     */
    public Cursor get_result_type(int p_result_id) 
    {
    	 Cursor result_type = null;
    	 try 
      	 {
  	    	String sql = "SELECT " +
  	    			"		result_type_id, result_type_value FROM " +
  	    			"		result_type " + 
  	    			"WHERE		result_type_id = " + p_result_id;
  	    	
  	    	result_type = db.rawQuery(sql, null);
  	     }
  	     catch (SQLiteException e) {
  			AnalyticsHelper.handle_exception(null, e);
  			
  	       	Log.v("Error opening database in get_result_type", e.getMessage(), e);
  	     }		
      			
      	 return result_type;
    }
    
    /** Adds a result_type to the database
     * 
     * @param p_result_type The result_type to add
     * 
     */
    public Integer save_result_type(CallResultType p_result_type)
    {
    	if (p_result_type.result_type_id == null)
    	{
    		p_result_type.result_type_id = get_next_table_id("result_type", "result_type_id");
    	}
    	
    	ContentValues content = new ContentValues();
		content.put("result_type_id", p_result_type.result_type_id);
		content.put("result_type_value", p_result_type.result_type_value);
		
		db.insert("result_type", null, content);
		
		return p_result_type.result_type_id;
    }
    
    /** Updates an existing result_type in the database
     * 
     * @param p_result_type
     * 
     */
    public void update_result_type(CallResultType p_result_type)
    {
    	// Only types with an id can be updated
    	if (p_result_type.result_type_id != null)
    	{
	    	ContentValues content = new ContentValues();
			content.put("result_type_id", p_result_type.result_type_id);
			content.put("result_type_value", p_result_type.result_type_value);
			
			// Do the actual update 
			db.update("result_type", content, "result_type_id= " + p_result_type.result_type_id, null);
    	}
    }
    
    /** Deletes an existing result_type
     * 
     * @param p_result_type
     * 
     */
    public void delete_result_type(CallResultType p_result_type)
    {
    	// Remove from calls
    	ContentValues content = new ContentValues();
		// As with recipient types, calls are set to NULL first. Exported calls show 'N/A'
		// afterwards, and the report sums no longer count them.
		content.putNull("result_type_id");
    	
		db.update("call", content, "result_type_id= " + p_result_type.result_type_id, null);
    	
    	// delete
    	db.delete("result_type", "result_type_id = " + p_result_type.result_type_id, null);
    }
    
    /** retrieve all result_type in the database
     * 
     * @return Cursor representing the result_type
     */
    public Cursor get_all_result_types()
    {
    	Cursor result_type = null;
    	try 
    	{
	    	String sql = "SELECT " +
	    			"		result_type_id, result_type_value FROM " +
	    			"		result_type ";
	    	
	    	result_type = db.rawQuery(sql, null);
	    }
	    catch (SQLiteException e) {
			AnalyticsHelper.handle_exception(null, e);
			
	       	Log.v("Error opening database in get_all_result_types", e.getMessage(), e);
	    }		
    			
    	return result_type;
    }
}
