package com.melrevan.aroundmetehran.db;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.SQLException;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * Copies a prebuilt SQLCipher file from assets on first use and opens it with DBPASS. The table
 * actually queried comes from that file.
 */
public class MakanDbHelper extends SQLiteOpenHelper {

    private static MakanDbHelper sInstance;
    public static String DB_PATH;
    static String DB_NAME = "encrypted.db";
	public static SQLiteDatabase database;
	public static Context context;

	public static final String DBPASS = "DB_PASSWORD_PLACEHOLDER" ;
    public static MakanDbHelper getInstance(Context context) {
 
        // Use the application context, which will ensure that you 
        // don't accidentally leak an Activity's context.
        if (sInstance == null) {
            sInstance = new MakanDbHelper(context.getApplicationContext());
        }
        return sInstance;
    }
	
	private static final int DATABASE_VERSION = 1;

	// Table and column names
	public static final String PLACETABLE = "firsttbl";
	public static final String PLACENAME = "title";
	public static final String PLACELAT = "lat";
	public static final String PLACELON = "lon";
	public static final String TEL = "tel";
	public static final String ADDRESS = "address";
	public static final String CAT = "cat";

	public MakanDbHelper(Context context) {
		super(context, DB_NAME, null, DATABASE_VERSION);
		// context is static, so each new helper overwrites it. The static copyDataBase and
		// checkDataBase read it.
		this.context = context;
		ContextWrapper cw = new ContextWrapper(context);
		// Also static: the path of encrypted.db in the app's private databases directory.
		DB_PATH =  cw.getDatabasePath(DB_NAME).toString();
	}
	
	
	
	

	public  SQLiteDatabase openDataBase() throws SQLException {
		// SQLCipher's native libraries must be loaded before any database call.
		SQLiteDatabase.loadLibs(context);
		
		// The opened handle is kept in a static field and reused until it is closed; the asset is
		// copied only when no file exists yet.
		if (database == null){
			this.createDataBase();
			// The copied asset must be encrypted with this same key or opening fails.
			database = SQLiteDatabase.openOrCreateDatabase(DB_PATH, DBPASS, null);
		}
		
		
	    return database;		
	}
	
	
	/**
     * Creates a empty database on the system and rewrites it with your own database.
     * */
    public void createDataBase()
    {
        boolean dbExist = checkDataBase();
     
        if(dbExist)
        {
            Log.i(this.getClass().toString(), "Database already exists");
        }else{
     
            //By calling this method and empty database will be created into the default system path
           getWritableDatabase(DBPASS);
            try {
                copyDataBase();
            } catch (IOException e) {
     
                // Thrown as an Error, so callers catching Exception do not stop it.
                throw new Error("Error copying database!");
     
            }
        }  
    }
	
	 /**
     * Copies your database from your local assets-folder to the just created empty database in the
     * system folder, from where it can be accessed and handled.
     * This is done by transfering bytestream.
     * */
    private static void copyDataBase() throws IOException{
    	
    	 //Open your local db as the input stream
        InputStream externalDbStream = context.getAssets().open(DB_NAME);
	 
	    // Path to the just created empty db
	    String outFileName =  DB_PATH;
	 
	    //Open the empty db as the output stream
	    OutputStream localDbStream = new FileOutputStream(outFileName);
	 
	    // Transfer bytes from the inputfile to the outputfile
	    int buffersize = 1024;
	    byte[] buffer = new byte[buffersize];
	    int length;
	    // read returns -1 at end of stream, which ends the loop.
	    while ((length = externalDbStream.read(buffer))>0) {
	    	localDbStream.write(buffer, 0, length);
	    }
	 
	    // Close the streams
	    localDbStream.close();
	    externalDbStream.close();
    }

	 

	 
	/**
     * Check if the database already exist to avoid re-copying the file each time you open the application.
     * @return true if it exists, false if it doesn't
     */
    private static boolean checkDataBase(){
     
        File dbfile =  context.getDatabasePath(DB_NAME);
        // Only presence is checked; a file left by an interrupted copy counts as existing and is
        // not copied again.
        return dbfile.exists();
     
    }

    
	@Override
	public synchronized void close() {

	    if(database != null)
	    	database.close();
	    database = null;

	    super.close();

	}


	
	
	
	
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// This runs only when getWritableDatabase finds no file. The asset copy then replaces its
		// result.
		String sql = "create table " + PLACETABLE + "(" + "_id"+ " integer primary key autoincrement,"+ PLACENAME +" Text,"+ PLACELAT + " Text,"+ PLACELON + " Text,"
				+ TEL +" Text," + ADDRESS + " Text," +  "image" +" Text" +")";
		db.execSQL(sql);
	}
	
	/**
	 * With DATABASE_VERSION fixed at 1, no upgrade is ever triggered.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}


}
