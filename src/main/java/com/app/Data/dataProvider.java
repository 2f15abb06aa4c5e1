/*
 * Reads category, word, phrase and conversation rows from an SQLite database through
 * SQLiteOpenHelper and turns each cursor row into a category1, category12 or conversation object.
 * Every query method opens the database, walks the cursor in order, then closes both the cursor
 * and the database. The next call therefore reopens it. bookmark is the only writer: it updates
 * the Favorite column that getCategories2 and getFavorites read back.
 */
package com.app.Data;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;

public class dataProvider extends SQLiteOpenHelper {

    /**
     * The name, factory and version go straight to SQLiteOpenHelper, which opens the database file
     * with that name for this context.
     */
    public dataProvider(Context context, String name,
                          SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    /**
     * Creates nothing, so every query here relies on its tables already being in the database file
     * named in the constructor.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Each Categories row becomes a category1 built from CatID and CatName in that order; with no
     * rows the list is empty.
     */
    public ArrayList<category1> getCategories1(){

        String query = "SELECT CatID,CatName FROM Categories";
        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<category1> myWords = new ArrayList<category1>();

        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            category1 c = new category1(cursor.getInt(0), cursor.getString(1));

            myWords.add(c);
        }

        cursor.close();
        db.close();

        return myWords;
    }

    public ArrayList<category12> getCategories2(String pCategory2){

        // The empty literal fills the first category12 argument, so every item gets "" as
        // Category1 and the columns line up with the constructor order.
        String query="SELECT '' AS category1,category2,id, title, favorite" +
                " FROM category" +
                " Where category2=?";



        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<category12> myWords = new ArrayList<category12>();

        // The value is passed as a bound argument, so it is compared to category2 as text, not
        // spliced into the SQL.
        Cursor cursor = db.rawQuery(query, new String[]{pCategory2});

        while (cursor.moveToNext()) {

            category12 c = new category12(cursor.getString(0), cursor.getString(1), cursor.getInt(2),cursor.getString(3),cursor.getString(4));

            myWords.add(c);
        }

        cursor.close();
        db.close();

        return myWords;
    }

    public ArrayList<category12> getAllCategories12(){

        // Reads Categories_C instead of category and fixes favorite to '0', so every returned item
        // shows the non-favorite icon whatever was bookmarked.
        String query="SELECT '' AS category1,category2,id, title, '0' AS favorite" +
                " FROM Categories_C";


        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<category12> myWords = new ArrayList<category12>();

        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            category12 c = new category12(cursor.getString(0), cursor.getString(1), cursor.getInt(2),cursor.getString(3),cursor.getString(4));

            myWords.add(c);
        }

        cursor.close();
        db.close();

        return myWords;
    }

    public ArrayList<conversation> getAllPhrasesByLetter(){

        // CatID feeds both the category2 text and the id argument; only rows with CatID 99 come
        // back here.
        String query="SELECT '' AS category1, CatID AS category2, CatID AS id, Phrase AS content, NormalAudio AS url FROM Phrases WHERE CatID=99";

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<conversation> myWords = new ArrayList<conversation>();

        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            conversation c = new conversation(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3),cursor.getString(4));

            myWords.add(c);
        }

        cursor.close();
        db.close();

        return myWords;
    }

    public ArrayList<conversation> getAllPhrasesByID(int pCategoryID){

        // pCategoryID is an int, so only digits are joined into the SQL; the CatID<>99 clause
        // means passing 99 returns an empty list.
        String query="SELECT '' AS category1, CatID AS category2, CatID AS id, Phrase AS content, NormalAudio AS url FROM Phrases WHERE CatID<>99 AND CatID="+String.valueOf(pCategoryID);

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<conversation> myWords = new ArrayList<conversation>();

        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            conversation c = new conversation(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3),cursor.getString(4));

            myWords.add(c);
        }

        cursor.close();
        db.close();

        return myWords;
    }

    public ArrayList<conversation> getAllWordsByLetter(){

        // Same shape as the Phrases query but reads Word and AudioURL from Words, again only for
        // CatID 99.
        String query="SELECT '' AS category1, CatID AS category2, CatID AS id, Word AS content, AudioURL AS url FROM Words WHERE CatID=99";

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<conversation> myWords = new ArrayList<conversation>();

        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            conversation c = new conversation(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3),cursor.getString(4));

            myWords.add(c);
        }

        cursor.close();
        db.close();

        return myWords;
    }

    public ArrayList<conversation> getAllWordsByCategory(int pCategoryID){

        // For example, 4 yields "...WHERE CatID<>99 AND CatID=4", so rows held by
        // getAllWordsByLetter never appear here.
        String query="SELECT '' AS category1, CatID AS category2, CatID AS id, Word AS content, AudioURL AS url FROM Words WHERE CatID<>99 AND CatID="+String.valueOf(pCategoryID);

        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<conversation> myWords = new ArrayList<conversation>();

        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            conversation c = new conversation(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3),cursor.getString(4));

            myWords.add(c);
        }

        cursor.close();
        db.close();

        return myWords;
    }


    public ArrayList<category12> getFavorites(){

        // Returns only rows that bookmark last set to '1', so each item gets the favorite icon.
        String query="SELECT '' AS category1,category2,id, title, Favorite" +
                " FROM category" +
                " WHERE Favorite='1'";


        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<category12> myWords = new ArrayList<category12>();

        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            category12 c = new category12(cursor.getString(0), cursor.getString(1), cursor.getInt(2),cursor.getString(3),cursor.getString(4));

            myWords.add(c);
        }

        cursor.close();
        db.close();

        return myWords;
    }

    public ArrayList<conversation> getConversation(int pCategory2ID){

        // seq becomes the id, and ordering by seq keeps the lines in sequence; for example, 3
        // gives "WHERE category2=3 ORDER BY category2,seq".
        String query="SELECT  '' AS category1, category2, seq AS id, content, url FROM Conversation WHERE category2="+String.valueOf(pCategory2ID)+" ORDER BY category2,seq";


        SQLiteDatabase db = this.getReadableDatabase();
        ArrayList<conversation> myWords = new ArrayList<conversation>();

        Cursor cursor = db.rawQuery(query, null);

        while (cursor.moveToNext()) {

            conversation c = new conversation(cursor.getString(0), cursor.getString(1), cursor.getInt(2), cursor.getString(3),cursor.getString(4));

            myWords.add(c);
        }

        cursor.close();
        db.close();

        return myWords;
    }

    public void bookmark(int pCategory2ID,boolean pBookmarked){

        // For example, bookmark(5, true) runs "UPDATE category SET Favorite='1' WHERE id=5"; an id
        // with no matching row changes nothing.
        String sql="UPDATE category SET Favorite="+(pBookmarked?"'1'":"'0'")+" WHERE id="+pCategory2ID;

        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL(sql );
        // Closing after the write matches the read methods, so a later query reopens the database
        // and sees the new Favorite value.
        db.close();
    }


}
